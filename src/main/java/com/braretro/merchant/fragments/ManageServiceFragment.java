/*
 * Lists the merchant's services in a RecyclerView and reloads them from the server each time the
 * fragment resumes. onResume rebuilds the list with one empty Service, binds a new adapter to it,
 * and starts a fetch whose listener inserts the returned services ahead of that empty entry.
 * Results from screens started for a result either replace a matching service in place or prepend
 * a new one. The host activity supplies the token and ids for the request, and the list, adapter
 * and dialogs are fields shared by the fragment and its inner listener.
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
import com.braretro.merchant.Adapters.SetupServiceAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllServicesResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManageServiceFragment extends Fragment {

    @BindView(R.id.rvManageService)
    RecyclerView mRvManageService;
    private ErrorDialogFragment errorDialogFragment;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * One listener instance serves as both the success and the error callback of a fetch, and
     * initView creates a fresh one each time.
     */
    private GetAllServiceApiListener mGetAllServiceApiListener;
    private LoadingDialogFragment loadingDialogFragment;
    public SetupServiceAdapter addServiceAdapter;
    public int add_service = 10;
    BaseActivity mBaseActivity;
    /**
     * The list handed to the adapter; onResponse and onActivityResult change it and then call
     * notifyDataSetChanged.
     */
    List<Service> mserviceList = new ArrayList<>();

    /**
     * Request code checked in onActivityResult; any other code that comes back with RESULT_OK is
     * treated as an added service.
     */
    public static int EDIT_SERVICE_REQUEST = 123;

    public ManageServiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_service, container, false);
        ButterKnife.bind(this, view);

        // The host must be a BaseActivity or this cast throws; its user and merchant profile
        // supply the request parameters.
        mBaseActivity = (BaseActivity) getActivity();
        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume means coming back from another screen refetches the whole
        // list instead of keeping the old rows.
        initView();
    }

    private void initView() {
        // A new list each time drops rows from the previous load, so a second resume does not
        // duplicate services.
        mserviceList = new ArrayList<>();

        mRvManageService.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvManageService.setLayoutManager(mLayoutManager);

        addServiceAdapter = new SetupServiceAdapter(getActivity(), mserviceList);
        mRvManageService.setAdapter(addServiceAdapter);

        mGetAllServiceApiListener = new GetAllServiceApiListener();

        // The empty Service is added before the fetch, so fetched items inserted at index 0 all
        // land ahead of it and it stays last.
        Service service = new Service();
        mserviceList.add(service);

            getAllServices();


        // Shows the empty entry right away; fetched rows appear only when the listener notifies
        // again.
        addServiceAdapter.notifyDataSetChanged();
    }

    public void getAllServices() {
        // ----- Pre API Call stuff -----
        SharedPrefs sharedPrefs = new SharedPrefs(getContext());
        String apiToken = mBaseActivity.getUser_2().getApiToken();
        String userId = mBaseActivity.getUser_2().getId().toString();
        String merchantId = mBaseActivity.getMerchantProfile().getId().toString();

        // Showing a dialog fragment that is already added would fail, so the check skips it while
        // a previous loading dialog is still on screen.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getFragmentManager(), "loading");

        BrareTroApi.getInstance().getAllService(
                getContext(),
                apiToken,
                userId,
                merchantId,
                "0",
                "100",
                mGetAllServiceApiListener,
                mGetAllServiceApiListener
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; when the result is OK, data must carry a Serializable
        // extra under "service".
        if (resultCode == Activity.RESULT_OK) { // If the activity result is OK
            if (requestCode == EDIT_SERVICE_REQUEST) { // If some service was EDITED
                Service service = (Service) data.getSerializableExtra("service");
                // The loop stops before the last element, which is the empty Service from
                // initView, so that entry's id is never compared; remove then add at the same
                // index keeps the edited row in its position.
                for (int i = 0; i < mserviceList.size() - 1; i++) {
                    if (mserviceList.get(i).getId().equals(service.getId())) {
                        mserviceList.remove(i);
                        mserviceList.add(i,service);
                    }
                }
                addServiceAdapter.notifyDataSetChanged();
            } else {// If Some new service was ADDED
                // Example: with rows [A, B, empty], a new service N gives [N, A, B, empty].
                Service add_services = (Service) data.getSerializableExtra("service");
                mserviceList.add(0,add_services);
                addServiceAdapter.notifyDataSetChanged();
            }
        }
    }

    private class GetAllServiceApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;

            // Volley leaves networkResponse null when no HTTP reply arrived, so the message points
            // to the connection; otherwise it shows the status, e.g. "Status Code : 500".
            if(error.networkResponse != null)
                errorMessage = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            else
                errorMessage = "Please check your internet connection.";

            errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Error!",
                    errorMessage,
                    false);
            // The dialog is shown only while the fragment is still added, since it needs the
            // fragment's manager.
            if (isAdded())
                errorDialogFragment.show(getFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();

            GetAllServicesResponse getAllServicesResponse = gson.fromJson(response.toString(), GetAllServicesResponse.class);
            // Status is compared case-insensitively; any other value causes the reply to be parsed
            // again as an Error body.
            if (getAllServicesResponse.getStatus().equalsIgnoreCase("successful")) {
                // Each service is inserted at index 0, so the order reverses: a reply of [A, B, C]
                // gives [C, B, A, empty].
                for(int i = 0 ; i<getAllServicesResponse.getServices().size();i++){
                    mserviceList.add(0,getAllServicesResponse.getServices().get(i));
                }

                addServiceAdapter.notifyDataSetChanged();

            } else {
                com.braretro.merchant.network.response_models.Error getAllServiceResponseError = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";

                // Error details are joined with a newline after each, so ["x", "y"] gives
                // "x\ny\n"; without details the status message is shown.
                if (getAllServiceResponseError.getErrorDetails() != null) {
                    for (String errorDetail : getAllServiceResponseError.getErrorDetails())
                        errorMessage = errorMessage.concat(errorDetail).concat("\n");
                } else
                    errorMessage = getAllServiceResponseError.getStatusMessage();

                errorDialogFragment = ErrorDialogFragment.newInstance(
                        "Error",
                        errorMessage,
                        false
                );
                if (isAdded())
                    errorDialogFragment.show(getFragmentManager(), "error_dialog");
            }
        }
    }

}
