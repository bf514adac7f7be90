/*
 * Drives the Account tab and the screens it opens, under Robolectric. Most tests sign a step-6
 * merchant in from the app's start through accountTab, tap a row, and then either check the Intent
 * that tap started or launch it and read the URL the new screen's WebView was asked to load. The
 * logo test points AppConstants.Merchant_Logo_Images at a local HTTP server only while it runs and
 * puts the old value back in finally. The call test goes through the CALL_PHONE request, its grant
 * and the dial that follows.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braretro.merchant.activities.ContactBrareTroActivity;
import com.braretro.merchant.activities.CreateAccountActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditAccountActivity;
import com.braretro.merchant.activities.FeedbackFormActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.PricingActivity;
import com.braretro.merchant.activities.PrivacyPolicyActivity;
import com.braretro.merchant.activities.SetupBookingActivity;
import com.braretro.merchant.activities.SocialMissionActivity;
import com.braretro.merchant.activities.TearmsAndConditionActivity;
import com.braretro.merchant.application.AppConstants;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** The Account tab, its static pages and contact support. */
public class AccountTabTest extends AppTestBase {

    /** A merchant at step 6 with the given profile logs in from the app's start and opens the Account tab. */
    private DashboardActivity accountTab(JsonObject profile) {
        // Copies each given profile field onto the seeded merchant's stored row before sign-in, so
        // the Account tab shows those values; JsonObject.add replaces a key that is already
        // present.
        JsonObject stored = server.store().get("merchant_profiles", seedMerchant("ada@shop.test", 6));
        profile.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
        DashboardActivity dashboard = signInFromStart("ada@shop.test", "secret1", DashboardActivity.class).get();
        // Signs in from the launcher screen, so the real login path leads to the dashboard, then
        // switches to the Account tab on that same instance.
        openAccountTab(dashboard);
        return dashboard;
    }

    private DashboardActivity accountTab() {
        // A profile with only a company name, for tests that check where rows lead rather than
        // what the overview shows.
        JsonObject profile = new JsonObject();
        profile.addProperty("company_name", "Stone Hair Studio");
        return accountTab(profile);
    }

    /** Taps the row and returns the Intent it starts. */
    private static Intent tap(Activity activity, int id) {
        // The click must come first: nextStarted returns the Intent that click started, and tests
        // chain the result into launch to open the next screen.
        click(activity, id);
        return nextStarted(activity);
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        // The WebView shadow records the URL handed to loadUrl without fetching anything, so these
        // tests compare the requested address only.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void overviewShowsTheStoredProfile() throws IOException {
        // The logo host: a local server that answers every path with a red PNG and notes the path.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Bound to loopback on port 0, so the system picks a free port; a backlog of 0 asks for
        // the system default.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            // Each path is recorded before the reply is sent, so the test can wait for one exact
            // path. The list is a CopyOnWriteArrayList, so the server thread can add to it while
            // the test thread reads it.
            asked.add(exchange.getRequestURI().getPath());
            BufferedImage red = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
            // Twelve values fill a 4 by 3 image row by row; offset 0 and scan width 4 match the
            // image width.
            red.setRGB(0, 0, 4, 3, new int[]{0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000,
                    0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000, 0xFF0000}, 0, 4);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(red, "png", png);
            // The length comes from the encoded bytes, and the headers must be sent before the
            // body stream is written.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        images.start();
        // Kept so finally can restore the shared value; otherwise later tests in the same run
        // would ask a stopped server for logos.
        String logoPath = AppConstants.Merchant_Logo_Images;
        // With this prefix and a logo_image of stone.png, the logo request must arrive at
        // /logo/stone.png on the local server, which the wait below checks.
        AppConstants.Merchant_Logo_Images = "http://127.0.0.1:" + images.getAddress().getPort() + "/logo/";
        try {
            JsonObject profile = new JsonObject();
            profile.addProperty("company_name", "Stone Hair Studio");
            profile.addProperty("logo_image", "stone.png");
            DashboardActivity dashboard = accountTab(profile);

            assertEquals("Stone Hair Studio", ((TextView) dashboard.findViewById(R.id.txtAccountName)).getText().toString());
            // A merchant's appointment replies carry no wallet balance: the wallet row stays hidden.
            assertEquals(View.GONE, dashboard.findViewById(R.id.layoutCurrentBalance).getVisibility());
            assertEquals("Staging Version 1.0(1)", ((TextView) dashboard.findViewById(R.id.stagingTv)).getText().toString());
            // The image loads in the background, so the test polls until the server has seen the
            // request instead of asserting at once.
            waitUntil(() -> asked.contains("/logo/stone.png"));
        } finally {
            AppConstants.Merchant_Logo_Images = logoPath;
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            images.stop(0);
        }
    }

