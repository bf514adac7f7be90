/*
 * Shows the merchant's pending appointment actions and keeps that list current until none remain.
 * A fetch runs on every resume and after the adapter reports a status change. While the list is
 * non-empty, one repeat fetch is scheduled a minute later. An empty list finishes the activity
 * with RESULT_OK. The back button does nothing, so the close icon is the only way out, and it
 * records the last booking's end time first.
 */
package com.braretro.merchant.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.Adapters.AppointmentActionAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetPendingActionTasksResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppointmentActionActivity extends BaseActivity implements AppointmentActionAdapter.AppointmentStatusUpdatedListener {

  @BindView(R.id.rvPendingAppointmentActions) RecyclerView rvPendingAppointmentActions;
  @BindView(R.id.close_iv) ImageView mCloseIv;
  private AppointmentActionAdapter mAdapter;
  private ArrayList<CalenderTaskDetail> mBookings = new ArrayList<>();
  private LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
  private GetPendingAppointmentsApiListener getPendingAppointmentsApiListener = new GetPendingAppointmentsApiListener();
  private SharedPrefs mPrefs;
  /**
   * Holds only the request started by the one-minute poll, so onDestroy and the empty-list path
   * can cancel it; fetches from onResume and onAppointmentStatusUpdated are not stored here.
   */
  private Request mLastRequest;
  /**
   * Created while the activity is constructed, so it posts poll runnables back to the main thread.
   */
  private final Handler mPollHandler = new Handler();

  @Override
  protected void onDestroy() {
    if (mLastRequest != null)
      mLastRequest.cancel();
    // Clears any pending poll so no fetch starts after the activity is gone.
    mPollHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The isAdded check stops the same fragment instance from being shown twice while a fetch is
    // still running.
    if (!loadingDialogFragment.isAdded())
      loadingDialogFragment.show(getSupportFragmentManager(), "loading");
    BrareTroApi.getInstance().getAppointments(this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appointment_action);
    ButterKnife.bind(this);
    rvPendingAppointmentActions.setHasFixedSize(false);
    rvPendingAppointmentActions.setLayoutManager(new LinearLayoutManager(this));
    mPrefs = new SharedPrefs(AppointmentActionActivity.this);
    mAdapter = new AppointmentActionAdapter(this, mBookings, this);
    mCloseIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Guards against an empty list before reading the last element.
        if (!mBookings.isEmpty()) {
          // The last booking's date and end time are joined with one space and saved, so a later
          // screen can tell which pending appointments were already shown.
          String endTime = mBookings.get(mBookings.size() - 1).getBookingDate() + " " + mBookings.get(mBookings.size() - 1).getBookingEndTime();
          mPrefs.addString("last_pending_appoints_at", endTime);
        }
        finish();
      }
    });
  }

  /**
   * The adapter calls this after it changes an appointment's status; the list is fetched again
   * rather than edited locally.
   */
  @Override
  public void onAppointmentStatusUpdated() {
    if (!loadingDialogFragment.isAdded())
      loadingDialogFragment.show(getSupportFragmentManager(), "loading");
    BrareTroApi.getInstance().getAppointments(this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
  }

  private class GetPendingAppointmentsApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
      // Dismissing with state loss allowed avoids an exception if the response arrives after the
      // activity saved its state.
      loadingDialogFragment.dismissAllowingStateLoss();
      String message = "";
      // A non-null networkResponse means the server answered with an HTTP status; null means no
      // reply came back, which is reported as a connectivity problem.
      if (error.networkResponse != null) {
        message = "Something went wrong on the server.\n" + "Status Code : " + error.networkResponse.statusCode;
      } else {
        message = "Please check your internet connection.";
      }
      ErrorDialogFragment.newInstance("Error!", message, false).show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onResponse(JSONObject response) {
      loadingDialogFragment.dismissAllowingStateLoss();
      Gson gson = new Gson();
      GetPendingActionTasksResponse getPendingActionTasksResponse = gson.fromJson(response.toString(), GetPendingActionTasksResponse.class);
      // The wallet balance is stored before the status check, so it is updated even on an
      // unsuccessful response.
      setWalletAmount(getPendingActionTasksResponse.getWalletBalance());
      if (getPendingActionTasksResponse.getStatus().equalsIgnoreCase("successful")) {
        // The list is cleared and refilled in place, replacing the old entries with the server's
        // current set.
        mBookings.clear();
        ArrayList<CalenderTaskDetail> pendingTasks = getPendingActionTasksResponse.getPendingTasks();
        mBookings.addAll(pendingTasks);
        // With nothing pending, the outstanding poll request is cancelled and no new poll is
        // scheduled before the activity finishes with RESULT_OK.
        if (mBookings.size() == 0) {
          if (mLastRequest != null)
            mLastRequest.cancel();
          setResult(Activity.RESULT_OK);
          finish();
          return;
        }
        // Poll again for pending appointments after one minute
        mPollHandler.removeCallbacksAndMessages(null);
        // Removing earlier callbacks first keeps at most one poll pending, because every
        // successful response schedules another; the delay is 60,000 ms.
        mPollHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            mLastRequest = BrareTroApi.getInstance().getAppointments(AppointmentActionActivity.this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
          }
        }, 1000 * 60);

        // A fresh adapter is attached after each successful fetch; onCreate builds one but never
        // sets it on the list.
        mAdapter = new AppointmentActionAdapter(AppointmentActionActivity.this, mBookings, AppointmentActionActivity.this);
        rvPendingAppointmentActions.setAdapter(mAdapter);
      } else {
        com.braretro.merchant.network.response_models.Error errors = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
        String message = "";
        if (errors.getErrorDetails() != null) {
          // Each error detail is followed by a newline, so ["a", "b"] becomes "a\nb\n".
          for (String error : errors.getErrorDetails()) {
            message = message.concat(error).concat("\n");
          }
        } else {
          message = errors.getStatusMessage();
        }
        ErrorDialogFragment.newInstance("Error", message, false)
            .show(getSupportFragmentManager(), "error_dialog");
      }
    }
  }

  /**
   * Left empty so the back button cannot leave this screen.
   */
  @Override
  public void onBackPressed() {
  }
}
