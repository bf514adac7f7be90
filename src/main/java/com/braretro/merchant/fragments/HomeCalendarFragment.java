/*
 * Drives a dashboard screen that combines a monthly calendar, a revenue slider, a per-day task
 * list and a subscription prompt. The calendar listener turns each month change into a
 * monthly-data request. That response puts revenue figures into the slider, badge counts into the
 * host activity, and break and task data into the calendar grid. Tapping a day fetches that day's
 * tasks into the list, which the sync button can then write to the device calendar. mSelectedDate,
 * mSelectedDateView and the listener's previousHolder together mark the selected day, and one
 * shared mLoadingFragment is shown before requests and dismissed by their listeners. On every
 * resume the subscription status is fetched, and when there is no trial and no active subscription
 * a dialog offers subscribing, card setup, cancelling or signing out.
 */
package com.braretro.merchant.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.CalendarDetailsListAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.activities.DashboardActivity;
import com.braretro.merchant.activities.FeedbackFormActivity;
import com.braretro.merchant.activities.LoginActivity;
import com.braretro.merchant.activities.SetupCreditCardActivity;
import com.braretro.merchant.activities.StylistBreakListActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_calendar.CustomGridAdapter;
import com.braretro.merchant.custom_calendar.MonthlyCalendarFragment;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.custom_dialogs.SubscriptionObjectDialogFragment;
import com.braretro.merchant.infographicslider.InfographicAdapter;
import com.braretro.merchant.infographicslider.InfographicFragment;
import com.braretro.merchant.models.BankAccountDetails;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.CcbtDetails;
import com.braretro.merchant.models.DashboardStylist;
import com.braretro.merchant.models.FreeTrialStats;
import com.braretro.merchant.models.MerchantCalender;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.MonthlyCalendarDetails;
import com.braretro.merchant.models.User;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.CalendarTaskDetailsResponse;
import com.braretro.merchant.network.response_models.GetMonthlyCalendarDataResponse;
import com.braretro.merchant.network.response_models.SubscriptionCcbtResponse;
import com.braretro.merchant.network.response_models.SubscriptionDetailsResponse;
import com.braretro.merchant.network.response_models.SubscriptionFreeTrialResponse;
import com.braretro.merchant.network.response_models.SubscriptionResponse;
import com.braretro.merchant.network.response_models.SubscriptionStatusResponse;
import com.braretro.merchant.utils.AppHelperMethods;
import com.braretro.merchant.utils.CalendarUtils;
import com.braretro.merchant.utils.StringUtils;
import com.braretro.merchant.utils.SubscriptionConfigManager;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CellView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a DashboardActivity: onCreateView casts it, and several paths read the selected
 * stylist, merchant calendar and profile from it.
 */
public class HomeCalendarFragment extends Fragment {

    protected BankAccountDetails mBankDetails;
    protected CcbtDetails mCardDetails;
    protected User mUser;
    /**
     * Read in onActivityCreated. Its id goes into each day's task request, and its company name
     * and location become the location text of every synced event.
     */
    protected MerchantProfile mMerchantProfile;
    protected FreeTrialStats mFreeTrialStats;
    protected MerchantCalender mMerchantCalender;
    /**
     * Container that receives the calendar child fragment in onActivityCreated; the triangle
     * button toggles its visibility.
     */
    @BindView(R.id.calenderfragment)
    View layoutCalendar;
    @BindView(R.id.rvTasks)
    RecyclerView mRvTasks;
    @BindView(R.id.monthTextview)
    TextView mTxtMonthName;
    @BindView(R.id.animationLayout)
    FrameLayout mAnimationLayout;
    @BindView(R.id.piggyBankAnimationView)
    View piggyBankAnimationView;
    @BindView(R.id.infographicsliderViewPager)
    ViewPager infographicViewPager;
    @BindView(R.id.navigationstrip)
    NavigationTabStrip mNavigationStrip;
    @BindView(R.id.bookingforLayout)
    LinearLayout mBookingForLayout;
    @BindView(R.id.imgSyncCalendar)
    ImageView imgSyncCalendar;
    @BindView(R.id.txtBookingDate)
    TextView mtxtBookinDate;
    @BindView(R.id.txtBookingForLabel)
    TextView txtBookingForLabel;
    @BindView(R.id.txtCurrentDate)
    TextView txtCurrentDate;
    @BindView(R.id.imgBookingForTriangle)
    ImageView imgBookingForTriangle;
    /**
     * One revenue figure per slider page, by index: today, week, month, total. The monthly
     * response fills it, and onPageSelected pushes the entry for the page being shown.
     */
    private float[] infoAmounts = {0, 0, 0, 0};
    private static final String TAG = "HomeCalendarFragment";
    /**
     * Request code that onRequestPermissionsResult matches to resume a pending sync.
     */
    private static final int REQ_CALENDAR_WRITE_PERMISSIONS = 423;
    private CalendarDetailsListAdapter calendarTaskDetailsAdapter;
    private InfographicAdapter infographicAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Day picked in the calendar, or null when none. onSelectDate and onChangeMonth set and clear
     * it together with mSelectedDateView, and the monthly response chains a task request only when
     * both are non-null.
     */
    private Date mSelectedDate;
    private View mSelectedDateView;
    /**
     * Kept so onDestroyView can stop the self-reposting slider runnable.
     */
    private Handler sliderHandler;

    String mApiToken;
    String mMerchantId;
    String mUserId;
    /**
     * Shared by reference with the list adapter. The task listener clears and refills this same
     * instance, so any adapter built from it sees the latest day.
     */
    List<CalenderTaskDetail> calendartaskdetailslist = new ArrayList<>();
    /**
     * One loader instance serves every request path. The isAdded checks keep a second show from
     * being attempted while it is already on screen, and responses and errors dismiss it.
     */
    private LoadingDialogFragment mLoadingFragment = new LoadingDialogFragment();
    private ErrorDialogFragment mErrorFragment = ErrorDialogFragment.newInstance("Error!", "Some error occurred.", false);
    private MonthlyCalendarFragment mCaldroidFragment;
    BaseActivity baseActivity;
    private Calendar mCalendar = Calendar.getInstance();
    private GetAllTaskForSelectedDateApiListener getAllTaskForSelectedDateApiListener = new GetAllTaskForSelectedDateApiListener();
    private GetMonthlyCalendarDataListener monthlyCalendarDataListener;
    private DashboardActivity mActivity;
    /**
     * Slider page index. It starts at -1 so the slider runnable's first run, which increments
     * before use, lands on page 0.
     */
    private int currentItem = -1;
    /**
     * Zero-based like Calendar.MONTH, unlike the one-based months the calendar listener receives;
     * onChangeMonth compares it against month - 1 for that reason.
     */
    private int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Raised just before the calendar is moved to today, so the next onChangeMonth returns right
     * after disabling the sync button.
     */
    private boolean isMoveToDateCall = false;

