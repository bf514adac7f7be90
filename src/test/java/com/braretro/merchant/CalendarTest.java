/*
 * Drives the merchant dashboard in Robolectric UI tests. Each test seeds its data through
 * dashboard(), signs in, and then waits with await() on the main looper until the month calendar
 * shows that data before it asserts anything. The helpers read calendar cells, tap days and read
 * the revenue slider, and they share the ann, cut and sam ids that dashboard() sets. The
 * phone-calendar tests register the in-memory PhoneCalendar provider before signing in, then
 * compare its events table with what the sync button wrote. Every date is derived from TODAY, so
 * some expected values depend on where today falls in its month and year.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.fragments.AccountFragment;
import com.braretro.merchant.fragments.HomeCalendarFragment;
import com.braretro.merchant.fragments.ManageBookingFragment;
import com.braretro.merchant.fragments.MerchantCRMFragment;
import com.braretro.merchant.fragments.ServiceFragment;
import com.braretro.merchant.fragments.YearlyCalendarFragment;
import com.braretro.merchant.custom_year_view.CustomYearView;
import com.braretro.merchant.infographicslider.InfographicAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.NotificationHandlers;

/**
 * The dashboard's tabs and salon/stylist switch, the Home month calendar with its revenue slider,
 * one day's list and its sync to the phone calendar.
 */
public class CalendarTest extends AppTestBase {

    /**
     * Computed once when the class loads, so every test in a run measures its dates from the same
     * day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The week-ago appointment is left out of the weekly revenue, but it counts toward the monthly
     * and year-to-date totals when it shares TODAY's month or year. openDay skips this day so a
     * chosen day never collides with that appointment.
     */
    private static final LocalDate WEEK_AGO = TODAY.minusWeeks(1);

    /**
     * Ids returned by the seeders in dashboard(). They are assigned before seeds.run(), so
     * appointment() can use cut and sam inside a test's seeding lambda.
     */
    private int ann;
    private int cut;
    private int sam;

    /** The step-6 merchant with stylist Ann Lee, service Cut and client Sam Lee; seeds more before signing in. */
    private DashboardActivity dashboard(Runnable seeds) {
        seedMerchant("ada@shop.test", 6);
        ann = seedStylist(merchantId, "Ann", "Lee");
        cut = seedService(merchantId, "Cut", 30, "40.00", true, null);
        sam = seedClient("Sam", "Lee", null);
        // Runs the test's own seeds after the base records exist, so they can refer to ann, cut
        // and sam. It runs before sign-in, so the first calendar load already includes them.
        seeds.run();
        return signInToDashboard("ada@shop.test");
    }

    private JsonObject appointment(int stylist, LocalDate date, String start, String status, String cost) {
        // Every booking lasts one hour. The two-digit hour is bumped and the rest is kept, so
        // "09:00:00" becomes "10:00:00".
        String end = String.format(Locale.ROOT, "%02d", Integer.parseInt(start.substring(0, 2)) + 1) + start.substring(2);
        return seedAppointment(stylist, cut, sam, false, date, start, end, status, null, cost);
    }

