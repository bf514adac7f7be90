/*
 * Lets a merchant move an existing booking, passed in the launching Intent under "task", to
 * another date and time slot. onCreate unpacks the task and its related stylist, client and
 * service, and populateTaskData fills the views and requests free slots for that stylist, service
 * and date. Choosing a date checks that the shop is open that weekday and then requests slots
 * again, and the returned slots feed the time picker. The displayed date and slot text are the
 * current selection, and previousDate holds the date to revert to. Save converts them back, writes
 * them into the task and sends the edit request, whose listener sets RESULT_OK on success.
 */
package com.braretro.merchant.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.RelatedClient;
import com.braretro.merchant.models.RelatedNaClient;
import com.braretro.merchant.models.RelatedService;
import com.braretro.merchant.models.RelatedStylist;
import com.braretro.merchant.models.Timeslot;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.AvailableTimeSlotsApiResponse;
import com.braretro.merchant.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAppointmentActivity extends BaseActivity {

    private static String STATUS_COMPLETED = "completed";
    private static String STATUS_CANCELLED = "cancelled";
    private static String STATUS_NO_SHOW = "no_show";
    @BindView(R.id.txtToolbarTitle)         TextView            txtToolbarTitle;
    @BindView(R.id.imgStylistImg)           ImageView           imgStylistImg;
    @BindView(R.id.imgClientImg)            ImageView           imgClientImg;
    @BindView(R.id.txtStylistName)          TextView            txtStylistName;
    @BindView(R.id.txtClientName)           TextView            txtClientName;
    @BindView(R.id.txtServiceName)          TextView            txtServiceName;
    @BindView(R.id.txtBookingDate)          TextView            txtBookingDate;
    @BindView(R.id.txtBookingTimeSlot)      TextView            txtBookingTimeSlot;
    @BindView(R.id.txtBookingStatus)        TextView            txtBookingStatus;
    @BindView(R.id.txtTransactionId)        TextView            txtTransactionId;
    @BindView(R.id.txtBookingType)          TextView            txtBookingType;
    @BindView(R.id.txtCharges)              TextView            txtCharges;

    /**
     * No grouping separator and optional fraction digits, so a cost of 25.0 shows as "$25", 25.5
     * as "$25.5" and 1234.5 as "$1234.5".
     */
    private NumberFormat numberFormat = new DecimalFormat("$###.##");

    /**
     * Date shown before the last pick, in display form; it is restored when the shop is closed
     * that day, no slots come back or the slot request reports an error.
     */
    private String previousDate;
    private String bookingDateDisplayFormatString = "EEE, MMM dd, yyyy";
    /**
     * Used both to format picked dates and to parse them back in merchantAvailableForDate, so both
     * sides share one pattern; the fixed English locale keeps day and month names parseable
     * whatever the device language.
     */
    private SimpleDateFormat bookingDateFormat = new SimpleDateFormat(bookingDateDisplayFormatString, Locale.ENGLISH);
    private DatePickerDialog mDatePicker;

    /**
     * Slot start times in 12-hour display form, filled by AvailableTimeSlotsListener and indexed
     * directly by the time picker dialog.
     */
    private ArrayList<String> availableTimeSlots = new ArrayList<>();
    /**
     * Set when a save request is sent and cleared only on a successful reply. After a failed save,
     * mTask already holds the new values, so without this flag a second Save press would match
     * them and close without retrying.
     */
    private boolean mSavePending = false;

    /**
     * Each listener object serves as both the success and the error callback of its request.
     */
    private AvailableTimeSlotsListener availableTimeSlotsListener = new AvailableTimeSlotsListener();
    private EditAppointmentApiListener editAppointmentApiListener = new EditAppointmentApiListener();

    /**
     * One dialog instance is reused for every request and dismissed by whichever listener answers.
     */
    private LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();

    private RelatedStylist          mStylist;
    private RelatedClient           mRelatedClient;
    private RelatedNaClient         mNaClient;
    private CalenderTaskDetail      mTask;
    private RelatedService          mRelatedService;
    private String[] appStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_appointment);
        ButterKnife.bind(this);

        ArrayList<String> temp = new ArrayList<>();
        temp.add(StringUtils.getStatusDisplayString(STATUS_COMPLETED));
        temp.add(StringUtils.getStatusDisplayString(STATUS_CANCELLED));
        temp.add(StringUtils.getStatusDisplayString(STATUS_NO_SHOW));
        appStatus = temp.toArray(new String[0]);

        Intent intent = getIntent();
        if (intent != null) {
            // The task is read as a Serializable extra; without it no view is filled and no
            // request is made.
            mTask = (CalenderTaskDetail) intent.getSerializableExtra("task");
            if (mTask != null) {
                mStylist = mTask.getRelatedStylist();
                mRelatedClient = mTask.getRelatedClient();
                mNaClient = mTask.getRelatedNaClient();
                mRelatedService = mTask.getRelatedService();
                populateTaskData();
            }
        }
    }

    private void populateTaskData(){

        // A present app client means an app booking with an optional profile picture; otherwise
        // the non-app client supplies the name and the placeholder image is always used.
        if (mRelatedClient != null) {
            txtBookingType.setText("App Booking");
            txtToolbarTitle.setText(mRelatedClient.getUserDetails().getFname()+" "+mRelatedClient.getUserDetails().getLname());
            if (mRelatedClient.getProfilePicture() != null && !mRelatedClient.getProfilePicture().equals("")) {
                Picasso.with(this).load(AppConstants.Base_Image_Path_Client + mRelatedClient.getProfilePicture()).fit().centerCrop().into(imgClientImg);
            } else {
                Picasso.with(this).load(R.drawable.ic_placeholder).fit().centerCrop().into(imgClientImg);
            }
        } else {
            txtBookingType.setText("Non-App Booking");
            txtToolbarTitle.setText(mNaClient.getFname()+" "+mNaClient.getLname());
            Picasso.with(this).load(R.drawable.ic_placeholder).fit().centerCrop().into(imgClientImg);
        }
        if (mTask.getTaskStatus().equalsIgnoreCase("walkin")){
            txtBookingStatus.setText("Walkin");
        }
        txtStylistName.setText(mStylist.getFname()+" "+mStylist.getLname());
        if (mStylist.getProfileImage() != null && !mStylist.getProfileImage().equals(""))
        {
            Picasso.with(this).load(AppConstants.STYLIST_IMAGE_BASE_PATH + mStylist.getProfileImage()).fit().centerCrop().into(imgStylistImg);
        }else {
            Picasso.with(this).load(R.drawable.ic_placeholder).fit().centerCrop().into(imgStylistImg);
        }
        // Copies the full name already built for the toolbar, whichever client type supplied it.
        txtClientName.setText(txtToolbarTitle.getText());
        txtServiceName.setText(mRelatedService.getTitle());
        txtBookingTimeSlot.setText(StringUtils.convert24To12Hours(mTask.getBookingStartTime()));
        // The server date is yyyy-MM-dd; it is kept in display form both as the shown value and as
        // the first revert target.
        previousDate = StringUtils.convertStringDateFormat(mTask.getBookingDate(), "yyyy-MM-dd", bookingDateDisplayFormatString);
        txtBookingDate.setText(previousDate);

        txtBookingStatus.setText(StringUtils.getStatusDisplayString(mTask.getTaskStatus()));
        txtTransactionId.setText(mTask.getId().toString());
        txtCharges.setText(numberFormat.format(mTask.getTaskCost()));

        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        // The first slot request uses the booking's own date, converted back from the displayed
        // text to yyyy-MM-dd.
        BrareTroApi.getInstance().getAvailableTimeSlots(this, mStylist.getId().toString(), StringUtils.convertStringDateFormat(txtBookingDate.getText().toString(), bookingDateDisplayFormatString, "yyyy-MM-dd"), mRelatedService.getId().toString(), availableTimeSlotsListener, availableTimeSlotsListener);
    }

    @OnClick({R.id.layoutBack, R.id.txtBookingDate, R.id.imgBookingDateTriangleDown, R.id.txtBookingTimeSlot, R.id.imgBookingSlotTriangleDown, R.id.btnSave})
    public void viewClicked(View v) {
        switch (v.getId()) {
            case R.id.layoutBack:
                // This also replaces a RESULT_OK set by an earlier successful save, so leaving by
                // the back control reports cancellation.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.txtBookingDate:
            case R.id.imgBookingDateTriangleDown:
                showBookingDateDialog();
                break;

            case R.id.txtBookingTimeSlot:
            case R.id.imgBookingSlotTriangleDown:
                showTimeSlotPickerDialog();
                break;

            case R.id.btnSave:

                // The displayed date and 12-hour slot are turned back into server form so they can
                // be compared with, and stored in, mTask.
                String bookingDate = StringUtils.convertToServerFormat(txtBookingDate.getText().toString(), bookingDateDisplayFormatString);
                String startTime = StringUtils.convert12To24Hours(txtBookingTimeSlot.getText().toString());
                // Both values are compared in server form. If neither changed and no earlier save
                // is still unstored, the activity closes with RESULT_OK and sends no request.
                if (!mSavePending && mTask.getBookingDate().equals(bookingDate)
                        && mTask.getBookingStartTime().equals(startTime)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The task is changed before the request is sent, so after a failure mTask
                    // already carries the new date, time and status string.
                    mTask.setTaskStatus("resheduled");
                    mSavePending = true;
                    mTask.setBookingDate(bookingDate);
                    mTask.setBookingStartTime(startTime);
                    // Showing a dialog fragment that is still added throws, so the loading dialog
                    // is shown only if it is not already up.
                    if (!loadingDialogFragment.isAdded()) {
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                    }
                    BrareTroApi.getInstance().editAppointment(this, mTask, editAppointmentApiListener, editAppointmentApiListener);
                }

                break;
        }
    }

    private void showTimeSlotPickerDialog() {
        // Raw status strings are compared, so a task whose status was set to "resheduled" by a
        // save can still be changed.
        if (mTask!=null && (mTask.getTaskStatus().equals("completed") || mTask.getTaskStatus().equals("cancelled") || mTask.getTaskStatus().equals("no_show"))){
            Toast.makeText(this, "Cannot change time for this booking, please check booking status", Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose time slot");

        // The list stays empty until a slot response arrives, so an early tap shows the error
        // dialog instead of an empty chooser.
        String[] lists = availableTimeSlots.toArray(new String[availableTimeSlots.size()]);

        if (lists.length == 0) {
            ErrorDialogFragment.newInstance("Error", "No timeslots available", false).show(getSupportFragmentManager(), "error");
        } else {
            builder.setItems(lists, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Shows the 12-hour string as chosen; Save converts it back with
                    // convert12To24Hours.
                    txtBookingTimeSlot.setText(availableTimeSlots.get(item));
                }
            });
            builder.show();
        }
    }

    private void showBookingDateDialog() {
        if (mTask!=null && (mTask.getTaskStatus().equals("completed") || mTask.getTaskStatus().equals("cancelled") || mTask.getTaskStatus().equals("no_show"))){
            Toast.makeText(this, "Cannot change date for this booking, please check booking status", Toast.LENGTH_LONG).show();
            return;
        }

        Date date;
        // The picker opens on the date currently shown, which may already be a newly picked one.
        date = StringUtils.convertStringToDate(txtBookingDate.getText().toString(), bookingDateDisplayFormatString);

        Calendar cal = Calendar.getInstance();

        cal.setTime(date);

        mDatePicker = new DatePickerDialog(this, new BookingDateSetListener(), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Uses the current moment as the lower bound, so days before today cannot be chosen.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        mDatePicker.show();
    }

    /**
     * Returns true only when the merchant calendar's status for the weekday of the given display
     * date equals 1. Any other status, or a string that bookingDateFormat cannot parse, leaves the
     * result false, which the caller reports as the shop being closed.
     */
    private boolean merchantAvailableForDate(String startDate) {
        boolean available = false;

        try {
            Date date = bookingDateFormat.parse(startDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // DAY_OF_WEEK runs from SUNDAY to SATURDAY, and each value has a case, so every parsed
            // date reaches one status lookup.
            int day = cal.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.SUNDAY:
                    available = mMerchantCalender.getSundayShopStatus().equals(1);
                    break;
                case Calendar.MONDAY:
                    available = mMerchantCalender.getMondayShopStatus().equals(1);
                    break;
                case Calendar.TUESDAY:
                    available = mMerchantCalender.getTuesdayShopStatus().equals(1);
                    break;
                case Calendar.WEDNESDAY:
                    available = mMerchantCalender.getWednesdayShopStatus().equals(1);
                    break;
                case Calendar.THURSDAY:
                    available = mMerchantCalender.getThursdayShopStatus().equals(1);
                    break;
                case Calendar.FRIDAY:
                    available = mMerchantCalender.getFridayShopStatus().equals(1);
                    break;
                case Calendar.SATURDAY:
                    available = mMerchantCalender.getSaturdayShopStatus().equals(1);
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return available;
    }

    /**
     * Handles the slot query sent both on opening and after each accepted date pick, refreshing
     * availableTimeSlots and the displayed slot.
     */
    private class AvailableTimeSlotsListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            // A null networkResponse means no HTTP reply arrived, so a connection message is
            // shown; otherwise the server's status code is reported.
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new GsonBuilder().create();

            AvailableTimeSlotsApiResponse apiResponse = gson.fromJson(response.toString(), AvailableTimeSlotsApiResponse.class);

            loadingDialogFragment.dismissAllowingStateLoss();

            // Status is matched ignoring case here, while the edit reply below must equal
            // "successful" exactly.
            if (apiResponse.getStatus().equalsIgnoreCase("successful")) {
                ArrayList<Timeslot> timeslots = (ArrayList<Timeslot>) apiResponse.getTimeslots();
                if (timeslots != null && timeslots.size() > 0) {
                    Timeslot slot;
                    // The old slots are cleared only when new ones exist; an empty reply keeps the
                    // previous list for the picker.
                    availableTimeSlots.clear();
                    for (int i = 0; i < timeslots.size(); i++) {
                        slot = timeslots.get(i);
                        availableTimeSlots.add(StringUtils.convert24To12Hours(slot.getStartTime()));
                        // Times are compared in 12-hour form, so the booking's own slot is shown
                        // again when it is still offered.
                        if (StringUtils.convert24To12Hours(slot.getStartTime()).equals(StringUtils.convert24To12Hours(mTask.getBookingStartTime()))){
                            txtBookingTimeSlot.setText(StringUtils.convert24To12Hours(slot.getStartTime()));
                        }
                    }
                    // When the shown date differs from the booking's stored date, the first
                    // offered slot becomes the selection, since the old time may not apply on the
                    // new day.
                    if (!txtBookingDate.getText().toString().equals(StringUtils.convertStringDateFormat(mTask.getBookingDate(), "yyyy-MM-dd", bookingDateDisplayFormatString)))
                        txtBookingTimeSlot.setText(availableTimeSlots.get(0));
                } else {
                    // No slots for the chosen day, so the date reverts to the one shown before the
                    // pick.
                    txtBookingDate.setText(previousDate);
                    ErrorDialogFragment.newInstance("Error", "No timeslots available", false).show(getSupportFragmentManager(), "error");
                }
            } else {
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                String errorString = "";

                // Each error detail ends with a newline; when there are no details the status
                // message is used instead.
                if (error.getErrorDetails() != null)
                    for (String string : error.getErrorDetails())
                        errorString = errorString.concat(string).concat("\n");
                else
                    errorString = error.getStatusMessage();

                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorString, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");

                txtBookingDate.setText(previousDate);
            }
        }
    }

    /**
     * Receives the picked day, tests it against the shop's open weekdays and either requests that
     * day's slots or reverts the shown date.
     */
    private class BookingDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            // The time of day stays at now; only the display string, which holds no time, is used
            // afterwards.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The current text is saved before it is overwritten, so any revert returns to the
            // last accepted date and not always to the booking's date.
            previousDate = txtBookingDate.getText().toString();
            txtBookingDate.setText(bookingDateFormat.format(cal.getTime()));

            if (merchantAvailableForDate(txtBookingDate.getText().toString())) {
                // The status text changes as soon as an open day is picked, before any slot reply
                // or save.
                txtBookingStatus.setText("Rescheduled");
                loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                BrareTroApi.getInstance().getAvailableTimeSlots(EditAppointmentActivity.this, mStylist.getId().toString(), StringUtils.convertStringDateFormat(txtBookingDate.getText().toString(), bookingDateDisplayFormatString, "yyyy-MM-dd"), mRelatedService.getId().toString(), availableTimeSlotsListener, availableTimeSlotsListener);
            } else {
                // The closed-day message names the picked date, which is then replaced with the
                // previous one.
                ErrorDialogFragment.newInstance("Error", "Shop is closed on " + txtBookingDate.getText(), false).show(getSupportFragmentManager(), "error");
                txtBookingDate.setText(previousDate);
            }
        }
    }

    /**
     * Handles the reply to the save request; only a "successful" status marks the result OK and
     * clears the pending flag.
     */
    private class EditAppointmentApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();

            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            // The loading dialog is dismissed before the body is read, so it closes even when
            // parsing throws below.
            loadingDialogFragment.dismissAllowingStateLoss();
            try {
                if (response.getString("status").equals("successful")) {
                    // RESULT_OK is set without finishing, and the activity stays open behind the
                    // success dialog.
                    setResult(RESULT_OK);
                    mSavePending = false;
                    ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Success", "Appointment updated successfully", true);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                } else {

                    Gson gson = new Gson();
                    com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                    String string = "";

                    // The failure message is built the same way as for slot errors: details joined
                    // by newlines, else the status message.
                    if (error.getErrorDetails() != null)
                        for (String detail : error.getErrorDetails())
                            string = string.concat(detail).concat("\n");
                    else
                        string = error.getStatusMessage();

                    ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error", string, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                // A reply without a "status" key ends here, logged only, with no dialog shown and
                // mSavePending still set.
                e.printStackTrace();
            }
        }
    }
}
