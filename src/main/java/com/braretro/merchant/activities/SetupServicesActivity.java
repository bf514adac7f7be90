/*
 * Shows the merchant's services in a list and returns the user to the setup steps when done. On
 * creation it binds views, puts one empty Service in the list and requests all services; the
 * response handler inserts each returned service at the front, so the empty item stays last.
 * Results from other screens replace or add services in the same list. Leaving with at least one
 * real service advances a user at registration step 2 and stores that user before opening
 * DetailStepsActivity; otherwise the screen just closes.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.SetupServiceAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllServicesResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetupServicesActivity extends BaseActivity {

    /**
     * Shows mserviceList in mRvServices. Every change to the list is followed by
     * notifyDataSetChanged on this adapter.
     */
    public RecyclerView.Adapter addServiceAdapter;
    public int add_service = 10;
    /**
     * Request code that marks a returned service as an edit of an existing one; a RESULT_OK with
     * any other request code is treated as a new service.
     */
    public static int EDIT_SERVICE_REQUEST = 123;
    /**
     * After initView, the last element is the empty placeholder and real services sit before it.
     */
    List<Service> mserviceList = new ArrayList<>();

    @BindView(R.id.rvServices)
    RecyclerView mRvServices;
    @BindView(R.id.btnDoneSetupService)
    Button mBtnDoneSetupservice;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;
    private GetAllServiceApiListener mGetAllServiceApiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_services);
        ButterKnife.bind(this);
        // Both dialogs are created before initView starts the request, because the request path
        // shows the loading dialog.
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        initView();
    }

    @OnClick({R.id.btnDoneSetupService, R.id.layoutBack})
    public void viewClicked(View view) {
        // Done and back both lead to goBack, the same path as the system back button.
        switch (view.getId()) {
            case R.id.btnDoneSetupService:
                goBack();
                break;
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
        // The list always holds a trailing placeholder item, so more than one means real services exist
        if (mserviceList.size() > 1) {
            // Only a user at step 2 is advanced: the individual role jumps to 4 and any other role
            // moves to 3.
            if (mUser.getRegistrationStep() == 2) {
                if (mUser.getRole().equals(getString(R.string.roleIndividual))) {
                    mUser.setRegistrationStep(4);
                } else {
                    mUser.setRegistrationStep(3);
                }
                // The updated user is stored as Gson JSON under User_data, the key getAllServices
                // reads back.
                String user_data = new Gson().toJson(mUser);
                new SharedPrefs(this).addString("User_data", user_data);
            }
            Intent intent = new Intent(this, DetailStepsActivity.class);
            // If a DetailStepsActivity is already in the task, the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        } else finish();
    }

    private void initView() {
        mserviceList = new ArrayList<>();
        mRvServices.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRvServices.setLayoutManager(mLayoutManager);
        addServiceAdapter = new SetupServiceAdapter(this, mserviceList);
        mRvServices.setAdapter(addServiceAdapter);
        mGetAllServiceApiListener = new GetAllServiceApiListener();
        // The placeholder is added before the request so it stays last once returned services are
        // inserted at index 0.
        Service service = new Service();
        mserviceList.add(service);
        getAllServices();

        // Redraws at once so the placeholder shows while the request is pending.
        addServiceAdapter.notifyDataSetChanged();

    }

    /**
     * Reloads the user and the merchant profile from shared preferences on each call, overwriting
     * mUser and mMerchantProfile, then takes the token and ids from them.
     */
    public void getAllServices() {
        SharedPrefs prefs = new SharedPrefs(getBaseContext());
        String userGson = prefs.getString("User_data", "");
        String profileGson = prefs.getString("Merchant_Profile", "");
        Gson gson = new Gson();
        mUser = gson.fromJson(userGson, User.class);
        mMerchantProfile = gson.fromJson(profileGson, MerchantProfile.class);

        String apiToken = mUser.getApiToken();
        String userId = mUser.getId().toString();
        String profileId = mMerchantProfile.getId().toString();

        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }

        BrareTroApi brareTroApi = BrareTroApi.getInstance();
        // One listener object receives both success and failure, and each path dismisses the
        // loading dialog.
        brareTroApi.getAllService(this, apiToken, userId, profileId, "0", "100", mGetAllServiceApiListener, mGetAllServiceApiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_SERVICE_REQUEST) {
                Service service = (Service) intent.getSerializableExtra("service");

                // The loop stops before the last index, so the placeholder is never compared. A
                // matching service is removed and the returned one is put back at the same index,
                // keeping its position.
                for (int i = 0; i < mserviceList.size() - 1; i++) {
                    if (mserviceList.get(i).getId().equals(service.getId())) {
                        mserviceList.remove(i);
                        mserviceList.add(i, service);
                    }
                }
                addServiceAdapter.notifyDataSetChanged();
            } else {
                Service service = (Service) intent.getSerializableExtra("service");
                mserviceList.add(0, service);
                addServiceAdapter.notifyDataSetChanged();
            }
        }
    }

    private class GetAllServiceApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String message;
            // A networkResponse means the server answered, so its status code is shown; without
            // one, the failure is reported as a connection problem.
            if (error.networkResponse != null) {
                message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                message = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new GsonBuilder().create();
            GetAllServicesResponse getAllServicesResponse = gson.fromJson(response.toString(), GetAllServicesResponse.class);

            if (getAllServicesResponse.getStatus().equalsIgnoreCase("successful")) {

                // Each service is inserted at index 0, which reverses the server's order: services
                // A, B, C give the list C, B, A, then the placeholder.
                for (int i = 0; i < getAllServicesResponse.getServices().size(); i++) {
                    mserviceList.add(0, getAllServicesResponse.getServices().get(i));
                }

                addServiceAdapter.notifyDataSetChanged();
            } else {
                com.braretro.merchant.network.response_models.Error errorResponse = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage;
                if (errorResponse.getErrorDetails() != null) {
                    errorMessage = "";
                    // Each detail is followed by a newline, so details x and y give x, newline, y,
                    // newline.
                    for (String errorDetail : errorResponse.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errorDetail).concat("\n");
                    }
                } else {
                    errorMessage = errorResponse.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }


}
