/*
 * Lists a client's bookings in a RecyclerView. Each row is a swipe layout that hides Complete,
 * Cancel and No Show buttons. onBindViewHolder formats each task and enables the swipe only for
 * upcoming or rescheduled tasks; for those it also stores the task on the buttons. A button click
 * in the holder opens confirmation dialogs and then calls completeTask, cancelTask or
 * markNoShowTask. These save the row position and the target status in shared fields and send the
 * update through BrareTroApi. On a "successful" reply, UpdateTaskStatusApiListener writes that
 * status into the list and redraws the row. Swipe offsets are saved per position when a row
 * detaches and restored when it is bound.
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
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ClientDetailHistoryAdapter extends RecyclerView.Adapter<ClientDetailHistoryAdapter.ViewHolder> {


    /**
     * Used to build the dialogs, read the merchant's penalty percentages, dismiss the progress
     * dialog and show result fragments.
     */
    BaseActivity mActivity;
    /**
     * The constructor replaces this initial list with the caller's list by reference. Status
     * changes written by updateLastClickedItem are therefore visible to the caller.
     */
    ArrayList<CalenderTaskDetail> mTaskList = new ArrayList<>();
    /**
     * Changes only the label of pending rows: "Pending Action" in yellow when true, "Upcoming" in
     * white when false.
     */
    boolean forHistory;


    public ClientDetailHistoryAdapter(BaseActivity activity, ArrayList<CalenderTaskDetail> taskList, boolean forHistory) {
        mActivity = activity;
        mTaskList = taskList;
        this.forHistory = forHistory;
        // One slot per task, indexed by adapter position. Every slot starts at 0, so with three
        // tasks all three rows open closed until an offset is saved.
        itemsOffset = new int[taskList.size()];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_client_details_history_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String startTime = StringUtils.convert24To12Hours(mTaskList.get(position).getBookingStartTime());
        String endTime = StringUtils.convert24To12Hours(mTaskList.get(position).getBookingEndTime());
        String date = StringUtils.convertDatetoStrinDateforDetail(mTaskList.get(position).getBookingDate());

        // Holders are reused across positions, so the offset saved for this position must be
        // restored. Otherwise a reused holder would show the previous row's swipe state.
        holder.swipeLayout.setOffset(itemsOffset[position]);


        holder.mTxtStyleName.setText("For " + mTaskList.get(position).getRelatedService().getTitle());
        holder.mTxtCharges.setText("$ " + mTaskList.get(position).getTaskCost().toString());
        holder.mTxtStartTime.setText(startTime);
        holder.mTxtEndTime.setText(endTime);
        holder.mTxtDate.setText(date);
        holder.mTxtTrasactionId.setText(mTaskList.get(position).getId().toString());

        // A null booking type throws here. Any value other than the two matched ones leaves
        // whatever text this reused holder last showed.
        if (mTaskList.get(position).getBookingType().equalsIgnoreCase("walkin")) {
            holder.mTxtBookingType.setText("Walkin");
        } else if (mTaskList.get(position).getBookingType().equalsIgnoreCase("appointment")) {
            holder.mTxtBookingType.setText("App Booking");
        }

        String paytability = mTaskList.get(position).getTaskPaymentType();
        int status = -1;
        // Maps the payment code to a display group: "1" is Card, "2" and "4" are Cash, "5" is
        // InApp. Any other code leaves status at -1 and clears the text. A null code throws
        // NullPointerException in the string switch.
        switch (paytability) {
            case "1":
                status = 0;
                break;
            case "2":
                status = 1;
                break;
            case "4":
                status = 2;
                break;
            case "5":
                status = 3;
                break;
        }
        // Codes "2" and "4" map to statuses 1 and 2, and both display as "Cash".
        switch (status) {
            case 0:
                holder.mTxtPaytmentType.setText("Card");
                break;
            case 1:
            case 2:
                holder.mTxtPaytmentType.setText("Cash");
                break;
            case 3:
                holder.mTxtPaytmentType.setText("InApp");
                break;
            default:
                holder.mTxtPaytmentType.setText("");
                break;
        }

        // A null status throws in the string switch. An unknown string leaves status at -1, and no
        // case below matches -1, so the swipe flag, status text and arrow keep this holder's
        // previous values.
        String taskStatus = mTaskList.get(position).getTaskStatus();
        status = -1;
        switch (taskStatus) {
            case "completed":
                status = 3; // completed
                break;
            case "cancelled":
                status = 2; // cancelled
                break;
            case "resheduled":
                status = 1; // resheduled
                break;
            case "upcoming":
                status = 0; // upcoming
                break;
            case "no_show":
                status = 4; // no_show
                break;

        }

        // Only upcoming and rescheduled rows enable the right swipe and refresh the button tags
        // that viewClicked reads back. The closed states turn the swipe off and leave the tags
        // unchanged.
        switch (status) {
            case 0:  // upcoming
            case 1:  // resheduled
                holder.swipeLayout.setRightSwipeEnabled(true);
                holder.setBtnObjectTag(mTaskList.get(position));
                if (forHistory) {
                    holder.mTxtStaus.setText("Pending Action");
                    holder.mTxtStaus.setTextColor(0xFFCCA02F);
                    holder.imgBookingRightArrow.setVisibility(View.VISIBLE);
                    holder.imgBookingRightArrow.setImageResource(R.drawable.ic_right_arrow_yellow);
                } else {
                    holder.mTxtStaus.setText("Upcoming");
                    holder.mTxtStaus.setTextColor(Color.WHITE);
                    holder.imgBookingRightArrow.setVisibility(View.VISIBLE);
                    holder.imgBookingRightArrow.setImageResource(R.drawable.ic_right_arrow_white);
                }
                break;
            case 2: //Cancelled
                holder.swipeLayout.setRightSwipeEnabled(false);
                holder.mTxtStaus.setTextColor(Color.WHITE);
                holder.mTxtStaus.setText("Cancelled");
                holder.imgBookingRightArrow.setVisibility(View.GONE);
                break;
            case 3: // completed
                holder.swipeLayout.setRightSwipeEnabled(false);
                holder.mTxtStaus.setTextColor(Color.WHITE);
                holder.mTxtStaus.setText("Completed");
                holder.imgBookingRightArrow.setVisibility(View.GONE);
                break;
            case 4: // no show
                holder.swipeLayout.setRightSwipeEnabled(false);
                holder.mTxtStaus.setTextColor(Color.WHITE);
                holder.mTxtStaus.setText("No Show");
                holder.imgBookingRightArrow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Filled by onViewDetachedFromWindow and read by onBindViewHolder. Its length is fixed when
     * the adapter is constructed.
     */
    private int itemsOffset[];

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // An unbound holder reports NO_POSITION (-1). Skipping it avoids writing to index -1.
        if (holder != null) {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemsOffset[holder.getAdapterPosition()] = holder.swipeLayout.getOffset();
            }
        }

    }

    @Override
    public int getItemCount() {
        return mTaskList.size();
    }


    /**
     * An inner class, so its handlers can reach mActivity and the adapter's completeTask,
     * cancelTask and markNoShowTask.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layoutSwipe)
        SwipeLayout swipeLayout;
        public TextView mTxtStyleName;
        public TextView mTxtDate;
        public TextView mTxtCharges;
        public TextView mTxtStartTime, mTxtEndTime;
        public TextView mTxtTrasactionId;
        public TextView mTxtPaytmentType;
        public TextView mTxtBookingType;
        public TextView mTxtStaus;

        @BindView(R.id.btnActionComplete)
        View btnActionComplete;
        @BindView(R.id.btnActionCancel)
        View btnActionCancel;
        @BindView(R.id.btnActionNoShow)
        View btnActionNoShow;
        @BindView(R.id.imgBookingRightArrow)
        ImageView imgBookingRightArrow;


        /**
         * The text views are found directly. ButterKnife.bind fills the annotated fields through
         * the generated binding, which also attaches the button click listeners.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTxtStyleName = (TextView) itemView.findViewById(R.id.txtStyleName);
            mTxtDate = (TextView) itemView.findViewById(R.id.txtdateClientHistory);
            mTxtCharges = (TextView) itemView.findViewById(R.id.txtCharges);
            mTxtStartTime = (TextView) itemView.findViewById(R.id.txtStratTime);
            mTxtEndTime = (TextView) itemView.findViewById(R.id.txtEndTime);
            mTxtTrasactionId = (TextView) itemView.findViewById(R.id.txtTransactionId);
            mTxtPaytmentType = (TextView) itemView.findViewById(R.id.txtPaymentType);
            mTxtBookingType = (TextView) itemView.findViewById(R.id.txtBookinType);
            mTxtStaus = (TextView) itemView.findViewById(R.id.txtStatus);
            ButterKnife.bind(this, itemView);
        }


        /**
         * All three buttons carry the same task, so viewClicked gets that task back from whichever
         * button was pressed.
         */
        public void setBtnObjectTag(Object object) {
            btnActionComplete.setTag(object);
            btnActionCancel.setTag(object);
            btnActionNoShow.setTag(object);
        }


        /**
         * When the late-cancel percentage is above 0, there are three choices: charge (chargeFee
         * 1), don't charge (0), or close. Otherwise "Yes" sends chargeFee 1 and "No" only
         * dismisses. recurringCancel is passed through unchanged. For example, a percentage of 25
         * produces a message quoting "25% of the total fee".
         */
        private void cancelAppointment(final CalenderTaskDetail calenderTaskDetail, final int recurringCancel) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
            if (mActivity.getMerchantProfile().getLateCancelPenaltyPercentage() > 0) {
                alertDialog.setMessage("Would you like to charge the cancellation fee for this appointment in the amount of " + mActivity.getMerchantProfile().getLateCancelPenaltyPercentage().toString() + "% of the total fee?");
                alertDialog.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetail, 1, recurringCancel);
                    }
                });
                alertDialog.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetail, 0, recurringCancel);
                    }
                });
                alertDialog.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                alertDialog.setMessage("Are you sure you want to mark this appointment as canceled?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetail, 1, recurringCancel);
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            alertDialog.create().show();
        }


        /**
         * The task is read from the tag set in setBtnObjectTag. Every branch first animates the
         * row closed so the buttons hide again.
         */
        @OnClick({R.id.btnActionComplete, R.id.btnActionCancel, R.id.btnActionNoShow})
        public void viewClicked(final View view) {
            final CalenderTaskDetail calenderTaskDetail = (CalenderTaskDetail) view.getTag();
            switch (view.getId()) {
                case R.id.btnActionComplete:
                    swipeLayout.animateReset();
                    // Completion sends the request at once, with chargeFee 1 and no confirmation
                    // dialog.
                    completeTask((CalenderTaskDetail) view.getTag(), 1);
                    break;
                case R.id.btnActionCancel:
                    swipeLayout.animateReset();
                    // A task with no recurring id goes straight to the fee dialog with
                    // recurringCancel 0. A recurring task first asks whether to cancel the whole
                    // series (1) or only this one (0), so two dialogs are shown in turn.
                    if (calenderTaskDetail.getRecurringId() == null) {
                        cancelAppointment(calenderTaskDetail, 0);
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                        alertDialog.setMessage("Would you like to cancel appointment in recurring manner or just like to cancel this appointment?");
                        alertDialog.setPositiveButton("Yes, cancel all recurring", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(calenderTaskDetail, 1);
                            }
                        });
                        alertDialog.setNegativeButton("No, cancel only this", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(calenderTaskDetail, 0);
                            }
                        });
                        alertDialog.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                    break;
                case R.id.btnActionNoShow:
                    swipeLayout.animateReset();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                    // Works like cancelAppointment, but uses the no-show percentage and never
                    // offers a recurring choice.
                    if (mActivity.getMerchantProfile().getNoShowPenaltyPercentage() > 0) {
                        alertDialog.setMessage("Would you like to charge the no-show fee for this appointment in the amount of " + mActivity.getMerchantProfile().getNoShowPenaltyPercentage().toString() + "% of the total fee?");
                        alertDialog.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(calenderTaskDetail, 1);
                            }
                        });
                        alertDialog.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(calenderTaskDetail, 0);
                            }
                        });
                        alertDialog.setNeutralButton("Close without no-showing", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        alertDialog.setMessage("Are you sure you want to mark this appointment as a no show?");
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(calenderTaskDetail, 1);
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    alertDialog.create().show();
                    break;
            }
        }
    }

    ////////////////////// Code related for complete, cancel or no show //////////////////////

    private int mPositionClicked = -1;
    /**
     * This and mPositionClicked hold only the most recent request. A second request sent before
     * the first reply overwrites both, and the single listener applies whichever values are
     * current when a reply arrives.
     */
    private String tempStatus = "";
    private UpdateTaskStatusApiListener updateTaskStatusApiListener = new UpdateTaskStatusApiListener();

    /**
     * indexOf uses CalenderTaskDetail's equality. If no element matches, the position is -1, and
     * updateLastClickedItem later changes nothing. The shared fields are set before the call, so a
     * thrown exception is only printed and the fields stay set.
     */
    private void completeTask(CalenderTaskDetail calenderTaskDetail, int chargeFee) {
        try {
            mPositionClicked = mTaskList.indexOf(calenderTaskDetail);
            tempStatus = "completed";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, calenderTaskDetail, "completed", chargeFee, 0,    // recurring cancel always 0
                    updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores "cancelled" and forwards both the fee choice and the recurring choice from the
     * dialogs.
     */
    private void cancelTask(CalenderTaskDetail calenderTaskDetail, int chargeFee, int recurringCancel) {
        try {
            mPositionClicked = mTaskList.indexOf(calenderTaskDetail);
            tempStatus = "cancelled";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, calenderTaskDetail, "cancelled", chargeFee, recurringCancel,
                    updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores "no_show". The fee choice comes from the no-show dialog.
     */
    private void markNoShowTask(CalenderTaskDetail calenderTaskDetail, int chargeFee) {
        try {
            mPositionClicked = mTaskList.indexOf(calenderTaskDetail);
            tempStatus = "no_show";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, calenderTaskDetail, "no_show", chargeFee, 0,   // recurring cancel always 0
                    updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writing tempStatus into the task makes the next bind map it. For example, "cancelled"
     * becomes status 2, which turns the swipe off and shows "Cancelled". Resetting to -1 stops a
     * repeated reply from applying the change twice.
     */
    private void updateLastClickedItem() {
        if (mPositionClicked >= 0) {
            mTaskList.get(mPositionClicked).setTaskStatus(tempStatus);
            notifyItemChanged(mPositionClicked);
            mPositionClicked = -1;
        }
    }

    /**
     * One instance serves as both the success and the error callback for every status request.
     */
    @SuppressWarnings("all")
    private class UpdateTaskStatusApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        /**
         * A non-null networkResponse means the server answered with an HTTP code, shown as, for
         * example, "Status Code : 500". Null means no answer came back, so a connection message is
         * shown instead. The list is not changed on error.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            mActivity.dismissProgressDialog();
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if (mActivity == null) return;
            mActivity.dismissProgressDialog();
            try {
                // If "status" is missing, getString throws JSONException. It is only printed, so
                // no dialog appears, although the progress dialog has already been dismissed.
                if (response.getString("status").equals("successful")) {
                    updateLastClickedItem();
                    // tempStatus still holds the sent status, because updateLastClickedItem does
                    // not clear it. Complete and no-show show the server's status_message; cancel
                    // shows fixed text.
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
                    // The whole reply is parsed as an Error. Its details are joined with a newline
                    // after each one, so ["a","b"] becomes "a\nb\n". With no details, the status
                    // message is shown instead.
                    String message = "";
                    Gson gson = new Gson();
                    com.braretro.merchant.network.response_models.Error e = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    e.getStatusCode().equals("2060");
                    if (e.getErrorDetails() != null) {
                        for (String s : e.getErrorDetails()) {
                            message = message.concat(s).concat("\n");
                        }
                    } else {
                        message = e.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance("Error!", message, false).show(mActivity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The new value takes effect only as rows are bound again, because this method does not notify
     * the adapter.
     */
    public void setForHistory(boolean forHistory) {
        this.forHistory = forHistory;
    }
}
