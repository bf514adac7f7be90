/*
 * Shows the merchant's pending tasks as a date-grouped list and refreshes them from the server
 * each time the fragment resumes. onCreateView binds the views and builds the loading dialog and
 * adapter. onResume then calls reloadPendingTasks, which shows the loading dialog and requests
 * appointments, with one inner listener object handling both success and failure. On success the
 * listener updates the dashboard's wallet amount and badge, rebuilds mBookings with a header row
 * before each new booking date, and attaches a new adapter. On failure or a non-successful status
 * it shows an error dialog.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.Adapters.PendingActionsAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetPendingActionTasksResponse;
import com.braretro.merchant.utils.RecyclerModelWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class PendingActionsFragment extends Fragment {


    /**
     * Flattened rows for the list, holding header wrappers and item wrappers for the same tasks;
     * it is cleared and rebuilt on every successful reply.
     */
    private ArrayList<RecyclerModelWrapper<CalenderTaskDetail>> mBookings = new ArrayList<>();
    private PendingActionsAdapter mAdapter;
    private DashboardActivity mActivity;

    @BindView(R.id.rvPending)
    RecyclerView rvPending;

    @BindView(R.id.txtNoPendingActionsFound)
    TextView txtNoPendingActionsFound;

    private LoadingDialogFragment loadingDialogFragment;

    /**
     * One instance serves as both the success callback and the error callback for every reload
     * request.
     */
    private GetPendingAppointmentsApiListener getPendingAppointmentsApiListener = new GetPendingAppointmentsApiListener();

    public PendingActionsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the user comes back to this screen, not only
        // when it is first shown.
        reloadPendingTasks();
    }

    public void reloadPendingTasks() {
        // The isAdded check keeps the same dialog instance from being shown twice when a reload
        // starts while another is still pending.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getChildFragmentManager(), "loading");
        BrareTroApi.getInstance().getAppointments(mActivity, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pending_actions, container, false);
        ButterKnife.bind(this, view);
        // The host must be a DashboardActivity or this cast fails. The reference is later used for
        // the adapter, the network call and the error dialogs.
        mActivity = (DashboardActivity) getActivity();
        loadingDialogFragment = new LoadingDialogFragment();
        mAdapter = new PendingActionsAdapter(mActivity, mBookings);
        rvPending.setHasFixedSize(false);
        rvPending.setLayoutManager(new LinearLayoutManager(mActivity));
        return view;
    }


    private class GetPendingAppointmentsApiListener
            implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A networkResponse means the server answered with an error status, so its code is
            // shown. Without one the request got no reply, so a connectivity message is shown
            // instead.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ?
                    "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.", false)
                    .show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();



            GetPendingActionTasksResponse getPendingActionTasksResponse =
                    gson.fromJson(response.toString(), GetPendingActionTasksResponse.class);

            DashboardActivity dashboardActivity = ((DashboardActivity) getActivity());
            // If the fragment was detached before the reply arrived, there is no activity to
            // update and the response is dropped.
            if (dashboardActivity == null) return;
            dashboardActivity.setWalletAmount(getPendingActionTasksResponse.getWalletBalance());
            // The profile badge is shown only when the stored wallet amount is nonzero.
            dashboardActivity.showProfileBadge(dashboardActivity.getWalletAmount() != 0);

            if (getPendingActionTasksResponse.getStatus().equalsIgnoreCase("successful")) {
                mBookings.clear();

                RecyclerModelWrapper<CalenderTaskDetail> customEventDetailRecyclerModelWrapper;

                ArrayList<CalenderTaskDetail> customEventList = getPendingActionTasksResponse.getPendingTasks();
                // Grouping only compares each task with the one before it. For example, dates A,
                // A, B give the rows header A, A, A, header B, B, five in all. Equal dates that
                // are not next to each other get separate headers.
                for (int i = 0; i < customEventList.size(); i++) {
                    CalenderTaskDetail customEventDetail = customEventList.get(i);
                    customEventDetailRecyclerModelWrapper = new RecyclerModelWrapper<>(false, customEventDetail);
                    if (i == 0) {
                        // The first task always opens a header and then gets its own item row.
                        customEventDetailRecyclerModelWrapper.setHeader(true);
                        mBookings.add(customEventDetailRecyclerModelWrapper);
                        mBookings.add(new RecyclerModelWrapper<CalenderTaskDetail>(false, customEventDetail));
                    } else {
                        if (!customEventDetail.getBookingDate().equals(
                                customEventList.get(i - 1).getBookingDate())) {
                            customEventDetailRecyclerModelWrapper.setHeader(true);
                            mBookings.add(customEventDetailRecyclerModelWrapper);
                        }
                        mBookings.add(new RecyclerModelWrapper<CalenderTaskDetail>(false, customEventDetail));
                    }
                }

                // An empty task list leaves mBookings empty, so the placeholder text takes the
                // place of the list.
                if (mBookings.size() > 0) {
                    txtNoPendingActionsFound.setVisibility(View.GONE);
                    rvPending.setVisibility(View.VISIBLE);
                } else {
                    txtNoPendingActionsFound.setVisibility(View.VISIBLE);
                    rvPending.setVisibility(View.GONE);
                }

                // A fresh adapter over the rebuilt rows is attached to the list on each successful
                // reply.
                mAdapter = new PendingActionsAdapter(mActivity, mBookings);
                rvPending.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                com.braretro.merchant.network.response_models.Error error =
                        gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";
                // Each error detail is followed by a newline, so the text ends with one. With no
                // details the status message is used instead.
                if (error.getErrorDetails() != null)
                    for (String s : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(s).concat("\n");
                    }
                else errorMessage = error.getStatusMessage();
                ErrorDialogFragment.newInstance("Error", errorMessage, false)
                        .show(mActivity.getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
