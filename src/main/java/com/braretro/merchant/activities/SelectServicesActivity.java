/*
 * Shows the merchant's active services in a list, lets the user toggle each one, and hands the
 * chosen services back to the calling screen. onCreate reads the ids of services that should start
 * selected, then initView wires the RecyclerView to serviceObjectslist and starts the fetch. The
 * nested listener fills that same list when the request succeeds, marking preselected entries, and
 * then refreshes the adapter. Taps flip a service's selected flag in place. Done or Back gathers
 * the flagged services into selectedServicesLIst and returns them under "LIST" with result code
 * 40.
 */
package com.braretro.merchant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.SelectServicesAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.RecyclerItemClickListener;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllServicesResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectServicesActivity extends BaseActivity {

    /**
     * ButterKnife fills these two views during bind(), so they stay null until that call in
     * onCreate.
     */
    @BindView(R.id.rvSelectService)
    RecyclerView mRvSelectService;
    @BindView(R.id.txtDone)
    TextView txtDone;
    /**
     * Starts empty so that contains() in the response handler works even when no ids were passed.
     */
    ArrayList<Integer> initialServiceIds = new ArrayList<>();

    /**
     * The adapter is given this exact list object, so the response handler adds to it instead of
     * replacing it, and notifyDataSetChanged then shows the new rows.
     */
    List<com.braretro.merchant.models.Service> serviceObjectslist;
    /**
     * Filled only when Done or Back is pressed, from the services whose selected flag is set.
     */
    List<com.braretro.merchant.models.Service> selectedServicesLIst;


    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter selectServicesAdapter;
    /**
     * A single instance serves as both the success and the error callback of the request.
     */
    private GetAllActiveServiceApiListener mGetAllActiveServiceApiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_services);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();
        mGetAllActiveServiceApiListener = new GetAllActiveServiceApiListener();

        initialServiceIds = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                // Services that should start out selected
                ArrayList<Integer> serviceIds = args.getIntegerArrayList("serviceIds");
                // getIntegerArrayList gives null when the key is absent, and the empty default is
                // kept in that case.
                if (serviceIds != null) {
                    initialServiceIds = serviceIds;
                }
            }

        }


        initView();
    }

    private void initView() {

        // Both lists are created before the adapter so that it holds the same instance the rest of
        // the class changes.
        serviceObjectslist = new ArrayList<>();
        selectedServicesLIst = new ArrayList<>();

        mRvSelectService.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(SelectServicesActivity.this);
        mRvSelectService.setLayoutManager(mLayoutManager);

        selectServicesAdapter = new SelectServicesAdapter(this, serviceObjectslist);
        mRvSelectService.setAdapter(selectServicesAdapter);

        // The request is asynchronous, so the list stays empty until onResponse runs.
        getAllActiveService();

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < serviceObjectslist.size(); i++) {
                    if (serviceObjectslist.get(i).getSelected()) {
                        selectedServicesLIst.add(serviceObjectslist.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("LIST", (Serializable)selectedServicesLIst);
                // The caller must check for result code 40 to read the "LIST" extra.
                setResult(40, intent);
                finish();
            }
        });

        mRvSelectService.addOnItemTouchListener
                (new RecyclerItemClickListener(SelectServicesActivity.this, mRvSelectService, new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Toggle the selection of the tapped service
                        com.braretro.merchant.models.Service service = serviceObjectslist.get(position);
                        if (!service.getSelected()) {
                            service.setSelected(true);
                        } else {
                            service.setSelected(false);
                        }
                        // Redraws every row so the changed selection shows.
                        selectServicesAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    private void getAllActiveService() {

        // Needs both the user and merchant profile JSON to have been stored earlier, because their
        // ids and token are read right after parsing.
        SharedPrefs sharedPrefs = new SharedPrefs(getBaseContext());
        String user = sharedPrefs.getString("User_data", "");
        String merchantProfile = sharedPrefs.getString("Merchant_Profile", "");

        Gson gson = new Gson();
        // mUser and mMerchantProfile are not declared here, so they come from the superclass.
        mUser = gson.fromJson(user, User.class);
        mMerchantProfile = gson.fromJson(merchantProfile, MerchantProfile.class);
        String userToken = mUser.getApiToken();
        String userId = mUser.getId().toString();
        String merchantId = mMerchantProfile.getId().toString();

        // Checking isAdded avoids showing the loading dialog twice if it is already attached.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }

        BrareTroApi.getInstance().getAllActiveService(SelectServicesActivity.this, userToken, userId, merchantId, "0", "100",
                mGetAllActiveServiceApiListener, mGetAllActiveServiceApiListener);

    }

    @Override
    public void onBackPressed() {
        for (int i = 0; i < serviceObjectslist.size(); i++) {
            if (serviceObjectslist.get(i).getSelected()) {
                selectedServicesLIst.add(serviceObjectslist.get(i));
            }
        }
        Intent intent = new Intent();
        // With nothing selected, no result is set, so the caller receives the default cancelled
        // result when super finishes the screen.
        if (selectedServicesLIst.size()>0){
            intent.putExtra("LIST", (Serializable)selectedServicesLIst);
            setResult(40, intent);
            finish();
        }
        // The base handling finishes the screen, so it runs after the result is set.
        super.onBackPressed();
    }

    private class GetAllActiveServiceApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            // The state-loss variant still dismisses the dialog if the callback arrives after the
            // activity has saved its state.
            loadingDialogFragment.dismissAllowingStateLoss();
            // A null networkResponse means no HTTP reply arrived, so the message blames the
            // connection and not the server.
            String message = error.networkResponse != null ?
                    ("Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode) :
                    "Please check your internet connection.";

            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }



        @Override
        public void onResponse(JSONObject response) {

            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            // The JSONObject is turned back into text so Gson can map it onto the response model.
            GetAllServicesResponse resp = gson.fromJson(response.toString(), GetAllServicesResponse.class);

            if (resp.getStatus().equalsIgnoreCase("successful")) {
                for (int i = 0; i < resp.getServices().size(); i++) {
                    com.braretro.merchant.models.Service service = resp.getServices().get(i);
                    // Preselection is applied before the active filter, so a preselected but
                    // inactive service is flagged yet never shown.
                    if (initialServiceIds.contains(service.getId())){
                        service.setSelected(true);
                    }
                    // isActive is compared as the string "1", so any other value leaves the
                    // service out of the list.
                    if (service.getIsActive().equals("1")) {
                        serviceObjectslist.add(service);
                    }
                }
                selectServicesAdapter.notifyDataSetChanged();
            } else {
                // On a non-successful status the same body is parsed again as an error model.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";
                // Each detail line is followed by a newline, so details ["a", "b"] become
                // "a\nb\n"; without details the status message is used.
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
