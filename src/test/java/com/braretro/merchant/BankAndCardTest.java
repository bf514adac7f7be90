/*
 * Robolectric tests of the merchant's bank and card step, run against the stub server's store.
 * Each test seeds a merchant at a registration step, signs in from the app's start, and drives
 * either SetupPaymentActivity (from the setup steps) or UpdateBankDetailsActivity (from a
 * notification) through the bank form, the card form or the Plaid screen. It then checks both the
 * screen and the bank_details, cards, plaid_tokens and step values the server stored.
 * merchantAtStep must run first, since the lookups and the notification read the userId field it
 * sets. Braintree tokenizing is a static switch that individual tests turn on and the @After
 * method turns off again.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.BraintreeFragment;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.DetailStepsActivity;
import com.braretro.merchant.activities.NotificationsActivity;
import com.braretro.merchant.activities.SetupPaymentActivity;
import com.braretro.merchant.activities.UpdateBankDetailsActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.utils.PlaidViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import stubserver.NotificationHandlers;

/** Bank account and card: the wizard's payment step, skipping it, Plaid, and updating them later. */
public class BankAndCardTest extends AppTestBase {

    /**
     * Copied from merchantUserId by merchantAtStep; storedCard, updateFromNotification and the
     * registrationStep checks key on it, so it stays 0 until merchantAtStep has run.
     */
    private int userId;

    @After
    public void resetBraintree() {
        // The switch is static, so without this reset a test that turned tokenizing on would leave
        // it on for the next test. unpaidBraintreeRefusesTheCardWithItsMessage depends on it being
        // off.
        BraintreeFragment.setTokenizeForTest(false);
    }

    /** A merchant whose services and stylists are done (step 4 unless given). */
    private void merchantAtStep(int step) {
        // The step decides what the screens offer: step 4 leads to the payment step, while step 6
        // reaches the dashboard and its notifications.
        seedMerchant("ada@shop.test", step);
        userId = merchantUserId;
    }

    /**
     * Stores a valid bank row under merchantId, with the same values the hand-typed test enters,
     * so screens that load it show account 000111222333 and birth date 1985-04-12. It needs
     * merchantAtStep first for merchantId.
     */
    private void bankOnFile() {
        JsonObject bank = new JsonObject();
        bank.addProperty("dba", "Ada's Salon");
        bank.addProperty("dob", "1985-04-12");
        bank.addProperty("ssn", "4321");
        bank.addProperty("routing_number", "110000000");
        bank.addProperty("bank_account_number", "000111222333");
        bank.addProperty("is_bank_account_valid", 1);
        server.store().addBankDetails(merchantId, bank);
    }

    /** From the app's start: login, the setup steps, then their "Bank details" row. */
    private SetupPaymentActivity paymentStep() {
        DetailStepsActivity steps = signInFromStart("ada@shop.test", "secret1", DetailStepsActivity.class).get();
        // Reads the dialog tagged "great" that the steps screen shows, before its "Bank details"
        // row is tapped.
        dialogMessage(steps, "great");
        click(steps, R.id.layoutBankDetails);
        Intent payment = nextStarted(steps);
        // Checks the started Intent's target first, so a wrong screen fails here rather than
        // inside launch.
        assertEquals(SetupPaymentActivity.class.getName(), payment.getComponent().getClassName());
        return launch(payment);
    }

