/*
 * Shows the merchant's stylists in a vertical list and lets the user leave the screen, moving
 * registration forward when stylists exist. onCreate binds views, creates the dialogs and calls
 * initView, which puts one empty Stylist in the list and starts getAllStyles. The inner listener
 * puts fetched stylists ahead of that empty entry. Results from other screens replace or prepend
 * entries in the same shared list. goBack, reached from the back key, the back layout or the done
 * button, may save the new step before finishing.
 */
package com.braretro.merchant.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.SetupStyleAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllStylistResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetupStylistActivity extends BaseActivity {

    /**
     * Wraps mStyleList itself, so every add, remove or replace on that list must be followed by
     * notifyDataSetChanged on this adapter.
     */
    public RecyclerView.Adapter addStylistAdapter;

    public int add_service = 10;
    @BindView(R.id.rvStylists)
    RecyclerView mRvStylist;
    List<Stylist> mStyleList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private GetAllStyleApiListener mGetAllStyleApiListener;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    /**
     * onActivityResult treats this request code as an edit, and any other code returning RESULT_OK
     * as a newly added stylist.
     */
    public static int EDIT_STYLIST_REQUEST = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_stylist);
        // Binding must come before initView, which configures mRvStylist.
        ButterKnife.bind(this);
        // Both dialogs must exist before initView, because getAllStyles shows the loading dialog
        // straight away.
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        initView();
    }

    @OnClick({R.id.layoutBack, R.id.btnDone})
    public void viewClicked(View view) {
        // The done button and the back layout both end the screen the same way.
        switch (view.getId()) {
            case R.id.btnDone:
            case R.id.layoutBack:
                goBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // The list always keeps the empty entry added in initView, so a size above one means at
        // least one real stylist. Only a user at step 3 is moved to step 4, and updateOfflineData,
        // inherited like mUser, persists that change.
        if(mStyleList.size() > 1 && mUser.getRegistrationStep() == 3){
            mUser.setRegistrationStep(4);
            updateOfflineData();
        }
        finish();
    }

    private void initView() {
        mStyleList = new ArrayList<>();
        mRvStylist.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRvStylist.setLayoutManager(mLayoutManager);
        addStylistAdapter = new SetupStyleAdapter(this, mStyleList);
        mRvStylist.setAdapter(addStylistAdapter);

        mGetAllStyleApiListener = new GetAllStyleApiListener();
        // This empty Stylist goes in first, and fetched or added stylists are inserted at index 0,
        // so it stays last in the list.
        Stylist stylist = new Stylist();
        mStyleList.add(stylist);
        getAllStyles();
    }

    public void getAllStyles() {

        // Get Merchant and User profile from local storage
        SharedPrefs sharedPrefs = new SharedPrefs(getBaseContext());
        // Both profiles are read from stored JSON and overwrite mUser and mMerchantProfile on
        // every call. The token and ids sent with the request come from them.
        String json = sharedPrefs.getString("User_data", "");
        String json1 = sharedPrefs.getString("Merchant_Profile", "");
        Gson gson = new Gson();
        mUser = gson.fromJson(json, User.class);
        mMerchantProfile =  gson.fromJson(json1, MerchantProfile.class);

        String tokenToUse = mUser.getApiToken();
        String userToUse =  mUser.getId().toString();
        String merchantToUse =  mMerchantProfile.getId().toString();

        // The check stops the loading dialog being shown twice if a request is started while it is
        // still up. Success and failure both go to mGetAllStyleApiListener, which dismisses it.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }
        (BrareTroApi.getInstance()).getAllStylist(this, tokenToUse, userToUse, merchantToUse , "0", "100",
        "merchant", mGetAllStyleApiListener, mGetAllStyleApiListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            if(requestCode == EDIT_STYLIST_REQUEST) {
                Stylist stylist = (Stylist) data.getSerializableExtra("stylist");
                // The loop stops before the last index, skipping the empty entry. It replaces each
                // entry whose id matches the returned stylist at that entry's position.
                for (int i = 0; i < mStyleList.size()-1; i++){
                    if(mStyleList.get(i).getId().equals(stylist.getId())){
                        mStyleList.remove(i);
                        mStyleList.add(i, stylist);
                    }
                }
                addStylistAdapter.notifyDataSetChanged();
            }else{
                Stylist stylist = (Stylist) data.getSerializableExtra("stylist");
                // A new stylist goes to the top, ahead of the fetched ones and the empty entry.
                mStyleList.add(0,stylist);
                addStylistAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles both outcomes of the stylist request. Each path first dismisses the loading dialog
     * with dismissAllowingStateLoss, since the reply may arrive after the activity state is saved.
     */
    private class GetAllStyleApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            String errorMessage;
            // A null networkResponse means no HTTP reply arrived, so the message points at
            // connectivity. Otherwise the status code, for example 500, is appended.
            if (error.networkResponse != null){
                errorMessage = "Something went wrong on the server.\nStatus Code : "
                        + error.networkResponse.statusCode;
            }else{
                errorMessage = "Please check your internet connection.";
            }

            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String message = "";

            Gson gson = new GsonBuilder().create();
            GetAllStylistResponse getAllStylisteResponse = gson.fromJson(response.toString(), GetAllStylistResponse.class);

            if (getAllStylisteResponse.getStatus().equalsIgnoreCase("successful")) {
                // Each stylist is inserted at index 0, which reverses the server order. With P as
                // the empty entry, a reply of [A, B] turns [P] into [A, P] and then [B, A, P].
                for (int i = 0; i< getAllStylisteResponse.getStylists().size(); i++) {
                    mStyleList.add(0, getAllStylisteResponse.getStylists().get(i));
                }
                addStylistAdapter.notifyDataSetChanged();

            } else {
                // Parse Error
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                // Each detail string is followed by a newline, so details x and y give "x",
                // newline, "y", newline. Without details, the server's status message is shown
                // instead.
                if (error.getErrorDetails() != null) {
                    // check error details and add to message if
                    // there are any
                    message = "";
                    for (String errorString : error.getErrorDetails()) {
                        message = message.concat(errorString).concat("\n");
                    }
                } else {
                    message = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", message, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
