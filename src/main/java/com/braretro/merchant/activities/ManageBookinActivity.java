/*
 * Lets a merchant set booking cancellation rules: a minimum time, a late-cancel penalty percentage
 * and a no-show penalty percentage. The fields are filled from the merchant profile and user it
 * inherits, and a notice about required card details is shown on open. On submit, local validation
 * runs before BrareTroApi.manageBooking is called. On success the returned profile replaces the
 * inherited one, updateOfflineData is called and the screen closes; on failure an error dialog is
 * shown.
 */
package com.braretro.merchant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.ManageBookingResponse;

import org.json.JSONObject;

public class ManageBookinActivity extends BaseActivity {

    private ErrorDialogFragment errorDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * One instance handles both the success and the error callback of the update request.
     */
    ManageBookingApiListener mManageBookingApiListener;

    @BindView(R.id.edtMinPenelty)
    EditText mEdtMinimumTime;
    @BindView(R.id.edtCancellationFee)
    EditText mEdtCancellationFee;
    @BindView(R.id.noShowPeneltyEt)
    EditText mNoShowPeneltyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_booking);
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mManageBookingApiListener = new ManageBookingApiListener();

        // A missing percentage shows as "0". Otherwise only the intValue is formatted with %d, so
        // any fractional part is dropped.
        if (null != mMerchantProfile.getLateCancelPenaltyPercentage())
            mEdtCancellationFee.setText(String.format("%d", mMerchantProfile.getLateCancelPenaltyPercentage().intValue()));
        else
            mEdtCancellationFee.setText("0");
        if (null != mMerchantProfile.getNoShowPenaltyPercentage())
            mNoShowPeneltyEt.setText(String.format("%d", mMerchantProfile.getNoShowPenaltyPercentage().intValue()));
        else
            mNoShowPeneltyEt.setText("0");

        mEdtMinimumTime.setText(mMerchantProfile.getBookingCancelTime());
        // This dialog appears every time the screen is created, and OK only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importance Notice");
        builder.setMessage("Dear barber, please be aware that if you enable a no show or cancellation policy that will require your clients to put a debit or credit card on file at the time of booking. We built this to give you revenue protection should your clients not respect your time.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick({R.id.btnSubmit, R.id.layoutBack})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The ids and token are read before validation, so they are needed even when
                // validation fails.
                String userId = mUser.getId().toString();
                String token = mUser.getApiToken();
                String merchantId = mMerchantProfile.getId().toString();

                String minimumTime = mEdtMinimumTime.getText().toString();
                String cancellationFee = mEdtCancellationFee.getText().toString();
                String noShowPentelty = mNoShowPeneltyEt.getText().toString();
                // The fields are sent as the raw text read above; validation only decides whether
                // the request is made.
                if (validateData()) {
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                    BrareTroApi.getInstance().manageBooking(getBaseContext(), userId, token,
                            merchantId, minimumTime, cancellationFee, noShowPentelty, mManageBookingApiListener,
                            mManageBookingApiListener);
                }
                break;

            case R.id.layoutBack:
                finish();
                break;
        }
    }

    /**
     * Marks every invalid field in one pass and returns true only if all three pass.
     */
    private boolean validateData() {

        boolean isValid = true;

        if (TextUtils.isEmpty(mEdtMinimumTime.getText().toString().trim())) {
            mEdtMinimumTime.setError("Late Cancel Penalty Can Not Be Empty");
            isValid = false;
        } else {
            // The minimum time only has to parse as a float, so "2.5" passes and "2h" is rejected
            // with the numeric message.
            try {
                Float.parseFloat(mEdtMinimumTime.getText().toString());
            } catch (NumberFormatException e) {
                mEdtMinimumTime.setError("Please enter numeric value.");
                isValid = false;
            }
        }

        // Each percentage must be non-empty and within 0 to 100 inclusive. Text that does not
        // parse becomes -1 through parsePercent and gets the range error, so "abc" and "101" are
        // both rejected and "0" is accepted.
        if (TextUtils.getTrimmedLength(mEdtCancellationFee.getText()) == 0) {
            mEdtCancellationFee.setError("Cancellation charge should be between 1 to 100");
            isValid = false;
        } else if (parsePercent(mEdtCancellationFee.getText().toString()) < 0 || parsePercent(mEdtCancellationFee.getText().toString()) > 100) {
            mEdtCancellationFee.setError("Cancellation charge should be between 0 to 100");
            isValid = false;
        }

        if (TextUtils.getTrimmedLength(mNoShowPeneltyEt.getText()) == 0) {
            mNoShowPeneltyEt.setError("Cancellation charge should be between 1 to 100");
            isValid = false;
        } else if (parsePercent(mNoShowPeneltyEt.getText().toString()) < 0 || parsePercent(mNoShowPeneltyEt.getText().toString()) > 100) {
            mNoShowPeneltyEt.setError("No Show charge should be between 0 to 100");
            isValid = false;
        }

        return isValid;
    }

    /**
     * Returns -1 for text that is not a number, which lies outside every accepted range and so
     * counts as invalid.
     */
    private double parsePercent(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /*Network API Listener*/
    private class ManageBookingApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        Gson gson;

        ManageBookingApiListener() {
            gson = new GsonBuilder().create();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // Shows the Volley error's own message, with no distinction between connectivity and
            // server failures.
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", error.getMessage(), false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();

            ManageBookingResponse managebookingResp = gson.fromJson(response.toString(), ManageBookingResponse.class);
            boolean isResponseSuccessful = managebookingResp.getStatus().equalsIgnoreCase("successful");
            if (isResponseSuccessful) {
                Toast.makeText(ManageBookinActivity.this, "ManageBooking updated successfully", Toast
                        .LENGTH_SHORT).show();
                // The profile from the response replaces the inherited one before
                // updateOfflineData runs and the screen finishes.
                mMerchantProfile = managebookingResp.getMerchantProfile();
                updateOfflineData();
                finish();
            } else {
                Error error = gson.fromJson(response.toString(), Error.class);
                String errorText = "";
                // Each error detail is followed by a newline; the status message is used only when
                // there are no details.
                if (error.getErrorDetails() != null)
                    for (String er : error.getErrorDetails()) {
                        errorText = errorText.concat(er).concat("\n");
                    }
                else
                    errorText = error.getStatusMessage();
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorText, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
    /*Network API Listener*/

}
