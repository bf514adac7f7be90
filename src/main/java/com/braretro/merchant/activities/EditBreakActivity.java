/*
 * Lets a merchant edit an existing break. onCreate fills the form with today's date and a
 * one-minute slot starting now, then populateBreakDetails overwrites it from whichever break extra
 * arrived and keeps that break's id in mEditBreakId. The pickers, the reason chooser and the
 * recurring controls write into TextViews, and that displayed text is the form's only state:
 * validateData and saveBreakDetails parse it back with the same patterns. validateData checks the
 * start date against mMerchantCalender's open days and a single-day slot against that day's hours,
 * then saveBreakDetails builds a map for BrareTroApi.updateBreak. UpdateBreakApiListener handles
 * both reply paths, and one error status code offers a confirmation that resends the same form
 * with break_anyway set.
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
import com.braretro.merchant.models.BreakDetails;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.CreateBreakApiResponse;
import com.braretro.merchant.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for editing an existing break. The break comes in as a BreakDetails or a
 * CalenderTaskDetail extra, and the form is sent through BrareTroApi.updateBreak under that
 * break's id. Shop hours and open days come from mMerchantCalender.
 */
public class EditBreakActivity extends BaseActivity {

    /**
     * Extra keys read in onCreate; RESULT_BREAK_DETAILS is tried first and the calendar key only
     * when that one yields null.
     */
    public static final String RESULT_BREAK_DETAILS = "break_details";
    public static final String RESULT_CALENDAR_BREAK_DETAILs = "calendar_break_details";

    @BindView(R.id.edtCustomReason)
    EditText edtCustomReason;

    @BindView(R.id.txtStartDate)
    TextView txtStartDate;
    @BindView(R.id.txtEndDate)
    TextView txtEndDate;

    @BindView(R.id.txtStartTime)
    TextView txtStartTime;
    @BindView(R.id.txtEndTime)
    TextView txtEndTime;

