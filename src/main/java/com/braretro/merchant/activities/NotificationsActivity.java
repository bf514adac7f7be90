/*
 * Fetches the merchant's notifications once in onCreate and shows them in a list, or shows a "no
 * notifications" text when the list is empty. A loading dialog covers the request. The listener
 * dismisses it, then either attaches a new adapter over the returned list or shows an error dialog
 * built from the server's details. The close image finishes the activity.
 */
package com.braretro.merchant.activities;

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
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.NotificationsAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.Notification;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.GetNotificationsApiResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationsActivity extends BaseActivity {

    @BindView(R.id.rvNotifications)
    RecyclerView rvNotifications;
    @BindView(R.id.txtNoNotificationsFound)
    TextView txtNoNotificationsFound;

    private NotificationsAdapter mAdapter;

    /**
     * Replaced by the list from a successful response rather than filled in place.
     */
    private ArrayList<Notification> mNotifications;
    LoadingDialogFragment loadingDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        ButterKnife.bind(this);

        mNotifications = new ArrayList<>();
        loadingDialogFragment = new LoadingDialogFragment();

        rvNotifications.setHasFixedSize(true);
        rvNotifications.setLayoutManager(new LinearLayoutManager(NotificationsActivity.this));
        // This adapter is never attached. onResponse builds and sets the one that is actually
        // shown.
        mAdapter = new NotificationsAdapter(NotificationsActivity.this, mNotifications);

        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        // Separate listener instances serve success and error. The listener keeps no state, so
        // either instance behaves the same.
        BrareTroApi.getInstance().getNotifications(NotificationsActivity.this, new GetNotificationsAPIListener(), new GetNotificationsAPIListener());
    }

    /**
     * Wired by the ViewBinding through a debouncing click listener. Only the close image is routed
     * here.
     */
    @OnClick(R.id.imgClose)
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
        }
    }

    private class GetNotificationsAPIListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A null networkResponse means no HTTP reply arrived. Otherwise the HTTP status code
            // is appended to the message.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();

            Gson gson = new GsonBuilder().create();

            GetNotificationsApiResponse mResponse = gson.fromJson(response.toString(), GetNotificationsApiResponse.class);
            if (mResponse.getStatus().equalsIgnoreCase("successful")) {
                mNotifications = (ArrayList<Notification>) mResponse.getNotifications();

                // Toggles between the list and the empty-state text. An empty result hides the
                // RecyclerView entirely.
                if (mNotifications.size() > 0) {
                    txtNoNotificationsFound.setVisibility(View.GONE);
                    rvNotifications.setVisibility(View.VISIBLE);
                } else {
                    txtNoNotificationsFound.setVisibility(View.VISIBLE);
                    rvNotifications.setVisibility(View.GONE);
                }

                mAdapter = new NotificationsAdapter(NotificationsActivity.this, mNotifications);
                rvNotifications.setAdapter(mAdapter);
            } else {
                // On a non-successful status, the body is re-read as Error. Detail lines are
                // joined with a trailing newline each, or the single status message is used when
                // details are null.
                Error error = gson.fromJson(response.toString(), Error.class);
                String errorMessage = "";
                if (error.getErrorDetails() != null) {
                    for (String errors : error.getErrorDetails())
                        errorMessage += errors + "\n";
                } else
                    errorMessage = error.getStatusMessage();

                ErrorDialogFragment.newInstance("Error", errorMessage, false).show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
