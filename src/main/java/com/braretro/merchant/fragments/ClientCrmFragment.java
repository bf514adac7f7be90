/*
 * Shows a searchable list of a merchant's clients, fetched from the server each time the fragment
 * starts. onCreateView binds the views, attaches an adapter to mClientList and installs a text
 * watcher that hides the search hint while text is present and filters the list by name. onStart
 * calls getAllClientsApi, which reads the stored user and merchant profile JSON from SharedPrefs,
 * shows a loading dialog and sends the request through BrareTroApi. One inner listener handles
 * both outcomes. On success it rebuilds mClientList from app and non-app clients and toggles the
 * empty-state views; on failure it shows an error dialog.
 */
package com.braretro.merchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.ClientCrmAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.AppClient;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.NaClient;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.ClientCrmResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClientCrmFragment extends Fragment {

    @BindView(R.id.rvClientsCRM)
    RecyclerView mRvClientCrm;
    @BindView(R.id.edtSearchClient)
    EditText mEdtSearchBox;
    @BindView(R.id.imgNoclient)
    ImageView mImgNoclient;
    @BindView(R.id.txtNoclientLabel)
    TextView mTxtNoClientLabel;
    @BindView(R.id.layoutSearchClient)
    FrameLayout mLayoutSearchBox;
    @BindView(R.id.imgSearch)
    ImageView mImgSearchImage;
    @BindView(R.id.txtSearchLabelClient)
    TextView mTxtSearchLabel;

    /**
     * Created once per view; getAllClientsApi checks isAdded before showing it, so overlapping
     * fetches don't show it twice.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Replaced by a new instance each time an error is shown.
     */
    private ErrorDialogFragment errorDialogFragment;

    private RecyclerView.LayoutManager mLayoutManager;

    protected User mUser;
    protected MerchantProfile mMerchantProfile;

    /**
     * The full client list; the same list object is handed to the adapter at construction, and
     * onResponse changes it in place before notifyDataSetChanged. filter reads it and never
     * changes it.
     */
    ArrayList<AppClient> mClientList = new ArrayList<>();

    private ClientCrmAdapter clientCrmAdapter;
    /**
     * One object serves as both the success and the error callback of the clients request.
     */
    private GetAllClientsApiListerner mGetAllClientsApiListerner;

    public ClientCrmFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_client_crm, container, false);
        // Fills the @BindView fields; it must run before any of them are used below.
        ButterKnife.bind(this, view);

        loadingDialogFragment = new LoadingDialogFragment();
        errorDialogFragment = new ErrorDialogFragment();

        // Tells the RecyclerView its own size does not change with adapter contents, which skips
        // relayout on updates.
        mRvClientCrm.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvClientCrm.setLayoutManager(mLayoutManager);

        clientCrmAdapter = new ClientCrmAdapter(getActivity(), mClientList);
        mRvClientCrm.setAdapter(clientCrmAdapter);

        // Created here, so getAllClientsApi must not run before onCreateView; onStart satisfies
        // this.
        mGetAllClientsApiListerner = new GetAllClientsApiListerner();

        mEdtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search icon and label act as a hint: hidden while any text is typed, shown
                // again once the box is empty.
                if(s.toString().length()>0)
                {
                    mImgSearchImage.setVisibility(View.INVISIBLE);
                    mTxtSearchLabel.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mImgSearchImage.setVisibility(View.VISIBLE);
                    mTxtSearchLabel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; empty text matches every client because any string
                // contains the empty string.
                filter(s.toString());
            }
        });

        return  view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment fetches and rebuilds the list again.
        getAllClientsApi();
    }

    /**
     * Case-insensitive substring match on first and last name joined by a space, always over the
     * full mClientList, so deleting characters widens the result. For example, "n s" matches "Ann
     * Smith" because "ann smith" contains "n s".
     */
    private void filter(String text) {

        //new array list that will hold the filtered data
        ArrayList<AppClient> filterdNames = new ArrayList<>();

        //looping through existing elements
        String name;
        for (AppClient s : mClientList) {
            name  = s.getFname().toLowerCase()+ " " + s.getLname().toLowerCase();
            //if the existing elements contains the search input
            if (name.contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        clientCrmAdapter.filterListClientCrm(filterdNames);
    }

    /**
     * Builds the request from the stored user (id and API token) and merchant profile (id) plus
     * the merchant role string, then sends it with the inner listener for both outcomes.
     */
    public void getAllClientsApi()
    {
        SharedPrefs mSharedPrefs = new SharedPrefs(getActivity());
        String mUserDataString = mSharedPrefs.getString("User_data", "");
        String mMerchantProfileString = mSharedPrefs.getString("Merchant_Profile", "");

        Gson gson = new Gson();
        mUser = gson.fromJson(mUserDataString, User.class);
        mMerchantProfile = gson.fromJson(mMerchantProfileString, MerchantProfile.class);


        String merchantId = mUser.getId().toString();
        String merchantProfile_id = mMerchantProfile.getId().toString();
        String apiToken = mUser.getApiToken();
        String role = getResources().getString(R.string.roleMerchant);;

        // isAdded guards against showing the same dialog fragment a second time while it is still
        // up.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getChildFragmentManager(), "loading");

        Context context = getContext();
        BrareTroApi.getInstance().getAllClientsCrm(context,apiToken,merchantId,merchantProfile_id,role,
                mGetAllClientsApiListerner,mGetAllClientsApiListerner);

    }

    /**
     * As an inner class it reads the fragment's fields and views directly, so both callbacks first
     * check isAdded.
     */
    private class GetAllClientsApiListerner implements Response.Listener<JSONObject>, Response.ErrorListener
    {

        @Override
        public void onErrorResponse(VolleyError error) {
            // After the fragment is detached, its loading dialog is gone with it and no dialog
            // can be shown.
            if (!isAdded()) return;
            // dismissAllowingStateLoss avoids an exception when the fragment's state has already
            // been saved.
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;

            // A networkResponse means the server replied with an error status, e.g. 500 gives
            // "Status Code : 500"; without one no response reached the app.
            if (error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                errorMessage = "Something went wrong on the server.\nStatus Code : " + statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }


            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if (!isAdded()) return;

            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new GsonBuilder().create();
            ClientCrmResponse mCrmResponse = gson.fromJson(response.toString(),ClientCrmResponse.class);

            // The status is compared to "successful" ignoring case; any other value is treated as
            // an error body.
            if(mCrmResponse.getStatus().equalsIgnoreCase("successful"))
            {

                // Clearing first keeps repeated fetches from onStart from duplicating entries.
                mClientList.clear();
                mClientList.addAll(mCrmResponse.getClients().getAppClients());

                // Non-app clients become AppClient entries with only first and last name copied
                // and isAppClient false, appended after the app clients.
                for(NaClient s : mCrmResponse.getClients().getNaClients())
                {
                    AppClient appClient = new AppClient();
                    appClient.setFname(s.getFname());
                    appClient.setLname(s.getLname());
                    appClient.setIsAppClient(false);
                    mClientList.add(appClient);
                }

                // The list is empty only when both client groups are empty; then the no-client
                // views show and the search box is hidden.
                if(mClientList.size() <= 0)
                {
                    mTxtNoClientLabel.setVisibility(View.VISIBLE);
                    mImgNoclient.setVisibility(View.VISIBLE);
                    mLayoutSearchBox.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mTxtNoClientLabel.setVisibility(View.INVISIBLE);
                    mImgNoclient.setVisibility(View.INVISIBLE);
                    mLayoutSearchBox.setVisibility(View.VISIBLE);
                }

                // The adapter is refreshed from the full rebuilt list.
                clientCrmAdapter.notifyDataSetChanged();

            }
            else
            {
                String errorMessage = "";
                // The same response body is parsed again as the Error model to build the message.
                com.braretro.merchant.network.response_models.Error error =
                        gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                // Error details are joined one per line with a trailing newline, e.g. ["a", "b"]
                // gives "a\nb\n"; without details the status message is shown instead.
                if (error.getErrorDetails() != null) {
                    for (String s : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(s).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getChildFragmentManager(), "error_dialog");


            }
        }
    }
}
