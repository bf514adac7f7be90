package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.application.AppConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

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
        // Image addresses point at the stand-in too, so no image load reaches the real hosts.
        AppConstants.Merchant_Logo_Images = server.baseUrl() + "images/merchant_logo/";
        AppConstants.SERVICE_LOGO_PATH = server.baseUrl() + "images/service_logo/";
        AppConstants.STYLIST_IMAGE_BASE_PATH = server.baseUrl() + "images/stylist_image/";
        AppConstants.StylistsPortfoliosImagesPath = server.baseUrl() + "images/portfolio/";
        AppConstants.Base_Image_Path_Client = server.baseUrl() + "images/client/";
        AppConstants.Invited_Client_PATH = server.baseUrl() + "images/invited/";
    }

    @After
    public void stopServer() {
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
     * step 1 and 2 on. Keeps and returns the merchant profile's id (0 at step 0).
     */
    protected int seedMerchant(String email, int step) {
        merchantUserId = server.store().addUser("Ada", "Stone", email, "secret1", "merchant", step, true);
        if (step < 1) {
            return 0;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("company_name", "Ada's Salon");
        profile.addProperty("primary_contact", "5550100199");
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

    /** From the app's start with no saved user: the splash screen opens the login screen. */
    protected static LoginActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** A merchant at step 6 logs in from the app's start; the dashboard shows. */
    protected DashboardActivity merchantOnDashboard() {
        seedMerchant("ada@shop.test", 6);
        return signInToDashboard();
    }

    /** The merchant seedMerchant("ada@shop.test", 6) made logs in from the app's start; the dashboard shows. */
    protected DashboardActivity signInToDashboard() {
        LoginActivity login = startApp();
        signIn(login, "ada@shop.test", "secret1");
        Intent next = nextStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup();
        return dashboard.get();
    }

    /** A stylist of the seeded merchant, offering no services yet; returns its id. */
    protected int seedStylist(String fname, String lname) {
        JsonObject stylist = new JsonObject();
        stylist.addProperty("merchant_id", merchantId);
        stylist.addProperty("fname", fname);
        stylist.addProperty("lname", lname);
        stylist.addProperty("email", fname.toLowerCase() + "@shop.test");
        stylist.addProperty("contact", "5550100123");
        stylist.add("associated_services", new JsonArray());
        return server.store().insert("stylists", stylist);
    }

    /** An active 30-minute service of the seeded merchant at the cost ("25.00"); returns its id. */
    protected int seedService(String title, String cost) {
        JsonObject service = new JsonObject();
        service.addProperty("merchant_id", merchantId);
        service.addProperty("title", title);
        service.addProperty("cost", cost);
        service.addProperty("is_active", "1");
        service.addProperty("min_duration", "30");
        return server.store().insert("services", service);
    }

    /** A client of the seeded merchant without the client app; returns its id. */
    protected int seedClient(String fname, String lname) {
        JsonObject client = new JsonObject();
        client.addProperty("merchant_id", merchantId);
        client.addProperty("fname", fname);
        client.addProperty("lname", lname);
        return server.store().insert("non_app_clients", client);
    }

    /**
     * An appointment of the seeded merchant paid in cash, from start to end ("HH:mm:ss") on the
     * date, with the status ("upcoming", "completed", ...) and cost; returns the stored record.
     */
    protected JsonObject seedAppointment(int stylistId, int serviceId, int clientId, LocalDate date,
                                         String start, String end, String status, String cost) {
        JsonObject task = new JsonObject();
        task.addProperty("merchant_id", merchantId);
        task.addProperty("stylist_id", stylistId);
        task.addProperty("service_id", serviceId);
        task.addProperty("na_client_id", clientId);
        task.addProperty("booking_date", date.toString());
        task.addProperty("booking_start_time", start);
        task.addProperty("booking_end_time", end);
        task.addProperty("task_status", status);
        task.addProperty("task_payment_type", "2");
        task.addProperty("task_cost", cost);
        task.addProperty("is_task", 1);
        return server.store().get("appointments", server.store().insert("appointments", task));
    }

    protected static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnSignIn);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the finished activity's result to the activity that started it, as Android does. */
    protected static void deliverResult(Activity caller, Intent started, Activity finished) {
        waitUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the adapter position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
