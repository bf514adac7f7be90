/*
 * Feeds a RecyclerView with a date-grouped list of appointments, one swipeable row per
 * CalenderTaskDetail, and lets the merchant mark an upcoming or rescheduled one as completed or
 * no-show. onBindViewHolder fills each row from its model and shows a date header only where the
 * booking date differs from the previous row's, so rows of the same date must be adjacent. A
 * button click reaches viewClicked, which may first ask in a dialog. completeTask or
 * markNoShowTask then store the row index and the target status in shared fields before calling
 * the API. One UpdateTaskStatusApiListener reads those fields on success to patch the model and
 * redraw the row, so only one pending update is tracked at a time.
 */
package com.braretro.merchant.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.braretro.merchant.activities.StylistDashboardActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.RelatedClient;
import com.braretro.merchant.models.RelatedNaClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class StylistDashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Today's date as yyyy-MM-dd, fixed when the adapter is built; a row whose booking date string
     * equals it gets the bold "Ongoing Schedules" header.
     */
    String todaysDateStr;
    Calendar calendar = Calendar.getInstance();
    /**
     * Replaced in the constructor by today at midnight, so before() in onBindViewHolder compares
     * whole days only.
     */
    Date dateToday = new Date();
    private ArrayList<CalenderTaskDetail> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private StylistDashboardActivity mActivty;
    /**
     * Same pattern as the booking dates, so plain string equality can detect today's bookings.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * One saved swipe offset per position, sized once from the list given to the constructor.
     * onViewDetachedFromWindow stores into it and onBindViewHolder restores from it, so a recycled
     * row reopens as far as it was swiped.
     */
    private int[] itemsOffset;
    private UpdateTaskStatusApiListener updateTaskStatusApiListener = new UpdateTaskStatusApiListener();
    /**
     * -1 means no status update is pending; completeTask and markNoShowTask set it, and
     * updateLastClickedItem resets it.
     */
    private Integer mPositionClicked = -1;
    /**
     * Status sent in the latest update request; written into the model on success and used to pick
     * the success message.
     */
    private String tempStatus = "";

    public StylistDashboardAdapter(StylistDashboardActivity activity, ArrayList<CalenderTaskDetail> _mList) {
        mActivty = activity;
        // The list is stored, not copied, so the setTaskStatus calls made here also change the
        // caller's list.
        mList = _mList;
        itemsOffset = new int[_mList.size()];
        mInflater = LayoutInflater.from(activity);
        // Clearing the time fields leaves today at midnight: a booking dated yesterday is before
        // it, and one dated today is not.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dateToday = calendar.getTime();
        todaysDateStr = serverFormat.format(dateToday);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.layout_stylist_dashboard_item, parent, false);
        return new AppointmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
        // The saved offset is restored first, so a recycled holder does not keep the previous
        // item's swipe state.
        viewHolder.swipeLayout.setOffset(itemsOffset[position]);


        CalenderTaskDetail appointment = mList.get(position);

        // Only upcoming and rescheduled bookings can be swiped to reveal the action buttons;
        // finished, cancelled and no-show rows stay closed.
        viewHolder.swipeLayout.setLeftSwipeEnabled(appointment.getTaskStatus().equals("upcoming") || appointment.getTaskStatus().equals("resheduled"));
        viewHolder.swipeLayout.setRightSwipeEnabled(appointment.getTaskStatus().equals("upcoming") || appointment.getTaskStatus().equals("resheduled"));

        // The buttons carry the bound model, so a click acts on the appointment now shown in the
        // row even after the holder is recycled.
        viewHolder.setBtnObjectTag(appointment);

        // The first row always has a header; any later row gets one only when its booking date
        // differs from the row above it.
        if (position == 0) {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
        } else if (!appointment.getBookingDate().equals(mList.get(position - 1).getBookingDate())) {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerLayout.setVisibility(View.GONE);
        }


        String bookingBuilder;
        if (appointment.getBookingDate().equals(todaysDateStr)) {
            bookingBuilder = "Ongoing Schedules";
            viewHolder.txtBookingsHeader.setText(bookingBuilder);
            viewHolder.txtBookingsHeader.setTypeface(null, Typeface.BOLD);
            viewHolder.txtBookingsHeader.setTextColor(Color.WHITE);
        } else {
            // The date is reformatted to day, month and year separated by spaces, then split into
            // those three parts. For a booking on the 3rd, "03" parses to 3, getDateSuffix's text
            // is appended to the day, and the parts are rejoined as day, month, comma, year.
            String convertedDate = StringUtils.convertStringDateFormat(appointment.getBookingDate(), "yyyy-MM-dd", "dd MMM yyyy");
            String[] datearray = convertedDate.split(" ");
            datearray[0] = datearray[0] + StringUtils.getDateSuffix(Integer.parseInt(datearray[0]));
            convertedDate = String.format("%s %s, %s", datearray[0], datearray[1], datearray[2]);

            bookingBuilder = "Bookings for "+convertedDate;
            viewHolder.txtBookingsHeader.setText(bookingBuilder);
            viewHolder.txtBookingsHeader.setTypeface(null, Typeface.NORMAL);
            viewHolder.txtBookingsHeader.setTextColor(Color.GRAY);
        }


        // A registered client supplies both the name and an optional picture. Otherwise
        // RelatedNaClient supplies the name only, and the placeholder image is always used.
        RelatedClient user = appointment.getRelatedClient();
        if (user != null) {
            String customerName = appointment.getRelatedClient().getUserDetails().getFname() + " " + appointment.getRelatedClient().getUserDetails().getLname();
            viewHolder.txtClientName.setText(customerName);
            // A null or empty picture name shows the placeholder; any other name is appended to
            // the client image base path.
            if (user.getProfilePicture() == null || user.getProfilePicture().equals("")) {
                Picasso.with(mActivty).load(R.drawable.ic_placeholder)
                        .fit().centerCrop().into(viewHolder.mImgProfileImage);
            } else {
                Picasso.with(mActivty).load(AppConstants.Base_Image_Path_Client + user.getProfilePicture())
                        .fit().centerCrop().into(viewHolder.mImgProfileImage);
            }
        } else {
            RelatedNaClient naClient = appointment.getRelatedNaClient();
            if (naClient != null) {
                String customerName = naClient.getFname() + " " + naClient.getLname();
                viewHolder.txtClientName.setText(customerName);
                Picasso.with(mActivty).load(R.drawable.ic_placeholder).fit().centerCrop().into(viewHolder.mImgProfileImage);
            }
        }


        String serviceName = appointment.getRelatedService().getTitle();
        viewHolder.txtServiceName.setText("for " + serviceName);


        String paymentType = appointment.getTaskPaymentType();
        int paymentType_int;
        // Codes map as "1" card, "2" and "4" cash, "5" InApp. Any other code stays -1, and the
        // second switch clears the label.
        switch (paymentType) {
            case "1":
                paymentType_int = 0;
                break;
            case "2":
                paymentType_int = 1;
                break;
            case "4":
                paymentType_int = 2;
                break;
            case "5":
                paymentType_int = 3;
                break;
            default:
                paymentType_int = -1;
                break;
        }

        // Codes 1 and 2 from the first switch both show Cash.
        switch (paymentType_int) {
            case 0: //card
                viewHolder.mTxtPaymentType.setText("Card");
                break;
            case 1: //cash
            case 2:
                viewHolder.mTxtPaymentType.setText("Cash");
                break;
            case 3: //InApp
                viewHolder.mTxtPaymentType.setText("InApp");
                break;
            default:
                viewHolder.mTxtPaymentType.setText("");
                break;
        }

        // The status text maps to an index so the next switch can give upcoming and rescheduled
        // the same handling.
        String status = appointment.getTaskStatus();
        int int_status = -1;

        switch (status) {
            case "upcoming":
                int_status = 0;
                break;
            case "resheduled":
                int_status = 1;
                break;
            case "cancelled":
                int_status = 2;
                break;
            case "completed":
                int_status = 3;
                break;
            case "no_show":
                int_status = 4;
                break;
        }

        switch (int_status) {
            case 0:
            case 1:
                // An actionable booking dated before today's midnight is shown as Pending, and one
                // dated today or later as Upcoming.
                Date appointmentDate = StringUtils.convertStringToDate(appointment.getBookingDate(), "yyyy-MM-dd");
                if (appointmentDate.before(dateToday)) {
                    viewHolder.txtAppointmentStatus.setText("Pending");
                } else {
                    viewHolder.txtAppointmentStatus.setText("Upcoming");
                }
                // The arrow shows only on rows that can still be swiped for an action.
                viewHolder.imgBookingStatusRightArrow.setVisibility(View.VISIBLE);

                break;
            case 2:
                viewHolder.txtAppointmentStatus.setText("Cancelled");
                viewHolder.imgBookingStatusRightArrow.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.txtAppointmentStatus.setText("Completed");
                viewHolder.imgBookingStatusRightArrow.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.txtAppointmentStatus.setText("No Show");
                viewHolder.imgBookingStatusRightArrow.setVisibility(View.GONE);
                break;
        }


        // Each converted time must hold a time and an AM/PM marker separated by a space; index 1
        // is read straight away, so a result without a space would throw here.
        String[] shiftStartTime = StringUtils.convert24To12Hours(appointment.getBookingStartTime()).split(" ");
        String[] shiftEndTime = StringUtils.convert24To12Hours(appointment.getBookingEndTime()).split(" ");

        String startTime = shiftStartTime[0];
        String startTime_AMPM = shiftStartTime[1];
        String endTime = shiftEndTime[0];
        String endTime_AMPM = shiftEndTime[1];

        viewHolder.mTxtAppointmentStartTime.setText(startTime);
        viewHolder.mTxtAppointmentStartTimeAMPM.setText(startTime_AMPM);
        viewHolder.mTxtAppointmentEndTime.setText(endTime);
        viewHolder.mTxtAppointmentEndTimeAMPM.setText(endTime_AMPM);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            final AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
            // A holder whose item is no longer at any adapter position reports -1, so there is no
            // slot to save its offset into.
            if (holder.getAdapterPosition() != -1) {
                itemsOffset[viewHolder.getAdapterPosition()] = viewHolder.swipeLayout.getOffset();
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * indexOf matches by equals; if the appointment is no longer in the list it returns -1, and a
     * later success updates no row. Completion always passes 1 as charge_client.
     */
    private void completeTask(CalenderTaskDetail appointment, int charge_client) {
        try {
            mPositionClicked = mList.indexOf(appointment);
            tempStatus = "completed";
            // The same listener object handles both the success and the error callback.
            BrareTroApi.getInstance().updateTaskStatus(mActivty, appointment, "completed", charge_client, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            // A failure while building the request is only logged; no dialog is shown and the row
            // stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * charge_client comes from the confirmation dialog: 1 charges the no-show fee, 0 does not.
     */
    private void markNoShowTask(CalenderTaskDetail appointment, int charge_client) {
        try {
            mPositionClicked = mList.indexOf(appointment);
            tempStatus = "no_show";
            BrareTroApi.getInstance().updateTaskStatus(mActivty, appointment, "no_show", charge_client, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new status is written into the shared model before the row is redrawn, so the rebind
     * disables swiping and shows the final label.
     */
    private void updateLastClickedItem() {
        if (mPositionClicked >= 0) {
            mList.get(mPositionClicked).setTaskStatus(tempStatus);
            notifyItemChanged(mPositionClicked);
            mPositionClicked = -1;
        }
    }

    /**
     * Holds one row's views; its click handler uses the outer adapter's activity and update
     * methods.
     */
    public class AppointmentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headerLayout) View headerLayout;
        @BindView(R.id.txtBookingsHeader) TextView txtBookingsHeader;

        @BindView(R.id.layoutSwipe) SwipeLayout swipeLayout;

        @BindView(R.id.txtClientName) TextView txtClientName;
        @BindView(R.id.txtServiceName) TextView txtServiceName;
        @BindView(R.id.imgProfileImage) ImageView mImgProfileImage;
        @BindView(R.id.txtAppointmentEndTimeAMPM) TextView mTxtAppointmentEndTimeAMPM;
        @BindView(R.id.txtAppointmentEndTime) TextView mTxtAppointmentEndTime;
        @BindView(R.id.txtAppointmentStartTimeAMPM) TextView mTxtAppointmentStartTimeAMPM;
        @BindView(R.id.txtAppointmentStartTime) TextView mTxtAppointmentStartTime;
        @BindView(R.id.txtPaymentType) TextView mTxtPaymentType;
        @BindView(R.id.txtAppointmentStatus) TextView txtAppointmentStatus;
        @BindView(R.id.imgBookingStatusRightArrow) TextView imgBookingStatusRightArrow;


        @BindView(R.id.btnActionComplete) View btnComplete;
        @BindView(R.id.btnActionCancel) View btnCancel;
        @BindView(R.id.btnActionNoShow) View btnNoShow;


        public AppointmentViewHolder(View itemView) {
            super(itemView);

            // Binding must come first: the cancel button field is null until ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            // The cancel action is hidden, so a swiped row offers only complete and no-show.
            btnCancel.setVisibility(View.GONE);

        }

        public void setBtnObjectTag(Object appointment){
            btnComplete.setTag(appointment);
            btnNoShow.setTag(appointment);
        }

        /**
         * Both the annotation and the binding class route clicks from these two buttons here; the
         * switch tells them apart by view id.
         */
        @OnClick({R.id.btnActionComplete, R.id.btnActionNoShow})
        public void viewClicked(final View viewClicked) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivty);
            switch (viewClicked.getId()) {
                case R.id.btnActionComplete:
                    // The row is swiped shut before the request starts or the dialog opens.
                    swipeLayout.animateReset();
                    // Completion goes straight to the API without a confirmation dialog.
                    completeTask((CalenderTaskDetail) viewClicked.getTag(), 1);
                    break;
                case R.id.btnActionNoShow:
                    swipeLayout.animateReset();
                    // With a penalty above zero the merchant picks charge, no charge or close. For
                    // a penalty of 20 the message reads "...amount of 20% of the total fee?". With
                    // no penalty a plain yes or no confirmation is shown, and yes sends
                    // charge_client 1.
                    if (mActivty.getMerchantProfile().getNoShowPenaltyPercentage() > 0) {
                        builder.setMessage("Would you like to charge the no-show fee for this appointment in the amount of " + mActivty.getMerchantProfile().getNoShowPenaltyPercentage().toString() + "% of the total fee?");
                        builder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask((CalenderTaskDetail) viewClicked.getTag(), 1);
                            }
                        });
                        builder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask((CalenderTaskDetail) viewClicked.getTag(), 0);
                            }
                        });
                        builder.setNeutralButton("Close without no-showing", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        builder.setMessage("Are you sure you want to mark this appointment as a no show?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask((CalenderTaskDetail) viewClicked.getTag(), 1);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    // The dialog is shown only on the no-show path; completion never reaches this
                    // line.
                    builder.create().show();
                    break;
            }
        }
    }

    /**
     * One shared instance serves every update request and reads the adapter's pending position and
     * status fields.
     */
    private class UpdateTaskStatusApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            mActivty.dismissProgressDialog();
            // A non-null networkResponse means the server answered, so its HTTP status is shown;
            // null means no answer arrived and is reported as a connection problem.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ?
                    "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.", false).show(mActivty.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            // A response that arrives after the activity reference is gone is dropped before any
            // UI work.
            if (mActivty == null) {
                return;
            }
            mActivty.dismissProgressDialog();
            try {
                //SUCCESS RESPONSE
                if (response.getString("status").equals("successful")) {
                    // The model and row are updated before the success dialog opens, so the list
                    // already shows the new status behind it.
                    updateLastClickedItem();
                    switch (tempStatus) {
                        case "completed":
                        case "no_show":
                            ErrorDialogFragment.newInstance("Success", response.getString("status_message"), false).show(mActivty.getSupportFragmentManager(), "success");
                            break;
                        case "cancelled":
                            ErrorDialogFragment.newInstance("Success", "Appointment has been cancelled successfully.", false).show(mActivty.getSupportFragmentManager(), "success");
                            break;
                    }

                } else {
                    // A status other than "successful" is parsed into the error model through Gson
                    // from the raw JSON text.
                    com.braretro.merchant.network.response_models.Error errorResponse = new Gson().fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String statusId = errorResponse.getStatusCode();
                    String errorMessage = "";
                    if (statusId.equals("2060")) {
                    }
                    //Display Errors
                    if (errorResponse.getErrorDetails() != null) {
                        for (String msg : errorResponse.getErrorDetails()) {
                            errorMessage = errorMessage.concat(msg).concat("\n");
                        }
                    } else {
                        errorMessage = errorResponse.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance("Error!", errorMessage, false).show(mActivty.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                // A response without a status key throws here and is only logged, so no dialog is
                // shown and the row is not updated.
                e.printStackTrace();
            }
        }
    }
}
