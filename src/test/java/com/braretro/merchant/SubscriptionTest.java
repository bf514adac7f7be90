/*
 * Tests the subscription and free-trial flow end to end: the full-screen gate on the dashboard,
 * the account tab's subscription dialog, subscribing with a card on file, adding or replacing a
 * card, and cancelling. Each test first seeds rows in the test server's store, such as a merchant,
 * a backdated created_at, a card or a subscription. It then signs in and waits for the dialog
 * found under TAG, and checks its texts, visibilities and buttons. Afterwards it reads the stored
 * rows again to confirm what the server recorded. Card tokenizing is off unless a test turns it
 * on, and the @After hook turns it back off.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.braintreepayments.api.BraintreeFragment;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.FeedbackFormActivity;
import com.braretro.merchant.activities.SetupCreditCardActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.SubscriptionObjectDialogFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;
import java.util.Locale;

/**
 * The subscription and free trial: the gate on Home, the Account
 * tab's dialog, subscribing, the card and cancelling, on the states the stand-in computes.
 */
public class SubscriptionTest extends AppTestBase {

    /**
     * Format of the timestamps in the store's rows (created_at, first_billing_date, access_until),
     * both when seeding them and when reading them back.
     */
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Renders a day and a full month name as the dialog texts show them; Locale.ENGLISH keeps the
     * month name matching the English assertions whatever the device's default locale is.
     */
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd MMMM", Locale.ENGLISH);
    /**
     * Fragment-manager tag under which both the gate and the account dialog are looked up; the
     * spelling must stay exactly as the app registers it, or every lookup returns null.
     */
    private static final String TAG = "suscription";

    /**
     * Runs after every test so that tests which turn tokenizing on do not leak into later tests;
     * the declined-card tests depend on tokenizing being off by default.
     */
    @After
    public void payUnpaidAgain() {
        BraintreeFragment.setTokenizeForTest(false);
    }

    /** Seeds a step-6 merchant (30-day trial) whose account the stand-in created the given number of days ago. */
    private void merchantCreatedDaysAgo(int days) {
        // Step 6 is the merchant whose trial the class comment gives as 30 days, unless a test
        // overrides it with setFreeTrialDays.
        seedMerchant("ada@shop.test", 6);
        // Backdating created_at after seeding moves the trial's start. For example, 40 days ago
        // with a 30-day trial is already expired, and 4 days ago with setFreeTrialDays(14) leaves
        // 14 − 4 = 10 days.
        server.store().get("users", merchantUserId).addProperty("created_at",
                LocalDateTime.now().minusDays(days).format(TIMESTAMP));
    }

    /** A monthly subscription in the stand-in's form, first billed the given number of days ago. */
    private JsonObject subscription(String status, int firstBilledDaysAgo) {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("user_id", merchantUserId);
        subscription.addProperty("status", status);
        subscription.addProperty("amount", 35);
        subscription.addProperty("first_billing_date", LocalDateTime.now().minusDays(firstBilledDaysAgo).format(TIMESTAMP));
        // The row is fetched back by the id that insert returns, so callers get the stored
        // subscription rather than the builder object.
        return server.store().get("subscriptions", server.store().insert("subscriptions", subscription));
    }

    private JsonObject storedSubscription() {
        // Takes the merchant's first subscription row; it throws IndexOutOfBoundsException when
        // the merchant has none, so only call it after a subscription is expected.
        return server.store().where("subscriptions", "user_id", merchantUserId).get(0);
    }

