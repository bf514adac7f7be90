/*
 * Robolectric tests that drive the merchant app's break screens from sign-in onward, covering the
 * break list, taking, editing and deleting breaks, and the same actions from Home's day list. They
 * also cover the rules behind those screens: shop hours, closed days, overlapping bookings,
 * multi-day and weekly breaks, and stylist breaks. Each test seeds records on the test server,
 * signs in through home(), and moves between screens with openNext and back, which copy Android's
 * start-and-result hand-off. Each test then checks both the views and the stored records. Every
 * screen these helpers open is kept in screens, so closeScreens can tear them down after each
 * test.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditBreakActivity;
import com.braretro.merchant.activities.StylistBreakListActivity;
import com.braretro.merchant.activities.TakeABreakActivity;
import com.braretro.merchant.network.BrareTroApi;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.CaldroidFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Breaks of the salon or a stylist: list, take, edit and delete. */
public class BreakTest extends AppTestBase {

    /**
     * Day, short month and year in English, the form the app's date fields and error messages use,
     * so expected texts can be built from a LocalDate.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /**
     * Controllers in the order they were opened; back removes a screen once it has been destroyed,
     * so teardown never destroys it twice.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Walks backward so the newest screen is torn down before the screen that opened it, as
        // Android would unwind the stack.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    // ---- the jobs, from the app's start ----

    @Test
    public void breakListShowsTheSalonsOngoingAndPastBreaks() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        seedBreak(null, day, null, "12:00:00", "13:00:00", "Going out for lunch", 0);
        // A week in the past and not repeating, so it belongs under History rather than the
        // ongoing list.
        seedBreak(null, LocalDate.now().minusDays(7), null, "10:00:00", "11:00:00", "Running an errand be right back", 0);
        // a stylist's break stays off the salon's list; the stylist's id equals the salon's profile id
        seedBreak(seedStylist(merchantId, "Bea", "Moss"), day, null, "15:00:00", "16:00:00", "Out for a short break", 0);

        // Signs in and opens the list with the salon chosen, so the stylist's break must be left
        // out.
        ActivityController<StylistBreakListActivity> list = breakList(home());
        assertEquals("Ada's Salon Break Time", text(list.get(), R.id.txtToolbarTitle));
        // Two items because a date header sits at position 0 and the one ongoing break at position
        // 1; the stylist's break adds nothing.
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals(header(day), text(row(list, 0), R.id.txtBreakDateLabel));
        assertEquals("Going out for lunch", text(row(list, 1), R.id.txtBreakReason));
        // The stored 12:00:00 is shown on a 12-hour clock, split into the time and a separate
        // AM/PM field.
        assertEquals("12:00", text(row(list, 1), R.id.txtBreakStartTime));
        assertEquals("PM", text(row(list, 1), R.id.txtBreakStartTimeAMPM));

        click(list.get(), R.id.txtHistory);
        // The switch to History loads asynchronously, and the Ongoing tab becoming visible is the
        // sign that it has loaded.
        waitUntil(() -> list.get().findViewById(R.id.txtOnGoing).getVisibility() == View.VISIBLE);
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals("Running an errand be right back", text(row(list, 1), R.id.txtBreakReason));
        // a past break that does not repeat can't be edited
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnActionEdit).getVisibility());
    }

    @Test
    public void takeABreakStoresItAndTheListShowsIt() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        ActivityController<StylistBreakListActivity> list = breakList(home());
        click(list.get(), R.id.btnTakeABreak);
        ActivityController<TakeABreakActivity> take = openNext(list);

        pickDate(take.get(), R.id.txtStartDate, day);
        chooseReason(take.get(), 3);
        type(take.get(), R.id.edtCustomReason, "Dentist appointment");
        // The counter shows what is left of 160 characters: "Dentist appointment" has 19
        // characters, and 160 - 19 = 141.
        assertEquals("141 Characters", text(take.get(), R.id.txtCharCount));
        // 13:00 to 14:30 lies inside the shop hours that the messages checked in
        // timesMustEndAfterTheStart use, 09:00 AM to 06:00 PM.
        setTimes(take.get(), 13, 0, 14, 30);
        click(take.get(), R.id.btnDone);

        // Saving ends when the server reply arrives, so the test polls for the finishing screen
        // instead of checking right after the click.
        waitUntil(take.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(take.get()).getResultCode());
        JsonObject stored = onlyBreak();
        assertEquals(day.toString(), stored.get("from_date").getAsString());
        assertEquals("13:00:00", stored.get("start_time").getAsString());
        assertEquals("14:30:00", stored.get("end_time").getAsString());
        assertEquals("Dentist appointment", stored.get("break_reason").getAsString());
        assertEquals(0, stored.get("is_recurring").getAsInt());
        // The salon was chosen on Home, so the stored break carries no stylist_id.
        assertFalse(stored.has("stylist_id"));

        // Handing the RESULT_OK back makes the list reload, and the new break then appears under
        // its date header.
        back(take, list);
        waitForItems(rows(list), 2);
        assertEquals("Dentist appointment", text(row(list, 1), R.id.txtBreakReason));
        // The stored 14:30:00 is shown as 02:30 on the 12-hour clock.
        assertEquals("02:30", text(row(list, 1), R.id.txtBreakEndTime));
    }

    @Test
    public void editBreakFromTheListSavesTheNewEndTime() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        int id = seedBreak(null, day, null, "12:00:00", "13:00:00", "Going out for lunch", 0);
        ActivityController<StylistBreakListActivity> list = breakList(home());
        // Position 1 holds the seeded break, because position 0 is its date header.
        row(list, 1).findViewById(R.id.btnActionEdit).performClick();
        ActivityController<EditBreakActivity> edit = openNext(list);

        assertEquals(day.format(SHOWN), text(edit.get(), R.id.txtStartDate));
        // The edit screen fills in the stored values: 12:00:00 as "12:00 PM" and 13:00:00 as
        // "01:00 PM".
        assertEquals("12:00 PM", text(edit.get(), R.id.txtStartTime));
        assertEquals("01:00 PM", text(edit.get(), R.id.txtEndTime));
        assertEquals("Going out for lunch", text(edit.get(), R.id.txtReason));
        // 13:30 is stored as 13:30:00 and later shown in the list as 01:30.
        pickTime(edit.get(), R.id.txtEndTime, 13, 30);
        click(edit.get(), R.id.btnDone);

        assertEquals("Break updated successfully", dialogMessage(edit.get(), "success_dialog"));
        // Pressing OK on the success dialog is what finishes the screen with RESULT_OK.
        pressOk(edit.get(), "success_dialog");
        assertTrue(edit.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit.get()).getResultCode());
        assertEquals("13:30:00", server.store().get("breaks", id).get("end_time").getAsString());
        back(edit, list);
        waitUntil(() -> "01:30".equals(text(row(list, 1), R.id.txtBreakEndTime)));
    }

    @Test
    public void deleteBreakFromTheListRemovesIt() {
        seedMerchant("ada@shop.test", 6);
        seedBreak(null, nextOpenDay(), null, "12:00:00", "13:00:00", "Going out for lunch", 0);
        ActivityController<StylistBreakListActivity> list = breakList(home());
        row(list, 1).findViewById(R.id.btnActionDelete).performClick();

        // The delete confirmation is a framework android.app.AlertDialog, which ShadowAlertDialog
        // tracks; the booking question in askDialog is an appcompat one.
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this break?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The empty-list label appears once the reload after deletion finds no breaks.
        waitUntil(() -> list.get().findViewById(R.id.txtNoBreaksFound).getVisibility() == View.VISIBLE);
        assertTrue(server.store().where("breaks", "merchant_id", merchantId).isEmpty());
        click(list.get(), R.id.layoutBack);
        // Leaving by the back arrow after a change reports RESULT_OK to Home.
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());
    }

    @Test
    public void editBreakFromHomesDayList() {
        seedMerchant("ada@shop.test", 6);
        // These tests use today's date, so the salon is opened on Sundays to keep the test valid
        // on any weekday.
        openOnSundays();
        // a weekly break that began a week ago comes back today
        int id = seedBreak(null, LocalDate.now().minusWeeks(1), null, "16:00:00", "17:00:00", "Going out for lunch", 2);
        ActivityController<DashboardActivity> dashboard = home();
        tapDate(dashboard.get(), LocalDate.now());
        // The day list fills in after a server reply; taskRow stays null until position 0 is
        // bound.
        waitUntil(() -> taskRow(dashboard.get(), 0) != null);
        View row = taskRow(dashboard.get(), 0);
        assertEquals("Going out for lunch", text(row, R.id.txtBreakReason));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnActionEdit).getVisibility());
        row.findViewById(R.id.btnActionEdit).performClick();
        ActivityController<EditBreakActivity> edit = openNext(dashboard);

        assertEquals("04:00 PM", text(edit.get(), R.id.txtStartTime));
        click(edit.get(), R.id.txtReason);
        chooseReasonInDialog(2);
        click(edit.get(), R.id.btnDone);
        assertEquals("Break updated successfully", dialogMessage(edit.get(), "success_dialog"));
        pressOk(edit.get(), "success_dialog");

        assertEquals("Out for a short break", server.store().get("breaks", id).get("break_reason").getAsString());
        // Changing only the reason leaves the weekly repeat as it was.
        assertEquals(2, server.store().get("breaks", id).get("is_recurring").getAsInt());
        back(edit, dashboard);
        // RESULT_OK under request 235 reloads the calendar and, with it, the chosen day
        waitUntil(() -> "Out for a short break".equals(text(taskRow(dashboard.get(), 0), R.id.txtBreakReason)));
    }

    @Test
    public void deleteBreakFromHomesDayList() {
        seedMerchant("ada@shop.test", 6);
        openOnSundays();
        seedBreak(null, LocalDate.now(), null, "16:00:00", "17:00:00", "Going out for lunch", 0);
        DashboardActivity dashboard = home().get();
        tapDate(dashboard, LocalDate.now());
        waitUntil(() -> taskRow(dashboard, 0) != null);
        taskRow(dashboard, 0).findViewById(R.id.btnActionDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After deleting from Home, a success dialog tagged "success" appears rather than
        // "success_dialog".
        assertEquals("Break was deleted successfully.", dialogMessage(dashboard, "success"));
        assertEquals(0, ((RecyclerView) dashboard.findViewById(R.id.rvTasks)).getAdapter().getItemCount());
        assertTrue(server.store().where("breaks", "merchant_id", merchantId).isEmpty());
    }

    // ---- the rules they rest on ----

    @Test
    public void aBreakOverBookingsAsksFirstAndYesCancelsThem() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        // A 12:00 to 12:30 booking lies inside the 11:30 to 13:00 break, which triggers the
        // question.
        int booking = seedAppointment(day, "12:00:00", "12:30:00");
        TakeABreakActivity take = takeABreakScreen(home());
        pickDate(take, R.id.txtStartDate, day);
        setTimes(take, 11, 30, 13, 0);
        click(take, R.id.btnDone);

        AlertDialog oops = askDialog();
        assertEquals("Oops!", ((TextView) oops.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(message(oops).startsWith("You have 1 booked appointment(s) during this break."));
        // The negative button drops the save: the screen stays open and no break is stored.
        oops.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(take.isFinishing());
        assertTrue(server.store().where("breaks", "merchant_id", merchantId).isEmpty());

        // Done asks again. This time the positive button saves the break and marks the booking
        // cancelled.
        click(take, R.id.btnDone);
        askDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(take::isFinishing);
        assertEquals("11:30:00", onlyBreak().get("start_time").getAsString());
        assertEquals("cancelled", server.store().get("appointments", booking).get("task_status").getAsString());
    }

    @Test
    public void editingABreakOverABookingAsksTooAndYesSavesIt() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        // The 09:00 to 10:00 break does not overlap the booking; moving it to 11:00 to 13:00
        // covers the 12:00 booking.
        int id = seedBreak(null, day, null, "09:00:00", "10:00:00", "Going out for lunch", 0);
        int booking = seedAppointment(day, "12:00:00", "12:30:00");
        ActivityController<StylistBreakListActivity> list = breakList(home());
        row(list, 1).findViewById(R.id.btnActionEdit).performClick();
        EditBreakActivity edit = this.<EditBreakActivity>openNext(list).get();
        setTimes(edit, 11, 0, 13, 0);
        click(edit, R.id.btnDone);

        AlertDialog ask = askDialog();
        assertTrue(message(ask).startsWith("You have 1 booked appointment(s) during this break."));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Break updated successfully", dialogMessage(edit, "success_dialog"));
        assertEquals("11:00:00", server.store().get("breaks", id).get("start_time").getAsString());
        assertEquals("cancelled", server.store().get("appointments", booking).get("task_status").getAsString());
    }

    @Test
    public void timesMustEndAfterTheStartAndStayInsideTheShopHours() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        TakeABreakActivity take = takeABreakScreen(home());
        pickDate(take, R.id.txtStartDate, day);

        // An end before the start is refused both in an error dialog and as an error on the end
        // field.
        setTimes(take, 15, 0, 14, 0);
        click(take, R.id.btnDone);
        assertEquals("End Time should be greater than Start Time", dialogMessage(take, "error"));
        assertEquals("End Time should be greater than Start Time", ((TextView) take.findViewById(R.id.txtEndTime)).getError().toString());
        pressOk(take, "error");

        // 08:30 is before the 09:00 AM opening, so the start-time check fails and names the picked
        // day.
        setTimes(take, 8, 30, 10, 0);
        click(take, R.id.btnDone);
        assertEquals("Start time should be more than or equal to 09:00 AM on " + day.format(SHOWN), dialogMessage(take, "error"));
        pressOk(take, "error");

        // 18:15 is after the 06:00 PM close; the start of 17:00 passes, so only the end-time
        // message appears.
        setTimes(take, 17, 0, 18, 15);
        click(take, R.id.btnDone);
        assertEquals("End time should be less than or equal to 06:00 PM on " + day.format(SHOWN), dialogMessage(take, "error"));
        pressOk(take, "error");

        // None of the three refusals finished the screen or stored anything.
        assertFalse(take.isFinishing());
        assertTrue(server.store().where("breaks", "merchant_id", merchantId).isEmpty());
    }

    @Test
    public void closedDaysAndEmptyCustomReasonsAreRefusedAndTheCounterFollowsTheText() {
        seedMerchant("ada@shop.test", 6);
        // TemporalAdjusters.next gives the Sunday strictly after today, so the date is never
        // today.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY));
        TakeABreakActivity take = takeABreakScreen(home());
        String shownBefore = text(take, R.id.txtStartDate);
        pickDate(take, R.id.txtStartDate, sunday);
        assertEquals("Shop is closed on " + sunday.format(SHOWN), dialogMessage(take, "error"));
        // A refused date leaves the field showing whatever it held before.
        assertEquals(shownBefore, text(take, R.id.txtStartDate));
        pressOk(take, "error");

        pickDate(take, R.id.txtStartDate, nextOpenDay());
        chooseReason(take, 3);
        // Three spaces count toward the counter (160 - 3 = 157), yet Done still treats the reason
        // as empty.
        type(take, R.id.edtCustomReason, "   ");
        assertEquals("157 Characters", text(take, R.id.txtCharCount));
        click(take, R.id.btnDone);
        assertEquals("Reason is required", ((EditText) take.findViewById(R.id.edtCustomReason)).getError().toString());
        // new String(new char[170]) holds 170 NUL characters; the replace turns them into 170 x's,
        // and 160 - 170 gives -10.
        type(take, R.id.edtCustomReason, new String(new char[170]).replace('\0', 'x'));
        assertEquals("-10 Characters", text(take, R.id.txtCharCount));
        // No "loading" fragment shows that no save request was started.
        assertNull(take.getSupportFragmentManager().findFragmentByTag("loading"));
        assertTrue(server.store().where("breaks", "merchant_id", merchantId).isEmpty());
    }

    @Test
    public void aBreakOfSeveralDaysKeepsItsRangeAndTheCalendarMarksItsDays() {
        seedMerchant("ada@shop.test", 6);
        // A day in the next month, so the calendar has to be swiped before its marks can be
        // checked.
        LocalDate from = firstOpenDayOfNextMonth();
        ActivityController<DashboardActivity> dashboard = home();
        ActivityController<StylistBreakListActivity> list = breakList(dashboard);
        click(list.get(), R.id.btnTakeABreak);
        ActivityController<TakeABreakActivity> take = openNext(list);

        // The multi-day switch shows the end date and hides the times as INVISIBLE, which keeps
        // their space. It also removes the repeat option as GONE.
        click(take.get(), R.id.switchMultipleDays);
        assertEquals(View.VISIBLE, take.get().findViewById(R.id.layoutEndDate).getVisibility());
        assertEquals(View.INVISIBLE, take.get().findViewById(R.id.layoutStartEndTime).getVisibility());
        assertEquals(View.GONE, take.get().findViewById(R.id.layoutRecurring).getVisibility());
        pickDate(take.get(), R.id.txtStartDate, from);
        pickDate(take.get(), R.id.txtEndDate, from.plusDays(2));
        click(take.get(), R.id.btnDone);

        waitUntil(take.get()::isFinishing);
        JsonObject stored = onlyBreak();
        assertEquals(1, stored.get("for_multiple_days").getAsInt());
        assertEquals(from.plusDays(2).toString(), stored.get("to_date").getAsString());
        // A break over several days is stored by date range only, without times.
        assertFalse(stored.has("start_time"));

        back(take, list);
        waitForItems(rows(list), 2);
        // The row text begins with "On", followed by the first four characters of the header, the
        // two-digit day and its suffix.
        assertTrue(text(row(list, 1), R.id.txtBreakDate).startsWith("On " + header(from).substring(0, 4) + " "));
        click(list.get(), R.id.layoutBack);
        // The back arrow has already finished the list, so back can hand its result to Home.
        back(list, dashboard);
        showNextMonth(dashboard.get());
        // Polls until the calendar has marked the first day after the swipe. The middle day must
        // be marked too, and a day a week later must not be.
        waitUntil(() -> teaCup(dashboard.get(), from));
        assertTrue(teaCup(dashboard.get(), from.plusDays(1)));
        assertFalse(teaCup(dashboard.get(), from.plusDays(7)));
    }

    @Test
    public void aWeeklyBreakComesBackOnTheSameWeekdayOnly() {
        seedMerchant("ada@shop.test", 6);
        LocalDate day = nextOpenDay();
        TakeABreakActivity take = takeABreakScreen(home());
        pickDate(take, R.id.txtStartDate, day);
        setTimes(take, 10, 0, 10, 30);
        // Tapping the repeat row reveals the radio group of repeat kinds.
        click(take, R.id.layoutRecurring);
        assertEquals(View.VISIBLE, take.findViewById(R.id.rgRecurringType).getVisibility());
        take.findViewById(R.id.weeklyRbtn).performClick();
        click(take, R.id.btnDone);

        waitUntil(take::isFinishing);
        assertEquals(2, onlyBreak().get("is_recurring").getAsInt());
        // Asks the server for the salon's day list: three weeks on, on the same weekday, holds the
        // break, and the day after holds nothing.
        assertEquals(1, itemsOnDay(take, day.plusWeeks(3)));
        assertEquals(0, itemsOnDay(take, day.plusDays(1)));
    }

    @Test
    public void aWeeklyBreakThatBeganLastWeekCanBeEditedAndStaysWeekly() {
        seedMerchant("ada@shop.test", 6);
        // The first date lies in the past, yet the weekly repeat keeps the edit button visible,
        // unlike the one-off past break in the first test.
        int id = seedBreak(null, nextOpenDay().minusWeeks(1), null, "12:00:00", "13:00:00", "Going out for lunch", 2);
        ActivityController<StylistBreakListActivity> list = breakList(home());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btnActionEdit).getVisibility());
        row(list, 1).findViewById(R.id.btnActionEdit).performClick();
        EditBreakActivity edit = this.<EditBreakActivity>openNext(list).get();
        pickTime(edit, R.id.txtEndTime, 13, 15);
        click(edit, R.id.btnDone);

        assertEquals("Break updated successfully", dialogMessage(edit, "success_dialog"));
        assertEquals("13:15:00", server.store().get("breaks", id).get("end_time").getAsString());
        assertEquals(2, server.store().get("breaks", id).get("is_recurring").getAsInt());
    }

    @Test
    public void aStylistsBreakIsTakenForThatStylist() {
        seedMerchant("ada@shop.test", 6);
        int stylist = seedStylist(merchantId, "Bea", "Moss");
        LocalDate day = nextOpenDay();
        ActivityController<DashboardActivity> dashboard = home();
        // Choosing the stylist on Home makes the list and take screens title themselves with that
        // name and save breaks for that stylist.
        chooseOnDashboard(dashboard.get(), "Bea Moss");
        ActivityController<StylistBreakListActivity> list = breakList(dashboard);
        assertEquals("Bea Moss Break Time", text(list.get(), R.id.txtToolbarTitle));
        click(list.get(), R.id.btnTakeABreak);
        ActivityController<TakeABreakActivity> take = openNext(list);
        assertEquals("Bea Moss Break Time", text(take.get(), R.id.txtToolbarTitle));
        pickDate(take.get(), R.id.txtStartDate, day);
        setTimes(take.get(), 10, 0, 11, 0);
        click(take.get(), R.id.btnDone);

        waitUntil(take.get()::isFinishing);
        // The stylist chosen on Home is stored on the break.
        assertEquals(stylist, onlyBreak().get("stylist_id").getAsInt());
        back(take, list);
        waitForItems(rows(list), 2);
    }

    // ---- helpers ----

    /** The merchant logs in from the app's start and lands on Home. */
    private ActivityController<DashboardActivity> home() {
        // Signs in with the seeded merchant's e-mail and password, and registers the screen for
        // teardown.
        ActivityController<DashboardActivity> dashboard = signInFromStart("ada@shop.test", "secret1", DashboardActivity.class);
        screens.add(dashboard);
        waitForReply(dashboard.get());
        return dashboard;
    }