    /** A day of this month, from the given day on, that is not a Sunday, today or a week ago. */
    private static LocalDate openDay(int from) {
        // from must be a valid day of this month. Only days 1, 10 and 20 are passed here.
        LocalDate day = TODAY.withDayOfMonth(from);
        // At most two days are skipped in a row, because TODAY and WEEK_AGO are seven days apart
        // and so are Sundays. For example, if the 1st is a Sunday and TODAY is the 2nd, openDay(1)
        // returns the 3rd. Starting from 20, the result therefore stays within this month.
        while (day.equals(TODAY) || day.equals(WEEK_AGO) || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** Idles the main looper, letting its clock run on (animations, frames), until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // There are at most 200 rounds, each running 50 ms of looper time. That gives 10 s of
        // simulated time, and the short real sleep lets work on other threads progress between
        // idles.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt during the wait becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The check is repeated after the loop, so a condition that never held fails here instead
        // of passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The appointment count a cell shows ("" for none). */
    private static String count(DashboardActivity activity, LocalDate date) {
        TextView count = dayCell(activity, date).findViewById(R.id.txtAppointmentCount);
        // A hidden counter is read as an empty string. An empty result therefore means either no
        // bookings or a cell that shows no count, such as a closed day.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** Taps the date in the month calendar and waits for the day's list the stand-in answers. */
    private static RecyclerView tapDay(DashboardActivity activity, LocalDate date) {
        RecyclerView rows = activity.findViewById(R.id.rvTasks);
        // The list gets a new adapter when a day's bookings arrive, so the identity check against
        // the old adapter detects the reload. Tapping the day already selected installs no new
        // adapter, and this wait would then time out.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        tapDate(activity, date);
        await(() -> rows.getAdapter() != before);
        // Measuring and laying out at a fixed phone size makes the RecyclerView bind its rows.
        // Without this, there would be no child views to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** Shows the slider page (as its strip does) and returns the amount it counts up to. */
    private static String revenue(DashboardActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.infographicsliderViewPager);
        pager.setCurrentItem(page);
        // Waits 1.6 s of looper time so the amount has finished counting up and shows its final
        // value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Reads the view of the page's fragment, not of the pager's current child. This assumes
        // the pager's adapter is an InfographicAdapter.
        View shown = ((InfographicAdapter) pager.getAdapter()).getItem(page).getView();
        return text(shown, R.id.txtRevenueLabel) + " " + text(shown, R.id.txtAmount);
    }

    @Test
    public void tabsOpenTheirScreensAndHomeComesBackWithItsCalendar() {
        LocalDate day = openDay(1);
        DashboardActivity activity = dashboard(() -> appointment(ann, day, "10:00:00", "no_show", "40.00"));
        // A count of "1" on the seeded day shows that the first calendar load has finished before
        // the tabs are switched.
        await(() -> count(activity, day).equals("1"));
        TextView header = activity.findViewById(R.id.salonNameTextview);

        // Tabs 1 to 4 are expected in this order, and each one replaces the header text with its
        // own title.
        assertTrue(openTab(activity, 1) instanceof ServiceFragment);
        assertEquals("Service", header.getText().toString());
        assertTrue(openTab(activity, 2) instanceof ManageBookingFragment);
        assertEquals("Bookings", header.getText().toString());
        assertTrue(openTab(activity, 3) instanceof MerchantCRMFragment);
        assertEquals("Merchant CRM", header.getText().toString());
        assertTrue(openTab(activity, 4) instanceof AccountFragment);
        assertEquals("Account", header.getText().toString());

        // Returning to tab 0 restores the salon name in the header, and the calendar has to load
        // again, which the wait below confirms.
        assertTrue(openTab(activity, 0) instanceof HomeCalendarFragment);
        assertEquals("Ada's Salon", header.getText().toString());
        await(() -> count(activity, day).equals("1"));
    }

    @Test
    public void choosingAStylistInTheDropDownReloadsTheCalendarForThatStylist() {
        LocalDate day = openDay(1);
        // The two days never coincide: openDay(1) lands on day 1 to 3 and openDay(10) on day 10 or
        // later.
        LocalDate other = openDay(10);
        // A one-element array lets the lambda store Bo's id, because a local variable captured by
        // a lambda must be effectively final.
        int[] bo = new int[1];
        DashboardActivity activity = dashboard(() -> {
            bo[0] = seedStylist(merchantId, "Bo", "Chan");
            appointment(ann, day, "10:00:00", "no_show", "40.00");
            appointment(ann, day, "11:00:00", "no_show", "40.00");
            appointment(bo[0], day, "12:00:00", "no_show", "40.00");
            appointment(bo[0], other, "12:00:00", "no_show", "40.00");
        });
        // The salon view totals every stylist. The first day shows 3 (two for Ann and one for Bo),
        // and the other day shows 1.
        await(() -> count(activity, day).equals("3") && count(activity, other).equals("1"));

        assertEquals("Ada's Salon", text(activity, R.id.salonNameTextview));
        click(activity, R.id.salonNameTextview);
        // The list is expected to hold the salon row plus one row for each of the two stylists,
        // with the salon row first and marked as selected.
        await(() -> activity.findViewById(R.id.rvSalonList) != null
                && ((RecyclerView) activity.findViewById(R.id.rvSalonList)).getChildCount() == 3);
        RecyclerView list = activity.findViewById(R.id.rvSalonList);
        assertEquals("Ada's Salon", text(list.getChildAt(0), R.id.txtName));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgSelected).getVisibility());
        assertEquals("Ann Lee", text(list.getChildAt(1), R.id.txtName));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgSelected).getVisibility());
        assertEquals("Bo Chan", text(list.getChildAt(2), R.id.txtName));