    /** Waits for a subscription dialog other than the previous one to show, and returns it. */
    private static SubscriptionObjectDialogFragment subscriptionDialog(DashboardActivity dashboard, Fragment previous) {
        // Excluding previous lets a caller wait for a replacement dialog while the old fragment is
        // still registered; passing null accepts any shown fragment. Requiring getDialog() to be
        // non-null means the fragment's dialog exists, so callers can read its views.
        waitUntil(() -> {
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentByTag(TAG);
            return shown != null && shown != previous && ((SubscriptionObjectDialogFragment) shown).getDialog() != null;
        });
        return (SubscriptionObjectDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /** Waits until Home has handled the stand-in's status reply (it stores the fee) and no dialog shows. */
    private static void homePassesWithoutDialog(DashboardActivity dashboard) {
        SharedPrefs prefs = new SharedPrefs(dashboard);
        // The fee preference serves as the signal that a status reply was processed; only after it
        // appears is the absence of a dialog meaningful rather than merely early.
        waitUntil(() -> prefs.getString(SharedPrefs.SUBSCRIPTION_FEE, null) != null);
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    /** Forgets the fee Home stores with each status reply, so homePassesWithoutDialog waits for the next one. */
    private static void forgetFee(DashboardActivity dashboard) {
        // Clearing the fee before an action that refetches status stops homePassesWithoutDialog
        // from passing on the value stored by an earlier reply.
        new SharedPrefs(dashboard).addString(SharedPrefs.SUBSCRIPTION_FEE, null);
    }

    /**
     * The text is the parts with the app's product name between each two, as the app writes its
     * subscription texts.
     */
    private static void assertAround(String actual, String... parts) {
        // Builds a whole-string regex from the quoted parts joined by ".+". For example, ("Your ",
        // " access has expired.") accepts "Your X access has expired." for any non-empty X, so the
        // product name must be at least one character long.
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            pattern.append(i == 0 ? "" : ".+").append(Pattern.quote(parts[i]));
        }
        // String.matches must match the entire text, so nothing may come before the first part or
        // after the last one; the actual text is the failure message.
        assertTrue(actual, actual.matches(pattern.toString()));
    }

    /** Account tab → the account row (layoutUnsubscribe): the dialog built from a fresh status. */
    private static SubscriptionObjectDialogFragment accountDialog(DashboardActivity dashboard) {
        // Remembering the fragment that is currently shown makes the wait below return only the
        // dialog opened by this click, not one left over from an earlier open.
        Fragment previous = dashboard.getSupportFragmentManager().findFragmentByTag(TAG);
        click(dashboard, R.id.layoutUnsubscribe);
        return subscriptionDialog(dashboard, previous);
    }

    private static String text(SubscriptionObjectDialogFragment fragment, int id) {
        // Views are looked up in the fragment's dialog rather than the activity, because the
        // dialog has its own window.
        return ((TextView) fragment.getDialog().findViewById(id)).getText().toString();
    }

    private static int visibility(SubscriptionObjectDialogFragment fragment, int id) {
        return fragment.getDialog().findViewById(id).getVisibility();
    }

    private static void tap(SubscriptionObjectDialogFragment fragment, int id) {
        fragment.getDialog().findViewById(id).performClick();
        // Gives the click's queued work a chance to run before the caller asserts on the result.
        waitUntil(() -> true);
    }

    /** Types a well-formed Visa card ending in 42 and taps save. */
    private static void saveCard(SetupCreditCardActivity form) {
        // Starts with 4, so the stored card type comes back as Visa, and ends with 42, which is
        // what the card row's last_two_digits is checked against. Whether it is saved or declined
        // depends on setTokenizeForTest.
        type(form, R.id.edtCardNumber, "4111111111111142");
        type(form, R.id.edtCVV, "123");
        type(form, R.id.edtExpiryDate, "12/30");
        click(form, R.id.save_card_btn);
    }

    // ---- the gate on Home ----

    @Test
    public void gateShowsFullScreenAndBackDoesNotCloseIt() {
        // 40 days on a 30-day trial puts the merchant past the trial, so Home shows the gate as
        // soon as sign-in finishes.
        merchantCreatedDaysAgo(40);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");

        SubscriptionObjectDialogFragment gate = subscriptionDialog(dashboard, null);
        Dialog dialog = gate.getDialog();
        assertAround(text(gate, R.id.dialogDescription), "Your ", " access has expired.");
        assertEquals("Add Payment Card", text(gate, R.id.dialogCreditCardButton));
        // With no card on file the gate offers only the add-card path: the subscribe button is
        // hidden, and so is the back row, while logout stays visible so the merchant can still
        // leave.
        assertEquals(View.GONE, visibility(gate, R.id.dialogSubscribeButton));
        assertEquals(View.VISIBLE, visibility(gate, R.id.logoutLabel));
        assertEquals(View.GONE, visibility(gate, R.id.layoutBack));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
        // A full back-key press (down, then up) is sent to the dialog; it must stay showing, since
        // the gate cannot be dismissed that way.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> true);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    // ---- the Account tab's dialog ----

    @Test
    public void accountDialogShowsTheTrialDaysLeftAndCloses() {
        // 4 days into a 14-day trial gives the "10 days left" text checked below; during the trial
        // Home shows no gate, so the dialog has to be opened from the account tab.
        merchantCreatedDaysAgo(4);
        server.store().setFreeTrialDays(14);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        homePassesWithoutDialog(dashboard);
        openAccountTab(dashboard);

        SubscriptionObjectDialogFragment account = accountDialog(dashboard);
        assertAround(text(account, R.id.dialogDescription), "You have 10 days left of free trial access to ", ".");
        assertEquals("Add Payment Card", text(account, R.id.dialogCreditCardButton));
        assertEquals(View.VISIBLE, visibility(account, R.id.layoutBack));
        // Unlike the gate, the account dialog closes through its back row, after which no fragment
        // remains under TAG.
        tap(account, R.id.layoutBack);
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    // ---- subscribe ----

    @Test
    public void beginAccessWithTheCardOnFileLiftsTheGate() {
        merchantCreatedDaysAgo(40);
        // A card ending in 81 is what makes the gate offer "Begin … Access" and the charge-card
        // line instead of only the add-card button.
        seedCard("81");
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");

        SubscriptionObjectDialogFragment gate = subscriptionDialog(dashboard, null);
        assertAround(text(gate, R.id.dialogSubscribeButton), "Begin ", " Access");
        assertEquals("Charge card on file, ending with ..81", text(gate, R.id.chargeCreditCardEnd));
        // Cleared before the tap so the wait after it sees the status reply fetched after
        // subscribing.
        forgetFee(dashboard);
        tap(gate, R.id.dialogSubscribeButton);
        // The status fetched again is active: the gate closes and does not come back.
        homePassesWithoutDialog(dashboard);
        // The server must have created an active subscription row, not only closed the dialog.
        assertEquals("active", storedSubscription().get("status").getAsString());
    }

    /** The stand-in refuses a subscription without a card; the gate stays up with its buttons live. */
    @Test
    public void subscribeWithoutACardIsRefusedAndTheGateStays() {
        // Same expired merchant with a card, so the gate shows the subscribe button before the
        // card is taken away.
        merchantCreatedDaysAgo(40);
        seedCard("81");
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        SubscriptionObjectDialogFragment gate = subscriptionDialog(dashboard, null);
        // The card leaves the account (another session) after the gate showed it.
        server.store().where("cards", "user_id", merchantUserId).get(0).addProperty("user_id", 0);

        tap(gate, R.id.dialogSubscribeButton);
        // The server's refusal reaches the user as an error dialog whose message ends with a
        // newline.
        assertEquals("Please add a payment card to start your subscription.\n", dialogMessage(dashboard, "error_dialog"));
        assertTrue(gate.getDialog().isShowing());
        // The subscribe button must be enabled again after the failure so the merchant can retry,
        // and no subscription row may have been created.
        assertTrue(gate.getDialog().findViewById(R.id.dialogSubscribeButton).isEnabled());
        assertTrue(server.store().where("subscriptions", "user_id", merchantUserId).isEmpty());
    }

    // ---- add or change the card ----

    @Test
    public void addingACardFromTheGateSavesItAndStartsAccess() {
        merchantCreatedDaysAgo(40);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        // With no card on file, the card button is the gate's only way forward.
        tap(subscriptionDialog(dashboard, null), R.id.dialogCreditCardButton);

        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(DashboardActivity.REQUEST_SUBSCRIPTION_CASE_6, started.requestCode);
        // The request code and the SUBSCRIBE extra tell the card form to start access after
        // saving, which is why its button reads "Save and Start … Access".
        assertTrue(started.intent.getBooleanExtra("SUBSCRIBE", false));
        SetupCreditCardActivity form = launch(started.intent);
        assertEquals("Your card will be charged $ 35.00 once a month starting today.",
                ((TextView) form.findViewById(R.id.subscriptionMessage)).getText().toString());
        assertAround(((TextView) form.findViewById(R.id.save_card_btn)).getText().toString(), "Save and Start ", " Access");

        // Turned on only after the form has launched, so the save below succeeds; the @After hook
        // turns it back off.
        BraintreeFragment.setTokenizeForTest(true);
        saveCard(form);
        waitUntil(form::isFinishing);
        JsonObject card = server.store().where("cards", "user_id", merchantUserId).get(0);
        assertEquals("42", card.get("last_two_digits").getAsString());
        assertEquals("Visa", card.get("card_type").getAsString());
        assertEquals("active", storedSubscription().get("status").getAsString());
        // Back on the dashboard the status is fetched again and is active: no gate.
        forgetFee(dashboard);
        // RESULT_CANCELED is delivered here, yet the dashboard is still expected to fetch the
        // status again and, with access now active, show no gate.
        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        homePassesWithoutDialog(dashboard);
    }

    /** Braintree's stand-in declines the card: its message shows, nothing is saved, the gate comes back. */
    @Test
    public void aDeclinedCardSavesNothingAndTheGateReturns() {
        // Tokenizing stays off in this test, so the card is declined.
        merchantCreatedDaysAgo(40);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        tap(subscriptionDialog(dashboard, null), R.id.dialogCreditCardButton);
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        SetupCreditCardActivity form = launch(started.intent);

        saveCard(form);
        assertEquals("Your card could not be verified. No payment was taken.", dialogMessage(form, "error_dialog"));
        // After the decline there must be no card row, so nothing was stored.
        assertTrue(server.store().where("cards", "user_id", merchantUserId).isEmpty());
        form.finish();
        // Returning to the dashboard without a card leaves access expired, so the gate comes back
        // still offering only the add-card button.
        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        SubscriptionObjectDialogFragment gate = subscriptionDialog(dashboard, null);
        assertEquals("Add Payment Card", text(gate, R.id.dialogCreditCardButton));
    }

    /** After a declined card the save button is live again: the next try on the same form starts access. */
    @Test
    public void aDeclinedCardCanBeTriedAgainOnTheSameForm() {
        merchantCreatedDaysAgo(40);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        tap(subscriptionDialog(dashboard, null), R.id.dialogCreditCardButton);
        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        SetupCreditCardActivity form = launch(shadowOf(dashboard).getNextStartedActivityForResult().intent);
        saveCard(form);
        // Waiting for the error dialog before pressing OK ensures the decline has been handled
        // before the button's state is checked.
        dialogMessage(form, "error_dialog");
        pressOk(form, "error_dialog");

        assertTrue(form.findViewById(R.id.save_card_btn).isEnabled());
        BraintreeFragment.setTokenizeForTest(true);
        saveCard(form);
        waitUntil(form::isFinishing);
        assertEquals("active", storedSubscription().get("status").getAsString());
    }

    /** Without SUBSCRIBE (a subscriber modifying the card) the card is replaced and the form says so. */
    @Test
    public void modifyingTheCardReplacesItAndKeepsTheSubscription() {
        merchantCreatedDaysAgo(40);
        seedCard("81");
        // An active subscription first billed 10 days ago, so Home passes and the account dialog
        // offers the modify-card label instead of the subscribe buttons.
        subscription("active", 10);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        openAccountTab(dashboard);
        tap(accountDialog(dashboard), R.id.dialogCreditCardLabel);

        waitUntil(() -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(DashboardActivity.REQUEST_SUBSCRIPTION_CASE_2, started.requestCode);
        // getBooleanExtra defaults to true here, so this passes only if SUBSCRIBE is present and
        // set to false, not if it is missing.
        assertFalse(started.intent.getBooleanExtra("SUBSCRIBE", true));
        SetupCreditCardActivity form = launch(started.intent);
        BraintreeFragment.setTokenizeForTest(true);
        saveCard(form);
        assertEquals("Your card has been added.", dialogMessage(form, "success"));
        // Exactly one card row ending in 42 shows that the old card ending in 81 was replaced
        // rather than a second card added.
        assertEquals(1, server.store().where("cards", "user_id", merchantUserId).size());
        assertEquals("42", server.store().where("cards", "user_id", merchantUserId).get(0).get("last_two_digits").getAsString());
        assertEquals("active", storedSubscription().get("status").getAsString());
    }

    // ---- cancel ----

    @Test
    public void cancelOpensTheFeedbackFormAndNoCancelsNothing() {
        merchantCreatedDaysAgo(40);
        seedCard("81");
        subscription("active", 10);
        // The next renewal is one month after the first billing date: 10 days ago plus one month,
        // shown as day and month.
        String renewal = LocalDate.now().minusDays(10).plusMonths(1).format(DAY_MONTH);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        homePassesWithoutDialog(dashboard);
        openAccountTab(dashboard);
        SubscriptionObjectDialogFragment account = accountDialog(dashboard);
        assertAround(text(account, R.id.dialogDescription), "You have ", " access. Next renewal: " + renewal);

        tap(account, R.id.cancelSubscriptionLabel);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You will lose access to Example Salon on " + renewal + ". Are you sure you want to cancel?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button must leave the row active and the cancel label enabled so the
        // merchant can try again.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        assertEquals("active", storedSubscription().get("status").getAsString());
        assertTrue(account.getDialog().findViewById(R.id.cancelSubscriptionLabel).isEnabled());

        tap(account, R.id.cancelSubscriptionLabel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(dashboard);
        assertEquals(FeedbackFormActivity.class.getName(), next.getComponent().getClassName());
        FeedbackFormActivity feedback = launch(next);
        assertEquals("https://forms.example/merchant/customer-satisfaction-survey-form",
                shadowOf((WebView) feedback.findViewById(R.id.privacyPolicyWebview)).getLastLoadedUrl());
        // Access lasts until the billing date that was next.
        JsonObject cancelled = storedSubscription();
        assertEquals("cancelled", cancelled.get("status").getAsString());
        // access_until keeps the time of day from first_billing_date, so it is compared as a full
        // timestamp one month later, not only as a date.
        assertEquals(LocalDateTime.parse(cancelled.get("first_billing_date").getAsString(), TIMESTAMP).plusMonths(1).format(TIMESTAMP),
                cancelled.get("access_until").getAsString());
    }

    // ---- SubscriptionConfigManager's rules on the stand-in's states ----

    /** Within the trial nothing gates; a card on file offers to begin, and billing then starts at the trial's end. */
    @Test
    public void trialStatesAndSubscribingDuringTheTrial() {
        merchantCreatedDaysAgo(4);
        // Same 10 days left as in the account-dialog test, but with a card on file, so the dialog
        // offers "Begin" and hides the add-card button.
        server.store().setFreeTrialDays(14);
        seedCard("81");
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        homePassesWithoutDialog(dashboard);
        openAccountTab(dashboard);

        SubscriptionObjectDialogFragment account = accountDialog(dashboard);
        assertAround(text(account, R.id.dialogDescription), "You have 10 days left of free trial access to ", ".");
        assertAround(text(account, R.id.dialogSubscribeButton), "Begin ", " Access");
        assertEquals(View.GONE, visibility(account, R.id.dialogCreditCardButton));
        assertEquals("Charge card on file, ending with ..81", text(account, R.id.chargeCreditCardEnd));

        tap(account, R.id.dialogSubscribeButton);
        // Subscribing replaces the account dialog with a new one, so the wait excludes the current
        // fragment to get the fresh dialog.
        SubscriptionObjectDialogFragment subscribed = subscriptionDialog(dashboard, account);
        // Billing starts where the trial ends, 10 days from today, not today as it does for an
        // expired merchant.
        String trialEnd = LocalDate.now().plusDays(10).format(DAY_MONTH);
        assertAround(text(subscribed, R.id.dialogDescription), "You have ", " access. Your card will be charged $ 35.00 once a month starting on " + trialEnd);
        assertEquals(View.VISIBLE, visibility(subscribed, R.id.cancelSubscriptionLabel));
    }

    /** A trial of no days gates a new account at once. */
    @Test
    public void noTrialLengthGatesANewAccount() {
        // created_at is left as seeded, so with a trial of 0 days the account is already past its
        // trial when it signs in.
        seedMerchant("ada@shop.test", 6);
        server.store().setFreeTrialDays(0);
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");

        assertAround(text(subscriptionDialog(dashboard, null), R.id.dialogDescription), "Your ", " access has expired.");
    }

    /** A cancelled subscription keeps access until the billing date, then the gate offers to begin again. */
    @Test
    public void cancelledAccessLastsUntilTheBillingDate() {
        merchantCreatedDaysAgo(60);
        seedCard("81");
        // Billed 40 days ago and then cancelled; access now depends only on access_until, which is
        // set 5 days ahead at the start of that day.
        JsonObject cancelled = subscription("cancelled", 40);
        String until = LocalDate.now().plusDays(5).format(DAY_MONTH);
        cancelled.addProperty("access_until", LocalDate.now().plusDays(5).atStartOfDay().format(TIMESTAMP));
        DashboardActivity dashboard = signInToDashboard("ada@shop.test");
        homePassesWithoutDialog(dashboard);
        openAccountTab(dashboard);
        SubscriptionObjectDialogFragment account = accountDialog(dashboard);
        assertAround(text(account, R.id.dialogDescription), "You have canceled your ", " access. You can use ", " until " + until);
        tap(account, R.id.layoutBack);

        // Moving access_until to yesterday ends access; switching back to the first tab then makes
        // Home gate again.
        cancelled.addProperty("access_until", LocalDateTime.now().minusDays(1).format(TIMESTAMP));
        openTab(dashboard, 0);
        SubscriptionObjectDialogFragment gate = subscriptionDialog(dashboard, null);
        assertAround(text(gate, R.id.dialogDescription), "Your ", " access has expired.");
        assertAround(text(gate, R.id.dialogSubscribeButton), "Begin ", " Access");
        // As with every gate, the back row is hidden, and because a card is on file the gate
        // offers to begin again.
        assertEquals(View.GONE, visibility(gate, R.id.layoutBack));
    }
}