    /** From the app's start at step 6: the dashboard's bell, then the type-16 notification's row. */
    private UpdateBankDetailsActivity updateFromNotification() {
        // Adds a type "16" notification for the merchant's user id, which is what makes the row
        // open the update screen.
        NotificationHandlers.notify(server.store(), userId, "16", "Please update your bank details", null);
        NotificationsActivity notifications = openNotifications(signInToDashboard("ada@shop.test"));
        RecyclerView list = notifications.findViewById(R.id.rvNotifications);
        // Waits for exactly one row, so row 0 is the notification just added.
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.layoutNotification).performClick();
        return launch(nextStarted(notifications));
    }

    /** Taps the date field and sets the birth date 1985-04-12 in the picker it opens. */
    private static void pickBirthDate(Activity activity) {
        // Picks the same date bankOnFile stores, so the stored "dob" checks compare against
        // "1985-04-12".
        pickDate(activity, R.id.edtDate, LocalDate.of(1985, 4, 12));
    }

    /**
     * Fills only the SSN, account and routing fields; the name and birth date are left to the
     * caller, which lets the validation tests leave the date empty.
     */
    private static void fillBank(Activity activity, String ssn, String account, String routing) {
        type(activity, R.id.edtSSN, ssn);
        type(activity, R.id.edtBankAccNumber, account);
        type(activity, R.id.edtRoutingNumber, routing);
    }

    /** Types the card key by key, as the expiry field adds its "/" while typing. */
    private static void fillCard(Activity activity, String number, String cvv, String expiryKeys) {
        type(activity, R.id.edtCardNumber, number);
        type(activity, R.id.edtCVV, cvv);
        EditText expiry = activity.findViewById(R.id.edtExpiryDate);
        // The field is cleared first so a repeated call in one test starts fresh. Each key is then
        // appended on its own so the field's text handling sees the keys one at a time. For
        // example, "1330" ends up as "13/30", as the expiry-validation test checks.
        expiry.setText("");
        for (char key : expiryKeys.toCharArray()) {
            expiry.append(String.valueOf(key));
        }
    }

    private static AlertDialog waitForAlert(String title) {
        // String.valueOf turns a missing title into "null" instead of throwing, so the wait keeps
        // polling until an alert with the wanted title is the latest one.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The screen's Plaid button opens the Plaid screen, whose WebView the Link address drives (the
     * screen takes it); Plaid's result goes back to the screen. Returns the Plaid screen.
     */
    private static PlaidViewActivity throughPlaid(Activity screen, String url) {
        click(screen, R.id.add_using_plaid_btn);
        Intent plaidIntent = nextStarted(screen);
        // The Plaid screen is built by hand from the started Intent, because nothing in the test
        // runs that start.
        PlaidViewActivity plaid = Robolectric.buildActivity(PlaidViewActivity.class, plaidIntent).setup().get();
        // The address must be taken by the screen (true); an address the WebView would load itself
        // fails the helper.
        assertTrue(redirect(plaid, url));
        // Hands the Plaid screen's result code and data to the calling screen's result handling,
        // standing in for the system delivering the result when the Plaid screen finishes.
        shadowOf(screen).receiveResult(plaidIntent, shadowOf(plaid).getResultCode(), shadowOf(plaid).getResultIntent());
        return plaid;
    }

    /** Drives the Plaid screen's WebView with a Link address; returns whether the screen took it. */
    private static boolean redirect(PlaidViewActivity plaid, String url) {
        WebView webView = plaid.findViewById(R.id.plaidWebView);
        // Calls the WebViewClient the screen installed directly, as the WebView would on
        // navigation; true means the screen handled the address itself.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The tab the dashboard opened by the Intent selects. */
    private int dashboardTab(Intent intent) {
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept in the inherited dashboard field. Tests use this to read which
        // tab the pop-up's buttons open: 0 after the negative button and 3 after the positive one.
        dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        return ((TabLayout) dashboard.get().findViewById(R.id.tabs)).getSelectedTabPosition();
    }

    private JsonObject storedBank() {
        List<JsonObject> found = server.store().where("bank_details", "merchant_id", merchantId);
        // More than one row would mean a screen added a bank row instead of updating the existing
        // one. An empty result gives null, which the assertNull checks rely on.
        assertTrue(found.size() <= 1);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject storedCard() {
        // Same rule as storedBank, for the card row kept under the merchant's user id.
        List<JsonObject> found = server.store().where("cards", "user_id", userId);
        assertTrue(found.size() <= 1);
        return found.isEmpty() ? null : found.get(0);
    }

    // A bank account typed in by hand.
    @Test
    public void bankAccountByHandIsStoredAndOpensTheCardForm() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        type(payment, R.id.edtName, "Ada's Salon");
        pickBirthDate(payment);
        fillBank(payment, "4321", "000111222333", "110000000");
        // All fields are valid, so this reaches the server and stores a row with source "manual".
        click(payment, R.id.add_update_bank_btn);

        assertEquals("Bank details saved successfully", dialogMessage(payment, "success"));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layoutCardDetailsForm).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.layoutBankDetailsForm).getVisibility());
        assertEquals("1985-04-12", storedBank().get("dob").getAsString());
        assertEquals("000111222333", storedBank().get("bank_account_number").getAsString());
        assertEquals("manual", storedBank().get("source").getAsString());
        // The step stays at 4 because only the bank is on file;
        // cardFirstKeepsTheStepUntilTheBankIsAdded shows that step 6 needs both the bank and the
        // card.
        assertEquals(4, registrationStep(userId));
    }

    // A bank account linked through Plaid.
    @Test
    public void bankAccountThroughPlaidIsStored() {
        merchantAtStep(4);
        JsonObject link = new JsonObject();
        link.addProperty("public_token", "public-sandbox-7f3a");
        link.addProperty("routing_number", "021000021");
        link.addProperty("bank_account_number", "9900112233");
        // The stub server looks up this row by public_token; the Link address below carries the
        // same token, and the row's routing and account become the stored bank details.
        int linkId = server.store().insert("plaid_tokens", link);
        SetupPaymentActivity payment = paymentStep();
        pickBirthDate(payment);
        // isFinishing shows the Plaid screen closed itself after a "connected" address that
        // carried a token.
        assertTrue(throughPlaid(payment, "plaidlink://connected?public_token=public-sandbox-7f3a").isFinishing());

        assertEquals("Bank details saved successfully", dialogMessage(payment, "success"));
        assertEquals("9900112233", ((EditText) payment.findViewById(R.id.edtBankAccNumber)).getText().toString());
        assertEquals("Ada Stone", ((EditText) payment.findViewById(R.id.edtName)).getText().toString());
        assertEquals("plaid", storedBank().get("source").getAsString());
        assertEquals("021000021", storedBank().get("routing_number").getAsString());
        // The token row is gone once it has been used.
        assertNull(server.store().get("plaid_tokens", linkId));
    }

    // A card, with the bank already on file, completes the setup.
    @Test
    public void cardWithBankOnFileCompletesTheSetup() {
        merchantAtStep(4);
        bankOnFile();
        SetupPaymentActivity payment = paymentStep();
        // With a bank already on file, the screen opens straight on the card form.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layoutCardDetailsForm).getVisibility());
        BraintreeFragment.setTokenizeForTest(true);
        // The card number ends in 11, which is what last_two_digits and the cached Card_Details
        // JSON must hold. The keys "1230" type the expiry as 12/30.
        fillCard(payment, "4111111111111111", "123", "1230");
        click(payment, R.id.save_card_btn);

        AlertDialog popUp = waitForAlert("Let's get started!");
        assertEquals(6, registrationStep(userId));
        assertEquals("11", storedCard().get("last_two_digits").getAsString());
        assertTrue(new SharedPrefs(payment).getString("Card_Details", "").contains("\"last_two_digits\":\"11\""));
        press(popUp, DialogInterface.BUTTON_NEGATIVE);
        // The negative button of the pop-up opens the dashboard on tab 0.
        assertEquals(0, dashboardTab(nextStarted(payment)));
    }

    // Skipping the payment step.
    @Test
    public void skipSetsStepSixAndYesOpensTheDashboardOnCrm() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        click(payment, R.id.skip_plaid_tv);

        AlertDialog popUp = waitForAlert("Let's get started!");
        assertEquals(6, registrationStep(userId));
        // Skipping moves the step to 6 without storing any bank row.
        assertNull(storedBank());
        press(popUp, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the dashboard on tab 3, where skipSets… expects the CRM.
        assertEquals(3, dashboardTab(nextStarted(payment)));
    }

    // The bank details updated from the type-16 notification.
    @Test
    public void updateBankDetailsFromTheNotificationStoresTheNewAccount() {
        merchantAtStep(6);
        bankOnFile();
        seedCard("44");
        UpdateBankDetailsActivity update = updateFromNotification();
        // The masked number is 14 asterisks followed by the seeded last two digits "44", 16
        // characters in all.
        assertEquals("**************44", ((EditText) update.findViewById(R.id.edtCardNumber)).getText().toString());
        assertEquals("000111222333", ((EditText) update.findViewById(R.id.edtBankAccNumber)).getText().toString());

        // Tapping the add-bank layout comes before editing the account field.
        click(update, R.id.layoutBtnAddBankDetails);
        type(update, R.id.edtBankAccNumber, "555666777888");
        click(update, R.id.add_update_bank_btn);

        assertEquals("Bank details saved successfully", dialogMessage(update, "success"));
        // storedBank asserts at most one row, so this also shows the existing row was updated
        // rather than duplicated.
        assertEquals("555666777888", storedBank().get("bank_account_number").getAsString());
    }

    @Test
    public void unpaidBraintreeRefusesTheCardWithItsMessage() {
        // Tokenizing is off here (reset after each test), so Braintree refuses the card.
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        // With no bank on file the bank form shows first, so the card form has to be opened before
        // the card is filled in.
        click(payment, R.id.layoutBtnAddCardDetails);
        fillCard(payment, "4111111111111111", "123", "1230");
        click(payment, R.id.save_card_btn);

        assertEquals("Your card could not be verified. No payment was taken.", dialogMessage(payment, "error_dialog"));
        assertNull(storedCard());
        assertEquals(4, registrationStep(userId));
    }

    @Test
    public void cardNumberCvvAndExpiryAreCheckedBeforeAnyRequest() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        click(payment, R.id.layoutBtnAddCardDetails);

        // Each attempt breaks exactly one field and keeps the other two valid. Here the number
        // contains spaces; next comes a two-digit CVV, then month 13.
        fillCard(payment, "4111 1111 1111 1111", "123", "1230");
        click(payment, R.id.save_card_btn);
        assertEquals("Please enter a valid card number.", error(payment, R.id.edtCardNumber));

        fillCard(payment, "4111111111111111", "12", "1230");
        click(payment, R.id.save_card_btn);
        assertEquals("Please enter a valid card CVV", error(payment, R.id.edtCVV));

        fillCard(payment, "4111111111111111", "123", "1330");
        click(payment, R.id.save_card_btn);
        assertEquals("13/30", ((EditText) payment.findViewById(R.id.edtExpiryDate)).getText().toString());
        assertEquals("Please enter a valid Card Expiry Date", error(payment, R.id.edtExpiryDate));
        // No bt_tokens row for the user shows that none of the three attempts got as far as the
        // server's token step.
        assertTrue(server.store().where("bt_tokens", "user_id", userId).isEmpty());
    }

    @Test
    public void bankFormNeedsABirthDateThenAFourDigitSsn() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        fillBank(payment, "4321", "000111222333", "110000000");
        // Without a birth date, the date error is raised even though the other fields are valid.
        click(payment, R.id.add_update_bank_btn);
        assertEquals("Please enter a valid Birth date", error(payment, R.id.edtDate));

        pickBirthDate(payment);
        // A three-digit SSN is refused; the rule is four digits.
        type(payment, R.id.edtSSN, "321");
        click(payment, R.id.add_update_bank_btn);
        assertEquals("Please enter a valid SSN", error(payment, R.id.edtSSN));
        assertNull(storedBank());
    }

    @Test
    public void serverRefusesARoutingNumberThatIsNotNineDigits() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        pickBirthDate(payment);
        // The five-digit routing number "11000" passes the app's checks and is refused by the
        // server. Its message ends in "\n".
        fillBank(payment, "4321", "000111222333", "11000");
        click(payment, R.id.add_update_bank_btn);

        assertEquals("The routing number must be 9 digits.\n", dialogMessage(payment, "error_dialog"));
        assertNull(storedBank());
    }

    @Test
    public void cardFirstKeepsTheStepUntilTheBankIsAdded() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        click(payment, R.id.layoutBtnAddCardDetails);
        BraintreeFragment.setTokenizeForTest(true);
        fillCard(payment, "5555555555554444", "123", "0829");
        click(payment, R.id.save_card_btn);

        waitUntil(() -> payment.findViewById(R.id.layoutBankDetailsForm).getVisibility() == View.VISIBLE);
        // The number 5555555555554444 is stored as card_type "MasterCard"; the step stays at 4
        // until the bank is added.
        assertEquals("MasterCard", storedCard().get("card_type").getAsString());
        assertEquals(4, registrationStep(userId));

        pickBirthDate(payment);
        fillBank(payment, "4321", "000111222333", "110000000");
        click(payment, R.id.add_update_bank_btn);
        dialogMessage(payment, "success");
        // With the card already stored, saving the bank completes the setup at step 6.
        assertEquals(6, registrationStep(userId));
    }

    @Test
    public void plaidWithoutABirthDateAsksForItFirst() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        click(payment, R.id.add_using_plaid_btn);

        AlertDialog required = waitForAlert("Required!");
        assertEquals("We required your Date of Birth to add your bank account in Live-chair.",
                shadowOf(required).getMessage().toString());
        // No activity starts: the Plaid screen needs a birth date first.
        assertNull(shadowOf(payment).getNextStartedActivity());
        press(required, DialogInterface.BUTTON_POSITIVE);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 3 is April and the field reads "1985-04-12".
        picker.updateDate(1985, 3, 12);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1985-04-12", ((EditText) payment.findViewById(R.id.edtDate)).getText().toString());

        click(payment, R.id.add_using_plaid_btn);
        assertEquals(PlaidViewActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
    }

    @Test
    public void plaidLeftWithoutATokenSendsNothing() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        pickBirthDate(payment);
        click(payment, R.id.add_using_plaid_btn);
        Intent plaidIntent = nextStarted(payment);

        PlaidViewActivity plaid = Robolectric.buildActivity(PlaidViewActivity.class, plaidIntent).setup().get();
        // The Link page's https address is not taken (false), so the WebView loads it itself.
        assertFalse(redirect(plaid, "https://cdn.plaid.com/link/v2/stable/link.html#select"));
        // A plaidlink event is taken but does not close the screen.
        assertTrue(redirect(plaid, "plaidlink://event?event_name=OPEN"));
        assertFalse(plaid.isFinishing());
        // "connected" without a public_token closes the screen with RESULT_CANCELED and no data.
        assertTrue(redirect(plaid, "plaidlink://connected"));
        assertTrue(plaid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plaid).getResultCode());

        // A second Plaid screen built from the same Intent checks the "exit" address on its own.
        PlaidViewActivity exited = Robolectric.buildActivity(PlaidViewActivity.class, plaidIntent).setup().get();
        redirect(exited, "plaidlink://exit?status=requires_credentials");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exited).getResultCode());
        shadowOf(payment).receiveResult(plaidIntent, shadowOf(exited).getResultCode(), shadowOf(exited).getResultIntent());
        // A canceled result shows no progress dialog and sends nothing, so no bank row appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(storedBank());
    }

    @Test
    public void plaidTokenTheServerDoesNotKnowShowsItsError() {
        merchantAtStep(4);
        SetupPaymentActivity payment = paymentStep();
        pickBirthDate(payment);
        // No plaid_tokens row was inserted for this token, so the server answers with its
        // expired-link error.
        throughPlaid(payment, "plaidlink://connected?public_token=public-sandbox-unknown");

        assertEquals("The bank link has expired, please link your account again.\n", dialogMessage(payment, "error_dialog"));
        assertNull(storedBank());
    }

    @Test
    public void bothDetailsAlreadyCachedShowThePopUpOnOpening() {
        merchantAtStep(4);
        // With both a bank row and a card on file at step 4, the screen shows the pop-up as soon
        // as it opens.
        bankOnFile();
        seedCard("44");
        SetupPaymentActivity payment = paymentStep();

        press(waitForAlert("Let's get started!"), DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the dashboard with the show_crm_first extra set to true.
        assertTrue(nextStarted(payment).getBooleanExtra("show_crm_first", false));
    }

    @Test
    public void updateScreenCardIsStoredAndShownMasked() {
        merchantAtStep(6);
        bankOnFile();
        seedCard("44");
        UpdateBankDetailsActivity update = updateFromNotification();
        click(update, R.id.layoutBtnAddCardDetails);
        BraintreeFragment.setTokenizeForTest(true);
        // A 15-digit card with a four-digit CVV: last_two_digits becomes "05" and card_type
        // "American Express". Expiry keys "0131" mean 01/31.
        fillCard(update, "378282246310005", "1234", "0131");
        click(update, R.id.save_card_btn);

        // The update screen's card message differs from the setup screen's wording.
        assertEquals("Your card has been added.", dialogMessage(update, "success"));
        assertEquals("05", storedCard().get("last_two_digits").getAsString());
        assertEquals("American Express", storedCard().get("card_type").getAsString());
    }

    @Test
    public void updateScreenPlaidReplacesTheTypedAccount() {
        merchantAtStep(6);
        bankOnFile();
        JsonObject link = new JsonObject();
        link.addProperty("public_token", "public-sandbox-91c2");
        link.addProperty("routing_number", "021000021");
        link.addProperty("bank_account_number", "9900112233");
        // The dba on the token row becomes the name the screen shows after linking.
        link.addProperty("dba", "Ada Stone Hair");
        server.store().insert("plaid_tokens", link);
        UpdateBankDetailsActivity update = updateFromNotification();
        throughPlaid(update, "plaidlink://connected?public_token=public-sandbox-91c2");

        assertEquals("Bank details saved successfully", dialogMessage(update, "success"));
        assertEquals("Ada Stone Hair", ((EditText) update.findViewById(R.id.edtName)).getText().toString());
        assertEquals("plaid", storedBank().get("source").getAsString());
        // The token row carries no birth date, so the stored dob stays at the value bankOnFile
        // seeded.
        assertEquals("1985-04-12", storedBank().get("dob").getAsString());
    }
}
