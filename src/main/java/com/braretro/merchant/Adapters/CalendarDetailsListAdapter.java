/*
 * Shows a day's calendar entries in a RecyclerView, using an appointment layout or a break layout
 * chosen by each entry's isTask flag. Appointment rows reveal swipe actions that lead through
 * confirmation dialogs to BrareTroApi status updates. The adapter stores the row index and target
 * status in shared fields, and UpdateTaskStatusApiListener writes that status into the list and
 * redraws the row once the server reports success. Break rows can be edited in EditBreakActivity
 * or deleted, and DeleteBreakApiListener removes the row on success. Each row's swipe offset lives
 * in an array parallel to the list, saved when a view detaches and restored when it binds, and
 * past entries are judged against midnight of the day the adapter was built.
 */
package com.braretro.merchant.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.EditAppointmentActivity;
import com.braretro.merchant.activities.EditBreakActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.fragments.HomeCalendarFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.RelatedClient;
import com.braretro.merchant.models.RelatedNaClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class CalendarDetailsListAdapter extends RecyclerView.Adapter<CalendarDetailsListAdapter.ViewHolder> {

    /**
     * Its time fields are cleared in the constructor; it is used only to derive dateToday.
     */
    Calendar calendar = Calendar.getInstance();
    private List<CalenderTaskDetail> calendartaskdetailslist;
    /**
     * Index of the appointment whose status update is in flight, or -1 when there is none; it is
     * paired with tempStatus and consumed by updateLastClickedItem.
     */
    private Integer mPositionClicked = -1;
    private DashboardActivity activity;
    private UpdateTaskStatusApiListener updateTaskStatusApiListener;
    /**
     * Status string sent with the pending update; it is written into the row only after the server
     * reports success.
     */
    private String tempStatus = "";
    private LoadingDialogFragment mLoadingFragment;
    private HomeCalendarFragment mHomeFragment;
    /**
     * Replaced in the constructor by midnight of the current day, so comparisons against it treat
     * any time today as not yet past.
     */
    private Date dateToday=new Date();
    /**
     * Request codes passed to startActivityForResult; their results arrive in the activity's
     * onActivityResult, not in this adapter.
     */
    public static final int EDIT_APPOINTMENT_REQUEST = 243;
    public static final int EDIT_BREAK_REQUEST = 235;
    /**
     * Row index captured when a break deletion is confirmed; the delete listener removes this
     * index on success.
     */
    private int deletePosition=-1;
    private DeleteBreakApiListener mDeleteListener = new DeleteBreakApiListener();

    public static final int VIEW_TYPE_TASK = 0;
    public static final int VIEW_TYPE_BREAK = 1;
    /**
     * Horizontal swipe offset per row, parallel to the list and sized once from its length at
     * construction. It is saved on detach and restored on bind so that recycled views keep their
     * swipe state.
     */
    private int[] itemsOffset;

    /**
     * The offsets array takes the list size at this moment, so rows added to the list later have
     * no slot in itemsOffset.
     */
    public CalendarDetailsListAdapter(DashboardActivity activity, HomeCalendarFragment mHomeFragment, List<CalenderTaskDetail> itemList) {
        this.calendartaskdetailslist = itemList;
        this.activity = activity;
        mLoadingFragment = new LoadingDialogFragment();
        this.mHomeFragment = mHomeFragment;
        itemsOffset = new int[itemList.size()];
        updateTaskStatusApiListener = new UpdateTaskStatusApiListener();
        // Clearing hour, minute, second and millisecond gives the start of today in the device's
        // default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dateToday=calendar.getTime();
    }

    @Override
    public int getItemViewType(int position) {
        // toString() lets the flag be compared as text whatever its boxed type; any value other
        // than "1" counts as a break.
        if(calendartaskdetailslist.get(position).getIsTask().toString().equalsIgnoreCase("1")){
            return VIEW_TYPE_TASK;
        }else{
            return VIEW_TYPE_BREAK;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the two constants, so this adapter never reaches the
        // default branch.
        switch (viewType) {
            case VIEW_TYPE_TASK: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_booking_list_item, parent, false);
                return new ViewHolder(view);
            }
            case VIEW_TYPE_BREAK: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_taking_break_list_item, parent, false);
                return new ViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CalenderTaskDetail calendarTaskDetails = calendartaskdetailslist.get(position);

        if (holder.getItemViewType() == VIEW_TYPE_TASK) {
            // Restores the offset saved by onViewDetachedFromWindow; a position that has never
            // detached reads 0 from the fresh array.
            holder.swipeLayout.setOffset(itemsOffset[position]);
            // Only the literal statuses "upcoming" and "resheduled" enable swiping in either
            // direction; rows in any other status stay locked.
            holder.swipeLayout.setLeftSwipeEnabled(calendarTaskDetails.getTaskStatus().equals("upcoming") || calendarTaskDetails.getTaskStatus().equals("resheduled"));
            holder.swipeLayout.setRightSwipeEnabled(calendarTaskDetails.getTaskStatus().equals("upcoming") || calendarTaskDetails.getTaskStatus().equals("resheduled"));
            // Tags the action buttons with this row's model so that AppointmentActionBtnListener
            // can read it back through getTag.
            holder.setBtnObjectTag(calendarTaskDetails);
            RelatedClient clientDetails = calendarTaskDetails.getRelatedClient();
            // A RelatedClient takes precedence over a RelatedNaClient. With neither, the name is
            // cleared so that a recycled view does not keep a stale name.
            if (clientDetails != null) {
                String sClientName = calendarTaskDetails.getRelatedClient().getUserDetails().getFname() + " " + calendarTaskDetails.getRelatedClient().getUserDetails().getLname();
                holder.mTxtClientName.setText(sClientName);
                // A null or empty picture name falls back to the placeholder instead of requesting
                // the base image path alone.
                if (clientDetails.getProfilePicture() != null && !clientDetails.getProfilePicture().equals("")) {
                    Picasso.with(activity).load(AppConstants.Base_Image_Path_Client + clientDetails.getProfilePicture()).fit().centerCrop().into(holder.mImgProfileImage);
                } else {
                    Picasso.with(activity).load(R.drawable.ic_placeholder).fit().centerCrop().into(holder.mImgProfileImage);
                }
            } else {
                RelatedNaClient naClient = calendarTaskDetails.getRelatedNaClient();
                if(naClient!=null) {
                    String sClientName = naClient.getFname() + " " + naClient.getLname();
                    holder.mTxtClientName.setText(sClientName);

                    Picasso.with(activity).load(R.drawable.ic_placeholder).fit().centerCrop().into(holder.mImgProfileImage);
                } else {
                    holder.mTxtClientName.setText("");
                    Picasso.with(activity).load(R.drawable.ic_placeholder).fit().centerCrop().into(holder.mImgProfileImage);
                }
            }
            String service = calendarTaskDetails.getRelatedService().getTitle();
            holder.mTxtServiceName.setText("for " + service);

            // The stylist name and its label show only when the selected dashboard entry is not
            // itself a stylist. INVISIBLE rather than GONE keeps the row's layout unchanged.
            if (!activity.getSelectedDashStylist().isStylist()) {
                holder.txtStylistName.setText(calendarTaskDetails.getRelatedStylist().getFname() + " " + calendarTaskDetails.getRelatedStylist().getLname());
                holder.txtStylistName.setVisibility(View.VISIBLE);
                holder.txtWithLabel.setVisibility(View.VISIBLE);
            }
            else {
                holder.txtStylistName.setVisibility(View.INVISIBLE);
                holder.txtWithLabel.setVisibility(View.INVISIBLE);
            }

            // Payment codes are mapped in two steps: "1" becomes Card, "2" and "4" both become
            // Cash, and "5" becomes InApp. Any other code leaves type at -1 and clears the label.
            int type = -1;
            switch (calendarTaskDetails.getTaskPaymentType()) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "4":
                    type = 2;
                    break;
                case "5":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    holder.mTxtPaymentType.setText("Card");
                    break;
                case 1:
                case 2:
                    holder.mTxtPaymentType.setText("Cash");
                    break;
                case 3:
                    holder.mTxtPaymentType.setText("InApp");
                    break;
                default:
                    holder.mTxtPaymentType.setText("");
                    break;
            }

            // Status uses the same two-step mapping; an unknown status leaves type at -1, matches
            // no case below and changes neither the status text nor the arrow.
            type = -1;
            switch (calendarTaskDetails.getTaskStatus()) {
                case "upcoming":
                    type = 0;
                    break;
                case "resheduled":
                    type = 1;
                    break;
                case "cancelled":
                    type = 2;
                    break;
                case "completed":
                    type = 3;
                    break;
                case "no_show":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                case 1:
                    // The booking date is parsed at midnight, so a booking dated today is not
                    // before dateToday and reads Upcoming. An earlier date reads Pending and hides
                    // the edit button.
                    Date bookingStartTimeDate = StringUtils.convertStringToDate(calendarTaskDetails.getBookingDate(), "yyyy-MM-dd");
                    if(bookingStartTimeDate.before(dateToday)) {
                        holder.txtAppointmentStatus.setText("Pending");
                        holder.mBtnEdit.setVisibility(View.GONE);
                    }else {
                        holder.mBtnEdit.setVisibility(View.VISIBLE);
                        holder.txtAppointmentStatus.setText("Upcoming");
                    }

                    holder.imgBookingStatusRightArrow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.txtAppointmentStatus.setText("Cancelled");
                    holder.imgBookingStatusRightArrow.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.txtAppointmentStatus.setText("Completed");
                    holder.imgBookingStatusRightArrow.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.txtAppointmentStatus.setText("No Show");
                    holder.imgBookingStatusRightArrow.setVisibility(View.GONE);
                    break;
            }
            //Start Time

            String startTime24To12String = StringUtils.convert24To12Hours(calendarTaskDetails.getBookingStartTime());
            // The converted string is expected to hold the clock time and the AM/PM marker
            // separated by a space; if it has no space, reading index 1 throws
            // ArrayIndexOutOfBoundsException.
            String[] startTime = startTime24To12String.split(" ");
            String startTimeValue = startTime[0];
            String startTimeAMPMValue = startTime[1];
            holder.mTxtAppointmentStartTime.setText(startTimeValue);
            holder.mTxtAppointmentStartTimeAMPM.setText(startTimeAMPMValue);


            //End Time
            String endTime24To12String = StringUtils.convert24To12Hours(calendarTaskDetails.getBookingEndTime());
            // The end time is split the same way, with the same two-token requirement.
            String[] endTime = endTime24To12String.split(" ");
            String endTimeValue = endTime[0];
            String endTimeAMPMValue = endTime[1];
            holder.mTxtAppointmentEndTime.setText(endTimeValue);
            holder.mTxtAppointmentEndTimeAMPM.setText(endTimeAMPMValue);
        } else {
            // Break rows get their click listeners on every bind, so each listener captures the
            // model for the position currently bound.
            holder.mBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeLayout.animateReset();
                    Intent intentEditBreak = new Intent(activity, EditBreakActivity.class);
                    intentEditBreak.putExtra("calendar_break_details", calendarTaskDetails);
                    // The break model travels as the "calendar_break_details" extra, and its
                    // result returns to the activity under EDIT_BREAK_REQUEST.
                    activity.startActivityForResult(intentEditBreak, EDIT_BREAK_REQUEST);
                }
            });

            holder.imgBreakArrow.setVisibility(View.VISIBLE);
            //show delete option
            holder.mBtnDeleteBreak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeLayout.animateReset();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Are you sure you want to delete this break?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button

                            CalenderTaskDetail taskDetails = calendartaskdetailslist.get(holder.getAdapterPosition());
                            // The position is read when the user confirms, while the id sent to
                            // the server comes from the model captured at bind. The isAdded check
                            // prevents showing the same loading fragment twice.
                            deletePosition=holder.getAdapterPosition();
                            if (!mLoadingFragment.isAdded())
                                mLoadingFragment.show(activity.getSupportFragmentManager(), "loading");
                            BrareTroApi.getInstance().deleteBreak(activity, calendarTaskDetails.getId(), mDeleteListener, mDeleteListener);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // A multi-day break shows a date range; a single-day break shows either a time span
            // or, when it has no times, just the date.
            if (calendarTaskDetails.getForMultipleDays().toString().equalsIgnoreCase("1")) {
                // The start date at midnight is compared with midnight today, so a range starting
                // today stays editable and swipeable.
                Date breakDate=StringUtils.getDateForDateTime(calendarTaskDetails.getFromDate(),"yyyy-MM-dd","00:00:00","HH:mm:ss");
                if(breakDate.compareTo(dateToday) < 0){
                    holder.mBtnEdit.setVisibility(View.GONE);
                }else{
                    holder.mBtnEdit.setVisibility(View.VISIBLE);
                    holder.swipeLayout.setRightSwipeEnabled(true);
                }
                holder.mTxtBreakReason.setText(calendarTaskDetails.getBreakReason());
                holder.mBreakTimeLayout.setVisibility(View.INVISIBLE);
                holder.mBreakDateLayout.setVisibility(View.VISIBLE);

                String dateRange = StringUtils.convertDatetoString(calendarTaskDetails.getFromDate());
                holder.mTxtBreakDate.setText(dateRange);

                // A one-day range includes the year after a comma; a real range uses day and month
                // only, so no year is shown.
                String dateFormat = calendarTaskDetails.getFromDate().equals(calendarTaskDetails.getToDate()) ? "dd MMM, yyyy" : "dd MMM";
                String on = StringUtils.convertStringDateFormat(calendarTaskDetails.getFromDate(), "yyyy-MM-dd", dateFormat);
                // Splitting on spaces gives three tokens for the one-day pattern (day, month with
                // a trailing comma, year) and two for the range pattern. parseInt drops a leading
                // zero, so 05 becomes 5 before getDateSuffix adds its suffix.
                String[] onArray = on.split(" ");
                //dateSuffix
                onArray[0] = onArray[0] + StringUtils.getDateSuffix(Integer.parseInt(onArray[0]));
                // Joins the tokens again; only the one-day pattern has a third token to append.
                String values = onArray[0] + " " + onArray[1] + (onArray.length < 3 ? "" : " " + onArray[2]);
                if (onArray.length < 3)
                    values = onArray[0] + " " + onArray[1];
                holder.mTxtBreakDate.setText(String.format("On %s", values));

                // For a real range the end date follows a dash and is formatted as day and month
                // with its own suffix.
                if (!calendarTaskDetails.getFromDate().equals(calendarTaskDetails.getToDate())) {
                    holder.mTxtBreakDate.append(" - ");
                    onArray = StringUtils.convertStringDateFormat(calendarTaskDetails.getToDate(), "yyyy-MM-dd", "dd MMM").split(" ");
                    onArray[0] = onArray[0] + StringUtils.getDateSuffix(Integer.parseInt(onArray[0]));
                    values = onArray[0] + " " + onArray[1];
                    holder.mTxtBreakDate.append(values);
                }
            } else {
                holder.mBreakDateLayout.setVisibility(View.INVISIBLE);
                holder.mBreakTimeLayout.setVisibility(View.VISIBLE);
                holder.mTxtBreakReason.setText(calendarTaskDetails.getBreakReason());

                // With no start and no end time the break lasts all day: the date layout replaces
                // the time layout, the arrow is hidden and right swipe is turned off.
                if (calendarTaskDetails.getStartTime() == null && calendarTaskDetails.getEndTime() == null) {
                    holder.mBreakDateLayout.setVisibility(View.VISIBLE);
                    holder.mBreakTimeLayout.setVisibility(View.INVISIBLE);
                    holder.imgBreakArrow.setVisibility(View.INVISIBLE);

                    holder.swipeLayout.setRightSwipeEnabled(false);

                    String on = StringUtils.convertStringDateFormat(calendarTaskDetails.getFromDate(), "yyyy-MM-dd", "dd MMM yyyy");
                    String[] onArray = on.split(" ");
                    //dateSuffix
                    onArray[0] = onArray[0] + StringUtils.getDateSuffix(Integer.parseInt(onArray[0]));
                    // Joins the day with its suffix, the month and the year as "%s %s, %s", the
                    // same shape as the one-day multi-day text.
                    String values = String.format("%s %s, %s", onArray[0], onArray[1], onArray[2]);
                    holder.mTxtBreakDate.setText(String.format("On %s", values));
                } else {
                    // The date is combined with the start time, but the comparison is still
                    // against midnight today, so only breaks on earlier days count as past.
                    Date breakDate=StringUtils.getDateForDateTime(calendarTaskDetails.getFromDate(),"yyyy-MM-dd",calendarTaskDetails.getStartTime(),"HH:mm:ss");
                    if(breakDate.compareTo(dateToday) < 0){
                        // A past break stays editable only when its recurring flag is nonzero.
                        if(calendarTaskDetails.getIsRecurring()!=0)
                            holder.mBtnEdit.setVisibility(View.VISIBLE);
                        else
                            holder.mBtnEdit.setVisibility(View.GONE);
                    }else{
                        holder.mBtnEdit.setVisibility(View.VISIBLE);
                        holder.swipeLayout.setRightSwipeEnabled(true);
                    }
                    String startTime24To12Hours = StringUtils.convert24To12Hours(calendarTaskDetails.getStartTime());
                    String endTime24To12Hours = StringUtils.convert24To12Hours(calendarTaskDetails.getEndTime());

                    // Uses the same space split as the appointment times: token 0 is the clock
                    // time, and token 1 is the AM/PM marker that goes into the AMPM view.
                    String[] startTimeArray = startTime24To12Hours.split(" ");
                    String sTimeHour = startTimeArray[0];
                    String sTimeMins = startTimeArray[1];
                    holder.mTxtBreakStartTime.setText(sTimeHour);
                    holder.mTxtBreakStartTimeAMPM.setText(sTimeMins);

                    String[] endTimeArray = endTime24To12Hours.split(" ");
                    String eTimeHour = endTimeArray[0];
                    String eTimeMins = endTimeArray[1];
                    holder.mTxtBreakEndTime.setText(eTimeHour);
                    holder.mTxtBreakEndTimeAMPM.setText(eTimeMins);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return calendartaskdetailslist.size();
    }

    @Override
    public void onViewDetachedFromWindow (ViewHolder holder) {
        // getAdapterPosition returns -1 (NO_POSITION) once the holder is no longer tied to a
        // position, and in that case no offset is saved.
        if(holder!=null && holder.getAdapterPosition()!=-1)
            itemsOffset[holder.getAdapterPosition()] = holder.swipeLayout.getOffset();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Records the row index and opens the edit screen with the model as the "task" extra; the
     * result returns to the activity under EDIT_APPOINTMENT_REQUEST.
     */
    private void editTask(CalenderTaskDetail taskDetail) {
        mPositionClicked = calendartaskdetailslist.indexOf(taskDetail);
        Intent editTaskActivityIntent = new Intent(activity, EditAppointmentActivity.class);
        editTaskActivityIntent.putExtra("task", taskDetail);
        activity.startActivityForResult(editTaskActivityIntent, EDIT_APPOINTMENT_REQUEST);
    }

    /**
     * The shared listener reads mPositionClicked and tempStatus when the server replies, so both
     * are set before the call. Completion always sends 0 for the recurring argument.
     */
    private void completeTask(CalenderTaskDetail taskDetail, int isCharge) {
        try {
            mPositionClicked = calendartaskdetailslist.indexOf(taskDetail);
            tempStatus = "completed";
            BrareTroApi.getInstance().updateTaskStatus(activity, taskDetail, "completed", isCharge, 0,updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isRecurring is 1 when the user chose to cancel all recurring appointments and 0 otherwise;
     * isCharge comes from the fee dialog.
     */
    private void cancelTask(CalenderTaskDetail taskDetail, int isCharge, int isRecurring) {
        try {
            mPositionClicked = calendartaskdetailslist.indexOf(taskDetail);
            tempStatus = "cancelled";
            BrareTroApi.getInstance().updateTaskStatus(activity, taskDetail, tempStatus, isCharge, isRecurring, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * charge is 1 or 0 from the penalty dialog; the recurring argument is always 0 for no-shows.
     */
    private void markNoShowTask(CalenderTaskDetail taskDetail, int charge) {
        try {
            mPositionClicked = calendartaskdetailslist.indexOf(taskDetail);
            tempStatus = "no_show";
            BrareTroApi.getInstance().updateTaskStatus(activity, taskDetail, tempStatus, charge, 0,updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * indexOf returns -1 for a model that is not in the list, which skips the update. For example,
     * with mPositionClicked 3 and tempStatus "cancelled", row 3 is rewritten and redrawn, and the
     * next bind locks its swipe. Resetting to -1 stops a repeated response from rewriting the row.
     */
    private void updateLastClickedItem() {
        if (mPositionClicked >= 0) {
            calendartaskdetailslist.get(mPositionClicked).setTaskStatus(tempStatus);
            notifyItemChanged(mPositionClicked);
            mPositionClicked = -1;
        }
    }


    /**
     * Both callbacks dismiss the loading dialog that was shown when the deletion was confirmed.
     */
    private class DeleteBreakApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mLoadingFragment.dismissAllowingStateLoss();
            // A non-null networkResponse means the server answered with an error status, which is
            // shown with its code; without one the failure is reported as a connection problem.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(activity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if(activity==null) return;
            mLoadingFragment.dismissAllowingStateLoss();

            try {
                if ((response.getString("status")).equals("successful")) {
                    // Keeps itemsOffset aligned with the list: entries after the removed row shift
                    // left by one, and the freed last slot resets to 0. For length 5 and
                    // deletePosition 1, indices 2 to 4 move to 1 to 3 (5-1-1 = 3 entries), and
                    // index 4 becomes 0.
                    calendartaskdetailslist.remove(deletePosition);
                    System.arraycopy(itemsOffset, deletePosition + 1, itemsOffset, deletePosition, itemsOffset.length - deletePosition - 1);
                    itemsOffset[itemsOffset.length - 1] = 0;
                    notifyItemRemoved(deletePosition);
                    // show action dialog

                    ErrorDialogFragment.newInstance("Success", "Break was deleted successfully.", false).show(activity.getSupportFragmentManager(), "success");

                } else {
                    String errorMsg="";
                    // A non-successful reply is parsed into the Error model. Each detail line is
                    // followed by a newline, and the status message is used only when there are no
                    // details.
                    com.braretro.merchant.network.response_models.Error mError = new Gson().fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    if (mError.getErrorDetails() != null) {
                        for (String msg : mError.getErrorDetails()) {
                            errorMsg = errorMsg.concat(msg).concat("\n");
                        }
                    } else {
                        errorMsg = mError.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance("Error!", errorMsg, false).show(activity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                // If the status key is missing, only the stack trace is printed; the loading
                // dialog has already been dismissed above.
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the complete, cancel and no-show requests alike; the success text depends on the
     * tempStatus set by the action that started the request.
     */
    private class UpdateTaskStatusApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismisses the activity's progress dialog, not this adapter's loading fragment.
            activity.dismissProgressDialog();
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false).show(activity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if(activity==null) return;
            activity.dismissProgressDialog();

            try {
                if ((response.getString("status")).equals("successful")) {
                    // The row's status is updated before the dialog appears. Completed and no-show
                    // show the server's status_message, while cancelled shows a fixed text.
                    updateLastClickedItem();
                    switch (tempStatus) {
                        case "completed":
                        case "no_show":
                            ErrorDialogFragment.newInstance("Success", response.getString("status_message"), false).show(activity.getSupportFragmentManager(), "success");
                            break;
                        case "cancelled":
                            ErrorDialogFragment.newInstance("Success", "Appointment has been cancelled successfully.", false).show(activity.getSupportFragmentManager(), "success");
                            break;
                    }
                } else {
                    String errorMsg="";
                    // The error text is built the same way as for a failed break deletion.
                    com.braretro.merchant.network.response_models.Error mError = new Gson().fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    mError.getStatusCode().equals("2060");

                    if (mError.getErrorDetails() != null) {
                        for (String msg : mError.getErrorDetails()) {
                            errorMsg = errorMsg.concat(msg).concat("\n");
                        }
                    } else {
                        errorMsg = mError.getStatusMessage();
                    }

                    ErrorDialogFragment.newInstance("Error!", errorMsg, false).show(activity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves both layouts: views absent from the inflated layout stay null, because findViewById
     * returns null for them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        TextView mTxtServiceName;
        TextView mTxtClientName;
        ImageView mImgProfileImage;
        TextView mTxtAppointmentEndTimeAMPM;
        TextView mTxtAppointmentEndTime;
        TextView mTxtAppointmentStartTimeAMPM;
        TextView mTxtAppointmentStartTime;
        TextView mTxtPaymentType;
        TextView txtAppointmentStatus;
        TextView txtStylistName;
        TextView txtWithLabel;
        TextView imgBookingStatusRightArrow;
        View mBtnEdit;
        View mBtnComplete;
        View mBtnCancel;
        View mBtnNoShow;
        View mBtnDeleteBreak;
        TextView mTxtBreakEndTimeAMPM;
        TextView mTxtBreakEndTime;
        TextView mTxtBreakStartTimeAMPM;
        TextView mTxtBreakStartTime;
        TextView mTxtBreakReason;
        TextView mTxtBreakDate;

        ConstraintLayout mBreakDateLayout;
        ConstraintLayout mBreakTimeLayout;
        ImageView imgBreakArrow;


        ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.layoutSwipe);
            mTxtServiceName = (TextView) itemView.findViewById(R.id.txtServiceName);
            mTxtClientName = (TextView) itemView.findViewById(R.id.txtClientName);
            mImgProfileImage = (ImageView) itemView.findViewById(R.id.imgProfileImage);
            mTxtAppointmentEndTimeAMPM = (TextView) itemView.findViewById(R.id.txtAppointmentEndTimeAMPM);
            mTxtAppointmentEndTime = (TextView) itemView.findViewById(R.id.txtAppointmentEndTime);
            mTxtAppointmentStartTimeAMPM = (TextView) itemView.findViewById(R.id.txtAppointmentStartTimeAMPM);
            mTxtAppointmentStartTime = (TextView) itemView.findViewById(R.id.txtAppointmentStartTime);
            mTxtPaymentType = (TextView) itemView.findViewById(R.id.txtPaymentType);
            txtAppointmentStatus = (TextView) itemView.findViewById(R.id.txtAppointmentStatus);
            txtStylistName = (TextView) itemView.findViewById(R.id.txtStylistName);
            txtWithLabel = (TextView) itemView.findViewById(R.id.txtWithLabel);
            imgBookingStatusRightArrow = (TextView) itemView.findViewById(R.id.imgBookingStatusRightArrow);
            mBtnEdit = itemView.findViewById(R.id.btnActionEdit);
            // Appointment layouts have both a service name and an edit button, so their four
            // action buttons get listeners once, here. Otherwise only the delete button is looked
            // up, and the break listeners are set during binding.
            if (mTxtServiceName != null && mBtnEdit != null) {
                mBtnEdit.setOnClickListener(new AppointmentActionBtnListener());

                mBtnComplete = itemView.findViewById(R.id.btnActionComplete);
                mBtnComplete.setOnClickListener(new AppointmentActionBtnListener());

                mBtnCancel = itemView.findViewById(R.id.btnActionCancel);
                mBtnCancel.setOnClickListener(new AppointmentActionBtnListener());

                mBtnNoShow = itemView.findViewById(R.id.btnActionNoShow);
                mBtnNoShow.setOnClickListener(new AppointmentActionBtnListener());


            } else {
                mBtnDeleteBreak = itemView.findViewById(R.id.btnActionDelete);
            }

            mTxtBreakEndTimeAMPM = (TextView) itemView.findViewById(R.id.txtBreakEndTimeAMPM);
            mTxtBreakEndTime = (TextView) itemView.findViewById(R.id.txtBreakEndTime);
            mTxtBreakStartTimeAMPM = (TextView) itemView.findViewById(R.id.txtBreakStartTimeAMPM);
            mTxtBreakStartTime = (TextView) itemView.findViewById(R.id.txtBreakStartTime);
            mTxtBreakReason = (TextView) itemView.findViewById(R.id.txtBreakReason);
            mTxtBreakEndTime = (TextView) itemView.findViewById(R.id.txtBreakEndTime);
            mTxtBreakDate = (TextView) itemView.findViewById(R.id.txtBreakDate);

            mBreakDateLayout = (ConstraintLayout) itemView.findViewById(R.id.BreakDateLayout);
            mBreakTimeLayout = (ConstraintLayout) itemView.findViewById(R.id.BreakTimeLayout);

            imgBreakArrow = (ImageView) itemView.findViewById(R.id.imgBreakRightArrow);
        }


        /**
         * Called only for appointment rows, where all four buttons were found in the constructor.
         */
        public void setBtnObjectTag(Object obj) {
            mBtnEdit.setTag(obj);
            mBtnComplete.setTag(obj);
            mBtnCancel.setTag(obj);
            mBtnNoShow.setTag(obj);
        }

        /**
         * When the merchant's late-cancel percentage is positive, the dialog asks about the fee:
         * "Yes charge them" sends isCharge 1, "Don't charge" sends 0, and the neutral button only
         * closes. With no penalty, a plain confirmation sends isCharge 1.
         */
        private void cancelAppointment(final CalenderTaskDetail calenderTaskDetail, final int recurringCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (activity.getMerchantProfile().getLateCancelPenaltyPercentage() > 0) {
                builder.setMessage("Would you like to charge the cancellation fee for this appointment in the amount of " + activity.getMerchantProfile().getLateCancelPenaltyPercentage().toString() + "% of the total fee?");

                builder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cancelTask(calenderTaskDetail, 1, recurringCancel);
                    }
                });

                builder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(calenderTaskDetail, 0,recurringCancel);
                    }
                });

                builder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            } else {
                builder.setMessage("Are you sure you want to mark this appointment as canceled?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cancelTask(calenderTaskDetail, 1, recurringCancel);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * One instance per button: the pressed view's id chooses the action, its tag supplies the
         * model, and every branch first closes the swipe.
         */
        private class AppointmentActionBtnListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                final CalenderTaskDetail calenderTaskDetail = (CalenderTaskDetail) v.getTag();

                switch (v.getId()) {
                    case R.id.btnActionEdit:
                        swipeLayout.animateReset();
                        editTask((CalenderTaskDetail) v.getTag());
                        break;
                    case R.id.btnActionCancel:
                        swipeLayout.animateReset();
                        // A non-null recurring id puts the appointment in a series, so a first
                        // dialog picks 1 (all recurring) or 0 (only this) before the fee dialog.
                        // Otherwise the fee dialog opens directly with 0.
                        if (calenderTaskDetail.getRecurringId() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("Would you like to cancel appointment in recurring manner or just like to cancel this appointment?");

                            builder.setPositiveButton("Yes, cancel all recurring", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    cancelAppointment(calenderTaskDetail,1);
                                }
                            });

                            builder.setNegativeButton("No, cancel only this", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelAppointment(calenderTaskDetail,0);
                                }
                            });

                            builder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }else{
                            cancelAppointment(calenderTaskDetail,0);
                        }
                        break;
                    case R.id.btnActionComplete:
                        swipeLayout.animateReset();
                        // Completion sends isCharge 1 at once, without a confirmation dialog.
                        completeTask((CalenderTaskDetail) v.getTag(), 1);

                        break;
                    case R.id.btnActionNoShow:
                        swipeLayout.animateReset();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Mirrors cancelAppointment using the no-show percentage: charging sends
                        // 1, not charging sends 0, and the plain confirmation also sends 1.
                        if (activity.getMerchantProfile().getNoShowPenaltyPercentage() > 0) {
                            builder.setMessage("Would you like to charge the no-show fee for this appointment in the amount of " + activity.getMerchantProfile().getNoShowPenaltyPercentage().toString() + "% of the total fee?");

                            builder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    markNoShowTask(calenderTaskDetail, 1);
                                }
                            });

                            builder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    markNoShowTask(calenderTaskDetail, 0);
                                }
                            });

                            builder.setNeutralButton("Close without no-showing", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            builder.setMessage("Are you sure you want to mark this appointment as a no show?");

                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    markNoShowTask(calenderTaskDetail, 1);
                                }
                            });

                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                }
            }
        }
    }
}
