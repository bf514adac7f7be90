/*
 * Walks a merchant from login through the setup wizard against the test server's store, checking
 * both the screens shown and the rows the server keeps. Helpers seed a user at a chosen
 * registration step, a full merchant profile and a calendar open every day, then sign in from the
 * app start to DetailStepsActivity. There each row opens its screen only once the step before it
 * is done. Each screen that returns a result (the place picker, the service and stylist forms and
 * the service chooser) is launched on its own from the Intent its caller started, and its result
 * is handed back with deliverResult. Geocoder lookups are answered from static addresses or a
 * failure message in a shadow, and both are reset before every test.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braretro.merchant.activities.AddServiceActivity;
import com.braretro.merchant.activities.AddStylistActivity;
import com.braretro.merchant.activities.DetailStepsActivity;
import com.braretro.merchant.activities.SelectServicesActivity;
import com.braretro.merchant.activities.SetupAccountActivity;
import com.braretro.merchant.activities.SetupPaymentActivity;
import com.braretro.merchant.activities.SetupServicesActivity;
import com.braretro.merchant.activities.SetupStylistActivity;
import com.braretro.merchant.activities.SetupWorkingHoursActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The setup wizard: progress, business profile, working hours, services and stylists. */
@Config(shadows = SetupWizardTest.ShadowPlaceGeocoder.class)
public class SetupWizardTest extends AppTestBase {

