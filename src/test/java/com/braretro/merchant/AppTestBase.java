package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.application.AppConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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

    @Before
    public void startServer() {
        // The crash handler the Application installs ends the process: let a test fail instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server = StubServer.start(0);
        AppConstants.BASE_SERVER_ADDRESS = server.baseUrl();
        // Logos load from the stand-in too, never from the real image host.
        AppConstants.Merchant_Logo_Images = server.baseUrl() + "images/merchant_logo/";
    }

    @After
    public void stopServer() {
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
     * step 1 and 2 on. Returns the merchant profile's id (0 at step 0).
     */
    protected int seedMerchant(String email, int step) {
        int userId = server.store().addUser("Ada", "Stone", email, "secret1", "merchant", step, true);
        if (step < 1) {
            return 0;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("company_name", "Ada's Salon");
        profile.addProperty("primary_contact", "5550100199");
        int merchantId = server.store().addMerchantProfile(userId, profile);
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

    /** A stylist of the merchant, offering none of its services yet; returns the stylist's id. */
    protected int seedStylist(int merchantId, String fname, String lname) {
        JsonObject stylist = new JsonObject();
        stylist.addProperty("merchant_id", merchantId);
        stylist.addProperty("fname", fname);
        stylist.addProperty("lname", lname);
        stylist.addProperty("email", fname.toLowerCase() + "@shop.test");
        stylist.addProperty("contact", "5550100123");
        stylist.add("associated_services", new JsonArray());
        return server.store().insert("stylists", stylist);
    }

    /** From the app's start with no saved user: the splash screen opens the login screen. */
    protected static LoginActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    protected static void signIn(LoginActivity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnSignIn);
    }

    /** Waits for the ErrorDialogFragment under the tag and returns its message. */
    protected static String dialogMessage(FragmentActivity activity, String tag) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return ((TextView) dialog.findViewById(R.id.txtErrorMessage)).getText().toString();
    }

    /** Presses OK on the ErrorDialogFragment under the tag. */
    protected static void pressOk(FragmentActivity activity, String tag) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.btnOK).performClick();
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

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
