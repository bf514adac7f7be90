/*
 * Runs the sign-up form. validateForm checks the name, email and password fields, and a valid form
 * is sent through BrareTroApi.createAccount with the chosen role and the Firebase instance token.
 * CreateAccountApiListener handles the reply. On a "successful" status it stores the returned user
 * as JSON in SharedPrefs and moves on to DetailStepsActivity; otherwise it shows the server's
 * error text. The two account-type buttons only swap text colours so that the checked option shows
 * white.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.CreateAccountResponse;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.utils.StringUtils;

import org.json.JSONObject;

public class CreateAccountActivity extends AppCompatActivity {

    private static final String TAG
            = CreateAccountActivity.class.getSimpleName();

    @BindView(R.id.edtFirstName)
    EditText edtFirstName;
    @BindView(R.id.edtLastName)
    EditText edtLastName;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.txtTermsAndConditndition)
    TextView mTxtTermsAnCondition;
    @BindView(R.id.rgAccountType)
    RadioGroup rgAccountType;

    @BindView(R.id.rgBtnIndividual)
    RadioButton rgBtnIndividual;


    @BindView(R.id.rgBtnBusiness)
    RadioButton rgBtnBusiness;

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    /**
     * One listener object is both the success and the error callback of the sign-up request.
     */
    private CreateAccountApiListener mListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mListener = new CreateAccountApiListener();

    }

    @OnClick({R.id.btnSignUp, R.id.txtSignIn, R.id.txtTermsAndConditndition,R.id.rgBtnIndividual,R.id.rgBtnBusiness})
    public void viewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnSignUp:
                // When validation fails, nothing is sent, and the error marks set by validateForm
                // stay visible on the fields.
                if (validateForm()) {
                   // The business option signs up with the merchant role, the individual option
                   // with the individual role.
                   String   accound_type =  getString(rgBtnBusiness.isChecked() ? R.string.roleMerchant : R.string.roleIndividual);

                    // An already-added loading dialog means a request is still under way, so the
                    // tap is ignored. Names and email are sent trimmed, while the password is sent
                    // exactly as typed.
                    if (!loadingDialogFragment.isAdded()) {
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                        BrareTroApi.getInstance().createAccount(this,
                                accound_type,
                                edtFirstName.getText().toString().trim(),
                                edtLastName.getText().toString().trim(),
                                edtEmail.getText().toString().trim(),
                                edtPassword.getText().toString(),
                                FirebaseInstanceId.getInstance().getToken(),
                                mListener, mListener);
                    }
                } else {
                    return;
                }
                break;


            // These cases only recolour the labels; the RadioGroup itself tracks which option is
            // checked.
            case R.id.rgBtnIndividual:
                rgBtnBusiness.setTextColor(ResourcesCompat.getColor(getResources(),R.color.form_header_9b9b9b,getTheme()));
                rgBtnIndividual.setTextColor(ResourcesCompat.getColor(getResources(),R.color.white,getTheme()));

                break;

            case R.id.rgBtnBusiness:
                rgBtnBusiness.setTextColor(ResourcesCompat.getColor(getResources(),R.color.white,getTheme()));
                rgBtnIndividual.setTextColor(ResourcesCompat.getColor(getResources(),R.color.form_header_9b9b9b,getTheme()));
                break;

            case R.id.txtTermsAndConditndition:
                startActivity(new Intent(this, TearmsAndConditionActivity.class));
                break;

            case R.id.txtSignIn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Every field is checked, rather than stopping at the first failure, so each invalid field
     * shows its own error at once. The method returns true only if none failed. The empty check
     * comes before the format check, so an empty field shows only its "cannot be empty" message.
     */
    private boolean validateForm() {
        boolean valid = true;
        String firstName = edtFirstName.getText().toString().trim();
        if (TextUtils.getTrimmedLength(firstName) == 0) {
            edtFirstName.setError("First name cannot be empty.");
            valid = false;
        } else {
            if (!StringUtils.isAlpha(edtFirstName.getText().toString().trim())) {
                edtFirstName.setError("First name should only contain alphabets");
                valid = false;
            }
        }
        String lastName = edtLastName.getText().toString().trim();
        if (TextUtils.getTrimmedLength(lastName) == 0) {
            edtLastName.setError("Last name cannot be empty.");
            valid = false;
        } else {
            if (!StringUtils.isAlpha(edtLastName.getText().toString().trim())) {
                edtLastName.setError("Last name should only contain alphabets");
                valid = false;
            }
        }
        String email = edtEmail.getText().toString().trim();
        if (TextUtils.getTrimmedLength(email) == 0) {
            edtEmail.setError("Email cannot be empty.");
            valid = false;
        } else {
            // Patterns.EMAIL_ADDRESS is Android's built-in address pattern, and matches() requires
            // the whole trimmed text to fit it.
            if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) {
                edtEmail.setError("Please enter valid email address.");
                valid = false;
            }
        }
        // Length is measured after trimming, and 5 or fewer fails: " abc12 " trims to 5 characters
        // and fails, while "abc123" passes.
        if (TextUtils.getTrimmedLength(edtPassword.getText()) <= 5) {
            edtPassword.setError("Password should be atleast 6 characters long.");
            valid = false;
        }
        return valid;
    }

    private class CreateAccountApiListener implements Response.Listener<JSONObject>,
            Response.ErrorListener {

        @Override
        public void onErrorResponse(final VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\n" +
                        "Status Code : " + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment
                    .newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();
            CreateAccountResponse successResponse =
                    gson.fromJson(response.toString(), CreateAccountResponse.class);
            if (successResponse.getStatus().equalsIgnoreCase("successful")) {
                User mUser = successResponse.getResponse().getUser();
                /* Storing the user data pojo. */
                SharedPrefs sharedPrefs = new SharedPrefs(CreateAccountActivity.this);
                // The user is stored as JSON text under the "User_data" key.
                sharedPrefs.addString("User_data", gson.toJson(mUser));

                Intent detailStepsIntent = new Intent(CreateAccountActivity.this, DetailStepsActivity.class);
                // Calling finish before startActivity takes the sign-up screen off the back stack,
                // so going back from DetailStepsActivity does not return here.
                detailStepsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(detailStepsIntent);
            } else {
                // Error details are joined with a newline after each; without a detail list, the
                // status message alone is shown.
                Error errorPojo =
                        gson.fromJson(response.toString(), Error.class);
                String errorMessage = "";
                if (errorPojo.getErrorDetails() != null) {
                    for (String errorDetail : errorPojo.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errorDetail).concat("\n");
                    }
                } else {
                    errorMessage = errorPojo.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.
                        newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
