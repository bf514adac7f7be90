/*
 * Shows a form for adding a client who is not on the app, checks the input, and sends it to the
 * server. A tap on Add first runs validData(); only if every field passes does it show a loading
 * dialog and call BrareTroApi.addNonAppClient. One listener object handles both the success and
 * the error callback. Every callback path dismisses the loading dialog. A successful reply is
 * returned to the calling screen as a NonAppClient extra with RESULT_OK, while the back control
 * returns RESULT_CANCELED.
 */
package com.braretro.merchant.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.NonAppClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.AddNonAppClientApiResponse;
import com.braretro.merchant.utils.StringUtils;

import org.json.JSONObject;

public class AddNonAppClientActivity extends BaseActivity {
    @BindView(R.id.edtFirstName)
    EditText edtFirstName;

    @BindView(R.id.edtLastName)
    EditText edtLastName;

    @BindView(R.id.edtEmail)
    EditText edtEmail;

    @BindView(R.id.edtContact)
    EditText edtContact;

    /**
     * A single instance is created in onCreate and reused for every Add tap, which lets the
     * isAdded() check work.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /*same listener will be used as a parameter for both success and error listener*/
    private AddNonAppClientApiListener addNonAppClientApiListener = new AddNonAppClientApiListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_non_app_client);
        ButterKnife.bind(this);

        // Made once here, so every request shows and dismisses the same fragment.
        loadingDialogFragment = new LoadingDialogFragment();
    }


    @OnClick({R.id.layoutBack, R.id.btnAdd})
    public void viewClicked(View view) {
        // Both bound ids reach this single method, and the switch on the id picks the action.
        switch (view.getId()) {
            case R.id.layoutBack:
                // Tells the caller that no client was added, so it receives no extra.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btnAdd:
                if (validData()) {
                    // Showing a fragment that is already added throws, so a second Add tap while a
                    // request is in flight skips showing it.
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");

                    // The raw, untrimmed text of each field is sent, and the same object is passed
                    // as both the success and the error listener.
                    BrareTroApi.getInstance().addNonAppClient(this, edtFirstName.getText().toString(),
                            edtLastName.getText().toString(), edtEmail.getText().toString(), edtContact.getText().toString(),
                            addNonAppClientApiListener, addNonAppClientApiListener);
                }
                break;
        }
    }

    /**
     * Runs on the Volley callbacks after the request, and closes the dialog opened by viewClicked
     * on every path.
     */
    private class AddNonAppClientApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // dismissAllowingStateLoss avoids an exception if the reply arrives after the activity
            // has saved its state.
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;
            // A missing networkResponse means no HTTP reply came back; otherwise the code is
            // shown, for example "Status Code : 500".
            errorMessage = error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : "
                    + error.networkResponse.statusCode : "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", errorMessage, false)
                    .show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            AddNonAppClientApiResponse addNonAppClientApiResponse = gson.fromJson(response.toString(),
                    AddNonAppClientApiResponse.class);
            // Only the exact status "successful" counts as success; any other value is parsed as
            // an error body instead.
            if (addNonAppClientApiResponse.getStatus().equals("successful")) {
                NonAppClient nonAppClient = addNonAppClientApiResponse.getNonAppClient();

                loadingDialogFragment.dismissAllowingStateLoss();

                Intent intent = new Intent();
                // The caller reads the new client from the "non_app_client" extra in its result.
                intent.putExtra("non_app_client", nonAppClient);

                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                loadingDialogFragment.dismissAllowingStateLoss();

                com.braretro.merchant.network.response_models.Error error =
                        gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                String errorMessage = "";

                // With no detail list, the single status message is shown. Otherwise each detail
                // is followed by a newline, so ["a","b"] becomes "a\nb\n".
                if(error.getErrorDetails() == null) errorMessage = error.getStatusMessage();
                else {
                    for(String error_message : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(error_message).concat("\n");
                    }
                }

                ErrorDialogFragment.newInstance("Error", errorMessage, false)
                        .show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }


    /**
     * Checks every field instead of stopping at the first failure, so each bad field shows its own
     * error at the same time.
     */
    private boolean validData() {
        // Starts true and is only ever set to false, so the method returns true only when no check
        // failed.
        boolean ret = true;
        // First Name
        if(TextUtils.getTrimmedLength(edtFirstName.getText()) == 0) {
            edtFirstName.setError("Please enter a valid First name.");
            ret = false;
        } else if (!StringUtils.isAlpha(edtFirstName.getText().toString())) {
            edtFirstName.setError("Please enter a valid First name.");
            ret = false;
        }
        // Last Name
        if(TextUtils.getTrimmedLength(edtLastName.getText()) == 0) {
            edtLastName.setError("Please enter a valid Last name.");
            ret = false;
        } else if (!StringUtils.isAlpha(edtLastName.getText().toString())) {
            edtLastName.setError("Please enter a valid Last name.");
            ret = false;
        }
        // Email
        if(TextUtils.getTrimmedLength(edtEmail.getText()) > 0 &&
                !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {
            edtEmail.setError("Please enter valid Email address.");
            ret = false;
        }
        // Contact Number
        int length = TextUtils.getTrimmedLength(edtContact.getText());
        if(TextUtils.getTrimmedLength(edtContact.getText()) == 0) {
            edtContact.setError("Please enter a valid Contact number");
            ret = false;
        }

        // Only the trimmed length is tested, and inner spaces count: "9876543210" passes, while
        // "98765 43210" is 11 characters and fails.
        if(length > 0 && length != 10) {
            edtContact.setError("Please enter a valid Contact number");
            ret = false;
        }

        return ret;
    }
}
