/*
 * Feeds data messages to FirebaseNotificationService as FCM would and checks their effects. Each
 * push posts one system notification titled "BrareTro Biz" that replaces the last one and opens
 * SplashScreenActivity when tapped, and it adds one to the dashboard bell. A text led by a digit,
 * as in "2 new bookings", also starts a MerchantAppointmentActionActivity pop-up from the
 * dashboard, but only for the first such push. FirebaseTokenService is checked to store a new
 * token in SharedPrefs. A subscriber on the default EventBus counts PendingTaskEvents; one test
 * registers it, and it is unregistered after each test.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.MerchantAppointmentActionActivity;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.events.PendingTaskEvent;
import com.braretro.merchant.services.FirebaseNotificationService;
import com.braretro.merchant.services.FirebaseTokenService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A push message arriving, and a new push token. */
public class PushTest extends AppTestBase {

    /**
     * JUnit creates a new test instance for each test, so this subscriber and its list start empty
     * every time.
     */
    private final PendingTaskEvents events = new PendingTaskEvents();

    /** Counts the PendingTaskEvents posted on the app's EventBus. */
    public static class PendingTaskEvents {
        /**
         * Events in the order they were posted; only textNotStartingWithADigitPostsNoEvent
         * registers the subscriber that fills this.
         */
        final List<PendingTaskEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(PendingTaskEvent event) {
            received.add(event);
        }
    }

    /**
     * EventBus.getDefault() is shared by the whole process, so a subscriber left registered would
     * keep receiving events in later tests; the check skips the tests that never registered it.
     */
    @After
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Delivers a data message as FCM would: to the service Android creates. */
    private static void push(String text) {
        // A new service instance is created for each push, so what carries over between pushes,
        // such as the replaced notification, the bell count and the single pop-up, is kept outside
        // the service.
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        // The text goes under the data key "default"; the assertions find that same text as the
        // posted notification's content.
        service.onMessageReceived(new RemoteMessage.Builder("merchant@fcm").addData("default", text).build());
        // Idles the main looper so work the service posts to the UI thread, such as the bell
        // update or the pop-up start, is done before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every notification still posted, through the shadow of the app's NotificationManager.
     */
    private static List<Notification> postedNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static TextView bell(DashboardActivity activity) {
        return activity.findViewById(R.id.txtNotificationCount);
    }

    @Test
    public void pushPostsTheNotificationCountsTheBellAndOpensPendingActions() {
        DashboardActivity activity = merchantOnDashboard();
        // Activities started on the way to the dashboard are cleared, so the next started one can
        // only come from the push.
        shadowOf(activity).clearNextStartedActivities();

        push("2 new bookings are waiting for you");

        Notification notification = postedNotifications().get(0);
        assertEquals("BrareTro Biz", shadowOf(notification).getContentTitle().toString());
        assertEquals("2 new bookings are waiting for you", shadowOf(notification).getContentText().toString());
        assertEquals(View.VISIBLE, bell(activity).getVisibility());
        // A single push takes the bell from hidden to a visible count of 1.
        assertEquals("1", bell(activity).getText().toString());
        Intent popUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantAppointmentActionActivity.class.getName(), popUp.getComponent().getClassName());
        MerchantAppointmentActionActivity actions = launch(popUp);
        assertEquals(View.VISIBLE, actions.findViewById(R.id.close_iv).getVisibility());
    }

    @Test
    public void newTokenIsStoredUnderDeviceToken() {
        FirebaseTokenService service = Robolectric.buildService(FirebaseTokenService.class).create().get();
        // The token FirebaseInstanceId gives under Robolectric; the test only requires that the
        // same string is stored.
        String token = FirebaseInstanceId.getInstance().getToken();

        service.onNewToken(token);

        assertEquals(token, new SharedPrefs(service).getString(SharedPrefs.DEVICE_TOKEN_KEY, ""));
    }

    @Test
    public void textNotStartingWithADigitPostsNoEvent() {
        EventBus.getDefault().register(events);

        // One text is led by a word and one by 0; neither posts a PendingTaskEvent, yet each posts
        // a notification, the second replacing the first.
        push("You have 3 new bookings");
        push("0 tasks pending");

        assertEquals(0, events.received.size());
        assertEquals("0 tasks pending", shadowOf(postedNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void plainTextStillCountsTheBellButOpensNothing() {
        DashboardActivity activity = merchantOnDashboard();
        shadowOf(activity).clearNextStartedActivities();

        push("Your client sent you a message");
        push("A booking was cancelled");

        // Each push adds one to the bell whether or not it is led by a digit: two plain pushes
        // show 2, and neither starts the pop-up.
        assertEquals("2", bell(activity).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachPushReplacesTheLastNotificationWhoseTapOpensSplash() {
        push("First message");
        push("Second message");

        List<Notification> posted = postedNotifications();
        // Both pushes use the same notification slot, so only the second one remains posted.
        assertEquals(1, posted.size());
        assertEquals("Second message", shadowOf(posted.get(0)).getContentText().toString());
        // The notification's PendingIntent wraps the Intent a tap would send, read back through
        // its shadow; it names SplashScreenActivity.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void secondDigitPushDoesNotOpenASecondPopUp() {
        DashboardActivity activity = merchantOnDashboard();
        shadowOf(activity).clearNextStartedActivities();

        push("1 new booking");
        push("2 new bookings");

        // Only the first digit-led push starts the pop-up; nothing is queued after it, while the
        // bell still counts both pushes.
        assertEquals(MerchantAppointmentActionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("2", bell(activity).getText().toString());
    }
}
