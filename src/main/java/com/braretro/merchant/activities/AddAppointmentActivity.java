/*
 * Lets a merchant book an appointment by choosing a client, one active service, a stylist, a date
 * and a start time, then posting the booking. onCreate starts a chain of requests: active services
 * load first, and their success handler fetches stylists, both filling lists the two RecyclerView
 * adapters were built over. Adapter callbacks set mService and mStylist; a stylist change or an
 * unchecked service also clears the chosen date and time, since slots depend on them. A picked
 * date is checked against the merchant's weekly open days and then triggers a slot lookup whose
 * results feed the time picker, with an extra "NOW" entry when the date is today and the shop is
 * within opening hours. Save checks the required choices and sends one form map; success finishes
 * with RESULT_OK.
 */
package com.braretro.merchant.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.AppointmentSelectServiceAdapter;
import com.braretro.merchant.Adapters.AppointmentSelectStylistAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.models.AppClient;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.models.Timeslot;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.AvailableTimeSlotsApiResponse;
import com.braretro.merchant.network.response_models.GetAllServicesResponse;
import com.braretro.merchant.network.response_models.GetAllStylistResponse;
import com.braretro.merchant.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements both adapter listener interfaces so each adapter reports check changes straight back
 * here; these two callbacks are the main way the service and stylist selections change.
 */
