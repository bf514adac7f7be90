/*
 * Runs the merchant CRM screen. A segmented header swaps one of three child fragments into the
 * fragmentCRM container, and each start fetches the client list so the Clients tab label can show
 * the total. onCreateView binds the views and creates the loading dialog and one listener object.
 * onActivityCreated then installs the broadcast fragment and the segment listener. onStart reads
 * the stored user and merchant profile JSON, shows the loading dialog and sends the request. The
 * inner listener takes both the success and the Volley error callbacks: it dismisses the dialog
 * first, then either updates the label or shows an error dialog.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.ClientCrmResponse;
import com.braretro.merchant.network.response_models.Error;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONObject;

public class MerchantCRMFragment extends Fragment {

    /**
     * Bound by ButterKnife.bind in onCreateView through MerchantCRMFragment_ViewBinding, and
     * usable only after that call.
     */
    @BindView(R.id.segmentedHeaderCRM)
    SegmentedGroup mSegmentHeaderCRM;
    @BindView(R.id.radioClients)
    RadioButton radioClients;
    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Parsed again from SharedPrefs on every getAllClientsApi call, so these hold the values read
     * at the latest start.
     */
    protected User mUser;
    protected MerchantProfile mMerchantProfile;
    /**
     * One instance serves as both the success listener and the error listener for the client
     * request.
     */
    private GetAllClientsApiListerner mGetAllClientsApiListerner;
    private ErrorDialogFragment errorDialogFragment;

    public MerchantCRMFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_merchant_crm, container, false);
        ButterKnife.bind(this, view);
        // Created here because onStart, which runs after onCreateView, calls isAdded on this
        // instance.
        loadingDialogFragment = new LoadingDialogFragment();
        mGetAllClientsApiListerner = new GetAllClientsApiListerner();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView touches the bound segment header, so it has to run after onCreateView has bound
        // the views.
        initView();
    }

    public void initView() {
        // The broadcast tab's fragment is installed as the first child before the user checks any
        // segment.
        BroadcastCRMFragment broadcastCRMFragment = new BroadcastCRMFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentCRM, broadcastCRMFragment).commit();

        mSegmentHeaderCRM.setTintColor(getResources().getColor(R.color.colorAccent));
        mSegmentHeaderCRM.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each check replaces the container content with a new fragment instance. An id
                // not listed here leaves the current child in place.
                switch (checkedId) {

                    case R.id.radioBroadcast:
                        BroadcastCRMFragment broadcastCRMFragment = new BroadcastCRMFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.fragmentCRM, broadcastCRMFragment).commit();
                        break;

                    case R.id.radioClients:
                        ClientCrmFragment clientCrmFragment = new ClientCrmFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.fragmentCRM, clientCrmFragment).commit();
                        break;

                    case R.id.radioInvited:
                        InvitedCrmFragment invitedCrmFragment = new InvitedCrmFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.fragmentCRM, invitedCrmFragment).commit();
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen refreshes the client count.
        getAllClientsApi();
    }

    public void getAllClientsApi() {
        String userData, merchantProfileData;
        SharedPrefs prefs = new SharedPrefs(getActivity());
        // Both entries must already hold saved JSON, because the ids and token are read from the
        // parsed objects without a null check.
        userData = prefs.getString("User_data", "");
        merchantProfileData = prefs.getString("Merchant_Profile", "");
        Gson userDataGson = new Gson();
        mUser = userDataGson.fromJson(userData, User.class);
        mMerchantProfile = userDataGson.fromJson(merchantProfileData, MerchantProfile.class);
        String userId = mUser.getId().toString();
        String merchantId = mMerchantProfile.getId().toString();
        String apiToken = mUser.getApiToken();
        String role = getResources().getString(R.string.roleMerchant);

        // The isAdded guard keeps the same dialog instance from being shown twice, for example
        // when a second start happens while it is still open.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getChildFragmentManager(), "loading");
        }
        BrareTroApi.getInstance().getAllClientsCrm(getContext(), apiToken, userId, merchantId, role, mGetAllClientsApiListerner, mGetAllClientsApiListerner);
    }


    private class GetAllClientsApiListerner implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onResponse(JSONObject response) {
            // dismissAllowingStateLoss lets the dismissal go through even if the response arrives
            // after the fragment state has been saved.
            loadingDialogFragment.dismissAllowingStateLoss();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            ClientCrmResponse clientCrmResponse = gson.fromJson(response.toString(), ClientCrmResponse.class);
            // The status is compared without regard to case, so "Successful" also counts as
            // success.
            if (clientCrmResponse.getStatus().equalsIgnoreCase("successful")) {
                String totalclient = clientCrmResponse.getClients().getTotalClients();
                // For example, a totalClients value of "12" gives the label "Clients (12)".
                radioClients.setText("Clients" + " (" + totalclient + ")");
            } else {
                // On any other status the same JSON is parsed again as Error. Each detail line is
                // followed by a newline, so ["a","b"] becomes "a\nb\n". Without details, the
                // status message is shown instead.
                Error error = gson.fromJson(response.toString(), Error.class);
                String errorToPass = "";
                if (error.getErrorDetails() != null) {
                    for (String err : error.getErrorDetails()) {
                        errorToPass = errorToPass.concat(err).concat("\n");
                    }
                } else {
                    errorToPass = error.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorToPass, false);
                errorDialogFragment.show(getChildFragmentManager(), "error_dialog");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;
            // A non-null networkResponse means the server answered with an HTTP status. Null means
            // no response came back at all.
            if (error.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\n" +
                        "Status Code : " + error.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getChildFragmentManager(), "error_dialog");
        }
    }
}