    /**
     * One-based month (January is 1) and year of the shown calendar page, both sent with each
     * monthly-data request.
     */
    private int selectedMonth;
    private int selectedYear;

    //Subscription
    private Boolean mSubscriptionCreditCardStatus;
    private SubscriptionFreeTrialResponse mSubscriptionFreeTrialStatus;
    private SubscriptionDetailsResponse mSubscriptionDetails;
    private SubscriptionCcbtResponse mSubscriptionCBBTDetails;
    private SubscriptionStatusResponse mSubscriptionStatus;
    private SubscriptionApiListener getSubscriptionApiListener = new SubscriptionApiListener();
    private UnSubscriptionApiListener mUnSubscriptionListener = new UnSubscriptionApiListener();
    private SubscriptionListener mSubscriptionListener = new SubscriptionListener();
    /**
     * Created in manageFreeTrialResponseNew. The subscription, cancellation and alert callbacks
     * all call into it, so they rely on it having been created first.
     */
    public SubscriptionObjectDialogFragment subscriptionialogFragment;
    private SignOutApiListener mSignOutApiListener = new SignOutApiListener();

    @Override
    public void onDestroyView() {
        // Stops the slider runnable, which otherwise reposts itself every 30 seconds and would
        // keep paging a ViewPager whose view is gone.
        sliderHandler.removeCallbacksAndMessages(null);
        // Detaches the activity-supplied drawable so the destroyed view no longer holds it.
        piggyBankAnimationView.setBackground(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_calendar, container, false);
        ButterKnife.bind(this, view);
        // Builds the slider adapter, the tab strip and the auto-advance runnable; the runnable is
        // posted at once and moves to page 0 on its first run.
        setupSlider(view);
        mActivity = (DashboardActivity) getActivity();
        // The drawable comes from the activity; it is set as the background and then started
        // through run() when present.
        piggyBankAnimationView.setBackground(mActivity.getPiggyBankDrawable());

        if (mActivity.getPiggyBankDrawable() != null) {
            mActivity.getPiggyBankDrawable().run();
        }

        // Stored one-based to match the month numbers the calendar passes to onChangeMonth and
        // that the monthly request sends.
        selectedMonth = mCalendar.get(Calendar.MONTH) + 1;
        selectedYear = mCalendar.get(Calendar.YEAR);

        // Only the month name is shown here; onChangeMonth later writes the month plus the year.
        mTxtMonthName.setText(mCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH));

        // Zero-pads single-digit days, so the 7th shows as 07 while the 15th stays 15.
        int today = mCalendar.get(Calendar.DAY_OF_MONTH);
        if (today < 10) {
            String day = "0" + today;
            txtCurrentDate.setText(day);
        } else {
            txtCurrentDate.setText(String.valueOf(today));
        }

        // With nested scrolling off, the list does not dispatch its scrolling to an enclosing
        // scrolling parent.
        mRvTasks.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvTasks.setLayoutManager(mLayoutManager);

        // The adapter holds the shared list; the task listener later builds a fresh adapter around
        // the same list.
        calendarTaskDetailsAdapter = new CalendarDetailsListAdapter((DashboardActivity) getActivity(), this, calendartaskdetailslist);
        mRvTasks.setAdapter(calendarTaskDetailsAdapter);

