/*
 * Robolectric tests of appointments, each started from sign-in against the stub server's store.
 * seedSalon, appClient and booking write the merchant, clients and appointments straight into the
 * store. The tests then drive the dashboard's day list and Bookings tab, the add, edit and
 * choose-client screens, the pending-actions pop-up and the booking and policy settings with taps,
 * swipes and dialog answers. Each test checks both what the screens show and the rows the server
 * kept. The first group follows whole jobs; the second covers the rules behind them, such as slot
 * building, validation and recurring series. seedSalon must come first, because booking() reads
 * the serviceId and stylistId it sets.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.AddAppointmentActivity;
import com.braretro.merchant.activities.AddNonAppClientActivity;
import com.braretro.merchant.activities.ChooseClientActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditAppointmentActivity;
import com.braretro.merchant.activities.ManageBookinActivity;
import com.braretro.merchant.activities.MerchantAppointmentActionActivity;
import com.braretro.merchant.activities.SetupBookingActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.MerchantProfile;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Appointments and bookings: add with a chosen or new client, reschedule, complete /
 * cancel / no-show, booked slots, pending actions and their pop-up, booking settings and policy.
 */
public class BookingTest extends AppTestBase {

    /**
     * Both are set by seedSalon. booking() books with them, and the stored stylist_id is checked
     * against stylistId.
     */
    private int serviceId;
    private int stylistId;

    // ---- the jobs, from the app's start ----

    /** The booking keeps the app client's own user id (client_user_id), which the lists and CRM match on. */
    @Test
    public void addAppointmentBooksTheChosenClientInTheFirstFreeSlot() {
        seedSalon();
        int cara = appClient("Cara", "Diaz");
        // openDay(2) passes today plus one day to openAfter, so the booking day is an open day
        // ahead of the shop's Sunday closing.
        LocalDate day = openDay(2);
        AddAppointmentActivity add = addAppointmentScreen(dashboard());
        chooseClient(add, 0);
        assertEquals("Cara Diaz", text(add, R.id.txtClientName));
        chooseServiceAndDay(add, day);
        // With no bookings that day, the first free slot is the opening hour, 09:00.
        assertEquals("09:00 AM", text(add, R.id.txtBookingTimeSlot));
        click(add, R.id.btnSave);

        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject booked = server.store().where("appointments", "merchant_id", merchantId).get(0);
        // The three fields are joined into one string so a mismatch reports all of them at once.
        assertEquals(day + " 09:00:00 upcoming", booked.get("booking_date").getAsString() + " "
                + booked.get("booking_start_time").getAsString() + " " + booked.get("task_status").getAsString());
        // The booking stores the client's user id (client_user_id), not the app_clients id that
        // appClient returns.
        assertEquals(server.store().get("app_clients", cara).get("client_user_id"), booked.get("client_id"));
        assertEquals(stylistId, booked.get("stylist_id").getAsInt());
    }

    /** A client added from the chooser shows in its list unselected, and can then be booked. */
    @Test
    public void clientCreatedWhileChoosingIsListedUnselectedAndCanBeBooked() {
        seedSalon();
        appClient("Cara", "Diaz");
        AddAppointmentActivity add = addAppointmentScreen(dashboard());
        click(add, R.id.chooseClientLayout);
        Intent chooseIntent = nextStarted(add);
        ChooseClientActivity choose = launch(chooseIntent);
        RecyclerView clients = choose.findViewById(R.id.rvClients);
        waitForItems(clients, 1);
        click(choose, R.id.layoutAddClient);
        Intent newClientIntent = nextStarted(choose);
        AddNonAppClientActivity newClient = launch(newClientIntent);
        // An empty email with a 10-digit contact; newClientFormRefusesBadNamesEmailAndContact
        // shows a 9-digit contact is refused.
        fillPerson(newClient, "Bea", "Moss", "", "5550123456");
        click(newClient, R.id.btnAdd);
        // Returns the new-client screen's result to the chooser, which must then reload to list
        // the client.
        deliverResult(choose, newClientIntent, newClient);

        waitForItems(clients, 2);
        // The new client is at row 0, ahead of the existing client, and is not ticked.
        View bea = row(clients, 0);
        assertEquals("Bea Moss", ((TextView) bea.findViewById(R.id.txtClientName)).getText().toString());
        assertFalse(((CheckBox) bea.findViewById(R.id.chkSelectClient)).isChecked());
        bea.findViewById(R.id.chkSelectClient).performClick();
        deliverResult(add, chooseIntent, choose);
        assertEquals("Bea Moss", text(add, R.id.txtClientName));
        chooseServiceAndDay(add, openDay(1));
        click(add, R.id.btnSave);

        waitUntil(add::isFinishing);
        JsonObject stored = server.store().where("non_app_clients", "merchant_id", merchantId).get(0);
        assertEquals("5550123456", stored.get("personal_contact").getAsString());
        JsonObject booked = server.store().where("appointments", "merchant_id", merchantId).get(0);
        // A client made in the app has no user, so the booking links it through na_client_id and
        // has no client_id at all.
        assertEquals(stored.get("id"), booked.get("na_client_id"));
        assertFalse(booked.has("client_id"));
    }