    /**
     * Every seeded account uses this password, so wizard() can sign in with only an email.
     */
    private static final String PASSWORD = "secret1";
    /**
     * Prefixes for the calendar's fields for each day: <day>_start_time, <day>_end_time and
     * <day>_shop_status.
     */
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    /**
     * The device's geocoder for the place the picker returns: Robolectric's own shadow keeps its
     * results on the Geocoder instance, which the screen makes itself, so a test sets them here.
     */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        static final List<Address> ADDRESSES = new ArrayList<>();
        /**
         * When set, each lookup throws an IOException with this message instead of returning
         * addresses.
         */
        static String failure;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (failure != null) {
                throw new IOException(failure);
            }
            // Returns at most maxResults addresses as a new list, so callers cannot change
            // ADDRESSES. With one address added and any maxResults of 1 or more, that one address
            // comes back; with none added the list is empty.
            return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
        }
    }

    /**
     * Runs before every test, because the shadow's fields are static and would otherwise carry
     * over from one test to the next.
     */
    @Before
    public void clearGeocoder() {
        ShadowPlaceGeocoder.ADDRESSES.clear();
        ShadowPlaceGeocoder.failure = null;
    }

    // ---- seeding ----

    private int account(String email, String role, int step) {
        // Seeds the user Ann Lee with the shared password and returns the new user's id; step is
        // the registration step the wizard later reads from the server.
        return server.store().addUser("Ann", "Lee", email, PASSWORD, role, step, true);
    }

    /**
     * Seeds a complete business profile with a location, a lat/long pair and a logo, as a profile
     * saved through the account screen would have.
     */
    private int profile(int userId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("company_name", "Ann's Salon");
        fields.addProperty("primary_contact", "5125550100");
        fields.addProperty("company_location", "12 Main St");
        fields.addProperty("company_country", "United States");
        fields.addProperty("company_state", "TX");
        fields.addProperty("company_city", "Austin");
        fields.addProperty("company_zip", "78701");
        fields.addProperty("company_lat", "30.2672");
        fields.addProperty("company_long", "-97.7431");
        fields.addProperty("logo_image", "merchant_logo_1.jpg");
        // The new profile's id is also kept in the inherited merchantId field, which hours() and
        // the tests' store lookups by merchant_id use.
        merchantId = server.store().addMerchantProfile(userId, fields);
        return merchantId;
    }

    /**
     * Opens every day from 09:00 to 17:00 with shop status 1, stores the calendar for the merchant
     * and returns the calendar's id.
     */
    private int hours(int merchantId) {
        JsonObject calendar = new JsonObject();
        for (String day : DAYS) {
            calendar.addProperty(day + "_start_time", "09:00:00");
            calendar.addProperty(day + "_end_time", "17:00:00");
            calendar.addProperty(day + "_shop_status", 1);
        }
        return server.store().addMerchantCalendar(merchantId, calendar);
    }

    // ---- moving through the app ----

    /** From the app's start: logs in and shows the wizard with the step read from the server. */
    private ActivityController<DetailStepsActivity> wizard(String email) {
        // The controller is returned, not the activity, so a test can pause and resume the wizard;
        // the wizard shows its step from the server's reply, so it is returned only after that
        // reply.
        ActivityController<DetailStepsActivity> steps = signInFromStart(email, PASSWORD, DetailStepsActivity.class);
        waitForReply(steps.get());
        return steps;
    }

    /** Wizard row "Account setup" → the profile screen (Update) → the hours screen. */
    private SetupWorkingHoursActivity hoursScreen(String email) {
        // Only works for a user who already has a profile: the account screen's button then reads
        // "Update", and pressing it goes straight on to the hours screen.
        DetailStepsActivity steps = wizard(email).get();
        click(steps, R.id.layoutAccountSetup);
        SetupAccountActivity account = launch(nextStarted(steps));
        assertEquals("Update", text(account, R.id.btnNextAddAccount));
        click(account, R.id.btnNextAddAccount);
        Intent next = nextStarted(account);
        assertStarted(SetupWorkingHoursActivity.class, next);
        return launch(next);
    }

    private static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Picks a place with the picker stand-in and hands its result to the profile screen. */
    private static void choosePlace(SetupAccountActivity account, String latitude, String longitude) {
        // Taps the place icon and launches the picker the account screen started; its two text
        // fields take the latitude and the longitude, and its button confirms.
        click(account, R.id.imgSelectPlace);
        Intent pick = nextStarted(account);
        Activity picker = launch(pick);
        type(picker, android.R.id.text1, latitude);
        type(picker, android.R.id.text2, longitude);
        click(picker, android.R.id.button1);
        // The picker's result goes back to the account screen, which then looks up an address for
        // the point through the shadowed geocoder.
        deliverResult(account, pick, picker);
    }

    /**
     * The duration field opens a list dialog; the label must match one of its items exactly, such
     * as "45 mins", and is clicked by its index.
     */
    private static void chooseDuration(AddServiceActivity form, String label) {
        click(form, R.id.edtDuration);
        AlertDialog durations = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(durations).getItems());
        shadowOf(durations).clickOnItem(items.indexOf(label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row and shows the screen it starts (its Intent stays queued for submit). */
    private static <T extends Activity> T openRow(Activity owner, RecyclerView list, int position) {
        // Taps the row and launches the screen it started.
        row(list, position).performClick();
        // Peeking leaves the Intent queued, so submit() can later take it as the request the
        // form's result answers.
        return launch(shadowOf(owner).peekNextStartedActivity());
    }

    /** Taps the form's button and hands its result back to the list screen. */
    private static void submit(Activity list, Activity form, int buttonId) {
        // Takes the Intent openRow left queued, so the next openRow sees only its own start, and
        // uses it as the request when the form's result is delivered.
        Intent started = shadowOf(list).getNextStartedActivity();
        click(form, buttonId);
        deliverResult(list, started, form);
    }

    /**
     * The services screen loads its list from the server, so it is returned only after that reply.
     */
    private SetupServicesActivity servicesStep(DetailStepsActivity steps) {
        click(steps, R.id.layoutSetupService);
        SetupServicesActivity services = launch(nextStarted(steps));
        waitForReply(services);
        return services;
    }

    /**
     * Like servicesStep, but for the stylists row, waiting for the stylist list to load.
     */
    private SetupStylistActivity stylistsStep(DetailStepsActivity steps) {
        click(steps, R.id.layoutAddStylist);
        SetupStylistActivity stylists = launch(nextStarted(steps));
        waitForReply(stylists);
        return stylists;
    }

    // ---- progress ----

    @Test
    public void rowsOpenOnlyOnceTheStepBeforeThemIsDone() {
        // Step 2 means profile and hours are done: the services and account rows open their
        // screens, while the stylists and bank rows are still locked.
        int id = account("ann@shop.test", "merchant", 2);
        hours(profile(id));
        DetailStepsActivity steps = wizard("ann@shop.test").get();

        click(steps, R.id.layoutAddStylist);
        click(steps, R.id.layoutBankDetails);
        // Neither tap on a locked row started any screen.
        assertNull(shadowOf(steps).getNextStartedActivity());
        click(steps, R.id.layoutSetupService);
        assertStarted(SetupServicesActivity.class, shadowOf(steps).getNextStartedActivity());
        click(steps, R.id.layoutAccountSetup);
        assertStarted(SetupAccountActivity.class, shadowOf(steps).getNextStartedActivity());
    }

    @Test
    public void stepFourSaysGreatAndOpensBankDetails() {
        // At step 4 only bank details are left, so the wizard shows its "great" dialog and the
        // bank row opens SetupPaymentActivity.
        int id = account("ann@shop.test", "merchant", 4);
        hours(profile(id));
        DetailStepsActivity steps = wizard("ann@shop.test").get();

        assertEquals("Great!", dialogTitle(steps, "great"));
        assertEquals(steps.getString(R.string.last_step_to_go_message), dialogMessage(steps, "great"));
        assertEquals("Got it", dialogText(steps, "great", R.id.btnOK));
        click(steps, R.id.layoutBankDetails);
        assertStarted(SetupPaymentActivity.class, shadowOf(steps).getNextStartedActivity());
    }

    // ---- business profile ----

    @Test
    public void newMerchantSavesTheBusinessProfileFromThePickedPlace() {
        int id = account("ann@shop.test", "merchant", 0);
        // The geocoder returns this single address for the picked point; the saved profile's
        // location, city, country and zip are expected to come from it.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "12 Main St, Austin, TX 78701, USA");
        address.setLocality("Austin");
        address.setCountryName("United States");
        address.setPostalCode("78701");
        ShadowPlaceGeocoder.ADDRESSES.add(address);
        DetailStepsActivity steps = wizard("ann@shop.test").get();
        click(steps, R.id.layoutAccountSetup);
        SetupAccountActivity account = launch(nextStarted(steps));

        type(account, R.id.edtBusinessName, "Ann's Salon");
        type(account, R.id.edtContact, "5125550100");
        choosePlace(account, "30.2672", "-97.7431");
        // A logo must be picked; without one the profile is refused, as the next test shows.
        pickImage(account, R.id.imgBackground);
        click(account, R.id.btnNextAddAccount);

        assertStarted(SetupWorkingHoursActivity.class, nextStarted(account));
        // The store's first merchant profile for this user holds what the screen sent.
        JsonObject saved = server.store().where("merchant_profiles", "user_id", id).get(0);
        assertEquals("12 Main St, Austin, TX 78701, USA", saved.get("company_location").getAsString());
        assertEquals("TX", saved.get("company_state").getAsString());
        assertEquals("Austin", saved.get("company_city").getAsString());
        assertEquals("United States", saved.get("company_country").getAsString());
        assertEquals("78701", saved.get("company_zip").getAsString());
        assertEquals("30.2672", saved.get("company_lat").getAsString());
        assertTrue(saved.get("logo_image").getAsString().endsWith(".jpg"));
        // Saving the profile moves the user from step 0 to step 1.
        assertEquals(1, registrationStep(id));
    }

    @Test
    public void profileWithoutLogoOrWithANineDigitPhoneIsNotSent() {
        int id = account("ann@shop.test", "merchant", 0);
        DetailStepsActivity steps = wizard("ann@shop.test").get();
        click(steps, R.id.layoutAccountSetup);
        SetupAccountActivity account = launch(nextStarted(steps));
        type(account, R.id.edtBusinessName, "Ann's Salon");
        // Nine digits, one fewer than the ten used elsewhere, so the contact number is refused; no
        // logo is picked either.
        type(account, R.id.edtContact, "512555010");
        type(account, R.id.edtFirstLineOfAddr, "12 Main St");
        type(account, R.id.edtCity, "Austin");
        type(account, R.id.edtState, "TX");
        type(account, R.id.edtCountry, "United States");
        type(account, R.id.edtZip, "78701");

        click(account, R.id.btnNextAddAccount);

        // Both errors show from the same tap: the contact field's error and the missing-logo
        // dialog.
        assertEquals("Please enter the valid contact number.", error(account, R.id.edtContact));
        assertEquals("Please select a Logo", dialogMessage(account, "error_dialog"));
        // The business name is valid and carries no error, and no profile is stored.
        assertNull(error(account, R.id.edtBusinessName));
        assertTrue(server.store().where("merchant_profiles", "user_id", id).isEmpty());
    }

    @Test
    public void geocoderFailureAsksForTheAddressByHand() {
        account("ann@shop.test", "merchant", 0);
        // Every lookup now throws with this message; the screen shows an "Oops!" dialog asking for
        // the address by hand and leaves the city empty.
        ShadowPlaceGeocoder.failure = "Service not Available";
        DetailStepsActivity steps = wizard("ann@shop.test").get();
        click(steps, R.id.layoutAccountSetup);
        SetupAccountActivity account = launch(nextStarted(steps));

        choosePlace(account, "30.2672", "-97.7431");

        assertEquals("Oops!", dialogTitle(account, "error"));
        assertTrue(dialogMessage(account, "error").contains("Please input manually."));
        assertEquals("", text(account, R.id.edtCity));
    }

    /** The geocoder finds no address for the picked point: the address is typed by hand, the point is kept. */
    @Test
    public void placeWithoutAnAddressKeepsItsPointAndAsksForTheAddressByHand() {
        // ADDRESSES stays empty here, so the lookup returns no address instead of failing, yet the
        // same request to type the address appears.
        int id = account("ann@shop.test", "merchant", 0);
        DetailStepsActivity steps = wizard("ann@shop.test").get();
        click(steps, R.id.layoutAccountSetup);
        SetupAccountActivity account = launch(nextStarted(steps));
        type(account, R.id.edtBusinessName, "Ann's Salon");
        type(account, R.id.edtContact, "5125550100");

        choosePlace(account, "30.2672", "-97.7431");
        assertTrue(dialogMessage(account, "error").contains("Please input manually."));
        pressOk(account, "error");
        type(account, R.id.edtFirstLineOfAddr, "12 Main St");
        type(account, R.id.edtCity, "Austin");
        type(account, R.id.edtState, "TX");
        type(account, R.id.edtCountry, "United States");
        type(account, R.id.edtZip, "78701");
        pickImage(account, R.id.imgBackground);
        click(account, R.id.btnNextAddAccount);

        assertStarted(SetupWorkingHoursActivity.class, nextStarted(account));
        JsonObject saved = server.store().where("merchant_profiles", "user_id", id).get(0);
        // The typed first line becomes company_location, while the latitude and longitude keep the
        // values from the picked point.
        assertEquals("12 Main St", saved.get("company_location").getAsString());
        assertEquals("30.2672", saved.get("company_lat").getAsString());
        assertEquals("-97.7431", saved.get("company_long").getAsString());
    }

    // ---- working hours ----

    @Test
    public void workingHoursAreStoredAndUnlockTheServicesStep() {
        // Step 1: the profile exists but no hours are stored yet.
        int id = account("ann@shop.test", "merchant", 1);
        profile(id);
        SetupWorkingHoursActivity hours = hoursScreen("ann@shop.test");

        // Monday is set to 10:30 to 19:00 and Sunday is closed through its checkbox; the other
        // days keep the screen's defaults.
        pickTime(hours, R.id.txtMonOpenTime, 10, 30);
        pickTime(hours, R.id.txtMonCloseTime, 19, 0);
        click(hours, R.id.sunCheckbox);
        click(hours, R.id.btnSubmit);

        Intent back = nextStarted(hours);
        assertStarted(DetailStepsActivity.class, back);
        JsonObject calendar = server.store().where("merchant_calendars", "merchant_id", merchantId).get(0);
        assertEquals("10:30:00", calendar.get("monday_start_time").getAsString());
        assertEquals("19:00:00", calendar.get("monday_end_time").getAsString());
        // Tuesday was not changed, so its stored end time is the screen's default, 18:00:00.
        assertEquals("18:00:00", calendar.get("tuesday_end_time").getAsString());
        // One tap on Sunday's checkbox leaves Sunday stored as closed, shop status 0.
        assertEquals(0, calendar.get("sunday_shop_status").getAsInt());
        // Saving the hours moves the user from step 1 to step 2, which unlocks the services row
        // checked below.
        assertEquals(2, registrationStep(id));
        DetailStepsActivity steps = launch(back);
        waitForReply(steps);
        click(steps, R.id.layoutSetupService);
        assertStarted(SetupServicesActivity.class, shadowOf(steps).getNextStartedActivity());
    }

    @Test
    public void openDayClosingBeforeItOpensIsRefusedClosedDayIsNot() {
        int id = account("ann@shop.test", "merchant", 1);
        profile(id);
        SetupWorkingHoursActivity hours = hoursScreen("ann@shop.test");

        // Tuesday opening at 18:00 is refused against its close time; Sunday also opens late, at
        // 20:00, but is then closed through its checkbox, so it is not checked.
        pickTime(hours, R.id.txtTueOpenTime, 18, 0);
        pickTime(hours, R.id.txtSunOpenTime, 20, 0);
        click(hours, R.id.sunCheckbox);
        click(hours, R.id.btnSubmit);

        assertEquals("Invalid timings", dialogTitle(hours, "validation_error"));
        // The message lists each refused day on its own line after a blank line; only Tuesday
        // appears, and no calendar is stored.
        assertEquals("Start time can't be greater than end time for\n\nTuesday\n", dialogMessage(hours, "validation_error"));
        assertTrue(server.store().where("merchant_calendars", "merchant_id", merchantId).isEmpty());
    }

    @Test
    public void bothBackControlsCloseTheHoursScreen() {
        int id = account("ann@shop.test", "merchant", 1);
        profile(id);
        SetupWorkingHoursActivity hours = hoursScreen("ann@shop.test");
        // A second hours screen is launched from a copy of the same Intent, so each back control
        // is tried on a screen of its own.
        SetupWorkingHoursActivity again = launch(new Intent(hours.getIntent()));

        click(hours, R.id.layoutBack);
        click(again, R.id.btnbackbutton);

        assertTrue(hours.isFinishing());
        assertTrue(again.isFinishing());
    }

    @Test
    public void hoursStrandingABookingAskAndYesResendsWithCancelAnyway() {
        int id = account("ann@shop.test", "merchant", 2);
        profile(id);
        int calendarId = hours(merchantId);
        // An upcoming booking next Monday, which closing Monday would leave without open hours.
        seedAppointment(seedStylist(merchantId, "Olga", "Hart"), seedService(merchantId, "Haircut", 30, "25.00", true, null),
                null, false, LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)), "10:00:00", "10:30:00",
                "upcoming", null, null);
        SetupWorkingHoursActivity hours = hoursScreen("ann@shop.test");

        click(hours, R.id.monCheckBox);
        click(hours, R.id.btnSubmit);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // While the question is open the calendar is unchanged, and Monday is still open.
        assertEquals(1, server.store().get("merchant_calendars", calendarId).get("monday_shop_status").getAsInt());
        // Yes sends the hours again; only then is Monday stored as closed, and the wizard is
        // started.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertStarted(DetailStepsActivity.class, nextStarted(hours));
        assertEquals(0, server.store().get("merchant_calendars", calendarId).get("monday_shop_status").getAsInt());
    }

    // ---- services step, add and edit a service ----

    @Test
    public void servicesStepAddsTwoServicesEditsOneAndUnlocksStylists() {
        int id = account("ann@shop.test", "merchant", 2);
        profile(id);
        hours(merchantId);
        // The discount end date a week ahead; it is stored in ISO yyyy-MM-dd form, the same as
        // LocalDate.toString().
        LocalDate until = LocalDate.now().plusDays(7);
        SetupServicesActivity services = servicesStep(wizard("ann@shop.test").get());
        RecyclerView list = services.findViewById(R.id.rvServices);

        // Row 0 of an empty list opens a blank form; with one service saved, row 1 opens the next
        // blank form.
        AddServiceActivity haircut = openRow(services, list, 0);
        type(haircut, R.id.edtServiceName, "Haircut");
        chooseDuration(haircut, "45 mins");
        type(haircut, R.id.edtCharges, "30");
        click(haircut, R.id.discountSwitch);
        type(haircut, R.id.editDiscount, "10");
        pickDate(haircut, R.id.txtToDate, until);
        submit(services, haircut, R.id.btnDoneAddservice);
        AddServiceActivity trim = openRow(services, list, 1);
        type(trim, R.id.edtServiceName, "Beard trim");
        chooseDuration(trim, "15 mins");
        type(trim, R.id.edtCharges, "12.5");
        submit(services, trim, R.id.btnDoneAddservice);
        // After the second add, Haircut sits at row 1, as the "Edit Services" title and its stored
        // charges of 30 show.
        AddServiceActivity edit = openRow(services, list, 1);
        assertEquals("Edit Services", text(edit, R.id.txtTitleSetupService));
        // Charges reload with two decimals: 30 becomes "30.00".
        assertEquals("30.00", text(edit, R.id.edtCharges));
        type(edit, R.id.edtCharges, "35");
        submit(services, edit, R.id.btnDoneAddservice);

        // The row shows the edited charges as "$35.00" and keeps Haircut's "10% Discount".
        assertEquals("$35.00", rowText(list, 1, R.id.txtServiceCost));
        assertEquals("10% Discount", rowText(list, 1, R.id.txtDiscount));
        click(services, R.id.btnDoneSetupService);
        DetailStepsActivity steps = launch(nextStarted(services));
        waitForReply(steps);
        // Finishing the services step moves the user from step 2 to step 3, unlocking the stylists
        // row.
        assertEquals(3, registrationStep(id));
        click(steps, R.id.layoutAddStylist);
        assertStarted(SetupStylistActivity.class, shadowOf(steps).getNextStartedActivity());
        RecyclerView reloaded = servicesStep(steps).findViewById(R.id.rvServices);
        assertEquals("Beard trim", rowText(reloaded, 0, R.id.txtServiceName));
        assertEquals("$12.50", rowText(reloaded, 0, R.id.txtServiceCost));
        assertEquals("Haircut", rowText(reloaded, 1, R.id.txtServiceName));
        // The chooser's "45 mins" is shown on the row as "45 min", and 12.5 as "$12.50".
        assertEquals("45 min", rowText(reloaded, 1, R.id.txtServiceDuration));
        assertEquals("$35.00", rowText(reloaded, 1, R.id.txtServiceCost));
        // Index 0 of the stored services is expected to be Haircut, the only service given a
        // discount end date.
        assertEquals(until.toString(), server.store().where("services", "merchant_id", merchantId).get(0)
                .get("discount_end_date").getAsString());
    }

    @Test
    public void serviceFormRefusesEmptyNameBadChargesAndAToDateBeforeFrom() {
        int id = account("ann@shop.test", "merchant", 2);
        profile(id);
        hours(merchantId);
        SetupServicesActivity services = servicesStep(wizard("ann@shop.test").get());
        AddServiceActivity form = openRow(services, services.findViewById(R.id.rvServices), 0);

        // A name of only spaces and charges of 0.99 are both refused on the first tap; the
        // discount dates are set after it.
        type(form, R.id.edtServiceName, "  ");
        chooseDuration(form, "30 mins");
        type(form, R.id.edtCharges, "0.99");
        click(form, R.id.btnDoneAddservice);
        click(form, R.id.discountSwitch);
        pickDate(form, R.id.txtFromDate, LocalDate.now().plusDays(5));
        // A From date five days ahead and a To date one day ahead are refused in a dialog.
        pickDate(form, R.id.txtToDate, LocalDate.now().plusDays(1));

        assertEquals("Please enter a valid Service name", error(form, R.id.edtServiceName));
        assertEquals("Please enter a valid charges", error(form, R.id.edtCharges));
        assertEquals("From date should be less or equal to than To date", dialogMessage(form, "error_dialog"));
        // The refused To date is reset to today, shown in ISO form.
        assertEquals(LocalDate.now().toString(), text(form, R.id.txtToDate));
        // Neither refusal sends anything, so no service is stored.
        assertTrue(server.store().where("services", "merchant_id", merchantId).isEmpty());
    }

    @Test
    public void individualsFirstServiceSkipsTheStylistStep() {
        // An individual account has no stylists row; after one service the step jumps from 2 to 4
        // and the wizard shows "Great!".
        int id = account("solo@shop.test", "individual", 2);
        hours(profile(id));
        DetailStepsActivity steps = wizard("solo@shop.test").get();
        assertEquals(View.GONE, steps.findViewById(R.id.layoutAddStylist).getVisibility());
        SetupServicesActivity services = servicesStep(steps);

        AddServiceActivity form = openRow(services, services.findViewById(R.id.rvServices), 0);
        type(form, R.id.edtServiceName, "Haircut");
        chooseDuration(form, "30 mins");
        type(form, R.id.edtCharges, "30");
        submit(services, form, R.id.btnDoneAddservice);
        click(services, R.id.btnDoneSetupService);

        DetailStepsActivity reloaded = launch(nextStarted(services));
        assertEquals("Great!", dialogTitle(reloaded, "great"));
        assertEquals(4, registrationStep(id));
        click(reloaded, R.id.layoutBankDetails);
        assertStarted(SetupPaymentActivity.class, shadowOf(reloaded).getNextStartedActivity());
    }

    // ---- stylists step, add, edit, delete ----

    @Test
    public void stylistsStepAddsEditsAndDeletesStylists() {
        int id = account("ann@shop.test", "merchant", 3);
        profile(id);
        hours(merchantId);
        seedService(merchantId, "Haircut", 30, "25.00", true, null);
        // Colour is the second seeded service, the one the chooser picks below.
        int colour = seedService(merchantId, "Colour", 30, "25.00", true, null);
        int olga = seedStylist(merchantId, "Olga", "Hart");
        // The controller is kept so the wizard can be paused while the stylists screen is open and
        // resumed after that screen finishes; after resuming, it shows the step-4 dialog.
        ActivityController<DetailStepsActivity> steps = wizard("ann@shop.test");
        SetupStylistActivity stylists = stylistsStep(steps.get());
        steps.pause();
        RecyclerView list = stylists.findViewById(R.id.rvStylists);
        // The seeded stylist is row 0, so the blank add row is row 1.
        assertEquals("Olga Hart", rowText(list, 0, R.id.txtClientName));

        AddStylistActivity add = openRow(stylists, list, 1);
        fillPerson(add, "Mia", "Cruz", "mia@shop.test", "5125550122");
        click(add, R.id.imgSelectServices);
        Intent select = nextStarted(add);
        SelectServicesActivity chooser = launch(select);
        waitForReply(chooser);
        // Row 1 of the chooser is Colour; once the chooser's result is delivered, the form shows
        // it as the first tag.
        tapRow(chooser.findViewById(R.id.rvSelectService), 1);
        click(chooser, R.id.txtDone);
        deliverResult(add, select, chooser);
        ViewGroup tag = (ViewGroup) ((ViewGroup) add.findViewById(R.id.tagContainer)).getChildAt(0);
        assertEquals("Colour", ((TextView) tag.getChildAt(0)).getText().toString());
        submit(stylists, add, R.id.btnAdd);
        // After the add, Mia is at row 0 and Olga at row 1, so row 0 opens Mia's form with an
        // "Update" button.
        AddStylistActivity edit = openRow(stylists, list, 0);
        assertEquals("Update", text(edit, R.id.btnAdd));
        type(edit, R.id.edtLastName, "Diaz");
        submit(stylists, edit, R.id.btnAdd);
        assertEquals("Mia Diaz", rowText(list, 0, R.id.txtClientName));
        // Swiping left gives the row a negative offset, which shows its delete button.
        swipeLeft(row(list, 1));
        assertTrue(((SwipeLayout) row(list, 1)).getOffset() < 0);
        row(list, 1).findViewById(R.id.btnActionDelete).performClick();

        assertEquals("Stylist deleted successfully.", dialogMessage(stylists, "success"));
        // After the delete the list reloads to two items, Mia and the add row.
        waitForItems(list, 2);
        // Deleting marks the stylist with is_deleted = 1 instead of removing the row from the
        // store.
        assertEquals(1, server.store().get("stylists", olga).get("is_deleted").getAsInt());
        // Index 1 of this merchant's stored stylists is Mia, added after the seeded Olga.
        JsonObject mia = server.store().where("stylists", "merchant_id", merchantId).get(1);
        assertEquals("Diaz", mia.get("lname").getAsString());
        // Her first associated service is the chosen Colour service.
        assertEquals(colour, mia.getAsJsonArray("associated_services").get(0).getAsJsonObject().get("id").getAsInt());
        click(stylists, R.id.btnDone);
        assertTrue(stylists.isFinishing());
        // Once resumed, the wizard shows "Great!" and the user is at step 4.
        steps.resume();
        assertEquals("Great!", dialogTitle(steps.get(), "great"));
        assertEquals(4, registrationStep(id));
    }

    @Test
    public void stylistFormRefusesABadEmailAndShowsTheServersRefusalOfATakenOne() {
        int id = account("ann@shop.test", "merchant", 3);
        profile(id);
        hours(merchantId);
        SetupStylistActivity stylists = stylistsStep(wizard("ann@shop.test").get());
        AddStylistActivity add = openRow(stylists, stylists.findViewById(R.id.rvStylists), 0);
        fillPerson(add, "Mia", "Cruz", "mia@shop", "5125550122");

        click(add, R.id.btnAdd);
        assertEquals("Please enter a valid email address", error(add, R.id.edtEmail));
        type(add, R.id.edtEmail, "ann@shop.test");
        click(add, R.id.btnAdd);

        // The server's error text is shown with its trailing newline; no stylist is saved and the
        // step stays at 3.
        assertEquals("The email ann@shop.test has already been taken.\n", dialogMessage(add, "error_dialog"));
        assertTrue(server.store().where("stylists", "merchant_id", merchantId).isEmpty());
        assertEquals(3, registrationStep(id));
    }

    @Test
    public void stylistWithABookingAheadIsNotDeleted() {
        int id = account("ann@shop.test", "merchant", 3);
        profile(id);
        hours(merchantId);
        int olga = seedStylist(merchantId, "Olga", "Hart");
        // An upcoming booking three days ahead for Olga, which makes the server refuse to delete
        // her.
        seedAppointment(olga, seedService(merchantId, "Haircut", 30, "25.00", true, null), null, false,
                LocalDate.now().plusDays(3), "10:00:00", "10:30:00", "upcoming", null, null);
        SetupStylistActivity stylists = stylistsStep(wizard("ann@shop.test").get());
        RecyclerView list = stylists.findViewById(R.id.rvStylists);

        swipeLeft(row(list, 0));
        row(list, 0).findViewById(R.id.btnActionDelete).performClick();

        assertEquals("Oops!", dialogTitle(stylists, "error_dialog"));
        assertEquals("This stylist has upcoming appointments. Please cancel or complete them first.\n",
                dialogMessage(stylists, "error_dialog"));
        // Both rows remain, and the stored stylist has no is_deleted field at all.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(server.store().get("stylists", olga).has("is_deleted"));
    }
}
