/*
 * Lets the user book a break for a stylist: a reason, a start date, and either a single-day time
 * range (optionally recurring) or a run of days ending on an end date, all checked against the
 * merchant's weekly schedule before being posted to the server. The on-screen TextViews hold the
 * shared state as formatted strings, and pickers, validation and the request all parse those
 * strings back with the same patterns. A click on Done runs validateData and then
 * saveBreakDetails, and AddBreakApiListener either returns the created break as RESULT_OK or shows
 * the error. Status code 2087 instead asks for confirmation and resends with break_anyway set.
 */
package com.braretro.merchant.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.fragments.SalonDropDownFragment;
import com.braretro.merchant.models.DashboardStylist;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.CreateBreakApiResponse;
import com.braretro.merchant.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class TakeABreakActivity extends BaseActivity {

    /**
     * Extra key under which the server's break details go into the result Intent on success.
     */
    public static final String RESULT_BREAK_DETAILS = "break_details";
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.txtStartDate)
    TextView txtStartDate;
    @BindView(R.id.txtReason)
    TextView txtReason;
    @BindView(R.id.txtEndDate)
    TextView txtEndDate;
    @BindView(R.id.txtStartTime)
    TextView txtStartTime;
    @BindView(R.id.txtEndTime)
    TextView txtEndTime;
    @BindView(R.id.switchMultipleDays)
    Switch switchMultipleDays;
    @BindView(R.id.layoutEndDate)
    View layoutEndDate;
    @BindView(R.id.layoutStartEndTime)
    View layoutStartEndTime;
    @BindView(R.id.layoutRecurring)
    View layoutRecurring;
    @BindView(R.id.cbRecurring)
    CheckBox cbRecurring;
    @BindView(R.id.rgRecurringType)
    RadioGroup rgRecurringType;
    @BindView(R.id.dailyRbtn)
    RadioButton rbDaily;
    @BindView(R.id.weeklyRbtn)
    RadioButton rbWeekly;
    @BindView(R.id.txtCharCount)
    TextView txtCharCount;
    @BindView(R.id.layoutCustomReason)
    View layoutCustomReason;
    @BindView(R.id.edtCustomReason)
    EditText edtCustomReason;
    /**
     * Must stay a constant initialised from a literal, because showBreakDialog uses it as a switch
     * case label.
     */
    private final String CUSTOM = "Custom";
    /**
     * Only read in onCreate, where it is moved forward one minute before the end time is worked
     * out.
     */
    Calendar mCalendar = Calendar.getInstance();
    private DatePickerDialog mDatePicker;
    private TimePickerDialog mTimePicker;
    private DashboardStylist mStylist;
    private String GOING_LUNCH = "Going out for lunch";
    private String RUNNING_ERRAND = "Running an errand be right back";
    private String SHORT_BREAK = "Out for a short break";

    /**
     * Array order is the order shown in the reason dialog, and the clicked index maps straight
     * back into this array.
     */
    private String[] breakReasons = new String[]{GOING_LUNCH, RUNNING_ERRAND, SHORT_BREAK, CUSTOM};
    /**
     * Dates are shown in this pattern and parsed back from the TextViews with it, so it must match
     * the "dd MMM yyyy" strings passed to StringUtils elsewhere. Locale.ENGLISH keeps month names
     * parseable whatever the device language is.
     */
    private SimpleDateFormat startEndDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Times are shown in this 12-hour pattern and read back with the literal "hh:mm aa" in the
     * pickers and in validateData, so both must change together.
     */
    private SimpleDateFormat startEndTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
    private LoadingDialogFragment loadingDialogFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_abreak);
        // All bound views are null until this runs, so the text setup below has to come after it.
        ButterKnife.bind(this);
        loadingDialogFragment = new LoadingDialogFragment();

        // Start and end dates both start as today. The start time is the merchant's opening time
        // for today's weekday, not the current clock time.
        txtStartDate.setText(startEndDateFormat.format(mCalendar.getTime()));
        txtEndDate.setText(startEndDateFormat.format(mCalendar.getTime()));
        txtStartTime.setText(startEndTimeFormat.format(getStartTimeForDate(mCalendar.getTime())));
        // The Calendar is lenient, so at 23:59 this rolls over to 00:00 on the next day, and the
        // end time below becomes the next weekday's closing time. At any other minute the weekday
        // does not change, and neither does the result.
        mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) + 1);
        txtEndTime.setText(startEndTimeFormat.format(getEndTimeForDate(mCalendar.getTime())));
        txtReason.setText(GOING_LUNCH);

        Intent i = getIntent();
        if (i != null) {
            // The stylist comes from the launching Intent. When none is passed, the toolbar title
            // keeps its layout text.
            mStylist = (DashboardStylist) i.getSerializableExtra(SalonDropDownFragment.DASH_STYLIST_LIST_KEY);
        }

        if (mStylist != null) {
            txtToolbarTitle.setText(String.format("%s Break Time", mStylist.getName()));
        }
    }

    /**
     * Maps the weekday of targetDate to the merchant's configured start time for that day and
     * parses it with "HH:mm". The default branch cannot be reached, because DAY_OF_WEEK is always
     * SUNDAY to SATURDAY. validateData compares the result with times parsed by the same helper.
     */
    public Date getStartTimeForDate(Date targetDate) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(targetDate);
        switch (targetCal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getSundayStartTime(), "HH:mm");
            case Calendar.MONDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getMondayStartTime(), "HH:mm");
            case Calendar.TUESDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getTuesdayStartTime(), "HH:mm");
            case Calendar.WEDNESDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getWednesdayStartTime(), "HH:mm");
            case Calendar.THURSDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getThursdayStartTime(), "HH:mm");
            case Calendar.FRIDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getFridayStartTime(), "HH:mm");
            case Calendar.SATURDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getSaturdayStartTime(), "HH:mm");
            default:
                return StringUtils.convertStrTimeToDate("00:00:00", "HH:mm");

        }
    }

    /**
     * Mirror of getStartTimeForDate for closing times. StartDateSetListener and validateData use
     * it as the latest allowed end time for that weekday.
     */
    public Date getEndTimeForDate(Date targetDate) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(targetDate);
        switch (targetCal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getSundayEndTime(), "HH:mm");
            case Calendar.MONDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getMondayEndTime(), "HH:mm");
            case Calendar.TUESDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getTuesdayEndTime(), "HH:mm");
            case Calendar.WEDNESDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getWednesdayEndTime(), "HH:mm");
            case Calendar.THURSDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getThursdayEndTime(), "HH:mm");
            case Calendar.FRIDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getFridayEndTime(), "HH:mm");
            case Calendar.SATURDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getSaturdayEndTime(), "HH:mm");
            default:
                return StringUtils.convertStrTimeToDate("00:00:00", "HH:mm");

        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with the back button reports RESULT_CANCELED, the same as the layoutBack click.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnCheckedChanged(R.id.switchMultipleDays)
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            layoutEndDate.setVisibility(View.VISIBLE);
            layoutStartEndTime.setVisibility(View.INVISIBLE);
            layoutRecurring.setVisibility(View.GONE);
        } else {
            layoutEndDate.setVisibility(View.INVISIBLE);
            layoutStartEndTime.setVisibility(View.VISIBLE);
            layoutRecurring.setVisibility(View.VISIBLE);
        }
    }

    protected void onTextChanged(CharSequence charSequence) {
        // Remaining characters out of a 160 character limit
        int count = 160 - charSequence.length();
        txtCharCount.setText(String.format(Locale.ENGLISH, "%d Characters", count));
    }

    @OnClick({R.id.txtEndTime, R.id.txtEndDate, R.id.cbRecurring, R.id.layoutRecurring,
            R.id.txtStartDate, R.id.btnDone, R.id.txtStartTime, R.id.layoutBack, R.id.txtReason, R.id.layoutCustomReason})
    public void viewClicked(View view) {
        // Routes every bound click to its picker, dialog or action.
        switch (view.getId()) {
            case R.id.txtStartTime:
                showStartTimePicker();
                break;
            case R.id.txtStartDate:
                showStartDatePicker();
                break;
            case R.id.txtEndTime:
                showEndTimePicker();
                break;
            case R.id.txtEndDate:
                showEndDatePicker();
                break;
            case R.id.layoutRecurring:
                // Tapping the row flips the checkbox in code, then syncs the radio group's
                // visibility to the new state.
                cbRecurring.setChecked(!cbRecurring.isChecked());
                if (cbRecurring.isChecked()) {
                    rgRecurringType.setVisibility(View.VISIBLE);
                } else {
                    rgRecurringType.setVisibility(View.GONE);
                }
                break;
            case R.id.cbRecurring:
                // A tap on the checkbox itself has already toggled it by the time this listener
                // runs, so this case only syncs visibility.
                if (cbRecurring.isChecked()) {
                    rgRecurringType.setVisibility(View.VISIBLE);
                } else {
                    rgRecurringType.setVisibility(View.GONE);
                }
                break;
            case R.id.btnDone:
                if (validateData()) {
                    // The first submission never sets break_anyway. Only the 2087 confirmation
                    // dialog resends with true.
                    saveBreakDetails(false);
                }
                break;
            case R.id.layoutBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.txtReason:
                showBreakDialog();
                break;
            case R.id.layoutCustomReason:
                edtCustomReason.requestFocus();
                break;
        }
    }

    private void showEndTimePicker() {
        // Opens the picker at the currently displayed end time, parsed back from its 12-hour text.
        // The final false selects 12-hour mode to match the display.
        Date now = StringUtils.convertStrTimeToDate(txtEndTime.getText().toString(), "hh:mm aa");
        Calendar calen = Calendar.getInstance();
        calen.setTime(now);
        mTimePicker = new TimePickerDialog(this, new EndTimeSetListener(),
                calen.get(Calendar.HOUR_OF_DAY),
                calen.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    private void showStartTimePicker() {
        // Same as showEndTimePicker but seeded from and reporting to the start time field.
        Date now = StringUtils.convertStrTimeToDate(txtStartTime.getText().toString(), "hh:mm aa");
        Calendar calen = Calendar.getInstance();
        calen.setTime(now);
        mTimePicker = new TimePickerDialog(this, new StartTimeSetListener(),
                calen.get(Calendar.HOUR_OF_DAY),
                calen.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    /**
     * Only the hour and minute of today's Calendar are replaced, and only the formatted time is
     * kept.
     */
    private class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar selectedTime = Calendar.getInstance();
            selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedTime.set(Calendar.MINUTE, minute);
            txtStartTime.setText(startEndTimeFormat.format(selectedTime.getTime()));
            // The end time is copied from the new start time. Until the user moves it later,
            // validateData rejects the pair; for example, 10:00 AM and 10:00 AM fails the
            // equal-times check.
            txtEndTime.setText(startEndTimeFormat.format(selectedTime.getTime()));
        }
    }

    /**
     * Sets only the end time. Any error left on the field by validateData is cleared once a new
     * time is chosen.
     */
    private class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar selectedTime = Calendar.getInstance();
            selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedTime.set(Calendar.MINUTE, minute);
            txtEndTime.setText(startEndTimeFormat.format(selectedTime.getTime()));
            if (txtEndTime.getError() != null) {
                txtEndTime.setError(null);
            }
        }
    }

    private void showEndDatePicker() {
        // Seeded from the start date, not the end date, so the picker always opens on the start
        // day.
        Date now = StringUtils.convertStringToDate(txtStartDate.getText().toString(), "dd MMM yyyy");
        Calendar calen = Calendar.getInstance();
        calen.setTime(now);
        mDatePicker = new DatePickerDialog(this, new EndDateSetListener(),
                calen.get(Calendar.YEAR),
                calen.get(Calendar.MONTH),
                calen.get(Calendar.DAY_OF_MONTH));


        // Dates before the start date cannot be picked, so the chosen end date is never earlier
        // than the start date.
        mDatePicker.getDatePicker().setMinDate(calen.getTimeInMillis());
        mDatePicker.show();
    }

    private void showStartDatePicker() {
        Date now = StringUtils.convertStringToDate(txtStartDate.getText().toString(), "dd MMM yyyy");
        Calendar calen = Calendar.getInstance();
        calen.setTime(now);
        mDatePicker = new DatePickerDialog(this, new StartDateSetListener(),
                calen.get(Calendar.YEAR),
                calen.get(Calendar.MONTH),
                calen.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, so days before today cannot be picked as a start
        // date.
        mDatePicker.getDatePicker().setMinDate(new Date().getTime());
        mDatePicker.show();

    }

    /**
     * Writes the chosen end date as is. The shop's open status is checked for the start date only.
     */
    private class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, month);
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            txtEndDate.setText(startEndDateFormat.format(selectedDate.getTime()));
        }
    }

    /**
     * A start date on a day the shop is closed is refused with an error dialog and every field
     * keeps its old value.
     */
    private class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, month);
            selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The check works on the formatted string, which merchantAvailableForDate parses back
            // with the same pattern.
            if (merchantAvailableForDate(startEndDateFormat.format(selectedDate.getTime()))) {
                txtStartDate.setText(startEndDateFormat.format(selectedDate.getTime()));
                // An accepted start date resets the end date to the same day and sets both times
                // to that weekday's opening and closing hours.
                txtEndDate.setText(startEndDateFormat.format(selectedDate.getTime()));
                txtStartTime.setText(startEndTimeFormat.format(getStartTimeForDate(selectedDate.getTime())));
                txtEndTime.setText(startEndTimeFormat.format(getEndTimeForDate(selectedDate.getTime())));
            } else {
                ErrorDialogFragment
                        .newInstance("Error", "Shop is closed " +
                                "on " + startEndDateFormat.format(selectedDate.getTime()), false)
                        .show(getSupportFragmentManager(), "error");
            }
        }


    }

    /**
     * Parses dateStr with the display pattern and looks up the shop status for that weekday. Only
     * a status equal to 1 counts as open. Any other value, and any unparseable string, gives
     * false.
     */
    private boolean merchantAvailableForDate(String dateStr) {
        try {
            Date date = startEndDateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return mMerchantCalender.getSundayShopStatus().equals(1);
                case Calendar.MONDAY:
                    return mMerchantCalender.getMondayShopStatus().equals(1);
                case Calendar.TUESDAY:
                    return mMerchantCalender.getTuesdayShopStatus().equals(1);
                case Calendar.WEDNESDAY:
                    return mMerchantCalender.getWednesdayShopStatus().equals(1);
                case Calendar.THURSDAY:
                    return mMerchantCalender.getThursdayShopStatus().equals(1);
                case Calendar.FRIDAY:
                    return mMerchantCalender.getFridayShopStatus().equals(1);
                case Calendar.SATURDAY:
                    return mMerchantCalender.getSaturdayShopStatus().equals(1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops at the first failed check, in this order: shop open on the start date, custom reason
     * present, then for single-day breaks end after start, start not before opening time, and end
     * not after closing time. Multi-day breaks skip all the time checks. With hours 09:00–18:00, a
     * break from 08:30 AM to 10:00 AM fails at the opening-time check.
     */
    private boolean validateData() {

        if (!merchantAvailableForDate(txtStartDate.getText().toString())) {
            ErrorDialogFragment
                    .newInstance("Error", "Shop is closed " +
                            "on " + txtStartDate.getText(), false)
                    .show(getSupportFragmentManager(), "error");
            return false;
        }

        // getTrimmedLength treats whitespace-only input as empty, so "   " still counts as no
        // reason.
        if (txtReason.getText().equals(CUSTOM) && TextUtils.getTrimmedLength(edtCustomReason.getText()) == 0) {
            edtCustomReason.setError("Reason is required");
            return false;
        }


        if (!switchMultipleDays.isChecked()) {
            Date startTime, endTime;
            startTime = StringUtils.convertStrTimeToDate(txtStartTime.getText().toString(), "hh:mm aa");
            endTime = StringUtils.convertStrTimeToDate(txtEndTime.getText().toString(), "hh:mm aa");
            // Equal times are rejected along with reversed ones, so a break must last at least one
            // minute.
            if (startTime.after(endTime) || startTime.equals(endTime)) {
                txtEndTime.setError("End Time should be greater than Start Time");
                ErrorDialogFragment
                        .newInstance("Validation error", "End Time should be greater than Start Time", false)
                        .show(getSupportFragmentManager(), "error");
                return false;
            }

            // The start date is parsed again only to find its weekday for the opening and closing
            // limits. A parse failure rejects the form quietly, with a stack trace only.
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(startEndDateFormat.parse(txtStartDate.getText().toString()));
                if (startTime.before(getStartTimeForDate(cal.getTime()))) {
                    ErrorDialogFragment
                            .newInstance("Validation error", "Start time should be more than or" +
                                    " equal to " + startEndTimeFormat.format(getStartTimeForDate(cal.getTime())) + " on " +
                                    txtStartDate.getText().toString(), false)
                            .show(getSupportFragmentManager(), "error");
                    return false;
                }
                if (endTime.after(getEndTimeForDate(cal.getTime()))) {
                    ErrorDialogFragment
                            .newInstance("Validation error", "End time should be less than or" +
                                    " equal to " + startEndTimeFormat.format(getEndTimeForDate(cal.getTime())) + " on " +
                                    txtStartDate.getText().toString(), false)
                            .show(getSupportFragmentManager(), "error");
                    return false;
                }


            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }


        }
        return true;
    }

    private void showBreakDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Reason");
        // The picked label is always written to txtReason. Only "Custom" shows the free-text row,
        // and every other choice hides it.
        builder.setItems(breakReasons, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                txtReason.setText(breakReasons[which]);

                switch (breakReasons[which]) {
                    case CUSTOM:
                        layoutCustomReason.setVisibility(View.VISIBLE);
                        break;
                    default:
                        layoutCustomReason.setVisibility(View.GONE);
                }

            }
        });
        builder.show();
    }

    private void saveBreakDetails(boolean breakAnyway) {
        // Skipped when the loading dialog is already added, because a confirmed retry calls this
        // method again.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        HashMap<String, Object> customParams = new HashMap<>();
        customParams.put("user_id", mUser.getId().toString());
        customParams.put("merchant_id", mMerchantProfile.getId().toString());
        customParams.put("api_token", mUser.getApiToken());
        customParams.put("role", mUser.getRole());
        customParams.put("user_id", mUser.getId().toString());
        customParams.put("from_date", StringUtils.convertToServerFormat(txtStartDate.getText().toString(), "dd MMM yyyy"));
        // The flag is sent as an int, 1 or 0, while break_anyway below is sent as the string "1"
        // and is left out entirely when false.
        customParams.put("for_multiple_days", switchMultipleDays.isChecked() ? 1 : 0);
        if (breakAnyway) {
            customParams.put("break_anyway", "1");
        }
        // stylist_id is added only when isStylist is true. Otherwise the break is sent with just
        // the merchant and user ids.
        if (mStylist.isStylist()) {
            customParams.put("stylist_id", mStylist.getId().toString());
        }

        if (switchMultipleDays.isChecked()) {
            customParams.put("to_date", StringUtils.convertToServerFormat(txtEndDate.getText().toString(), "dd MMM yyyy"));
        } else {
            // 0 means not recurring, 1 daily, and 2 any other checked choice. For example,
            // recurring with weekly selected sends 2. Times are converted from the displayed
            // 12-hour text to 24-hour form.
            customParams.put("is_recurring", cbRecurring.isChecked() ? (rbDaily.isChecked() ? 1 : 2) : 0);
            customParams.put("start_time", StringUtils.convert12To24Hours(txtStartTime.getText().toString()));
            customParams.put("end_time", StringUtils.convert12To24Hours(txtEndTime.getText().toString()));
        }
        // For a custom reason the typed text is sent, not the word "Custom".
        if (txtReason.getText().equals(CUSTOM)) {
            customParams.put("break_reason", edtCustomReason.getText().toString());
        } else {
            customParams.put("break_reason", txtReason.getText().toString());
        }
        // Two separate instances of the same class handle success and failure.
        BrareTroApi.getInstance().createBreak(this, customParams, new AddBreakApiListener(), new AddBreakApiListener());
    }

    /**
     * Handles both outcomes of createBreak. Every path dismisses the loading dialog.
     */
    private class AddBreakApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A networkResponse means the server answered, so its HTTP status is shown. Without
            // one, the failure is reported as a connectivity problem.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode
                    : "Please check your internet connection.", false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new GsonBuilder().create();
            CreateBreakApiResponse breakApiResponse = gson.fromJson(response.toString(), CreateBreakApiResponse.class);
            // The status is matched against "successful" ignoring case. Any other status goes to
            // the error branch.
            if (breakApiResponse.getStatus().equalsIgnoreCase("successful")) {
                Intent data = new Intent();
                data.putExtra(RESULT_BREAK_DETAILS, breakApiResponse.getBreakDetails());
                // The loading dialog is dismissed before finish, and the break details go back to
                // the caller under RESULT_BREAK_DETAILS.
                loadingDialogFragment.dismissAllowingStateLoss();
                setResult(RESULT_OK, data);
                finish();
            } else {
                // The same JSON is parsed again as the error model to reach its message fields.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                loadingDialogFragment.dismissAllowingStateLoss();
                String message = "";
                // Each error detail is followed by a newline, so the message ends with one. The
                // status message is used only when there are no details.
                if (error.getErrorDetails() != null) {
                    for (String errorDetail : error.getErrorDetails()) {
                        message = message.concat(errorDetail).concat("\n");
                    }
                } else {
                    message = error.getStatusMessage();
                }
                // Status 2087 asks the user to confirm; "Yes" resends with break_anyway set
                if ("2087".equalsIgnoreCase(error.getStatusCode())) {
                    showCancelAppointmentConfirmationDialog(message);
                } else {
                    ErrorDialogFragment.newInstance("Error", message, false).show(getSupportFragmentManager(), "error_dialog");
                }
            }
        }
    }

    /**
     * "Yes" resubmits the current form with break_anyway set. "No" only closes the dialog and
     * leaves the form as it was.
     */
    private void showCancelAppointmentConfirmationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Oops!");
        builder.setMessage(message);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveBreakDetails(true);
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
