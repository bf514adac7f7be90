/*
 * Shows a list from which the user picks a client. The list merges the server's app clients and
 * non-app clients into one sorted list of AppClient in a RecyclerView. onCreate shows a loading
 * dialog and calls getAllClients with the inner listener as both the success and the error
 * callback. On success the listener refills the shared mClients list, marks the client the caller
 * passed in and switches between the list and the empty message. Adding a client opens
 * AddNonAppClientActivity for a result, and the returned client is converted and added to the same
 * list.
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
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.Adapters.ChooseClientAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.AppClient;
import com.braretro.merchant.models.Clients;
import com.braretro.merchant.models.NaClient;
import com.braretro.merchant.models.NonAppClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllClientsApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChooseClientActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the result coming back from
     * AddNonAppClientActivity.
     */
    private static final int REQUEST_ADD_CLIENT = 312;

    @BindView(R.id.rvClients)

    RecyclerView rvClients;

    @BindView(R.id.txtNoClientsFound)

    TextView txtNoClientsFound;


    /**
     * One object handles both the parsed response and Volley's error callback for the client
     * request.
     */
    private GetClientsApiListener getClientsApiListener = new GetClientsApiListener();

    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Given to the adapter at creation and only changed in place (clear, add, sort), never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<AppClient> mClients = new ArrayList<>();

    private ChooseClientAdapter mAdapter;

    /**
     * The client passed in by the caller as the currently selected one.
     * Can be null.
     */
    private AppClient selectedClient;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_client);

        // Read before the request is sent so the response handler can mark it;
        // getSerializableExtra returns null when the caller sent no extra.
        selectedClient = (AppClient) getIntent().getSerializableExtra("selected_client");

        ButterKnife.bind(this);

        loadingDialogFragment = new LoadingDialogFragment();

        mAdapter = new ChooseClientAdapter(this, mClients);

        rvClients.setHasFixedSize(false);

        rvClients.setLayoutManager(new LinearLayoutManager(this));

        rvClients.setAdapter(mAdapter);

        // Guards against showing the same dialog fragment twice.
        if (!loadingDialogFragment.isAdded())

            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        BrareTroApi.getInstance().getAllClients(this,

                getClientsApiListener,

                getClientsApiListener);

    }


    @OnClick({R.id.layoutBack, R.id.layoutAddClient})

    public void viewClicked(View view) {

        Intent intent;

        switch (view.getId()) {

            case R.id.layoutBack:

                // The back button ends the activity with RESULT_CANCELED, so the caller gets no
                // client.
                setResult(RESULT_CANCELED);

                finish();

                break;

            case R.id.layoutAddClient:

                intent = new Intent(this, AddNonAppClientActivity.class);

                startActivityForResult(intent, REQUEST_ADD_CLIENT);

                break;

        }

    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ADD_CLIENT

                && resultCode == RESULT_OK) {

            NonAppClient naClient = (NonAppClient) data.getSerializableExtra("non_app_client");

            if (naClient != null) {

                // Turns the returned non-app client into an AppClient flagged as non-app with no
                // picture, so it can share the list and the AppClient sort order. It is not marked
                // selected.
                AppClient client = new AppClient();

                client.setId(naClient.getId());

                client.setFname(naClient.getFname());

                client.setLname(naClient.getLname());

                client.setProfilePicture(null);

                client.setIsAppClient(false);

                mClients.add(client);

                Collections.sort(mClients);

                mAdapter.notifyDataSetChanged();

            }

        }

    }


    private class GetClientsApiListener

            implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override

        public void onResponse(JSONObject response) {

            // Allowing state loss lets the dialog close even if the response arrives after the
            // activity's state was saved.
            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new Gson();

            GetAllClientsApiResponse getAllClientsApiResponse

                    = gson.fromJson(response.toString(), GetAllClientsApiResponse.class);

            if (getAllClientsApiResponse.getStatus().equals("successful")) {

                Clients clients = getAllClientsApiResponse.getClients();

                if (clients != null) {

                    List<AppClient> appClients = clients.getAppClients();

                    List<NaClient> naClients = clients.getNaClients();

                    // Clearing first means the server's list replaces everything, including a
                    // client added through onActivityResult before the response came.
                    mClients.clear();

                    if (appClients != null)

                        mClients.addAll(appClients);

                    if (naClients != null)

                        for (NaClient naClient : naClients) {

                            // Each non-app client is converted the same way as in
                            // onActivityResult: non-app flag set and no picture.
                            AppClient client = new AppClient();

                            client.setId(naClient.getId());

                            client.setFname(naClient.getFname());

                            client.setLname(naClient.getLname());

                            client.setIsAppClient(false);

                            client.setProfilePicture(null);

                            mClients.add(client);

                        }


                    Collections.sort(mClients);

                    // Mark the client passed in by the caller as selected.

                    if (selectedClient != null)

                        for (int i = 0; i < mClients.size(); i++) {

                            // An id match counts only when both clients are of the same kind.
                            // Example: a selected non-app client with id 7 marks non-app client 7,
                            // but not an app client with id 7. Clients of the other kind keep
                            // their selected flag unchanged.
                            AppClient client = mClients.get(i);

                            // Both are app clients.

                            if (selectedClient.isAppClient() && client.isAppClient())

                                client.setSelected(client.getId().equals(selectedClient.getId()));

                                // Both are non-app clients.

                            else if (!selectedClient.isAppClient() && !client.isAppClient())

                                client.setSelected(client.getId().equals(selectedClient.getId()));

                        }


                    // The empty-state text replaces the RecyclerView when both lists come back
                    // empty.
                    if (mClients.size() > 0) {

                        rvClients.setVisibility(View.VISIBLE);

                        txtNoClientsFound.setVisibility(View.GONE);

                    } else {

                        rvClients.setVisibility(View.GONE);

                        txtNoClientsFound.setVisibility(View.VISIBLE);

                    }


                    // Runs only when clients is non-null; otherwise the loading dialog closes and
                    // the list stays as it was.
                    mAdapter.notifyDataSetChanged();

                }

            } else {

                com.braretro.merchant.network.response_models.Error error

                        = gson.fromJson(response.toString(),

                        com.braretro.merchant.network.response_models.Error.class);

                // Each error detail is followed by a newline, so details ["a","b"] give "a\nb\n".
                // With no details, the status message is shown instead.
                String errorMessage = "";

                if (error.getErrorDetails() != null)

                    for (String s : error.getErrorDetails())

                        errorMessage = errorMessage.concat(s).concat("\n");

                else errorMessage = error.getStatusMessage();

                ErrorDialogFragment

                        .newInstance("Error", errorMessage, false)

                        .show(getSupportFragmentManager(), "error_dialog");

            }

        }


        @Override

        public void onErrorResponse(VolleyError error) {

            loadingDialogFragment.dismissAllowingStateLoss();

            String errorMessage = "";

            // A non-null networkResponse means the server answered with an HTTP status, for
            // example "Status Code : 500". Null means no response was received, which is reported
            // as a connection problem.
            if (error.networkResponse != null)

                errorMessage = "Something went wrong on the server.\nStatus Code : "

                        + error.networkResponse.statusCode;

            else errorMessage = "Please check your internet connection.";

            ErrorDialogFragment

                    .newInstance("Error!", errorMessage, false)

                    .show(getSupportFragmentManager(), "error_dialog");

        }

    }

}
