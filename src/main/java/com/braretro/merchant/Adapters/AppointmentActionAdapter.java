/*
 * Shows appointments as swipeable RecyclerView rows and lets the user mark each one completed,
 * cancelled or no-show. Binding fills a row from its CalenderTaskDetail and stores the task as the
 * tag of the action buttons. A click reads the task back, may confirm in one or two alert dialogs,
 * then sends a status update through BrareTroApi. One shared listener handles every reply, using
 * tempStatus, set just before the request, to pick the success message. Swipe offsets are saved
 * per position on detach and restored on bind.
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
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.CustomDialogFragment;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.RelatedClient;
import com.braretro.merchant.models.RelatedNaClient;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class AppointmentActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only VIEW_TYPE_DATA is returned by getItemViewType, so every row takes the DataViewHolder
     * path.
     */
    private static final int VIEW_TYPE_HEADER = 321;
    private static final int VIEW_TYPE_DATA = 123;
    private final LayoutInflater mInflater;
    private BaseActivity mActivity;
    private ArrayList<CalenderTaskDetail> mList = new ArrayList<>();

    /**
     * Swipe offset per list position, saved in onViewDetachedFromWindow and reapplied in
     * onBindViewHolder. Its length is fixed from the list size at construction.
     */
    private int[] itemsOffset;

    /**
     * Notified from the success dialog's click callback, so the host can react after the user
     * acknowledges a status change.
     */
    private AppointmentStatusUpdatedListener mListener;

    public interface AppointmentStatusUpdatedListener {
        void onAppointmentStatusUpdated();
    }


    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String today = serverFormat.format(new Date());
    private Date dateToday = new Date();


    /**
     * The field holds the caller's list reference itself, and the offset array gets one zeroed
     * slot per item in it.
     */
    public AppointmentActionAdapter(BaseActivity activity, ArrayList<CalenderTaskDetail> calenderTaskDetails, AppointmentStatusUpdatedListener listener) {
        mActivity = activity;
        mList = calenderTaskDetails;
        mListener = listener;
        mInflater = LayoutInflater.from(activity);
        itemsOffset = new int[calenderTaskDetails.size()];

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_DATA:
                view = mInflater.inflate(R.layout.pending_tasks_action_item, parent, false);
                return new DataViewHolder(view);
        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CalenderTaskDetail task = mList.get(position);

        if (holder instanceof DataViewHolder) {
            final DataViewHolder dataHolder = (DataViewHolder) holder;

            // Restores the offset saved when this position's row last left the window, so a row
            // swiped open stays open after scrolling back. Rows never detached get 0.
            dataHolder.swipeLayout.setOffset(itemsOffset[position]);
            // The task is stored on the three action buttons so viewClicked can recover it without
            // knowing the position.
            dataHolder.setBtnObjectTag(task);

            // A registered client supplies the name and a profile picture. Otherwise the row uses
            // the other client's name and always shows the placeholder image.
            if (task.getRelatedClient() != null) {
                RelatedClient client = task.getRelatedClient();

                dataHolder.txtClientName.setText(client.getUserDetails().getFname() + " " + client.getUserDetails().getLname());
                // A null or empty picture name loads the placeholder instead, so a recycled row
                // does not keep the previous client's image.
                if (client.getProfilePicture() != null && !client.getProfilePicture().equals("")) {
                    Picasso.with(mActivity)
                            .load(AppConstants.Base_Image_Path_Client + client.getProfilePicture())
                            .fit()
                            .centerCrop()
                            .into(dataHolder.imgProfileImage);
                } else {
                    Picasso.with(mActivity)
                            .load(R.drawable.ic_placeholder)
                            .fit()
                            .centerCrop()
                            .into(dataHolder.imgProfileImage);
                }
            } else {
                RelatedNaClient client = task.getRelatedNaClient();
                // When neither client object is present, the name view keeps whatever text the
                // recycled row last had.
                if (client != null) {
                    dataHolder.txtClientName.setText(client.getFname() + " " + client.getLname());
                }
                Picasso.with(mActivity)
                        .load(R.drawable.ic_placeholder)
                        .fit()
                        .centerCrop()
                        .into(dataHolder.imgProfileImage);
            }

            dataHolder.txtServiceName.setText(task.getRelatedService().getTitle());


            {
                // Every row this adapter binds is labelled Pending, whatever the task holds.
                dataHolder.txtAppointmentStatus.setText("Pending");
            }

            // Maps the payment code string to a label: 1 is Card, 2 and 4 are both Cash, 5 is
            // InApp, and any other value, such as 3, blanks the label. A null code throws, since a
            // switch on a String dereferences it.
            switch (task.getTaskPaymentType()) {
                case "1":
                    dataHolder.txtPaymentType.setText("Card");
                    break;

                case "2":
                    dataHolder.txtPaymentType.setText("Cash");
                    break;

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


            String serviceTitle = task.getRelatedService().getTitle();
            // Replaces the plain title set above with a prefixed form, so a title Haircut shows as
            // "for Haircut".
            dataHolder.txtServiceName.setText("for " + serviceTitle);




            // Reads both stylist names directly, so the task must carry a related stylist.
            dataHolder.txtStylistName.setText(task.getRelatedStylist().getFname() + " " + task.getRelatedStylist().getLname());


            String taskStartTime = task.getBookingStartTime();
            // Splits the converted time at spaces and reads two parts, so the converter must
            // return time and marker separated by a space. For example, "2:30 PM" gives "2:30" and
            // "PM"; without a space, reading index 1 throws.
            String[] taskStartTimes = StringUtils.convert24To12Hours(taskStartTime).split(" ");
            String startTime = taskStartTimes[0];
            String startTimeAMPM = taskStartTimes[1];
            dataHolder.txtAppointmentStartTime.setText(startTime);
            dataHolder.txtAppointmentStartTimeAMPM.setText(startTimeAMPM);

            String taskEndTime = task.getBookingEndTime();

            // The end time follows the same split rule as the start time.
            String[] taskEndTimes = StringUtils.convert24To12Hours(taskEndTime).split(" ");
            String endTime = taskEndTimes[0];
            String endTimeAMPM = taskEndTimes[1];

            dataHolder.txtAppointmentEndTime.setText(endTime);
            dataHolder.txtAppointmentEndTimeAMPM.setText(endTimeAMPM);



            // Reformats the booking date from yyyy-MM-dd to dd MMM yyyy, then splits it into day,
            // month and year.
            String taskDate = StringUtils.convertStringDateFormat(task.getBookingDate(), "yyyy-MM-dd", "dd MMM yyyy");

            String[] taskDateWithoutWeekDay = taskDate.split(" ");
            String date = taskDateWithoutWeekDay[0];
            // The day text is parsed only to look up its suffix and is otherwise kept as is: a day
            // "05" is looked up as 5, and the suffix is appended to "05". The parts are then
            // joined as day, month, a comma, and year.
            taskDateWithoutWeekDay[0] += StringUtils.getDateSuffix(Integer.parseInt(date));
            taskDate = String.format("%s %s, %s", taskDateWithoutWeekDay[0], taskDateWithoutWeekDay[1], taskDateWithoutWeekDay[2]);
            dataHolder.txtHeaderDate.setText(taskDate);

            // the date header is shown only for the first appointment of each date
            if (position == 0) {
                dataHolder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                // Compares the booking date strings of neighbouring items, so rows share one
                // header only when they sit next to each other in list order.
                if (mList.get(position - 1).getBookingDate().equals(mList.get(position).getBookingDate())) {
                    dataHolder.headerLayout.setVisibility(View.GONE);
                } else {
                    dataHolder.headerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_TYPE_DATA;
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataHolder = (DataViewHolder) holder;
            if (dataHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
                itemsOffset[holder.getAdapterPosition()] = dataHolder.swipeLayout.getOffset();
        }
    }

    /**
     * Non-static inner class, so it can reach mActivity and the adapter's dialog and status-update
     * methods.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtServiceName)
        TextView txtServiceName;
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
        @BindView(R.id.txtAppointmentStatus)
        TextView txtAppointmentStatus;
        @BindView(R.id.txtStylistName)
        TextView txtStylistName;
        @BindView(R.id.txtWithLabel)
        TextView txtWithLabel;
        @BindView(R.id.layoutSwipe)
        SwipeLayout swipeLayout;
        @BindView(R.id.btnActionComplete)
        View btnActionComplete;
        @BindView(R.id.btnActionEdit)
        View btnActionEdit;
        @BindView(R.id.btnActionCancel)
        View btnActionCancel;
        @BindView(R.id.btnActionNoShow)
        View btnActionNoShow;
        @BindView(R.id.headerLayout)
        View headerLayout;
        @BindView(R.id.txtHeaderDate)
        TextView txtHeaderDate;
        @BindView(R.id.txtAppointmentForLabel)
        TextView txtAppointmentForLabel;

        /**
         * Binds the fields, then always hides the edit button. It hides cancel when the user's
         * role equals the stylist role string. It also makes the stylist name and its label
         * INVISIBLE, which unlike GONE keeps their space in the layout.
         */
        DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            if (this.btnActionEdit != null){
                this.btnActionEdit.setVisibility(View.GONE);
            }

            // This if has no braces; it governs only the nested null check below it.
            if (mActivity.getUser_2().getRole().equals(mActivity.getString(R.string.roleStylist)))
                if (this.btnActionCancel != null){
                    this.btnActionCancel.setVisibility(View.GONE);
                }


            if (txtWithLabel != null &&  txtStylistName != null){
                txtWithLabel.setVisibility(View.INVISIBLE);
                txtStylistName.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Called on every bind, so the tags always point at the task currently shown in this row.
         */
        public void setBtnObjectTag(Object object) {
            btnActionComplete.setTag(object);
            btnActionCancel.setTag(object);
            btnActionNoShow.setTag(object);
        }

        @OnClick({R.id.btnActionComplete, R.id.btnActionCancel, R.id.btnActionNoShow})
        public void viewClicked(View view) {
            final CalenderTaskDetail task = (CalenderTaskDetail) view.getTag();


            switch (view.getId()) {
                case R.id.btnActionComplete:

                    swipeLayout.animateReset();
                    // Completion is sent straight away with billing method 1, with no confirmation
                    // dialog.
                    completeTask(task, 1);
                    break;
                case R.id.btnActionCancel:

                    swipeLayout.animateReset();
                    // A task without a recurring id is cancelled singly. Otherwise a first dialog
                    // asks whether to cancel the whole series (isRecurring 1) or only this
                    // appointment (0). cancelAppointment then shows its own fee dialog.
                    if (task.getRecurringId() == null) {
                        cancelAppointment(task, 0);
                    } else {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                        builder1.setMessage("Would you like to cancel appointment in recurring manner or just like to cancel this appointment?");
                        builder1.setPositiveButton("Yes, cancel all recurring", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(task, 1);

                            }
                        });
                        builder1.setNegativeButton("No, cancel only this", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAppointment(task, 0);
                            }
                        });
                        builder1.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder1.show();
                    }
                    break;
                case R.id.btnActionNoShow:

                    swipeLayout.animateReset();
                    AlertDialog.Builder builderNoShow = new AlertDialog.Builder(mActivity);


                    // With a penalty above zero, the user picks charging (billing method 1) or not
                    // charging (0). With zero penalty, only Yes goes forward, and it sends billing
                    // method 1.
                    if (mActivity.getMerchantProfile().getNoShowPenaltyPercentage() > 0) {
                        builderNoShow.setMessage("Would you like to charge the no-show fee for this appointment in the amount of " + mActivity.getMerchantProfile().getNoShowPenaltyPercentage() + "% of the total fee?");
                        builderNoShow.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                markNoShowTask(task, 1);
                            }
                        });
                        builderNoShow.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                markNoShowTask(task, 0);
                            }
                        });

                        builderNoShow.setNeutralButton("Close without no-showing", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        builderNoShow.setMessage("Are you sure you want to mark this appointment as a no show?");
                        builderNoShow.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                markNoShowTask(task, 1);
                            }
                        });
                        builderNoShow.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }

                    builderNoShow.create().show();
                    break;
            }
        }
    }

    /**
     * Complete task
     */
    private void completeTask(CalenderTaskDetail task, int billingMethod) {

        try {
            tempStatus = "completed";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, task, "completed", billingMethod, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancel task
     */
    private void cancelTask(CalenderTaskDetail task, int billingMethod, int isRecurring) {

        try {
            tempStatus = "cancelled";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, task, "cancelled", billingMethod, isRecurring, updateTaskStatusApiListener, updateTaskStatusApiListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as completeTask with status no_show; billingMethod comes from the no-show fee
     * dialog.
     */
    private void markNoShowTask(CalenderTaskDetail task, int billingMethod) {

        try {
            tempStatus = "no_show";
            BrareTroApi.getInstance().updateTaskStatus(mActivity, task, "no_show", billingMethod, 0, updateTaskStatusApiListener, updateTaskStatusApiListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Status of the most recent request sent. onResponse reads whatever value was set last, even
     * if replies arrive in a different order.
     */
    private String tempStatus = "";
    /**
     * One listener instance is reused by every status request.
     */
    private UpdateTaskStatusApiListener updateTaskStatusApiListener = new UpdateTaskStatusApiListener();

    /**
     * Asks about the late-cancel fee before calling cancelTask, mirroring the no-show dialog. With
     * a penalty above zero, the user picks charge (1) or no charge (0). With zero penalty, Yes
     * sends billing method 1 and No just closes.
     */
    private void cancelAppointment(final CalenderTaskDetail task, final int isRecurring) {
        AlertDialog.Builder cancelTaskAlertDialogBuilder = new AlertDialog.Builder(mActivity);

        if (mActivity.getMerchantProfile().getLateCancelPenaltyPercentage() > 0) {

            cancelTaskAlertDialogBuilder.setMessage("Would you like to charge the cancellation fee for this appointment in the amount of " + mActivity.getMerchantProfile().getLateCancelPenaltyPercentage() + "% of the total fee?");
            cancelTaskAlertDialogBuilder.setPositiveButton("Yes charge them", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelTask(task, 1, isRecurring);
                }
            });
            cancelTaskAlertDialogBuilder.setNegativeButton("Don't charge", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelTask(task, 0, isRecurring);
                }
            });

            cancelTaskAlertDialogBuilder.setNeutralButton("Close without canceling", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else {
            cancelTaskAlertDialogBuilder.setMessage("Are you sure you want to mark this appointment as canceled?");
            cancelTaskAlertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelTask(task, 1, isRecurring);
                }
            });
            cancelTaskAlertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }


        AlertDialog cancelTaskAlert = cancelTaskAlertDialogBuilder.create();
        cancelTaskAlert.show();
    }

    /**
     * Receives both the success and failure callbacks of every status update. Each path dismisses
     * the activity's progress dialog and then shows a result dialog.
     */
    private class UpdateTaskStatusApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mActivity.dismissProgressDialog();

            // A reply carrying a network response is reported with its HTTP status code. No
            // response at all is reported as a connectivity problem.
            ErrorDialogFragment.newInstance("Error!", (error.networkResponse != null) ?

                    "Something went wrong on the server." +
                            "\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.", false)

                    .show(mActivity.getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            // Returns early when there is no activity to dismiss the progress dialog or show
            // dialogs on.
            if (mActivity == null) return;

            mActivity.dismissProgressDialog();


            try {
                // Only the exact status string "successful" counts as success. A missing status
                // key throws JSONException, which is printed after the progress dialog is already
                // gone.
                if (response.getString("status").equals("successful")) {

                    updateLastClickedItem();
                    // completed and no_show show the server's status_message, and cancelled shows
                    // fixed text. Any other tempStatus value shows no dialog and never notifies
                    // mListener.
                    switch (tempStatus) {
                        case "completed":
                        case "no_show":

                            // The host is notified from the dialog's click callback, not when the
                            // reply arrives.
                            CustomDialogFragment.newInstance("Success", response.getString("status_message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mListener != null) {
                                        mListener.onAppointmentStatusUpdated();
                                    }
                                }
                            }).show(mActivity.getSupportFragmentManager(), "success");

                            break;

                        case "cancelled":
                            CustomDialogFragment.newInstance("Success", "Appointment has been cancelled successfully.", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mListener != null) {
                                        mListener.onAppointmentStatusUpdated();
                                    }
                                }
                            }).show(mActivity.getSupportFragmentManager(), "success");
                    }
                } else {
                    // A failed reply is parsed again with Gson into the error response model.
                    com.braretro.merchant.network.response_models.Error error =
                            new Gson().fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                    String errorMessage = "";

                    error.getStatusCode().equals("2060");

                    // Each error detail becomes one line ending in a newline, so two details give
                    // two lines and a trailing newline. Without details, the status message is
                    // shown instead.
                    if (error.getErrorDetails() != null) {
                        for (String key :
                                error.getErrorDetails()) {
                            errorMessage += key +
                                    "\n";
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
     * Called on every successful reply, before the success dialog for tempStatus is built.
     */
    private void updateLastClickedItem() {

    }
}
