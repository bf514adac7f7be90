/*
 * Drives the login screen against the test server's user store. Each test seeds a user or none,
 * starts the app at LoginActivity and signs in, then checks which screen starts next, the user
 * data saved in SharedPrefs under "User_data" or the error shown. A merchant at registration step
 * 6 reaches DashboardActivity and one at step 0 reaches DetailStepsActivity. An empty email is
 * refused before any request, and a wrong password shows the server's message and saves no user.
 */
package com.braretro.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.DetailStepsActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The app's start and the merchant's login. */
public class LoginTest extends AppTestBase {

    @Test
    public void merchantAtStepSixLogsInToTheDashboard() {
        // The sixth argument is the registration step; 6 here leads to the dashboard, while 0 in
        // the next test leads to the setup steps.
        int id = server.store().addUser("Ada", "Stone", "ada@shop.test", "secret1", "merchant", 6, true);
        // A profile with no fields is enough here, because only the saved user's id and token are
        // checked afterwards.
        server.store().addMerchantProfile(id, new JsonObject());
        LoginActivity login = startApp();
        signIn(login, "ada@shop.test", "secret1");

        Intent next = nextStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The logged-in user is kept as Gson JSON under "User_data"; it must carry the id the
        // store gave the user and the api_token the store holds for that user.
        User saved = new Gson().fromJson(new SharedPrefs(login).getString("User_data", ""), User.class);
        assertEquals(Integer.valueOf(id), saved.getId());
        assertEquals(server.store().user(id).get("api_token").getAsString(), saved.getApiToken());
    }

    @Test
    public void newMerchantLogsInToTheSetupSteps() {
        server.store().addUser("Bo", "Reed", "bo@shop.test", "secret2", "merchant", 0, true);
        LoginActivity login = startApp();
        signIn(login, "bo@shop.test", "secret2");

        assertEquals(DetailStepsActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() {
        LoginActivity login = startApp();
        signIn(login, "", "secret1");

        assertEquals("Email cannot be empty.", ((EditText) login.findViewById(R.id.edtEmail)).getError().toString());
        // No "loading" fragment means the empty-email check stopped the sign-in before any request
        // began.
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        server.store().addUser("Ada", "Stone", "ada@shop.test", "secret1", "merchant", 6, true);
        LoginActivity login = startApp();
        signIn(login, "ada@shop.test", "wrong-password");

        assertEquals("Invalid email or password", dialogMessage(login, "error_dialog").trim());
        // A refused login leaves "User_data" unset, so the lookup falls back to its default.
        assertEquals("", new SharedPrefs(login).getString("User_data", ""));
    }
}
