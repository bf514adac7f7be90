/*
 * Screen where a merchant picks the booking time-slot length (15, 30 or 60 minutes) and toggles
 * whether only credit cards are accepted. `onCreate` seeds both controls from the stored merchant
 * profile and disables Save. Save becomes enabled only when the user picks a slot through the
 * selector dialog (`onComplete`) or flips the switch. Save sends `selectedValue` and the switch
 * state to the server through `BrareTroApi.changeTimeSlot`, with one `TimeSlotApiListener`
 * handling both outcomes. On a "successful" status the new values are written back locally and the
 * screen closes; any other status, or a network error, shows an error dialog.
 */
package com.braretro.merchant.activities;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.custom_dialogs.StringSelectorDialogFragmet;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.Error;
import com.braretro.merchant.network.response_models.SubscriptionResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements `OnCompleteListener` so the string selector dialog can hand back the chosen minutes
 * and label through `onComplete`.
 */
public class SetupBookingActivity extends BaseActivity implements StringSelectorDialogFragmet.OnCompleteListener  {

    @BindView(R.id.txtTimeSlot)
    TextView txtTimeSlot;

    @BindView(R.id.switchCreditCardOnly)
    Switch switchCreditCardOnly;

    protected User mUser;

    /**
     * Slot length in minutes that Save sends; it starts as the profile value and is replaced by
     * `onComplete`.
     */
    Integer selectedValue = 0;
    String mUserId, mMerchantId, mApiToken;
    BaseActivity baseActivity;
    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Parallel arrays: the label at index i describes the minute value at the same index, e.g.
     * index 1 pairs "Every 30 minutes" with 30.
     */
    final String[] intervals = {"Every 15 minutes", "Every 30 minutes", "Every hour"};
    final Integer[] intIntervals = {15, 30, 60};

    @BindView(R.id.btnSaveBooking)
    Button btnSaveBooking;

    private TimeSlotApiListener mTimeSlotApiListener;

    /**
     * Profile value read in `onCreate`; used only to seed `selectedValue` and the label.
     */
    private Integer timeSlotDurationDefault = 0;

    /**
     * Mirrors the switch state; turned into `ccOnly` "1" or "0" when saving.
     */
    private boolean switchCreditCardOnlyVal = false;

    private String ccOnly = "0";

    /**
     * One handler for three views, told apart by id: back closes the screen, the time-slot text
     * opens the picker, and Save submits.
     */
    @OnClick({R.id.layoutBack,  R.id.btnSaveBooking, R.id.txtTimeSlot})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                finish();
                break;

            case R.id.txtTimeSlot:
                callSelector();
                break;

