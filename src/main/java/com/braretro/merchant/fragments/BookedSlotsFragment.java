/*
 * Shows a merchant's bookings in a list that switches between ongoing/upcoming appointments and
 * past appointments. Resuming the fragment or tapping the on-going tab requests upcoming/ongoing
 * appointments, and tapping the history tab requests past ones. Each request shows a loading
 * dialog and is answered by one of two listener objects. On success a listener parses the JSON
 * with Gson, rebuilds the shared mBookings list with header rows, installs a fresh adapter over it
 * and flips which tab label is visible; on failure it shows an error dialog. onCreateView must run
 * before onResume or a click, since it creates the loading dialog and the adapter those paths use.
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
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.Adapters.ManageBookingsAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.GetBookedSlotsApiResponse;
import com.braretro.merchant.utils.RecyclerModelWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Views are bound in onCreateView and read from the listener callbacks, which return early once
 * the fragment has no context.
 */
public class BookedSlotsFragment extends Fragment {

    /**
     * Cast from the host activity in onCreateView; used as the context for API calls and adapters,
     * and for the fragment manager that shows error dialogs.
     */
    private DashboardActivity mActivity;
    private LoadingDialogFragment loadingDialogFragment;

    //region# View
    @BindView(R.id.rvBookings)
    RecyclerView rvBookings;
    @BindView(R.id.txtNoBookingsFound)
    TextView txtNoBookingsFound;
    @BindView(R.id.txtHistory)
    TextView txtHistory;
    @BindView(R.id.txtOnGoing)
    TextView txtOnGoing;
    //endregion

    private GetPastAppointmentApiListener getPastAppointmentApiListener = new GetPastAppointmentApiListener();
    /**
     * One instance of each listener is reused for every request and serves as both the success and
     * the error callback.
     */
    private GetOnGoingAppointmentApiListener getOnGoingAppointmentApiListener = new GetOnGoingAppointmentApiListener();

