/*
 * Shows the merchant's four-step registration progress (account setup, services, stylists, bank
 * details) and opens the screen for each step. Every time the activity resumes, it asks the server
 * for the current registration step. A successful reply replaces the user and profile fields
 * inherited from BaseActivity, then updateProgress recolours the rows up to that step and may open
 * a "last step" dialog or the dashboard. Taps on a row open its screen only once the stored step
 * has reached that row. Back presses are ignored.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.LoginResponse;

import org.json.JSONObject;

public class DetailStepsActivity extends BaseActivity {
    /**
     * Each step row binds a clickable layout, a background, an indicator circle, connector lines
     * and an icon background. The account row has no top line, icon, action icon or label
     * bindings, so updateProgress only marks it complete.
     */
    @BindView(R.id.layoutAccountSetup)
    View layoutSetupAccount;
    @BindView(R.id.layoutAccountSetupBg)
    View layoutAccountSetupBg;
    @BindView(R.id.imgAccountSetupIndicatorCircle)
    ImageView imgAccountSetupIndicatorCircle;
    @BindView(R.id.accountSetupBottomLine)
    View accountSetupBottomLine;
    @BindView(R.id.layoutAccountSetupIconBg)
    View layoutAccountSetupIconBg;


    @BindView(R.id.layoutSetupService)
    View layoutSetupService;
    @BindView(R.id.layoutSetupServiceBg)
    View layoutSetupServiceBg;
    @BindView(R.id.setupServiceTopLine)
    View setupServiceTopLine;
    @BindView(R.id.imgSetupServiceIndicatorCircle)
    ImageView imgSetupServiceIndicatorCircle;
    @BindView(R.id.setupServiceBottomLine)
    View setupServiceBottomLine;
    @BindView(R.id.layoutSetupServiceIconBg)
    View layoutSetupServiceIconBg;
    @BindView(R.id.imgSetupService)
    ImageView imgSetupServiceIcon;
    @BindView(R.id.imgSetupServiceActionIcon)
    ImageView imgSetupServiceActionIcon;
    @BindView(R.id.txtSetupServicesLabel)
    TextView txtSetupServicesLabel;

    @BindView(R.id.layoutAddStylist)
    View layoutAddStylist;
    @BindView(R.id.layoutAddStylistBg)
    View layoutAddStylistBg;
    @BindView(R.id.addStylistTopLine)
    View addStylistTopLine;
    @BindView(R.id.imgAddStylistIndicatorCircle)
    ImageView imgAddStylistIndicatorCircle;
    @BindView(R.id.addStylistBottomLine)
    View addStylistBottomLine;
    @BindView(R.id.layoutAddStylistIconBg)
    View layoutAddStylistIconBg;
    @BindView(R.id.imgAddStylist)
    ImageView imgAddStylistIcon;
    @BindView(R.id.imgAddStylistActionIcon)
    ImageView imgAddStylistActionIcon;
    @BindView(R.id.txtAddStylistLabel)
    TextView txtAddStylistLabel;

    @BindView(R.id.layoutBankDetails)
    View layoutBankDetails;
    @BindView(R.id.layoutBankDetailsBg)
    View layoutBankDetailsBg;
    @BindView(R.id.bankDetailsTopLine)
    View bankDetailsTopLine;
    @BindView(R.id.imgBankDetailsIndicatorCircle)
    ImageView imgBankDetailsIndicatorCircle;
    @BindView(R.id.bankDetailsBottomLine)
    View bankDetailsBottomLine;
    @BindView(R.id.layoutBankDetailsIconBg)
    View layoutBankDetailsIconBg;
    @BindView(R.id.imgBankDetails)
    ImageView imgBankDetailsIcon;
    @BindView(R.id.imgBankDetailsActionIcon)
    ImageView imgBankDetailsActionIcon;
    @BindView(R.id.txtAddBankDetailsLabel)
    TextView txtAddBankDetailsLabel;


    /**
     * Both dialogs are created once in onCreate. The loading dialog's isAdded state doubles as the
     * guard against firing a second step request while one is in flight.
     */
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    /**
     * Stops updateProgress from stacking two "last step" dialogs in one pass. It is reset at the
     * start of each pass.
     */
    private boolean isLastStepDialogShownAlready=false;

    /**
     * One instance serves as both the success and the error callback for the registration-step
     * request.
     */
    private RegistrationStepApiListener listener = new RegistrationStepApiListener();

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so progress saved on the step screens shows up when the user comes
        // back here.
        checkRegistrationStepOnServer();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_steps);
        ButterKnife.bind(this);

        // These must exist before onResume runs, because checkRegistrationStepOnServer reads
        // loadingDialogFragment.
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        // Without a logged-in user there is nothing to show. FLAG_ACTIVITY_CLEAR_TOP clears
        // activities above an existing login screen, and finish removes this one.
        if (mUser == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            //if stylist
            if (mUser.getRole().equals(getString(R.string.roleIndividual))) {
                // Users with the individual role have no stylist step, so that row is removed from
                // the layout entirely.
                layoutAddStylist.setVisibility(View.GONE);
            }
        }
    }




    /**
     * Sends the request only when the loading dialog is not already showing. Its dismissal in
     * either listener callback ends the guard. mUser must be non-null here.
     */
    private void checkRegistrationStepOnServer() {
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

            // The user id is sent as a string along with the API token.
            BrareTroApi.getInstance().getRegistrationStep(this, String.valueOf(mUser.getId()), mUser.getApiToken(), listener, listener);
        }
    }

    /**
     * Applies cumulative thresholds rather than exclusive cases. For example, step 4 runs the >1,
     * >2 and >3 blocks, marking three rows complete and enabling bank details. Only step 6 or more
     * also runs the >5 block.
     */
    private void updateProgress() {

        isLastStepDialogShownAlready=false;

        if(mUser!=null){

            // getRegistrationStep returns a boxed Integer that is unboxed here.
            int registrationStep = this.mUser.getRegistrationStep();

            // Step 2 or more: account setup is complete, and the services row is drawn as the
            // current, editable step.
            if (registrationStep > 1) {
                //Account Setup
                layoutAccountSetupIconBg.setBackgroundResource(R.drawable.progress_complete_icon_bg);
                accountSetupBottomLine.setBackgroundResource(R.color.sp_button_and_text);
                imgAccountSetupIndicatorCircle.setImageResource(R.drawable.ic_progress_complete);

                //Setup Service
                setupServiceTopLine.setBackgroundResource(R.color.sp_button_and_text);
                imgSetupServiceIndicatorCircle.setImageResource(R.drawable.progress_pending_circle);
                imgSetupServiceIcon.setImageResource(R.drawable.ic_setup_service_white);
                txtSetupServicesLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
                imgSetupServiceActionIcon.setImageResource(R.drawable.ic_edit);
            }
            // Step 3 or more: services is complete, and the stylist row becomes current.
            if (registrationStep > 2) {
                //Setup Service
                layoutSetupServiceIconBg.setBackgroundResource(R.drawable.progress_complete_icon_bg);
                setupServiceBottomLine.setBackgroundResource(R.color.sp_button_and_text);
                imgSetupServiceIndicatorCircle.setImageResource(R.drawable.ic_progress_complete);

                //Add Stylist
                addStylistTopLine.setBackgroundResource(R.color.sp_button_and_text);
                imgAddStylistIndicatorCircle.setImageResource(R.drawable.progress_pending_circle);
                imgAddStylistIcon.setImageResource(R.drawable.ic_stylist_white);
                txtAddStylistLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
                imgAddStylistActionIcon.setImageResource(R.drawable.ic_edit);



                // For an individual at step 3 to 5, the next step is bank details, so the dialog
                // is shown here and the flag is set. The >3 block then skips its own dialog. For
                // example, an individual at step 4 gets exactly one dialog.
                if (mUser.getRole().equals(getString(R.string.roleIndividual)) && registrationStep < 6) {
                    if(!isLastStepDialogShownAlready){
                        ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Great!", getString(R.string.last_step_to_go_message), false);
                        errorDialogFragment.setButtonMessage("Got it");
                        errorDialogFragment.show(getSupportFragmentManager(), "great");
                        isLastStepDialogShownAlready=true;
                    }
                }
            }
            // Step 4 or more: stylists is complete, and the bank details row becomes current.
            if (registrationStep > 3) {
                //Add Stylist
                layoutAddStylistIconBg.setBackgroundResource(R.drawable.progress_complete_icon_bg);
                addStylistBottomLine.setBackgroundResource(R.color.sp_button_and_text);
                imgAddStylistIndicatorCircle.setImageResource(R.drawable.ic_progress_complete);


                //Bank Details
                bankDetailsTopLine.setBackgroundResource(R.color.sp_button_and_text);
                imgBankDetailsIndicatorCircle.setImageResource(R.drawable.progress_pending_circle);
                imgBankDetailsIcon.setImageResource(R.drawable.ic_card_white);
                txtAddBankDetailsLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
                imgBankDetailsActionIcon.setImageResource(R.drawable.ic_edit);

                // Covers non-individual users at step 4 or 5, for whom the >2 block showed
                // nothing.
                if (registrationStep < 6 ) {
                    if(!isLastStepDialogShownAlready){
                        ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Great!", getString(R.string.last_step_to_go_message), false);
                        errorDialogFragment.setButtonMessage("Got it");
                        errorDialogFragment.show(getSupportFragmentManager(), "great");
                    }

                }
            }
            // Step 6 or more means every step is done, so the dashboard is started on top of this
            // activity, which is not finished.
            if (registrationStep > 5) {
                //Bank Details
                layoutBankDetailsIconBg.setBackgroundResource(R.drawable.progress_complete_icon_bg);
                bankDetailsBottomLine.setBackgroundResource(R.color.sp_button_and_text);
                imgBankDetailsIndicatorCircle.setImageResource(R.drawable.ic_progress_complete);

                Intent i = new Intent(DetailStepsActivity.this,DashboardActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * Each branch opens its screen only when the stored step has reached that row. Taps on rows
     * that are still locked do nothing.
     */
    @OnClick({R.id.layoutAccountSetup, R.id.layoutSetupService, R.id.layoutAddStylist, R.id.layoutBankDetails})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutAccountSetup:
                Intent intent = new Intent(this, SetupAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutSetupService:
                //if registration step is 2 and above
                if(mUser.getRegistrationStep().intValue()>=2){
                    startActivity(new Intent(this, SetupServicesActivity.class));
                }
                break;
            case R.id.layoutAddStylist:
                if(mUser.getRegistrationStep().intValue()>=3){
                    Intent intentStylist = new Intent(this, SetupStylistActivity.class);
                    startActivity(intentStylist);
                }
                break;
            case R.id.layoutBankDetails:
                // An individual skips the stylist step, so bank details unlocks one step earlier
                // for them. For example, step 3 opens it for an individual but not for other
                // roles.
                if(mUser.getRegistrationStep().intValue()>=4 || (mUser.getRegistrationStep().intValue()>=3 && mUser.getRole().equals(getString(R.string.roleIndividual)))){
                    Intent intentPayment = new Intent(this, SetupPaymentActivity.class);
                    startActivity(intentPayment);
                }
                break;
        }
    }

    /**
     * Left empty so the back button cannot leave the registration flow.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handles the registration-step reply. Both callbacks first dismiss the loading dialog, which
     * lets the next onResume send a new request.
     */
    private class RegistrationStepApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // dismissAllowingStateLoss avoids an exception if the reply arrives after the activity
            // state has been saved.
            loadingDialogFragment.dismissAllowingStateLoss();

            String errorMessage;
            // A non-null networkResponse means the server answered with an HTTP error status. Null
            // means no response arrived at all.
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }

            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new Gson();
            // The body is parsed into the login response model. Only its status value "successful"
            // counts as success.
            LoginResponse loginResponse = gson.fromJson(response.toString(), LoginResponse.class);

            if (loginResponse.getStatus().equals("successful")) {
                // These shared fields are replaced before updateProgress, because updateProgress
                // reads mUser's role and step.
                mUser = loginResponse.getResponseData().getUser();
                mMerchantProfile = loginResponse.getResponseData().getMerchantProfile();
                mMerchantCalender = loginResponse.getResponseData().getMerchantCalender();
                mBankDetails = loginResponse.getResponseData().getBankDetails();
                mCardDetails = loginResponse.getResponseData().getCcbtDetails();

                updateOfflineData();

                updateProgress();

            } else {
                // On failure the same body is reparsed as an Error. Each detail line is joined
                // with a trailing newline, so ["a","b"] becomes "a\nb\n". If there are no details,
                // the status message is used instead.
                Error error = gson.fromJson(response.toString(), Error.class);
                String errorMessage = "";
                if (error.getErrorDetails() != null) {
                    for (String errorDetail : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errorDetail).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