            case R.id.btnSaveBooking:
                // Saves the current `selectedValue` even if the user never opened the picker, so a
                // change to the switch alone still resends the existing slot length.
                setTimeSlotDuration(String.valueOf(selectedValue));
                break;
        }
    }

    public SetupBookingActivity() {
        // Created here so the same listener instance serves both the success and error callbacks
        // of each save request.
        mTimeSlotApiListener = new TimeSlotApiListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_booking);
        ButterKnife.bind(this);
        baseActivity = this;
        // `mUser` and `mMerchantId` must be set before Save can run, because `setTimeSlotDuration`
        // builds the request from them.
        mUser = getUser_2();
        mUserId = baseActivity.getUser_2().getId().toString();
        mMerchantId = baseActivity.getMerchantProfile().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();
        loadingDialogFragment = new LoadingDialogFragment();
        timeSlotDurationDefault = baseActivity.getMerchantProfile().getTimeSlotDuration();
        ccOnly = baseActivity.getMerchantProfile().getCcOnly();
        selectedValue = timeSlotDurationDefault;
        // Finds the label for the stored duration: with a profile value of 30 the match is at
        // index 1, so the text becomes "Every 30 minutes"; with a value not in the array, the text
        // is left as the layout set it.
        for(int i = 0; i < intIntervals.length; i++) {
            if(intIntervals[i] == timeSlotDurationDefault) {
                txtTimeSlot.setText(intervals[i]);
            }
        }
        // A `ccOnly` of "1" means card-only; any other value leaves the switch off and
        // `switchCreditCardOnlyVal` false.
        if(ccOnly.equals("1")) {
            switchCreditCardOnly.setChecked(true);
            switchCreditCardOnlyVal = true;
        } else {
            switchCreditCardOnly.setChecked(false);
        }
        // Attached after the initial `setChecked` so that seeding the switch does not enable Save;
        // only a user toggle does.
        switchCreditCardOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchCreditCardOnlyVal = true;
                } else {
                    switchCreditCardOnlyVal = false;
                }
                btnSaveBooking.setEnabled(true);
            }
        });
        // Save starts disabled, so nothing can be submitted until the user changes something.
        btnSaveBooking.setEnabled(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void callSelector() {
        // Passes the labels and minute values as separate lists; the dialog reports the chosen
        // pair back through `onComplete`.
        StringSelectorDialogFragmet fragmet = StringSelectorDialogFragmet
                .newInstance(new ArrayList<>(Arrays.asList(intervals)),
                        new ArrayList<>(Arrays.asList(intIntervals)));
        fragmet.show(getSupportFragmentManager(), "selector");
    }

    /**
     * Use this method for styling the text of a numberpicker (size, color, and font)
     *
     * @param picker NumberPicker The reference passed, note that you have to call findViewById
     *               first to get this reference
     * @param color  int The color you want, to set it you can use getColor from the resources
     * @param unit   int The unit should the of TypedValue.COMPLEX_UNIT_?? constants
     * @param size   float The size of the text in the given unit
     * @param font   Typeface The font wanted, get it by calling getFont from resources
     */
    private void formatNumberPickerText(NumberPicker picker, int color, int unit, float size, Typeface font) {
        int count = picker.getChildCount();
        //Loop through each visible item
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    //Get the field 'mSelectorWheelPaint' and allow access to it
                    Field selectorWheelPaint = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaint.setAccessible(true);
                    ((EditText) child).setTextSize(unit, size);
                    ((EditText) child).setTypeface(font);
                    ((EditText) child).setTextColor(color);
                    ((Paint) selectorWheelPaint.get(picker)).setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
                    ((Paint) selectorWheelPaint.get(picker)).setColor(color);
                    ((Paint) selectorWheelPaint.get(picker)).setTypeface(font);
                    picker.invalidate();
                    break;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setTimeSlotDurationText(String time) {
        txtTimeSlot.setText(time);
    }

    private void setTimeSlotDuration(String timeSlotDuration) {
        // Shows the loading dialog only if it is not already attached, since showing an added
        // fragment again would throw.
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        // Recomputes `ccOnly` from the switch at save time, so the value sent matches what the
        // user sees.
        if(switchCreditCardOnlyVal) {
            ccOnly = "1";
        } else {
            ccOnly = "0";
        }
        // The listener is passed twice, once as the success callback and once as the error
        // callback.
        BrareTroApi.getInstance()
                .changeTimeSlot(this, mUser.getApiToken(), mUser.getId().toString(), timeSlotDuration,
                        mMerchantId, ccOnly, mTimeSlotApiListener, mTimeSlotApiListener);
    }


    @Override
    public void onComplete(Integer selectedValue, String selectedString) {
        // Stores the picked minutes for the next save and shows the matching label; Save is
        // enabled because the value may differ from the stored one.
        this.selectedValue = selectedValue;
        setTimeSlotDurationText(selectedString);
        btnSaveBooking.setEnabled(true);
    }


    /**
     * Inner class that receives response of the timeSlot change  api call
     */
    private class TimeSlotApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onResponse(JSONObject response) {
            // Save is disabled on every response so the same request cannot be resent; on failure
            // it is enabled again only by another change.
            SetupBookingActivity.this.btnSaveBooking.setEnabled(false);
            // `dismissAllowingStateLoss` is used because the response can arrive after the
            // activity has saved its state, when a plain dismiss would throw.
            SetupBookingActivity.this.loadingDialogFragment.dismissAllowingStateLoss();
            final Gson gson = new Gson();
            SubscriptionResponse subscriptionResponse = gson.fromJson(response.toString(), SubscriptionResponse.class);
            // Only the exact status "successful" counts; after it the local profile copy is
            // updated with the values that were sent, and the screen closes.
            if (subscriptionResponse.getStatus().equals("successful")) {
                changeMerchantTimeSlotDuration(selectedValue);
                changeCCOnly(ccOnly);
                finish();
            } else {
                String message;
                // Any other status is parsed a second time from the same JSON as an `Error` to get
                // a message.
                Error error = gson.fromJson(response.toString(), Error.class);
                if (error.getErrorDetails() != null) {
                    message = "";
                    // Each detail is followed by a newline, so details ["a", "b"] give the message
                    // "a\nb\n"; without details the status message is shown instead.
                    for (String e : error.getErrorDetails())
                        message = message.concat(e).concat("\n");
                } else {
                    message = error.getStatusMessage();
                }
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error", message, false);
                errorDialogFragment.show(SetupBookingActivity.this.getSupportFragmentManager(), "error_dialog");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            SetupBookingActivity.this.btnSaveBooking.setEnabled(false);
            SetupBookingActivity.this.loadingDialogFragment.dismissAllowingStateLoss();
            String message;
            // A present `networkResponse` means the server answered with an error code, which is
            // shown; without one the request never got a reply, so the user is asked to check the
            // connection.
            if (error.networkResponse != null) {
                message = "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode;
            } else
                message = "Please check your internet connection.";
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(SetupBookingActivity.this.getSupportFragmentManager(), "error_dialog");

        }
    }

}
