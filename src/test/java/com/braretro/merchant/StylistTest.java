/*
 * Drives the stylist side of the app end to end under Robolectric. Before each test, seedSalon
 * puts a merchant, a haircut service, a client and Mia's stylist account in the server store. Each
 * test then signs Mia in from the app's start and works her dashboard: the appointment list, the
 * swipe actions, the pending pop-up and logout. Results are checked on screen (row texts, dialogs,
 * started intents) and in the store (task_status, api_token), so a test catches both a change the
 * app never sent and one it never showed. The dashboard controller lives in a field so the @After
 * step can tear down whatever a test opened.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braretro.merchant.activities.AppointmentActionActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.activities.StylistDashboardActivity;
import com.braretro.merchant.application.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Locale;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/** The stylist role: a stylist the merchant added logs in to its own dashboard. */
public class StylistTest extends AppTestBase {
    /**
     * TOMORROW keeps seeded appointments ahead of now so they stay on the open list; YESTERDAY's
     * appointments have already ended, which is what makes the dashboard open the pending pop-up.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

    /**
     * Set only by miaOnDashboard, so it stays null in a test that never signs in.
     */
    private ActivityController<StylistDashboardActivity> stylistDashboard;
    /**
     * Store ids from seedSalon; mia is the id of the stylists record, not her user id, which
     * miaUserId reads from that record.
     */
    private int haircut;
    private int client;
    private int mia;

    @Before
    public void seedSalon() {
        // seedMerchant comes first because the service and stylist seeds below take merchantId.
        seedMerchant("ada@shop.test", 6);
        haircut = seedService(merchantId, "Haircut", 30, "25.00", true, null);
        client = seedClient("Jo", "Park", null);
        mia = seedStylistAccount(merchantId, "Mia", "Cruz", "mia@shop.test", "secret2");
    }

    @After
    public void closeDashboard() {
        // Tests that never reach the dashboard leave the field null, so there is nothing to close.
        if (stylistDashboard != null) {
            stylistDashboard.pause().stop().destroy();
        }
    }

    /** The stylist's cash appointment of $25.00 with Jo Park for a haircut, hour:00 to hour:30. */
    private int appointment(int stylistId, LocalDate day, int hour, String status) {
        // Two-digit hours, so hour 9 gives "09:00:00" to "09:30:00" and hour 10 gives "10:00:00"
        // to "10:30:00"; Locale.ROOT keeps the digits unaffected by the default locale. The
        // returned record's "id" is what status() later looks up.
        return seedAppointment(stylistId, haircut, client, false, day, String.format(Locale.ROOT, "%02d:00:00", hour),
                String.format(Locale.ROOT, "%02d:30:00", hour), status, "appointment", "25.00").get("id").getAsInt();
    }

    private String status(int appointmentId) {
        // Reads the stored record itself, so assertions see what the server holds rather than what
        // the row shows.
        return server.store().get("appointments", appointmentId).get("task_status").getAsString();
    }

    /** Mia logs in from the app's start and her dashboard shows. */
    private StylistDashboardActivity miaOnDashboard() {
        // Kept in the field so @After closes it and tests can pause and resume it.
        stylistDashboard = signInFromStart("mia@shop.test", "secret2", StylistDashboardActivity.class);
        return stylistDashboard.get();
    }

    private static RecyclerView appointments(StylistDashboardActivity dashboard, int count) {
        // Waits through waitForItems for the dashboard's list to reach count items, so rows are
        // read only after the load has filled them.
        return waitForItems(dashboard.findViewById(R.id.rvAppointments), count);
    }

    private static SwipeLayout swipeLayout(RecyclerView list, int position) {
        // The offset of this SwipeLayout is what the tests read: positive after a right swipe,
        // negative after a left one, 0 when the row will not open.
        return row(list, position).findViewById(R.id.layoutSwipe);
    }

    private int miaUserId() {
        // mia is the stylists id; the user record that carries api_token is keyed by this user_id
        // instead.
        return server.store().get("stylists", mia).get("user_id").getAsInt();
    }

    /**
     * A finger's pull down on the list, past the distance that starts a refresh. The layout shows
     * its spinner and calls its listener when the spinner's animation ends; Robolectric draws no
     * frames, so that call is made here as the layout would make it.
     */
    private static void pullDown(StylistDashboardActivity dashboard) {
        SwipeRefreshLayout layout = dashboard.findViewById(R.id.layoutSwipeRefresh);
        // Pulls down the middle of the layout.
        float x = layout.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down at y=10, then ten moves 40 px apart reach y=410 at 100 ms, and the finger lifts
        // there at 110 ms: a 400 px pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, 10 + 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, 410, 0));
        // Proves the gesture itself started the refresh before the listener is called by hand.
        assertTrue(layout.isRefreshing());
        dashboard.onRefresh();
    }

