/*
 * Shows one client's booking counts and a list of that client's appointments, and switches the
 * list between upcoming entries and past entries. onCreate reads the client details passed in the
 * arguments, and onCreateView fills the counts and the optional last-booked line from them before
 * requesting the upcoming list ("1") from BrareTroApi. Tapping the history header alternates
 * between requesting "0" through the history listener and "1" through the ongoing listener. Both
 * listeners overwrite clientDetailsResponse, refill the shared mTaskList, attach a new adapter and
 * retitle the list, or show an ErrorDialogFragment on failure.
 */
package com.braretro.merchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.ClientDetailHistoryAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.ClientDetailsResponse;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookingsCrmFragment extends Fragment {

	@BindView(R.id.txtCancelCount)
	TextView mTxtCancelCount;
	@BindView(R.id.txtCompletedCount)
	TextView mTxtCompleteCount;
	@BindView(R.id.txtNoShowCount)
	TextView mTxtNoShowCount;
	@BindView(R.id.txtTotalBookedCount)
	TextView mTxtTotalBookedCount;
	@BindView(R.id.rvClientDetails)
	RecyclerView mRvClientDetails;
	@BindView(R.id.layoutStats)
	FrameLayout mStatLayout;
	@BindView(R.id.statsDetailsLayout)
	FrameLayout mStatDetalLayout;
	@BindView(R.id.layoutHistory)
	FrameLayout mHistoryLayout;
	@BindView(R.id.txtOngoingLabel)
	TextView mTxtOngoingLabel;
	@BindView(R.id.imgOngoingArrow)
	ImageView mImgOngoingArrow;
	@BindView(R.id.txtHistoryLabel)
	TextView mTxtHistoryLabel;
	@BindView(R.id.imgHistoryArrow)
	ImageView mHistoryArrow;
	@BindView(R.id.txtHistoryLabelinRecycler)
	TextView mTxtHistorLabelInRecycler;
	@BindView(R.id.imgStatsDetailsTriangle)
	ImageView mImgStatArrow;
	@BindView(R.id.txtLastBooked)
	TextView txtLastBooked;
	//--------------- variables
	GetClientHistoryApiListener getClientHistoryApiListener = new GetClientHistoryApiListener();
	/**
	 * One instance of each listener is reused for every request, and each serves as both the
	 * success callback and the error callback.
	 */
	GetClientOngoingApiListerner getClientOngoingApiListerner = new GetClientOngoingApiListerner();
	/**
	 * Starts as the object passed in the arguments and is replaced by every response that either
	 * listener parses.
	 */
	ClientDetailsResponse clientDetailsResponse;
	private BaseActivity mActivity;
	private RecyclerView.LayoutManager mLayoutManager;
	private ClientDetailHistoryAdapter clientCrmAdapter;
	private LoadingDialogFragment loadingDialogFragment;
	private ErrorDialogFragment errorDialogFragment;
	private String mUserId;
	private String mMerchantId;
	private String mApiToken;
	private String mClientId;
	private String mFromdate;
	/**
	 * The list the adapter displays; the listeners clear and refill it rather than building a new
	 * list for each response.
	 */
	ArrayList<CalenderTaskDetail> mTaskList = new ArrayList<>();

	public BookingsCrmFragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be non-null and hold a ClientDetailsResponse under "ClientDetails",
		// otherwise this throws before any view exists.
		clientDetailsResponse = (ClientDetailsResponse) getArguments().getSerializable("ClientDetails");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bookings_crm, container, false);
		ButterKnife.bind(this, view);
		// The host must be a BaseActivity, because it supplies the user, merchant and token sent
		// with every request below.
		mActivity = (BaseActivity) getActivity();
		loadingDialogFragment = new LoadingDialogFragment();
		errorDialogFragment = new ErrorDialogFragment();

		// Each getter result must be non-null since toString is called on it; these four ids go
		// unchanged into every getClientDetails call.
		mUserId = mActivity.getUser_2().getId().toString();
		mMerchantId = mActivity.getMerchantProfile().getId().toString();
		mApiToken = mActivity.getUser_2().getApiToken();
		mClientId = clientDetailsResponse.getClient().getClientDetails().getId().toString();

		// The four counts come from the argument response, not from a request, so they are never
		// refreshed while the fragment is shown.
		mTxtTotalBookedCount.setText(clientDetailsResponse.getClient().getBookingStatus().getTotalBooked().toString());
		mTxtCancelCount.setText(clientDetailsResponse.getClient().getBookingStatus().getTotalCancel().toString());
		mTxtCompleteCount.setText(clientDetailsResponse.getClient().getBookingStatus().getTotalCompleted().toString());
		mTxtNoShowCount.setText(clientDetailsResponse.getClient().getBookingStatus().getTotalNoShow().toString());
		CalenderTaskDetail lastBookedDetails = clientDetailsResponse.getClient().getBookingStatus().getLastBookedDetails();
		if (lastBookedDetails != null) {
			txtLastBooked.setVisibility(View.VISIBLE);
			// Converts the yyyy-MM-dd booking date into the MMM dd, yyyy pattern (abbreviated
			// month, two-digit day, four-digit year), shown after "Last Booked : ".
			txtLastBooked.setText(String.format("Last Booked : %s", StringUtils.convertStringDateFormat(lastBookedDetails.getBookingDate(), "yyyy-MM-dd", "MMM dd, yyyy")));
		} else {
			txtLastBooked.setVisibility(View.GONE);
		}


		// With no task list the list starts empty; otherwise the cast requires getTaskDetails to
		// be an ArrayList at runtime.
		if (clientDetailsResponse.getClient().getTaskDetails() != null) {
			mTaskList.clear();
			mTaskList = (ArrayList<CalenderTaskDetail>) clientDetailsResponse.getClient().getTaskDetails();
		}

		mRvClientDetails.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRvClientDetails.setLayoutManager(mLayoutManager);
		// The third argument is false here and in the ongoing listener and true only in the
		// history listener.
		clientCrmAdapter = new ClientDetailHistoryAdapter(mActivity, mTaskList, false);
		mRvClientDetails.setAdapter(clientCrmAdapter);

		// The isAdded check keeps the single loading dialog instance from being shown twice when a
		// request is already in flight.
		if (!loadingDialogFragment.isAdded()) {
			loadingDialogFragment.show(getFragmentManager(), "loading");
		}
		// The list first shows the argument data, and this request replaces it with the upcoming
		// set once the ongoing listener receives the response.
		BrareTroApi.getInstance().getClientDetails(getContext(), mApiToken, mUserId, mMerchantId, mClientId, "1", getClientOngoingApiListerner, getClientOngoingApiListerner);
		return view;
	}

	@OnClick({R.id.layoutStats, R.id.layoutHistory})
	public void viewClicked(View view) {
		switch (view.getId()) {
			case R.id.layoutStats:
				// Toggles only the details panel and its arrow; the stats header itself stays
				// visible in both states.
				if (mStatDetalLayout.getVisibility() == View.VISIBLE) {
					mStatDetalLayout.setVisibility(View.GONE);
					mImgStatArrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_downside_arrow_white));
				} else {
					mStatLayout.setVisibility(View.VISIBLE);
					mStatDetalLayout.setVisibility(View.VISIBLE);
					mImgStatArrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_upside_arrow_white));
				}
				break;
			case R.id.layoutHistory:
				// mTxtHistoryLabel's visibility is the only record of the current mode: if it is
				// visible, the tap loads history ("0") and shows the ongoing label, otherwise it
				// loads "1" and shows the history label. The labels flip before the response
				// arrives, so they change even when the request fails.
				if (mTxtHistoryLabel.getVisibility() == View.VISIBLE) {
					mHistoryArrow.setVisibility(View.INVISIBLE);
					mTxtHistoryLabel.setVisibility(View.INVISIBLE);
					mImgOngoingArrow.setVisibility(View.VISIBLE);
					mTxtOngoingLabel.setVisibility(View.VISIBLE);

					if (!loadingDialogFragment.isAdded()) {
						loadingDialogFragment.show(getFragmentManager(), "loading");
					}
					BrareTroApi.getInstance().getClientDetails(getContext(), mApiToken, mUserId, mMerchantId, mClientId, "0", getClientHistoryApiListener, getClientHistoryApiListener);

				} else {
					mHistoryArrow.setVisibility(View.VISIBLE);
					mTxtHistoryLabel.setVisibility(View.VISIBLE);
					mImgOngoingArrow.setVisibility(View.INVISIBLE);
					mTxtOngoingLabel.setVisibility(View.INVISIBLE);

					if (!loadingDialogFragment.isAdded()) {
						loadingDialogFragment.show(getFragmentManager(), "loading");
					}
					BrareTroApi.getInstance().getClientDetails(getContext(), mApiToken, mUserId, mMerchantId, mClientId, "1", getClientOngoingApiListerner, getClientOngoingApiListerner);
				}
				break;
		}
	}

	/**
	 * Handles a "0" request: it fills the list with past appointments and titles it "History", or
	 * "No history found." when the list is empty.
	 */
	private class GetClientHistoryApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// dismissAllowingStateLoss avoids an exception when the callback arrives after the
			// fragment's state has been saved.
			loadingDialogFragment.dismissAllowingStateLoss();
			String errorMessage = "";
			// A null networkResponse means no HTTP reply arrived, for example with no connection;
			// otherwise the status is shown, so a 500 reply reads "Status Code : 500".
			if (volleyError.networkResponse != null) {
				errorMessage = "Something went wrong on the server.\nStatus Code : " + volleyError.networkResponse.statusCode;
			} else {
				errorMessage = "Please check your internet connection.";
			}
			errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
			// getFragmentManager is only usable while the fragment is attached, so a response
			// arriving after detach shows no dialog.
			if (isAdded())
				errorDialogFragment.show(getFragmentManager(), "error_dialog");
		}

		@Override
		public void onResponse(JSONObject jsonObject) {
			loadingDialogFragment.dismissAllowingStateLoss();
			Gson gson = new GsonBuilder().create();
			clientDetailsResponse = gson.fromJson(jsonObject.toString(), ClientDetailsResponse.class);
			// The status is compared without regard to case, and a response without a status would
			// throw here.
			if (clientDetailsResponse.getStatus().equalsIgnoreCase("successful")) {
				mTaskList.clear();
				// A response without a task list leaves the list empty.
				if (clientDetailsResponse.getClient().getTaskDetails() != null)
					for (int i = 0; i < clientDetailsResponse.getClient().getTaskDetails().size(); i++) {
						mTaskList.add(clientDetailsResponse.getClient().getTaskDetails().get(i));
					}
				// A fresh adapter is built and attached for every response, so the notify call
				// that follows only repeats what setAdapter already triggers.
				clientCrmAdapter = new ClientDetailHistoryAdapter(mActivity, mTaskList, true);
				mRvClientDetails.setAdapter(clientCrmAdapter);
				clientCrmAdapter.notifyDataSetChanged();
				if (mTaskList.size() <= 0) {
					mTxtHistorLabelInRecycler.setText("No history found.");
					mTxtHistorLabelInRecycler.setGravity(Gravity.CENTER);
				} else {
					mTxtHistorLabelInRecycler.setText("History");
					mTxtHistorLabelInRecycler.setGravity(Gravity.LEFT);
				}
			} else {
				// A failed body is parsed again as an Error; with detail lines such as ["a","b"]
				// the message becomes "a\nb\n", and with none it falls back to the status message.
				Error error = gson.fromJson(jsonObject.toString(), Error.class);
				String errorMessage = "";
				if (error.getErrorDetails() != null)
					for (String errorString : error.getErrorDetails()) {
						errorMessage = errorMessage.concat(errorString).concat("\n");
					}
				else {
					errorMessage = error.getStatusMessage();
				}
				errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
				if (isAdded())
					errorDialogFragment.show(getFragmentManager(), "error_dialog");
			}
		}
	}

	/**
	 * Handles the "1" request and mirrors the history listener, except that it passes false to the
	 * adapter and uses the upcoming titles.
	 */
	private class GetClientOngoingApiListerner implements Response.Listener<JSONObject>, Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			loadingDialogFragment.dismissAllowingStateLoss();
			String errorMessage = "";
			if (volleyError.networkResponse != null) {
				errorMessage = "Something went wrong on the server.\nStatus Code : " + volleyError.networkResponse.statusCode;
			} else {
				errorMessage = "Please check your internet connection.";
			}
			errorDialogFragment = ErrorDialogFragment.newInstance("Error!", errorMessage, false);
			if (isAdded())
				errorDialogFragment.show(getFragmentManager(), "error_dialog");
		}

		@Override
		public void onResponse(JSONObject jsonObject) {

			loadingDialogFragment.dismissAllowingStateLoss();
			Gson gson = new GsonBuilder().create();
			clientDetailsResponse = gson.fromJson(jsonObject.toString(), ClientDetailsResponse.class);
			if (clientDetailsResponse.getStatus().equalsIgnoreCase("successful")) {
				mTaskList.clear();
				// A response without a task list leaves the list empty.
				if (clientDetailsResponse.getClient().getTaskDetails() != null)
					for (int i = 0; i < clientDetailsResponse.getClient().getTaskDetails().size(); i++) {
						mTaskList.add(clientDetailsResponse.getClient().getTaskDetails().get(i));
					}
				clientCrmAdapter = new ClientDetailHistoryAdapter(mActivity, mTaskList, false);
				mRvClientDetails.setAdapter(clientCrmAdapter);
				clientCrmAdapter.notifyDataSetChanged();
				if (mTaskList.size() <= 0) {
					// Centered while empty and left-aligned once entries exist, so the same label
					// serves as both the heading and the empty notice.
					mTxtHistorLabelInRecycler.setText("No ongoing/upcoming appointments found.");
					mTxtHistorLabelInRecycler.setGravity(Gravity.CENTER);
				} else {
					mTxtHistorLabelInRecycler.setText("Upcoming");
					mTxtHistorLabelInRecycler.setGravity(Gravity.LEFT);
				}
			} else {
				Error error = gson.fromJson(jsonObject.toString(), Error.class);
				String errorMessage = "";
				if (error.getErrorDetails() != null)
					for (String errorString : error.getErrorDetails()) {
						errorMessage = errorMessage.concat(errorString).concat("\n");
					}
				else {
					errorMessage = error.getStatusMessage();
				}
				errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMessage, false);
				if (isAdded())
					errorDialogFragment.show(getFragmentManager(), "error_dialog");
			}
		}
	}
}
