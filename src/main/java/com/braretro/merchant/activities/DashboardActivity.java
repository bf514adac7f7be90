/*
 * Runs the salon dashboard: a five-tab bar swaps a fragment into one container, and a header shows
 * the selected calendar owner with badges for notifications, pending bookings, CRM messages and
 * the wallet. onCreate builds an entry for the salon itself, shows a loading dialog and requests
 * the stylist list. GetDashboardStylistAPIListener then rebuilds mStylist with the salon entry
 * first and carries the current selection over to the new objects. Each onResume refreshes the
 * wallet badge, registers the local notification receiver and fetches pending appointments.
 * GetPendingAppointmentsApiListener opens the pending-action screen, which PendingTaskEvent can
 * also open, through launchPendingAppointmentActivity; a flag stops that screen from being
 * stacked.
 */
package com.braretro.merchant.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.Adapters.CalendarDetailsListAdapter;
import com.braretro.merchant.Adapters.NotificationsAdapter;
import com.braretro.merchant.R;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.custom_dialogs.ErrorDialogFragment;
import com.braretro.merchant.custom_dialogs.LoadingDialogFragment;
import com.braretro.merchant.events.PendingTaskEvent;
import com.braretro.merchant.fragments.AccountFragment;
import com.braretro.merchant.fragments.HomeCalendarFragment;
import com.braretro.merchant.fragments.ManageBookingFragment;
import com.braretro.merchant.fragments.MerchantCRMFragment;
import com.braretro.merchant.fragments.SalonDropDownFragment;
import com.braretro.merchant.fragments.ServiceFragment;
import com.braretro.merchant.fragments.YearlyCalendarFragment;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.DashboardStylist;
import com.braretro.merchant.models.Stylist;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllStylistResponse;
import com.braretro.merchant.network.response_models.GetBookedSlotsApiResponse;
import com.braretro.merchant.network.response_models.GetPendingActionTasksResponse;
import com.braretro.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DashboardActivity extends BaseActivity {

    @BindView(R.id.imgNameTriangleDown)
    ImageView imgNameTriangleDown;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.imgAddAppointment)
    ImageView imgAddAppointment;
    @BindView(R.id.txtNotificationCount)
    TextView txtNotificationCount;
    @BindView(R.id.salonNameTextview)
    TextView txtSalonName;
    @BindView(R.id.imgNotificationIcon)
    ImageView imgNotificationIcon;
    @BindView(R.id.layoutBack)
    View layoutBack;

    /**
     * Although it is an instance field, this is a constant variable (final int with a constant
     * initializer), so it can serve as a case label in onActivityResult. Every request code
     * handled there, including the two from CalendarDetailsListAdapter, must be distinct or the
     * switch will not compile.
     */
    public final int REQ_PENDING_ACTION = 4852;

    public static final int REQUEST_ADD_APPOINTMENT = 6543;
    public static final int REQUEST_SUBSCRIPTION_CASE_6 = 9186;
    public static final int REQUEST_SUBSCRIPTION_CASE_2 = 9182;
    public static final int REQUEST_TAKE_BREAK = 412;
    private static final int VIEW_NOTIFICATIONS = 54390;

    /**
     * These tag strings are compile-time constants, which lets them be case labels in
     * TabSelectedListener. Each must match the tag given to its tab in onCreate, or selecting that
     * tab does nothing.
     */
    private final String strHome = "home";
    private final String strServices = "services";
    private final String strHistory = "history";
    private final String strCrm = "crm";
    private final String strSalon = "salon";

    private SharedPrefs mPrefs;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Every broadcast with this action adds one to the bell count through the receiver built in
     * onCreate.
     */
    private IntentFilter mNotificationIntentFilter = new IntentFilter("notification_received");
    private BroadcastReceiver mNotificationIntentReceiver;
    /**
     * onResume runs many times, so this flag keeps the receiver from being registered twice. Only
     * onDestroy clears it, so the receiver keeps counting between onPause and onDestroy.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Unboxed in comparisons by the setters below, so these counts must never be null.
     */
    private Integer crmMessageCount = 0;
    private Integer notificationCount = 0;
    private Integer pendingTasksCount = 0;

    /**
     * Starts as the salon entry and decides whose calendar reloadCalendarData asks for. The
     * stylist reload swaps it for the matching new object, so keep references to it short-lived.
     */
    private DashboardStylist selectedDashStylist;
    /**
     * These badge views live inside custom tab views inflated in onCreate. Any setter that touches
     * them before onCreate has run would throw.
     */
    private TextView txtPendingTaskCount;
    private View bookingTabView;

    private TextView txtCrmMessageCount;
    private View crmTabView;
    private TextView profileBadgeCountTv;
    private View profileTabView;

    private LoadingDialogFragment loadingDialogFragment;
    private ErrorDialogFragment errorDialogFragment;

    /**
     * Loaded once in onCreate, handed out by getPiggyBankDrawable and cleared in onDestroy, so
     * callers get null after destruction.
     */
    private AnimationDrawable mPiggyBankAnimationDrawable;
    /**
     * Represents the salon as a whole. After every stylist reload it is put back at index 0 of
     * mStylist, and onResume keeps its name and logo in step with the merchant profile.
     */
    private DashboardStylist merchantDashStylistItem;

    private Context mContext;

    /**
     * One instance handles both success and error, so it is passed twice to each
     * pending-appointments call.
     */
    private final GetPendingAppointmentsApiListener getPendingAppointmentsApiListener = new GetPendingAppointmentsApiListener();

    public Integer getPendingTasksCount() {
        return pendingTasksCount;
    }

    /**
     * Shows the count on the bookings tab badge only when it is above zero. The bookings fragment
     * is found by the tag it gets when its tab is selected, so it is refreshed only while that tab
     * is showing.
     */
    public void setPendingTasksCount(Integer pendingTasksCount) {
        this.pendingTasksCount = pendingTasksCount;
        if (pendingTasksCount > 0) {
            txtPendingTaskCount.setVisibility(View.VISIBLE);
            txtPendingTaskCount.setText(String.valueOf(pendingTasksCount));
        } else {
            txtPendingTaskCount.setVisibility(View.GONE);
        }

        ManageBookingFragment manageBookingFragment = (ManageBookingFragment) getSupportFragmentManager().findFragmentByTag("manage_booking_fragment");
        if (manageBookingFragment != null) manageBookingFragment.refreshPendingTaskCount();
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, because that is the
     * window in which the activity is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPendingTaskNotificationEvent(PendingTaskEvent pendingTaskEvent) {
        launchPendingAppointmentActivity();
    }

    /**
     * Set when the pending-action screen is launched and cleared only when its result arrives in
     * onActivityResult. This stops a bus event and a pending-appointments response from opening
     * two copies of the screen.
     */
    private boolean isPendingActionActivityStarted = false;

    private void launchPendingAppointmentActivity() {
        if (!isPendingActionActivityStarted) {
            isPendingActionActivityStarted = true;
            // Individual accounts get AppointmentActionActivity and every other role gets the
            // merchant variant. Both return under the same request code.
            if (mUser.getRole().equals(getString(R.string.roleIndividual))) {
                startActivityForResult(new Intent(this, AppointmentActionActivity.class), REQ_PENDING_ACTION);
            } else {
                startActivityForResult(new Intent(this, MerchantAppointmentActionActivity.class), REQ_PENDING_ACTION);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the subscriber method never runs while the activity
        // is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPiggyBankAnimationDrawable = null;
        // The receiver was registered in onResume and stays registered until here. The flag is
        // reset to match.
        localBroadcastManager.unregisterReceiver(mNotificationIntentReceiver);
        isReceiverRegistered = false;
        super.onDestroy();
    }

    /**
     * Renames only the salon entry. The header text changes on the next selection or reload, not
     * here.
     */
    public void setMerchantName(String merchantName) {
        merchantDashStylistItem.setName(merchantName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        ButterKnife.bind(this);
        // Each broadcast bumps the stored count and pushes it through setNotificationCount, which
        // also decides whether the badge may show.
        mNotificationIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notificationCount++;
                setNotificationCount(notificationCount);
            }
        };

        // The salon entry takes its id, name and logo from the merchant profile. Its id is later
        // compared with the profile id to decide whether it is the selected entry.
        merchantDashStylistItem = new DashboardStylist(mMerchantProfile.getId(), mMerchantProfile.getCompanyName(), false, true);
        merchantDashStylistItem.setProfileImage(mMerchantProfile.getLogoImage());
        txtSalonName.setText(merchantDashStylistItem.getName());
        selectedDashStylist = merchantDashStylistItem;

        // Individual accounts have no stylist list to switch between, so the dropdown arrow is
        // hidden. The home tab shows it again only for the role string "merchant".
        if (mUser.getRole().equals(getString(R.string.roleIndividual))) {
            imgNameTriangleDown.setVisibility(View.GONE);
        }

        // An empty placeholder until the stylist list arrives and newInstance replaces it.
        // viewClicked also requires mStylist to be non-empty, so the placeholder is never shown.
        salonDropDownFragment = new SalonDropDownFragment();

        loadingDialogFragment = new LoadingDialogFragment();
        // A default dialog; the stylist listener replaces it with one carrying the real message.
        errorDialogFragment = ErrorDialogFragment.newInstance("Error!", "Some error occurred", false);

        mPiggyBankAnimationDrawable = (AnimationDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.money_bag_animation_list, getTheme());

        LayoutInflater inflater = getLayoutInflater();

        // Inflated without attaching to the tab bar, because TabLayout adopts each one through
        // setCustomView. The badge TextViews are pulled out here so the count setters can reach
        // them later.
        bookingTabView = inflater.inflate(R.layout.custom_booking_tab_item, mTabs, false);
        txtPendingTaskCount = bookingTabView.findViewById(R.id.txtPendingTaskCount);

        crmTabView = inflater.inflate(R.layout.custom_crm_tab_item, mTabs, false);
        txtCrmMessageCount = crmTabView.findViewById(R.id.txtCrmMessageCount);

        profileTabView = inflater.inflate(R.layout.custom_profile_tab_item, mTabs, false);
        profileBadgeCountTv = profileTabView.findViewById(R.id.txtProfileBadgeCount);
        // When this extra is true the CRM tab is selected on creation instead of home.
        boolean isShowCrmFirst = getIntent().getBooleanExtra("show_crm_first", false);

        // Registered before any tab is added, so selecting the initial tab fires onTabSelected and
        // commits the first fragment. Tab positions follow the order below: home 0, services 1,
        // bookings 2, CRM 3, account 4.
        mTabs.addOnTabSelectedListener(new TabSelectedListener());

        mTabs.addTab(mTabs.newTab().setIcon(R.drawable.tab_home_deselected).setTag(strHome), !isShowCrmFirst);
        mTabs.addTab(mTabs.newTab().setIcon(R.drawable.tab_manage_service_deselected).setTag(strServices));
        mTabs.addTab(mTabs.newTab().setCustomView(bookingTabView).setIcon(R.drawable.tab_booking_history_deselected).setTag(strHistory));
        mTabs.addTab(mTabs.newTab().setCustomView(crmTabView).setIcon(R.drawable.tab_merchant_crm_deselected).setTag(strCrm), isShowCrmFirst);
        mTabs.addTab(mTabs.newTab().setCustomView(profileTabView).setIcon(R.drawable.tab_manage_salon_deselected).setTag(strSalon));

        // Must be set before onResume registers the receiver and before onDestroy unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Stays up until either stylist callback dismisses it. The pending-appointments callbacks
        // dismiss it as well.
        if (!loadingDialogFragment.isAdded()) {
            loadingDialogFragment.show(getSupportFragmentManager(), "loading");
        }

        sendDashboardStylistRequest();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile tab badge is a simple on/off flag driven by a non-zero wallet amount.
        showProfileBadge(getWalletAmount() != 0);

        setMerchantName(mMerchantProfile.getCompanyName());
        setLogoImage(mMerchantProfile.getLogoImage());

        if (!isReceiverRegistered) {
            localBroadcastManager.registerReceiver(mNotificationIntentReceiver, mNotificationIntentFilter);
            isReceiverRegistered = true;
        }

        // The role picks the endpoint, and the response parser makes the same role check. The two
        // branches must change together or the wrong response model is parsed.
        if (mUser.getRole().equals(getString(R.string.roleIndividual))) {
            BrareTroApi.getInstance().getAppointments(this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
        } else {
            BrareTroApi.getInstance().getPendingAppointments(this, getPendingAppointmentsApiListener, getPendingAppointmentsApiListener);
        }
    }

    /**
     * Used while a fragment with its own back navigation is shown: it hides the bell, its badge
     * and the add button, and shows the back control.
     */
    public void showBackButton() {
        imgNotificationIcon.setVisibility(View.GONE);
        txtNotificationCount.setVisibility(View.GONE);
        layoutBack.setVisibility(View.VISIBLE);
        imgAddAppointment.setVisibility(View.GONE);
    }

    /**
     * Shows the badge again only if there are unread notifications. The bell and add button always
     * return.
     */
    public void hideBackButton() {
        imgNotificationIcon.setVisibility(View.VISIBLE);
        if (notificationCount > 0) {
            txtNotificationCount.setVisibility(View.VISIBLE);
        }
        layoutBack.setVisibility(View.GONE);
        imgAddAppointment.setVisibility(View.VISIBLE);
    }

    /**
     * Maps tab tags to a selected icon, header title and fragment. Switching tabs uses replace
     * without a back stack entry, so back never returns to an earlier tab.
     */
    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // A tab without a tag is ignored, so every tab added in onCreate needs one of the five
            // tags.
            Object tabTag = tab.getTag();
            if (tabTag != null) {
                switch (tabTag.toString()) {
                    case strHome:
                        tab.setIcon(R.drawable.tab_home_selected);
                        txtSalonName.setText(selectedDashStylist.getName());
                        txtSalonName.setClickable(true);
                        imgAddAppointment.setVisibility(View.VISIBLE);
                        if (mUser.getRole().equals("merchant")) {
                            imgNameTriangleDown.setVisibility(View.VISIBLE);
                        }
                        // The home fragment is one reused instance with the tag "home_fragment",
                        // which lets reloadCalendarData find it. The header shows the selected
                        // owner's name and stays clickable to open the dropdown.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.dashboardContainer, homeCalendarFragment, "home_fragment").commit();
                        break;
                    case strServices:
                        tab.setIcon(R.drawable.tab_manage_service_selected);
                        txtSalonName.setText("Service");
                        txtSalonName.setClickable(false);
                        imgAddAppointment.setVisibility(View.INVISIBLE);
                        imgNameTriangleDown.setVisibility(View.INVISIBLE);
                        // Services, bookings and CRM get a new fragment on each selection, so
                        // their state is rebuilt every time. Only the bookings fragment gets a
                        // tag, which setPendingTasksCount relies on.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.dashboardContainer, new ServiceFragment(), "service_fragment").commit();
                        break;
                    case strHistory:
                        tab.setIcon(R.drawable.tab_booking_history_selected);
                        txtSalonName.setText("Bookings");
                        txtSalonName.setClickable(false);
                        imgAddAppointment.setVisibility(View.INVISIBLE);
                        imgNameTriangleDown.setVisibility(View.INVISIBLE);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.dashboardContainer, new ManageBookingFragment(), "manage_booking_fragment").commit();
                        break;
                    case strCrm:
                        tab.setIcon(R.drawable.tab_merchant_crm_selected);
                        txtSalonName.setText("Merchant CRM");
                        txtSalonName.setClickable(false);
                        imgAddAppointment.setVisibility(View.INVISIBLE);
                        imgNameTriangleDown.setVisibility(View.INVISIBLE);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.dashboardContainer, new MerchantCRMFragment()).commit();
                        break;
                    case strSalon:
                        tab.setIcon(R.drawable.tab_manage_salon_selected);
                        txtSalonName.setText("Account");
                        txtSalonName.setClickable(false);
                        imgAddAppointment.setVisibility(View.INVISIBLE);
                        imgNameTriangleDown.setVisibility(View.INVISIBLE);
                        // The account tab reuses the single accountFragment instance but commits
                        // it with no tag, so findFragmentByTag cannot locate it.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.dashboardContainer, accountFragment).commit();
                        break;
                }
            }
        }

        /**
         * Restores each tab's deselected icon. Its cases mirror onTabSelected, so a new tag must
         * be added to both switches.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            Object tabTag = tab.getTag();
            if (tabTag != null) {
                switch (tabTag.toString()) {
                    case strHome:
                        tab.setIcon(R.drawable.tab_home_deselected);
                        break;
                    case strServices:
                        tab.setIcon(R.drawable.tab_manage_service_deselected);
                        break;
                    case strHistory:
                        tab.setIcon(R.drawable.tab_booking_history_deselected);
                        break;
                    case strCrm:
                        tab.setIcon(R.drawable.tab_merchant_crm_deselected);
                        break;
                    case strSalon:
                        tab.setIcon(R.drawable.tab_manage_salon_deselected);
                        break;
                }
            }
        }

        /**
         * Left empty, so tapping the current tab neither reloads nor recreates its fragment.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Requests the salon's stylists with the user's token, user id, merchant profile id, role and
     * the fixed string arguments shown. Both outcomes go to mDashStylistListener. An exception
     * while building the call is only printed, and no listener runs then.
     */
    public void sendDashboardStylistRequest() {
        try {
            String token = mUser.getApiToken();
            BrareTroApi.getInstance().getAllStylist(this, token, mUser.getId().toString(), mMerchantProfile.getId().toString(),
                    "0", "100", mUser.getRole(), mDashStylistListener, mDashStylistListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.layoutBack, R.id.imgNotificationIcon,
            R.id.layoutAddAppointment, R.id.imgNameTriangleDown, R.id.salonNameTextview})
    public void viewClicked(View view) {
        // ButterKnife routes clicks from the five bound views here by view id.
        switch (view.getId()) {
            case R.id.imgNotificationIcon:
                startActivityForResult(new Intent(this, NotificationsActivity.class), VIEW_NOTIFICATIONS);
                break;
            case R.id.layoutBack:
                // Pops whatever the top back stack entry is, such as the yearly calendar or the
                // dropdown, and then restores the header controls.
                getSupportFragmentManager().popBackStack();
                hideBackButton();
                break;
            case R.id.imgNameTriangleDown:
            case R.id.salonNameTextview:
                // Only merchants with a loaded list can open the dropdown. It is added over the
                // salon list container with slide animations and a "dashList" back stack entry, so
                // back closes it.
                if (mUser.getRole().equals(getString(R.string.roleMerchant))) {
                    if (!salonDropDownFragment.isAdded() && !mStylist.isEmpty()) {
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.listfragment_enter, R.anim.listfragment_exit,
                                        R.anim.listfragment_enter, R.anim.listfragment_exit)
                                .add(R.id.salonListFragmentContainer, salonDropDownFragment)
                                .addToBackStack("dashList")
                                .commit();
                    }
                }
                // commit() is asynchronous, so a fragment just added above is not yet isAdded
                // here. This check therefore closes the dropdown only when it was already open,
                // which makes the header act as a toggle.
                if (salonDropDownFragment.isAdded()) {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            case R.id.layoutAddAppointment:
                startActivityForResult(new Intent(this, AddAppointmentActivity.class), REQUEST_ADD_APPOINTMENT);
                break;
        }
    }

    /**
     * Only the yearly calendar, found by its tag, gets custom back handling that also restores the
     * header controls. Everything else falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("yearly_calendar_fragment");
        if (f != null) {
            hideBackButton();
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Screens that change calendar entries trigger a reload only when they report
            // RESULT_OK. A cancelled edit leaves the calendar as it is.
            case CalendarDetailsListAdapter.EDIT_BREAK_REQUEST:
            case CalendarDetailsListAdapter.EDIT_APPOINTMENT_REQUEST:
            case REQUEST_TAKE_BREAK:
            case REQUEST_ADD_APPOINTMENT:
                if (resultCode == RESULT_OK) {
                    reloadCalendarData();
                }
                break;
            case VIEW_NOTIFICATIONS:
                // Returning from the notification list always clears the bell count. A result code
                // of REDIRECT_TO_MANAGE_BOOKING switches to tab index 2, the bookings tab by
                // insertion order.
                setNotificationCount(0);
                switch (resultCode) {
                    case NotificationsAdapter.REDIRECT_TO_MANAGE_BOOKING:
                        TabLayout.Tab tab = mTabs.getTabAt(2);
                        if (tab != null) {
                            tab.select();
                        }
                        break;
                }
                break;
            // The two subscription codes refresh data whatever the result code is. They call the
            // reused fragment instances directly.
            case REQUEST_SUBSCRIPTION_CASE_6:
                homeCalendarFragment.callSubscriptionData();
                break;
            case REQUEST_SUBSCRIPTION_CASE_2:
                accountFragment.callSubscriptionDataFromActivity(getUser_2().getId().toString(), getUser_2().getApiToken());
                break;
            // Clears the launch guard whatever the result was, so the next event or response may
            // open the pending-action screen again.
            case REQ_PENDING_ACTION:
                isPendingActionActivityStarted = false;
                break;
        }
    }

    public AnimationDrawable getPiggyBankDrawable() {
        return mPiggyBankAnimationDrawable;
    }

    /**
     * Stores the count and updates the bell. A positive count shows the number, unless the back
     * control has hidden the header icons, and removes the tint. Zero or less hides the badge and
     * tints the bell, so a call with 3 shows "3", and a call with 0 shows a tinted, badge-free
     * bell.
     */
    public void setNotificationCount(Integer count) {
        notificationCount = count;
        if (count > 0) {
            if (layoutBack.getVisibility() != View.VISIBLE) {
                txtNotificationCount.setVisibility(View.VISIBLE);
            }
            txtNotificationCount.setText(String.valueOf(count));
            imgNotificationIcon.setImageResource(R.drawable.ic_bell_gray);
            imgNotificationIcon.clearColorFilter();
        } else {
            notificationCount = 0;
            txtNotificationCount.setVisibility(View.GONE);
            imgNotificationIcon.setImageResource(R.drawable.ic_bell_gray);
            imgNotificationIcon.setColorFilter(ContextCompat.getColor(this, R.color.ultraviolet_bg), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Same pattern as the bell badge: the CRM tab badge shows the number only when it is above
     * zero.
     */
    public void setCrmMessageCount(Integer crmMessageCount) {
        this.crmMessageCount = crmMessageCount;
        if (crmMessageCount > 0) {
            txtCrmMessageCount.setVisibility(View.VISIBLE);
            txtCrmMessageCount.setText(String.valueOf(crmMessageCount));
        } else {
            txtCrmMessageCount.setVisibility(View.GONE);
        }
    }

    public void showProfileBadge(boolean show) {
        profileBadgeCountTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the pending-appointment request made in onResume. Both outcomes dismiss the loading
     * dialog first.
     */
    private class GetPendingAppointmentsApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String message;
            // A response with a status code means the server answered with an error. No response
            // at all is reported as a connectivity problem.
            if (error.networkResponse != null)
                message = "Something went wrong on the server." +
                        "\nStatus Code : " + error.networkResponse.statusCode;
            else message = "Please check your internet connection.";
            // A new dialog is built for each failure rather than reusing errorDialogFragment.
            ErrorDialogFragment.newInstance("Error!", message, false).show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new Gson();
            // The stored timestamp is read fresh on each response. Nothing in this class writes
            // it.
            mPrefs = new SharedPrefs(mContext);
            String lastPendingAppointmentsShownAt = mPrefs.getString("last_pending_appoints_at", "");
            // Pending actions open when the latest booking ends after the stored timestamp
            if (mUser.getRole().equals(getString(R.string.roleIndividual))) {
                // Individual accounts also get a wallet balance here, which refreshes the profile
                // badge before the status is checked.
                GetPendingActionTasksResponse getPendingActionTasksResponse = gson.fromJson(response.toString(), GetPendingActionTasksResponse.class);
                setWalletAmount(getPendingActionTasksResponse.getWalletBalance());
                showProfileBadge(getWalletAmount() != 0);
                if (getPendingActionTasksResponse.getStatus().equalsIgnoreCase("successful")) {
                    ArrayList<CalenderTaskDetail> calenderTaskDetails = getPendingActionTasksResponse.getPendingTasks();
                    if (calenderTaskDetails != null) {
                        if (calenderTaskDetails.size() > 0) {
                            // Only the last task in the list is used, so the list is assumed to be
                            // in time order. With three tasks, index 2 supplies its booking date
                            // and end time, joined with a space into the pattern the parser
                            // expects.
                            String latestBookingDateTime = calenderTaskDetails.get(calenderTaskDetails.size() - 1).getBookingDate() + " "
                                    + calenderTaskDetails.get(calenderTaskDetails.size() - 1).getBookingEndTime();
                            Date lastPendingAppointmentsDate = StringUtils.convertStringToDate(lastPendingAppointmentsShownAt, "yyyy-MM-dd HH:mm:ss");
                            Date latestBookingDate = StringUtils.convertStringToDate(latestBookingDateTime, "yyyy-MM-dd HH:mm:ss");
                            // The empty-string check is evaluated first, so the date comparison
                            // runs only when there is a stored timestamp.
                            if (lastPendingAppointmentsShownAt.isEmpty() || latestBookingDate.after(lastPendingAppointmentsDate)) {
                                launchPendingAppointmentActivity();
                            }
                        }
                    }
                }
            } else {
                // Merchant responses come from the booked-slots model, but the decision to launch
                // is the same as in the individual branch.
                GetBookedSlotsApiResponse getBookedSlotsApiResponse = gson.fromJson(response.toString(), GetBookedSlotsApiResponse.class);
                if (getBookedSlotsApiResponse.getStatus().equalsIgnoreCase("successful")) {
                    List<CalenderTaskDetail> calenderTaskDetails = getBookedSlotsApiResponse.getTasks();
                    if (calenderTaskDetails != null) {
                        if (calenderTaskDetails.size() > 0) {
                            String latestBookingDateTime = calenderTaskDetails.get(calenderTaskDetails.size() - 1).getBookingDate() + " "
                                    + calenderTaskDetails.get(calenderTaskDetails.size() - 1).getBookingEndTime();
                            Date lastPendingAppointmentsDate = StringUtils.convertStringToDate(lastPendingAppointmentsShownAt, "yyyy-MM-dd HH:mm:ss");
                            Date latestBookingDate = StringUtils.convertStringToDate(latestBookingDateTime, "yyyy-MM-dd HH:mm:ss");
                            if (lastPendingAppointmentsShownAt.isEmpty() || latestBookingDate.after(lastPendingAppointmentsDate)) {
                                launchPendingAppointmentActivity();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the dropdown list from the stylist request. Its failure path mirrors the pending
     * listener but keeps the new dialog in errorDialogFragment.
     */
    private class GetDashboardStylistAPIListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialogFragment.dismissAllowingStateLoss();
            String message;
            if (error.networkResponse != null) {
                message = "Something went wrong on the server." +
                        "\nStatus Code : " + error.networkResponse.statusCode;
            } else {
                message = "Please check your internet connection.";
            }
            errorDialogFragment = ErrorDialogFragment.newInstance("Error!", message, false);
            errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
        }

        @Override
        public void onResponse(JSONObject response) {
            loadingDialogFragment.dismissAllowingStateLoss();
            Gson gson = new GsonBuilder().create();
            GetAllStylistResponse getAllStylistResponse = gson.fromJson(response.toString(), GetAllStylistResponse.class);
            if (getAllStylistResponse.getStatus().equalsIgnoreCase("successful")) {
                invalidateUserData();
                DashboardStylist dashboardStylistItem;
                // The list is rebuilt from scratch, so entries held from an earlier load are no
                // longer in it.
                mStylist.clear();
                for (int i = 0; i < getAllStylistResponse.getStylists().size(); i++) {
                    Stylist stylist = getAllStylistResponse.getStylists().get(i);
                    dashboardStylistItem = new DashboardStylist(stylist);
                    dashboardStylistItem.setProfileImage(stylist.getProfileImage());

                    if (selectedDashStylist != null) {
                        // Ids are compared as strings and the selection is moved onto the freshly
                        // built object. The highlighted stylist therefore survives a reload, and
                        // the old instance is not kept in the list. Only a selected stylist is
                        // matched: the salon's profile id may equal a stylist's id.
                        if (selectedDashStylist.isStylist() && selectedDashStylist.getId().toString().equals(dashboardStylistItem.getId().toString())) {
                            selectedDashStylist = dashboardStylistItem;
                            dashboardStylistItem.setSelected(true);
                        }
                    }

                    mStylist.add(dashboardStylistItem);
                }

                // The salon entry is marked selected only when the selection is not a stylist and
                // carries the merchant profile id. If the selected stylist is no longer in the
                // list, the selection keeps the old object and nothing in the list is marked.
                merchantDashStylistItem.setSelected(!selectedDashStylist.isStylist() && selectedDashStylist.getId().toString().equals(mMerchantProfile.getId().toString()));
                mStylist.add(0, merchantDashStylistItem);

                // The header is rewritten only while the home tab is showing, because the other
                // tabs show fixed titles.
                if (mTabs.getSelectedTabPosition() == 0) {
                    txtSalonName.setText(selectedDashStylist.getName());
                }
                // A new dropdown is built around the refreshed list. viewClicked checks isAdded on
                // this new instance, not on any earlier one.
                salonDropDownFragment = SalonDropDownFragment.newInstance(mStylist);
            } else {
                com.braretro.merchant.network.response_models.Error error = gson.fromJson(response.toString(), com.braretro.merchant.network.response_models.Error.class);
                String message;
                // Error details are joined one per line, so details "a" and "b" give "a\nb\n".
                // Without details, the status message is shown instead.
                if (error.getErrorDetails() != null) {
                    message = "";
                    for (String strError : error.getErrorDetails()) {
                        message = message.concat(strError).concat("\n");
                    }
                } else {
                    message = error.getStatusMessage();
                }
                errorDialogFragment = ErrorDialogFragment.newInstance("Error", message, false);
                errorDialogFragment.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * These fields are initialised when the activity is constructed, before onCreate. The account
     * and home fragments are single instances reused on every tab switch and subscription
     * callback.
     */
    private ArrayList<DashboardStylist> mStylist = new ArrayList<>();
    private GetDashboardStylistAPIListener mDashStylistListener = new GetDashboardStylistAPIListener();

    private SalonDropDownFragment salonDropDownFragment;
    private AccountFragment accountFragment = new AccountFragment();
    private HomeCalendarFragment homeCalendarFragment = new HomeCalendarFragment();

    public DashboardStylist getSelectedDashStylist() {
        return selectedDashStylist;
    }

    /**
     * Passing the current object again does nothing. Otherwise the selected flag moves from the
     * old entry to the new one and the header shows the new name. The argument must not be null.
     */
    public void setSelectedDashStylist(DashboardStylist selectedDashStylist) {
        if (selectedDashStylist == this.selectedDashStylist) return;
        this.selectedDashStylist.setSelected(false);
        selectedDashStylist.setSelected(true);
        this.selectedDashStylist = selectedDashStylist;
        txtSalonName.setText(selectedDashStylist.getName());
    }
    
    /**
     * Refreshes whichever calendar fragments are currently attached, located by their tags. The
     * home calendar gets "1" for a stylist or "0" for the salon, together with the selected id.
     */
    public void reloadCalendarData() {
        HomeCalendarFragment homeCalendarFragment = (HomeCalendarFragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
        YearlyCalendarFragment yearlyCalendarFragment = (YearlyCalendarFragment) getSupportFragmentManager().findFragmentByTag("yearly_calendar_fragment");

        if (homeCalendarFragment != null) {
            homeCalendarFragment.sendMonthlyDataRequest(selectedDashStylist.isStylist() ? "1" : "0", selectedDashStylist.getId());
        }
        if (yearlyCalendarFragment != null) {
            yearlyCalendarFragment.loadYearlyCalendarData();
        }
    }

    /**
     * Changes only the salon entry's image. onResume calls it with the profile logo each time.
     */
    public void setLogoImage(String logoImage) {
        merchantDashStylistItem.setProfileImage(logoImage);
    }
}