    // The stylist's own open appointments; pull to refresh reloads them.
    @Test
    public void stylistSeesOwnOpenAppointmentsAndPullToRefreshReloads() {
        // Olga's appointment and Mia's completed one must both stay off Mia's list: one belongs to
        // another stylist, the other is no longer open.
        int olga = seedStylistAccount(merchantId, "Olga", "Hart", "olga@shop.test", "secret3");
        appointment(olga, TOMORROW, 10, "upcoming");
        appointment(mia, TOMORROW, 12, "completed");
        StylistDashboardActivity dashboard = miaOnDashboard();

        assertEquals("Mia Cruz", text(dashboard, R.id.txtTitleLabel));
        // The empty label must show first, proving the first load found nothing; the 11:00
        // appointment is seeded only after it, so only a reload can bring it in.
        waitUntil(() -> dashboard.findViewById(R.id.txtNoAppointments).getVisibility() == View.VISIBLE);
        appointment(mia, TOMORROW, 11, "upcoming");
        pullDown(dashboard);

        // Exactly one row, the 11:00 upcoming one; the seeded "11:00:00" shows as "11:00".
        RecyclerView list = appointments(dashboard, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Jo Park", rowText(list, 0, R.id.txtClientName));
        assertEquals("for Haircut", rowText(list, 0, R.id.txtServiceName));
        assertEquals("Upcoming", rowText(list, 0, R.id.txtAppointmentStatus));
        assertEquals("Cash", rowText(list, 0, R.id.txtPaymentType));
        assertEquals("11:00", rowText(list, 0, R.id.txtAppointmentStartTime));
        assertTrue(rowText(list, 0, R.id.txtBookingsHeader).startsWith("Bookings for "));
    }

    /** A stylist signed in before goes straight to the dashboard when the app starts again. */
    @Test
    public void signedInStylistStartsOnTheDashboard() {
        // Signing in once leaves the session saved for the next start.
        miaOnDashboard();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the main looper lets the splash's posted work run, so it starts its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(StylistDashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // Complete (no prompt) and no-show with the salon's fee prompt; both stored and shown in the row.
    @Test
    public void completeAndNoShowAreStoredAndShownInTheRow() {
        // With 20%, the fee on the $25.00 haircut is $5.00, which the no-show message below must
        // state.
        server.store().get("merchant_profiles", merchantId).addProperty("no_show_penalty_percentage", 20.0);
        int first = appointment(mia, TOMORROW, 10, "upcoming");
        int second = appointment(mia, TOMORROW, 11, "upcoming");
        StylistDashboardActivity dashboard = miaOnDashboard();
        RecyclerView list = appointments(dashboard, 2);

        // A right swipe opens the complete action.
        swipeRight(swipeLayout(list, 0));
        assertTrue(swipeLayout(list, 0).getOffset() > 0);
        // Complete asks nothing and goes straight to the success dialog, which names the $25.00
        // price.
        row(list, 0).findViewById(R.id.btnActionComplete).performClick();
        assertEquals("Appointment marked as completed. $25.00 added to your revenue.", dialogMessage(dashboard, "success"));
        pressOk(dashboard, "success");
        assertEquals("completed", status(first));
        waitUntil(() -> rowText(list, 0, R.id.txtAppointmentStatus).equals("Completed"));
        // A closed row no longer swipes open.
        swipeRight(swipeLayout(list, 0));
        // An offset of 0 means the completed row refused to open.
        assertEquals(0, swipeLayout(list, 0).getOffset());

        // A left swipe on the second row opens the no-show action.
        swipeLeft(swipeLayout(list, 1));
        assertTrue(swipeLayout(list, 1).getOffset() < 0);
        row(list, 1).findViewById(R.id.btnActionNoShow).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to charge the no-show fee for this appointment in the amount of 20.0% of the total fee?",
                shadowOf(prompt).getMessage().toString());
        // "Yes" on the fee prompt charges the fee, so the message states the amount and the
        // percentage.
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Appointment marked as no show. A no-show fee of $5.00 (20% of $25.00) has been charged to the client.",
                dialogMessage(dashboard, "success"));
        assertEquals("no_show", status(second));
        waitUntil(() -> rowText(list, 1, R.id.txtAppointmentStatus).equals("No Show"));
    }

    /** With no no-show fee the prompt only confirms: "No" sends nothing, "Yes" marks the no-show. */
    @Test
    public void noShowWithoutAFeeAsksToConfirm() {
        int task = appointment(mia, TOMORROW, 10, "upcoming");
        StylistDashboardActivity dashboard = miaOnDashboard();
        RecyclerView list = appointments(dashboard, 1);

        row(list, 0).findViewById(R.id.btnActionNoShow).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to mark this appointment as a no show?", shadowOf(prompt).getMessage().toString());
        // With no fee, "No" must send nothing; settle lets any queued work run, so a stray request
        // would show in the store check below.
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertEquals("upcoming", status(task));

        row(list, 0).findViewById(R.id.btnActionNoShow).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Without a fee the success message carries no charge text.
        assertEquals("Appointment marked as no show.", dialogMessage(dashboard, "success"));
        assertEquals("no_show", status(task));
    }

