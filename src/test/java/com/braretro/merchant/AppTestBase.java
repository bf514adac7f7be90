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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.SplashScreenActivity;
import com.braretro.merchant.application.AppConstants;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in, started on a free port of this
 * machine for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    /** Set by merchantOnDashboard: the merchant's user and profile ids, and the dashboard it opened. */
    protected int merchantUserId;
    protected int merchantId;
    protected ActivityController<DashboardActivity> dashboard;

    @Before
    public void startServer() {
        // The crash handler the Application installs ends the process: let a test fail instead.
        Thread.setDefaultUncaughtExceptionHandler(null);
        server = StubServer.start(0);
        AppConstants.BASE_SERVER_ADDRESS = server.baseUrl();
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

    /**
     * A merchant at step 6 (profile "Ada's Salon" with a booking page, weekly hours) logs in from
     * the app's start; the dashboard shows.
     */
    protected DashboardActivity merchantOnDashboard() {
        merchantUserId = server.store().addUser("Ada", "Stone", "ada@shop.test", "secret1", "merchant", 6, true);
        JsonObject profile = new JsonObject();
        profile.addProperty("company_name", "Ada's Salon");
        profile.addProperty("merchant_web_url", "https://book.test/ada-salon");
        merchantId = server.store().addMerchantProfile(merchantUserId, profile);
        server.store().addMerchantCalendar(merchantId, new JsonObject());
        LoginActivity login = startApp();
        signIn(login, "ada@shop.test", "secret1");
        Intent next = nextStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup();
        return dashboard.get();
    }

    /** Waits for the dialog shown under the tag (by the activity or any of its fragments) and returns its message. */
    protected static String dialogMessage(FragmentActivity activity, String tag) {
        return dialogMessage(activity.getSupportFragmentManager(), tag);
    }

    /** The same, for a dialog shown by a fragment of this manager (or of one of its fragments). */
    protected static String dialogMessage(FragmentManager manager, String tag) {
        waitUntil(() -> findDialog(manager, tag) != null);
        Dialog dialog = findDialog(manager, tag).getDialog();
        return ((TextView) dialog.findViewById(R.id.txtErrorMessage)).getText().toString();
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

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