        // Both buttons start inactive. Sync is enabled only after a day's tasks load, and the
        // today button only when another month is shown.
        disableSyncButton();
        disableCurrentMonthButton();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Sync resumes with the stored date only when no entry in grantResults is a denial; any
        // denial leaves it off.
        if (requestCode == REQ_CALENDAR_WRITE_PERMISSIONS) {
            boolean allowed = true;
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allowed = false;
                    break;
                }
            }

            if (allowed) {
                syncCalendarForDate(mSelectedDate);
            }
        }
    }

    /**
     * Wraps PermissionChecker so that each calendar permission can be tested on its own.
     */
    private boolean isPermissionGranted(String permission) {
        int writeCalendarPermission = PermissionChecker.checkSelfPermission(mActivity, permission);
        return (writeCalendarPermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Replaces the device calendar's entries for selectedDate with the day's loaded tasks. Without
     * both calendar permissions it only requests them. It reads calendartaskdetailslist, so it
     * works on whatever day the last task response filled.
     */
    private void syncCalendarForDate(Date selectedDate) {
        if (isPermissionGranted(Manifest.permission.READ_CALENDAR) && isPermissionGranted(Manifest.permission.WRITE_CALENDAR)) {

            // An empty list shows a notice and leaves the device calendar untouched.
            if (calendartaskdetailslist.size() > 0) {

                if (!mLoadingFragment.isAdded()) {
                    mLoadingFragment.show(getChildFragmentManager(), "sync_contact_loader");

                }
                // The delete for the date runs before any add, so the events added below are not
                // among those it removes.
                CalendarUtils.deleteAllEvents(mActivity, selectedDate);
                for (CalenderTaskDetail calendarTaskDetail : calendartaskdetailslist) {
                    // Only task entries (getIsTask of 1) whose status is upcoming or resheduled,
                    // spelled as here, are written; breaks and other statuses are skipped.
                    if ((calendarTaskDetail.getIsTask() == 1) && (calendarTaskDetail.getTaskStatus().equals("upcoming") || calendarTaskDetail.getTaskStatus().equals("resheduled"))) {
                        // The date and time strings are joined with a space to fit the pattern
                        // below, for example a yyyy-MM-dd date plus 14:30:00.
                        String startTime = calendarTaskDetail.getBookingDate() + " " + calendarTaskDetail.getBookingStartTime();
                        String endTime = calendarTaskDetail.getBookingDate() + " " + calendarTaskDetail.getBookingEndTime();
                        long startTimeInMilli = StringUtils.convertStringToDate(startTime, "yyyy-MM-dd HH:mm:ss").getTime();
                        long endTimeInMilli = StringUtils.convertStringToDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime();
                        String title = "";

                        // A client with a related record supplies names through getUserDetails;
                        // otherwise the names come from getRelatedNaClient. Both branches then add
                        // the service title and the stylist's name.
                        if(calendarTaskDetail.getRelatedClient()!=null){
                            title = calendarTaskDetail.getRelatedClient().getUserDetails().getFname() + " "
                                    + calendarTaskDetail.getRelatedClient().getUserDetails().getLname()
                                    + " : Appointment for " + calendarTaskDetail.getRelatedService().getTitle()
                                    + " with " + calendarTaskDetail.getRelatedStylist().getFname() + " " + calendarTaskDetail.getRelatedStylist().getLname();
                        }
                        else{
                            title = calendarTaskDetail.getRelatedNaClient().getFname() + " "
                                    + calendarTaskDetail.getRelatedNaClient().getLname()
                                    + " : Appointment for " + calendarTaskDetail.getRelatedService().getTitle()
                                    + " with " + calendarTaskDetail.getRelatedStylist().getFname() + " " + calendarTaskDetail.getRelatedStylist().getLname();
                        }
                        // The location text is the Address label, then the company name and the
                        // company location on separate lines.
                        String location = "Address : \n";
                        location += mMerchantProfile.getCompanyName() + ",\n" + mMerchantProfile.getCompanyLocation();
                        CalendarUtils.addEvent(mActivity, startTimeInMilli, endTimeInMilli, title, location);
                    }

                }

                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                mLoadingFragment.dismissAllowingStateLoss();

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("Appointments synced with calendar successfully!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("No appointments to sync.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        } else {
            requestCalendarPermission();
        }
    }


    private void requestCalendarPermission() {
        // If a rationale is due for either permission, the explanation dialog is shown and the
        // request is made on this tap as well.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_CALENDAR)
                || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_CALENDAR)) {
            ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(
                    "Required Permission",
                    "Please grant the permission to access your Calendar to sync appointments",
                    false
            );
            errorDialogFragment.show(getChildFragmentManager(), "permission_rationale");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, REQ_CALENDAR_WRITE_PERMISSIONS);
        } else {
            // With no rationale due, the system prompt is requested straight away, using the same
            // code that onRequestPermissionsResult here matches.
            ActivityCompat.requestPermissions(
                    mActivity,
                    new String[]{Manifest.permission.READ_CALENDAR
                            , Manifest.permission.WRITE_CALENDAR
                    },
                    REQ_CALENDAR_WRITE_PERMISSIONS
            );
        }
    }

    /**
     * One click handler serves four views bound through ButterKnife, and the switch routes on the
     * view id.
     */
    @OnClick({R.id.txtCurrentDate, R.id.imgBookingForTriangle, R.id.imgTakeBreak, R.id.imgSyncCalendar})
    public void viewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtCurrentDate:
                // Acts only once the calendar child is attached. isMoveToDateCall is raised first
                // so that the month change this causes skips its usual work.
                if (mCaldroidFragment != null && mCaldroidFragment.isAdded()) {
                    isMoveToDateCall = true;
                    mCaldroidFragment.moveToDate(new Date());
                }
                break;
            case R.id.imgBookingForTriangle:
                // expanded is true when the calendar is currently hidden. A tap therefore shows a
                // hidden calendar with the arrow at 0 degrees, and hides a visible one with the
                // arrow turned to 180.
                boolean expanded = layoutCalendar.getVisibility() == View.VISIBLE ? false : true;

                if (expanded) {
                    layoutCalendar.setVisibility(View.VISIBLE);
                    imgBookingForTriangle.animate().rotation(0).start();
                } else {
                    layoutCalendar.setVisibility(View.GONE);
                    imgBookingForTriangle.animate().rotation(180).start();
                }
                break;
            case R.id.imgTakeBreak:

                // The selected stylist is passed to the break list screen under the key defined by
                // SalonDropDownFragment.
                DashboardStylist stylistSelected = mActivity.getSelectedDashStylist();
                Intent intentBreak = new Intent(getActivity(), StylistBreakListActivity.class);
                intentBreak.putExtra(SalonDropDownFragment.DASH_STYLIST_LIST_KEY, stylistSelected);
                // Started from the activity with REQUEST_TAKE_BREAK, so the result is delivered to the
                // activity, not this fragment.
                getActivity().startActivityForResult(intentBreak, DashboardActivity.REQUEST_TAKE_BREAK);
                break;
            case R.id.imgSyncCalendar:
                // Within this class, only a task response with entries makes the sync button
                // clickable, and every path that clears mSelectedDate disables the button first.
                syncCalendarForDate(mSelectedDate);
                break;
        }
    }

    /**
     * These four methods are public so other classes can toggle the buttons; each one changes the
     * icon or colours and the clickability together.
     */
    public void enableSyncButton() {
        imgSyncCalendar.setImageResource(R.drawable.ic_sync_calendar_white);
        imgSyncCalendar.setClickable(true);
    }

    public void disableSyncButton() {
        imgSyncCalendar.setImageResource(R.drawable.ic_sync_calendar_gray);
        imgSyncCalendar.setClickable(false);
    }

    public void enableCurrentMonthButton() {
        txtCurrentDate.setBackgroundResource(R.drawable.ic_calendar_white);
        txtCurrentDate.setTextColor(Color.WHITE);
        txtCurrentDate.setClickable(true);
    }

    /**
     * Gray text and background mark the today shortcut as inactive while the current month is
     * already shown.
     */
    public void disableCurrentMonthButton() {
        txtCurrentDate.setBackgroundResource(R.drawable.ic_calendar_gray);
        txtCurrentDate.setTextColor(0xff777777);
        txtCurrentDate.setClickable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is attached before the transaction commits, so it is in place when the
        // calendar creates its view.
        mCaldroidFragment = new MonthlyCalendarFragment();
        mCaldroidFragment.setCaldroidListener(new AppointmentCalendarListener());

        Calendar cal = Calendar.getInstance();

        //Set up arguments
        Bundle args = new Bundle();
        // The calendar takes one-based months, hence the + 1 on Calendar.MONTH; March, which is 2
        // in Calendar, becomes 3.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, true);
        args.putBoolean(CaldroidFragment.ENABLE_CLICK_ON_DISABLED_DATES, false);
        mCaldroidFragment.setArguments(args);

        FragmentTransaction t = getChildFragmentManager().beginTransaction();

        // replace removes any fragment already in the calendar container, so a recreated view does
        // not end up holding two calendars.
        t.replace(R.id.calenderfragment, mCaldroidFragment);
        t.commit();

        // Get user and merchant profile
        mUser = mActivity.getUser_2();
        mMerchantProfile = mActivity.getMerchantProfile();

    }

    @Override
    public void onResume() {
        // The ids and the token are cached here for the sign-out request made from the
        // subscription dialog.
        baseActivity = (BaseActivity) getActivity();
        mUser = baseActivity.getUser_2();
        mUserId = baseActivity.getUser_2().getId().toString();
        mMerchantId = baseActivity.getMerchantProfile().getId().toString();
        mApiToken = baseActivity.getUser_2().getApiToken();
        super.onResume();

        // Runs on every resume, so the subscription dialog can reappear each time the screen
        // returns while there is no trial and no active subscription.
        callSubscriptionData();
    }

    /**
     * Requests the shown month's data for a stylist (flag 1) or a salon (flag 0), using
     * selectedMonth and selectedYear. The response listener fills the slider, badge counts and
     * grid, and may then chain a task request. Exceptions are printed and not rethrown.
     */
    public void sendMonthlyDataRequest(final String stylistOrSalon, final Integer stylist_id) {
        try {

            if (!mLoadingFragment.isAdded()) {
                // Shown on the activity's fragment manager, while sendGetAllTaskRequest uses the
                // child manager; isAdded still covers both calls because it is the same instance.
                mLoadingFragment.show(getActivity().getSupportFragmentManager(), "loading");
            }

            if (monthlyCalendarDataListener == null) {
                monthlyCalendarDataListener = new GetMonthlyCalendarDataListener();
            }

            BrareTroApi.getInstance().getMonthlyCalendarData(
                    getActivity(), selectedMonth, selectedYear, stylistOrSalon, stylist_id,
                    monthlyCalendarDataListener, monthlyCalendarDataListener
            );

            // Passes the one-based month to the calendar's week adapter right after the request is
            // queued.
            mCaldroidFragment.getCustomWeekAdapter().setSelectedPageMonth(selectedMonth);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the subscription status with the cached user's id and token; SubscriptionApiListener
     * handles the result and may show the subscription dialog.
     */
    public void callSubscriptionData() {

        if (getSubscriptionApiListener == null) {
            getSubscriptionApiListener = new SubscriptionApiListener();
        }
        BrareTroApi.getInstance().getSubscriptionData(
                getActivity(),
                String.valueOf(mUser.getId()),
                mUser.getApiToken(),
                getSubscriptionApiListener,
                getSubscriptionApiListener);
    }


    /**
     * This method sends request to get all tasks for the selected date
     */
    public void sendGetAllTaskRequest() {
        // mSelectedDate must be set before this runs; it is sent as yyyy-MM-dd, so the 5th day of
        // a month is sent with day 05.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {

            if (!mLoadingFragment.isAdded()) {
                mLoadingFragment.show(getChildFragmentManager(), "loading");
            }

            DashboardStylist stylistSelected = mActivity.getSelectedDashStylist();
            String flag = "";

            // The flag is 1 when the dashboard selection is a single stylist and 0 otherwise, and
            // it is sent with that selection's id.
            if (stylistSelected.isStylist()) {
                flag = "1";
            }
            else{
                flag = "0";
            }

            BrareTroApi.getInstance()
                    .getAllTaskForDateSelected(getActivity(), mUser.getApiToken(), mUser.getId().toString(), mMerchantProfile.getId().toString(), formatter.format(mSelectedDate), getResources().getString(R.string.roleMerchant), flag, stylistSelected.getId(), getAllTaskForSelectedDateApiListener, getAllTaskForSelectedDateApiListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the revenue slider: four untitled tabs bound to the ViewPager, a page listener that
     * shows the stored amount for each page, and a runnable that cycles through the pages.
     */
    public void setupSlider(View layout) {

        //Adding adapter to ViewPager
        infographicAdapter = new InfographicAdapter(getChildFragmentManager());
        infographicViewPager.setAdapter(infographicAdapter);
        infographicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The amount is pushed whenever a page is selected, so pages that were off screen
                // when revenue arrived get their figure here. currentItem also follows manual
                // swipes, so the auto-advance continues from the page the user left.
                InfographicFragment fr = (InfographicFragment) infographicAdapter.getItem(position);
                currentItem = position;
                fr.setAmount(infoAmounts[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        NavigationTabStrip navigationTabStrip = (NavigationTabStrip) layout.findViewById(R.id.navigationstrip);
        // Four empty titles give four tabs, matching the four infoAmounts slots and the wrap after
        // index 3 below.
        navigationTabStrip.setTitles("", "", "", "");
        navigationTabStrip.setTabIndex(-1, true);
        navigationTabStrip.setTitleSize(15);
        navigationTabStrip.setStripColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, getActivity().getTheme()));
        navigationTabStrip.setStripWeight(10);
        navigationTabStrip.setStripFactor(2);
        navigationTabStrip.setStripType(NavigationTabStrip.StripType.LINE);
        navigationTabStrip.setStripGravity(NavigationTabStrip.StripGravity.TOP);
        navigationTabStrip.setInactiveColor(Color.GRAY);
        navigationTabStrip.setViewPager(infographicViewPager);

        final Handler handler = new Handler();
        sliderHandler = handler;
        final int delay = 10000;

        // Posted once here and then reposted by itself. The first run moves currentItem from -1 to
        // 0, and later runs go 0, 1, 2, 3, 0, each 30000 ms apart because the repost waits delay *
        // 3.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (currentItem == 3) {
                    currentItem = 0;
                } else {
                    currentItem++;
                }
                infographicViewPager.setCurrentItem(currentItem, true);
                handler.postDelayed(this, delay*3);
            }
        });
    }

    /**
     * Calendar callbacks. They hide the built-in header, turn month changes into throttled monthly
     * requests, and turn day taps into a select or deselect plus a task request. previousHolder is
     * the grid cell that is currently highlighted.
     */
    private class AppointmentCalendarListener extends CaldroidListener {

        private CustomGridAdapter.ViewHolder previousHolder;
        /**
         * Time of the last immediate month request; 0 means none has been made yet.
         */
        private long lastChanged = 0;
        /**
         * Deferred request for month changes that came too fast; it stamps lastChanged when it
         * runs.
         */
        private final Runnable retryMonthlyRequest = new Runnable() {
            @Override
            public void run() {
                lastChanged = System.currentTimeMillis();
                requestShownMonth();
            }
        };

        @Override
        public void onCaldroidViewCreated() {
            super.onCaldroidViewCreated();
            // The built-in arrows and title are hidden because mTxtMonthName shows the month
            // instead.
            mCaldroidFragment.setShowNavigationArrows(false);
            mCaldroidFragment.getMonthTitleTextView().setVisibility(View.GONE);
        }

        @Override
        public void onChangeMonth(int month, int year) {
            // Sync is turned off on any month change, including the move to today.
            disableSyncButton();

            if (isMoveToDateCall) {
                isMoveToDateCall = false;
                return;
            }

            Log.i("onChangeMonth", "month = " + month + ", year = " + year);

            // month is one-based and currentMonth zero-based. Showing today's month disables the
            // today shortcut, and any other month enables it.
            if (currentMonth == (month - 1) && year == currentYear) {
                disableCurrentMonthButton();
            } else {
                enableCurrentMonthButton();
            }

            // A selected day is cleared when the month changes, and the screen goes back to the
            // calendar and slider with the task list hidden.
            if ((mSelectedDate != null) && (mSelectedDateView != null)) {
                if (previousHolder != null) {
                    previousHolder.deselect();
                    mSelectedDateView = null;
                    mSelectedDate = null;
                    previousHolder = null;
                    layoutCalendar.setVisibility(View.VISIBLE);
                    mAnimationLayout.setVisibility(View.VISIBLE);

                    mNavigationStrip.setVisibility(View.VISIBLE);
                    mRvTasks.setVisibility(View.GONE);
                    mBookingForLayout.setVisibility(View.GONE);
                }
            }

            Calendar instance = Calendar.getInstance();

            // The day is set to 1 before the month, so that a lenient Calendar on the 31st does
            // not roll into the following month when a shorter month is set.
            instance.set(Calendar.DAY_OF_MONTH, 1);
            instance.set(Calendar.MONTH, month - 1);
            instance.set(Calendar.YEAR, year);

            mTxtMonthName.setText(instance.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + year);
            if(month == 2){
                mTxtMonthName.setText( "February" + " " + year);
            }

            // Stored before the throttling check, so a deferred request reads the latest month.
            selectedMonth = month;
            selectedYear = year;

            // Delay the request when months change in quick succession; the shown month is
            // requested once the changes settle.
            mTxtMonthName.removeCallbacks(retryMonthlyRequest);
            // For example, with changes at 0 ms, 200 ms and 400 ms, the first requests at once.
            // The second is scheduled for 800 ms but removed by the third, which fires at 1000 ms
            // with the last month. Posting on mTxtMonthName runs the request on the UI thread.
            if ((lastChanged == 0) || (System.currentTimeMillis() - lastChanged >= 600)) {
                lastChanged = System.currentTimeMillis();
            } else {
                mTxtMonthName.postDelayed(retryMonthlyRequest, 600);
                return;
            }

            requestShownMonth();
        }

        /**
         * Reads the stylist selection each time, so the request matches whatever the dashboard
         * currently shows.
         */
        private void requestShownMonth() {
            try {
                DashboardStylist stylistSelected = mActivity.getSelectedDashStylist();
                String flag = "";

                if (stylistSelected.isStylist()) {
                    flag = "1";
                }
                else{
                    flag = "0";
                }
                sendMonthlyDataRequest(flag, stylistSelected.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSelectDate(Date date, View view) {
            // Each cell carries its CustomGridAdapter.ViewHolder as its tag; taps on days from the
            // previous or next month are ignored.
            final CustomGridAdapter.ViewHolder holder = (CustomGridAdapter.ViewHolder) view.getTag();
            if (holder.state == CellView.STATE_PREV_NEXT_MONTH) {
                return;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            // The header date is updated before the branches, so it changes even when the tap
            // deselects.
            mtxtBookinDate.setText(formatter.format(date));

            if (previousHolder != null) {
                // Tapping the highlighted day again toggles it off: the list is hidden, the slider
                // comes back and the selection state is cleared.
                if (previousHolder == holder) {
                    disableSyncButton();
                    mRvTasks.setVisibility(View.GONE);
                    mBookingForLayout.setVisibility(View.GONE);
                    mAnimationLayout.setVisibility(View.VISIBLE);
                    mNavigationStrip.setVisibility(View.VISIBLE);
                    mSelectedDate = null;
                    mSelectedDateView = null;
                    previousHolder.deselect();
                    previousHolder = null;
                    return;
                }

                // For a different day, the highlight moves from the old cell to the new one and
                // that day's tasks are requested.
                mSelectedDate = date;
                mSelectedDateView = view;

                previousHolder.deselect();
                holder.select();

                sendGetAllTaskRequest();
            }
            else {

                mSelectedDate = date;
                mSelectedDateView = view;

                sendGetAllTaskRequest();
                holder.select();
            }

            // Remembered so the next tap can detect a toggle or clear the old highlight; the
            // toggle path returns before this and leaves it null.
            previousHolder = holder;
        }

    }


    /**
     * Handles a day's task list. It fills calendartaskdetailslist, picks the label between
     * bookings and break, and switches the screen from the slider to the list.
     */
    private class GetAllTaskForSelectedDateApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            mLoadingFragment.dismissAllowingStateLoss();
            String errMsg;
            // A networkResponse means the server answered, so its HTTP status is shown; without
            // one no answer arrived and a connectivity hint is shown instead.
            if (error.networkResponse != null) {
                String statusCode = "Status Code : " + error.networkResponse.statusCode;
                errMsg = "Something went wrong on the server.\n" + statusCode;
            } else {
                errMsg = "Please check your internet connection.";
            }
            ErrorDialogFragment.newInstance(
                    "Error!",
                    errMsg,
                    false
            ).show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {

            // Stops when the fragment is no longer attached, since everything below touches views
            // and the child fragment manager.
            if (getContext() == null) {
                return;
            }
            Gson gson = new GsonBuilder().create();
            CalendarTaskDetailsResponse calendarTaskDetailsResponse = gson.fromJson(response.toString(), CalendarTaskDetailsResponse.class);
            // Cleared before the status check, so a failed response leaves the list empty.
            calendartaskdetailslist.clear();
            if (calendarTaskDetailsResponse.getStatus().equalsIgnoreCase("successful")) {

                if (calendarTaskDetailsResponse.getCalenderTaskDetails().size() != 0) {
                    enableSyncButton();
                    imgBookingForTriangle.setVisibility(View.VISIBLE);
                    boolean isBreak = false;
                    // Entries are copied one by one. A non-task entry (getIsTask of 0) counts as a
                    // full-day break if it spans several days, has no start time, or starts and
                    // ends at the day's opening and closing times from the merchant calendar. The
                    // loop stops at the first such break, so entries after it are not copied.
                    for (int i = 0; i < calendarTaskDetailsResponse.getCalenderTaskDetails().size(); i++) {
                        CalenderTaskDetail calenderTaskDetail = calendarTaskDetailsResponse.getCalenderTaskDetails().get(i);
                        calendartaskdetailslist.add(calendarTaskDetailsResponse.getCalenderTaskDetails().get(i));

                        if (calenderTaskDetail.getIsTask() == 0) {
                            if ((calenderTaskDetail.getForMultipleDays() == 1) || (calenderTaskDetail.getStartTime() == null)) {
                                isBreak = true;
                                break;
                            } else if ((calenderTaskDetail.getStartTime().equals(AppHelperMethods.getStartTimeStringForDate(mActivity.getMerchantCalender(), calenderTaskDetail.getFromDate())))
                                    && (calenderTaskDetail.getEndTime().equals(AppHelperMethods.getEndTimeStringForDate(mActivity.getMerchantCalender(), calenderTaskDetail.getFromDate())))) {
                                isBreak = true;
                                break;
                            }
                        }
                    }

                    // A closed shop or a full-day break both give the Break of label and keep sync
                    // off; only an open day with no full-day break keeps Bookings for with sync
                    // enabled.
                    if (AppHelperMethods.isShopOpen(mActivity.getMerchantCalender(), mSelectedDate)) {
                        txtBookingForLabel.setText("Bookings for");

                        if (isBreak) {
                            txtBookingForLabel.setText("Break of ");
                            disableSyncButton();
                        }

                    } else {
                        txtBookingForLabel.setText("Break of ");
                        disableSyncButton();
                    }
                    // Re-applies the highlight on the grid adapter's last selected cell, if there
                    // is one.
                    CustomGridAdapter gridAdapter = (CustomGridAdapter) mCaldroidFragment.getCurrentGridAdapter();
                    if (gridAdapter != null) {
                        CustomGridAdapter.ViewHolder selectedHolder = gridAdapter.getLastSelectedHolder();

                        if (selectedHolder != null) {
                            selectedHolder.select();
                        }
                    }
                } else {
                    // With no entries, sync stays off, the label reads No Bookings for, and the
                    // expand arrow is hidden but still takes up its space.
                    disableSyncButton();
                    txtBookingForLabel.setText("No Bookings for");
                    imgBookingForTriangle.setVisibility(View.INVISIBLE);
                }

                // A new adapter is built around the same list for each response, and the list view
                // then replaces the slider and tab strip.
                calendarTaskDetailsAdapter = new CalendarDetailsListAdapter(mActivity, HomeCalendarFragment.this, calendartaskdetailslist);
                mRvTasks.setAdapter(calendarTaskDetailsAdapter);
                mLoadingFragment.dismissAllowingStateLoss();
                mRvTasks.setVisibility(View.VISIBLE);
                mAnimationLayout.setVisibility(View.GONE);
                mNavigationStrip.setVisibility(View.GONE);
                mBookingForLayout.setVisibility(View.VISIBLE);
            } else {
                // The failure body is parsed as Error. Each detail is followed by a newline, or
                // the status message is used when there are no details; the other listeners build
                // their messages the same way.
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMsg = "";
                if (error.getErrorDetails() != null) {
                    for (String errorString : error.getErrorDetails()) {
                        errorMsg = errorMsg.concat(errorString).concat("\n");
                    }
                } else {
                    errorMsg = error.getStatusMessage();
                }
                // The cleared list is still attached, so no tasks from an earlier day stay on
                // screen.
                calendarTaskDetailsAdapter = new CalendarDetailsListAdapter(mActivity, HomeCalendarFragment.this, calendartaskdetailslist);
                mRvTasks.setAdapter(calendarTaskDetailsAdapter);
                mLoadingFragment.dismissAllowingStateLoss();

                mErrorFragment = ErrorDialogFragment.newInstance(
                        "Error",
                        errorMsg,
                        false);
                mErrorFragment.show(getChildFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * Handles one month's data: slider revenue, the activity's badge counts, and the break, task
     * and schedule data for the calendar grid.
     */
    private class GetMonthlyCalendarDataListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            mLoadingFragment.dismissAllowingStateLoss();

            String errMsg;

            if (error.networkResponse != null) {
                String statusCode = "Status Code : " + error.networkResponse.statusCode;
                errMsg = "Something went wrong on the server.\n" + statusCode;
            } else {
                errMsg = "Please check your internet connection.";
            }

            ErrorDialogFragment.newInstance(
                    "Error!",
                    errMsg,
                    false
            ).show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            if (getContext() == null) {
                return;
            }

            // With no day selected, a task list left on screen is swapped back for the slider, and
            // the arrow is reset to 0 degrees.
            if (mSelectedDate == null && mSelectedDateView == null) {
                if (mAnimationLayout.getVisibility() != View.VISIBLE) {
                    mRvTasks.setVisibility(View.GONE);
                    imgBookingForTriangle.setRotation(0);
                    mAnimationLayout.setVisibility(View.VISIBLE);
                    mNavigationStrip.setVisibility(View.VISIBLE);
                    mBookingForLayout.setVisibility(View.GONE);
                }
            }

            Gson gson = new Gson();
            GetMonthlyCalendarDataResponse calendarDataResponse = gson.fromJson(response.toString(), GetMonthlyCalendarDataResponse.class);

            if (calendarDataResponse.getStatus().equalsIgnoreCase("successful")) {

                MonthlyCalendarDetails monthlyCalendarDetails = calendarDataResponse.getMonthlyCalenderDetails();

                // The slot order fixes what each page means: today, week, month, total.
                infoAmounts[0] = monthlyCalendarDetails.getSliderRevenue().getTodaysRevenue();
                infoAmounts[1] = monthlyCalendarDetails.getSliderRevenue().getWeeklyRevenue();
                infoAmounts[2] = monthlyCalendarDetails.getSliderRevenue().getMonthlyRevenue();
                infoAmounts[3] = monthlyCalendarDetails.getSliderRevenue().getTotalRevenue();

                // Only the page on screen gets its new amount now; the others get theirs through
                // onPageSelected.
                InfographicFragment infographicFragment = (InfographicFragment) infographicAdapter.getItem(infographicViewPager.getCurrentItem());
                infographicFragment.setAmount(infoAmounts[infographicViewPager.getCurrentItem()]);

                // The host is null-checked before the counts are set on it.
                DashboardActivity dashboardActivity = (DashboardActivity) getActivity();
                if (dashboardActivity != null) {
                    dashboardActivity.setNotificationCount(monthlyCalendarDetails.getNotificationCount());
                    dashboardActivity.setPendingTasksCount(monthlyCalendarDetails.getPendingTasksCount());
                    dashboardActivity.setCrmMessageCount(monthlyCalendarDetails.getCrmUnreadMessageCount());
                }
                // The data goes into the calendar's extra-data map under its keys, and refreshView
                // redraws the grid from that map.
                Map<String, Object> extraData = mCaldroidFragment.getExtraData();
                extraData.put(MonthlyCalendarFragment.EXTRA_BREAKS, monthlyCalendarDetails.getBreak());
                extraData.put(MonthlyCalendarFragment.EXTRA_TASKS, monthlyCalendarDetails.getTasks());
                extraData.put(MonthlyCalendarFragment.EXTRA_MERCHANT_CALENDAR, monthlyCalendarDetails.getMerchantCalender());
                mCaldroidFragment.refreshView();

                // When a day is selected, the task request follows and its listener closes the
                // loader; otherwise the loader is closed here.
                if ((mSelectedDate != null) && (mSelectedDateView != null)) {
                    sendGetAllTaskRequest();
                } else {
                    mLoadingFragment.dismissAllowingStateLoss();
                }

            } else {
                mLoadingFragment.dismissAllowingStateLoss();
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String errorMsg = "";
                if (error.getErrorDetails() != null) {
                    for (String errorString : error.getErrorDetails()) {
                        errorMsg = errorMsg.concat(errorString).concat("\n");
                    }
                } else {
                    errorMsg = error.getStatusMessage();
                }
                mErrorFragment = ErrorDialogFragment.newInstance(
                        "Error!",
                        errorMsg,
                        false);
                mErrorFragment.show(getChildFragmentManager(), "error_dialog");

            }
        }

    }

    public Date getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * Forwards the amount to the host only once subscription details exist.
     */
    private void setSubscriptionFee() {
        if (mSubscriptionDetails != null) {
            mActivity.setSubscriptionFee(mSubscriptionDetails.getAmount());
        }
    }

    /**
     * Shows the subscription dialog only when the trial status is present, there is no trial and
     * the subscription is inactive. The six listeners are passed in this order: start
     * subscription, card setup, sign out, plain dismiss, cancellation prompt, card setup again.
     */
    private void manageFreeTrialResponseNew(final SubscriptionConfig conf) {
        if (mSubscriptionFreeTrialStatus != null) {
            // No trial and subscription not active: show the subscription dialog
            if (!mSubscriptionFreeTrialStatus.getHasTrial() && !mSubscriptionDetails.getActive()) {

                subscriptionialogFragment = SubscriptionObjectDialogFragment.newInstance(conf, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startSubscription();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                        subscriptionialogFragment.dismiss();
                        // Card setup is started from the activity with request code 9186, so the
                        // result is delivered to the activity; the dialog is closed first.
                        Intent intent = new Intent(getActivity(), SetupCreditCardActivity.class);
                        intent.putExtra("SUBSCRIBE", conf.getmSubscriptionAutomaticallyFromCreditCard());
                        intent.putExtra("TITLE", conf.getmActivityCreditCardTitle());
                        getActivity().startActivityForResult(intent, 9186);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signs out with the token and user id cached in onResume.
                        BrareTroApi.getInstance().signOut(
                                baseActivity.getBaseContext(),
                                mApiToken,
                                mUserId,
                                mSignOutApiListener,
                                mSignOutApiListener
                        );
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subscriptionialogFragment.dismiss();
                        Log.e("subscription", "BACK button has pressed");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showUnsuscribeAlertBox(conf.getmNextBillingDateMonth());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                        subscriptionialogFragment.dismiss();
                        Intent intent = new Intent(getActivity(), SetupCreditCardActivity.class);
                        intent.putExtra("SUBSCRIBE", conf.getmSubscriptionAutomaticallyFromCreditCard());
                        intent.putExtra("TITLE", conf.getmActivityCreditCardTitle());
                        getActivity().startActivityForResult(intent, 9186);
                    }
                });

                // Shown on the activity's fragment manager rather than this fragment's child
                // manager.
                subscriptionialogFragment.show(baseActivity.getSupportFragmentManager(), "suscription");

            }

        }
    }

    /**
     * Sends the subscribe request; on success SubscriptionListener fetches the status again.
     */
    private void startSubscription() {
        BrareTroApi.getInstance().getSubscribed(
                getActivity(),
                mUser.getApiToken(),
                mUser.getId().toString(),
                mSubscriptionListener,
                mSubscriptionListener
        );
    }

    /**
     * Sends the cancellation request; on success UnSubscriptionApiListener opens the feedback
     * form.
     */
    private void startUnsubscription() {
        BrareTroApi.getInstance().getUnsubscribed(
                getActivity(),
                mUser.getApiToken(),
                mUser.getId().toString(),
                mUnSubscriptionListener,
                mUnSubscriptionListener
        );
    }
    /**
     * Asks for confirmation, with the next billing date in the message. Yes cancels and closes the
     * subscription dialog; No and a back-out both call buttonsStateAfterClick(true) on that
     * dialog.
     */
    private void showUnsuscribeAlertBox(String billingDate) {
        new AlertDialog.Builder(getContext())
                .setMessage("You will lose access to Live Chair on "+billingDate+". Are you sure you want to cancel?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUnsubscription();
                        subscriptionialogFragment.dismiss();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        subscriptionialogFragment.buttonsStateAfterClick(true);

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        subscriptionialogFragment.buttonsStateAfterClick(true);
                    }
                }).show();
    }

    private class SubscriptionApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            String errMsg;

            if (error.networkResponse != null) {
                String statusCode = "Status Code : " + error.networkResponse.statusCode;
                errMsg = "Something went wrong on the server.\n" + statusCode;
            } else {
                errMsg = "Please check your internet connection.";
            }

            ErrorDialogFragment.newInstance(
                    "Error!",
                    errMsg,
                    false
            ).show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject json) {

            Gson gson = new Gson();
            Log.d("SUBSCRIPTION", "json = " + json.toString());
            // On success the config is set to hide back, and the amount gets .00 appended, so an
            // amount of 25 becomes 25.00, before the fee and the dialog are handled.
            SubscriptionResponse response = gson.fromJson(json.toString(), SubscriptionResponse.class);
            mSubscriptionStatus = response.getResponseData();
            if (response.getStatus().equals("successful")) {
                mSubscriptionStatus = response.getResponseData();
                SubscriptionConfig conf = new SubscriptionConfigManager().manageSubscriptionResponseLogicMine(mSubscriptionStatus);
                // These fields must be cached before manageFreeTrialResponseNew runs, because it
                // reads mSubscriptionFreeTrialStatus and mSubscriptionDetails.
                mSubscriptionFreeTrialStatus = mSubscriptionStatus.getFreeTrialStats();
                mSubscriptionCreditCardStatus = mSubscriptionStatus.getHasCreditCard();
                mSubscriptionDetails = mSubscriptionStatus.getSubscriptionDetails();
                mSubscriptionCBBTDetails = mSubscriptionStatus.getCcbtDetails();
                conf.setmSubscriptionScreenShowBack(false);
                conf.setmSubscriptionAmount(mSubscriptionStatus.getSubscriptionDetails().getAmount().toString() + ".00");
                setSubscriptionFee();
                manageFreeTrialResponseNew(conf);

            } else {
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(
                        json.toString(),
                        com.braretro.merchant.network.response_models.Error.class
                );
                String errorMsg = "";
                if (error.getErrorDetails() != null) {
                    for (String errorString : error.getErrorDetails()) {
                        errorMsg = errorMsg.concat(errorString).concat("\n");
                    }
                } else {
                    errorMsg = error.getStatusMessage();
                }
                ErrorDialogFragment.newInstance(
                        "Error",
                        errorMsg,
                        false
                ).show(getChildFragmentManager(), "error_dialog");
            }
        }
    }

    private class SubscriptionListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            // buttonsStateAfterClick(true) is called on every result, both error and success.
            subscriptionialogFragment.buttonsStateAfterClick(true);
            String errMsg;

            if (error.networkResponse != null) {
                String statusCode = "Status Code : " + error.networkResponse.statusCode;
                errMsg = "Something went wrong on the server.\n" + statusCode;
            } else {
                errMsg = "Please check your internet connection.";
            }

            // Shown on getFragmentManager, the manager holding this fragment, not on the child
            // manager.
            ErrorDialogFragment.newInstance(
                    "Error!",
                    errMsg,
                    false
            ).show(getFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            subscriptionialogFragment.buttonsStateAfterClick(true);
            Gson gson = new GsonBuilder().create();
            try {
                // Reads the status straight from the JSON. Success closes the dialog and fetches
                // the status again, which can reopen the dialog if the subscription is still
                // inactive.
                if (response.getString("status").equals("successful")) {
                    subscriptionialogFragment.dismiss();
                    callSubscriptionData();
                }
                else {
                    com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String errorMsg = "";
                    if (error.getErrorDetails() != null) {
                        for (String errorString : error.getErrorDetails()) {
                            errorMsg = errorMsg.concat(errorString).concat("\n");
                        }
                    } else {
                        errorMsg = error.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance(
                            "Error",
                            errorMsg,
                            false
                    ).show(getFragmentManager(), "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class UnSubscriptionApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

            subscriptionialogFragment.buttonsStateAfterClick(true);
            String errMsg;

            if (error.networkResponse != null) {
                String statusCode = "Status Code : " + error.networkResponse.statusCode;
                errMsg = "Something went wrong on the server.\n" + statusCode;
            } else {
                errMsg = "Please check your internet connection.";
            }

            ErrorDialogFragment.newInstance(
                    "Error!",
                    errMsg,
                    false
            ).show(getChildFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            subscriptionialogFragment.buttonsStateAfterClick(true);
            Gson gson = new Gson();
            SubscriptionResponse subscriptionResponse = gson.fromJson(response.toString(), SubscriptionResponse.class);
                if (subscriptionResponse.getStatus().equals("successful")) {

                        // Success opens the feedback form; the Yes button has already dismissed
                        // the subscription dialog.
                        Intent intent = new Intent(getActivity(), FeedbackFormActivity.class);
                        startActivity(intent);


                } else {
                    com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String errorMsg = "";
                    if (error.getErrorDetails() != null) {
                        for (String errorString : error.getErrorDetails()) {
                            errorMsg = errorMsg.concat(errorString).concat("\n");
                        }
                    } else {
                        errorMsg = error.getStatusMessage();
                    }
                    ErrorDialogFragment.newInstance(
                            "Error",
                            errorMsg,
                            false
                    ).show(getActivity().getSupportFragmentManager(), "error_dialog");
                }

        }
    }

    /**
     * Handles the result of the sign-out action in the subscription dialog.
     */
    private class SignOutApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        /**
         * One Gson per listener, reused for each failed response.
         */
        Gson gson = new GsonBuilder().create();

        @Override
        public void onErrorResponse(VolleyError error) {
            String errorMsg = error.getMessage();

            ErrorDialogFragment.newInstance("Error!", errorMsg, false)
                    .show(getActivity().getSupportFragmentManager(),
                            "error_dialog");
        }

        @Override
        public void onResponse(JSONObject json) {
            try {
                String status = json.getString("status");

                if (status.equalsIgnoreCase("successful")) {
                    // Stored preferences are cleared first. Login then starts in a new task that
                    // clears the old one, and the host activity finishes.
                    new SharedPrefs(getActivity()).clearAll();


                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    com.braretro.merchant.network.response_models.Error error = gson.fromJson(json.toString(), com.braretro.merchant.network.response_models.Error.class);
                    String errorMsg = "";
                    if (error.getErrorDetails() != null) {
                        for (String errorString : error.getErrorDetails()) {
                            errorMsg = errorMsg.concat(errorString).concat("\n");
                        }
                    } else {
                        errorMsg = error.getStatusMessage();
                    }

                    ErrorDialogFragment.newInstance("Error", errorMsg, false)
                            .show(getActivity().getSupportFragmentManager(),
                                    "error_dialog");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