public class AddAppointmentActivity extends BaseActivity implements AppointmentSelectServiceAdapter.OnServiceCheckChangedListener,
        AppointmentSelectStylistAdapter.OnStylistCheckChangedListener {

    /**
     * cbRecurring and the three radio buttons together decide the is_recurring value sent on save;
     * the radio group is only shown while the box is checked.
     */
    @BindView(R.id.cbRecurring)
    CheckBox cbRecurring;
    @BindView(R.id.biweeklyRbtn)
    RadioButton rbBiweekly;
    @BindView(R.id.monthlyRbtn)
    RadioButton rbMonthly;
    @BindView(R.id.weeklyRbtn)
    RadioButton rbWeekly;
    @BindView(R.id.rgRecurringType)
    RadioGroup rgRecurringType;
    @BindView(R.id.rvChooseService)
    RecyclerView rvChooseService;
    @BindView(R.id.rvChooseStylist)
    RecyclerView rvChooseStylist;
    @BindView(R.id.txtClientName)
    TextView txtClientName;
    @BindView(R.id.txtServiceName)
    TextView txtServiceName;
    @BindView(R.id.txtStylistName)
    TextView txtStylistName;
    @BindView(R.id.txtBookingDate)
    TextView txtBookingDate;
    @BindView(R.id.txtBookingTimeSlot)
    TextView txtBookingTimeSlot;
    @BindView(R.id.layoutChooseStylist)
    ConstraintLayout layoutChooseStylist;

    /**
     * One loading dialog instance is reused for every request; callers check isAdded before
     * showing it, since showing a fragment that is already added throws.
     */
    private LoadingDialogFragment loadingDialogFragment;

    /**
     * Both adapters are built over activeServices and stylists, so responses fill those lists in
     * place and call notifyDataSetChanged rather than swapping lists.
     */
    private AppointmentSelectServiceAdapter servicesAdapter;
    private AppointmentSelectStylistAdapter stylistsAdapter;

    /**
     * Request code matched in onActivityResult to recognise the client chooser's result.
     * selectedClient stays null until that chooser returns one, and validData blocks saving while
     * it is null.
     */
    private static final int REQUEST_CLIENT_NAME = 234;
    private AppClient selectedClient = null;

    private DatePickerDialog mDatePicker;
    /**
     * Holds the booking date text to restore when a picked date is rejected: it starts as today in
     * display format, and each new pick saves the previous label text here before overwriting it.
     */
    private String selectedDate;

    /**
     * Each listener object implements both the success and error callbacks, so the same instance
     * is passed twice to every request.
     */
    private GetActiveServicesApiListener mGetActiveServiceApiListener = new GetActiveServicesApiListener();
    private GetStylistsApiListener mGetStylistsApiListener = new GetStylistsApiListener();
    private AddAppointmentApiListener mAddAppointmentApiListener = new AddAppointmentApiListener();
    
    private ArrayList<Service> activeServices = new ArrayList<>();
    private ArrayList<Stylist> stylists = new ArrayList<>();
    /**
     * The current service and stylist choices; the slot lookup and the save payload both read
     * their ids.
     */
    private Service mService;
    private Stylist mStylist;

    /**
     * Display pattern for txtBookingDate; it must stay declared above bookingDateFormat, because
     * field initializers run in order and the formatter reads it. Locale.ENGLISH keeps day and
     * month names in English whatever the device locale, which the three-letter day prefixes in
     * isWithinTime rely on.
     */
    private String bookingDateDisplayFormatString = "EEE, MMM dd, yyyy";
    private SimpleDateFormat bookingDateFormat = new SimpleDateFormat(this.bookingDateDisplayFormatString, Locale.ENGLISH);

    /**
     * Display strings for the time picker, rebuilt by AvailableTimeSlotsListener only when a
     * lookup returns at least one slot.
     */
    private ArrayList<String> availableTimeSlots = new ArrayList<>();
    private AvailableTimeSlotsListener availableTimeSlotsListener = new AvailableTimeSlotsListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);

        // Binding must come before the adapters and RecyclerViews are set up, since the bound view
        // fields are null until ButterKnife fills them.
        ButterKnife.bind(this);

        loadingDialogFragment = new LoadingDialogFragment();

        servicesAdapter = new AppointmentSelectServiceAdapter(this, activeServices, this);
        stylistsAdapter = new AppointmentSelectStylistAdapter(this, stylists, this);

        rvChooseService.setHasFixedSize(false);
        rvChooseService.setNestedScrollingEnabled(false);
        rvChooseService.setLayoutManager(new LinearLayoutManager(this));
        rvChooseService.setAdapter(servicesAdapter);

        rvChooseStylist.setHasFixedSize(false);
        rvChooseStylist.setNestedScrollingEnabled(false);
        rvChooseStylist.setLayoutManager(new LinearLayoutManager(this));
        rvChooseStylist.setAdapter(stylistsAdapter);

        // Seeds the fallback date with today, so a rejection before any accepted pick restores
        // today's text.
        selectedDate = StringUtils.getTodaysDateString(bookingDateDisplayFormatString);

        // Starts the services request; its success handler then requests stylists, so both lists
        // load one after the other under a single loading dialog.
        loadServiceAndStylistData();
    }

    /**
     * Requests open slots for the chosen stylist, service and date. Callers must have set mStylist
     * and mService, which the date-picker gate in viewClicked ensures; the date label is converted
     * from display form to "yyyy-MM-dd" before sending.
     */
    private void loadTimeSlots() {
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        BrareTroApi.getInstance().getAvailableTimeSlots(this, mStylist.getId().toString(),
                StringUtils.convertStringDateFormat(txtBookingDate.getText().toString(), bookingDateDisplayFormatString, "yyyy-MM-dd"),
                mService.getId().toString(), availableTimeSlotsListener, availableTimeSlotsListener);
    }

    /**
     * Only a RESULT_OK from the client chooser changes the selection; a cancelled chooser leaves
     * the previous client and its displayed name untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CLIENT_NAME) {
            if (resultCode == RESULT_OK) {
                // A null extra hides the name label so no stale client name stays on screen.
                this.selectedClient = (AppClient) data.getSerializableExtra("selected_client");

                if (selectedClient == null) {
                    this.txtClientName.setVisibility(View.INVISIBLE);
                } else {
                    this.txtClientName.setVisibility(View.VISIBLE);
                    txtClientName.setText(selectedClient.getFname() + " " + selectedClient.getLname());
                }
            }
        }
    }

    /**
     * One handler serves every clickable row; the switch on view id picks the action.
     */
    @OnClick({R.id.chooseClientLayout, R.id.layoutSelectBookingDate,
            R.id.layoutSelectBookingSlot, R.id.btnSave, R.id.layoutSelectService, R.id.layoutChooseStylist,
            R.id.layoutRecurring, R.id.cbRecurring, R.id.layoutBack})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutBack:
                setResult(RESULT_CANCELED);                
                finish();
                break;
            case R.id.chooseClientLayout:
                // The current client is passed along so the chooser can start from the existing
                // selection.
                Intent maddClient = new Intent(this, ChooseClientActivity.class);
                if (this.selectedClient != null) {
                    maddClient.putExtra("selected_client", selectedClient);
                }
                startActivityForResult(maddClient, REQUEST_CLIENT_NAME);
                break;
            case R.id.layoutSelectBookingDate:
                // The date and slot pickers are ignored until a stylist is chosen, because slot
                // lookup needs the stylist id. The date picker also waits for a service, whose id
                // the lookup sends too.
                if(mStylist != null && mService != null) {
                    showBookingDateDialog();
                }
                break;
            // Shows whatever the most recent slot lookup stored, or an error dialog if it stored
            // none.
            case R.id.layoutSelectBookingSlot:
                if (mStylist != null) {
                    showTimeSlotPickerDialog();
                }
                break;
            case R.id.btnSave:
                // validData shows its own error dialog for the first missing choice, so nothing
                // more is needed when it returns false.
                if (validData()) {
                    if (!loadingDialogFragment.isAdded())
                        loadingDialogFragment.show(getSupportFragmentManager(), "loading");

                    HashMap<String, String> payload = new HashMap<>();
                    payload.put("user_id", mUser.getId().toString());
                    payload.put("api_token", mUser.getApiToken());
                    payload.put("is_liveswap_enabled", "0");
                    payload.put("stylist_id", mStylist.getId().toString());
                    payload.put("merchant_id", mMerchantProfile.getId().toString());

                    // The client id goes under one of two keys depending on isAppClient, so the
                    // server can tell which kind of client record the id refers to.
                    if (this.selectedClient.isAppClient())
                        payload.put("client_id", this.selectedClient.getId().toString());
                    else
                        payload.put("na_client_id", this.selectedClient.getId().toString());

                    payload.put("service_id", mService.getId().toString());
                    payload.put("task_payment_type", "2");
                    // Maps the recurrence to a code: unchecked gives "0", weekly "1", biweekly
                    // "2", and any other state, including monthly or no radio button selected,
                    // "3".
                    payload.put("is_recurring", cbRecurring.isChecked() ? (rbWeekly.isChecked() ? "1" : (rbBiweekly.isChecked() ? "2" : "3")) : "0");
                    payload.put("booking_type", "appointment");
                    payload.put("role", mUser.getRole());
                    // The displayed date is converted back to the server's format using the same
                    // pattern it was displayed with.
                    payload.put("booking_date", StringUtils.convertToServerFormat(txtBookingDate.getText().toString(), bookingDateDisplayFormatString));

                    // The "NOW" entry has no fixed time, so the current Eastern time at the moment
                    // of saving is sent, with is_now_client flagged; any other slot text is
                    // converted from 12-hour display to 24-hour.
                    if ("now".equalsIgnoreCase(txtBookingTimeSlot.getText().toString())) {
                        payload.put("booking_start_time", getCurrentESTTime("HH:mm:ss"));
                        payload.put("is_now_client", "1");
                    } else
                        payload.put("booking_start_time", StringUtils.convert12To24Hours(txtBookingTimeSlot.getText().toString()));

                    // The loading dialog shown above stays up until AddAppointmentApiListener
                    // dismisses it on success or error.
                    BrareTroApi.getInstance().addAppointment(this, payload, mAddAppointmentApiListener, mAddAppointmentApiListener);
                }
                break;
            case R.id.layoutSelectService:
                // Toggles the service list; opening it closes the stylist list so only one chooser
                // is open at a time.
                this.rvChooseService.setVisibility(this.rvChooseService.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                if (this.rvChooseService.getVisibility() == View.VISIBLE) {
                    this.rvChooseStylist.setVisibility(View.GONE);
                }
                break;
            case R.id.layoutChooseStylist:
                // The assignment refreshes mService from the adapter; the stylist list only opens
                // once a service is chosen, since stylists are filtered by service.
                if ((this.mService = this.servicesAdapter.getSelectedService()) != null) {
                    this.rvChooseService.setVisibility(View.GONE);
                    this.rvChooseStylist.setVisibility(this.rvChooseStylist.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.layoutRecurring:
                // Tapping the row flips the box by hand, then syncs the radio group with the new
                // state.
                cbRecurring.setChecked(!cbRecurring.isChecked());
                if (cbRecurring.isChecked())
                    rgRecurringType.setVisibility(View.VISIBLE);
                else
                    rgRecurringType.setVisibility(View.GONE);

                break;
            // A direct tap on the checkbox has already toggled it before the click callback runs,
            // so only the visibility needs syncing here.
            case R.id.cbRecurring:
                if (cbRecurring.isChecked())
                    rgRecurringType.setVisibility(View.VISIBLE);
                else
                    rgRecurringType.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Checks choices in a fixed order, client, service, stylist, date, time, and reports only the
     * first one missing. Date and time count as missing when their text is empty or only
     * whitespace.
     */
    private boolean validData() {
        if (this.selectedClient == null) {
            ErrorDialogFragment.newInstance("Error", "Please select a client", false).show(this.getSupportFragmentManager(), "error");
            return false;
        } else if (this.mService == null) {
            ErrorDialogFragment.newInstance("Error", "Please select a service", false).show(this.getSupportFragmentManager(), "error");
            return false;
        } else if (this.mStylist == null) {
            ErrorDialogFragment.newInstance("Error", "Please select a stylist", false).show(this.getSupportFragmentManager(), "error");
            return false;
        } else if (TextUtils.getTrimmedLength(txtBookingDate.getText()) == 0) {
            ErrorDialogFragment.newInstance("Error", "Please select appointment date", false).show(this.getSupportFragmentManager(), "error");
            return false;
        } else if (TextUtils.getTrimmedLength(txtBookingTimeSlot.getText()) == 0) {
            ErrorDialogFragment.newInstance("Error", "Please select appointment time", false).show(this.getSupportFragmentManager(), "error");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Builds a plain list dialog from a snapshot of availableTimeSlots; an empty list gets an
     * error dialog instead of an empty picker.
     */
    private void showTimeSlotPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose time slot");

        String[] timeslots = availableTimeSlots.toArray(new String[0]);

        if (timeslots.length == 0) {
            ErrorDialogFragment.newInstance("Error", "No timeslots available", false)
                    .show(getSupportFragmentManager(), "error");
            return;
        }

        builder.setItems(timeslots, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same order as the array, so the list entry at that position is
                // written to the slot label.
                txtBookingTimeSlot.setText(availableTimeSlots.get(which));
            }
        });
        builder.show();
    }

    /**
     * Opens the picker at the date currently shown, parsed with the display pattern.
     */
    private void showBookingDateDialog() {
        Date bDate = StringUtils.convertStringToDate(txtBookingDate.getText().toString(), bookingDateDisplayFormatString);

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(bDate);

        // date window
        mDatePicker = new DatePickerDialog(this, new BookingDateSetListener(),
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH)
        );

        // The minimum date is the current moment, so days before today cannot be picked.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        mDatePicker.show();
    }

    /**
     * Returns whether the shop is open on the weekday of a display-format date, by comparing that
     * day's shop status with 1. A date that fails to parse returns false, so the caller treats it
     * as a closed day.
     */
    private boolean merchantAvailableForDate(String date) {
        try {
            Date searchDate = bookingDateFormat.parse(date);
            Calendar s = Calendar.getInstance();
            s.setTime(searchDate);

            switch (s.get(Calendar.DAY_OF_WEEK)) {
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
     * Shows the loading dialog, which stays up through the stylist request that the services
     * listener chains after success.
     */
    private void loadServiceAndStylistData() {
        if (!loadingDialogFragment.isAdded())
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");

        BrareTroApi.getInstance().getAllActiveService(this, this.mUser.getApiToken(), this.mUser.getId().toString(), this.mMerchantProfile.getId().toString(),
                "0", "100", mGetActiveServiceApiListener, mGetActiveServiceApiListener);
   }

    /**
     * Called by the services adapter when the entry at position, an index into activeServices, is
     * checked or unchecked.
     */
    @Override
    public void onServiceCheckChanged(int position, boolean checked) {
        if (checked) {
            this.mService = activeServices.get(position);
            txtServiceName.setText(this.mService.getTitle());

            // A new service invalidates any chosen stylist, so that selection is cleared before
            // the stylist list is filtered to this service.
            if(stylistsAdapter.getSelectedStylist() != null) {
                stylistsAdapter.getSelectedStylist().setSelected(false);
                this.mStylist = null;
                txtStylistName.setText("");
            }

            stylistsAdapter.filterByService(this.mService);

            rvChooseService.setVisibility(View.GONE);
        } else {
            // Unchecking clears the service and every dependent label, including date and time,
            // which were looked up for it.
            this.mService = null;

            txtBookingDate.setText("");
            txtBookingTimeSlot.setText("");
            txtServiceName.setText("");
            txtStylistName.setText("");

            // The stylist filter is cleared only when a stylist was selected at that moment.
            if(stylistsAdapter.getSelectedStylist() != null) {
                stylistsAdapter.getSelectedStylist().setSelected(false);
                stylistsAdapter.clearSericeFilter();
            }
        }
    }

    /**
     * Any stylist change, check or uncheck, clears the date and time because the open slots were
     * looked up for the previous stylist.
     */
    @Override
    public void onStylistCheckChanged(Stylist stylist, boolean checked) {
        if (checked) {
            this.mStylist = stylist;
            txtStylistName.setText(this.mStylist.getFname() + " " + this.mStylist.getLname());
            rvChooseStylist.setVisibility(View.GONE);
        } else {
            this.mStylist = null;
            txtStylistName.setText("");
        }

        txtBookingDate.setText("");
        txtBookingTimeSlot.setText("");
    }

    /**
     * Decides whether the "NOW" entry can be offered; true only for a date label that parses to
     * the current day.
     */
    private boolean isTodaysDate() {

        // This format uses Locale.ENGLISH, matching the display text. If the parse fails, the
        // failure is logged and the date is treated as not today.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);
        boolean isToday = false;

        try{
            // Add your date or Parse your date string to date format
            // Then pass in the long format of it in
            isToday = DateUtils.isToday(format.parse(txtBookingDate.getText().toString()).getTime());
        } catch (ParseException e) {
            Log.v("Exception", e.getLocalizedMessage());
        }

        return isToday;
    }

    /**
     * Checks whether the current Eastern time falls inside the merchant's hours for the weekday
     * shown in txtBookingDate. The weekday comes from the first three letters of the English
     * display text, lowercased and mapped Monday-first to 0 through 6; a label starting with "Sat"
     * gives 5 and Saturday's hours.
     */
    private boolean isWithinTime() {
        boolean withinTime = false;
        String date = txtBookingDate.getText().toString().toLowerCase();
        int day;
        String d = date.substring(0, 3);
        switch (d) {
            case "mon":
                day = 0;
                break;
            case "tue":
                day = 1;
                break;
            case "wed":
                day = 2;
                break;
            case "thu":
                day = 3;
                break;
            case "fri":
                day = 4;
                break;
            case "sat":
                day = 5;
                break;
            case "sun":
                day = 6;
                break;
            // An unrecognised prefix gives -1, which matches no case below, so the method returns
            // false.
            default:
                day = -1;
                break;
        }

        switch (day) {
            case 0: {
                withinTime = isWithinTimeRange(mMerchantCalender.getMondayStartTime(), mMerchantCalender.getMondayEndTime());
                break;
            }

            case 1: {
                withinTime = isWithinTimeRange(mMerchantCalender.getTuesdayStartTime(), mMerchantCalender.getTuesdayEndTime());
                break;
            }

            case 2: {
                withinTime = isWithinTimeRange(mMerchantCalender.getWednesdayStartTime(), mMerchantCalender.getWednesdayEndTime());
                break;
            }

            case 3: {
                withinTime = isWithinTimeRange(mMerchantCalender.getThursdayStartTime(), mMerchantCalender.getThursdayEndTime());
                break;
            }

            case 4: {
                withinTime = isWithinTimeRange(mMerchantCalender.getFridayStartTime(), mMerchantCalender.getFridayEndTime());
                break;
            }

            case 5: {
                withinTime = isWithinTimeRange(mMerchantCalender.getSaturdayStartTime(), mMerchantCalender.getSaturdayEndTime());
                break;
            }

            case 6: {
                withinTime = isWithinTimeRange(mMerchantCalender.getSundayStartTime(), mMerchantCalender.getSundayEndTime());
                break;
            }
        }
        return withinTime;
    }

    /**
     * Compares only hours and minutes: all three values are parsed with "HH:mm", so they land on
     * the same calendar day. Both bounds are exclusive: with start "09:00", end "18:00" and now
     * "09:00", start.before(now) is false, so the result is false.
     */
    private boolean isWithinTimeRange(String startTime, String endTime) {
        Date now = parseDate(getCurrentESTTime("HH:mm"));
        Date start = parseDate(startTime);
        Date end = parseDate(endTime);

        return start.before(now) && end.after(now);
    }

    /**
     * An unparseable string yields new Date(0) instead of throwing, so callers always get a
     * non-null Date.
     */
    private Date parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        Date returnDate = new Date(0);
        try {

            returnDate = dateFormat.parse(date);

        } catch (ParseException e) {

        }
        return returnDate;
    }

    /**
     * Formats the current instant in the America/New_York zone with the given pattern, whatever
     * the device zone; used both for the opening-hours check and for the "NOW" start time.
     */
    private String getCurrentESTTime(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format); //Time format
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York")); //Eastern time

        Calendar calendar = Calendar.getInstance();
        String time = dateFormat.format(calendar.getTime()); // The time in format

        return time;
    }

    /**
     * Handles the slot lookup started by loadTimeSlots.
     */
    private class AvailableTimeSlotsListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            // A networkResponse means the server replied with a status code; without one the
            // request got no reply, so a connection message is shown instead.
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false)
                    .show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            Gson mGson = new GsonBuilder().create();
            AvailableTimeSlotsApiResponse _response = mGson.fromJson(response.toString(), AvailableTimeSlotsApiResponse.class);

            loadingDialogFragment.dismissAllowingStateLoss();
            if (_response.getStatus().equalsIgnoreCase("successful")) {
                ArrayList<Timeslot> timeslots = (ArrayList<Timeslot>) _response.getTimeslots();
                // Old slots are cleared only when new ones arrive; when none do, the previous list
                // stays and the date label reverts to the text saved in selectedDate.
                if(timeslots != null && timeslots.size() > 0) {
                    availableTimeSlots.clear();
                    for (int i = 0; i < timeslots.size(); i++) {
                        Timeslot t = timeslots.get(i);
                        // Server start times are 24-hour; the list holds 12-hour display strings,
                        // which save converts back.
                        availableTimeSlots.add(StringUtils.convert24To12Hours(t.getStartTime()));
                    }

                    // "NOW" is put first so it becomes the preselected slot when booking for today
                    // during opening hours.
                    if(isTodaysDate() && isWithinTime()) {
                        availableTimeSlots.add(0, "NOW");
                    }

                    // The first entry is preselected, so the slot label is filled as soon as slots
                    // arrive.
                    txtBookingTimeSlot.setText(StringUtils.convert24To12Hours(availableTimeSlots.get(0)));
                } else {
                    txtBookingDate.setText(selectedDate);
                    ErrorDialogFragment.newInstance("Error", "No timeslots available", false)
                            .show(getSupportFragmentManager(), "error");
                }
            } else {
                // Error details, when present, are joined with each followed by "\n"; otherwise
                // the single status message is shown.
                String errorMessage = "";
                com.braretro.merchant.network.response_models.Error error = mGson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                if (error.getErrorDetails() != null) {
                    for (String message: error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(message).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                ErrorDialogFragment.newInstance("Error", errorMessage, false)
                    .show(getSupportFragmentManager(), "error_dialog");

                // Reverts the date label to the text saved before the pick.
                txtBookingDate.setText(selectedDate);
            }
        }
    }

    /**
     * Receives the picked date; the picker's month is zero-based like Calendar.MONTH, so it is set
     * unchanged. The time of day in s stays at the current time, which the display format drops.
     */
    private class BookingDateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar s = Calendar.getInstance();
            s.set(Calendar.YEAR, year);
            s.set(Calendar.MONTH, month);
            s.set(Calendar.DAY_OF_MONTH, day);

            // The current label is saved before overwriting so it can be restored if the shop is
            // closed or the slot lookup fails.
            selectedDate = txtBookingDate.getText().toString();
            txtBookingDate.setText(bookingDateFormat.format(s.getTime()));

            // Slots are looked up only for days the merchant is open; otherwise the error names
            // the rejected date, then the label reverts.
            if(merchantAvailableForDate(txtBookingDate.getText().toString()))
                loadTimeSlots();
            else {
                ErrorDialogFragment.newInstance("Error", "Shop is closed on "+txtBookingDate.getText(), false)
                        .show(getSupportFragmentManager(), "error");
                txtBookingDate.setText(selectedDate);
            }
        }
    }

    /**
     * Handles the stylist list, the second step of the load chain, and so dismisses the loading
     * dialog left up by the services step.
     */
    private class GetStylistsApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false)
                    .show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();

            Gson mGson = new GsonBuilder().create();
            GetAllStylistResponse _response = mGson.fromJson(response.toString(), GetAllStylistResponse.class);
            String errorMessage = "";

            if (_response.getStatus().equalsIgnoreCase("successful")) {
                // With exactly one stylist there is nothing to choose, so that stylist is selected
                // and the chooser row hidden; with any other count no stylist is preselected.
                if(_response.getStylists().size() == 1) {
                    AddAppointmentActivity.this.mStylist = _response.getStylists().get(0);
                    txtStylistName.setText(AddAppointmentActivity.this.mStylist.getFname() + " " + AddAppointmentActivity.this.mStylist.getLname());
                    rvChooseStylist.setVisibility(View.GONE);
                    layoutChooseStylist.setVisibility(View.GONE);
                } else {
                    AddAppointmentActivity.this.mStylist = null;
                    txtStylistName.setText("");
                }

                // Stylists are appended to the list the adapter holds, then the adapter is told to
                // redraw.
                for (int i = 0; i < _response.getStylists().size(); i++) {
                    AddAppointmentActivity.this.stylists.add(_response.getStylists().get(i));
                }
                AddAppointmentActivity.this.stylistsAdapter.notifyDataSetChanged();
            } else {
                com.braretro.merchant.network.response_models.Error error = mGson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                if (error.getErrorDetails() != null) {
                    for (String message: error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(message).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                ErrorDialogFragment.newInstance("Error", errorMessage, false)
                        .show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * First step of the load chain started in onCreate.
     */
    private class GetActiveServicesApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false)
                    .show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson mGson = new GsonBuilder().create();
            GetAllServicesResponse _response = mGson.fromJson(response.toString(), GetAllServicesResponse.class);

            if (_response.getStatus().equalsIgnoreCase("successful")) {
                for (int i = 0; i < _response.getServices().size(); i++) {
                    Service s = _response.getServices().get(i);
                    // Only services whose isActive is "1" are kept for selection.
                    if (s.getIsActive().equals("1"))
                        AddAppointmentActivity.this.activeServices.add(s);
                }
                AddAppointmentActivity.this.servicesAdapter.notifyDataSetChanged();

                // Chains the stylist request; the loading dialog stays up until that listener
                // dismisses it.
                BrareTroApi.getInstance().getAllStylist(AddAppointmentActivity.this, AddAppointmentActivity.this.mUser.getApiToken(), AddAppointmentActivity.this.mUser.getId().toString(),
                        AddAppointmentActivity.this.mMerchantProfile.getId().toString(), "0", "100", "merchant",
                        AddAppointmentActivity.this.mGetStylistsApiListener, AddAppointmentActivity.this.mGetStylistsApiListener);
            } else {
                // On failure the chain stops here, so this branch dismisses the loading dialog
                // itself.
                loadingDialogFragment.dismissAllowingStateLoss();

                String errorMessage = "";
                com.braretro.merchant.network.response_models.Error error = mGson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                if (error.getErrorDetails() != null) {
                    for (String message: error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(message).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                ErrorDialogFragment.newInstance("Error", errorMessage, false)
                        .show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * Handles the result of posting the booking.
     */
    private class AddAppointmentApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            ErrorDialogFragment.newInstance("Error!", error.networkResponse != null ? "Something went wrong on the server.\nStatus Code : " + error.networkResponse.statusCode : "Please check your internet connection.", false)
                    .show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();

            Gson mGson = new GsonBuilder().create();

            // Only the status field of this parse is read, to tell success from failure.
            AvailableTimeSlotsApiResponse _response = mGson.fromJson(response.toString(), AvailableTimeSlotsApiResponse.class);

            if (_response.getStatus().equalsIgnoreCase("successful")) {
                // RESULT_OK tells the launching screen a booking was made; the back row sets
                // RESULT_CANCELED instead.
                setResult(RESULT_OK);
                finish();
            } else {
                String errorMessage = "";
                com.braretro.merchant.network.response_models.Error error = mGson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                if (error.getErrorDetails() != null) {
                    for (String message: error.getErrorDetails()) {
                        errorMessage = errorMessage.concat(message).concat("\n");
                    }
                } else {
                    errorMessage = error.getStatusMessage();
                }

                ErrorDialogFragment.newInstance("Error", errorMessage, false)
                        .show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }
}
