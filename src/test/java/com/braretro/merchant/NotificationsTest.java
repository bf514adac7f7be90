/*
 * Checks the notification list opened from the dashboard bell. Each test writes notifications with
 * a numeric type string into the test server's store for the signed-in merchant, opens the list
 * and reads or taps its rows. Rows are listed newest first, and a client name found in the text is
 * shown in its own field. Tapping acts by type: type 11 with message data opens the client's chat,
 * booking types close the list with result 3458 so the dashboard switches to tab 2, type 16 opens
 * the bank form, and type 9 does nothing.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.ClientDetailsCrmActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.NotificationsActivity;
import com.braretro.merchant.activities.UpdateBankDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import stubserver.NotificationHandlers;

/** The notification list from the dashboard bell, and where its rows lead. */
public class NotificationsTest extends AppTestBase {

    /**
     * User id of the seeded client-app user; messageFromClient sends its message from this id to
     * the merchant.
     */
    private static final int CLIENT_USER_ID = 900;

    /**
     * Writes a notification for the signed-in merchant. The data may be null, which the chat test
     * uses to make a type-11 row that has no message to open.
     */
    private void notify(String type, String text, JsonObject data) {
        NotificationHandlers.notify(server.store(), merchantUserId, type, text, data);
    }

    /**
     * Links the client-app user Sam Lee to the merchant, records his message to the merchant and
     * returns it as a type-11 notification carries it.
     */
    private JsonObject messageFromClient(String content) {
        // Seeds the client, then a message from him to the merchant, whose stored JSON is the base
        // of the returned data.
        int clientId = seedAppClient(CLIENT_USER_ID, "Sam", "Lee", "sam@client.test", null, "sam.png");
        JsonObject message = seedMessage(CLIENT_USER_ID, merchantUserId, "2024-05-01 10:00:00", content);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", clientId);
        profile.addProperty("profile_picture", "sam.png");
        JsonObject sender = new JsonObject();
        sender.add("client_profile", profile);
        // The nested get_message_sender_details.client_profile, holding the client's id and
        // picture, goes onto a deep copy, so the message object returned by seedMessage is not
        // changed.
        JsonObject data = message.deepCopy();
        data.add("get_message_sender_details", sender);
        return data;
    }

    private static View row(NotificationsActivity list, int position) {
        return laidOutRow((RecyclerView) list.findViewById(R.id.rvNotifications), position);
    }