    /** The salon closed the appointment after the list loaded: the server refuses, the row stays open. */
    @Test
    public void closingAnAppointmentClosedMeanwhileShowsTheServersRefusal() {
        int task = appointment(mia, TOMORROW, 10, "upcoming");
        StylistDashboardActivity dashboard = miaOnDashboard();
        RecyclerView list = appointments(dashboard, 1);
        // The store changes after the list loaded, so the row still says Upcoming while the server
        // already holds cancelled.
        server.store().get("appointments", task).addProperty("task_status", "cancelled");

        row(list, 0).findViewById(R.id.btnActionComplete).performClick();

        assertEquals("Oops!", dialogTitle(dashboard, "error_dialog"));
        // The message is checked as the app shows it, trailing line break included.
        assertEquals("This appointment is already cancelled.\n", dialogMessage(dashboard, "error_dialog"));
        assertEquals("Upcoming", rowText(list, 0, R.id.txtAppointmentStatus));
        assertEquals("cancelled", status(task));
    }

    // An appointment that ended unclosed opens the pending pop-up, without Cancel.
    @Test
    public void pastOpenAppointmentOpensThePendingPopUpWithoutCancel() {
        server.store().get("merchant_profiles", merchantId).addProperty("no_show_penalty_percentage", 10.0);
        int past = appointment(mia, YESTERDAY, 10, "upcoming");
        StylistDashboardActivity dashboard = miaOnDashboard();
        // Yesterday's appointment ended without being closed, so the dashboard opens the pop-up on
        // its own.
        Intent started = nextStarted(dashboard);
        assertEquals(AppointmentActionActivity.class.getName(), started.getComponent().getClassName());
        AppointmentActionActivity popUp = launch(started);
        RecyclerView pending = popUp.findViewById(R.id.rvPendingAppointmentActions);

        // The pop-up row offers no Cancel for an appointment that has already ended.
        assertEquals(View.GONE, row(pending, 0).findViewById(R.id.btnActionCancel).getVisibility());
        row(pending, 0).findViewById(R.id.btnActionNoShow).performClick();
        // "No" on the fee prompt declines only the fee; the appointment is still marked no-show,
        // unlike the fee-less prompt where "No" sends nothing.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Appointment marked as no show.", dialogMessage(popUp, "success"));
        assertEquals("no_show", status(past));
        waitUntil(() -> dashboard.findViewById(R.id.txtNoAppointments).getVisibility() == View.VISIBLE);
        // Seeded before OK, so the dashboard's reload after the pop-up closes must fetch it.
        appointment(mia, TOMORROW, 10, "upcoming");
        pressOk(popUp, "success");

        // The list comes back empty: the pop-up closes and the dashboard reloads its list.
        deliverResult(dashboard, started, popUp);
        appointments(dashboard, 1);
    }

    /** X stores the last pending end; the pop-up stays closed until a later pending appointment appears. */
    @Test
    public void closedPopUpReopensOnlyForALaterPendingAppointment() {
        appointment(mia, YESTERDAY, 10, "upcoming");
        StylistDashboardActivity dashboard = miaOnDashboard();
        Intent started = nextStarted(dashboard);
        AppointmentActionActivity popUp = launch(started);
        row(popUp.findViewById(R.id.rvPendingAppointmentActions), 0);

        click(popUp, R.id.close_iv);
        // Yesterday's 10:00 appointment ends at 10:30:00, so the key holds that day in ISO form
        // followed by " 10:30:00".
        assertEquals(YESTERDAY + " 10:30:00", new SharedPrefs(popUp).getString("last_pending_appoints_at", ""));
        deliverResult(dashboard, started, popUp);
        // Resuming checks for pending appointments again; none ends after the stored time, so
        // nothing starts.
        stylistDashboard.pause().resume();
        settle();
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // This one ends at 15:30:00, after the stored 10:30:00, so the next resume opens the
        // pop-up again.
        appointment(mia, YESTERDAY, 15, "upcoming");
        stylistDashboard.pause().resume();
        assertEquals(AppointmentActionActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    // "Yes" signs out: the session ends, the saved data goes and Login opens.
    @Test
    public void logoutYesSignsOutToLogin() {
        StylistDashboardActivity dashboard = miaOnDashboard();
        click(dashboard, R.id.txtLogout);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        press(question, DialogInterface.BUTTON_POSITIVE);

        Intent next = nextStarted(dashboard);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masks out the other flags and checks only that CLEAR_TOP is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(dashboard.isFinishing());
        // Logout clears the saved user data on the device, and the next line checks that the
        // server dropped the token too.
        assertEquals("", new SharedPrefs(dashboard).getString("User_data", ""));
        assertFalse(server.store().user(miaUserId()).has("api_token"));
    }

    /** "No" closes the question and the stylist stays signed in. */
    @Test
    public void logoutNoStays() {
        StylistDashboardActivity dashboard = miaOnDashboard();

        click(dashboard, R.id.txtLogout);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        settle();

        // The question is gone and nothing else happened: no finish, no new screen, token and
        // saved data kept.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(server.store().user(miaUserId()).has("api_token"));
        assertFalse(new SharedPrefs(dashboard).getString("User_data", "").isEmpty());
    }
}
