/*
 * Signs a user in from an email and password form. The form is checked locally first. Then the
 * email, password, Firebase device token and merchant role string go through BrareTroApi, with one
 * listener object handling both success and failure. While the request runs, a loading dialog is
 * shown, and its presence also blocks a second submit. On success the user and, depending on role
 * and registration step, profile, calendar and payment records are saved as JSON in SharedPrefs,
 * the next screen opens and this one finishes. Other outcomes end in an error dialog or, for
 * status code 2080, an inactive-account screen.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.BankAccountDetails;
import com.braretro.merchant.models.CcbtDetails;
import com.braretro.merchant.models.MerchantCalender;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.StylistProfile;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.LoginResponse;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Replaced with a fresh instance from newInstance each time an error is shown, so the one made
     * in onCreate is only a placeholder.
     */
    private ErrorDialogFragment errorDialogFragment;
    /**
     * Created once and reused; its isAdded state tells whether a login request is already in
     * flight.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * A single instance serves as both the success and the error callback for every login request.
     */
    private LoginApiListener mLoginApiListner;

    @BindView(R.id.txtCreateAccountLabel)
    TextView txtCreateAccount;
    @BindView(R.id.edtEmail)
    EditText mEditEmail;
    @BindView(R.id.edtPassword)
    EditText mEditPassword;
    @BindView(R.id.txtForgotPassLabel)
    TextView mTxtForgotPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView so the annotated fields and the click handler can find
        // their views in the inflated layout.
        ButterKnife.bind(this);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mLoginApiListner = new LoginApiListener();
    }

    @OnClick({R.id.txtCreateAccountLabel, R.id.btnSignIn, R.id.txtForgotPassLabel})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtCreateAccountLabel:
                Intent intent = new Intent(this, CreateAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSignIn:
                // Nothing is sent unless every field passes; validateForm has already put error
                // text on each bad field.
                if (validateForm()) {
                    String email = mEditEmail.getText().toString().trim().toString()
                            .trim();
                    // Unlike the email, the password is sent exactly as typed, with surrounding
                    // spaces kept.
                    String password = mEditPassword.getText().toString();
                    String deviceId = FirebaseInstanceId.getInstance().getToken();
                    // If the loading dialog is still showing, a request is pending, so a repeated
                    // tap neither shows it again nor sends a second login.
                    if (!loadingDialogFragment.isAdded()) {
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                        BrareTroApi.getInstance().login(this, email, password, deviceId,
                                getString(R.string.roleMerchant), mLoginApiListner, mLoginApiListner);
                    }
                }
                break;
            case R.id.txtForgotPassLabel:
                intent = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all problems are marked at
     * once; returns true only if none failed.
     */
    private boolean validateForm() {
        boolean isValid = true;

        //VALIDATE EMAIL.....
        if (TextUtils.getTrimmedLength(mEditEmail.getText().toString().trim()) == 0) {
            mEditEmail.setError("Email cannot be empty.");
            isValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEditEmail.getText().toString().trim()).matches()) {
            mEditEmail.setError("Please enter valid email address.");
            isValid = false;
        }
        // Leading and trailing spaces don't count here, so "  abc12 " has trimmed length 5 and is
        // rejected, while a 6-character password passes.
        if (TextUtils.getTrimmedLength(mEditPassword.getText()) <= 5) {
            mEditPassword.setError("Password must be at least 6 characters.");
            isValid = false;
        }

        return isValid;
    }

    /*Network API Listener*/
    private class LoginApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        /**
         * Shared by both callbacks to parse the response JSON and to serialise the models stored
         * in SharedPrefs.
         */
        Gson gson;

        LoginApiListener() {
            gson = new GsonBuilder().create();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismissing with state loss avoids an exception when the response arrives after the
            // activity has saved its state.
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorText = "Please check your internet connection.";

            // With no HTTP response the request never reached the server, so a connectivity
            // message is kept; otherwise it becomes a server message such as "Status Code : 500".
            if (error.networkResponse != null) {
                errorText = "Something went wrong on the server.";
                errorText = errorText.concat("\nStatus Code : " + error.networkResponse.statusCode);
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorText, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            LoginResponse loginResponse = gson.fromJson(response.toString(), LoginResponse.class);
            // Status is compared ignoring case, so "Successful" and "SUCCESSFUL" also count as
            // success.
            boolean isResponseSuccessful = loginResponse.getStatus().equalsIgnoreCase("successful");
            if (isResponseSuccessful) {

                User user = loginResponse.getResponseData().getUser();
                SharedPrefs sharedPrefs = new SharedPrefs(LoginActivity.this);
                // The user record is stored before branching on role, so both paths find it under
                // "User_data".
                sharedPrefs.addString("User_data", gson.toJson(user));
                // Stylists get their own profile plus the merchant profile and go straight to the
                // stylist dashboard; registration steps are not checked on this path.
                if(user.getRole().equals(getString(R.string.roleStylist))){
                    StylistProfile mStylistProfile = loginResponse.getResponseData().getStylistProfile();
                    sharedPrefs.addString("Stylist_Profile", gson.toJson(mStylistProfile));
                    sharedPrefs.addString("Merchant_Profile", gson.toJson(loginResponse.getResponseData().getMerchantProfile()));
                    Intent intent = new Intent(LoginActivity.this,StylistDashboardActivity.class);
                    // CLEAR_TOP, together with finish, keeps the login screen from staying beneath
                    // the dashboard.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{

                    // Each record is stored only once the registration step is past the point that
                    // creates it. For example, step 3 stores the profile and calendar but no bank
                    // or card details.
                    if (user.getRegistrationStep() > 0) {
                        MerchantProfile mMerchantProfile = loginResponse.getResponseData().getMerchantProfile();
                        sharedPrefs.addString("Merchant_Profile", gson.toJson(mMerchantProfile));
                    }
                    if (user.getRegistrationStep() > 1) {
                        MerchantCalender mMerchantCalender = loginResponse.getResponseData().getMerchantCalender();
                        sharedPrefs.addString("Merchant_Calendar", gson.toJson(mMerchantCalender));
                    }
                    if (user.getRegistrationStep() > 5) {
                        BankAccountDetails mBankDetails = loginResponse.getResponseData().getBankDetails();
                        sharedPrefs.addString("Bank_Details", gson.toJson(mBankDetails));
                        CcbtDetails mCcbtDetails = loginResponse.getResponseData().getCcbtDetails();
                        sharedPrefs.addString("Card_Details", gson.toJson(mCcbtDetails));
                    }

                    // Dashboard is the default, and setClass below swaps the target for any step
                    // under 6 while keeping the flag. For example, step 5 opens
                    // DetailStepsActivity and step 6 opens DashboardActivity.
                    Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (user.getRegistrationStep() < 6) {
                        intent.setClass(LoginActivity.this, DetailStepsActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }
            } else {
                // The same JSON is parsed again as an Error to read its status code, message and
                // detail list.
                Error error = gson.fromJson(response.toString(), Error.class);
                if (error.getStatusCode().equals("2080")) {
                    // This screen opens without finish, so the login screen stays on the back
                    // stack.
                    Intent intent = new Intent(LoginActivity.this, InactiveAccountActivity.class);
                    startActivity(intent);

                } else {
                    String errorText = "";

                    if (error.getErrorDetails() != null) {
                        // Each detail line is followed by a newline, so ["a", "b"] becomes
                        // "a\nb\n"; without details, the status message is shown alone.
                        for (String er : error.getErrorDetails()) {
                            errorText = errorText.concat(er).concat("\n");
                        }
                    } else
                        errorText = error.getStatusMessage();

                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorText, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                }
            }
        }
    }
    /*Network API Listener*/
}
