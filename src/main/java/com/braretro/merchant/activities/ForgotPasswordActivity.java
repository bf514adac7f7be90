/*
 * Lets a merchant ask for a password reset by email. Tapping send validates the field, shows a
 * loading dialog and asks the shared API client to start the reset, passing the merchant role
 * string. The inner listener receives either the JSON reply or a network error, dismisses the
 * loading dialog and reports the outcome in a dialog. The loading dialog is created once and
 * reused for every request, while the error dialog field gets a new instance for each message.
 */
package com.braretro.merchant.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    /**
     * A single object serves as both the success callback and the error callback for each request.
     */
    ForgotPassApiListener mForgotPassApiListner;

    @BindView(R.id.edtEmail)
    EditText mEdtEmail;
    @BindView(R.id.btnSendRequest)
    Button mBtnSendReq;

    @BindView(R.id.txtCancel)
    TextView mtxtCancle;

    /**
     * Activity Related Overridden Methods
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        //Initialization of custom dialog fragments for showing API progress and Errors
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        mForgotPassApiListner = new ForgotPassApiListener();
    }

    /**
     * On Click Listeners
     */
    @OnClick({R.id.btnSendRequest, R.id.txtCancel})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSendRequest:
                // An invalid email leaves an error on the field and sends nothing.
                if (validateForm()) {
                    String email = mEdtEmail.getText().toString().trim();
                    //Show loading
                    if (!loadingDialogFragment.isAdded()) {
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                    }

                    //Api Call
                    BrareTroApi.getInstance().forgotPassword(ForgotPasswordActivity.this, email, getString(R.string.roleMerchant), mForgotPassApiListner, mForgotPassApiListner);
                }
                break;

            case R.id.txtCancel:
                finish();
                break;
        }
    }

    /**
     * Class Specific Functions
     */
    private boolean validateForm() {
        if (TextUtils.getTrimmedLength(mEdtEmail.getText().toString().trim()) == 0) {
            //Show error
            mEdtEmail.setError("Please enter a valid email address");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEdtEmail.getText().toString().trim()).matches()) {
            mEdtEmail.setError("Please enter valid email address.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inner Class
     */

    private class ForgotPassApiListener implements Response.ErrorListener, Response.Listener<JSONObject> {

        @Override
        public void onErrorResponse(VolleyError error) {
            //dismiss loading
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage = "";
            // A response object means the server replied with an error status, shown with its
            // code; a 500 reply, for example, ends the message with "Status Code : 500". No
            // response object is treated as a connection problem.
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            //Show Error
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            //dismiss loading
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            try {
                // The reply counts as a success only when status equals "successful" ignoring
                // case. Its status_message is then shown in a dialog built with true as the third
                // argument, where the failure dialogs pass false.
                if (response.getString("status").equalsIgnoreCase("successful")) {
                    errorDialogFragment = ErrorDialogFragment.newInstance("Notification", response.getString("status_message"), true);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                } else {
                    // Any other status is parsed into the Error model. Each detail is followed by
                    // a newline, so ["a","b"] becomes a, newline, b, newline; when there are no
                    // details, the status message is shown instead.
                    com.braretro.merchant.network.response_models.Error errorResponse = gson.fromJson(response.toString(),
                            com.braretro.merchant.network.response_models.Error.class);
                    String errors = "";
                    if (errorResponse.getErrorDetails() != null) {
                        for (String error :
                                errorResponse.getErrorDetails()) {
                            errors = errors.concat(error).concat("\n");
                        }
                    } else {
                        errors = errorResponse.getStatusMessage();
                    }
                    //Show Error
                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", errors, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //Show Error
                errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "Something went wrong on the server.", false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
