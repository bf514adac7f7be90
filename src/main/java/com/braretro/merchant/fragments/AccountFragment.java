/*
 * Shows the merchant account screen: the merchant's name and logo, the wallet balance, a build
 * label, and rows that open other screens or outside pages. It also runs a subscription flow. The
 * unsubscribe row fetches the subscription status, SubscriptionConfigManager turns it into a
 * config, and a dialog opens whose buttons subscribe, open card setup, sign out or cancel. Each
 * network call reports both success and failure to one inner listener class, and these classes
 * share mUser, mUserId, mApiToken and subscriptionialogFragment. onResume must run before
 * callSubscriptionData or sign-out, because it fills the id and token those calls read.
 */
package com.braretro.merchant.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.ContactBrareTroActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditAccountActivity;
import com.braretro.merchant.activities.FeedbackFormActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.PrivacyPolicyActivity;
import com.braretro.merchant.activities.SetupBookingActivity;
import com.braretro.merchant.activities.SetupCreditCardActivity;
import com.braretro.merchant.activities.SocialMissionActivity;
import com.braretro.merchant.activities.TearmsAndConditionActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.SubscriptionObjectDialogFragment;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.SubscriptionResponse;
import com.braretro.merchant.network.response_models.SubscriptionStatusResponse;
import com.braretro.merchant.utils.AppHelperMethods;
import com.braretro.merchant.utils.SubscriptionConfigManager;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {
    @BindView(R.id.layoutAccountProfile)
    ConstraintLayout mLayoutAccountProfile;
    @BindView(R.id.layoutBooking)
    ConstraintLayout layoutBooking;
    @BindView(R.id.layoutManageBooking)
    ConstraintLayout layoutManageBooking;
    @BindView(R.id.imgMerchantProfile)
    ImageView mImgMerchantProfile;
    @BindView(R.id.layoutCurrentBalance)
    LinearLayout mWalletLl;
    @BindView(R.id.txtCurrentBalance)
    TextView mTxtCurrentBalance;
    @BindView(R.id.layoutFacebookButton)
    LinearLayout mFacebookButtonLayout;
    @BindView(R.id.layoutInstagramButton)
    LinearLayout mInstagramButtonLayout;
    @BindView(R.id.txtProfileBadgeCount)
    TextView mProfileBadgeTv;
    @BindView(R.id.txtAccountName)
    TextView mTxtAccountName;
    @BindView(R.id.stagingTv)
    TextView mStagingTv;

    String mMerchantId;
    String mProfilePhoto;
    private ErrorDialogFragment errorDialogFragment;
    /**
     * Null until manageFreeTrialResponseNew runs; the subscribe and unsubscribe listeners and the
     * cancel-confirmation handlers reach it to re-enable buttons or dismiss it, so they rely on
     * the dialog having been built first.
     */
    public SubscriptionObjectDialogFragment subscriptionialogFragment;
    String mUserId;
    String mApiToken;
    /**
     * Each listener object is passed twice to its request, as both the success and the error
     * callback, so one instance handles both outcomes of that call.
     */
    private SignOutApiListener mSignOutApiListener = new SignOutApiListener();
    private SubscriptionApiListener mSubscriptionListener = new SubscriptionApiListener();
    private GetSubscriptionApiListener getSubscriptionApiListener = new GetSubscriptionApiListener();
    private DoSubscriptionListener doSubscriptionListener = new DoSubscriptionListener();
    BaseActivity baseActivity;
    protected User mUser;

    // - Fragment's life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Fills every @BindView field from the inflated layout and wires the @OnClick handler; the
        // view fields below are null until this runs.
        ButterKnife.bind(this, view);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        baseActivity = (BaseActivity) getActivity();
        mUser = baseActivity.getUser_2();

        if (mSubscriptionListener == null) {
            mSubscriptionListener = new SubscriptionApiListener();
        }

        // The wallet row appears only for a nonzero amount, and the text is "$" followed by the
        // amount as Java turns it into a string.
        if (baseActivity.getWalletAmount() != 0) {
            mWalletLl.setVisibility(View.VISIBLE);
            mTxtCurrentBalance.setText("$" + baseActivity.getWalletAmount());
        } else {
            mWalletLl.setVisibility(View.GONE);
        }

        // The label starts with "Version" only when the configured server address matches the
        // production address, ignoring case, and with "Staging Version" otherwise; version name
        // 1.2 and code 7 give "Version 1.2(7)".
        String versionText = "https://prod-api.salonapp.example/api/v2/".equalsIgnoreCase(AppConstants.BASE_SERVER_ADDRESS)?
                "Version " + AppHelperMethods.getVersionName(getActivity()) + "("
                        + AppHelperMethods.getVersionCode(getActivity()) + ")" :
                "Staging Version " + AppHelperMethods.getVersionName(getActivity()) + "("
                        + AppHelperMethods.getVersionCode(getActivity()) + ")";
        // The build label is made visible in both cases; only its wording changes.
        mStagingTv.setVisibility(View.VISIBLE);
        mStagingTv.setText(versionText);
        // The manage-booking row is hidden unconditionally on every view creation.
        layoutManageBooking.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These values are read again each time the fragment resumes, so they match what the
        // activity holds at that moment; mUserId and mApiToken stay null until this first runs.
        baseActivity = (BaseActivity) getActivity();
        mUser = baseActivity.getUser_2();
        mUserId = baseActivity.getUser_2().getId().toString();
        mMerchantId = baseActivity.getMerchantProfile().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();

        // Unlike onCreateView, this casts to DashboardActivity. It shows or hides the badge and
        // the wallet row together, overriding the choice made at view creation.
        if (((DashboardActivity) getActivity()).getWalletAmount() == 0.0) {
            mProfileBadgeTv.setVisibility(View.GONE);
            mWalletLl.setVisibility(View.GONE);
        } else {
            mProfileBadgeTv.setVisibility(View.VISIBLE);
            mWalletLl.setVisibility(View.VISIBLE);
        }
        mProfilePhoto = baseActivity.getMerchantProfile().getLogoImage();
        mTxtAccountName.setText(baseActivity.getMerchantProfile().getCompanyName());
        // The logo URL is the constant prefix followed by the stored file name. NO_CACHE makes
        // Picasso skip its disk/HTTP cache for this load, and the placeholder shows while the
        // image downloads.
        if (mProfilePhoto != null) {
            Picasso.with(getActivity())
                    .load(AppConstants.Merchant_Logo_Images + mProfilePhoto)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .fit()
                    .centerCrop()
                    .placeholder(getResources().getDrawable(R.drawable.ic_placeholder))
                    .into(mImgMerchantProfile);
        } else {
            // With no logo name, the placeholder drawable itself is loaded so the view never keeps
            // an older image.
            Picasso.with(getActivity())
                    .load(R.drawable.ic_placeholder)
                    .into(mImgMerchantProfile);
        }
    }

    @OnClick({R.id.layoutAccountProfile, R.id.layoutPrivacyPolicy, R.id.layoutTermsAndCondition, R.id.layoutContactBrareTro, R.id.layoutFacebookButton,
            R.id.layoutInstagramButton, R.id.layoutSocialMission, R.id.layoutBooking, R.id.layoutUnsubscribe})

    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutAccountProfile:
                startActivity(new Intent(getActivity(), EditAccountActivity.class));
                break;
            case R.id.layoutPrivacyPolicy:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;
            case R.id.layoutTermsAndCondition:
                startActivity(new Intent(getActivity(), TearmsAndConditionActivity.class));
                break;
            case R.id.layoutContactBrareTro:
                startActivity(new Intent(getActivity(), ContactBrareTroActivity.class));
                break;

            // ACTION_VIEW lets the system pick an app that can open the page; if no app handles
            // the link, startActivity throws ActivityNotFoundException.
            case R.id.layoutFacebookButton:
                Uri uriFacebook = Uri.parse("https://www.facebook.com/examplesalon/");
                startActivity(new Intent(Intent.ACTION_VIEW, uriFacebook));
                break;
            case R.id.layoutInstagramButton:
                Uri uriInstagram = Uri.parse("https://www.instagram.com/examplesalon/?hl=en");
                startActivity(new Intent(Intent.ACTION_VIEW, uriInstagram));
                break;

            case R.id.layoutSocialMission:
                startActivity(new Intent(getActivity(), SocialMissionActivity.class));
                break;

            case R.id.layoutBooking:
                startActivity(new Intent(getActivity(), SetupBookingActivity.class));
                break;

            // This does not cancel anything directly: it fetches the current status, and the
            // resulting dialog offers the cancel option.
            case R.id.layoutUnsubscribe:
                callSubscriptionData();
                break;

        }
    }