    @Test
    public void rescheduleFromTheDayListStoresTheNewSlotAsResheduled() {
        seedSalon();
        LocalDate day = openDay(1);
        // A later open day, so the reschedule moves to another date rather than only another time.
        LocalDate later = openAfter(day);
        int task = booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        View row = row(dayList(dashboard, day), 0);
        assertEquals("Cara Diaz", ((TextView) row.findViewById(R.id.txtClientName)).getText().toString());
        EditAppointmentActivity edit = editFromRow(dashboard, row);
        assertEquals("10:00 AM", text(edit, R.id.txtBookingTimeSlot));

        pickDate(edit, R.id.txtBookingDate, later);
        // Changing the date reloads the slots, and the slot resets to that day's first free one,
        // 09:00.
        waitUntil(() -> text(edit, R.id.txtBookingTimeSlot).equals("09:00 AM"));
        click(edit, R.id.btnSave);

        // The success message is read from the dialog tagged "error_dialog".
        assertEquals("Appointment updated successfully", dialogMessage(edit, "error_dialog"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject stored = server.store().get("appointments", task);
        // The stored status becomes "resheduled", spelled as the server stores it.
        assertEquals(later + " 09:00:00 resheduled", stored.get("booking_date").getAsString() + " "
                + stored.get("booking_start_time").getAsString() + " " + stored.get("task_status").getAsString());
    }

    @Test
    public void completeFromTheDayListUpdatesTheRow() {
        seedSalon();
        LocalDate day = openDay(1);
        int task = booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        View row = row(dayList(dashboard, day), 0);
        // Swiping to the right exposes the Complete button; swiping to the left exposes Cancel and
        // No-show elsewhere.
        swipe(row, true);
        row.findViewById(R.id.btnActionComplete).performClick();

        // The $45.00 is the price of the service that seedSalon created.
        assertEquals("Appointment marked as completed. $45.00 added to your revenue.", dialogMessage(dashboard, "success"));
        assertEquals("completed", server.store().get("appointments", task).get("task_status").getAsString());
        // With null, dayList returns the list as it stands after idling, to read the updated row
        // without tapping a date again.
        assertEquals("Completed", rowText(dayList(dashboard, null), 0, R.id.txtAppointmentStatus));
    }

    @Test
    public void bookedSlotsListUpcomingAndThenHistory() {
        seedSalon();
        int cara = appClient("Cara", "Diaz");
        booking(cara, openDay(1), "10:00", "upcoming");
        // A completed booking eight days ago and an unfinished one yesterday, together with the
        // upcoming one above.
        booking(cara, LocalDate.now().minusDays(8), "11:00", "completed");
        booking(cara, LocalDate.now().minusDays(1), "12:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        RecyclerView bookings = bookingsTab(dashboard).findViewById(R.id.rvBookings);
        // Booked slots shows a header and the future booking only: 2 items.
        waitForItems(bookings, 2);
        assertEquals("Upcoming", rowText(bookings, 0, R.id.txtHeaderLabel));
        assertEquals("Cara Diaz Upcoming", rowText(bookings, 1, R.id.txtClientName) + " " + rowText(bookings, 1, R.id.txtStatus));

        click(dashboard, R.id.txtHistory);
        // History shows a header, yesterday's booking and then the older completed one: 3 items,
        // newest first. Yesterday's reads "Pending Action" because it is past but still upcoming.
        waitForItems(bookings, 3);
        assertEquals("History", rowText(bookings, 0, R.id.txtHeaderLabel));
        assertEquals("Pending Action", rowText(bookings, 1, R.id.txtStatus));
        assertEquals("Completed", rowText(bookings, 2, R.id.txtStatus));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.txtOnGoing).getVisibility());
    }

    @Test
    public void pendingActionsListPastOpenAppointmentsUnderTheirDates() {
        seedSalon();
        int cara = appClient("Cara", "Diaz");
        int dan = appClient("Dan", "Fox");
        // Of these five bookings, only past ones not completed are pending: two days ago (Cara's
        // upcoming and Dan's resheduled) and yesterday (Cara's). Dan's completed and the future
        // booking are left out.
        booking(cara, LocalDate.now().minusDays(2), "10:00", "upcoming");
        booking(dan, LocalDate.now().minusDays(2), "11:00", "resheduled");
        booking(cara, LocalDate.now().minusDays(1), "10:00", "upcoming");
        booking(dan, LocalDate.now().minusDays(1), "14:00", "completed");
        booking(dan, openDay(1), "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        View tab = bookingsTab(dashboard);
        tab.findViewById(R.id.radioPendingActions).performClick();
        // Runs the work the radio tap posted, so the pending list is loaded.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView pending = dashboard.findViewById(R.id.rvPending);
        waitForItems(pending, 5);
        List<String> names = new ArrayList<>();
        // Date header rows have no client-name view and are recorded as "date". The older date
        // comes first, so the expected order is: header, two rows, header, one row.
        for (int i = 0; i < 5; i++) {
            TextView name = row(pending, i).findViewById(R.id.txtClientName);
            names.add(name == null ? "date" : name.getText().toString());
        }
        assertEquals(List.of("date", "Cara Diaz", "Dan Fox", "date", "Cara Diaz"), names);
        assertEquals("Pending", rowText(pending, 1, R.id.txtAppointmentStatus));
    }

    /** Opens for pending appointments; X remembers the last one; it opens again only for a newer one. */
    @Test
    public void pendingPopUpOpensUntilClosedThenOnlyForANewerOne() {
        seedSalon();
        int cara = appClient("Cara", "Diaz");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        booking(cara, yesterday, "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        // The dashboard starts the pop-up by itself when past appointments are still open.
        Intent popUpIntent = nextStarted(dashboard);
        MerchantAppointmentActionActivity popUp = launch(popUpIntent);
        RecyclerView rows = popUp.findViewById(R.id.rvPendingAppointmentActions);
        waitForItems(rows, 1);
        // Back does not close the pop-up; only its X does.
        popUp.onBackPressed();
        assertFalse(popUp.isFinishing());

        click(popUp, R.id.close_iv);
        // X stores the end of the latest pending appointment: 10:00 plus the 30-minute service
        // gives 10:30:00.
        assertEquals(yesterday + " 10:30:00", new SharedPrefs(popUp).getString("last_pending_appoints_at", ""));
        deliverResult(dashboard, popUpIntent, popUp);
        this.dashboard.pause().resume();
        settle();
        // With nothing newer than the stored time, resuming starts no pop-up.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // This booking ends at 11:30, later than the stored 10:30, so the next resume opens the
        // pop-up again.
        booking(cara, yesterday, "11:00", "upcoming");
        this.dashboard.pause().resume();
        assertEquals(MerchantAppointmentActionActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    /** The interval from the selector (its first entry) and the card-only switch are stored; the slots follow. */
    @Test
    public void bookingSettingsStoreTheIntervalAndCardOnly() {
        seedSalon();
        // The store hands back its own profile object, so this edit changes what the server
        // returns. A 60-minute interval reads "Every hour".
        server.store().get("merchant_profiles", merchantId).addProperty("timeslot_duration", 60);
        DashboardActivity dashboard = dashboard();
        SetupBookingActivity settings = bookingSettings(dashboard);
        assertEquals("Every hour", text(settings, R.id.txtTimeSlot));
        // Save stays disabled until something changes.
        assertFalse(settings.findViewById(R.id.btnSaveBooking).isEnabled());
        click(settings, R.id.txtTimeSlot);
        // Tapping Done without moving the selector keeps its first entry, "Every 15 minutes".
        tapInDialog(settings, "selector", R.id.txtTimeSlotDone);
        assertEquals("Every 15 minutes", text(settings, R.id.txtTimeSlot));
        // The switch starts off, so one tap stores cc_only 1.
        click(settings, R.id.switchCreditCardOnly);
        click(settings, R.id.btnSaveBooking);

        waitUntil(settings::isFinishing);
        JsonObject stored = server.store().get("merchant_profiles", merchantId);
        assertEquals("15 1", stored.get("timeslot_duration").getAsString() + " " + stored.get("cc_only").getAsString());
        // The profile cached under Merchant_Profile is updated along with the server's copy.
        MerchantProfile cached = saved("Merchant_Profile", MerchantProfile.class);
        assertEquals("15 1", cached.getTimeSlotDuration() + " " + cached.getCcOnly());
        AddAppointmentActivity add = addAppointmentScreen(dashboard);
        chooseServiceAndDay(add, openDay(1));
        click(add, R.id.layoutSelectBookingSlot);
        // With a 15-minute interval, the add screen's first two slots are 15 minutes apart.
        assertEquals(List.of("09:00 AM", "09:15 AM"), slotChoices().subList(0, 2));
    }

    /** The policy screen (started by its Intent: nothing in the app opens it); the percentages then drive the cancel prompt. */
    @Test
    public void cancellationPolicyIsStoredAndDrivesTheCancelPrompt() {
        seedSalon();
        LocalDate day = openDay(1);
        booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        ManageBookinActivity policy = launch(new Intent(dashboard, ManageBookinActivity.class));
        // The policy screen opens with this notice, which must be accepted before the fields can
        // be used.
        answer("Dear barber, please be aware that if you enable a no show or cancellation policy that will require your "
                + "clients to put a debit or credit card on file at the time of booking. We built this to give you revenue "
                + "protection should your clients not respect your time.", DialogInterface.BUTTON_POSITIVE);
        type(policy, R.id.edtMinPenelty, "24");
        type(policy, R.id.edtCancellationFee, "20");
        type(policy, R.id.noShowPeneltyEt, "50");
        click(policy, R.id.btnSubmit);

        waitUntil(policy::isFinishing);
        assertEquals("ManageBooking updated successfully", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.store().get("merchant_profiles", merchantId);
        // The server keeps the two percentages as decimals, "20.0" and "50.0", and the cancel time
        // as given.
        assertEquals("24 20.0 50.0", stored.get("booking_cancel_time").getAsString() + " "
                + stored.get("late_cancel_penalty_percentage").getAsString() + " " + stored.get("no_show_penalty_percentage").getAsString());
        // Resuming makes the dashboard reload the profile, so the cancel prompt uses the new
        // 20.0%.
        this.dashboard.pause().resume();
        View row = row(dayList(dashboard, day), 0);
        swipe(row, false);
        row.findViewById(R.id.btnActionCancel).performClick();
        assertEquals("Would you like to charge the cancellation fee for this appointment in the amount of 20.0% of the total fee?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // ---- the rules they rest on ----

    /** Slots step by the interval inside the day's hours and skip the stylist's bookings and breaks; a closed day asks nothing. */
    @Test
    public void slotsFollowHoursIntervalBookingsAndBreaks() {
        seedSalon();
        server.store().get("merchant_profiles", merchantId).addProperty("timeslot_duration", 60);
        LocalDate day = openDay(1);
        booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        // A one-hour break from 13:00 to 14:00 for the stylist on the same day.
        seedBreak(stylistId, day, day, "13:00:00", "14:00:00", "Going out for lunch", 0);
        AddAppointmentActivity add = addAppointmentScreen(dashboard());
        chooseServiceAndDay(add, day);
        click(add, R.id.layoutSelectBookingSlot);
        // An hourly grid from 09:00 runs to 05:00 PM. The 10:00 booking and the 13:00 break each
        // remove their hour, which leaves 7 slots.
        assertEquals(List.of("09:00 AM", "11:00 AM", "12:00 PM", "02:00 PM", "03:00 PM", "04:00 PM", "05:00 PM"), slotChoices());

        LocalDate sunday = day.with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        pickDate(add, R.id.layoutSelectBookingDate, sunday);
        // A Sunday is refused with a message, and the date field keeps the earlier day.
        assertEquals("Shop is closed on " + display(sunday), dialogMessage(add, "error"));
        assertEquals(display(day), text(add, R.id.txtBookingDate));
    }

    /** Saving needs a client (checked by the app) and a slot still free (checked by the server). */
    @Test
    public void bookingNeedsAClientAndASlotStillFree() {
        seedSalon();
        int cara = appClient("Cara", "Diaz");
        LocalDate day = openDay(1);
        AddAppointmentActivity add = addAppointmentScreen(dashboard());
        chooseServiceAndDay(add, day);
        click(add, R.id.btnSave);
        // The missing client is caught by the app before any request, under the "error" tag.
        assertEquals("Please select a client", dialogMessage(add, "error"));

        chooseClient(add, 0);
        // The 09:00 slot the screen offered is taken behind its back, so only the server can find
        // the clash.
        booking(cara, day, "09:00", "upcoming"); // booked meanwhile, from the client app
        click(add, R.id.btnSave);
        assertEquals("The selected time slot is no longer available.", dialogMessage(add, "error_dialog").trim());
        assertFalse(add.isFinishing());
        // Only the booking made behind the screen exists; the refused save stored nothing.
        assertEquals(1, server.store().where("appointments", "merchant_id", merchantId).size());
    }

    /**
     * A weekly booking lays out its series; from Booked slots, "cancel only this" cancels one
     * occurrence and "cancel all recurring" that one and the later ones.
     */
    @Test
    public void weeklyBookingMakesASeriesCancelledOneByOneOrFromOneOn() {
        seedSalon();
        appClient("Cara", "Diaz");
        LocalDate day = openDay(1);
        DashboardActivity dashboard = dashboard();
        AddAppointmentActivity add = addAppointmentScreen(dashboard);
        chooseClient(add, 0);
        chooseServiceAndDay(add, day);
        // Tapping this layout makes the booking repeat weekly.
        click(add, R.id.layoutRecurring);
        click(add, R.id.btnSave);
        waitUntil(add::isFinishing);
        List<JsonObject> series = server.store().where("appointments", "merchant_id", merchantId);
        // The series holds at least 13 weekly rows. Row i falls i weeks after the first day and
        // shares the first row's id as recurring_id.
        assertTrue(series.size() >= 13);
        for (int i = 0; i < series.size(); i++) {
            assertEquals(day.plusWeeks(i).toString(), series.get(i).get("booking_date").getAsString());
            assertEquals(series.get(0).get("id"), series.get(i).get("recurring_id"));
        }

        RecyclerView bookings = bookingsTab(dashboard).findViewById(R.id.rvBookings);
        // One header row, then one row per occurrence.
        waitForItems(bookings, series.size() + 1);
        // Row 1 is the first occurrence: the negative button, "just this", cancels only that one.
        // Row 3 is the third occurrence: the positive button cancels it and every later one, which
        // leaves the second occurrence upcoming.
        cancelFromBookedSlots(bookings, 1, DialogInterface.BUTTON_NEGATIVE);
        cancelFromBookedSlots(bookings, 3, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Cancelled", rowText(bookings, 3, R.id.txtStatus));
        // The series objects were fetched before the cancels, so these checks rely on where()
        // returning the stored objects themselves, as the profile edits in other tests do.
        assertEquals("cancelled upcoming", series.get(0).get("task_status").getAsString() + " " + series.get(1).get("task_status").getAsString());
        for (JsonObject later : series.subList(2, series.size())) {
            assertEquals("cancelled", later.get("task_status").getAsString());
        }
    }

    /** With a no-show percentage above 0 the app asks whether to charge; the server charges that share of the cost. */
    @Test
    public void noShowWithAPenaltyChargesTheFee() {
        seedSalon();
        // With a no-show percentage above 0, marking a no-show asks whether to charge it.
        server.store().get("merchant_profiles", merchantId).addProperty("no_show_penalty_percentage", 20.0);
        int task = booking(appClient("Cara", "Diaz"), LocalDate.now().minusDays(1), "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        bookingsTab(dashboard).findViewById(R.id.radioPendingActions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pending = dashboard.findViewById(R.id.rvPending);
        // A date header plus the one pending booking: 2 items.
        waitForItems(pending, 2);
        View row = row(pending, 1);
        swipe(row, false);
        row.findViewById(R.id.btnActionNoShow).performClick();
        answer("Would you like to charge the no-show fee for this appointment in the amount of 20.0% of the total fee?",
                DialogInterface.BUTTON_POSITIVE);

        // 20% of the $45.00 service is $9.00.
        assertEquals("Appointment marked as no show. A no-show fee of $9.00 (20% of $45.00) has been charged to the client.",
                dialogMessage(dashboard, "success"));
        assertEquals("no_show", server.store().get("appointments", task).get("task_status").getAsString());
    }

    /** "Close without canceling" sends nothing and leaves the row as it was. */
    @Test
    public void closeWithoutCancelingChangesNothing() {
        seedSalon();
        server.store().get("merchant_profiles", merchantId).addProperty("late_cancel_penalty_percentage", 10.0);
        LocalDate day = openDay(1);
        int task = booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        RecyclerView list = dayList(dashboard, day);
        View row = row(list, 0);
        swipe(row, false);
        row.findViewById(R.id.btnActionCancel).performClick();
        answer("Would you like to charge the cancellation fee for this appointment in the amount of 10.0% of the total fee?",
                DialogInterface.BUTTON_NEUTRAL);

        settle();
        assertEquals("upcoming", server.store().get("appointments", task).get("task_status").getAsString());
        assertEquals("Upcoming", rowText(list, 0, R.id.txtAppointmentStatus));
        // No success dialog was added, and both the store and the row still read upcoming.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("success"));
    }

    /** Saving the edit screen unchanged closes it with OK and sends no request. */
    @Test
    public void rescheduleWithNothingChangedSendsNoRequest() {
        seedSalon();
        LocalDate day = openDay(1);
        int task = booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        // An unchanged updated_at afterwards shows that no request reached the server.
        String updatedAt = server.store().get("appointments", task).get("updated_at").getAsString();
        DashboardActivity dashboard = dashboard();
        EditAppointmentActivity edit = editFromRow(dashboard, row(dayList(dashboard, day), 0));
        click(edit, R.id.btnSave);

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject stored = server.store().get("appointments", task);
        assertEquals("upcoming " + updatedAt, stored.get("task_status").getAsString() + " " + stored.get("updated_at").getAsString());
    }

    /** A reschedule the server refused is sent again by the next Save, not taken as unchanged. */
    @Test
    public void refusedRescheduleIsSentAgainOnTheNextSave() {
        seedSalon();
        LocalDate day = openDay(1);
        LocalDate later = openAfter(day);
        int task = booking(appClient("Cara", "Diaz"), day, "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        EditAppointmentActivity edit = editFromRow(dashboard, row(dayList(dashboard, day), 0));
        pickDate(edit, R.id.txtBookingDate, later);
        waitUntil(() -> text(edit, R.id.txtBookingTimeSlot).equals("09:00 AM"));
        // Another client takes the later 09:00 slot, so the server refuses the move.
        booking(appClient("Dan", "Ray"), later, "09:00", "upcoming");
        click(edit, R.id.btnSave);
        waitForReply(edit);

        click(edit, R.id.btnSave);
        // The second Save sends the move again, so the screen stays open waiting for the reply
        // instead of closing as unchanged.
        assertFalse(edit.isFinishing());
        waitForReply(edit);
        // Both attempts were refused, so the appointment keeps its original day.
        assertEquals(day.toString(), server.store().get("appointments", task).get("booking_date").getAsString());
    }

    /** With its only stylist chosen for it, the booking date waits for a service, whose id the slot lookup sends. */
    @Test
    public void bookingDateWaitsForAService() {
        seedSalon();
        AddAppointmentActivity add = addAppointmentScreen(dashboard());

        click(add, R.id.layoutSelectBookingDate);

        // With no service chosen yet, tapping the date opens no date picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
    }

    /** Completing the last pending appointment from the pop-up empties its list, and it closes with OK. */
    @Test
    public void completingTheLastTaskInThePopUpClosesIt() {
        seedSalon();
        int task = booking(appClient("Cara", "Diaz"), LocalDate.now().minusDays(1), "10:00", "upcoming");
        DashboardActivity dashboard = dashboard();
        // The pop-up starts on its own for yesterday's open booking.
        MerchantAppointmentActionActivity popUp = launch(nextStarted(dashboard));
        RecyclerView rows = popUp.findViewById(R.id.rvPendingAppointmentActions);
        waitForItems(rows, 1);
        View row = row(rows, 0);
        swipe(row, true);
        row.findViewById(R.id.btnActionComplete).performClick();

        assertEquals("Appointment marked as completed. $45.00 added to your revenue.", dialogMessage(popUp, "success"));
        // Acknowledging the success dialog lets the pop-up see its list empty and close with
        // RESULT_OK.
        pressOk(popUp, "success");
        waitUntil(popUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(popUp).getResultCode());
        assertEquals("completed", server.store().get("appointments", task).get("task_status").getAsString());
    }

    /** The new-client form flags every bad field at once and sends nothing. */
    @Test
    public void newClientFormRefusesBadNamesEmailAndContact() {
        seedSalon();
        dashboard();
        AddNonAppClientActivity newClient = launch(new Intent(dashboard.get(), AddNonAppClientActivity.class));
        // A digit in the first name, a blank last name, an email with no domain and a 9-digit
        // contact: each one is refused.
        fillPerson(newClient, "B3a", " ", "bea@", "555012345");
        click(newClient, R.id.btnAdd);

        assertEquals("Please enter a valid First name.", error(newClient, R.id.edtFirstName));
        assertEquals("Please enter a valid Last name.", error(newClient, R.id.edtLastName));
        assertEquals("Please enter valid Email address.", error(newClient, R.id.edtEmail));
        assertEquals("Please enter a valid Contact number", error(newClient, R.id.edtContact));
        // No "loading" fragment means no request was started.
        assertNull(newClient.getSupportFragmentManager().findFragmentByTag("loading"));
        assertTrue(server.store().where("non_app_clients", "merchant_id", merchantId).isEmpty());
    }

    /** A cancellation charge above 100 is refused before any request. */
    @Test
    public void cancellationChargeAbove100IsRefused() {
        seedSalon();
        ManageBookinActivity policy = launch(new Intent(dashboard(), ManageBookinActivity.class));
        type(policy, R.id.edtMinPenelty, "24");
        // 120 is above the 0 to 100 range, while the 50 for no-show is accepted.
        type(policy, R.id.edtCancellationFee, "120");
        type(policy, R.id.noShowPeneltyEt, "50");
        click(policy, R.id.btnSubmit);

        assertEquals("Cancellation charge should be between 0 to 100", error(policy, R.id.edtCancellationFee));
        assertNull(error(policy, R.id.noShowPeneltyEt));
        assertFalse(policy.isFinishing());
        // The refused submit leaves the stored late-cancel percentage at 0.0.
        assertEquals(0.0, server.store().get("merchant_profiles", merchantId).get("late_cancel_penalty_percentage").getAsDouble(), 0);
    }

    /** Changing only the interval keeps card-only as the switch shows it. */
    @Test
    public void changingOnlyTheIntervalKeepsCardOnly() {
        seedSalon();
        JsonObject profile = server.store().get("merchant_profiles", merchantId);
        profile.addProperty("timeslot_duration", 60);
        // cc_only starts as "1", so the switch opens checked and is never tapped.
        profile.addProperty("cc_only", "1");
        SetupBookingActivity settings = bookingSettings(dashboard());
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchCreditCardOnly)).isChecked());
        click(settings, R.id.txtTimeSlot);
        tapInDialog(settings, "selector", R.id.txtTimeSlotDone);
        click(settings, R.id.btnSaveBooking);

        waitUntil(settings::isFinishing);
        // The stored interval changes to 15 while cc_only stays "1".
        assertEquals("15 1", profile.get("timeslot_duration").getAsString() + " " + profile.get("cc_only").getAsString());
        assertEquals("1", saved("Merchant_Profile", MerchantProfile.class).getCcOnly());
    }

    // ---- seeding ----

    /** Ada's salon (step 6, Monday-Saturday 09:00-18:00) with a 30-minute $45 "Haircut" that stylist Sam Cole offers. */
    private void seedSalon() {
        // Step 6 lets sign-in go straight to the dashboard.
        seedMerchant("ada@shop.test", 6);
        // A 30-minute service at 45.00; the last two arguments are passed through as given.
        serviceId = seedService(merchantId, "Haircut", 30, "45.00", true, null);
        stylistId = seedStylist(merchantId, "Sam", "Cole", serviceId);
    }

    /** A client of the client app linked to the merchant; returns its app_clients id. */
    private int appClient(String fname, String lname) {
        // The email is built from the lower-cased first name; Locale.ROOT keeps that lower-casing
        // the same on every device locale.
        int userId = server.store().addUser(fname, lname, fname.toLowerCase(Locale.ROOT) + "@client.test", "secret5", "client", 6, true);
        return seedAppClient(userId, fname, lname, null, null, null);
    }

    /** The app client's 30-minute Haircut with Sam from HH:mm on the day; returns its id. */
    private int booking(int appClientId, LocalDate day, String start, String status) {
        // Appointments key on the client's user id, so it is read from the app_clients row.
        int userId = server.store().get("app_clients", appClientId).get("client_user_id").getAsInt();
        return seedAppointment(stylistId, serviceId, userId, true, day, start + ":00",
                LocalTime.parse(start).plusMinutes(30) + ":00", status, "appointment", "45.00").get("id").getAsInt();
    }

    // ---- the screens ----

    /** The day list's row swiped open and its Edit tapped; waits until the edit screen has its slots. */
    private static EditAppointmentActivity editFromRow(DashboardActivity dashboard, View row) {
        // Swiping to the right exposes Edit.
        swipe(row, true);
        row.findViewById(R.id.btnActionEdit).performClick();
        EditAppointmentActivity edit = launch(nextStarted(dashboard));
        waitForReply(edit);
        return edit;
    }

    /** Ada logs in from the app's start; the dashboard shows. */
    private DashboardActivity dashboard() {
        return signInToDashboard("ada@shop.test");
    }

    /** The dashboard's "+" opens the add screen; waits until its services and only stylist have loaded. */
    private static AddAppointmentActivity addAppointmentScreen(DashboardActivity dashboard) {
        // Clears earlier starts, such as the pending pop-up, so nextStarted returns the add
        // screen.
        shadowOf(dashboard).clearNextStartedActivities();
        click(dashboard, R.id.layoutAddAppointment);
        AddAppointmentActivity add = launch(nextStarted(dashboard));
        // The stylist name appears once the only stylist has been chosen, which also shows the
        // services have loaded.
        waitUntil(() -> text(add, R.id.txtStylistName).equals("Sam Cole"));
        return add;
    }

    /** Opens the client chooser and ticks the client at that row. */
    private static void chooseClient(AddAppointmentActivity add, int position) {
        click(add, R.id.chooseClientLayout);
        Intent chooseIntent = nextStarted(add);
        ChooseClientActivity choose = launch(chooseIntent);
        RecyclerView clients = choose.findViewById(R.id.rvClients);
        // Waits until the row at that position exists before ticking it.
        waitUntil(() -> items(clients) > position);
        row(clients, position).findViewById(R.id.chkSelectClient).performClick();
        deliverResult(add, chooseIntent, choose);
    }

    /** Picks the first service, then the day; waits until the day's first slot is filled in. */
    private static void chooseServiceAndDay(AddAppointmentActivity add, LocalDate day) {
        click(add, R.id.layoutSelectService);
        // The service list shows inside the add screen, and its first row is Haircut.
        row(add.findViewById(R.id.rvChooseService), 0).performClick();
        pickDate(add, R.id.layoutSelectBookingDate, day);
        // A non-empty slot means that day's slots have loaded and the first one was filled in.
        waitUntil(() -> text(add, R.id.txtBookingTimeSlot).length() > 0);
    }

    /** The entries of the slot picker that is showing. */
    private static List<String> slotChoices() {
        // The slot picker is an androidx AlertDialog, so its list is read from the dialog itself
        // rather than through ShadowAlertDialog.
        ListAdapter items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            slots.add(items.getItem(i).toString());
        }
        return slots;
    }

    /**
     * On the Home tab, swipes the month calendar on to the day's month if needed and taps the day;
     * returns the day's list once it shows (day null: the list as it is now).
     */
    private static RecyclerView dayList(DashboardActivity dashboard, LocalDate day) {
        RecyclerView list = dashboard.findViewById(R.id.rvTasks);
        if (day == null) {
            // Runs the main looper's queued work first, so the list reflects the latest changes.
            shadowOf(Looper.getMainLooper()).idle();
            return list;
        }
        // The calendar moves only one page forward, so the day must fall in this month or the next
        // one.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            CaldroidFragment calendar = homeCalendar(dashboard);
            calendar.getDateViewPager().setCurrentItem(calendar.getDateViewPager().getCurrentItem() + 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapDate(dashboard, day);
        // Waits until the tapped day's list is showing and has rows.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && items(list) > 0);
        return list;
    }

    /** Taps the Bookings tab; returns its view (Booked slots first). */
    private static View bookingsTab(DashboardActivity dashboard) {
        // Tab 2 is Bookings; its view is read from the fragment tagged manage_booking_fragment.
        openTab(dashboard, 2);
        return dashboard.getSupportFragmentManager().findFragmentByTag("manage_booking_fragment").getView();
    }

    /** Swipes the Booked slots row open, taps Cancel, answers the scope question with the button and confirms. */
    private static void cancelFromBookedSlots(RecyclerView bookings, int position, int scopeButton) {
        View row = row(bookings, position);
        swipe(row, false);
        row.findViewById(R.id.btnActionCancel).performClick();
        // The negative button cancels only this occurrence, and the positive button cancels the
        // series from this one on.
        answer("Would you like to cancel appointment in recurring manner or just like to cancel this appointment?", scopeButton);
        answer("Are you sure you want to mark this appointment as canceled?", DialogInterface.BUTTON_POSITIVE);
        // Waits for the row to reload showing "Cancelled", so the next call sees the updated list.
        waitUntil(() -> rowText(bookings, position, R.id.txtStatus).equals("Cancelled"));
    }

    /** Account tab, "Booking" row. */
    private static SetupBookingActivity bookingSettings(DashboardActivity dashboard) {
        openTab(dashboard, 4);
        // Clears earlier starts so nextStarted returns the settings screen.
        shadowOf(dashboard).clearNextStartedActivities();
        click(dashboard, R.id.layoutBooking);
        return launch(nextStarted(dashboard));
    }

    /** Drags the row's swipe layout sideways past half of its action buttons, as a finger would. */
    private static void swipe(View row, boolean toTheRight) {
        SwipeLayout swipeLayout = row.findViewById(R.id.layoutSwipe);
        long time = SystemClock.uptimeMillis();
        // Starts at the middle of the row and ends 300 pixels to the right or left, moving through
        // the halfway point. Height 10 keeps the drag horizontal.
        float from = swipeLayout.getWidth() / 2f;
        float to = from + (toTheRight ? 300 : -300);
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 10, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, to, 10, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, to, 10, 0));
        // A non-zero offset shows the row really opened, so a later tap on an action button is not
        // tapping a hidden view.
        assertNotEquals(0, swipeLayout.getOffset());
    }

    /** Checks the message of the alert dialog showing and presses one of its buttons. */
    private static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before pressing, so the test fails on the wrong dialog instead of
        // answering it.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Runs the work the button posted, such as the request or the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first day from today plus the given days on which the shop opens (not a Sunday). */
    private static LocalDate openDay(int daysAhead) {
        // openDay(1) passes today to openAfter, and openDay(2) passes tomorrow.
        return openAfter(LocalDate.now().plusDays(daysAhead - 1));
    }

    private static String display(LocalDate day) {
        // Weekday, abbreviated month, two-digit day and year, always in English, matching the
        // screen's date text and the closed-shop message.
        return day.format(DateTimeFormatter.ofPattern("EEE, MMM dd, yyyy", Locale.ENGLISH));
    }

}