    @BindView(R.id.txtReason)
    TextView txtReason;
    @BindView(R.id.txtCharCount)
    TextView txtCharCount;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.switchMultipleDays)
    Switch switchMultipleDays;

    @BindView(R.id.layoutStartEndTime)
    View layoutStartEndTime;
    @BindView(R.id.layoutCustomReason)
    View layoutCustomReason;

    @BindView(R.id.layoutRecurring)
    View layoutRecurring;

    @BindView(R.id.layoutEndDate)
    View layoutEndDate;
    @BindView(R.id.cbRecurring)
    CheckBox cbRecurring;

    @BindView(R.id.rgRecurringType)
    RadioGroup rgRecurringType;

    @BindView(R.id.dailyRbtn)
    RadioButton rbDaily;
    @BindView(R.id.weeklyRbtn)
    RadioButton rbWeekly;


    /**
     * Only one of mBreakDetails and mCalendarTaskDetails is filled in onCreate; mEditBreakId takes
     * the id of whichever is set and stays null when neither extra is present.
     */
    private BreakDetails mBreakDetails;
    private String mEditBreakId;
    private CalenderTaskDetail mCalendarTaskDetails;

    private TimePickerDialog mTimePicker;
    private DatePickerDialog mDatePicker;

    /**
     * Used only for the defaults in onCreate, where its minute is moved forward by one after the
     * start time is shown.
     */
    Calendar mCalendar = Calendar.getInstance();


    /**
     * CUSTOM is final so it can serve as a case label in showBreakDialog; it must stay the last
     * entry of breakReasons, because the preset-matching loops in populateBreakDetails stop one
     * short of the end.
     */
    private final String CUSTOM = "Custom";
    private String GOING_LUNCH = "Going out for lunch";
    private String RUNNING_ERRAND = "Running an errand be right back";
    private String SHORT_BREAK = "Out for a short break";
    /**
     * Order matters: the index the reason dialog reports is looked up in this array.
     */
    private String[] breakReasons = new String[]{GOING_LUNCH, RUNNING_ERRAND, SHORT_BREAK, CUSTOM};


    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Every date and time TextView is written with these patterns and parsed back with them later;
     * Locale.ENGLISH keeps month names and AM/PM markers the same on any device locale, so parsing
     * matches formatting.
     */
    private SimpleDateFormat startEndDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    private SimpleDateFormat startEndTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_break);
        ButterKnife.bind(this);

        loadingDialogFragment = new LoadingDialogFragment();


        // Defaults: both dates are today and the start time is now; a loaded break replaces only
        // the fields it carries.
        txtStartDate.setText(startEndDateFormat.format(mCalendar.getTime()));
        txtEndDate.setText(startEndDateFormat.format(mCalendar.getTime()));
        txtStartTime.setText(startEndTimeFormat.format(mCalendar.getTime()));
        // Calendar is lenient, so the minute overflows into the hour: at 10:59 the minute becomes
        // 60 and the end time reads 11:00 AM, one minute after the start, which passes the
        // start-before-end check in validateData.
        mCalendar.set(Calendar.MINUTE,mCalendar.get(Calendar.MINUTE)+1);
        txtEndTime.setText(startEndTimeFormat.format(mCalendar.getTime()));
        txtReason.setText(GOING_LUNCH);

        Intent intent = getIntent();
        mBreakDetails = (BreakDetails) intent.getSerializableExtra(RESULT_BREAK_DETAILS);
        // If both extras are present, the BreakDetails one wins and the calendar one is never
        // read.
        if (mBreakDetails == null)
            mCalendarTaskDetails = (CalenderTaskDetail) intent.getSerializableExtra(RESULT_CALENDAR_BREAK_DETAILs);

        // Must run after ButterKnife.bind and after the defaults are set. A single-day break keeps
        // the default end date, and a multi-day break keeps the default times.
        populateBreakDetails();

    }

    private void populateBreakDetails() {
        if (mBreakDetails != null) {
            // The id, as a string, is what saveBreakDetails passes to updateBreak to select the
            // break to overwrite.
            mEditBreakId = mBreakDetails.getId().toString();
            txtStartDate.setText(StringUtils.convertStringDateFormat(mBreakDetails.getFromDate(), "yyyy-MM-dd",
                    "dd MMM yyyy"));
            // A value of 1 checks the switch. Because the state changes, onCheckedChanged runs and
            // swaps the end-date and time rows, so the layout matches the loaded break.
            if (mBreakDetails.getForMultipleDays().equals(1)) {
                switchMultipleDays.setChecked(true);
                txtEndDate.setText(StringUtils.convertStringDateFormat(mBreakDetails.getToDate(), "yyyy-MM-dd",
                        "dd MMM yyyy"));
            } else {
                txtStartTime.setText(StringUtils.convert24To12Hours(mBreakDetails.getStartTime()));
                txtEndTime.setText(StringUtils.convert24To12Hours(mBreakDetails.getEndTime()));
                // is_recurring is 1 for daily and 2 for weekly; both keep the box and the
                // choice, so saving does not drop a weekly break's recurrence.
                cbRecurring.setChecked(!mBreakDetails.getIsRecurring().equals(0));
                rbWeekly.setChecked(mBreakDetails.getIsRecurring().equals(2));
            }

            // Decides whether the stored reason is one of the presets. The loop stops before
            // CUSTOM, so a stored reason that is literally "Custom" is also treated as custom text
            // and placed in the edit box.
            boolean isCustomReason = true;
            for (int i = 0; i < breakReasons.length - 1; i++) {
                if (breakReasons[i].equals(mBreakDetails.getBreakReason())) {
                    isCustomReason = false;
                    break;
                }
            }


            if (isCustomReason) {
                txtReason.setText(CUSTOM);
                layoutCustomReason.setVisibility(View.VISIBLE);
                edtCustomReason.setText(mBreakDetails.getBreakReason());
                // Shows how many of the 160 characters are left: a 40-character reason shows "120
                // Characters".
                txtCharCount.setText(String.format(Locale.ENGLISH, "%d Characters", 160 - mBreakDetails.getBreakReason().length()));
            } else {
                txtReason.setText(mBreakDetails.getBreakReason());
            }

        } else if (mCalendarTaskDetails != null) {
            // Same filling as the branch above, for a break that came from the calendar.
            mEditBreakId = mCalendarTaskDetails.getId().toString();
            txtStartDate.setText(StringUtils.convertStringDateFormat(mCalendarTaskDetails.getFromDate(), "yyyy-MM-dd",
                    "dd MMM yyyy"));
            if (mCalendarTaskDetails.getForMultipleDays().equals(1)) {
                switchMultipleDays.setChecked(true);
                txtEndDate.setText(StringUtils.convertStringDateFormat(mCalendarTaskDetails.getToDate(), "yyyy-MM-dd",
                        "dd MMM yyyy"));
            } else {
                txtStartTime.setText(StringUtils.convert24To12Hours(mCalendarTaskDetails.getStartTime()));
                txtEndTime.setText(StringUtils.convert24To12Hours(mCalendarTaskDetails.getEndTime()));
                // is_recurring is 1 for daily and 2 for weekly; both keep the box and the
                // choice, so saving does not drop a weekly break's recurrence.
                cbRecurring.setChecked(!mCalendarTaskDetails.getIsRecurring().equals(0));
                rbWeekly.setChecked(mCalendarTaskDetails.getIsRecurring().equals(2));
                // In this branch the daily/weekly group is shown for every single-day break,
                // whatever the checkbox state.
                rgRecurringType.setVisibility(View.VISIBLE);
            }

            boolean isCustomReason = true;
            for (int i = 0; i < breakReasons.length - 1; i++) {
                if (breakReasons[i].equals(mCalendarTaskDetails.getBreakReason())) {
                    isCustomReason = false;
                    break;
                }
            }


            // Same custom-reason handling as above; the remaining count is 160 minus the stored
            // reason's length.
            if (isCustomReason) {
                txtReason.setText(CUSTOM);
                layoutCustomReason.setVisibility(View.VISIBLE);
                edtCustomReason.setText(mCalendarTaskDetails.getBreakReason());
                txtCharCount.setText(String.format(Locale.ENGLISH, "%d Characters", 160 - mCalendarTaskDetails.getBreakReason().length()));
            } else {
                txtReason.setText(mCalendarTaskDetails.getBreakReason());
            }

        }

    }


    /**
     * Multi-day mode shows the end date and hides the time row with INVISIBLE, which keeps its
     * space, while the recurring row is removed with GONE. saveBreakDetails follows the same
     * switch and sends to_date instead of times and recurrence.
     */
    @OnCheckedChanged(R.id.switchMultipleDays)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            layoutEndDate.setVisibility(View.VISIBLE);
            layoutStartEndTime.setVisibility(View.INVISIBLE);
            layoutRecurring.setVisibility(View.GONE);

        } else {
            layoutEndDate.setVisibility(View.INVISIBLE);
            layoutStartEndTime.setVisibility(View.VISIBLE);
            layoutRecurring.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the remaining count from 160; text longer than 160 gives a negative number, for
     * example 165 characters shows "-5 Characters".
     */
    protected void onTextChanged(CharSequence text) {
        int i = 160 - text.length();
        txtCharCount.setText(String.format(Locale.ENGLISH, "%d Characters", i));
    }


    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.layoutBack, R.id.btnDone, R.id.txtStartDate, R.id.txtStartTime, R.id.txtEndDate, R.id.txtEndTime, R.id.txtReason, R.id.cbRecurring, R.id.layoutRecurring, R.id.layoutCustomReason})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.txtReason:
                showBreakDialog();
                break;
            case R.id.txtStartDate:
                showStartDatePicker();
                break;
            case R.id.txtStartTime:
                showStartTimePicker();
                break;
            case R.id.txtEndDate:
                showEndDatePicker();
                break;
            case R.id.txtEndTime:
                showEndTimePicker();
                break;

            // A CheckBox toggles itself before the click listener runs, so isChecked already holds
            // the new state here.
            case R.id.cbRecurring:
                if (cbRecurring.isChecked()) {
                    rgRecurringType.setVisibility(View.VISIBLE);
                } else {
                    rgRecurringType.setVisibility(View.GONE);
                }
                break;

            // Clicking the row around the box flips the box by hand, then applies the same
            // visibility rule.
            case R.id.layoutRecurring:
                cbRecurring.setChecked(!cbRecurring.isChecked());
                if (cbRecurring.isChecked()) {
                    rgRecurringType.setVisibility(View.VISIBLE);
                } else {
                    rgRecurringType.setVisibility(View.GONE);
                }
                break;
            case R.id.btnDone:
                // Saves only after validation passes; the first attempt never forces the break
                // over booked slots.
                if (validateData())
                    saveBreakDetails(false);
                break;

            case R.id.layoutCustomReason:
                edtCustomReason.requestFocus();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The dialog opens at the time currently shown: the 12-hour text is parsed back so that
     * HOUR_OF_DAY gives 0 to 23, and false keeps the dialog in 12-hour mode.
     */
    private void showEndTimePicker() {
        Date date = StringUtils.convertStrTimeToDate(txtEndTime.getText().toString(), "hh:mm aa");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mTimePicker = new TimePickerDialog(EditBreakActivity.this, new EndTimeSetListener(),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        mTimePicker.show();
    }

    private void showStartTimePicker() {
        Date date = StringUtils.convertStrTimeToDate(txtStartTime.getText().toString(), "hh:mm aa");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mTimePicker = new TimePickerDialog(EditBreakActivity.this, new StartTimeSetListener(),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        mTimePicker.show();
    }

    /**
     * Opens at the start date and sets it as the minimum, so an end date before the start cannot
     * be picked.
     */
    private void showEndDatePicker() {
        Date date = StringUtils.convertStringToDate(txtStartDate.getText().toString(), "dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mDatePicker = new DatePickerDialog(EditBreakActivity.this, new EndDateSetListener(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        mDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        mDatePicker.show();
    }

    private void showStartDatePicker() {
        Date date = StringUtils.convertStringToDate(txtStartDate.getText().toString(), "dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mDatePicker = new DatePickerDialog(EditBreakActivity.this, new StartDateSetListener(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum is the current moment, so start dates before today are greyed out.
        mDatePicker.getDatePicker().setMinDate(new Date().getTime());
        mDatePicker.show();
    }

    /**
     * Returns true only when the shop status flag for that weekday equals 1. Text that fails to
     * parse with the "dd MMM yyyy" pattern gives false, so validateData reports the shop as
     * closed.
     */
    private boolean merchantAvailableForDate(String selectedDate) {
        try {
            Date formattedDate = startEndDateFormat.parse(selectedDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(formattedDate);

            switch (calendar.get(Calendar.DAY_OF_WEEK)) {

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
                case Calendar.SUNDAY:
                    return mMerchantCalender.getSundayShopStatus().equals(1);

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns the opening time for the weekday of dateObj from the merchant calendar's "HH:mm"
     * strings. DAY_OF_WEEK is always one of the seven constants, so the default case is not taken.
     */
    public Date getStartTimeForDate(Date dateObj) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateObj);

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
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
            case Calendar.SUNDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getSundayStartTime(), "HH:mm");
            default:
                return StringUtils.convertStrTimeToDate("00:00:00", "HH:mm");
        }
    }

    /**
     * Mirror of getStartTimeForDate for the closing time; validateData compares it with the chosen
     * end time, and StartDateSetListener shows it as the new end time.
     */
    public Date getEndTimeForDate(Date dateObj) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateObj);

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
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
            case Calendar.SUNDAY:
                return StringUtils.convertStrTimeToDate(mMerchantCalender.getSundayEndTime(), "HH:mm");
            default:
                return StringUtils.convertStrTimeToDate("00:00:00", "HH:mm");

        }
    }


    /**
     * Checks run in order: a closed start day returns false at once; a missing custom reason and a
     * bad time order only mark the form and continue; a slot outside shop hours returns false at
     * once and skips any later check.
     */
    private boolean validateData() {
        if (!merchantAvailableForDate(txtStartDate.getText().toString())) {
            ErrorDialogFragment.newInstance("Error", "Shop is closed on " + txtStartDate.getText(), false).show(getSupportFragmentManager(), "error");
            return false;
        }
        boolean isClean = true;
        // The custom reason counts as missing when it is empty after trimming, so a reason of only
        // spaces is rejected.
        if (txtReason.getText().equals(CUSTOM) && TextUtils.getTrimmedLength(edtCustomReason.getText()) == 0) {
            edtCustomReason.setError("Reason is required");
            isClean = false;
        }
        // Times are checked only for single-day breaks, because multi-day breaks send no times.
        if (!switchMultipleDays.isChecked()) {
            Date startTime = StringUtils.convertStrTimeToDate(txtStartTime.getText().toString(), "hh:mm aa");
            Date endTime = StringUtils.convertStrTimeToDate(txtEndTime.getText().toString(), "hh:mm aa");


            // Equal times are rejected too: a start of 01:00 PM and an end of 01:00 PM fail, while
            // 01:00 PM to 01:01 PM passes.
            if (startTime.after(endTime) || startTime.equals(endTime)) {
                txtEndTime.setError("End Time should be greater than Start Time");
                ErrorDialogFragment.newInstance("Validation error", "End Time should be greater than Start Time", false).show(getSupportFragmentManager(), "error");
                isClean = false;
            }


            // The weekday comes from the start date, so the hours of that day bound both ends of
            // the slot.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(startEndDateFormat.parse(txtStartDate.getText().toString()));
                // For example, if the shop opens at 09:00 on that weekday, a start of 08:30 AM
                // fails with "Start time should be more than or equal to 09:00 AM on …".
                if (startTime.before(getStartTimeForDate(calendar.getTime()))) {
                    ErrorDialogFragment.newInstance("Validation error", "Start time should be more than or equal to " +
                            startEndTimeFormat.format(getStartTimeForDate(calendar.getTime())) + " on " + txtStartDate.getText().toString(), false).show(getSupportFragmentManager(), "error");
                    return false;
                }


                // Likewise, if the shop closes at 18:00, an end of 06:30 PM fails; an end exactly
                // at closing time passes.
                if (endTime.after(getEndTimeForDate(calendar.getTime()))) {
                    ErrorDialogFragment.newInstance("Validation error", "End time should be less than or equal to " +
                            startEndTimeFormat.format(getEndTimeForDate(calendar.getTime())) + " on " + txtStartDate.getText().toString(), false).show(getSupportFragmentManager(), "error");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }

        }
        return isClean;
    }


    /**
     * Setting a start time also moves the end time to the same value, so the user must then pick
     * an end time; until they do, validateData rejects the equal times.
     */
    private class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            txtStartTime.setText(startEndTimeFormat.format(calendar.getTime()));
            txtEndTime.setText(startEndTimeFormat.format(calendar.getTime()));

        }
    }


    /**
     * Clears the error marker that validateData may have set on the end time, so the field stops
     * flagging once a new time is chosen.
     */
    private class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            txtEndTime.setText(startEndTimeFormat.format(calendar.getTime()));
            if (txtEndTime.getError() != null)
                txtEndTime.setError(null);
        }
    }

    /**
     * Only an open day is accepted. It then resets the end date to the same day and the times to
     * that day's opening and closing hours, so a single-day break starts as the full open span; a
     * closed day leaves every field unchanged and shows an error.
     */
    private class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (merchantAvailableForDate(startEndDateFormat.format(calendar.getTime()))) {
                txtStartDate.setText(startEndDateFormat.format(calendar.getTime()));
                txtEndDate.setText(startEndDateFormat.format(calendar.getTime()));
                txtStartTime.setText(startEndTimeFormat.format(getStartTimeForDate(calendar.getTime())));
                txtEndTime.setText(startEndTimeFormat.format(getEndTimeForDate(calendar.getTime())));

            } else {
                ErrorDialogFragment.newInstance("Error", "Shop is closed on " + startEndDateFormat.format(calendar.getTime()), false).show(getSupportFragmentManager(), "error");
            }

        }
    }

    /**
     * No open-day check is done here; only the start date is checked against the shop calendar, in
     * validateData.
     */
    private class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            txtEndDate.setText(startEndDateFormat.format(calendar.getTime()));
        }
    }

    /**
     * The dialog lists breakReasons, and the chosen index is read back from the same array.
     * Choosing Custom reveals the edit box; other choices hide it but leave its text, which is
     * then ignored when saving.
     */
    private void showBreakDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Reason");
        builder.setItems(breakReasons, new DialogInterface.OnClickListener() {
            @Override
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


    /**
     * forceSlotsFree is true only when the confirmation dialog resends the form; it adds
     * break_anyway, and every other field is rebuilt from the current views.
     */
    private void saveBreakDetails(boolean forceSlotsFree) {
        // The isAdded check stops the loading fragment from being shown a second time when a
        // resend starts while it is still attached.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        Map<String, Object> notificationBody = new HashMap<>();

        notificationBody.put("user_id", mUser.getId().toString());
        notificationBody.put("merchant_id", mMerchantProfile.getId().toString());
        notificationBody.put("api_token", mUser.getApiToken());
        notificationBody.put("role", mUser.getRole());
        notificationBody.put("user_id", mUser.getId().toString());
        // Start date sent in the server format, converted from the displayed "dd MMM yyyy" text.
        notificationBody.put("from_date", StringUtils.convertToServerFormat(txtStartDate.getText().toString(), "dd MMM yyyy"));
        // The 1 or 0 flag matches the branch below: multi-day sends only to_date, single-day sends
        // recurrence and times.
        notificationBody.put("for_multiple_days", switchMultipleDays.isChecked() ? 1 : 0);
        if (forceSlotsFree)
            notificationBody.put("break_anyway", "1");

        if (switchMultipleDays.isChecked()) {
            notificationBody.put("to_date", StringUtils.convertToServerFormat(txtEndDate.getText().toString(), "dd MMM yyyy"));
        } else {
            // Recurrence is 0 when the box is unchecked, 1 when daily is selected and 2 otherwise,
            // so a checked box with neither button selected is sent as 2.
            notificationBody.put("is_recurring", cbRecurring.isChecked() ? (rbDaily.isChecked() ? 1 : 2) : 0);
            // The displayed 12-hour text is converted back to 24-hour form, the same form
            // populateBreakDetails converted from.
            notificationBody.put("start_time", StringUtils.convert12To24Hours(txtStartTime.getText().toString()));
            notificationBody.put("end_time", StringUtils.convert12To24Hours(txtEndTime.getText().toString()));

        }

        // A custom reason is sent as typed, untrimmed; otherwise the preset label itself is the
        // reason.
        if (txtReason.getText().equals(CUSTOM))
            notificationBody.put("break_reason", edtCustomReason.getText().toString());
        else
            notificationBody.put("break_reason", txtReason.getText().toString());


        // The same listener class serves as both the success and the error callback; two instances
        // are created, and neither holds state.
        BrareTroApi.getInstance().updateBreak(this, notificationBody, mEditBreakId, new UpdateBreakApiListener(), new UpdateBreakApiListener());
    }


    /**
     * Both callbacks dismiss the loading dialog first. The variant that allows state loss avoids a
     * crash if the reply arrives after the activity has saved its state.
     */
    private class UpdateBreakApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A reply with a network response means the server answered with an error status,
            // shown with its code; no response is reported as a connection problem.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode :
                    "Please check your internet connection.", false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();

            CreateBreakApiResponse createBreakApiResponse = gson.fromJson(response.toString(), CreateBreakApiResponse.class);
            // The status text is compared ignoring case. RESULT_OK is set before the success
            // dialog, so the caller gets it whenever the activity finishes afterwards.
            if (createBreakApiResponse.getStatus().equalsIgnoreCase("successful")) {
                setResult(RESULT_OK);
                ErrorDialogFragment.newInstance("Success", "Break updated successfully", true).show(getSupportFragmentManager(), "success_dialog");
            } else {
                // A failed reply is parsed again from the same JSON as the Error model, to read
                // its message fields.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);

                // When error details exist, the message is built only from them, each followed by
                // a newline: ["A", "B"] gives "A\nB\n". Otherwise the status message is used.
                String errorMessage = error.getErrorDetails() != null ? "" : error.getStatusMessage();
                if (error.getErrorDetails() != null) {
                    for (String e : error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(e).concat("\n");
                    }
                }
                // Only this status code sends the message to the Yes/No dialog that can resend the
                // form; any other code shows a plain error dialog.
                if ("2087".equalsIgnoreCase(error.getStatusCode())) {
                    showCancelAppointmentConfirmationDialog(errorMessage);
                } else
                    ErrorDialogFragment.newInstance("Error", errorMessage, false).show(getSupportFragmentManager(), "error_dialog");
            }

        }
    }

    /**
     * Shows the server's message with two choices: Yes calls saveBreakDetails(true), which
     * rebuilds the form from the current views and adds break_anyway "1"; No only closes the
     * dialog and leaves the form as it is.
     */
    private void showCancelAppointmentConfirmationDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditBreakActivity.this);
        builder.setMessage(errorMessage);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBreakDetails(true);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
