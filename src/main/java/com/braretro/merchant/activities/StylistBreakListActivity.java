/*
 * Shows a list of breaks for the stylist passed in the launching intent, toggling between an
 * ongoing view and a history view. On every resume, reloadBreakList picks which list to fetch from
 * which toggle label is visible. Both load methods show a shared loading dialog and send a Volley
 * request whose success and error callbacks go to one listener object. On success the listener
 * rebuilds mBreakList with date header rows, installs a new adapter and flips the toggle labels;
 * on failure it shows an error dialog. When a child screen returns OK, the activity remembers it
 * and reports RESULT_OK to its own caller on leaving.
 */
package com.braretro.merchant.activities;

import android.app.Activity;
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
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.BreaksListAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.fragments.SalonDropDownFragment;
import com.braretro.merchant.models.BreakDetails;
import com.braretro.merchant.models.DashboardStylist;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetStylistBreaksResponse;
import com.braretro.merchant.utils.RecyclerModelWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class StylistBreakListActivity extends BaseActivity {

    /**
     * Request code for TakeABreakActivity; onActivityResult treats it and EDIT_BREAK_REQUEST
     * alike.
     */
    private static final int REQUEST_ADD_BREAK = 432;

    /**
     * Public; an OK result under this code sets the same flags as one under REQUEST_ADD_BREAK.
     */
    public static final int EDIT_BREAK_REQUEST = 4380;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.txtNoBreaksFound)
    TextView txtNoBreaksFound;
    @BindView(R.id.txtHistory)
    TextView txtHistory;
    @BindView(R.id.txtOnGoing)
    TextView txtOngoing;
    @BindView(R.id.rvStylistBreaks)
    RecyclerView rvStylistBreaks;

    private BreaksListAdapter mAdapter;
    /**
     * Rows behind the recycler view: each break gives one item row, preceded by a header row when
     * its from-date differs from the previous break's. The same list instance is passed to every
     * adapter built here.
     */
    private ArrayList<RecyclerModelWrapper<BreakDetails>> mBreakList;
    /**
     * One dialog instance shared by both load methods; the isAdded check keeps a second load from
     * showing it twice.
     */
    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Stays null if the intent lacks the extra; then the title is left unchanged and the
     * merchant-wide request is sent.
     */
    private DashboardStylist mStylist;

    /**
     * Set when a child screen returns RESULT_OK; decides whether leaving reports RESULT_OK or
     * RESULT_CANCELED to the caller.
     */
    private boolean dashboardShouldCallApiAgain = false;
    private boolean shouldRefreshList = true;

    public boolean shouldDashboardShouldCallApiAgain() {
        return dashboardShouldCallApiAgain;
    }

    public void setDashboardShouldCallApiAgain(boolean dashboardShouldCallApiAgain) {
        this.dashboardShouldCallApiAgain = dashboardShouldCallApiAgain;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android runs onResume after onCreate and after returning from TakeABreakActivity, so the
        // list is fetched on first show and refetched after a break is added.
        reloadBreakList();
    }

    public void reloadBreakList() {
        // The ongoing listener leaves txtHistory visible and the history listener hides it, so a
        // visible txtHistory means the ongoing list is on screen and that same list is fetched
        // again.
        if (txtHistory.getVisibility() == View.VISIBLE) loadOngoingStylistBreaks();
        else loadPastStylistBreaks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_break_list);

        // Binding must come first; every view field used below is null until it runs.
        ButterKnife.bind(this);
        mBreakList = new ArrayList<>();

        rvStylistBreaks.setHasFixedSize(false);
        rvStylistBreaks.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BreaksListAdapter(this, mBreakList);
        loadingDialogFragment = new LoadingDialogFragment();

        Intent intent = getIntent();
        if (intent != null) {
            mStylist = (DashboardStylist) intent.getSerializableExtra(SalonDropDownFragment.DASH_STYLIST_LIST_KEY);
        }

        if (mStylist != null) {
            // A stylist named "Sam" gives the title "Sam Break Time".
            txtToolbarTitle.setText(String.format("%s Break Time", mStylist.getName()));
        }
    }

    /**
     * One handler for four views, dispatched by view id.
     */
    @OnClick({R.id.btnTakeABreak, R.id.layoutBack, R.id.txtHistory, R.id.txtOnGoing})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnTakeABreak:
                Intent intent = new Intent(this, TakeABreakActivity.class);
                // Passes the stylist on unchanged, null included.
                intent.putExtra(SalonDropDownFragment.DASH_STYLIST_LIST_KEY, mStylist);
                startActivityForResult(intent, REQUEST_ADD_BREAK);
                break;
            case R.id.layoutBack:
                // Same result rule as onBackPressed, so both ways out tell the caller whether to
                // refetch.
                if (dashboardShouldCallApiAgain) setResult(Activity.RESULT_OK);
                else setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.txtHistory:
                loadPastStylistBreaks();
                break;
            case R.id.txtOnGoing:
                loadOngoingStylistBreaks();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (dashboardShouldCallApiAgain) setResult(Activity.RESULT_OK);
        else setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Android calls this before onResume, so the reload there already shows the added or
        // edited break; the flag set here only affects the result given on leaving.
        if (requestCode == REQUEST_ADD_BREAK || requestCode == EDIT_BREAK_REQUEST) {
            if (resultCode == RESULT_OK) {
                shouldRefreshList = true;
                dashboardShouldCallApiAgain = true;
            }
        }
    }

    /**
     * Differs from loadOngoingStylistBreaks only in passing true instead of false and in the
     * listener class.
     */
    private void loadPastStylistBreaks() {

        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        // A stylist gets the stylist-specific request with its id; otherwise the merchant-wide
        // request runs. Two instances of one listener class serve as success and error callbacks.
        if (mStylist != null && mStylist.isStylist())
            BrareTroApi.getInstance().getStylistBreaksFromPresent(this, mUser.getId().toString(), mUser.getApiToken(), mMerchantProfile.getId().toString(), mStylist.getId().toString(), true,new GetPastBreaksApiListener(), new GetPastBreaksApiListener());
        else
            BrareTroApi.getInstance().getMerchantBreaksFromPresent(this, mUser.getId().toString(), mUser.getApiToken(), mMerchantProfile.getId().toString(), true, new GetPastBreaksApiListener(), new GetPastBreaksApiListener());
    }

    private void loadOngoingStylistBreaks() {

        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        if (mStylist != null && mStylist.isStylist())
            BrareTroApi.getInstance().getStylistBreaksFromPresent(this, mUser.getId().toString(), mUser.getApiToken(), mMerchantProfile.getId().toString(), mStylist.getId().toString(), false,new GetBreaksApiListener(), new GetBreaksApiListener());
        else
            BrareTroApi.getInstance().getMerchantBreaksFromPresent(this, mUser.getId().toString(), mUser.getApiToken(), mMerchantProfile.getId().toString(), false, new GetBreaksApiListener(), new GetBreaksApiListener());

    }

    /**
     * Handles the history request; the same class receives both the response and the failure.
     */
    private class GetPastBreaksApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A non-null networkResponse means the server answered, e.g. status 500 gives "Status
            // Code : 500"; null means no answer arrived, so a connection hint is shown.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            // The JSONObject is turned back into text so Gson can map it onto the response model.
            GetStylistBreaksResponse breaksResponse = gson.fromJson(response.toString(), GetStylistBreaksResponse.class);
            // Status is compared without case; any other value is read again as an Error model.
            if (breaksResponse.getStatus().equalsIgnoreCase("successful")) {
                mBreakList.clear();

                // Hides History and shows Ongoing so the user can switch back; reloadBreakList
                // also reads this state.
                txtHistory.setVisibility(View.INVISIBLE);
                txtOngoing.setVisibility(View.VISIBLE);

                // Worked example: from-dates A, A, B give five rows: header A, break 1, break 2,
                // header B, break 3.
                ArrayList<BreakDetails> breakDetailsList = (ArrayList<BreakDetails>) breaksResponse.getBreaks();
                // a header row is inserted before each new from-date
                for (int i = 0; i < breakDetailsList.size(); i++) {
                    BreakDetails breakDetails = breakDetailsList.get(i);
                    RecyclerModelWrapper<BreakDetails> recyclerModelWrapper = new RecyclerModelWrapper<>(false, breakDetails);
                    // The first break always gets a header, wrapping the same BreakDetails with
                    // the header flag set, then its own item row.
                    if (i == 0) {
                        recyclerModelWrapper.setHeader(true);
                        mBreakList.add(recyclerModelWrapper);
                        mBreakList.add(new RecyclerModelWrapper<>(false, breakDetails));
                    } else {
                        BreakDetails bd = breakDetailsList.get(i - 1);
                        // Only the previous break is compared, so equal dates that are not
                        // adjacent each get their own header.
                        if (!breakDetails.getFromDate().equals(bd.getFromDate())) {
                            recyclerModelWrapper.setHeader(true);
                            mBreakList.add(recyclerModelWrapper);
                        }

                        mBreakList.add(new RecyclerModelWrapper<>(false, breakDetails));
                    }
                }

                // An empty response leaves mBreakList empty, which shows the placeholder text
                // instead of the list.
                if (mBreakList.size() > 0) {
                    txtNoBreaksFound.setVisibility(View.GONE);
                    rvStylistBreaks.setVisibility(View.VISIBLE);
                } else {
                    txtNoBreaksFound.setVisibility(View.VISIBLE);
                    rvStylistBreaks.setVisibility(View.GONE);
                }

                // A new adapter over the same list is installed on each load.
                mAdapter = new BreaksListAdapter(StylistBreakListActivity.this, mBreakList);
                rvStylistBreaks.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();

            } else {

                // Each error detail is followed by a newline, e.g. details "a" and "b" give
                // "a\nb\n"; without details the status message is shown.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String message = "";
                if (error.getErrorDetails() != null) {
                    for (String str : error.getErrorDetails())
                        message = message.concat(str).concat("\n");
                } else message = error.getStatusMessage();

                ErrorDialogFragment.newInstance("Error", message, false).show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * Handles the ongoing request; identical to GetPastBreaksApiListener except that the toggle
     * labels are set the other way round.
     */
    private class GetBreaksApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            GetStylistBreaksResponse breaksResponse = gson.fromJson(response.toString(), GetStylistBreaksResponse.class);
            if (breaksResponse.getStatus().equalsIgnoreCase("successful")) {
                mBreakList.clear();

                // Shows History and hides Ongoing; a visible txtHistory is what tells
                // reloadBreakList to fetch ongoing breaks again.
                txtHistory.setVisibility(View.VISIBLE);
                txtOngoing.setVisibility(View.INVISIBLE);

                ArrayList<BreakDetails> breakDetailsList = (ArrayList<BreakDetails>) breaksResponse.getBreaks();
                // a header row is inserted before each new from-date
                for (int i = 0; i < breakDetailsList.size(); i++) {
                    BreakDetails breakDetails = breakDetailsList.get(i);
                    RecyclerModelWrapper<BreakDetails> recyclerModelWrapper = new RecyclerModelWrapper<>(false, breakDetails);
                    if (i == 0) {
                        recyclerModelWrapper.setHeader(true);
                        mBreakList.add(recyclerModelWrapper);
                        mBreakList.add(new RecyclerModelWrapper<>(false, breakDetails));
                    } else {
                        BreakDetails bd = breakDetailsList.get(i - 1);
                        if (!breakDetails.getFromDate().equals(bd.getFromDate())) {
                            recyclerModelWrapper.setHeader(true);
                            mBreakList.add(recyclerModelWrapper);
                        }

                        mBreakList.add(new RecyclerModelWrapper<>(false, breakDetails));
                    }
                }

                // An empty result shows the placeholder and hides the list.
                if (mBreakList.size() > 0) {
                    txtNoBreaksFound.setVisibility(View.GONE);
                    rvStylistBreaks.setVisibility(View.VISIBLE);
                } else {
                    txtNoBreaksFound.setVisibility(View.VISIBLE);
                    rvStylistBreaks.setVisibility(View.GONE);
                }

                mAdapter = new BreaksListAdapter(StylistBreakListActivity.this, mBreakList);
                rvStylistBreaks.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();

            } else {

                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String message = "";
                if (error.getErrorDetails() != null) {
                    for (String str : error.getErrorDetails())
                        message = message.concat(str).concat("\n");
                } else message = error.getStatusMessage();

                ErrorDialogFragment.newInstance("Error", message, false).show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

}