    /**
     * Idles the main looper after the click so that whatever the row posts, such as starting an
     * activity or finishing the list, has happened before the test asserts.
     */
    private static void tap(View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bellOpensTheListOfTheStandInsNotifications() {
        DashboardActivity activity = merchantOnDashboard();
        notify("2", "New booking with Sam Lee", null);
        notify("11", "New message: Sam Lee", messageFromClient("Can I come at 5?"));
        notify("5", "Booking update: Sam Lee was rescheduled by client", null);
        notify("16", "Please add your bank details", null);

        NotificationsActivity list = openNotifications(activity);

        RecyclerView rows = list.findViewById(R.id.rvNotifications);
        // All four notifications appear as rows, so the "no notifications" text stays hidden.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.txtNoNotificationsFound).getVisibility());
        // Expected name and message for each row, in list order. The type-16 notification written
        // last is row 0, and its text holds no name, so its name is empty. The booking-update text
        // "Booking update: Sam Lee was rescheduled by client" is expected to show as name "Sam
        // Lee" and message "Booking update was rescheduled by :".
        String[][] shown = {
                {"", "Please add your bank details"},
                {"Sam Lee", "Booking update was rescheduled by :"},
                {"Sam Lee", "New message:"},
                {"Sam Lee", "New booking with"}};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i][0], text(row(list, i), R.id.txtClientName));
            assertEquals(shown[i][1], text(row(list, i), R.id.txtMessage));
        }
        // The newest row was written moments before, so its time reads "Just Now".
        assertEquals("Just Now", text(row(list, 0), R.id.txtNotificationTime));
    }

    @Test
    public void messageRowOpensTheClientsChatAndOneWithoutTheMessageNothing() {
        DashboardActivity activity = merchantOnDashboard();
        notify("11", "New message: Sam Lee", messageFromClient("Can I come at 5?"));
        notify("11", "New message: Sam Lee", null);
        NotificationsActivity list = openNotifications(activity);

        // Row 0 is the newer notification, the one written without data, so tapping it starts
        // nothing.
        tap(row(list, 0));
        assertNull(shadowOf(list).getNextStartedActivity());

        tap(row(list, 1));
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ClientDetailsCrmActivity.class.getName(), chat.getComponent().getClassName());
        ClientDetailsCrmActivity client = launch(chat);
        waitUntil(() -> ((RadioButton) client.findViewById(R.id.radioMessage)).isChecked());
        RecyclerView messages = client.findViewById(R.id.rvMessage);
        // The chat loads asynchronously; the test waits for two items, and the seeded message is
        // expected in the second one.
        waitForItems(messages, 2);
        assertEquals("Can I come at 5?", text(laidOutRow(messages, 1), R.id.txtReceiveMessage));
        assertEquals("Sam Lee", ((TextView) client.findViewById(R.id.txtClientName)).getText().toString());
        // Opening the chat leaves the notification list open, unlike the booking rows, which
        // finish it.
        assertFalse(list.isFinishing());
    }

    @Test
    public void bookingRowsCloseTheListAndTheDashboardShowsBookingsWithTheBellCleared() {
        DashboardActivity activity = merchantOnDashboard();
        // Booking-related type codes; a tap on a row of any of these types must finish the list
        // with result 3458.
        String[] bookingTypes = {"2", "4", "5", "7", "14"};
        for (String type : bookingTypes) {
            notify(type, "Booking " + type + " with Sam Lee", null);
        }
        // The broadcast makes the dashboard refresh its bell count, which must be visible before
        // any row is tapped.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("notification_received"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView bell = activity.findViewById(R.id.txtNotificationCount);
        assertEquals(View.VISIBLE, bell.getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tabs);

        // Each pass returns to tab 0, opens a fresh list and taps a different row, so each of the
        // five booking rows is tapped once whatever order the rows come in.
        for (int i = 0; i < bookingTypes.length; i++) {
            openTab(activity, 0);
            NotificationsActivity list = openNotifications(activity);
            tap(row(list, i));

            assertTrue(list.isFinishing());
            assertEquals(3458, shadowOf(list).getResultCode());
            // The list's result code and intent are handed to the dashboard explicitly; code 3458
            // must switch its tabs to position 2.
            shadowOf(activity).receiveResult(list.getIntent(), shadowOf(list).getResultCode(),
                    shadowOf(list).getResultIntent());
            assertEquals(2, tabs.getSelectedTabPosition());
        }
        // Once the notification list has been opened, the bell count is hidden.
        assertEquals(View.GONE, bell.getVisibility());
    }

    @Test
    public void bankRowOpensUpdateBankDetailsAndOtherTypesDoNothing() {
        DashboardActivity activity = merchantOnDashboard();
        notify("16", "Please add your bank details", null);
        notify("9", "Your profile was viewed", null);
        NotificationsActivity list = openNotifications(activity);

        // Row 0 is the newer type-9 notification, which neither starts anything nor finishes the
        // list.
        tap(row(list, 0));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());

        tap(row(list, 1));
        Intent bank = shadowOf(list).getNextStartedActivity();
        assertEquals(UpdateBankDetailsActivity.class.getName(), bank.getComponent().getClassName());
        assertFalse(launch(bank).isFinishing());
    }

    @Test
    public void textEndingInAColonOrInWithIsShownWithoutAName() {
        DashboardActivity activity = merchantOnDashboard();
        // One text ends in a colon and the other contains "with" only inside "within"; neither is
        // split to take out a client name, so both rows keep their full text and show an empty
        // name.
        notify("16", "Please update:", null);
        notify("2", "Booking within the hour", null);

        NotificationsActivity list = openNotifications(activity);

        assertEquals(Arrays.asList("", "Booking within the hour", "", "Please update:"),
                Arrays.asList(text(row(list, 0), R.id.txtClientName), text(row(list, 0), R.id.txtMessage),
                        text(row(list, 1), R.id.txtClientName), text(row(list, 1), R.id.txtMessage)));
    }

    @Test
    public void noNotificationsShowsTheEmptyText() {
        // With no notifications stored, the adapter holds no items and the empty-state text is
        // shown instead.
        NotificationsActivity list = openNotifications(merchantOnDashboard());

        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rvNotifications)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoNotificationsFound).getVisibility());
    }
}
