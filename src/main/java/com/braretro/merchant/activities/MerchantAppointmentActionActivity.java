/*
 * Shows the merchant's pending appointments in a list and keeps refetching them until none remain,
 * then finishes with RESULT_OK. A fetch starts in onResume and again whenever the adapter reports
 * a status change. Each fetch uses the same listener. A successful, non-empty response refills the
 * shared mBookings list, attaches a fresh adapter and schedules another fetch one minute later
 * through mPollHandler. onDestroy cancels the latest request and drops pending polls. The close
 * icon stores the last booking's date and end time in preferences before finishing, and the back
 * key does nothing.
 */
package com.braretro.merchant.activities;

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
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.GetBookedSlotsApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantAppointmentActionActivity extends BaseActivity implements AppointmentActionAdapter.AppointmentStatusUpdatedListener {

    @BindView(R.id.rvPendingAppointmentActions)
    RecyclerView rvPendingAppointmentActions;
    @BindView(R.id.close_iv)
    ImageView mCloseIv;

    /**
     * Shared list handed to every adapter. Responses clear and refill it, so the same object is
     * kept and never replaced.
     */
    private ArrayList<CalenderTaskDetail> mBookings;

    /**
     * Created in onCreate but only attached to the RecyclerView in onResponse, so the list shows
     * nothing until the first successful non-empty response.
     */
    private AppointmentActionAdapter mAdapter;
    /**
     * One reused dialog instance. Callers check isAdded before show, because showing a fragment
     * that is already added would fail.
     */
    private LoadingDialogFragment loadingDialogFragment;
     private SharedPrefs mPrefs;

    /**
     * One instance serves as both the success and the error callback for every fetch, whichever
     * path starts it.
     */
    private GetPendingAppointmentsApiListener getPendingAppointmentsApiListener;

    /**
     * Holds the most recently started pending-appointments request, whether it came from the
     * one-minute poll, onResume or onAppointmentStatusUpdated.
     */
    private Request mLastRequest;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * delayed polls run on the UI thread.
     */
    private final Handler mPollHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps Volley from delivering a pending response
        // to a finished activity.
        if (mLastRequest != null) {
            mLastRequest.cancel();
        }
        // Passing null removes every pending callback, so a scheduled one-minute poll cannot start
        // a request after the activity is gone.
        mPollHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        // Runs on every return to the foreground, not only after onCreate, so the list is
        // refreshed each time the user comes back.
        mLastRequest = BrareTroApi.getInstance().getPendingAppointments(MerchantAppointmentActionActivity.this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_action);
        ButterKnife.bind(this);

        mBookings = new ArrayList<>();
        loadingDialogFragment = new LoadingDialogFragment();
        getPendingAppointmentsApiListener = new GetPendingAppointmentsApiListener();

        mPrefs = new SharedPrefs(this);

        rvPendingAppointmentActions.setHasFixedSize(false);
        rvPendingAppointmentActions.setLayoutManager(new LinearLayoutManager(MerchantAppointmentActionActivity.this));
        // Passing this as the listener makes the adapter call onAppointmentStatusUpdated after an
        // appointment's status changes.
        mAdapter = new AppointmentActionAdapter(this, mBookings, this);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check keeps get(size - 1) from being called with index -1.
                if (!mBookings.isEmpty()) {
                    // Takes the last booking in response order and joins its date and end time
                    // with one space, e.g. a date D and end time T become "D T".
                    String lastPendingTime = mBookings.get(mBookings.size() - 1).getBookingDate() + " " + mBookings.get(mBookings.size() - 1).getBookingEndTime();

                    mPrefs.addString("last_pending_appoints_at", lastPendingTime);
                }
                finish();
            }
        });
    }

    /**
     * An empty body means the back key never closes this screen. Only the close icon or an empty
     * response ends it.
     */
    @Override
    public void onBackPressed() {
        // not allowed
    }

    /**
     * Refetches right away so the list drops appointments that were just acted on. If none remain,
     * onResponse finishes the activity.
     */
    @Override
    public void onAppointmentStatusUpdated() {
        if(!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        mLastRequest = BrareTroApi.getInstance().getPendingAppointments(MerchantAppointmentActionActivity.this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
    }

    private class GetPendingAppointmentsApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // dismissAllowingStateLoss lets the dialog close even when the response arrives after
            // the activity saved its state.
            loadingDialogFragment.dismissAllowingStateLoss();
            // A null networkResponse means no HTTP reply arrived, so the connection message is
            // shown. Otherwise the code is shown, e.g. a 500 reply gives "Status Code : 500". No
            // poll is scheduled on this path.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();

            GetBookedSlotsApiResponse mResponse = gson.fromJson(response.toString(), GetBookedSlotsApiResponse.class);
            // The status is compared without regard to case, so "Successful" also counts.
            if (mResponse.getStatus().equalsIgnoreCase("successful")) {
                mBookings.clear();

                List<CalenderTaskDetail> mTasks = mResponse.getTasks();
                mBookings.addAll(mTasks);

                // An empty pending list ends the screen with RESULT_OK after cancelling the latest
                // request.
                if (mBookings.size() == 0) {
                    if (mLastRequest != null) {
                        mLastRequest.cancel();
                    }

                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Each successful non-empty response schedules one more fetch 60 * 1000 =
                    // 60000 ms later, and that fetch's response does the same.
                    mPollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLastRequest = BrareTroApi.getInstance().getPendingAppointments(MerchantAppointmentActionActivity.this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
                        }
                    }, 60 * 1000);

                    // A new adapter is built over the same mBookings list and replaces the
                    // previous one on each refresh.
                    mAdapter = new AppointmentActionAdapter(MerchantAppointmentActionActivity.this, mBookings, MerchantAppointmentActionActivity.this);
                    rvPendingAppointmentActions.setAdapter(mAdapter);
                }
            } else {
                // A non-successful body is parsed again as Error. Details are joined one per line
                // with a trailing newline, e.g. ["a", "b"] gives "a\nb\n". Without details the
                // status message is used.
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
