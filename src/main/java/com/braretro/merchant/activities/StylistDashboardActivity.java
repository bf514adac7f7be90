/*
 * Shows the signed-in stylist's upcoming and ongoing appointments in a list and supports
 * pull-to-refresh and logout. onCreate, onRefresh and onActivityResult each show the shared
 * loading dialog and request the list; GetStylistAppointmentsListener refills calenderTaskDetails
 * and attaches a new adapter. Every onResume requests pending appointments, and
 * GetPendingAppointmentsApiListener updates the wallet amount and may open
 * AppointmentActionActivity, as may a PendingTaskEvent arriving between onStart and onStop.
 * isPendingActionActivityStarted, cleared when that screen returns a result, stops it from being
 * opened twice. Logout asks for confirmation, calls signOut, and on success clears SharedPrefs and
 * switches to LoginActivity.
 */
package com.braretro.merchant.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.StylistDashboardAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.events.PendingTaskEvent;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetBookedSlotsApiResponse;
import com.braretro.merchant.network.response_models.GetPendingActionTasksResponse;
import com.braretro.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StylistDashboardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for AppointmentActionActivity; onActivityResult only reacts to this value, so
     * every launch of that screen must go through launchPendingAppointmentActivity to keep the
     * guard flag in step.
     */
    public final int REQ_PENDING_ACTION = 4852;
    ErrorDialogFragment errorDialogFragment;
    @BindView(R.id.txtTitleLabel)
    TextView txtTitleLabel;
    @BindView(R.id.rvAppointments)
    RecyclerView rvAppointments;
    @BindView(R.id.txtNoAppointments)
    TextView txtNoAppointments;
    @BindView(R.id.layoutSwipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Each listener object is created once and reused for every request, and it is passed twice to
     * the API call because it implements both the success and the error callback.
     */
    private GetStylistAppointmentsListener getStylistAppointmentsListener = new GetStylistAppointmentsListener();
    private SignOutApiListener signOutApiListener = new SignOutApiListener();
    private StylistDashboardAdapter stylistDashboardAdapter;
    /**
     * The single backing list given to every adapter; responses clear and refill it in place
     * instead of replacing it.
     */
    private ArrayList<CalenderTaskDetail> calenderTaskDetails = new ArrayList<>();
    private GetPendingAppointmentsApiListener getPendingAppointmentsApiListener = new GetPendingAppointmentsApiListener();
    /**
     * True from the launch of AppointmentActionActivity until its result arrives, so neither the
     * event nor the onResume check opens a second copy.
     */
    private boolean isPendingActionActivityStarted = false;
    private Context mContext;
    private SharedPrefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_dashboard);
        ButterKnife.bind(this);
        mContext = this;
        // mStylistProfile is not declared here, so it comes from BaseActivity and must already be
        // non-null when onCreate reaches this line.
        txtTitleLabel.setText(mStylistProfile.getFname() + " " + mStylistProfile.getLname());
        swipeRefreshLayout.setOnRefreshListener(this);
        // An adapter over the still-empty list is attached first, so the RecyclerView has one
        // before any data arrives.
        stylistDashboardAdapter = new StylistDashboardAdapter(this, calenderTaskDetails);
        loadingDialogFragment = new LoadingDialogFragment();
        // The same dialog instance is reused by every request path; showing it again while it is
        // already added would fail, hence the isAdded check before each show.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }
        rvAppointments.setHasFixedSize(true);
        rvAppointments.setLayoutManager(new LinearLayoutManager(this));
        rvAppointments.setAdapter(stylistDashboardAdapter);
        // Initial load; both callbacks of this listener dismiss the loading dialog, whether the
        // request succeeds or fails.
        BrareTroApi.getInstance().getUpcomingOngoingAppointments(this, getStylistAppointmentsListener, getStylistAppointmentsListener);
    }

    /**
     * Delivered on the main thread, and only while the activity is registered, that is between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPendingTaskNotificationEvent(PendingTaskEvent pendingTaskEvent) {
        launchPendingAppointmentActivity();
    }

    private void launchPendingAppointmentActivity() {
        if (!isPendingActionActivityStarted) {
            Intent intent = new Intent(this, AppointmentActionActivity.class);
            startActivityForResult(intent, REQ_PENDING_ACTION);
            isPendingActionActivityStarted = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are not delivered to a
        // stopped activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after AppointmentActionActivity
        // finishes; it does not show the loading dialog, but its callbacks still dismiss it.
        BrareTroApi.getInstance().getAppointments(this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PENDING_ACTION) {
            // Clearing the flag before reloading lets a later pending check or event open the
            // action screen again.
            isPendingActionActivityStarted = false;
            if (!loadingDialogFragment.isAdded()) {
                loadingDialogFragment.show(getSupportFragmentManager(), "loading");
            }
            // The list is reloaded whatever resultCode the action screen returned.
            BrareTroApi.getInstance().getUpcomingOngoingAppointments(this, getStylistAppointmentsListener, getStylistAppointmentsListener);
        }
    }

    @OnClick(R.id.txtLogout)
    public void viewClicked(View view) {
        // Only txtLogout is bound to this method, so the switch has just one case.
        switch (view.getId()) {
            case R.id.txtLogout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to logout?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!loadingDialogFragment.isAdded()) {
                            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                        }
                        // mUser is inherited like mStylistProfile; its id is converted with
                        // toString because signOut takes it as a string.
                        BrareTroApi.getInstance().signOut(StylistDashboardActivity.this, mUser.getApiToken(), mUser.getId().toString(), signOutApiListener, signOutApiListener);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Blocks a second swipe while a request is in flight. Only
        // GetStylistAppointmentsListener turns it back on.
        swipeRefreshLayout.setEnabled(false);
        // The swipe spinner is hidden at once; the loading dialog shows progress instead.
        swipeRefreshLayout.setRefreshing(false);
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }
        BrareTroApi.getInstance().getUpcomingOngoingAppointments(this, getStylistAppointmentsListener, getStylistAppointmentsListener);
    }

    private class GetStylistAppointmentsListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            swipeRefreshLayout.setEnabled(true);
            // A null networkResponse means no HTTP reply arrived, so the connection message is
            // shown; a server reply with status 500 gives "Something went wrong on the server."
            // followed by "Status Code : 500".
            String errorMessage = (error.networkResponse != null) ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.";
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(StylistDashboardActivity.this.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            GetBookedSlotsApiResponse getBookedSlotsApiResponse = gson.fromJson(response.toString(), GetBookedSlotsApiResponse.class);
            // The status must match "successful" exactly, with case, unlike the other two
            // listeners, which use equalsIgnoreCase.
            if (getBookedSlotsApiResponse.getStatus().equals("successful")) {
                loadingDialogFragment.dismissAllowingStateLoss();
                swipeRefreshLayout.setEnabled(true);
                // Clearing before addAll leaves only the latest tasks; an empty result keeps the
                // list empty and shows txtNoAppointments instead of the RecyclerView.
                calenderTaskDetails.clear();
                ArrayList<CalenderTaskDetail> calenderTaskDetails1 = (ArrayList<CalenderTaskDetail>) getBookedSlotsApiResponse.getTasks();
                if (calenderTaskDetails1.size() > 0) {
                    rvAppointments.setVisibility(View.VISIBLE);
                    txtNoAppointments.setVisibility(View.GONE);
                    calenderTaskDetails.addAll(calenderTaskDetails1);
                } else {
                    txtNoAppointments.setVisibility(View.VISIBLE);
                    rvAppointments.setVisibility(View.GONE);
                }
                // A fresh adapter over the same list is set on every success instead of notifying
                // the existing one.
                stylistDashboardAdapter = new StylistDashboardAdapter(StylistDashboardActivity.this, calenderTaskDetails);
                rvAppointments.setAdapter(stylistDashboardAdapter);
            } else {
                loadingDialogFragment.dismissAllowingStateLoss();
                swipeRefreshLayout.setEnabled(true);
                String errorMessage = "";
                // A non-successful body is parsed a second time as an Error; detail lines are
                // joined one per line, so ["A","B"] becomes "A\nB\n", and without details the
                // status message is shown.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                if (error.getErrorDetails() != null) {
                    for (String errorDetails : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errorDetails).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    private class SignOutApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        Gson gson = new GsonBuilder().create();

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", error.getMessage(), false);
            errorDialogFragment.show(StylistDashboardActivity.this.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            try {
                // Compared without regard to case; a body with no "status" key throws
                // JSONException, which is only printed, leaving the dialog dismissed and the
                // screen as it was.
                if (response.getString("status").equalsIgnoreCase("successful")) {
                    SharedPrefs sharedPrefs = new SharedPrefs(StylistDashboardActivity.this);
                    sharedPrefs.clearAll();
                    Intent logoutIntent = new Intent();
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // LoginActivity in the task, and finish() drops this dashboard as well.
                    logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    logoutIntent.setClass(StylistDashboardActivity.this, LoginActivity.class);
                    startActivity(logoutIntent);
                    StylistDashboardActivity.this.finish();
                } else {
                    String errorMsg = "";
                    com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    if (error.getErrorDetails() != null) {
                        for (String errorDetails : error.getErrorDetails()) {
                            errorMsg = errorMsg.concat(errorDetails).concat("\n");
                        }
                    } else {
                        errorMsg = error.getStatusMessage();
                    }
                    ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMsg, false);
                    errorDialogFragment.show(StylistDashboardActivity.this.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class GetPendingAppointmentsApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage = (error.networkResponse != null) ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.";
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(StylistDashboardActivity.this.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            // This dismisses the shared loading dialog even if it was shown for a list request
            // that is still running.
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();
            GetPendingActionTasksResponse getPendingActionTasksResponse = gson.fromJson(response.toString(), GetPendingActionTasksResponse.class);
            // The wallet amount is applied before the status check, so it is set even when the
            // status is not successful.
            setWalletAmount(getPendingActionTasksResponse.getWalletBalance());
            if (getPendingActionTasksResponse.getStatus().equalsIgnoreCase("successful")) {
                ArrayList<CalenderTaskDetail> pendingTasks = getPendingActionTasksResponse.getPendingTasks();
                if (pendingTasks != null && pendingTasks.size() > 0) {
                    mPrefs = new SharedPrefs(mContext);
                    // This class reads "last_pending_appoints_at" but never writes it; an empty
                    // value means no time was stored, and the screen is then opened.
                    String strOldDate = mPrefs.getString("last_pending_appoints_at", "");
                    // The last pending task is taken as the newest; its booking date and end time
                    // are joined with a space to match the "yyyy-MM-dd HH:mm:ss" pattern used for
                    // both parses.
                    String strNewDate = pendingTasks.get(pendingTasks.size() - 1).getBookingDate() + " " + pendingTasks.get(pendingTasks.size() - 1).getBookingEndTime();
                    Date oldDateTime = StringUtils.convertStringToDate(strOldDate, "yyyy-MM-dd HH:mm:ss");
                    Date newDateTime = StringUtils.convertStringToDate(strNewDate, "yyyy-MM-dd HH:mm:ss");
                    // Open the pending actions screen only when the latest pending task is newer than the last one seen
                    if (strOldDate.isEmpty() || newDateTime.after(oldDateTime)) {
                        launchPendingAppointmentActivity();
                    }
                }
            }
        }
    }
}
