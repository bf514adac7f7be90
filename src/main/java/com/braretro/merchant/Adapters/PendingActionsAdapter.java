/*
 * Shows pending bookings grouped under date headers in a RecyclerView, where each booking row can
 * be swiped to reveal complete, cancel and no-show buttons. Each list entry is a wrapper whose
 * isHeader flag picks the layout. Header rows print the booking date, and data rows print client,
 * stylist, service, payment type and 12-hour start and end times. A button tap reaches
 * viewClicked, which may show confirmation dialogs that set the charge and recurring flags, then
 * calls completeTask, cancelTask or markNoShowTask to send the new status through the API. Those
 * methods write the clicked position and the status into shared fields, which the single response
 * listener reads to lower the activity's pending count and choose the message.
 */
package com.braretro.merchant.Adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class PendingActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type values only need to differ from each other so that onCreateViewHolder can
     * tell header rows from data rows.
     */
    private static final int VIEW_TYPE_HEADER = 321;
    private static final int VIEW_TYPE_DATA = 123;
    private final LayoutInflater mInflater;
    private DashboardActivity mActivity;
    /**
     * The constructor replaces this with the caller's list, so the adapter shows that same list
     * object.
     */
    private ArrayList<RecyclerModelWrapper<CalenderTaskDetail>> mList = new ArrayList<>();
    /**
     * A fixed English locale keeps the year-month-day text independent of the device locale.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String today = serverFormat.format(new Date());
    private Date dateToday = new Date();
    private UpdateTaskStatusApiListener updateTaskStatusApiListener = new UpdateTaskStatusApiListener();
    /**
     * Stores the last swipe offset of each row, indexed by adapter position. It is sized once in
     * the constructor from the list's size at that moment.
     */
    private int[] itemsOffset;
    /**
     * Index of the row whose status request was sent last, or -1 once a successful response has
     * been handled.
     */
    private Integer mPositionClicked = -1;
    /**
     * Status string of the most recent request, which onResponse reads to choose the success
     * message.
     */
    private String tempStatus = "";

    public PendingActionsAdapter(DashboardActivity activity, ArrayList<RecyclerModelWrapper<CalenderTaskDetail>> list) {
        mActivity = activity;
        this.mList = list;
        mInflater = LayoutInflater.from(activity);
        // Every row starts with offset zero, the default int value.
        itemsOffset = new int[list.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two values. The null at the end is reached only for
        // any other value.
        switch (viewType) {
            case VIEW_TYPE_DATA:
                View viewData = mInflater.inflate(R.layout.layout_booking_list_item, parent, false);
                return new DataViewHolder(viewData);
            case VIEW_TYPE_HEADER:
                View viewHeader = mInflater.inflate(R.layout.layout_break_header_item, parent, false);
                return new HeaderViewHolder(viewHeader);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The wrapper fetched here is used both for the row's text and as the tag on its buttons.
        final RecyclerModelWrapper<CalenderTaskDetail> llmyBooking = mList.get(position);
        if (holder instanceof DataViewHolder) {
            final DataViewHolder dataHolder = (DataViewHolder) holder;
            // A recycled holder still carries the previous row's offset, so the saved offset for
            // this position is applied first, letting the row reappear in the swipe state it had
            // when it left the screen.
            dataHolder.swipeLayout.setOffset(itemsOffset[position]);
            // Tagging every button with this row's wrapper lets viewClicked get the booking from
            // the clicked view instead of looking up a position.
            dataHolder.setBtnObjectTag(llmyBooking);

            CalenderTaskDetail calenderTaskDetail = llmyBooking.getData();
            // A registered client takes priority. Without one, the row uses getRelatedNaClient,
            // which must then be non-null.
            if (calenderTaskDetail.getRelatedClient() != null) {
                RelatedClient relatedClient = calenderTaskDetail.getRelatedClient();

                dataHolder.txtClientName.setText(
                        relatedClient.getUserDetails().getFname() + " " +
                                relatedClient.getUserDetails().getLname()
                );
                // A null or empty picture name shows the placeholder. Otherwise the name is
                // appended to the client image base path.
                if (relatedClient.getProfilePicture() == null || relatedClient.getProfilePicture().equals("")) {
                    Picasso.with(mActivity)
                            .load(R.drawable.ic_placeholder)
                            .fit()
                            .centerCrop()
                            .into(dataHolder.imgProfileImage);
                } else {
                    Picasso.with(mActivity)
                            .load(AppConstants.Base_Image_Path_Client + relatedClient.getProfilePicture())
                            .fit()
                            .centerCrop()
                            .into(dataHolder.imgProfileImage);
                }
            } else {
                RelatedNaClient relatedNaClient = calenderTaskDetail.getRelatedNaClient();

                dataHolder.txtClientName.setText(
                        relatedNaClient.getFname() + " " +
                                relatedNaClient.getLname()
                );
                // Rows without a registered client always show the placeholder image.
                Picasso.with(mActivity)
                        .load(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(dataHolder.imgProfileImage);
            }
            dataHolder.txtServiceName.setText(
                    calenderTaskDetail.getRelatedService().getTitle()
            );
            // Every data row is labelled Pending, whatever status its task holds.
            dataHolder.txtAppointmentStatus.setText("Pending");
            // Payment codes: "1" is Card, "2" and "4" are both Cash, "5" is InApp. Any other code
            // clears the text.
            switch (calenderTaskDetail.getTaskPaymentType()) {
                case "1":
                    dataHolder.txtPaymentType.setText("Card");
                    break;
                case "2":
                case "4":
                    dataHolder.txtPaymentType.setText("Cash");
                    break;
                case "5":
                    dataHolder.txtPaymentType.setText("InApp");
                    break;
                default:
                    dataHolder.txtPaymentType.setText("");
                    break;
            }
            String serviceName = calenderTaskDetail.getRelatedService().getTitle();
            // This replaces the plain title set above with "for " plus the title, so this is the
            // text the row ends up showing.
            dataHolder.txtServiceName.setText("for " + serviceName);
            dataHolder.txtStylistName.setText(calenderTaskDetail.getRelatedStylist().getFname() + " " +
                    calenderTaskDetail.getRelatedStylist().getLname());
            // The converted time must contain a space between the clock part and the AM/PM part. A
            // result such as "2:30 PM" splits into "2:30" and "PM". Without a space, index 1
            // throws ArrayIndexOutOfBoundsException.
            String[] startTimeResult = StringUtils.convert24To12Hours(calenderTaskDetail.getBookingStartTime()).split(" ");
            String startTime = startTimeResult[0];
            String startTimeAMPM = startTimeResult[1];
            dataHolder.txtAppointmentStartTime.setText(startTime);
            dataHolder.txtAppointmentStartTimeAMPM.setText(startTimeAMPM);

            String[] endTimeResult = StringUtils.convert24To12Hours(calenderTaskDetail.getBookingEndTime()).split(" ");
            String endTime = endTimeResult[0];
            String endTimeAMPM = endTimeResult[1];
            dataHolder.txtAppointmentEndTime.setText(endTime);
            dataHolder.txtAppointmentEndTimeAMPM.setText(endTimeAMPM);
        } else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The booking date is reformatted from yyyy-MM-dd to dd MMM yyyy, then split on spaces
            // into day, month abbreviation and year.
            String headerDate = StringUtils.convertStringDateFormat(mList.get(position).getData().getBookingDate(), "yyyy-MM-dd", "dd MMM yyyy");
            String[] split = headerDate.split(" ");
            // The day is parsed to an int only to pick its suffix. The suffix is appended to the
            // original text, so a leading zero such as "05" stays in the label.
            split[0] = split[0] + StringUtils.getDateSuffix(Integer.parseInt(split[0]));
            // Produces the day with its suffix, the month, a comma, then the year.
            headerHolder.txtHeaderLabel.setText(String.format("%s %s, %s", split[0], split[1], split[2]));
            headerHolder.txtHeaderForLabel.setText("Bookings for ");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapper alone decides the row type, so the same list drives both the layout choice
        // and the binding.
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
        // Only data rows have a swipe layout whose state is worth keeping.
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataHolder = (DataViewHolder) holder;
            // A detached holder can report NO_POSITION, for example after its item has been
            // removed. Writing at that index would be out of range.
            if (dataHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemsOffset[holder.getAdapterPosition()] = dataHolder.swipeLayout.getOffset();
            }
        }
    }

    /**
     * indexOf matches by equals and gives -1 if the wrapper is no longer in the list. The status
     * "completed" is sent with the given charge flag and a recurring flag of 0. The same listener
     * object handles both success and error. An exception thrown while building the request is
     * only printed, so no dialog appears in that case.
     */
    private void completeTask(RecyclerModelWrapper<CalenderTaskDetail> llmyBooking, int chargeClient) {
        try {
            mPositionClicked = mList.indexOf(llmyBooking);
            tempStatus = "completed";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, llmyBooking.getData(), "completed",
                    chargeClient, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as completeTask, but it sends "cancelled" and passes the caller's recurring flag
     * through, which is 1 to cancel the whole recurring series and 0 for this booking only.
     */
    private void cancelTask(RecyclerModelWrapper<CalenderTaskDetail> llmyBooking, int chargeClient, int isRecurringTask) {
        try {
            mPositionClicked = mList.indexOf(llmyBooking);
            tempStatus = "cancelled";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, llmyBooking.getData(), "cancelled",
                    chargeClient, isRecurringTask, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as completeTask with status "no_show" and a recurring flag of 0.
     */
    private void markNoShowTask(RecyclerModelWrapper<CalenderTaskDetail> llmyBooking, int chargeClient) {
        try {
            mPositionClicked = mList.indexOf(llmyBooking);
            tempStatus = "no_show";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, llmyBooking.getData(), "no_show",
                    chargeClient, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a successful response, so a failed request leaves the activity's pending
     * count unchanged.
     */
    private void updateLastClickedItem() {
        mActivity.setPendingTasksCount(mActivity.getPendingTasksCount() - 1);
        mPositionClicked = -1;
    }

    /**
     * One instance serves every request. Because tempStatus holds only the last status sent, each
     * response is paired with the most recently sent request.
     */
    private class UpdateTaskStatusApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A non-null networkResponse means the server answered with an HTTP status, which is
            // shown. A null one means no response arrived, so the message points to connectivity.
            mActivity.dismissProgressDialog();
            ErrorDialogFragment.newInstance(
                    "Error!",
                    error.networkResponse != null
                            ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode
                            : "Please check your internet connection.",
                    false)
                    .show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject data) {
            // Stops before touching dialogs when no activity is attached.
            if (mActivity == null) return;
            mActivity.dismissProgressDialog();
            try {
                // getString throws JSONException when "status" is missing. That is caught below
                // and only printed, so the user sees no message, although the progress dialog is
                // already gone.
                if (data.getString("status").equals("successful")) {
                    updateLastClickedItem();
                    // Completed and no-show requests show the server's status_message, cancelled
                    // ones show fixed text, and any other value shows nothing.
                    switch (tempStatus) {
                        case "completed":
                        case "no_show":
                            ErrorDialogFragment.newInstance("Success", data.getString("status_message"), false)
                                    .show(mActivity.getSupportFragmentManager(), "success");
                            break;
                        case "cancelled":
                            ErrorDialogFragment.newInstance("Success", "Appointment has been cancelled successfully.", false)
                                    .show(mActivity.getSupportFragmentManager(), "success");
                            break;
                    }
                } else {
                    // A non-successful body is mapped by Gson onto the response Error model to
                    // read its status code, message and details.
                    com.braretro.merchant.network.response_models.Error error = new Gson().fromJson(data.toString(),
                            com.braretro.merchant.network.response_models.Error.class);
                    if (error.getStatusCode().equals("2060")) {
                    }

                    // Each detail line is followed by a newline, so the details "A" and "B" give
                    // "A\nB\n". Without details, the status message is used.
                    String errorMessage = "";
                    if (error.getErrorDetails() != null) {
                        for (String errorMessageTmp : error.getErrorDetails()) {
                            errorMessage = errorMessage.concat(errorMessageTmp).concat("\n");
                        }
                    } else {
                        errorMessage = error.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance("Error!", errorMessage, false)
                            .show(mActivity.getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Header rows look up their two labels directly with findViewById.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeaderLabel, txtHeaderForLabel;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txtHeaderLabel = itemView.findViewById(R.id.txtBreakDateLabel);
            txtHeaderForLabel = itemView.findViewById(R.id.txtBreakForLabel);
        }
    }

    /**
     * Holds the views of one booking row and turns button taps into confirmation dialogs and
     * status requests.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtServiceName)
        TextView txtServiceName;
        @BindView(R.id.txtAppointmentStatus)
        TextView txtAppointmentStatus;
        @BindView(R.id.txtClientName)
        TextView txtClientName;
        @BindView(R.id.imgProfileImage)
        ImageView imgProfileImage;
        @BindView(R.id.txtAppointmentEndTimeAMPM)
        TextView txtAppointmentEndTimeAMPM;
        @BindView(R.id.txtAppointmentEndTime)
        TextView txtAppointmentEndTime;
        @BindView(R.id.txtAppointmentStartTimeAMPM)
        TextView txtAppointmentStartTimeAMPM;
        @BindView(R.id.txtAppointmentStartTime)
        TextView txtAppointmentStartTime;
        @BindView(R.id.txtPaymentType)
        TextView txtPaymentType;
        @BindView(R.id.txtStylistName)
        TextView txtStylistName;
        @BindView(R.id.txtWithLabel)
        TextView txtWithLabel;
        @BindView(R.id.btnActionComplete)
        View btnActionComplete;
        @BindView(R.id.btnActionEdit)
        View btnActionEdit;
        @BindView(R.id.btnActionCancel)
        View btnActionCancel;
        @BindView(R.id.layoutSwipe)
        SwipeLayout swipeLayout;
        @BindView(R.id.btnActionNoShow)
        View btnActionNoShow;

        DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The edit button is hidden in every booking row. The null check covers a layout where
            // the lookup did not set the field.
            if (btnActionEdit != null) btnActionEdit.setVisibility(View.GONE);
        }

        public void setBtnObjectTag(Object llmyBooking) {
            btnActionComplete.setTag(llmyBooking);
            btnActionCancel.setTag(llmyBooking);
            btnActionNoShow.setTag(llmyBooking);
        }

        /**
         * The late-cancel penalty is unboxed for the comparison. Above zero, the user picks charge
         * (1), no charge (0) or close. At zero, Yes sends a charge flag of 1 and No only
         * dismisses. recurringCancel is passed to cancelTask unchanged.
         */
        private void cancelAppointment(final RecyclerModelWrapper<CalenderTaskDetail> tag, final int recurringCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            if (mActivity.getMerchantProfile().getLateCancelPenaltyPercentage() > 0) {
                builder.setMessage("Would you like to charge the cancellation fee for this appointment in the amount of " + mActivity.getMerchantProfile().getLateCancelPenaltyPercentage().toString() + "% of the total fee?");
                builder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(tag, 1, recurringCancel);
                    }
                });

                builder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(tag, 0, recurringCancel);
                    }
                });

                builder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                builder.setMessage("Are you sure you want to mark this appointment as canceled?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTask(tag, 1, recurringCancel);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();
        }

        @OnClick({R.id.btnActionCancel, R.id.btnActionComplete, R.id.btnActionNoShow})
        public void viewClicked(View view) {
            // The tag was set by setBtnObjectTag in onBindViewHolder, so it is the wrapper of the
            // row that was tapped.
            final RecyclerModelWrapper<CalenderTaskDetail> llmyBooking = (RecyclerModelWrapper<CalenderTaskDetail>) view.getTag();
            switch (view.getId()) {
                case R.id.btnActionCancel:
                    // The row is swiped closed before any dialog opens.
                    swipeLayout.animateReset();
                    // A booking without a recurring ID goes straight to the fee dialog with
                    // recurring flag 0. Otherwise the user first chooses all recurring (1) or only
                    // this one (0), and either choice then opens the fee dialog, so a recurring
                    // cancel shows two dialogs in a row.
                    if (llmyBooking.getData().getRecurringId() == null) {
                        cancelAppointment(llmyBooking, 0);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("Would you like to cancel appointment in recurring manner or just like to cancel this appointment?");
                        builder.setPositiveButton("Yes, cancel all recurring", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(llmyBooking, 1);
                            }
                        });
                        builder.setNegativeButton("No, cancel only this", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(llmyBooking, 0);
                            }
                        });
                        builder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                    break;
                case R.id.btnActionComplete:
                    swipeLayout.animateReset();
                    // Completion is sent at once with a charge flag of 1 and no confirmation.
                    completeTask((RecyclerModelWrapper<CalenderTaskDetail>) view.getTag(), 1);
                    break;
                case R.id.btnActionNoShow:
                    swipeLayout.animateReset();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    // Mirrors cancelAppointment using the no-show penalty. Above zero, the user
                    // picks charge (1), no charge (0) or close. At zero, Yes sends a charge flag
                    // of 1.
                    if (mActivity.getMerchantProfile().getNoShowPenaltyPercentage() > 0) {
                        builder.setMessage("Would you like to charge the no-show fee for this appointment in the amount of " + mActivity.getMerchantProfile().getNoShowPenaltyPercentage().toString() + "% of the total fee?");
                        builder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(llmyBooking, 1);
                            }
                        });
                        builder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(llmyBooking, 0);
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
                                markNoShowTask(llmyBooking, 1);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    builder.create().show();
                    break;
            }
        }
    }
}