/**
 * Holds the most recent successful status payload, stored by GetSubscriptionApiListener before it
 * builds the dialog config.
 */
private SubscriptionStatusResponse mSubscriptionStatus;
    /**
     * Reached only from the "Yes" button of the cancel confirmation; SubscriptionApiListener
     * handles both the result and any failure.
     */
    private void startUnsubscription(){
        BrareTroApi.getInstance().getUnsubscribed(getActivity(), mUser.getApiToken(), mUser.getId().toString(), mSubscriptionListener,mSubscriptionListener);
    }

    /**
     * Requests the subscription data for the given user.
     *
     * @param id user id
     * @param authKey api token
     */
    public void callSubscriptionDataFromActivity(String id, String authKey) {
        // The listener is created again only if the field has become null; the field initializer
        // normally supplies it.
        if (getSubscriptionApiListener == null)
            getSubscriptionApiListener = new GetSubscriptionApiListener();
        // Takes the id and token as arguments instead of reading the onResume fields.
        // String.valueOf on a null id sends the text "null".
        BrareTroApi.getInstance().getSubscriptionData(getActivity(), String.valueOf(id), authKey, getSubscriptionApiListener, getSubscriptionApiListener);
    }


    /**
     * Reads mUserId and mApiToken, which onResume sets. DoSubscriptionListener also calls this
     * after a successful subscribe, so a fresh dialog reflects the new state.
     */
    public void callSubscriptionData() {
        if (getSubscriptionApiListener == null)
            getSubscriptionApiListener = new GetSubscriptionApiListener();
        BrareTroApi.getInstance().getSubscriptionData(getActivity(), String.valueOf(mUserId), mApiToken, getSubscriptionApiListener, getSubscriptionApiListener);
    }


    /**
     * Shows the subscription dialog built from the given configuration.
     *
     * @param config subscription screen configuration
     */
    private void manageFreeTrialResponseNew(final SubscriptionConfig config) {
        // The dialog gets six click handlers by position: subscribe, card setup, log out, back,
        // unsubscribe, then a second card-setup handler that differs from the first only by not
        // logging.
        subscriptionialogFragment = SubscriptionObjectDialogFragment.newInstance(
                config,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        startSubscription();
                        Log.e("subscription","SUBSCRIPTION button has pressed");
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Direct to setupCreditCard screen
                        Intent intent = new Intent(getActivity(),SetupCreditCardActivity.class);
                        // The card screen receives the config's auto-subscribe value and title.
                        // Because startActivityForResult is called on the activity and not the
                        // fragment, the result with this request code goes to the activity's
                        // onActivityResult.
                        intent.putExtra("SUBSCRIBE", config.getmSubscriptionAutomaticallyFromCreditCard());
                        intent.putExtra("TITLE", config.getmActivityCreditCardTitle());
                        getActivity().startActivityForResult(intent, 9182);
                        // add flag to handle multiple click and disable buttons
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                        subscriptionialogFragment.dismiss();
                        Log.e("subscription","CREDIT CARD button has pressed");
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Uses the activity's base context and the token and id read in onResume;
                        // SignOutApiListener handles the reply.
                        BrareTroApi.getInstance().signOut(baseActivity.getBaseContext(), mApiToken, mUserId, mSignOutApiListener, mSignOutApiListener);
                        Log.e("subscription","LOG OUT button has pressed");
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        subscriptionialogFragment.dismiss();
                        Log.e("subscription","BACK button has pressed");
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Passes the config's next-billing value into the confirmation text so the
                        // user sees when access ends.
                        showUnsuscribeAlertBox(config.getmNextBillingDateMonth());
                        Log.e("subscription","unscubscribe button has pressed");
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Direct to setupCreditCard screen
                        Intent intent = new Intent(getActivity(),SetupCreditCardActivity.class);
                        intent.putExtra("SUBSCRIBE", config.getmSubscriptionAutomaticallyFromCreditCard());
                        intent.putExtra("TITLE", config.getmActivityCreditCardTitle());
                        getActivity().startActivityForResult(intent, 9182);

                        // add flag to handle multiple click and disable buttons
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                        subscriptionialogFragment.dismiss();
                    }
                }
        );
        // The dialog is shown through the fragment manager of the fragment's host, under a fixed
        // tag.
        subscriptionialogFragment.show(getFragmentManager(), "suscription");
    }

    /**
     * Asks for confirmation before cancelling. "Yes" sends the unsubscribe request; "No" and a
     * cancel (back press or outside tap) both dismiss it and re-enable the subscription dialog's
     * buttons, which must already exist.
     */
    private void showUnsuscribeAlertBox(String nextDay){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The message embeds nextDay as given, so a null value appears as the text "null".
        builder.setMessage("You will lose access to Example Salon on "+nextDay+". Are you sure you want to cancel?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startUnsubscription();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                    }
                })
                .show();
    }

    /**
     * The subscribe request uses the token and id of mUser, not the onResume fields;
     * DoSubscriptionListener receives the outcome.
     */
    private void startSubscription(){
        BrareTroApi.getInstance().getSubscribed(getActivity(), mUser.getApiToken(), mUser.getId().toString(), doSubscriptionListener,doSubscriptionListener);
    }

    /**
     * Both outcomes re-enable the dialog's buttons first. On success it dismisses the dialog and
     * fetches the status again; any other status shows the server's error text.
     */
    private class DoSubscriptionListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            subscriptionialogFragment.buttonsStateAfterClick(true);
            // If the server answered, its HTTP code is shown, so a 500 reply reads "Something went
            // wrong on the server.\nStatus Code : 500"; no response at all means a connectivity
            // message.
            String message = error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", message, false)
                    .show(AccountFragment.this.getActivity().getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            subscriptionialogFragment.buttonsStateAfterClick(true);
            Gson gson = new GsonBuilder().create();
            try {
                // getString throws JSONException when "status" is missing. That case is only
                // printed to the log, and no dialog appears.
                if (response.getString("status").equals("successful")) {
                    subscriptionialogFragment.dismiss();
                    callSubscriptionData();
                } else {
                    // Each detail line is followed by "\n", so details ["Card declined", "Retry"]
                    // become "Card declined\nRetry\n"; without details the status message is used
                    // instead.
                    Error error = gson.fromJson(response.toString(), Error.class);
                    String internalMessage = "";
                    if (error.getErrorDetails() != null) {
                        for (String value : error.getErrorDetails()) {
                            internalMessage = internalMessage.concat(value).concat("\n");
                        }
                    }else{
                        internalMessage = error.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance("Error", internalMessage, false)
                            .show(AccountFragment.this.getActivity().getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // - Listener
    private class SignOutApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        Gson gson = new GsonBuilder().create();

        @Override
        public void onErrorResponse(VolleyError error) {
            // Uses VolleyError's own message, which can be null, and not the status-code text the
            // other listeners build.
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", error.getMessage(), false);
            errorDialogFragment.show(getActivity().getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                // This check ignores case, while the other listeners compare "successful" exactly.
                if (response.getString("status").equalsIgnoreCase("successful")) {
                    new SharedPrefs(getActivity()).clearAll();
                    Intent intent = new Intent();
                    // CLEAR_TOP closes any activities above an existing LoginActivity in the task.
                    // finish() then removes this host, so back does not return to the signed-out
                    // dashboard.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    Error error = gson.fromJson(response.toString(), Error.class);
                    String internalMessage = "";
                    if (error.getErrorDetails() != null) {
                        for (String value : error.getErrorDetails()) {
                            internalMessage = internalMessage.concat(value).concat("\n");
                        }
                    } else {
                        internalMessage = error.getStatusMessage();
                    }
                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", internalMessage, false);
                    errorDialogFragment.show(getActivity().getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the status fetch. On success it builds the subscription dialog; on failure it shows
     * errors through the child fragment manager instead of the activity's.
     */
    private class GetSubscriptionApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            String message = error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", message, false)
                    .show(getChildFragmentManager(), "error_dialog");

        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            // Logs the full raw response at debug level before parsing.
            Log.d("SUBSCRIPTION", "json = " + response.toString());
            SubscriptionResponse subscriptionResponse = gson.fromJson(response.toString(), SubscriptionResponse.class);
            if (subscriptionResponse.getStatus().equals("successful")) {
                mSubscriptionStatus = subscriptionResponse.getResponseData();
                // The config from SubscriptionConfigManager is then adjusted: the back button is
                // enabled, and ".00" is appended to the amount's string form, so 20 becomes
                // "20.00".
                SubscriptionConfig config = new SubscriptionConfigManager().manageSubscriptionResponseLogicMine(mSubscriptionStatus);
                config.setmSubscriptionScreenShowBack(true);
                config.setmSubscriptionAmount(mSubscriptionStatus.getSubscriptionDetails().getAmount().toString().concat(".00"));
                manageFreeTrialResponseNew(config);
            } else {
                // The same JSON is parsed again as an Error to collect detail lines or the status
                // message.
                Error error = gson.fromJson(response.toString(), Error.class);
                String internalMessage ;
                if (error.getErrorDetails() != null) {
                    internalMessage ="";
                    for (String message : error.getErrorDetails()) {
                        internalMessage = internalMessage.concat(message).concat("\n");
                    }
                }else{
                    internalMessage = error.getStatusMessage();
                }

                ErrorDialogFragment.newInstance("Error", internalMessage, false)
                        .show(getChildFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * Handles the unsubscribe result. It re-enables the dialog's buttons, and on success opens
     * FeedbackFormActivity before dismissing the dialog.
     */
    private class SubscriptionApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            subscriptionialogFragment.buttonsStateAfterClick(true);
            // The same rule as the other listeners: the status code when the server replied,
            // otherwise a connectivity message.
            String message = error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", message, false)
                    .show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            subscriptionialogFragment.buttonsStateAfterClick(true);
            Gson gson = new Gson();
            SubscriptionResponse subscriptionResponse = gson.fromJson(response.toString(), SubscriptionResponse.class);
            if (subscriptionResponse.getStatus().equals("successful")) {
                Intent intent = new Intent(getActivity(), FeedbackFormActivity.class);
                startActivity(intent);
                subscriptionialogFragment.dismiss();
            } else {
                Error error = gson.fromJson(response.toString(), Error.class);
                String internalMessage ;
                // internalMessage starts empty only when details exist, so it is always assigned
                // before the dialog uses it.
                if (error.getErrorDetails() != null) {
                internalMessage ="";
                    for (String message : error.getErrorDetails()) {
                        internalMessage = internalMessage.concat(message).concat("\n");
                    }
                }else{
                    internalMessage = error.getStatusMessage();
                }
                ErrorDialogFragment.newInstance("Error", internalMessage, false)
                        .show(getChildFragmentManager(), "error_dialog");
            }
        }
    }

}
