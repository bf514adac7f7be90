/*
 * Shows a year view with the break days of the stylist selected on the dashboard marked on it.
 * onCreateView binds the view, creates the loading dialog, and caches the host activity. After
 * that, every onResume shows the loading dialog and requests the year's data through BrareTroApi.
 * A single listener object handles both outcomes. On a "successful" status it turns each
 * "yyyy-MM-dd" break string into a Date at midnight and passes the list to customYearView. On any
 * other status, or on a network failure, it shows an ErrorDialogFragment instead. Every branch
 * that reaches the response or error handler dismisses the loading dialog.
 */
package com.braretro.merchant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.custom_year_view.CustomYearView;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetYearlyCalendarApiResponse;
import com.braretro.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class YearlyCalendarFragment extends Fragment {
    @BindView(R.id.customYearView)
    CustomYearView customYearView;


    /**
     * Replaced with a new list on each successful response rather than appended to, so stale days
     * from an earlier load are not kept.
     */
    private ArrayList<Date> breakList = new ArrayList<>();
    private DashboardActivity mActivity;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * One instance is passed as both the success listener and the error listener of the request.
     */
    private GetYearlyCalendarApiListener getYearlyCalendarApiListener =
            new GetYearlyCalendarApiListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yearly_calendar, container, false);
        ButterKnife.bind(this, view);
        loadingDialogFragment = new LoadingDialogFragment();
        // The cast requires the host to be DashboardActivity; any other host makes this throw
        // ClassCastException.
        mActivity = (DashboardActivity) getActivity();
        mActivity.showBackButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen fetches fresh data.
        loadYearlyCalendarData();
    }

    public void loadYearlyCalendarData(){
        // The isAdded check keeps the same dialog instance from being shown twice when a resume
        // happens while it is still up.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getChildFragmentManager(), "loading_yearly");
        }
        // The selected stylist's isStylist() value is what gets sent as the isSubUser argument.
        boolean isSubUser = mActivity.getSelectedDashStylist().isStylist();
        Integer user_id = mActivity.getSelectedDashStylist().getId();
        BrareTroApi.getInstance().getYearlyCalendarData(mActivity, isSubUser, user_id, getYearlyCalendarApiListener, getYearlyCalendarApiListener);
}

    private class GetYearlyCalendarApiListener
            implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // dismissAllowingStateLoss lets the dismissal proceed even if the fragment state has
            // already been saved when the callback arrives.
            loadingDialogFragment.dismissAllowingStateLoss();
            String errorMessage;
            // A non-null networkResponse means the server answered with an HTTP status, which is
            // shown, for example "Status Code : 500"; null means no response arrived, so the
            // message points to the connection instead.
            if (volleyError.networkResponse != null) {
                errorMessage = "Something went wrong on the server.\n" + "Status Code : " + volleyError.networkResponse.statusCode;
            } else {
                errorMessage = "Please check your internet connection.";
            }
            ErrorDialogFragment errorDialogFragment =
                    ErrorDialogFragment.newInstance("Error!", errorMessage, false);
            errorDialogFragment.show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            if (mActivity == null) {
                return;
            }
            GetYearlyCalendarApiResponse getYearlyCalendarApiResponse = new Gson().fromJson(response.toString(), GetYearlyCalendarApiResponse.class);
            String status = getYearlyCalendarApiResponse.getStatus();
            // Only the exact status string "successful" counts as success; every other value goes
            // to the error branch.
            if (status.equals("successful")) {
                breakList = new ArrayList<>();
                // One Calendar is reused for every day; getTime creates a new Date each time, so
                // the list entries stay distinct.
                Calendar calendar = Calendar.getInstance();
                ArrayList<String> breakArrayList = (ArrayList<String>) getYearlyCalendarApiResponse.getYearlyCalenderDetails().getBreak();
                // A null break list leaves breakList empty, so the view is still updated and shows
                // no marked days.
                if (breakArrayList != null) {
                    for (String stringDay : breakArrayList) {
                        calendar.setTime(StringUtils.convertStringToDate(stringDay, "yyyy-MM-dd"));
                        // Zeroing the time fields pins each parsed day to local midnight, so the
                        // dates carry no time of day.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        breakList.add(calendar.getTime());
                    }
                }


                customYearView.setEventList(breakList);
                loadingDialogFragment.dismissAllowingStateLoss();
            } else {
                loadingDialogFragment.dismissAllowingStateLoss();
                com.braretro.merchant.network.response_models.Error error = new Gson().fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMessage;
                // Error details, when present, are joined with a newline after each one, so ["a",
                // "b"] becomes "a\nb\n"; otherwise the status message is shown alone.
                if (error.getErrorDetails() != null) {
                    errorMessage = "";
                    for (String errorDetail : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(errorDetail).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
                errorDialogFragment.show(mActivity.getSupportFragmentManager(), "error_dialog");
            }
        }
    }



}
