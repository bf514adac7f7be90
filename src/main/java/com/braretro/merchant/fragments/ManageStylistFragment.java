/*
 * Lists the merchant's stylists in a RecyclerView and reloads them from the server whenever the
 * fragment resumes or a stylist screen returns OK. initView starts a new list, adds an empty
 * Stylist unless the user's role matches the individual role string, and requests the stylists.
 * The reply inserts them ahead of that entry and installs a fresh adapter, and a successful load
 * also asks the host DashboardActivity to refresh its own stylist data. Only the listener created
 * by the latest initView changes the list, so overlapping fetches do not mix rows.
 */
package com.braretro.merchant.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.SetupStyleAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllStylistResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManageStylistFragment extends Fragment {
    @BindView(R.id.rvManageStylist)
    RecyclerView mRvManageStylist;
    /**
     * The host must be a DashboardActivity or the cast in onCreateView throws; it provides the
     * user, the merchant profile and the dashboard refresh.
     */
    DashboardActivity baseActivity;
    private ErrorDialogFragment errorDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;
    private RecyclerView.LayoutManager mLayoutManager;
    public SetupStyleAdapter addStylistAdapter;
    /**
     * Replaced on every initView; onResponse compares itself with this field to ignore replies to
     * older requests.
     */
    private GetAllStyleApiListener mGetAllStyleApiListener;

    List<Stylist> mStyleList = new ArrayList<>();

    public int add_service = 10;
    /**
     * Any OK result with another request code is handled as an added stylist.
     */
    public static int EDIT_STYLIST_REQUEST = 123;

    boolean shouldActivityUpdate = false;

    public ManageStylistFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_stylist, container, false);
        ButterKnife.bind(this, view);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        baseActivity = (DashboardActivity) getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {
        // A new list drops the previous load, so each fetch starts from an empty list plus the
        // optional empty Stylist.
        mStyleList = new ArrayList<>();
        mRvManageStylist.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvManageStylist.setLayoutManager(mLayoutManager);

        addStylistAdapter = new SetupStyleAdapter(baseActivity, mStyleList);
        mRvManageStylist.setAdapter(addStylistAdapter);

        mGetAllStyleApiListener = new GetAllStyleApiListener();

        // A dialog that is not currently showing is swapped for a fresh instance before
        // getAllStyles shows it.
        if (loadingDialogFragment == null || !loadingDialogFragment.isAdded())
            loadingDialogFragment = new LoadingDialogFragment();


        // This role check decides whether the empty Stylist entry exists, so for an individual
        // provider the list holds only fetched stylists.
        if (!baseActivity.getUser_2().getRole().equals(getString(R.string.roleIndividual))) { //only add stylist if user is not an individual service provider
            Stylist stylist = new Stylist();
            mStyleList.add(stylist);
        }
        getAllStyles();
    }

    public void getAllStyles() {
        // ----- Pre API Call stuff -----
        SharedPrefs sharedPrefs = new SharedPrefs(getContext());
        String user2String = sharedPrefs.getString("User_data", "");

        String merchProfileString = sharedPrefs.getString("Merchant_Profile", "");

        String apiToken = baseActivity.getUser_2().getApiToken();
        String userId = baseActivity.getUser_2().getId().toString();
        String merchantId = baseActivity.getMerchantProfile().getId().toString();

        // Skips showing when the loading dialog is already added, since showing it again would
        // fail.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getFragmentManager(), "loading");

        // The same listener object is passed as both success and error callback; only its success
        // path checks that it is still current.
        BrareTroApi.getInstance().getAllStylist(
                getContext(),
                apiToken,
                userId,
                merchantId,
                "0",
                "100",
                "merchant",
                mGetAllStyleApiListener,
                mGetAllStyleApiListener
        );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) { // If the activity result is OK
            if (requestCode == EDIT_STYLIST_REQUEST) { // If some stylist was EDITED
                Stylist stylist_profile = (Stylist) data.getSerializableExtra("stylist");
                // The loop stops before the last element, which skips the trailing empty Stylist
                // when one was added.
                for (int i = 0; i < mStyleList.size() - 1; i++) {
                    if (mStyleList.get(i).getId().equals(stylist_profile.getId())) {
                        mStyleList.remove(i);
                        mStyleList.add(i,stylist_profile);
                    }
                }
                addStylistAdapter.notifyDataSetChanged();
            } else {// If Some new stylist was ADDED
                Stylist add_Stylist = (Stylist) data.getSerializableExtra("stylist");
                mStyleList.add(0,add_Stylist);
                addStylistAdapter.notifyDataSetChanged();
            }
            // initView then replaces the list and refetches, so the rows shown afterwards come
            // from the server reply, not from the changes above.
            initView();
        }
    }

    private class GetAllStyleApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
           loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;

            // No networkResponse means no HTTP reply arrived, so the message asks for a connection
            // check; otherwise it reports the status code.
            if(error.networkResponse != null)
                errorMessage = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            else
                errorMessage = "Please check your internet connection.";
           errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Error!",
                    errorMessage,
                    false);
            // The dialog is shown only while the fragment is still added.
            if (isAdded())
                errorDialogFragment.show(getFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            // Responses to an earlier fetch are ignored, as a newer fetch rebuilds the list.
            if (this != mGetAllStyleApiListener)
                return;
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();

            GetAllStylistResponse getAllStylistResponse = gson.fromJson(response.toString(), GetAllStylistResponse.class);

            if (getAllStylistResponse.getStatus().equalsIgnoreCase("successful")) {
                // The dashboard refresh is requested on every successful load, before the list is
                // rebuilt.
                baseActivity.sendDashboardStylistRequest();
                // Inserting each stylist at index 0 reverses the reply: [A, B] ahead of the empty
                // entry gives [B, A, empty].
                for(int i = 0 ; i<getAllStylistResponse.getStylists().size();i++){
                    mStyleList.add(0,getAllStylistResponse.getStylists().get(i));
                }

                // A fresh adapter is set over the same list instead of notifying the one created
                // in initView.
                addStylistAdapter = new SetupStyleAdapter(baseActivity, mStyleList);
                mRvManageStylist.setAdapter(addStylistAdapter);

            } else {
                com.braretro.merchant.network.response_models.Error getAllStylistResponseError = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";

                // Each detail is followed by a newline, so ["x", "y"] gives "x\ny\n"; without
                // details the status message is used.
                if (getAllStylistResponseError.getErrorDetails() != null) {
                    for (String errorDetail : getAllStylistResponseError.getErrorDetails())
                        errorMessage = errorMessage.concat(errorDetail).concat("\n");
                } else
                    errorMessage = getAllStylistResponseError.getStatusMessage();

             errorDialogFragment = ErrorDialogFragment.newInstance(
                        "Error",
                        errorMessage,
                        false
                );
             errorDialogFragment.show(getFragmentManager(), "error_dialog");

            }
        }
    }

}