    /**
     * Shared by the adapter and both listeners: the listeners clear and refill this same list, so
     * an adapter built over it sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<RecyclerModelWrapper<CalenderTaskDetail>> mBookings = new ArrayList<>();
    private ManageBookingsAdapter mAdapter;

    /**
     * Formats today's date for comparison with booking dates; the fixed English locale keeps the
     * output independent of the device locale.
     */
    private SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Recomputed for each ongoing/upcoming response. It is compared by plain string
     * equality with each booking's getBookingDate, so those dates must use this exact yyyy-MM-dd
     * form.
     */
    private String todaysDateString = serverDateFormat.format(new Date());

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the dialog is already added, so one dialog instance is never shown twice
        // at once.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getChildFragmentManager(), "loading");
        // Every resume refetches the ongoing/upcoming list, so once that response arrives the
        // screen switches back to that tab even if history was showing.
        BrareTroApi.getInstance().getUpcomingOngoingAppointments(mActivity, getOnGoingAppointmentApiListener, getOnGoingAppointmentApiListener);
    }

    public BookedSlotsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booked_slots, container, false);
        ButterKnife.bind(this, v);
        mActivity = (DashboardActivity) getActivity();
        // Created here rather than in a field initialiser, so onResume and viewClicked depend on
        // onCreateView having run first.
        loadingDialogFragment = new LoadingDialogFragment();

        rvBookings.setHasFixedSize(false);
        rvBookings.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list is replaced before the adapter is built, so the adapter and later listener
        // updates share this new instance.
        mBookings = new ArrayList<>();
        mAdapter = new ManageBookingsAdapter(mActivity, mBookings, false);
        rvBookings.setAdapter(mAdapter);
        return v;
    }

    /**
     * Both tabs follow the same show-dialog-then-request pattern; only the endpoint and the
     * listener differ.
     */
    @OnClick({R.id.txtHistory, R.id.txtOnGoing})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtHistory:
                if (!loadingDialogFragment.isAdded())
                    loadingDialogFragment.show(getChildFragmentManager(), "loading");
                BrareTroApi.getInstance().getPastAppointments(mActivity, getPastAppointmentApiListener, getPastAppointmentApiListener);
                break;
            case R.id.txtOnGoing:
                if (!loadingDialogFragment.isAdded())
                    loadingDialogFragment.show(getChildFragmentManager(), "loading");
                BrareTroApi.getInstance().getUpcomingOngoingAppointments(mActivity, getOnGoingAppointmentApiListener, getOnGoingAppointmentApiListener);
                break;
        }
    }


    //region# Ongoing Api Listener
    private class GetOnGoingAppointmentApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A response can arrive after the fragment is detached; with no context the callback
            // exits before touching the dialog or views.
            if (getContext() == null)
                return;
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg;
            // Volley sets networkResponse only when the server answered, so a status code marks a
            // server-side failure and its absence is reported as a connectivity problem.
            if (error.networkResponse != null)
                errorMsg = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            else
                errorMsg = "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", errorMsg, false).show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if (getContext() == null)
                return;
            // Refreshed for each response, so a screen left open past midnight still classifies
            // bookings against the current day.
            todaysDateString = serverDateFormat.format(new Date());

            loadingDialogFragment.dismissAllowingStateLoss();
            // Parses via toString so Gson can map the Volley JSONObject onto the response model.
            GetBookedSlotsApiResponse apiResponse = new Gson().fromJson(response.toString(), GetBookedSlotsApiResponse.class);

            // Shows the history label and hides the ongoing one, so the visible label is the tab
            // the user can switch to; this runs before the status check, so it also applies on an
            // unsuccessful status.
            txtHistory.setVisibility(View.VISIBLE);
            txtOnGoing.setVisibility(View.INVISIBLE);

            // Any status other than the exact string "successful" is treated as an error payload
            // and parsed again as Error.
            if (apiResponse.getStatus().equals("successful")) {
                List<CalenderTaskDetail> bookings = apiResponse.getTasks();
                mBookings.clear();

                /*
                 * Appointment list: each booking is wrapped so that header rows
                 * ("Ongoing" / "Upcoming") can be inserted into the recycler view.
                 */
                if (bookings != null && bookings.size() > 0) {

                    // Makes sure the Upcoming header is inserted only once. The logic expects
                    // today's bookings to come before later ones; a today booking listed after an
                    // upcoming one falls under the Upcoming header.
                    boolean upcomingAppointmentAdded = false;

                    for (int i = 0; i < bookings.size(); i++) {

                        CalenderTaskDetail bookings2 = bookings.get(i);
                        RecyclerModelWrapper modelWrapper = new RecyclerModelWrapper<>(false, bookings2);

                        // The first booking gets a header wrapper carrying that booking, followed
                        // by a separate non-header wrapper for its item row. Example: bookings [A
                        // today, B today, C later] give Ongoing, A, B, Upcoming, C.
                        if (i == 0) {
                            modelWrapper.setHeader(true);
                            // Compared as text with todaysDateString; a first booking dated any
                            // other day, earlier or later, is labelled Upcoming, and no further
                            // Upcoming header is added after it.
                            if (bookings2.getBookingDate().equals(todaysDateString)) {
                                modelWrapper.setHeaderText("Ongoing");
                            } else {
                                modelWrapper.setHeaderText("Upcoming");
                                upcomingAppointmentAdded = true;
                            }
                            mBookings.add(modelWrapper);
                            mBookings.add(new RecyclerModelWrapper(false, bookings2));

                        } else {
                            // Among later bookings, only the first one not dated today inserts a
                            // header; with [A later, B later] the header already came from A at
                            // index zero, so none is added for B.
                            if (!bookings2.getBookingDate().equals(todaysDateString) && !upcomingAppointmentAdded) {
                                modelWrapper.setHeader(true);
                                modelWrapper.setHeaderText("Upcoming");
                                mBookings.add(modelWrapper);
                                upcomingAppointmentAdded = true;
                            }

                            mBookings.add(new RecyclerModelWrapper(false, bookings2));
                        }
                    }

                    // A new adapter is installed on every non-empty result; the last argument is
                    // false here and true for history.
                    mAdapter = new ManageBookingsAdapter(mActivity, mBookings, false);
                    rvBookings.setAdapter(mAdapter);
                }

                // If the response had no bookings, mBookings was cleared and stays empty, so the
                // empty message is shown and the previous adapter, still backed by the cleared
                // list, is refreshed below.
                if (mBookings.size() > 0) {
                    rvBookings.setVisibility(View.VISIBLE);
                    txtNoBookingsFound.setVisibility(View.GONE);
                } else {
                    rvBookings.setVisibility(View.GONE);
                    txtNoBookingsFound.setText("No ongoing/upcoming appointments found.");
                    txtNoBookingsFound.setVisibility(View.VISIBLE);
                }

                // Also runs when the list was not rebuilt, so the existing adapter drops the rows
                // removed by the clear above.
                mAdapter.notifyDataSetChanged();

            } else {
                // The same JSON is parsed a second time as an Error; each detail message is
                // followed by a newline, and statusMessage is used only when there is no detail
                // list.
                Error error = new Gson().fromJson(response.toString(), Error.class);
                String errorMsg = "";
                if (error.getErrorDetails() != null)
                    for (String msg : error.getErrorDetails())
                        errorMsg = errorMsg.concat(msg).concat("\n");
                else
                    errorMsg = error.getStatusMessage();
                ErrorDialogFragment.newInstance("Error!", errorMsg, false).show(mActivity.getSupportFragmentManager(), "error_dialog");
            }
        }
    }
    //endregion


    //region# Past Api Listener
    private class GetPastAppointmentApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        /**
         * Same handling as the ongoing listener's error callback.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getContext() == null)
                return;
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMsg;
            if (error.networkResponse != null)
                errorMsg = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            else
                errorMsg = "Please check your internet connection.";
            ErrorDialogFragment.newInstance("Error!", errorMsg, false).show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if (getContext() == null)
                return;

            // Unlike the ongoing listener, the response is parsed before the loading dialog is
            // dismissed, and no date comparison is needed for past bookings.
            GetBookedSlotsApiResponse apiResponse = new Gson().fromJson(response.toString(), GetBookedSlotsApiResponse.class);
            loadingDialogFragment.dismissAllowingStateLoss();

            // Hides the history label and shows the ongoing one, the reverse of the ongoing
            // listener.
            txtHistory.setVisibility(View.INVISIBLE);
            txtOnGoing.setVisibility(View.VISIBLE);

            if (apiResponse.getStatus().equals("successful")) {
                List<CalenderTaskDetail> bookings = apiResponse.getTasks();
                mBookings.clear();

                /*
                 * Appointment list: each booking is wrapped so that a "History"
                 * header row can be inserted into the recycler view.
                 */
                if (bookings != null && bookings.size() > 0) {

                    // A single History header goes before the first booking: [A, B] becomes
                    // History, A, B.
                    for (int i = 0; i < bookings.size(); i++) {

                        CalenderTaskDetail bookings2 = bookings.get(i);
                        RecyclerModelWrapper modelWrapper = new RecyclerModelWrapper<>(false, bookings2);

                        if (i == 0) {
                            modelWrapper.setHeader(true);
                            modelWrapper.setHeaderText("History");

                            mBookings.add(modelWrapper);
                            mBookings.add(new RecyclerModelWrapper(false, bookings2));
                        } else
                            mBookings.add(new RecyclerModelWrapper(false, bookings2));
                    }

                    // Passes true as the adapter's last argument, unlike the ongoing list.
                    mAdapter = new ManageBookingsAdapter(mActivity, mBookings, true);
                    rvBookings.setAdapter(mAdapter);
                }

                // Same empty-list handling as the ongoing listener, with a history-specific
                // message.
                if (mBookings.size() > 0) {
                    rvBookings.setVisibility(View.VISIBLE);
                    txtNoBookingsFound.setVisibility(View.GONE);
                } else {
                    rvBookings.setVisibility(View.GONE);
                    txtNoBookingsFound.setText("No history found.");
                    txtNoBookingsFound.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();

            } else {
                // Error payloads are reported exactly as in the ongoing listener.
                Error error = new Gson().fromJson(response.toString(), Error.class);
                String errorMsg = "";
                if (error.getErrorDetails() != null)
                    for (String msg : error.getErrorDetails())
                        errorMsg = errorMsg.concat(msg).concat("\n");
                else
                    errorMsg = error.getStatusMessage();
                ErrorDialogFragment.newInstance("Error!", errorMsg, false).show(mActivity.getSupportFragmentManager(), "error_dialog");
            }
        }
    }
    //endregion
}
