/*
 * Shows a merchant's bookings as a RecyclerView list that mixes header rows with booking rows, and
 * lets the merchant complete, cancel or mark a no-show on an upcoming or rescheduled booking from
 * buttons in a swipe layout. Each list entry is a wrapper that is either a header with text or a
 * booking, and getItemViewType picks the row layout from it. A button click goes through a
 * confirmation dialog where needed and then to completeTask, cancelTask or markNoShowTask. These
 * store the row index and the new status in shared fields and send the request through
 * BrareTroApi. On success the single UpdateTaskStatusApiListener applies that status to the stored
 * row and shows a message, so a second action started before the first reply overwrites the
 * pending index and status. Swipe offsets are saved per position when rows detach and restored on
 * bind.
 */
package com.braretro.merchant.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.RelatedClient;
import com.braretro.merchant.models.RelatedNaClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.utils.RecyclerModelWrapper;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ManageBookingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 321;
    private static final int VIEW_TYPE_DATA = 123;
    private final LayoutInflater mInflater;
    private ArrayList<RecyclerModelWrapper<CalenderTaskDetail>> mList = new ArrayList<>();
    private DashboardActivity mActivity;
    /**
     * When true, upcoming and rescheduled bookings are labelled "Pending Action" in yellow, and
     * header labels turn white instead of gray.
     */
    private boolean forHistory;
    /**
     * Holds each row's swipe offset by adapter position. It is sized once from the list at
     * construction, so a position beyond that first size has no slot.
     */
    private int[] itemsOffset;

    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String today = serverFormat.format(new Date());
    private Date dateToday = new Date();

    /**
     * One instance handles both success and error callbacks for every status update request.
     */
    private UpdateTaskStatusApiListener updateTaskStatusApiListener = new UpdateTaskStatusApiListener();

    /**
     * A value of -1 means no update is waiting. A task method sets it, and updateLastClickedItem
     * uses it and then resets it.
     */
    private Integer mPositionClicked = -1;
    /**
     * The status sent with the latest request. It is written to the row on success and picks the
     * success message.
     */
    private String tempStatus = "";

    public ManageBookingsAdapter(DashboardActivity mActivity, ArrayList<RecyclerModelWrapper<CalenderTaskDetail>> mList, boolean forHistory) {
        this.mActivity = mActivity;
        // Keeps the caller's list by reference, so changes to it must be followed by the matching
        // notify calls.
        this.mList = mList;
        mInflater = LayoutInflater.from(mActivity);
        this.forHistory = forHistory;
        this.itemsOffset = new int[mList.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View viewHeader = mInflater.inflate(R.layout.layout_bookedslots_header_item, parent, false);
                return new HeaderViewHolder(viewHeader);

            case VIEW_TYPE_DATA:
                View viewData = mInflater.inflate(R.layout.layout_booked_slots_item, parent, false);
                return new DataViewHolder(viewData);
        }

        // A view type other than the two constants gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerModelWrapper<CalenderTaskDetail> wrapper = mList.get(position);

        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            // Restores the saved offset so that a row left swiped open shows the same way after
            // its holder is recycled.
            dataViewHolder.swipeLayout.setOffset(itemsOffset[position]);
            CalenderTaskDetail data = wrapper.getData();

            // A booking has either a registered client with user details and an optional picture,
            // or a non-registered client with only a name. The else branch expects the second one
            // to be present.
            if (data.getRelatedClient() != null) {
                RelatedClient client = data.getRelatedClient();
                dataViewHolder.txtClientName.setText(client.getUserDetails().getFname() + " " + client.getUserDetails().getLname());
                // A null or empty picture name falls back to the placeholder. Otherwise the URL is
                // the client image base path followed by the file name.
                if (client.getProfilePicture() != null && !client.getProfilePicture().equals("")) {
                    Picasso.with(mActivity).load(AppConstants.Base_Image_Path_Client + client.getProfilePicture()).fit().centerCrop().into(dataViewHolder.imgClientImg);
                } else {
                    Picasso.with(mActivity).load(R.drawable.ic_placeholder).fit().centerCrop().into(dataViewHolder.imgClientImg);
                }
            } else {
                RelatedNaClient client = data.getRelatedNaClient();
                dataViewHolder.txtClientName.setText(client.getFname() + " " + client.getLname());
                Picasso.with(mActivity).load(R.drawable.ic_placeholder).fit().centerCrop().into(dataViewHolder.imgClientImg);
            }

            // The cost goes in unchanged after a dollar sign, e.g. a cost of 40 shows as "$40".
            dataViewHolder.txtCharges.setText(String.format("$%s", data.getTaskCost()));
            dataViewHolder.txtStartTime.setText(StringUtils.convert24To12Hours(data.getBookingStartTime()));
            dataViewHolder.txtEndTime.setText(StringUtils.convert24To12Hours(data.getBookingEndTime()));
            // Converts the server date from yyyy-MM-dd to MMM dd, yyyy for display.
            dataViewHolder.txtBookingDate.setText(StringUtils.convertStringDateFormat(data.getBookingDate(), "yyyy-MM-dd", "MMM dd, yyyy"));
            dataViewHolder.txtTransactionId.setText(data.getId().toString());
            dataViewHolder.txtService.setText(data.getRelatedService().getTitle());

            // Only these codes name a payment type, and any other code clears the label. Codes
            // "2" and "4" both show Cash.
            switch (data.getTaskPaymentType()) {
                case "1":
                    dataViewHolder.txtPaymentType.setText("Card");
                    break;
                case "2":
                    dataViewHolder.txtPaymentType.setText("Cash");
                    break;
                case "4":
                    dataViewHolder.txtPaymentType.setText("Cash");
                    break;
                case "5":
                    dataViewHolder.txtPaymentType.setText("InApp");
                    break;
                default:
                    dataViewHolder.txtPaymentType.setText("");
                    break;
            }

            // Statuses are matched as spelled, including "resheduled". Only the first two enable
            // the right swipe and tag the buttons. A status not listed leaves whatever state the
            // recycled holder had before.
            switch (data.getTaskStatus()) {
                case "upcoming":
                    dataViewHolder.swipeLayout.setRightSwipeEnabled(true);
                    // The buttons carry the wrapper as a tag so viewClicked knows which booking
                    // was acted on.
                    dataViewHolder.setBtnObjectTag(wrapper);

                    if (forHistory) {
                        dataViewHolder.txtStatus.setText("Pending Action");
                        dataViewHolder.txtStatus.setTextColor(Color.parseColor("#CCA02F"));
                        dataViewHolder.imgBookingRightArrow.setVisibility(View.VISIBLE);
                        dataViewHolder.imgBookingRightArrow.setImageResource(R.drawable.ic_right_arrow_yellow);
                    } else {
                        dataViewHolder.txtStatus.setText("Upcoming");
                        dataViewHolder.txtStatus.setTextColor(Color.WHITE);
                        dataViewHolder.imgBookingRightArrow.setVisibility(View.VISIBLE);
                        dataViewHolder.imgBookingRightArrow.setImageResource(R.drawable.ic_right_arrow_white);
                    }
                    break;

                case "resheduled":
                    dataViewHolder.swipeLayout.setRightSwipeEnabled(true);
                    dataViewHolder.setBtnObjectTag(wrapper);

                    if (forHistory) {
                        dataViewHolder.txtStatus.setText("Pending Action");
                        dataViewHolder.txtStatus.setTextColor(Color.parseColor("#CCA02F"));
                        dataViewHolder.imgBookingRightArrow.setVisibility(View.VISIBLE);
                        dataViewHolder.imgBookingRightArrow.setImageResource(R.drawable.ic_right_arrow_yellow);
                    } else {
                        dataViewHolder.txtStatus.setText("Upcoming");
                        dataViewHolder.txtStatus.setTextColor(Color.WHITE);
                        dataViewHolder.imgBookingRightArrow.setVisibility(View.VISIBLE);
                        dataViewHolder.imgBookingRightArrow.setImageResource(R.drawable.ic_right_arrow_white);
                    }
                    break;

                case "cancelled":
                    dataViewHolder.swipeLayout.setRightSwipeEnabled(false);
                    dataViewHolder.txtStatus.setTextColor(Color.WHITE);
                    dataViewHolder.txtStatus.setText("Cancelled");
                    dataViewHolder.imgBookingRightArrow.setVisibility(View.GONE);
                    break;

                case "completed":
                    dataViewHolder.swipeLayout.setRightSwipeEnabled(false);
                    dataViewHolder.txtStatus.setTextColor(Color.WHITE);
                    dataViewHolder.txtStatus.setText("Completed");
                    dataViewHolder.imgBookingRightArrow.setVisibility(View.GONE);
                    break;

                case "no_show":
                    dataViewHolder.swipeLayout.setRightSwipeEnabled(false);
                    dataViewHolder.txtStatus.setTextColor(Color.WHITE);
                    dataViewHolder.txtStatus.setText("No Show");
                    dataViewHolder.imgBookingRightArrow.setVisibility(View.GONE);
                    break;
            }

        } else {
            HeaderViewHolder hd = (HeaderViewHolder) holder;

            // Header color follows the history flag, and the text comes from the wrapper.
            if (forHistory) {
                hd.txtHeaderLabel.setTextColor(Color.WHITE);
            } else {
                hd.txtHeaderLabel.setTextColor(Color.GRAY);
            }
            hd.txtHeaderLabel.setText(wrapper.getHeaderText());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper's own header flag is the only input, so headers and bookings can come in any
        // order.
        if (mList.get(position).isHeader()) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Saves the swipe offset while the holder still knows its position. A position of -1 means
        // the item is already gone from the adapter, so nothing is stored.
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataHolder = (DataViewHolder) holder;
            if (dataHolder.getAdapterPosition() != -1) {
                itemsOffset[holder.getAdapterPosition()] = dataHolder.swipeLayout.getOffset();
            }
        }
    }

    /**
     * Sends the "completed" status. recurring_complete goes in the fourth argument and 0 in the
     * fifth. indexOf finds the row by equals, and a wrapper not in the list gives -1, so no row is
     * updated on success. Any exception thrown while sending is only printed.
     */
    private void completeTask(RecyclerModelWrapper<CalenderTaskDetail> calenderTaskDetailWrapper, int recurring_complete) {
        try {
            mPositionClicked = mList.indexOf(calenderTaskDetailWrapper);
            tempStatus = "completed";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, calenderTaskDetailWrapper.getData(), "completed", recurring_complete, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fourth argument is the charge flag and the fifth is whether to cancel the whole
     * recurring series, e.g. "cancel only this" with a charge sends (1, 0).
     */
    private void cancelTask(RecyclerModelWrapper<CalenderTaskDetail> calenderTaskDetailWrapper, int chargeType, int recurringCancel) {
        try {
            mPositionClicked = mList.indexOf(calenderTaskDetailWrapper);
            tempStatus = "cancelled";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, calenderTaskDetailWrapper.getData(), "cancelled", chargeType, recurringCancel, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "no_show" with the charge flag in the fourth argument and 0 in the fifth.
     */
    private void markNoShowTask(RecyclerModelWrapper<CalenderTaskDetail> calenderTaskDetailWrapper, int chargeType) {
        try {
            mPositionClicked = mList.indexOf(calenderTaskDetailWrapper);
            tempStatus = "no_show";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, calenderTaskDetailWrapper.getData(), "no_show", chargeType, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the sent status to the stored row locally instead of reloading the list. It
     * refreshes only that row and lowers the activity's pending count by one for every kind of
     * update. Resetting the index to -1 means a repeated success reply changes nothing.
     */
    private void updateLastClickedItem() {
        if (mPositionClicked >= 0) {
            mList.get(mPositionClicked).getData().setTaskStatus(tempStatus);
            notifyItemChanged(mPositionClicked);
            mActivity.setPendingTasksCount(mActivity.getPendingTasksCount() - 1);
            mPositionClicked = -1;
        }
    }

    /**
     * Finds its single label directly, without view binding.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeaderLabel;

        HeaderViewHolder(View v) {
            super(v);
            txtHeaderLabel = (TextView) v.findViewById(R.id.txtHeaderLabel);
        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layoutSwipe)
        SwipeLayout swipeLayout;

        @BindView(R.id.btnActionComplete)
        View btnActionComplete;

        @BindView(R.id.btnActionCancel)
        View btnActionCancel;

        @BindView(R.id.btnActionNoShow)
        View btnActionNoShow;

        @BindView(R.id.imgClientImg)
        ImageView imgClientImg;
        @BindView(R.id.txtClientName)
        TextView txtClientName;
        @BindView(R.id.txtCharges)
        TextView txtCharges;
        @BindView(R.id.txtBookingDate)
        TextView txtBookingDate;
        @BindView(R.id.txtEndTime)
        TextView txtEndTime;
        @BindView(R.id.txtStartTime)
        TextView txtStartTime;
        @BindView(R.id.txtTransactionId)
        TextView txtTransactionId;
        @BindView(R.id.txtService)
        TextView txtService;
        @BindView(R.id.txtPaymentType)
        TextView txtPaymentType;
        @BindView(R.id.txtBookinType)
        TextView txtBookinType;
        @BindView(R.id.txtStatus)
        TextView txtStatus;
        @BindView(R.id.imgBookingRightArrow)
        ImageView imgBookingRightArrow;

        DataViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Gives all three action buttons the same wrapper, so any of them acts on the booking last
         * bound to this row.
         */
        public void setBtnObjectTag(Object calenderTaskDetailWrapper) {
            btnActionComplete.setTag(calenderTaskDetailWrapper);
            btnActionCancel.setTag(calenderTaskDetailWrapper);
            btnActionNoShow.setTag(calenderTaskDetailWrapper);
        }

        @OnClick({R.id.btnActionComplete, R.id.btnActionCancel, R.id.btnActionNoShow})
        public void viewClicked(View view) {
            // The tag is the wrapper set in setBtnObjectTag when the row was bound as upcoming or
            // rescheduled.
            RecyclerModelWrapper<CalenderTaskDetail> calenderTaskDetailWrapper = (RecyclerModelWrapper<CalenderTaskDetail>) view.getTag();

            switch (view.getId()) {
                case R.id.btnActionComplete:
                    // Each branch first animates the swipe layout shut so the buttons are hidden
                    // while the action runs.
                    swipeLayout.animateReset();
                    // Completion needs no confirmation and always passes 1 as the fourth argument.
                    completeTask((RecyclerModelWrapper<CalenderTaskDetail>) view.getTag(), 1);
                    break;

                case R.id.btnActionCancel:
                    swipeLayout.animateReset();
                    // A booking without a recurring id goes straight to the cancel dialog for that
                    // booking alone. Otherwise the merchant chooses all recurring (1) or only this
                    // one (0) before the fee question.
                    if (calenderTaskDetailWrapper.getData().getRecurringId() == null) {
                        cancelAppointment(calenderTaskDetailWrapper, 0);
                    } else {
                        AlertDialog.Builder recurringBuilder = new AlertDialog.Builder(mActivity);
                        recurringBuilder.setMessage("Would you like to cancel appointment in recurring manner or just like to cancel this appointment?");
                        recurringBuilder.setPositiveButton("Yes, cancel all recurring", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(calenderTaskDetailWrapper, 1);
                            }
                        });

                        recurringBuilder.setNegativeButton("No, cancel only this", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(calenderTaskDetailWrapper, 0);
                            }
                        });

                        recurringBuilder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        recurringBuilder.show();
                    }
                    break;

                case R.id.btnActionNoShow:
                    swipeLayout.animateReset();
                    AlertDialog.Builder noShowDialogBuilder = new AlertDialog.Builder(mActivity);
                    // The penalty percentage is unboxed for this comparison, so it must not be
                    // null. A positive value offers charge (1), don't charge (0) or close.
                    // Otherwise a plain confirmation is shown whose Yes still passes 1.
                    if (mActivity.getMerchantProfile().getNoShowPenaltyPercentage() > 0) {
                        noShowDialogBuilder.setMessage("Would you like to charge the no-show fee for this appointment in the amount of " + mActivity.getMerchantProfile().getNoShowPenaltyPercentage().toString() + "% of the total fee?");
                        noShowDialogBuilder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(calenderTaskDetailWrapper, 1);
                            }
                        });
                        noShowDialogBuilder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(calenderTaskDetailWrapper, 0);
                            }
                        });

                        noShowDialogBuilder.setNeutralButton("Close without no-showing", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        noShowDialogBuilder.setMessage("Are you sure you want to mark this appointment as a no show?");
                        noShowDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(calenderTaskDetailWrapper, 1);
                            }
                        });
                        noShowDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }

                    noShowDialogBuilder.create().show();
                    break;
            }
        }

        /**
         * Same layout as the no-show dialog, but with the late-cancel percentage. The recurring
         * choice made earlier is passed through unchanged to cancelTask.
         */
        private void cancelAppointment(final RecyclerModelWrapper<CalenderTaskDetail> calenderTaskDetailWrapper, final int recurringCancel) {
            AlertDialog.Builder cancelDialogBuilder = new AlertDialog.Builder(mActivity);

            if (mActivity.getMerchantProfile().getLateCancelPenaltyPercentage() > 0) {
                cancelDialogBuilder.setMessage("Would you like to charge the cancellation fee for this appointment in the amount of " + mActivity.getMerchantProfile().getLateCancelPenaltyPercentage().toString() + "% of the total fee?");
                cancelDialogBuilder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetailWrapper, 1, recurringCancel);
                    }
                });
                cancelDialogBuilder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetailWrapper, 0, recurringCancel);
                    }
                });

                cancelDialogBuilder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            } else {
                cancelDialogBuilder.setMessage("Are you sure you want to mark this appointment as canceled?");
                cancelDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetailWrapper, 1, recurringCancel);
                    }
                });
                cancelDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            cancelDialogBuilder.create().show();
        }
    }

    private class UpdateTaskStatusApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A null networkResponse means no HTTP reply arrived, so the connection message is
            // shown. Otherwise the HTTP status code is shown.
            mActivity.dismissProgressDialog();
            ErrorDialogFragment.newInstance("Error!", (error.networkResponse != null) ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            // Guards against the activity reference having been cleared before the reply arrives.
            if (mActivity == null) return;
            mActivity.dismissProgressDialog();
            try {
                // Only the exact value "successful" counts as success, and any other value goes to
                // the error path.
                if (response.getString("status").equals("successful")) {

                    updateLastClickedItem();

                    // Completion and no-show show the server's status_message, while a cancel
                    // shows fixed text. tempStatus still holds the sent value because
                    // updateLastClickedItem does not clear it.
                    switch (tempStatus) {
                        case "completed":
                        case "no_show":
                            ErrorDialogFragment.newInstance("Success", response.getString("status_message"), false).show(mActivity.getSupportFragmentManager(), "success");
                            break;

                        case "cancelled":
                            ErrorDialogFragment.newInstance("Success", "Appointment has been cancelled successfully.", false).show(mActivity.getSupportFragmentManager(), "success");
                            break;
                    }

                } else {
                    // Reads the body again as the error model. Each error detail is added with a
                    // trailing newline, e.g. details A and B give "A\nB\n". With no details, the
                    // status message is used.
                    com.braretro.merchant.network.response_models.Error updateResponse = new Gson().fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    updateResponse.getStatusCode().equals("2060");
                    String message = "";
                    if (updateResponse.getErrorDetails() != null) {
                        for (String str : updateResponse.getErrorDetails()) {
                            message = message.concat(str).concat("\n");
                        }
                    } else {
                        message = updateResponse.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance("Error!", message, false).show(mActivity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
