/*
 * Shows one client's details to a merchant and lets them ban or unban the client, open notes, and
 * call the client. onCreate reads the intent extras and starts the client-details request.
 * GetClientDetailsApiListerner then fills the header views, sets the ban switch and shows the
 * Message or Bookings fragment, passing the whole parsed response under "ClientDetails". Toggling
 * the switch sends a ban or unban request, and a failed request flips the switch back. The
 * mIgnoreBanSwitchChange flag keeps any switch change made from code from sending a request.
 * Tapping the contact number places a call once CALL_PHONE is granted, and the permission result
 * retries the call.
 */
package com.braretro.merchant.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.fragments.BookingsCrmFragment;
import com.braretro.merchant.fragments.MessageCrmFragment;
import com.braretro.merchant.models.AppClient;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.ClientDetailsResponse;
import com.braretro.merchant.network.response_models.Error;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientDetailsCrmActivity extends BaseActivity {

    @BindView(R.id.imgClientImage)
    ImageView mImgClientImage;
    @BindView(R.id.txtClientName)
    TextView mTxtClientName;
    @BindView(R.id.txtmailIdClient)
    TextView mTxtClientMailId;
    @BindView(R.id.txtContactNumberClient)
    TextView mTxtClientContactNumber;
    @BindView(R.id.availabilitySwitch)
    Switch mBanSwitch;
    @BindView(R.id.layoutBack)
    FrameLayout mBackButton;
    @BindView(R.id.layoutClientDetailsTop)
    LinearLayout mLayoutClientdetailsTop;
    @BindView(R.id.segmentedHeaderCRM)
    SegmentedGroup mSegmentedGroup;
    @BindView(R.id.radioMessage)
    RadioButton mRadioMessage;
    @BindView(R.id.radioBookings)
    RadioButton mRadioBooking;

    /**
     * Gets each task detail of a successful response appended to it; it is never cleared.
     */
    ArrayList<CalenderTaskDetail> mTaskDetalsList = new ArrayList<>();

    private AppClient mClientDetails;
    private static String CLIENT_DETAILS_STR = "clientDetails";

    /**
     * Stays null until a successful details response is parsed, and is the object handed to both
     * tab fragments.
     */
    ClientDetailsResponse getClientsDetalisResponse;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    private GetClientDetailsApiListerner mGetClientDetalsApiListerner;
    private BanUnbanUserApiListener mBanUnbanUserApiListener;
    String mClientUserId;
    /**
     * Set only for the duration of setBanSwitchSilently, so the switch listener can tell changes
     * made from code from user taps.
     */
    private boolean mIgnoreBanSwitchChange;

    String mProfilePhoto;
    /**
     * Defaults to false when the extra is absent, which selects the Bookings tab after loading.
     */
    Boolean mIsComingFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_details_crm);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mClientDetails = (AppClient) extras.getSerializable(CLIENT_DETAILS_STR);
            mClientUserId = extras.getString("clientId");
            mProfilePhoto = extras.getString("profilephoto");
            mIsComingFromNotification = extras.getBoolean("isComingFromNotification");
        }

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mGetClientDetalsApiListerner = new GetClientDetailsApiListerner();
        mBanUnbanUserApiListener = new BanUnbanUserApiListener();

        // The response arrives asynchronously, after the listeners below are attached, so the
        // result handler sets the switch through setBanSwitchSilently rather than relying on
        // listener order.
        hitApiForClientDetails();

        mBanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mIgnoreBanSwitchChange) {
                    return;
                }
                // A checked switch means banned, so turning it on bans and turning it off unbans;
                // the same listener object handles both success and error.
                if (b) {
                    BrareTroApi.getInstance().banClient(ClientDetailsCrmActivity.this.getBaseContext(), mUser.getApiToken(), mClientUserId,
                            mUser.getId().toString(), mBanUnbanUserApiListener,
                            mBanUnbanUserApiListener);
                } else {
                    BrareTroApi.getInstance().unbanClient(ClientDetailsCrmActivity.this.getBaseContext(), mUser.getApiToken(), mClientUserId,
                            mUser.getId().toString(), mBanUnbanUserApiListener,
                            mBanUnbanUserApiListener);
                }
            }
        });

        mSegmentedGroup.setTintColor(getResources().getColor(R.color.colorAccent));

        mSegmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab builds a fresh fragment carrying the current response; if a tab is
                // picked before the details arrive, that argument is null.
                switch (i) {
                    case R.id.radioMessage:
                        MessageCrmFragment messageFragment = new MessageCrmFragment();
                        Bundle messageArguments = new Bundle();
                        messageArguments.putSerializable("ClientDetails", getClientsDetalisResponse);
                        messageFragment.setArguments(messageArguments);

                        // commitAllowingStateLoss lets the swap run even after the activity state
                        // has been saved, where a plain commit would throw IllegalStateException.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentClientdetailsCrm, messageFragment).commitAllowingStateLoss();
                        break;

                    case R.id.radioBookings:
                        BookingsCrmFragment bookingsFragment = new BookingsCrmFragment();
                        Bundle bookinsgArguments = new Bundle();
                        bookinsgArguments.putSerializable("ClientDetails", getClientsDetalisResponse);
                        bookingsFragment.setArguments(bookinsgArguments);

                        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentClientdetailsCrm, bookingsFragment).commitAllowingStateLoss();
                        break;
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTxtClientContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToTheClient();
            }
        });
    }

    @OnClick(R.id.txtNotesLabel)
    public void viewClicked(View view) {
        // Passes the AppClient from the launching intent, which is null when no such extra was
        // supplied.
        if (view.getId() == R.id.txtNotesLabel) {
            Intent intent = new Intent(this, ClientNotesActivity.class);
            intent.putExtra(CLIENT_DETAILS_STR, mClientDetails);
            startActivity(intent);
        }
    }

    /**
     * setChecked calls the change listener synchronously, so the flag must be raised before it and
     * cleared after; if the state is already equal, no callback fires.
     */
    private void setBanSwitchSilently(boolean checked) {
        mIgnoreBanSwitchChange = true;
        mBanSwitch.setChecked(checked);
        mIgnoreBanSwitchChange = false;
    }

    private void hitApiForClientDetails() {
        // The loading dialog is dismissed in both callbacks of GetClientDetailsApiListerner.
        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        BrareTroApi.getInstance().getClientDetails(this.getBaseContext(), mUser.getApiToken(),
                mUser.getId().toString(), mMerchantProfile.getId().toString(), mClientUserId,
                "1", mGetClientDetalsApiListerner, mGetClientDetalsApiListerner);
    }

    private class BanUnbanUserApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Inverts whatever the switch shows now, undoing the user's toggle without sending the
            // opposite request.
            setBanSwitchSilently(!mBanSwitch.isChecked());
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                // Any status other than "successful" (case ignored) reverts the switch; if
                // "status" is missing, the JSONException is only logged and the switch keeps the
                // new state.
                if (!response.getString("status").equalsIgnoreCase("successful")) {
                    setBanSwitchSilently(!mBanSwitch.isChecked());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class GetClientDetailsApiListerner implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String message = "Please check your internet connection.";
            // A null networkResponse means no HTTP reply came back, so connectivity is blamed;
            // otherwise a 500, for example, yields "Something went wrong on the server.\nStatus
            // Code : 500".
            if (error.networkResponse != null) {
                message = "Something went wrong on the server.";
                message += "\nStatus Code : " + error.networkResponse.statusCode;
            }
            errorDialogFragment = ErrorDialogFragment
                    .newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            getClientsDetalisResponse = gson.fromJson(response.toString(), ClientDetailsResponse.class);

            // The same JSON is parsed twice: as ClientDetailsResponse here and, in the else
            // branch, as Error to build the message.
            if (getClientsDetalisResponse.getStatus().equalsIgnoreCase("successful")) {

                //Task Details List
                if (getClientsDetalisResponse.getClient().getTaskDetails() != null)
                    for (int i = 0; i < getClientsDetalisResponse.getClient().getTaskDetails().size(); i++) {
                        mTaskDetalsList.add((getClientsDetalisResponse.getClient().getTaskDetails().get(i)));
                    }
                mTxtClientName.setText(getClientsDetalisResponse.getClient().getClientDetails().getFname() +
                        " " + getClientsDetalisResponse.getClient().getClientDetails().getLname());
                mTxtClientMailId.setText(getClientsDetalisResponse.getClient().getClientDetails().getEmail());

                // A missing contact number hides the view with INVISIBLE, so it still takes up its
                // space in the layout.
                if (getClientsDetalisResponse.getClient().getClientDetails().getPersonalContact() != null) {
                    mTxtClientContactNumber.setVisibility(View.VISIBLE);
                    mTxtClientContactNumber.setText(getClientsDetalisResponse.getClient().getClientDetails().getPersonalContact());

                } else {
                    mTxtClientContactNumber.setVisibility(View.INVISIBLE);
                }

                // NO_CACHE makes Picasso skip its disk cache lookup for the photo, fit() waits
                // until the image view is measured, and the placeholder shows while loading.
                if (mProfilePhoto != null) {
                    Picasso.with(ClientDetailsCrmActivity.this)
                            .load(AppConstants.Base_Image_Path_Client + mProfilePhoto)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .fit()
                            .centerCrop()
                            .placeholder(getResources().getDrawable(R.drawable.ic_placeholder))
                            .into(mImgClientImage);
                } else {
                    Picasso.with(ClientDetailsCrmActivity.this)
                            .load(R.drawable.ic_placeholder)
                            .into(mImgClientImage);
                }

                // The banned flag is compared as text, so only a value that prints as "1" sets the
                // switch on; any other value leaves it off.
                if (getClientsDetalisResponse.getClient().getClientDetails().getIsBanned().toString().equalsIgnoreCase("1")) {
                    setBanSwitchSilently(true);
                } else {
                    setBanSwitchSilently(false);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("ClientDetails", getClientsDetalisResponse);

                if (mIsComingFromNotification) {
                    // Checking the radio also fires the segmented group's listener when the
                    // selection changes, which commits a fragment of its own; the commit below
                    // then replaces it with this one.
                    mRadioMessage.setChecked(true);
                    MessageCrmFragment messageFragment = new MessageCrmFragment();
                    messageFragment.setArguments(bundle);

                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentClientdetailsCrm, messageFragment).commitAllowingStateLoss();
                }
                //Set Radio Group Check to Booking
                else {
                    mRadioBooking.setChecked(true);
                    BookingsCrmFragment bookingsFragment = new BookingsCrmFragment();
                    bookingsFragment.setArguments(bundle);

                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentClientdetailsCrm, bookingsFragment).commitAllowingStateLoss();
                }

            } else {
                // Each error detail is followed by a newline, so ["a", "b"] becomes "a\nb\n";
                // without details the status message is shown instead.
                String mMessage = "";
                Error mError = gson.fromJson(response.toString(), Error.class);
                if (mError.getErrorDetails() != null) {
                    for (String s : mError.getErrorDetails()) {
                        mMessage = mMessage.concat(s).concat("\n");
                    }
                } else
                    mMessage = mError.getStatusMessage();

                errorDialogFragment = ErrorDialogFragment.newInstance(
                        "Error", mMessage, false);
                errorDialogFragment.show(getSupportFragmentManager(),
                        "error_dialog");
            }

        }
    }

    /**
     * Request code that ties the CALL_PHONE request to its result in onRequestPermissionsResult.
     */
    private static final int REQ_CALL_PERM = 2348;

    /**
     * ACTION_CALL dials right away and needs CALL_PHONE, so the permission is checked first; the
     * number is read from the displayed text view rather than from the response.
     */
    private void CallToTheClient() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPermission();

        } else {

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mTxtClientContactNumber.getText()));

            startActivity(callIntent);

        }


    }

    private void requestCallPermission() {

        String[] perm = new String[]{Manifest.permission.CALL_PHONE};

        // When a rationale is due, the dialog is shown and the permission is requested as well.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm[0])) {

            errorDialogFragment = ErrorDialogFragment.newInstance("Required Permission", "Please grant the required call permission to make call.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "permission_rationale");
            // The request runs right after the dialog is shown, so the system prompt appears
            // without waiting for the dialog to close.
            ActivityCompat.requestPermissions(this, perm, REQ_CALL_PERM);

        } else {
            ActivityCompat.requestPermissions(this, perm, REQ_CALL_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as from a cancelled request, skips the loop and calls
        // CallToTheClient, which finds the permission still missing and requests it again.
        if (requestCode == REQ_CALL_PERM) {
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // a permission was denied, so no call is made
                    return;
                }
            }
            CallToTheClient();
        }
    }
}
