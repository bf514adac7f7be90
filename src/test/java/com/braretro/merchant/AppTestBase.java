package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.NotificationsActivity;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_calendar.CustomGridAdapter;
import com.braretro.merchant.custom_calendar.MonthlyCalendarFragment;
import com.braretro.merchant.fragments.HomeCalendarFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.CaldroidFragment;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in, started on a free port of this
 * machine for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    /** The dashboard merchantOnDashboard() opened, closed after the test; and that merchant's ids. */
    protected ActivityController<DashboardActivity> dashboard;
    protected int merchantUserId;
    protected int merchantId;

    @Before
    public void startServer() {
        // The crash handler the Application installs ends the process: let a test fail instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server = StubServer.start(0);
        AppConstants.BASE_SERVER_ADDRESS = server.baseUrl();
        // Images load from the stand-in too (the folders its handlers keep them in), never from
        // the real image host.
        AppConstants.Merchant_Logo_Images = server.imageUrl("merchant_logo");
        AppConstants.SERVICE_LOGO_PATH = server.imageUrl("service_logo");
        AppConstants.STYLIST_IMAGE_BASE_PATH = server.imageUrl("stylist_image");
        AppConstants.StylistsPortfoliosImagesPath = server.imageUrl("portfolio");
        AppConstants.Invited_Client_PATH = server.imageUrl("invited_user");
        AppConstants.Base_Image_Path_Client = server.imageUrl("client_profile");
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Replies still on their way belong to this test's screens: the app's one request queue
        // drops them, so none reaches a screen that is closed or the next test.
        Field queue = BrareTroApi.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.get(BrareTroApi.getInstance());
        if (requests != null) {
            requests.cancelAll(request -> true);
        }
        if (dashboard != null) {
            dashboard.pause().stop().destroy();
        }
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Idles the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that Intent. */
    protected static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts, as Android would, the activity that the Intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A merchant account the stand-in holds at the given registration step, password "secret1",
     * with a business profile and hours (Monday to Saturday 09:00-18:00, closed on Sunday) from
     * step 1 and 2 on. Accounts get a 30-day free trial, so Home opens without the subscription gate.
     * Keeps and returns the merchant profile's id (0 at step 0).
     */
    protected int seedMerchant(String email, int step) {
        server.store().setFreeTrialDays(30);
        merchantUserId = server.store().addUser("Ada", "Stone", email, "secret1", "merchant", step, true);
        if (step < 1) {
            return 0;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("company_name", "Ada's Salon");
        profile.addProperty("primary_contact", "5550100199");
        profile.addProperty("merchant_web_url", "https://book.test/ada-salon");
        merchantId = server.store().addMerchantProfile(merchantUserId, profile);
        if (step > 1) {
            JsonObject hours = new JsonObject();
            for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
                hours.addProperty(day + "_shop_status", day.equals("sunday") ? 0 : 1);
                hours.addProperty(day + "_start_time", "09:00:00");
                hours.addProperty(day + "_end_time", "18:00:00");
            }
            server.store().addMerchantCalendar(merchantId, hours);
        }
        return merchantId;
    }

    /** A service of the merchant, available or not, with a discount (percent) or none (null); returns its id. */
    protected int seedService(int merchantId, String title, int minutes, String cost, boolean active, String discount) {
        JsonObject service = new JsonObject();
        service.addProperty("merchant_id", merchantId);
        service.addProperty("title", title);
        service.addProperty("cost", cost);
        service.addProperty("min_duration", String.valueOf(minutes));
        service.addProperty("is_active", active ? "1" : "0");
        service.addProperty("is_discount_active", discount == null ? "0" : "1");
        service.addProperty("discount", discount == null ? "" : discount);
        service.addProperty("discount_start_date", "");
        service.addProperty("discount_end_date", "");
        service.addProperty("notes", "");
        return server.store().insert("services", service);
    }

    /** A stylist of the merchant who offers the given services; returns its id. */
    protected int seedStylist(int merchantId, String fname, String lname, int... serviceIds) {
        JsonArray offered = new JsonArray();
        for (int serviceId : serviceIds) {
            JsonObject service = server.store().get("services", serviceId);
            JsonObject associated = new JsonObject();
            associated.addProperty("id", serviceId);
            associated.addProperty("merchant_id", merchantId);
            associated.addProperty("title", service.get("title").getAsString());
            associated.addProperty("cost", service.get("cost").getAsDouble());
            associated.addProperty("min_duration", service.get("min_duration").getAsInt());
            associated.addProperty("is_active", 1);
            associated.addProperty("is_discount_active", 0);
            offered.add(associated);
        }
        JsonObject stylist = new JsonObject();
        stylist.addProperty("merchant_id", merchantId);
        stylist.addProperty("fname", fname);
        stylist.addProperty("lname", lname);
        stylist.addProperty("email", fname.toLowerCase() + "@stylist.test");
        stylist.addProperty("contact", "5550102030");
        stylist.add("associated_services", offered);
        return server.store().insert("stylists", stylist);
    }

    /**
     * A stylist the merchant added, stored as the stand-in's addStylist stores one: its own login
     * account (role stylist, step 6) and a stylists record with merchant_id and user_id. The
     * password stands for the one the stylist set through the reset link. Returns the record's id.
     */
    protected int seedStylistAccount(int merchantId, String fname, String lname, String email, String password) {
        int userId = server.store().addUser(fname, lname, email, "unknown-until-reset", "stylist", 6, true);
        JsonObject stylist = server.store().where("stylists", "user_id", userId).get(0);
        stylist.addProperty("merchant_id", merchantId);
        stylist.addProperty("contact", "5550100123");
        stylist.add("associated_services", new JsonArray());
        server.store().setPassword(userId, password);
        return stylist.get("id").getAsInt();
    }

    /** From the app's start with no saved user: the splash screen opens the login screen. */
    protected static LoginActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** A seeded user logs in from the app's start; returns the screen the login opens, which must be of the type. */
    protected static <T extends Activity> ActivityController<T> signInFromStart(String email, String password, Class<T> screen) {
        LoginActivity login = startApp();
        signIn(login, email, password);
        Intent next = nextStarted(login);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** A merchant at step 6 logs in from the app's start; the dashboard shows. */
    protected DashboardActivity merchantOnDashboard() {
        seedMerchant("ada@shop.test", 6);
        return signInToDashboard("ada@shop.test");
    }

    /** A seeded step-6 merchant (password "secret1") logs in from the app's start; the dashboard shows. */
    protected DashboardActivity signInToDashboard(String email) {
        dashboard = signInFromStart(email, "secret1", DashboardActivity.class);
        return dashboard.get();
    }

    /** Taps the dashboard's tab (0 Home ... 4 Account); returns the fragment it shows. */
    protected static Fragment openTab(DashboardActivity dashboard, int tab) {
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        tabs.getTabAt(tab).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
    }

    /** Taps the dashboard's Account tab (the last one) and waits for its rows. */
    protected static void openAccountTab(DashboardActivity dashboard) {
        openTab(dashboard, 4);
        waitUntil(() -> dashboard.findViewById(R.id.layoutAccountProfile) != null);
    }

    /** Taps the dashboard's bell and waits for the list of notifications the stand-in answers. */
    protected static NotificationsActivity openNotifications(DashboardActivity dashboard) {
        click(dashboard, R.id.imgNotificationIcon);
        Intent next = nextStarted(dashboard);
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        NotificationsActivity list = launch(next);
        RecyclerView rows = list.findViewById(R.id.rvNotifications);
        waitUntil(() -> rows.getAdapter() != null);
        return list;
    }

    /** A client of the seeded merchant without the client app, with a phone or none (null); returns its id. */
    protected int seedClient(String fname, String lname, String phone) {
        JsonObject client = new JsonObject();
        client.addProperty("merchant_id", merchantId);
        client.addProperty("fname", fname);
        client.addProperty("lname", lname);
        client.addProperty("personal_contact", phone);
        return server.store().insert("non_app_clients", client);
    }

    /**
     * A client-app user (clientUserId) linked to the seeded merchant as its app client, with the
     * email, phone and picture given (null: none); returns the app_clients id.
     */
    protected int seedAppClient(int clientUserId, String fname, String lname, String email, String phone, String picture) {
        JsonObject link = new JsonObject();
        link.addProperty("client_user_id", clientUserId);
        link.addProperty("fname", fname);
        link.addProperty("lname", lname);
        link.addProperty("profile_picture", picture);
        link.addProperty("merchant_id", merchantId);
        link.addProperty("is_banned", 0);
        link.addProperty("client_type", "app_client");
        link.addProperty("email", email);
        link.addProperty("personal_contact", phone);
        return server.store().insert("app_clients", link);
    }

    /**
     * An appointment of the seeded merchant from start to end ("HH:mm:ss") on the date, with the
     * status ("upcoming", "completed", ...) and booking type ("appointment", "walkin"). The stylist,
     * service, client and type are none when null; the client is a client-app user's id with
     * appClient, else a non-app client's. With a cost it is paid in cash. Returns the stored record.
     */
    protected JsonObject seedAppointment(Integer stylistId, Integer serviceId, Integer clientId, boolean appClient,
                                         LocalDate date, String start, String end, String status, String bookingType,
                                         String cost) {
        JsonObject task = new JsonObject();
        task.addProperty("merchant_id", merchantId);
        task.addProperty("stylist_id", stylistId);
        task.addProperty("service_id", serviceId);
        task.addProperty(appClient ? "client_id" : "na_client_id", clientId);
        task.addProperty("booking_date", date.toString());
        task.addProperty("booking_start_time", start);
        task.addProperty("booking_end_time", end);
        task.addProperty("booking_type", bookingType);
        task.addProperty("task_status", status);
        if (cost != null) {
            task.addProperty("task_payment_type", "2");
            task.addProperty("task_cost", cost);
        }
        task.addProperty("is_recurring", 0);
        task.addProperty("is_task", 1);
        return server.store().get("appointments", server.store().insert("appointments", task));
    }

    /**
     * A break of the seeded merchant's salon (stylistId null) or of a stylist, from start to end
     * ("HH:mm:ss") on the from date, repeating (0 no, 1 daily, 2 weekly) or not; or, with no times,
     * the whole days from..to. Returns its id.
     */
    protected int seedBreak(Integer stylistId, LocalDate from, LocalDate to, String start, String end, String reason,
                            int recurring) {
        JsonObject brk = new JsonObject();
        brk.addProperty("merchant_id", merchantId);
        brk.addProperty("stylist_id", stylistId);
        brk.addProperty("from_date", from.toString());
        brk.addProperty("to_date", to == null ? null : to.toString());
        brk.addProperty("start_time", start);
        brk.addProperty("end_time", end);
        brk.addProperty("break_reason", reason);
        brk.addProperty("for_multiple_days", start == null ? 1 : 0);
        brk.addProperty("is_recurring", recurring);
        brk.addProperty("is_task", 0);
        return server.store().insert("breaks", brk);
    }

    /** An unread message between two users, sent at createdAt (null: now); returns the stored record. */
    protected JsonObject seedMessage(int from, int to, String createdAt, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message_from_user_id", from);
        message.addProperty("message_to_user_id", to);
        message.addProperty("message_content", text);
        message.addProperty("is_read_by_receiver", 0);
        if (createdAt != null) {
            message.addProperty("created_at", createdAt);
        }
        return server.store().get("messages", server.store().insert("messages", message));
    }

    /** The seeded salon opens on Sundays too, so that every day is an open day. */
    protected void openOnSundays() {
        server.store().where("merchant_calendars", "merchant_id", merchantId).get(0).addProperty("sunday_shop_status", 1);
    }

    /** The first day after the given one on which the seeded salon opens (it closes on Sundays). */
    protected static LocalDate openAfter(LocalDate day) {
        LocalDate next = day.plusDays(1);
        return next.getDayOfWeek() == DayOfWeek.SUNDAY ? next.plusDays(1) : next;
    }

    /** The registration step the stand-in holds for the account. */
    protected int registrationStep(int userId) {
        return server.store().user(userId).get("registration_step").getAsInt();
    }

    /** The model the app keeps in its SharedPrefs under the key, or null. */
    protected static <T> T saved(String key, Class<T> type) {
        return new Gson().fromJson(new SharedPrefs(RuntimeEnvironment.getApplication()).getString(key, ""), type);
    }

    /** A Visa card ending in the two digits, saved on the seeded merchant's account. */
    protected void seedCard(String lastTwoDigits) {
        JsonObject card = new JsonObject();
        card.addProperty("last_two_digits", lastTwoDigits);
        card.addProperty("card_type", "Visa");
        server.store().addCard(merchantUserId, card);
    }

    protected static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnSignIn);
    }

    /** Presses OK on the ErrorDialogFragment under the tag. */
    protected static void pressOk(FragmentActivity activity, String tag) {
        tapInDialog(activity, tag, R.id.btnOK);
    }

    /** Taps the view with the id in the DialogFragment shown under the tag. */
    protected static void tapInDialog(FragmentActivity activity, String tag, int id) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request through the app's network class and waits for its reply. */
    protected static JSONObject call(Consumer<Response.Listener<JSONObject>> request) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        request.accept(reply::set);
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the names, email and contact number into a client's or stylist's form. */
    protected static void fillPerson(Activity form, String first, String last, String email, String contact) {
        type(form, R.id.edtFirstName, first);
        type(form, R.id.edtLastName, last);
        type(form, R.id.edtEmail, email);
        type(form, R.id.edtContact, contact);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's loading dialog is gone, that is until its request is answered. */
    protected static void waitForReply(FragmentActivity activity) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    /** The message of the ErrorDialogFragment shown under the tag, once it shows. */
    protected static String dialogMessage(FragmentActivity activity, String tag) {
        return dialogText(activity, tag, R.id.txtErrorMessage);
    }

    protected static String dialogTitle(FragmentActivity activity, String tag) {
        return dialogText(activity, tag, R.id.txtErrorTitle);
    }

    protected static String dialogText(FragmentActivity activity, String tag, int id) {
        return dialogText(activity.getSupportFragmentManager(), tag, id);
    }

    /** The text of the view in the dialog shown under the tag by this manager or one of its fragments. */
    protected static String dialogText(FragmentManager manager, String tag, int id) {
        waitUntil(() -> findDialog(manager, tag) != null);
        return ((TextView) findDialog(manager, tag).getDialog().findViewById(id)).getText().toString();
    }

    protected static String dialogMessage(FragmentManager manager, String tag) {
        return dialogText(manager, tag, R.id.txtErrorMessage);
    }

    private static DialogFragment findDialog(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        if (found instanceof DialogFragment && ((DialogFragment) found).getDialog() != null) {
            return (DialogFragment) found;
        }
        for (Fragment child : manager.getFragments()) {
            DialogFragment inChild = child.isAdded() ? findDialog(child.getChildFragmentManager(), tag) : null;
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a tall phone-sized screen, so that its rows exist, and returns the row at the position. */
    protected static View laidOutRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the finished activity's result to the activity that started it, as Android does. */
    protected static void deliverResult(Activity caller, Intent started, Activity finished) {
        waitUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The error shown on the field, or null. */
    protected static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the dialog's button (BUTTON_POSITIVE, ...); the dialog hands the tap on through the main looper. */
    protected static void press(Dialog dialog, int which) {
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag from right to left across the row, which reveals its right-hand buttons. */
    protected static void swipeLeft(View row) {
        drag(row, row.getWidth() - 10, -40);
    }

    /** A finger's drag from left to right across the row, which reveals its left-hand buttons. */
    protected static void swipeRight(View row) {
        drag(row, 10, 40);
    }

    private static void drag(View row, float x, int step) {
        float y = row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x + step * i, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + step * 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many rows the list's adapter holds (0 before it has one). */
    protected static int items(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits until the list holds that many rows; returns it. */
    protected static RecyclerView waitForItems(RecyclerView list, int count) {
        waitUntil(() -> items(list) == count);
        return list;
    }

    /** A finger's tap on the list row, as the lists watching touches (RecyclerItemClickListener) see it. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, which opens a date picker, and sets the date with the picker's OK button. */
    protected static void pickDate(Activity activity, int id, LocalDate date) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the view, which opens a time picker, and sets the time with the picker's OK button. */
    protected static void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Lets replies to requests just sent arrive and be delivered, for checks that nothing followed. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Home's month calendar. */
    protected static MonthlyCalendarFragment homeCalendar(DashboardActivity dashboard) {
        HomeCalendarFragment home = (HomeCalendarFragment) dashboard.getSupportFragmentManager().findFragmentByTag("home_fragment");
        return (MonthlyCalendarFragment) home.getChildFragmentManager().findFragmentById(R.id.calenderfragment);
    }

    /** The grid of the month Home shows. */
    protected static GridView monthGrid(DashboardActivity dashboard) {
        MonthlyCalendarFragment calendar = homeCalendar(dashboard);
        return calendar.getFragments().get(calendar.getCurrentVirtualPosition() % CaldroidFragment.NUMBER_OF_PAGES).getGridView();
    }

    /** The date's position in the month grid. */
    protected static int position(GridView grid, LocalDate date) {
        return ((CustomGridAdapter) grid.getAdapter()).getGridChildPositionForDate(
                Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** The month calendar's cell of the date, as shown. */
    protected static View dayCell(DashboardActivity dashboard, LocalDate date) {
        GridView grid = monthGrid(dashboard);
        return grid.getChildAt(position(grid, date) - grid.getFirstVisiblePosition());
    }

    /** Taps the date's cell in the month Home shows. */
    protected static void tapDate(DashboardActivity dashboard, LocalDate date) {
        GridView grid = monthGrid(dashboard);
        int position = position(grid, date);
        grid.performItemClick(dayCell(dashboard, date), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether Home's month shows the tea cup of a day off on the date's cell. */
    protected static boolean teaCup(DashboardActivity dashboard, LocalDate date) {
        return dayCell(dashboard, date).findViewById(R.id.teaBreakImage).getVisibility() == View.VISIBLE;
    }

    /** The text of the view with the id in the row at the position. */
    protected static String rowText(RecyclerView list, int position, int id) {
        // A list that is loading again may still hold another kind of row at the position.
        waitUntil(() -> row(list, position).findViewById(id) != null);
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Taps the image view, chooses "Choose from Library" (storage permission granted), picks a JPEG
     * from the app's cache and crops it with the cropper screen.
     */
    protected static void pickImage(Activity activity, int imageViewId) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, imageViewId);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(Arrays.asList(shadowOf(options).getItems()).indexOf("Choose from Library"));
        Intent gallery = nextStarted(activity);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(activity))));
        Intent crop = nextStarted(activity);
        Activity cropper = launch(crop);
        click(cropper, android.R.id.button1);
        deliverResult(activity, crop, cropper);
    }

    private static File jpeg(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(420, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