    /** Home's take-break icon opens the break list of the salon or stylist chosen there. */
    private ActivityController<StylistBreakListActivity> breakList(ActivityController<DashboardActivity> dashboard) {
        // The list screen is started by this click, and openNext builds it with the intent Home
        // sent.
        click(dashboard.get(), R.id.imgTakeBreak);
        ActivityController<StylistBreakListActivity> list = openNext(dashboard);
        // The adapter is set only after the break data has loaded, so the test waits for it before
        // reading any rows.
        waitUntil(() -> rows(list).getAdapter() != null);
        return list;
    }

    /**
     * Goes from Home through the break list to the take-a-break screen and returns only that
     * screen.
     */
    private TakeABreakActivity takeABreakScreen(ActivityController<DashboardActivity> dashboard) {
        ActivityController<StylistBreakListActivity> list = breakList(dashboard);
        click(list.get(), R.id.btnTakeABreak);
        return this.<TakeABreakActivity>openNext(list).get();
    }

    /** Starts, as Android would, the screen the opener asked for; the opener pauses beneath it. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> openNext(ActivityController<? extends Activity> opener) {
        // Takes the intent the opener most recently started.
        Intent intent = nextStarted(opener.get());
        // The opener is paused before the new screen is set up, matching the order Android uses
        // when one activity covers another.
        opener.pause();
        try {
            // The class comes from the intent's component name, so the returned controller's type
            // depends on the caller naming T to match.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            // Added so closeScreens tears it down if the test never calls back on it.
            screens.add(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of being passed on as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The finished screen hands its result to its opener, which comes back to the front. */
    private void back(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> opener) {
        Activity finished = screen.get();
        // Only a screen that has called finish may be handed back.
        assertTrue(finished.isFinishing());
        screen.pause();
        // Delivers the result code and data to the opener as Android would, matched by the intent
        // that started the finished screen.
        shadowOf(opener.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Resuming after the result arrives lets the opener react to the result before it is shown
        // again.
        opener.resume();
        screen.stop().destroy();
        screens.remove(screen);
        // Runs work posted to the main looper, such as reloads the result started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many appointments and breaks the day list of the salon holds for the date. */
    private static int itemsOnDay(BaseActivity screen, LocalDate date) {
        // Calls the day-list API directly with the screen's token and ids, passing an error
        // callback that ignores errors, and waits for the reply JSON.
        JSONObject day = call(reply -> BrareTroApi.getInstance().getAllTaskForDateSelected(screen,
                screen.getUser_2().getApiToken(), screen.getUser_2().getId().toString(), screen.getMerchantProfile().getId().toString(),
                date.toString(), "merchant", "0", screen.getMerchantProfile().getId(), reply, error -> { }));
        // Counts the entries of the day's task array, which holds both appointments and breaks.
        return day.optJSONArray("calender_task_details").length();
    }

    /** Taps the salon name and picks the entry of that name from the drop-down. */
    private void chooseOnDashboard(DashboardActivity dashboard, String name) {
        click(dashboard, R.id.salonNameTextview);
        RecyclerView entries = dashboard.findViewById(R.id.rvSalonList);
        // Only entries laid out by the drop-down are searched; if none matches the name, the test
        // fails.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (name.equals(text(entry, R.id.txtName))) {
                entry.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Swipes Home's calendar on to the next month. */
    private static void showNextMonth(DashboardActivity dashboard) {
        CaldroidFragment calendar = homeCalendar(dashboard);
        // the calendar drops a month change that comes within 600 ms of the last one
        try {
            // Sleeping 650 ms leaves a margin of 50 ms over that window.
            Thread.sleep(650);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Moving the pager one page forward shows the next month.
        calendar.getDateViewPager().setCurrentItem(calendar.getDateViewPager().getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View taskRow(DashboardActivity dashboard, int position) {
        // Returns null while no holder is bound at the position, which lets callers wait on it.
        RecyclerView.ViewHolder holder = ((RecyclerView) dashboard.findViewById(R.id.rvTasks)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Picks the start time, then the end time (picking a start moves the end to it). */
    private static void setTimes(Activity screen, int startHour, int startMinute, int endHour, int endMinute) {
        pickTime(screen, R.id.txtStartTime, startHour, startMinute);
        pickTime(screen, R.id.txtEndTime, endHour, endMinute);
    }

    /** Opens the reason list and picks the entry at the index (3 is "Custom"). */
    private static void chooseReason(Activity screen, int index) {
        // The reason list opens as a dialog, which chooseReasonInDialog then reads as the latest
        // dialog.
        click(screen, R.id.txtReason);
        chooseReasonInDialog(index);
    }

    private static void chooseReasonInDialog(int index) {
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the entry with a null view, using the index as both position and id.
        reasons.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog askDialog() {
        // The question may show only after the click's work has run, so the test polls until an
        // appcompat dialog is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the body text of the dialog from the framework message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static RecyclerView rows(ActivityController<StylistBreakListActivity> list) {
        return list.get().findViewById(R.id.rvStylistBreaks);
    }

    private static View row(ActivityController<StylistBreakListActivity> list, int position) {
        // Works only for positions the RecyclerView has laid out; otherwise there is no holder to
        // read.
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A list header as the app writes it, e.g. "17th Dec, 2026". */
    private static String header(LocalDate date) {
        int day = date.getDayOfMonth();
        // Days 11 to 13 always take "th"; otherwise the last digit decides, so day 22 gives "nd"
        // and day 12 gives "th".
        String suffix = day >= 11 && day <= 13 ? "th" : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
        return date.format(DateTimeFormatter.ofPattern("dd", Locale.ENGLISH)) + suffix
                + date.format(DateTimeFormatter.ofPattern(" MMM, yyyy", Locale.ENGLISH));
    }

    private JsonObject onlyBreak() {
        // Asserting exactly one break also catches a save that ran twice.
        List<JsonObject> breaks = server.store().where("breaks", "merchant_id", merchantId);
        assertEquals(1, breaks.size());
        return breaks.get(0);
    }

    /** An upcoming appointment of a stylist Cy Vale, with no service or client. */
    private int seedAppointment(LocalDate date, String start, String end) {
        // Each call seeds a new stylist for the booking, so the appointment never belongs to the
        // salon itself.
        return seedAppointment(seedStylist(merchantId, "Cy", "Vale"), null, null, false, date, start, end, "upcoming", null, null)
                .get("id").getAsInt();
    }

    /** The first day after today on which the salon opens (it closes on Sundays). */
    private static LocalDate nextOpenDay() {
        return openAfter(LocalDate.now());
    }

    private static LocalDate firstOpenDayOfNextMonth() {
        // The day before the 1st of next month is this month's last day, so the first open day
        // after it falls in next month.
        return openAfter(LocalDate.now().withDayOfMonth(1).plusMonths(1).minusDays(1));
    }
}
