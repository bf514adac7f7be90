/*
 * Shows a weekly opening-hours form with an open checkbox and a start and end time for each of the
 * seven days, and sends it to the server as a new or updated merchant calendar. On launch, if the
 * registration step is past 1, the saved calendar is loaded into the form: times are converted
 * from 24-hour "HH:mm" to 12-hour "hh:mm aa" text, and each day is styled by its checkbox.
 * viewClicked routes every tap: time fields open a picker only when their day is checked,
 * checkboxes restyle their day, and submit validates before building the request. Submitting
 * converts the displayed times back to "HH:mm:00" and calls either the create or the update
 * endpoint. SetupWorkingHoursApiListener handles both outcomes, and a server status code of 2087
 * leads to a confirmation dialog that resends the update with a cancel_anyway flag.
 */
package com.braretro.merchant.activities;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.MerchantCalenderResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SetupWorkingHoursActivity extends BaseActivity {
    /**
     * 12-hour display pattern used for the text in every time field; it parses picker and field
     * text and formats values for display. "01:30 PM" is the form it reads and writes.
     */
    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
    /**
     * 24-hour pattern used in the opposite direction: it parses the server's times in
     * convert12Hours and formats the request values in convertTimeto24Hours.
     */
    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    @BindView(R.id.btnSubmit)
    Button mSubmitButton;
    @BindView(R.id.txtMonOpenTime)
    TextView mtxtMonOpenTime;
    @BindView(R.id.txtMonCloseTime)
    TextView mTxtMonCloseTime;
    @BindView(R.id.txtTueOpenTime)
    TextView mtxtTueOpenTime;
    @BindView(R.id.txtTueCloseTime)
    TextView mTxtTueCloseTime;
    @BindView(R.id.txtWedOpenTime)
    TextView mtxtWedOpenTime;
    @BindView(R.id.txtWedCloseTime)
    TextView mTxtWedCloseTime;
    @BindView(R.id.txtThurOpenTime)
    TextView mtxtThurOpenTime;
    @BindView(R.id.txtThurCloseTime)
    TextView mTxtThurCloseTime;
    @BindView(R.id.txtFriOpenTime)
    TextView mtxtFriOpenTime;
    @BindView(R.id.txtFriCloseTime)
    TextView mTxtFriCloseTime;
    @BindView(R.id.txtSatOpenTime)
    TextView mtxtSatOpenTime;
    @BindView(R.id.txtSatCloseTime)
    TextView mTxtSatCloseTime;
    @BindView(R.id.txtSunOpenTime)
    TextView mtxtSunOpenTime;
    @BindView(R.id.txtSunCloseTime)
    TextView mTxtSunCloseTime;
    @BindView(R.id.monCheckBox)
    CheckBox mMonCheckBox;
    @BindView(R.id.tueCheckBox)
    CheckBox mTueCheckBox;
    @BindView(R.id.wedCheckBox)
    CheckBox mWedCheckBox;
    @BindView(R.id.thurCheckBox)
    CheckBox mThurCheckBox;
    @BindView(R.id.friCheckBox)
    CheckBox mFriCheckBox;
    @BindView(R.id.satCheckBox)
    CheckBox mSatCheckBox;
    @BindView(R.id.sunCheckbox)
    CheckBox mSunCheckBox;
    @BindView(R.id.txtMonLabel)
    TextView mTxtMonLabel;
    @BindView(R.id.txtTueLabel)
    TextView mTxtTueLabel;
    @BindView(R.id.txtWedLabel)
    TextView mTxtWedLabel;
    @BindView(R.id.txtThurLabel)
    TextView mTxtThurLabel;
    @BindView(R.id.txtFriLabel)
    TextView mTxtFriLabel;
    @BindView(R.id.txtSatLabel)
    TextView mTxtSatLabel;
    @BindView(R.id.txtSunLabel)
    TextView mTxtSunLabel;

    private ErrorDialogFragment errorDialogFragment;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * One object serves as both the success and the error listener for every calendar request this
     * screen sends, so all responses funnel through the same inner class.
     */
    SetupWorkingHoursApiListener mSetupWorkingHoursApiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound by ButterKnife before populateExistingData runs, because that method
        // writes straight into the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_working_hours);
        ButterKnife.bind(this);
        errorDialogFragment = new ErrorDialogFragment();
        loadingDialogFragment = new LoadingDialogFragment();
        mSetupWorkingHoursApiListener = new SetupWorkingHoursApiListener();

        // A step above 1 means a calendar was already saved, so the form is prefilled from it; the
        // same test later picks update over create on submit.
        if (mUser.getRegistrationStep() > 1) {
            populateExistingData();
        }

    }


    /**
     * Turns a server time such as "13:30:00" into display text. DateFormat.parse(String) reads
     * only the leading "13:30" and ignores the trailing seconds, so the result is "01:30 PM".
     */
    private String convert12Hours(String time) {

        // A null time becomes "00:00:00", which parses as midnight and is shown as "12:00 AM".
        if (time == null) time = "00:00:00";
        String outTime;
        Date date = null;
        try {
            date = outFormat.parse(time);
            outTime = inFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // If the text cannot be parsed, it is shown unchanged instead of leaving the field
            // empty.
            outTime = time;
        }

        return outTime;
    }


    /**
     * Fills all fourteen time fields first, then sets each checkbox from its shop status and
     * styles the day's fields and label to match.
     */
    private void populateExistingData() {
        //Monday
        mtxtMonOpenTime.setText(convert12Hours(mMerchantCalender.getMondayStartTime()));
        mTxtMonCloseTime.setText(convert12Hours(mMerchantCalender.getMondayEndTime()));
        //Tuesday
        mtxtTueOpenTime.setText(convert12Hours(mMerchantCalender.getTuesdayStartTime()));
        mTxtTueCloseTime.setText(convert12Hours(mMerchantCalender.getTuesdayEndTime()));

        //Wednesday
        mtxtWedOpenTime.setText(convert12Hours(mMerchantCalender.getWednesdayStartTime()));
        mTxtWedCloseTime.setText(convert12Hours(mMerchantCalender.getWednesdayEndTime()));

        //Thursday
        mtxtThurOpenTime.setText(convert12Hours(mMerchantCalender.getThursdayStartTime()));
        mTxtThurCloseTime.setText(convert12Hours(mMerchantCalender.getThursdayEndTime()));

        //Friday
        mtxtFriOpenTime.setText(convert12Hours(mMerchantCalender.getFridayStartTime()));
        mTxtFriCloseTime.setText(convert12Hours(mMerchantCalender.getFridayEndTime()));

        //Saturday
        mtxtSatOpenTime.setText(convert12Hours(mMerchantCalender.getSaturdayStartTime()));
        mTxtSatCloseTime.setText(convert12Hours(mMerchantCalender.getSaturdayEndTime()));

        //Sunday
        mtxtSunOpenTime.setText(convert12Hours(mMerchantCalender.getSundayStartTime()));
        mTxtSunCloseTime.setText(convert12Hours(mMerchantCalender.getSundayEndTime()));


        // A status of exactly 1 means open; any other value is treated as closed. This matches the
        // 1/0 written by checkShopStatus. The styles are applied by hand because setChecked does
        // not trigger the click handler that normally restyles a day.
        boolean monIsChecked = (mMerchantCalender.getMondayShopStatus() == 1);
        mMonCheckBox.setChecked(monIsChecked);
        if (monIsChecked) {
            enableTextview(mtxtMonOpenTime);
            enableTextview(mTxtMonCloseTime);
            enableDayLabelTextview(mTxtMonLabel);
        } else {
            disableTextview(mtxtMonOpenTime);
            disableTextview(mTxtMonCloseTime);
            disableDayLabelTextview(mTxtMonLabel);
        }

        boolean tueIsChecked = (mMerchantCalender.getTuesdayShopStatus() == 1);
        mTueCheckBox.setChecked(tueIsChecked);
        if (tueIsChecked) {
            enableTextview(mtxtTueOpenTime);
            enableTextview(mTxtTueCloseTime);
            enableDayLabelTextview(mTxtTueLabel);
        } else {
            disableTextview(mtxtTueOpenTime);
            disableTextview(mTxtTueCloseTime);
            disableDayLabelTextview(mTxtTueLabel);
        }

        boolean wedIsChecked = (mMerchantCalender.getWednesdayShopStatus() == 1);
        mWedCheckBox.setChecked(wedIsChecked);
        if (wedIsChecked) {
            enableTextview(mtxtWedOpenTime);
            enableTextview(mTxtWedCloseTime);
            enableDayLabelTextview(mTxtWedLabel);
        } else {
            disableTextview(mtxtWedOpenTime);
            disableTextview(mTxtWedCloseTime);
            disableDayLabelTextview(mTxtWedLabel);
        }

        boolean thurIsChecked = (mMerchantCalender.getThursdayShopStatus() == 1);
        mThurCheckBox.setChecked(thurIsChecked);
        if (thurIsChecked) {
            enableTextview(mtxtThurOpenTime);
            enableTextview(mTxtThurCloseTime);
            enableDayLabelTextview(mTxtThurLabel);
        } else {
            disableTextview(mtxtThurOpenTime);
            disableTextview(mTxtThurCloseTime);
            disableDayLabelTextview(mTxtThurLabel);
        }

        boolean friIsChecked = (mMerchantCalender.getFridayShopStatus() == 1);
        mFriCheckBox.setChecked(friIsChecked);
        if (friIsChecked) {
            enableTextview(mtxtFriOpenTime);
            enableTextview(mTxtFriCloseTime);
            enableDayLabelTextview(mTxtFriLabel);
        } else {
            disableTextview(mtxtFriOpenTime);
            disableTextview(mTxtFriCloseTime);
            disableDayLabelTextview(mTxtFriLabel);
        }

        boolean satIsChecked = (mMerchantCalender.getSaturdayShopStatus() == 1);
        mSatCheckBox.setChecked(satIsChecked);
        if (satIsChecked) {
            enableTextview(mtxtSatOpenTime);
            enableTextview(mTxtSatCloseTime);
            enableDayLabelTextview(mTxtSatLabel);
        } else {
            disableTextview(mtxtSatOpenTime);
            disableTextview(mTxtSatCloseTime);
            disableDayLabelTextview(mTxtSatLabel);
        }

        boolean sunIsChecked = (mMerchantCalender.getSundayShopStatus() == 1);
        mSunCheckBox.setChecked(sunIsChecked);
        if (sunIsChecked) {
            enableTextview(mtxtSunOpenTime);
            enableTextview(mTxtSunCloseTime);
            enableDayLabelTextview(mTxtSunLabel);
        } else {
            disableTextview(mtxtSunOpenTime);
            disableTextview(mTxtSunCloseTime);
            disableDayLabelTextview(mTxtSunLabel);
        }

    }


    /**
     * All of the screen's clickable views are bound to this single handler and told apart by their
     * id in the switch below.
     */
    @OnClick({R.id.txtMonCloseTime, R.id.txtMonOpenTime, R.id.txtTueOpenTime, R.id.txtTueCloseTime, R.id.txtWedOpenTime,
            R.id.txtWedCloseTime, R.id.txtThurOpenTime, R.id.txtThurCloseTime, R.id.txtFriOpenTime, R.id.txtFriCloseTime,
            R.id.txtSatOpenTime, R.id.txtSatCloseTime, R.id.txtSunOpenTime, R.id.txtSunCloseTime, R.id.monCheckBox, R.id.tueCheckBox,
            R.id.wedCheckBox, R.id.thurCheckBox, R.id.friCheckBox, R.id.satCheckBox, R.id.sunCheckbox, R.id.btnSubmit, R.id.layoutBack,
            2131230854})
    public void viewClicked(View view) {
        switch (view.getId()) {
            // This numeric id and layoutBack both simply close the screen without saving.
            case 2131230854:
            case R.id.layoutBack:
                finish();
                break;
            case R.id.txtMonOpenTime:
                // The time fields stay clickable when their day is unchecked; only this check
                // keeps the picker from opening, since the disable helpers change appearance
                // alone.
                if (mMonCheckBox.isChecked()) {
                    showTimerDailog(mtxtMonOpenTime);
                }
                break;
            case R.id.txtMonCloseTime:
                if (mMonCheckBox.isChecked()) {
                    showTimerDailog(mTxtMonCloseTime);
                }
                break;
            case R.id.txtTueOpenTime:
                if (mTueCheckBox.isChecked()) {
                    showTimerDailog(mtxtTueOpenTime);
                }
                break;
            case R.id.txtTueCloseTime:
                if (mTueCheckBox.isChecked()) {
                    showTimerDailog(mTxtTueCloseTime);
                }
                break;
            case R.id.txtWedOpenTime:
                if (mWedCheckBox.isChecked()) {
                    showTimerDailog(mtxtWedOpenTime);
                }
                break;
            case R.id.txtWedCloseTime:
                if (mWedCheckBox.isChecked()) {
                    showTimerDailog(mTxtWedCloseTime);
                }
                break;
            case R.id.txtThurOpenTime:
                if (mThurCheckBox.isChecked()) {
                    showTimerDailog(mtxtThurOpenTime);
                }
                break;
            case R.id.txtThurCloseTime:
                if (mThurCheckBox.isChecked()) {
                    showTimerDailog(mTxtThurCloseTime);
                }
                break;
            case R.id.txtFriOpenTime:
                if (mFriCheckBox.isChecked()) {
                    showTimerDailog(mtxtFriOpenTime);
                }
                break;
            case R.id.txtFriCloseTime:
                if (mFriCheckBox.isChecked()) {
                    showTimerDailog(mTxtFriCloseTime);
                }
                break;
            case R.id.txtSatOpenTime:
                if (mSatCheckBox.isChecked()) {
                    showTimerDailog(mtxtSatOpenTime);
                }
                break;
            case R.id.txtSatCloseTime:
                if (mSatCheckBox.isChecked()) {
                    showTimerDailog(mTxtSatCloseTime);
                }
                break;
            case R.id.txtSunOpenTime:
                if (mSunCheckBox.isChecked()) {
                    showTimerDailog(mtxtSunOpenTime);
                }
                break;
            case R.id.txtSunCloseTime:
                if (mSunCheckBox.isChecked()) {
                    showTimerDailog(mTxtSunCloseTime);
                }
                break;
            // By the time a CheckBox click listener runs, the box has already toggled, so
            // isChecked gives the new state.
            case R.id.monCheckBox:
                if (mMonCheckBox.isChecked()) {
                    enableTextview(mtxtMonOpenTime);
                    enableTextview(mTxtMonCloseTime);
                    enableDayLabelTextview(mTxtMonLabel);
                } else {
                    disableTextview(mtxtMonOpenTime);
                    disableTextview(mTxtMonCloseTime);
                    disableDayLabelTextview(mTxtMonLabel);
                }
                break;
            case R.id.tueCheckBox:
                if (mTueCheckBox.isChecked()) {
                    enableTextview(mtxtTueOpenTime);
                    enableTextview(mTxtTueCloseTime);
                    enableDayLabelTextview(mTxtTueLabel);
                } else {
                    disableTextview(mtxtTueOpenTime);
                    disableTextview(mTxtTueCloseTime);
                    disableDayLabelTextview(mTxtTueLabel);
                }
                break;
            case R.id.wedCheckBox:
                if (mWedCheckBox.isChecked()) {
                    enableTextview(mtxtWedOpenTime);
                    enableTextview(mTxtWedCloseTime);
                    enableDayLabelTextview(mTxtWedLabel);
                } else {
                    disableTextview(mtxtWedOpenTime);
                    disableTextview(mTxtWedCloseTime);
                    disableDayLabelTextview(mTxtWedLabel);
                }
                break;
            case R.id.thurCheckBox:
                if (mThurCheckBox.isChecked()) {
                    enableTextview(mtxtThurOpenTime);
                    enableTextview(mTxtThurCloseTime);
                    enableDayLabelTextview(mTxtThurLabel);
                } else {
                    disableTextview(mtxtThurOpenTime);
                    disableTextview(mTxtThurCloseTime);
                    disableDayLabelTextview(mTxtThurLabel);
                }
                break;
            case R.id.friCheckBox:
                if (mFriCheckBox.isChecked()) {
                    enableTextview(mtxtFriOpenTime);
                    enableTextview(mTxtFriCloseTime);
                    enableDayLabelTextview(mTxtFriLabel);
                } else {
                    disableTextview(mtxtFriOpenTime);
                    disableTextview(mTxtFriCloseTime);
                    disableDayLabelTextview(mTxtFriLabel);
                }
                break;
            case R.id.satCheckBox:
                if (mSatCheckBox.isChecked()) {
                    enableTextview(mtxtSatOpenTime);
                    enableTextview(mTxtSatCloseTime);
                    enableDayLabelTextview(mTxtSatLabel);
                } else {
                    disableTextview(mtxtSatOpenTime);
                    disableTextview(mTxtSatCloseTime);
                    disableDayLabelTextview(mTxtSatLabel);
                }
                break;
            case R.id.sunCheckbox:
                if (mSunCheckBox.isChecked()) {
                    enableTextview(mtxtSunOpenTime);
                    enableTextview(mTxtSunCloseTime);
                    enableDayLabelTextview(mTxtSunLabel);
                } else {
                    disableTextview(mtxtSunOpenTime);
                    disableTextview(mTxtSunCloseTime);
                    disableDayLabelTextview(mTxtSunLabel);
                }
                break;
            // Submit: validate, build the request with cancel_anyway off, show the loading dialog,
            // then send the request. The response listener dismisses the loading dialog.
            case R.id.btnSubmit:

                // Validation shows its own error dialog, so a failure just returns here without
                // sending anything.
                if (!isValidCalendar()) {
                    return;
                }
                Map<String, Object> requestParams = setRequestParameters(false);

                // Showing a fragment that is already added would throw, so a second quick tap
                // while a request is pending does not show it again.
                if (!loadingDialogFragment.isAdded()) {
                    loadingDialogFragment.show(getSupportFragmentManager(), "loading");
                }

                // An update needs the id of the existing calendar; the first save at step 1
                // creates one instead.
                if (mUser.getRegistrationStep() > 1) {
                    BrareTroApi.getInstance().updateMerchantCalendarRequest(this, mMerchantCalender.getId(), requestParams, mSetupWorkingHoursApiListener, mSetupWorkingHoursApiListener);
                } else {
                    BrareTroApi.getInstance().createMerchantCalendarRequest(this, requestParams, mSetupWorkingHoursApiListener, mSetupWorkingHoursApiListener);
                }
                break;
        }
    }

    /**
     * Builds the form body for both create and update. Every day's times are sent even when the
     * day is unchecked, and the status field marks it open (1) or closed (0).
     */
    public Map<String, Object> setRequestParameters(boolean cancelAnyway) {

        Map<String, Object> aRequest = new HashMap<String, Object>();

        // Ids are sent as strings alongside the token, which identifies the user to the server.
        aRequest.put("user_id", mUser.getId().toString());
        aRequest.put("api_token", mUser.getApiToken());

        aRequest.put("merchant_id", mMerchantProfile.getId().toString());

        // Each value is the field text converted to "HH:mm:00", for example "09:00 AM" becomes
        // "09:00:00".
        aRequest.put("monday_start_time", convertTimeto24Hours(mtxtMonOpenTime.getText().toString()));
        aRequest.put("monday_end_time", convertTimeto24Hours(mTxtMonCloseTime.getText().toString()));
        aRequest.put("monday_shop_status", checkShopStatus(mMonCheckBox));

        aRequest.put("tuesday_start_time", convertTimeto24Hours(mtxtTueOpenTime.getText().toString()));
        aRequest.put("tuesday_end_time", convertTimeto24Hours(mTxtTueCloseTime.getText().toString()));
        aRequest.put("tuesday_shop_status", checkShopStatus(mTueCheckBox));

        aRequest.put("wednesday_start_time", convertTimeto24Hours(mtxtWedOpenTime.getText().toString()));
        aRequest.put("wednesday_end_time", convertTimeto24Hours(mTxtWedCloseTime.getText().toString()));
        aRequest.put("wednesday_shop_status", checkShopStatus(mWedCheckBox));

        aRequest.put("thursday_start_time", convertTimeto24Hours(mtxtThurOpenTime.getText().toString()));
        aRequest.put("thursday_end_time", convertTimeto24Hours(mTxtThurCloseTime.getText().toString()));
        aRequest.put("thursday_shop_status", checkShopStatus(mThurCheckBox));

        aRequest.put("friday_start_time", convertTimeto24Hours(mtxtFriOpenTime.getText().toString()));
        aRequest.put("friday_end_time", convertTimeto24Hours(mTxtFriCloseTime.getText().toString()));
        aRequest.put("friday_shop_status", checkShopStatus(mFriCheckBox));

        aRequest.put("saturday_start_time", convertTimeto24Hours(mtxtSatOpenTime.getText().toString()));
        aRequest.put("saturday_end_time", convertTimeto24Hours(mTxtSatCloseTime.getText().toString()));
        aRequest.put("saturday_shop_status", checkShopStatus(mSatCheckBox));

        aRequest.put("sunday_start_time", convertTimeto24Hours(mtxtSunOpenTime.getText().toString()));
        aRequest.put("sunday_end_time", convertTimeto24Hours(mTxtSunCloseTime.getText().toString()));
        aRequest.put("sunday_shop_status", checkShopStatus(mSunCheckBox));

        // The cancel_anyway key is left out entirely, not set to "0", unless the user confirmed in
        // the booking dialog.
        if (cancelAnyway) {
            aRequest.put("cancel_anyway", "1");
        }

        return aRequest;
    }

    /**
     * Gives 1 for checked and 0 for unchecked, the same encoding that populateExistingData reads
     * back.
     */
    private Integer checkShopStatus(CheckBox checkBox) {
        return checkBox.isChecked() ? 1 : 0;
    }

    /**
     * Turns display text back into a server time by parsing with the 12-hour pattern and
     * formatting with the 24-hour one. For example "12:15 AM" becomes "00:15:00" and "12:15 PM"
     * becomes "12:15:00".
     */
    private String convertTimeto24Hours(String time) {
        String outTime;
        try {
            outTime = outFormat.format(inFormat.parse(time)) + ":00";
        } catch (Exception e) {
            System.out.println("Exception in Time convert: " + e);
            // Any failure, including unparsable text, falls back to midnight, so the request
            // always carries a value.
            outTime = "00:00:00";
        }
        return outTime;
    }


    /**
     * Opens a 12-hour time picker that starts at the field's current time and writes the chosen
     * time back into the same field.
     */
    private void showTimerDailog(final TextView timeView) {


        String savedTime = timeView.getText().toString();

        Date tempDate = null;
        // Defaults of 10:00 are used when the field text cannot be parsed.
        int hour = 10;
        int min = 0;
        try {
            // Only the hour and minute are taken from the parsed Date; HOUR_OF_DAY gives 0 to 23,
            // which is the form TimePickerDialog expects.
            tempDate = inFormat.parse(savedTime);
            Calendar c = Calendar.getInstance();
            c.setTime(tempDate);
            hour = c.get(Calendar.HOUR_OF_DAY);
            min = c.get(Calendar.MINUTE);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {
            // Maps the picker's 0 to 23 hour onto a 12-hour clock, with 0 and 12 both shown as 12.
            // For example 0 gives "12:xx AM", 12 gives "12:xx PM" and 13 gives "01:xx PM".
            int s = selectedHour % 12;
            // The text is padded to two digits so that it matches the "hh:mm aa" pattern parsed
            // later by validation and by convertTimeto24Hours.
            timeView.setText(String.format(Locale.ENGLISH, "%02d:%02d %s", (s == 0) ? 12 : s, selectedMinute, selectedHour < 12 ? "AM" : "PM"));
            convertTimeto24Hours(timeView.getText().toString());

        }, hour, min, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    /**
     * Dims a time field with a faint background, text and arrow. It only changes appearance and
     * leaves the view clickable.
     */
    private void disableTextview(TextView view) {
        Drawable bg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_rectangle_bg_alpha20, getTheme());
        int textColor = ResourcesCompat.getColor(getResources(), R.color.white_alpha20, getTheme());

        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_down_disabled, 0);
        view.setBackground(bg);
        view.setTextColor(textColor);
    }

    /**
     * Dims only the text colour of a day label; labels get no background or arrow.
     */
    private void disableDayLabelTextview(TextView view) {
        int textColor = ResourcesCompat.getColor(getResources(), R.color.white_alpha20, getTheme());
        view.setTextColor(textColor);

    }

    /**
     * Restores a day label to full white, undoing disableDayLabelTextview.
     */
    private void enableDayLabelTextview(TextView view) {
        int textColor = ResourcesCompat.getColor(getResources(), R.color.white, getTheme());
        view.setTextColor(textColor);
    }


    /**
     * Restores the brighter background, normal arrow and white text, undoing disableTextview.
     */
    private void enableTextview(TextView view) {
        view.setBackgroundResource(R.drawable.ic_rectangle_bg_alpha70);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_down, 0);
        int textColor = ResourcesCompat.getColor(getResources(), R.color.white, getTheme());
        view.setTextColor(textColor);
    }

    /**
     * Shows the server's message with Yes and No buttons. Yes resends the current form with
     * cancel_anyway set; No just closes the dialog.
     */
    private void showCancelAppointmentConfirmationDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("Yes", (dialogInterface, i) -> {
            // The parameters are rebuilt from the current field text, so any edits made since the
            // first submit are included.
            Map<String, Object> requestParams = setRequestParameters(true);
            if (!loadingDialogFragment.isAdded()) {
                loadingDialogFragment.show(getSupportFragmentManager(), "loading");
            }

            // Always uses the update call with the existing calendar id, whatever the registration
            // step, and reuses the same listener for the response.
            BrareTroApi.getInstance().updateMerchantCalendarRequest(SetupWorkingHoursActivity.this, mMerchantCalender.getId(), requestParams, mSetupWorkingHoursApiListener, mSetupWorkingHoursApiListener);

        });
        alertDialog.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    /**
     * Handles both results of a calendar request. Each path starts by dismissing the loading
     * dialog before showing an error, a confirmation or moving on.
     */
    private class SetupWorkingHoursApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // dismissAllowingStateLoss keeps the dismiss from throwing if the response arrives
            // after the activity has saved its state.
            loadingDialogFragment.dismissAllowingStateLoss();
            String networkMessage;
            // A non-null network response means the server answered with an error status, which is
            // shown; otherwise no response arrived and a connection message is shown.
            if (volleyError.networkResponse != null) {
                networkMessage = "Something went wrong on the server.\nStatus Code : " + volleyError.networkResponse.statusCode;
            } else {
                networkMessage = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", networkMessage, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            // The body is parsed as a calendar response first; its status string decides whether
            // it is then read again as an Error.
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            MerchantCalenderResponse merchantCalenderResponse = gson.fromJson(jsonObject.toString(), MerchantCalenderResponse.class);
            // Only the exact status "successful", ignoring case, counts as success. Any other
            // value goes to the error branch.
            if (merchantCalenderResponse.getStatus().equalsIgnoreCase("successful")) {
                SharedPrefs sharedPrefs = new SharedPrefs(getBaseContext());
                Gson mGson = new Gson();
                // Outside step 6 the user is sent on to DetailStepsActivity; at step 6 the screen
                // just closes. Both paths store the returned calendar and call updateOfflineData
                // first.
                if (mUser.getRegistrationStep() != 6)
                {
                    mMerchantCalender = merchantCalenderResponse.getMerchantCalender();
                    // Only the first save moves the step from 1 to 2. Later edits keep the current
                    // step, which is also what makes later submits use update.
                    if (mUser.getRegistrationStep() == 1) {
                        mUser.setRegistrationStep(2);
                    }
                    updateOfflineData();
                    Intent mIntent = new Intent(SetupWorkingHoursActivity.this, DetailStepsActivity.class);
                    // CLEAR_TOP brings an existing DetailStepsActivity forward and removes the
                    // activities above it, instead of stacking a new copy.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(mIntent);
                } else {
                    mMerchantCalender = merchantCalenderResponse.getMerchantCalender();
                    updateOfflineData();
                    finish();
                }
            } else {
                // The same JSON is read a second time as an Error to get the status code and
                // messages.
                Error error = gson.fromJson(jsonObject.toString(), Error.class);
                String errorMsg;

                // When error details are present, they are joined with each entry followed by a
                // newline; otherwise the single status message is used.
                if (error.getErrorDetails() != null) {
                    errorMsg = "";
                    for (String errorDetails : error.getErrorDetails()) {
                        errorMsg = errorMsg.concat(errorDetails).concat("\n");
                    }
                } else {
                    errorMsg = error.getStatusMessage();
                }

                // The server reports existing customer bookings with this code
                if ("2087".equalsIgnoreCase(error.getStatusCode())) {
                    // The user may then resend with cancel_anyway; every other code gets a plain
                    // error dialog.
                    showCancelAppointmentConfirmationDialog(errorMsg);
                } else {
                    errorDialogFragment = ErrorDialogFragment.newInstance("Error", errorMsg, false);
                    errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
                }
            }
        }
    }

    /**
     * Checks every open day and lists all failing days in one dialog, not just the first. Closed
     * days are skipped whatever their times are.
     */
    private boolean isValidCalendar() {
        boolean isValid = true;
        // The day names are appended below this heading, one per line, so a single dialog can name
        // several days.
        String errorStr = "Start time can't be greater than end time for\n\n";
        if (mMonCheckBox.isChecked()) {
            // A result of zero or more fails, so equal times such as "09:00 AM" to "09:00 AM" are
            // rejected. Because both times fall on the same day, an overnight range such as "10:00
            // PM" to "02:00 AM" is also rejected.
            if (dateCompare(mtxtMonOpenTime.getText().toString(), mTxtMonCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Monday\n";
                isValid = false;
            }
        }
        if (mTueCheckBox.isChecked()) {
            if (dateCompare(mtxtTueOpenTime.getText().toString(), mTxtTueCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Tuesday\n";
                isValid = false;
            }
        }
        if (mWedCheckBox.isChecked()) {
            if (dateCompare(mtxtWedOpenTime.getText().toString(), mTxtWedCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Wednesday\n";
                isValid = false;
            }
        }
        if (mThurCheckBox.isChecked()) {
            if (dateCompare(mtxtThurOpenTime.getText().toString(), mTxtThurCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Thursday\n";
                isValid = false;
            }
        }

        if (mFriCheckBox.isChecked()) {
            if (dateCompare(mtxtFriOpenTime.getText().toString(), mTxtFriCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Friday\n";
                isValid = false;
            }
        }

        if (mSatCheckBox.isChecked()) {
            if (dateCompare(mtxtSatOpenTime.getText().toString(), mTxtSatCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Saturday\n";
                isValid = false;
            }
        }
        if (mSunCheckBox.isChecked()) {
            if (dateCompare(mtxtSunOpenTime.getText().toString(), mTxtSunCloseTime.getText().toString(), "hh:mm aa") >= 0) {
                errorStr += "Sunday\n";
                isValid = false;
            }
        }
        // The dialog is shown only once, after all seven days have been checked.
        if (!isValid) {
            errorDialogFragment = ErrorDialogFragment.newInstance("Invalid timings", errorStr, false);
            errorDialogFragment.show(getSupportFragmentManager(), "validation_error");
        }

        return isValid;
    }

    /**
     * Parses both strings with the given pattern and returns Date.compareTo: negative when the
     * first time is earlier, zero when equal, positive when later.
     */
    private int dateCompare(String dateOne, String dateTwo, String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
        Date d1 = null;
        Date d2 = null;
        // Stays 0 if either string fails to parse, and isValidCalendar treats 0 as invalid, so an
        // unparsable field blocks submission.
        int comparison = 0;
        try {
            d1 = sdf.parse(dateOne);
            d2 = sdf.parse(dateTwo);
            comparison = d1.compareTo(d2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return comparison;
    }

}
