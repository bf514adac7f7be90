/*
 * Tests the account flows against the test server's store: sign-up, forgot password, the
 * inactive-account screen, sign-out, change password and editing the business profile, followed by
 * the validation and error replies these flows depend on. Each test starts from Login, either by
 * opening one of its links or by signing in through it, and then acts by typing and clicking. The
 * checks look at the next started Intent, the JSON row the server store holds, and the copy the
 * app keeps in SharedPrefs under User_data or Merchant_Profile.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braretro.merchant.activities.ChangePasswordActivity;
import com.braretro.merchant.activities.CreateAccountActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.DetailStepsActivity;
import com.braretro.merchant.activities.EditAccountActivity;
import com.braretro.merchant.activities.ForgotPasswordActivity;
import com.braretro.merchant.activities.InactiveAccountActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign up, forgot password, inactive account, sign out, forced re-login, change and edit account. */
public class AccountTest extends AppTestBase {

    // ---- the jobs, from the app's start ----

    @Test
    public void signUpStoresTheNewAccountAndOpensTheSetupSteps() {
        // Clicks the sign-up link on a fresh Login screen and launches what it starts, so the test
        // follows the real route to sign-up.
        CreateAccountActivity signUp = openFromLogin(R.id.txtCreateAccountLabel);
        fillSignUp(signUp, "Eve", "Marsh", "eve@shop.test", "secret9");
        click(signUp, R.id.btnSignUp);

        // A new account is saved at registration step 0, and sign-up sends it to the setup steps
        // rather than to the dashboard.
        assertEquals(DetailStepsActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        User saved = saved("User_data", User.class);
        // The saved user's id finds the server row, so the local copy can be checked against it;
        // the token must equal the one the server issued.
        JsonObject stored = server.store().user(saved.getId());
        assertEquals("eve@shop.test", stored.get("email").getAsString());
        // With no account type tapped, sign-up gives the individual role; the next test taps
        // Business to get merchant.
        assertEquals("individual", saved.getRole());
        assertEquals(Integer.valueOf(0), saved.getRegistrationStep());
        assertEquals(stored.get("api_token").getAsString(), saved.getApiToken());
    }

    @Test
    public void signUpAsABusinessCreatesAMerchantAccount() {
        CreateAccountActivity signUp = openFromLogin(R.id.txtCreateAccountLabel);
        fillSignUp(signUp, "Eve", "Marsh", "eve@shop.test", "secret9");
        click(signUp, R.id.rgBtnBusiness);
        click(signUp, R.id.btnSignUp);

        // Read only to confirm that sign-up went through; the test above checks where it leads.
        nextStarted(signUp);
        assertEquals("merchant", saved("User_data", User.class).getRole());
    }

    @Test
    public void forgotPasswordShowsTheServersNotice() {
        // The last two arguments are the registration step and whether the account is active; the
        // inactive-account test passes false for the latter.
        server.store().addUser("Ada", "Stone", "ada@shop.test", "secret1", "merchant", 6, true);
        ForgotPasswordActivity forgot = openFromLogin(R.id.txtForgotPassLabel);
        type(forgot, R.id.edtEmail, "ada@shop.test");
        click(forgot, R.id.btnSendRequest);

        // The success notice arrives in the error dialog under a Notification title, and OK then
        // closes the screen; with an unknown email, OK leaves the screen open.
        assertEquals("A link to reset your password has been sent to ada@shop.test", dialogMessage(forgot, "error_dialog"));
        assertEquals("Notification", dialogText(forgot, "error_dialog", R.id.txtErrorTitle));
        pressOk(forgot, "error_dialog");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void inactiveAccountScreenClosesBackToLogin() {
        // An inactive account: sign-in leads to InactiveAccountActivity instead of the dashboard.
        server.store().addUser("Cy", "Vale", "cy@shop.test", "secret3", "merchant", 6, false);
        LoginActivity login = startApp();
        signIn(login, "cy@shop.test", "secret3");

        InactiveAccountActivity inactive = launch(nextStarted(login));
        assertTrue(((TextView) inactive.findViewById(R.id.txtInactiveAccountMessage)).getText().toString()
                .contains("info@merchant.example"));
        // Closing finishes only the inactive screen; Login stays underneath, so the user can try
        // again.
        click(inactive, R.id.imgClose);
        assertTrue(inactive.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signOutEndsTheSessionAndOpensLogin() {
        // Seeds a step-6 merchant with a full profile and a trial, so sign-in lands on the
        // dashboard.
        int id = addMerchant("ada@shop.test", "secret1");
        DashboardActivity dashboard = signInFromStart("ada@shop.test", "secret1", DashboardActivity.class).get();
        // Kept to show below that the server refuses the old token after sign-out.
        String oldToken = saved("User_data", User.class).getApiToken();
        openAccountTab(dashboard);
        click(dashboard, R.id.layoutUnsubscribe);
        // Sign out lives in the dialog under the tag "suscription", spelled as the code spells it;
        // the dialog appears later, so the test waits for the tag before tapping inside it.
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentByTag("suscription") != null);
        tapInDialog(dashboard, "suscription", R.id.logoutLabel);

        assertEquals(LoginActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        // Sign-out must do three things, all checked here: clear the locally saved user, remove
        // the token from the server row, and make the old token fail.
        assertEquals("", new SharedPrefs(dashboard).getString("User_data", ""));
        assertFalse(server.store().user(id).has("api_token"));
        // A request made with the old token gets a reply whose status_message contains "login
        // again".
        assertTrue(call(r -> BrareTroApi.getInstance().getRegistrationStep(dashboard, String.valueOf(id), oldToken, r, e -> { }))
                .optString("status_message").contains("login again"));
    }

    @Test
    public void changePasswordLetsOnlyTheNewOneLogIn() {
        // Signs in a step-0 merchant whose password is secret2, then opens the change screen.
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.edtOldPassword, "secret2");
        type(change, R.id.edtNewPassword, "better22");
        click(change, R.id.btnDoneForgotPassword);

        // The change completes in the background; the screen finishing marks the end, and only
        // then is the toast checked.
        waitUntil(change::isFinishing);
        assertEquals("Password change successfully", ShadowToast.getTextOfLatestToast());
        LoginActivity login = launch(new Intent(change, LoginActivity.class));
        // The old password must now fail and the new one succeed, which shows the server stored
        // the new one.
        signIn(login, "bo@shop.test", "secret2");
        assertEquals("Invalid email or password", dialogMessage(login, "error_dialog").trim());
        signIn(login, "bo@shop.test", "better22");
        // The account is at step 0, so a good login goes to the setup steps.
        assertEquals(DetailStepsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void editAccountSendsTheNewNameAndPhone() {
        int id = addMerchant("ada@shop.test", "secret1");
        DashboardActivity dashboard = signInFromStart("ada@shop.test", "secret1", DashboardActivity.class).get();
        openAccountTab(dashboard);
        click(dashboard, R.id.layoutAccountProfile);
        EditAccountActivity edit = launch(nextStarted(dashboard));
        // The form shows the company name addMerchant stored, which shows the profile was loaded
        // before editing.
        assertEquals("Ada's Salon", ((EditText) edit.findViewById(R.id.edtBusinessName)).getText().toString());
        type(edit, R.id.edtBusinessName, "Ada Hair Studio");
        type(edit, R.id.edtContact, "5550100200");
        click(edit, R.id.btnNextAddAccount);

        waitUntil(edit::isFinishing);
        // Checked on both sides: the server's merchant_profiles row and the profile JSON cached in
        // SharedPrefs.
        JsonObject stored = server.store().get("merchant_profiles", merchantId(id));
        assertEquals("Ada Hair Studio", stored.get("company_name").getAsString());
        assertEquals("5550100200", stored.get("primary_contact").getAsString());
        MerchantProfile cached = new Gson().fromJson(new SharedPrefs(edit).getString("Merchant_Profile", ""), MerchantProfile.class);
        assertEquals("Ada Hair Studio", cached.getCompanyName());
        assertEquals("5550100200", cached.getPrimaryContact());
    }

    // ---- the rules they rest on ----

    @Test
    public void signUpShowsEveryMistakeAndSendsNothing() {
        CreateAccountActivity signUp = openFromLogin(R.id.txtCreateAccountLabel);
        // A blank first name, an email with no dot in its domain and a 5-character password: all
        // three errors must show at once, while the valid last name gets none.
        fillSignUp(signUp, " ", "Marsh", "eve@shop", "abc12");
        click(signUp, R.id.btnSignUp);

        assertEquals("First name cannot be empty.", error(signUp, R.id.edtFirstName));
        assertNull(((EditText) signUp.findViewById(R.id.edtLastName)).getError());
        assertEquals("Please enter valid email address.", error(signUp, R.id.edtEmail));
        assertEquals("Password should be atleast 6 characters long.", error(signUp, R.id.edtPassword));
        // No loading fragment means validation stopped before any request was sent.
        assertNull(signUp.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    @Test
    public void signUpWithATakenEmailIsRefused() {
        server.store().addUser("Ada", "Stone", "ada@shop.test", "secret1", "merchant", 6, true);
        CreateAccountActivity signUp = openFromLogin(R.id.txtCreateAccountLabel);
        fillSignUp(signUp, "Eve", "Marsh", "ada@shop.test", "secret9");
        click(signUp, R.id.btnSignUp);

        assertEquals("The email ada@shop.test has already been taken.", dialogMessage(signUp, "error_dialog").trim());
        // A refused sign-up leaves no user saved locally.
        assertEquals("", new SharedPrefs(signUp).getString("User_data", ""));
    }

    @Test
    public void forgotPasswordNeedsAnEmailTheServerKnows() {
        ForgotPasswordActivity forgot = openFromLogin(R.id.txtForgotPassLabel);
        // An empty email fails the local check; only a well-formed address reaches the server,
        // which then reports it as unknown.
        click(forgot, R.id.btnSendRequest);
        assertEquals("Please enter a valid email address", error(forgot, R.id.edtEmail));
        assertNull(forgot.getSupportFragmentManager().findFragmentByTag("loading"));

        type(forgot, R.id.edtEmail, "nobody@shop.test");
        click(forgot, R.id.btnSendRequest);
        assertEquals("No account found with this email", dialogMessage(forgot, "error_dialog").trim());
        pressOk(forgot, "error_dialog");
        // Unlike the success notice, OK here leaves the screen open so the email can be corrected.
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void changePasswordNeedsALongNewOneAndTheRightOldOne() {
        ChangePasswordActivity change = changePasswordScreen();
        type(change, R.id.edtOldPassword, "secret2");
        // " abc12 " is 7 characters but only 5 once trimmed, and it is rejected, so the length
        // check counts the trimmed text.
        type(change, R.id.edtNewPassword, " abc12 ");
        click(change, R.id.btnDoneForgotPassword);
        assertEquals("Password should be atleast 6 characters long.", error(change, R.id.edtNewPassword));
        assertNull(change.getSupportFragmentManager().findFragmentByTag("loading"));

        type(change, R.id.edtOldPassword, "secret-wrong");
        type(change, R.id.edtNewPassword, "better22");
        click(change, R.id.btnDoneForgotPassword);
        // With a valid new password, the wrong old one gets past the local checks; the server
        // refuses it, and its message appears in the dialog.
        assertEquals("The old password is incorrect.", dialogMessage(change, "error_dialog").trim());
        assertFalse(change.isFinishing());
    }

    /** A session the server no longer knows: its "login again" message sends the user to Login after OK. */
    @Test
    public void staleSessionSendsTheUserBackToLogin() {
        int id = server.store().addUser("Bo", "Reed", "bo@shop.test", "secret2", "merchant", 0, true);
        LoginActivity login = startApp();
        signIn(login, "bo@shop.test", "secret2");
        Intent steps = nextStarted(login);
        // A new token for the same id replaces the one the app saved at sign-in, so the next
        // request made with the saved token is refused.
        server.store().issueToken(id); // the same account logs in on another device
        // The setup-steps screen is launched only after the token changes, so its first request
        // uses the stale token.
        DetailStepsActivity detailSteps = launch(steps);

        assertEquals("Session expired, please login again", dialogMessage(detailSteps, "error_dialog").trim());
        pressOk(detailSteps, "error_dialog");
        assertEquals(LoginActivity.class.getName(), nextStarted(detailSteps).getComponent().getClassName());
        // After OK the saved user is cleared, as it is on sign-out.
        assertEquals("", new SharedPrefs(detailSteps).getString("User_data", ""));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private <T extends FragmentActivity> T openFromLogin(int linkId) {
        LoginActivity login = startApp();
        click(login, linkId);
        // An unchecked cast: if the caller's declared type does not match the activity the link
        // starts, a ClassCastException is thrown where the result is assigned.
        return (T) launch(nextStarted(login));
    }

    /** Logs in from the app's start, then opens the change-password screen by its Intent, as Android would. */
    private ChangePasswordActivity changePasswordScreen() {
        server.store().addUser("Bo", "Reed", "bo@shop.test", "secret2", "merchant", 0, true);
        LoginActivity login = startApp();
        signIn(login, "bo@shop.test", "secret2");
        // The setup-steps Intent is read and dropped; the change-password screen then opens by its
        // own Intent, with the Login activity as its context.
        nextStarted(login);
        return launch(new Intent(login, ChangePasswordActivity.class));
    }

    private static void fillSignUp(CreateAccountActivity signUp, String first, String last, String email, String password) {
        type(signUp, R.id.edtFirstName, first);
        type(signUp, R.id.edtLastName, last);
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtPassword, password);
    }

    /** A merchant at step 6 with the business profile the setup steps would have saved, in a 30-day free trial. */
    private int addMerchant(String email, String password) {
        server.store().setFreeTrialDays(30);
        int id = server.store().addUser("Ada", "Stone", email, password, "merchant", 6, true);
        JsonObject profile = new JsonObject();
        profile.addProperty("company_name", "Ada's Salon");
        profile.addProperty("primary_contact", "5550100100");
        profile.addProperty("company_location", "1 Main St");
        profile.addProperty("company_country", "US");
        profile.addProperty("company_state", "CA");
        profile.addProperty("company_city", "Fresno");
        profile.addProperty("company_zip", "93650");
        profile.addProperty("company_lat", "36.7");
        profile.addProperty("company_long", "-119.8");
        profile.addProperty("logo_image", "merchant_logo_1.jpg");
        server.store().addMerchantProfile(id, profile);
        return id;
    }

    private int merchantId(int userId) {
        // A profile row has its own id, separate from the user id, so it is found through user_id;
        // get(0) takes the first match, and addMerchant adds one profile per user.
        return server.store().where("merchant_profiles", "user_id", userId).get(0).get("id").getAsInt();
    }
}