        // Choosing Bo leaves only his bookings. The first day drops from 3 to 1, while the other
        // day stays at 1 because that booking was already his.
        list.getChildAt(2).performClick();
        await(() -> count(activity, day).equals("1"));
        assertEquals("1", count(activity, other));
        assertEquals("Bo Chan", text(activity, R.id.salonNameTextview));
        // After a choice is made, the salon list fragment is removed from its container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.salonListFragmentContainer));

        RecyclerView rows = tapDay(activity, day);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("12:00", rowText(rows, 0, R.id.txtAppointmentStartTime));
        // When a single stylist's calendar is shown, the stylist name column is hidden but still
        // takes up its space.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.txtStylistName).getVisibility());
    }

    @Test
    public void monthCalendarShowsTheStandInsCountsClosedDaysRevenueAndBadges() {
        LocalDate twoBooked = openDay(1);
        LocalDate breakAllDay = openDay(10);
        LocalDate lunchBreak = openDay(20);
        // The first Sunday of the month. Sundays are closed unless openOnSundays() is seeded.
        LocalDate sunday = TODAY.withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        DashboardActivity activity = dashboard(() -> {
            appointment(ann, twoBooked, "10:00:00", "no_show", "40.00");
            appointment(ann, twoBooked, "11:00:00", "no_show", "40.00");
            // The cancelled booking is not counted, so this day reads "2" and not "3".
            appointment(ann, twoBooked, "12:00:00", "cancelled", "40.00");
            // A break covering 09:00 to 18:00 marks the day with the tea cup. The one-hour lunch
            // break below does not, and that day still shows its single booking.
            seedBreak(null, breakAllDay, null, "09:00:00", "18:00:00", "Training", 0);
            seedBreak(null, lunchBreak, null, "12:00:00", "13:00:00", "Lunch", 0);
            appointment(ann, lunchBreak, "10:00:00", "no_show", "40.00");
            appointment(ann, TODAY, "10:00:00", "completed", "40.00");
            appointment(ann, TODAY, "11:00:00", "cancelled", "500.00");
            appointment(ann, WEEK_AGO, "10:00:00", "completed", "7.00");
            // Last year's bookings fall outside every revenue window.
            appointment(ann, TODAY.minusYears(1), "10:00:00", "completed", "1000.00");
            appointment(ann, TODAY.minusYears(1), "12:00:00", "upcoming", "40.00");
            NotificationHandlers.notify(server.store(), merchantUserId, "2", "New booking with Sam Lee", null);
            seedMessage(900, merchantUserId, null, "Hi");
        });
        await(() -> count(activity, twoBooked).equals("2"));

        assertTrue(teaCup(activity, breakAllDay));
        assertEquals("1", count(activity, lunchBreak));
        assertFalse(teaCup(activity, lunchBreak));
        assertTrue(teaCup(activity, sunday));
        assertEquals("", count(activity, sunday));

        boolean sameMonth = WEEK_AGO.getMonth() == TODAY.getMonth();
        boolean sameYear = WEEK_AGO.getYear() == TODAY.getYear();
        // Only completed bookings add to revenue. Today gives 40.00, because the cancelled 500.00
        // is excluded. Weekly is also 40.00, because the 7.00 from exactly a week ago falls
        // outside the week. The no_show bookings at 40.00 never count.
        assertEquals("Today's Revenue 40.00", revenue(activity, 0));
        assertEquals("Weekly Revenue 40.00", revenue(activity, 1));
        // Monthly is 40.00 + 7.00 = 47.00 when the week-ago day is in this month. In the first
        // week of a month it falls in the previous month, so only 40.00 is left. The year-to-date
        // total follows the same rule with years.
        assertEquals("Monthly Revenue " + (sameMonth ? "47.00" : "40.00"), revenue(activity, 2));
        assertEquals("Year To Date Revenue " + (sameYear ? "47.00" : "40.00"), revenue(activity, 3));

        assertEquals("1", text(activity, R.id.txtPendingTaskCount));
        // The notification and the message seeded above each give a badge count of 1.
        assertEquals("1", text(activity, R.id.txtNotificationCount));
        assertEquals("1", text(activity, R.id.txtCrmMessageCount));
    }

    @Test
    public void swipingToTheNextMonthAsksForThatMonthAndTheDateButtonComesBack() {
        LocalDate next = TODAY.plusMonths(1).withDayOfMonth(1);
        // A Sunday would be closed and show no count, so the following Monday is booked instead.
        LocalDate booked = next.getDayOfWeek() == DayOfWeek.SUNDAY ? next.plusDays(1) : next;
        DashboardActivity activity = dashboard(() -> appointment(ann, booked, "10:00:00", "upcoming", "40.00"));
        TextView currentDate = activity.findViewById(R.id.txtCurrentDate);
        await(() -> homeCalendar(activity).getMonth() == TODAY.getMonthValue());
        // The button that jumps back to today can only be clicked when another month is shown.
        assertFalse(currentDate.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = homeCalendar(activity).getDateViewPager();
        // Moving the pager one page forward shows the next month. The test waits until that month
        // is shown and its count has loaded.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        await(() -> homeCalendar(activity).getMonth() == booked.getMonthValue() && count(activity, booked).equals("1"));
        assertEquals(booked.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + booked.getYear(),
                text(activity, R.id.monthTextview));
        assertTrue(currentDate.isClickable());

        click(activity, R.id.txtCurrentDate);
        await(() -> homeCalendar(activity).getMonth() == TODAY.getMonthValue());
        // The year check matters when next month falls in the following year, for example December
        // to January.
        assertEquals(TODAY.getYear(), homeCalendar(activity).getYear());
    }

    @Test
    public void tappingADayListsItsAppointmentsAndBreaksAndADayWithNoneSaysSo() {
        // The 1st of the month, or the 2nd when today is the 1st. Nothing is booked on that day.
        LocalDate empty = TODAY.getDayOfMonth() == 1 ? TODAY.plusDays(1) : TODAY.withDayOfMonth(1);
        DashboardActivity activity = dashboard(() -> {
            // Opening on Sundays keeps TODAY bookable whatever weekday it falls on.
            openOnSundays();
            appointment(ann, TODAY, "09:00:00", "upcoming", "40.00");
            seedBreak(null, TODAY, null, "12:00:00", "13:00:00", "Lunch", 0);
            // The property is added to the returned appointment record, so this row reads "Card"
            // while the first row, which lacks it, reads "Cash".
            appointment(ann, TODAY, "15:00:00", "completed", "40.00").addProperty("task_payment_type", "1");
        });
        await(() -> !count(activity, TODAY).isEmpty());

        RecyclerView rows = tapDay(activity, TODAY);
        assertEquals("Bookings for", text(activity, R.id.txtBookingForLabel));
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                text(activity, R.id.txtBookingDate));
        assertEquals(View.GONE, activity.findViewById(R.id.animationLayout).getVisibility());
        // Appointments and breaks are merged into one list in start-time order: 09:00, then the
        // lunch break at 12:00, then 15:00.
        assertEquals(3, rows.getAdapter().getItemCount());
        View upcoming = row(rows, 0);
        assertEquals(Arrays.asList("Sam Lee", "for Cut", "Ann Lee", "Cash", "Upcoming", "09:00", "AM", "10:00", "AM"),
                Arrays.asList(text(upcoming, R.id.txtClientName), text(upcoming, R.id.txtServiceName),
                        text(upcoming, R.id.txtStylistName), text(upcoming, R.id.txtPaymentType),
                        text(upcoming, R.id.txtAppointmentStatus), text(upcoming, R.id.txtAppointmentStartTime),
                        text(upcoming, R.id.txtAppointmentStartTimeAMPM), text(upcoming, R.id.txtAppointmentEndTime),
                        text(upcoming, R.id.txtAppointmentEndTimeAMPM)));
        assertEquals("Lunch", rowText(rows, 1, R.id.txtBreakReason));
        assertEquals("12:00", rowText(rows, 1, R.id.txtBreakStartTime));
        assertEquals("Card", rowText(rows, 2, R.id.txtPaymentType));
        assertEquals("Completed", rowText(rows, 2, R.id.txtAppointmentStatus));
        assertTrue(activity.findViewById(R.id.imgSyncCalendar).isClickable());

        GridView grid = monthGrid(activity);
        int today = position(grid, TODAY);
        // Calls the grid directly instead of tapDay(), because tapping the day already selected
        // installs no new adapter and tapDay() would wait for one forever. The second tap hides
        // the list and shows the animation layout.
        grid.performItemClick(dayCell(activity, TODAY), today, grid.getItemIdAtPosition(today));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animationLayout).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());

        rows = tapDay(activity, empty);
        assertEquals("No Bookings for", text(activity, R.id.txtBookingForLabel));
        assertEquals(0, rows.getAdapter().getItemCount());
        // A day with no bookings cannot be synced.
        assertFalse(activity.findViewById(R.id.imgSyncCalendar).isClickable());
    }

    @Test
    public void aDayTakenByABreakOrAClosedDayReadsBreakOfAndCannotBeSynced() {
        LocalDate wholeHours = openDay(1);
        LocalDate severalDays = openDay(10);
        LocalDate sunday = TODAY.withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        DashboardActivity activity = dashboard(() -> {
            // These are three ways a day is taken: a break spanning the working hours, a dated
            // break with no times, and a closed Sunday. The Sunday reads "Break of " even though
            // it has a completed booking.
            seedBreak(null, wholeHours, null, "09:00:00", "18:00:00", "Training", 0);
            seedBreak(null, severalDays, severalDays, null, null, "Holiday", 0);
            appointment(ann, sunday, "10:00:00", "completed", "40.00");
        });
        await(() -> teaCup(activity, wholeHours));

        for (LocalDate day : new LocalDate[]{wholeHours, severalDays, sunday}) {
            RecyclerView rows = tapDay(activity, day);
            // The date is the failure message, so a failing assertion names the day it failed on.
            assertEquals(day.toString(), "Break of ", text(activity, R.id.txtBookingForLabel));
            assertEquals(1, rows.getAdapter().getItemCount());
            assertFalse(activity.findViewById(R.id.imgSyncCalendar).isClickable());
        }
    }

    /** The day numbers the year view draws on a marked (circled) day, in drawing order. */
    private static List<String> circledDays(CustomYearView view) {
        // The width is fixed and the height is left unspecified, so the view measures its full
        // height and draws every month.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Drawing onto a bitmap-backed canvas lets ShadowCanvas record each circle and text call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
            for (int j = 0; j < drawn.getTextHistoryCount(); j++) {
                ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(j);
                // A text counts as circled when it is centred on the circle's x and its baseline
                // lies within the radius of the centre. The x must match exactly, so a day label
                // drawn off-centre would not be collected.
                if (text.x == circle.centerX && Math.abs(text.y - circle.centerY) < circle.radius) {
                    days.add(text.text);
                }
            }
        }
        return days;
    }

    @Test
    public void yearlyCalendarMarksTheYearsBreakDaysWhenShown() {
        // The 1st of January of the current year, so both breaks fall in the year being shown.
        LocalDate january = TODAY.withDayOfYear(1);
        DashboardActivity activity = dashboard(() -> {
            seedBreak(null, january.withDayOfMonth(10), january.withDayOfMonth(12), null, null, "Holiday", 0);
            // A lunch break lasts only part of the day, and the 20th is expected to stay unmarked.
            // Only the 10th to the 12th are circled.
            seedBreak(null, january.withDayOfMonth(20), null, "12:00:00", "13:00:00", "Lunch", 0);
        });

        // Nothing in the app shows it: added over Home the way the dashboard adds its salon list.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.dashboardContainer, new YearlyCalendarFragment(), "yearly_calendar_fragment")
                .addToBackStack(null).commit();
        // Runs the committed transaction so the fragment's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBack).getVisibility());
        CustomYearView year = activity.findViewById(R.id.customYearView);
        // The marks appear only after the year's breaks have loaded, so the test polls by drawing
        // again until a circle is drawn.
        await(() -> !circledDays(year).isEmpty());
        assertEquals(Arrays.asList("10", "11", "12"), circledDays(year));

        // Pops the back-stack entry added above, which removes the yearly view and hides the back
        // button again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBack).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer) instanceof HomeCalendarFragment);
    }

    // ---- the phone calendar ----

    /** The phone's calendar store: a calendars and an events table behind CalendarContract's authority. */
    public static class PhoneCalendar extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which starts empty each time the provider
            // is created.
            db = SQLiteDatabase.create(null);
            // Only the columns these tests write or read exist. An insert or query naming any
            // other column fails.
            db.execSQL("CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY, " + Calendars.VISIBLE + " INTEGER, "
                    + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, " + Calendars.IS_PRIMARY + " INTEGER)");
            db.execSQL("CREATE TABLE events (" + Events._ID + " INTEGER PRIMARY KEY, " + Events.CALENDAR_ID + " INTEGER, "
                    + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, " + Events.TITLE + " TEXT, "
                    + Events.EVENT_LOCATION + " TEXT, " + Events.DESCRIPTION + " TEXT, " + Events.EVENT_TIMEZONE + " TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The last path segment names the table: Calendars.CONTENT_URI ends in "calendars" and
            // Events.CONTENT_URI in "events".
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the uri. A failed insert returns -1, which ends up
            // appended as the id.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getLastPathSegment(), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getLastPathSegment(), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The phone with one writable calendar; returns its resolver. */
    private static ContentResolver phoneWithACalendar() {
        // Registers the provider under the calendar authority that CalendarContract's uris use, so
        // the app's calendar calls reach this table.
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.VISIBLE, 1);
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        calendar.put(Calendars.IS_PRIMARY, 1);
        // The first row in a new table gets _ID 1, which is the calendar id that event() writes.
        resolver.insert(Calendars.CONTENT_URI, calendar);
        return resolver;
    }

    private static long millis(LocalDate date, int hour) {
        // Uses the device's local zone, so the expected values match events written for local
        // wall-clock hours.
        return LocalDateTime.of(date, LocalTime.of(hour, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static void event(ContentResolver resolver, long start, String title, String description) {
        ContentValues event = new ContentValues();
        event.put(Events.CALENDAR_ID, 1);
        event.put(Events.DTSTART, start);
        // Every test event lasts one hour (3,600,000 ms).
        event.put(Events.DTEND, start + 3600000);
        event.put(Events.TITLE, title);
        event.put(Events.DESCRIPTION, description);
        resolver.insert(Events.CONTENT_URI, event);
    }

    /** title | location | start-end, of every event on the phone, by start. */
    private static List<String> events(ContentResolver resolver) {
        List<String> events = new ArrayList<>();
        try (Cursor cursor = resolver.query(Events.CONTENT_URI, new String[]{Events.TITLE, Events.EVENT_LOCATION,
                Events.DTSTART, Events.DTEND}, null, null, Events.DTSTART)) {
            while (cursor.moveToNext()) {
                // A null location is read back as null, so string concatenation turns it into the
                // text "null".
                events.add(cursor.getString(0) + " | " + cursor.getString(1) + " | " + cursor.getLong(2) + "-" + cursor.getLong(3));
            }
        }
        return events;
    }

    private static void grantCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** The message of the alert dialog showing on top. */
    private static String dialogMessage() {
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The last showing alert in the list wins. If none is showing, null is returned.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                message = shadowOf((AlertDialog) dialog).getMessage().toString();
            }
        }
        return message;
    }

    @Test
    public void syncWritesTheDaysUpcomingAppointmentsAsPhoneEventsInPlaceOfTheLastSync() {
        ContentResolver resolver = phoneWithACalendar();
        // Events carrying this description count as earlier syncs. Today's earlier sync at 08:00
        // is expected to be replaced. The one tomorrow is kept, and so is the event with a
        // personal description.
        String marker = "Synced from com.braretro.merchant";
        event(resolver, millis(TODAY, 8), "Old sync", marker);
        event(resolver, millis(TODAY, 7), "Dentist", "my own");
        event(resolver, millis(TODAY.plusDays(1), 8), "Tomorrow's sync", marker);
        grantCalendar();
        DashboardActivity activity = dashboard(() -> {
            openOnSundays();
            // The address written into the events is made of the salon name and this location.
            server.store().get("merchant_profiles", merchantId).addProperty("company_location", "12 Main St");
            appointment(ann, TODAY, "09:00:00", "upcoming", "40.00");
            // Only upcoming and "resheduled" bookings (spelled as stored) are expected on the
            // phone. The completed and cancelled ones are left out.
            appointment(ann, TODAY, "11:00:00", "resheduled", "40.00");
            appointment(ann, TODAY, "13:00:00", "completed", "40.00");
            appointment(ann, TODAY, "15:00:00", "cancelled", "40.00");
        });
        await(() -> !count(activity, TODAY).isEmpty());
        tapDay(activity, TODAY);

        click(activity, R.id.imgSyncCalendar);

        assertEquals("Appointments synced with calendar successfully!", dialogMessage());
        String booking = "Sam Lee : Appointment for Cut with Ann Lee | Address : \nAda's Salon,\n12 Main St | ";
        // The list is sorted by start time: the 07:00 personal event, the two synced bookings at
        // 09:00 and 11:00, then tomorrow's untouched event.
        assertEquals(Arrays.asList(
                "Dentist | null | " + millis(TODAY, 7) + "-" + millis(TODAY, 8),
                booking + millis(TODAY, 9) + "-" + millis(TODAY, 10),
                booking + millis(TODAY, 11) + "-" + millis(TODAY, 12),
                "Tomorrow's sync | null | " + millis(TODAY.plusDays(1), 8) + "-" + millis(TODAY.plusDays(1), 9)),
                events(resolver));
    }

    @Test
    public void syncAsksForTheCalendarPermissionsFirstAndExplainsWhenRefusedBefore() {
        ContentResolver resolver = phoneWithACalendar();
        DashboardActivity activity = dashboard(() -> {
            openOnSundays();
            appointment(ann, TODAY, "09:00:00", "upcoming", "40.00");
        });
        await(() -> !count(activity, TODAY).isEmpty());
        tapDay(activity, TODAY);

        click(activity, R.id.imgSyncCalendar);
        // The first tap only requests both calendar permissions and writes nothing.
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(events(resolver).isEmpty());

        // With a rationale due for the write permission, the next tap shows the explanation dialog
        // in the home fragment's child fragment manager.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true);
        HomeCalendarFragment home = (HomeCalendarFragment) activity.getSupportFragmentManager().findFragmentByTag("home_fragment");
        click(activity, R.id.imgSyncCalendar);
        assertEquals("Please grant the permission to access your Calendar to sync appointments",
                ((TextView) ((androidx.fragment.app.DialogFragment) home.getChildFragmentManager()
                        .findFragmentByTag("permission_rationale")).getDialog().findViewById(R.id.txtErrorMessage)).getText().toString());

        grantCalendar();
        click(activity, R.id.imgSyncCalendar);
        // Once both permissions are granted, the single upcoming booking is written as a single
        // event.
        assertEquals(1, events(resolver).size());
    }

    @Test
    public void syncOfADayWithNoAppointmentsWritesNothing() {
        ContentResolver resolver = phoneWithACalendar();
        grantCalendar();
        LocalDate empty = openDay(1);
        DashboardActivity activity = dashboard(() -> {
            openOnSundays();
            appointment(ann, TODAY, "09:00:00", "upcoming", "40.00");
        });
        await(() -> !count(activity, TODAY).isEmpty());
        tapDay(activity, TODAY);
        // Selecting the empty day after TODAY's list has loaded makes sure the sync acts on the
        // newly selected day.
        tapDay(activity, empty);
        assertFalse(activity.findViewById(R.id.imgSyncCalendar).isClickable());

        // The tap still reaches the sync handler, which answers with the dialog below and writes
        // no events.
        click(activity, R.id.imgSyncCalendar);

        assertEquals("No appointments to sync.", dialogMessage());
        assertTrue(events(resolver).isEmpty());
    }
}