    /** The rows whose screens other tests cover, and the two social links. */
    @Test
    public void eachRowOpensItsScreen() {
        DashboardActivity dashboard = accountTab();

        // Every tap runs on the same dashboard, and each Intent is read before the next tap, so
        // each check sees only the Intent its own tap started.
        assertEquals(EditAccountActivity.class.getName(), tap(dashboard, R.id.layoutAccountProfile).getComponent().getClassName());
        assertEquals(SetupBookingActivity.class.getName(), tap(dashboard, R.id.layoutBooking).getComponent().getClassName());
        assertEquals(ContactBrareTroActivity.class.getName(), tap(dashboard, R.id.layoutContactBrareTro).getComponent().getClassName());
        // The social rows start implicit view Intents with no component, so their action and data
        // URI are checked instead.
        Intent facebook = tap(dashboard, R.id.layoutFacebookButton);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/examplesalon/", facebook.getDataString());
        Intent instagram = tap(dashboard, R.id.layoutInstagramButton);
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("https://www.instagram.com/examplesalon/?hl=en", instagram.getDataString());
    }

    @Test
    public void privacyAndTermsRowsLoadTheirPages() {
        DashboardActivity dashboard = accountTab();

        // Launching the tapped Intent sets up the activity as a device would, and the URL its own
        // WebView loads is then read.
        PrivacyPolicyActivity privacy = launch(tap(dashboard, R.id.layoutPrivacyPolicy));
        assertEquals("https://book.salon-app.example/privacypolicy", loadedUrl(privacy, R.id.privacyPolicyWebview));
        TearmsAndConditionActivity terms = launch(tap(dashboard, R.id.layoutTermsAndCondition));
        assertEquals("https://book.example/termsofuse", loadedUrl(terms, R.id.termsandconditionWebview));
    }

    @Test
    public void socialMissionApplyTodayOpensTheHealthPage() {
        DashboardActivity dashboard = accountTab();
        SocialMissionActivity mission = launch(tap(dashboard, R.id.layoutSocialMission));

        // Apply Today reuses PrivacyPolicyActivity, so the same WebView id is read; the title
        // check tells this page apart from the privacy row's.
        PrivacyPolicyActivity page = launch(tap(mission, R.id.btnApplyToday));
        assertEquals("https://www.salon-app.example/health-support", loadedUrl(page, R.id.privacyPolicyWebview));
        assertEquals("Health Support", ((TextView) page.findViewById(R.id.webViewTitle)).getText().toString());
    }

    @Test
    public void signUpLinkOpensTheTermsPage() {
        // Starts from Login without signing in, since the terms link on the sign-up screen is
        // reachable before any account exists.
        LoginActivity login = startApp();
        CreateAccountActivity signUp = launch(tap(login, R.id.txtCreateAccountLabel));

        TearmsAndConditionActivity terms = launch(tap(signUp, R.id.txtTermsAndConditndition));
        assertEquals("https://book.example/termsofuse", loadedUrl(terms, R.id.termsandconditionWebview));
    }

    /**
     * Nothing opens the pricing page, and the feedback form opens only after a cancelled
     * subscription (on the server's subscription endpoints): both start by their Intents, as
     * Android would start them.
     */
    @Test
    public void feedbackAndPricingPagesLoadByTheirIntents() {
        Activity feedback = launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackFormActivity.class));
        assertEquals("https://forms.example/merchant/customer-satisfaction-survey-form", loadedUrl(feedback, R.id.privacyPolicyWebview));
        // The pricing screen uses a different WebView id from the feedback form, which uses the
        // privacy page's id; this is why loadedUrl takes the id.
        Activity pricing = launch(new Intent(RuntimeEnvironment.getApplication(), PricingActivity.class));
        assertEquals("https://www.salon-app.example/pricing.html", loadedUrl(pricing, R.id.webview));
    }

    @Test
    public void callAsksForThePermissionThenDials() {
        ContactBrareTroActivity contact = launch(tap(accountTab(), R.id.layoutContactBrareTro));

        click(contact, R.id.layoutCallUs);
        // Without the permission, the first tap only asks for it: the shadow records the request
        // and starts the system permission activity instead of dialing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contact).getNextStartedActivity().getAction());

        // The grant on the application followed by a hand-delivered result plays the user's
        // answer; the request code is read back so it matches the one the activity used.
        shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.onRequestPermissionsResult(shadowOf(contact).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(1) 555-010-0199", call.getDataString());
        // Once granted, a tap dials at once.
        assertEquals(Intent.ACTION_CALL, tap(contact, R.id.layoutCallUs).getAction());
    }

    @Test
    public void mailUsAndHealthSupportWriteToTheirAddresses() {
        ContactBrareTroActivity contact = launch(tap(accountTab(), R.id.layoutContactBrareTro));

        // The mail rows wrap their SENDTO Intent in another Intent, so the inner one is read from
        // EXTRA_INTENT.
        Intent mail = tap(contact, R.id.layoutMailUs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The scheme-specific part of a mailto URI is the address that follows the scheme.
        assertEquals("support@salon-app.example", mail.getData().getSchemeSpecificPart());
        Intent health = tap(contact, R.id.layoutHealthSupport).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, health.getAction());
        assertEquals("mailto", health.getData().getScheme());
        assertEquals("health@salon-app.example", health.getData().getSchemeSpecificPart());
    }
}
