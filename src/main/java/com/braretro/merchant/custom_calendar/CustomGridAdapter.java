/*
 * Renders each day cell of a monthly Caldroid grid. It highlights the date selected in the home
 * calendar fragment and marks a day either with a tea-cup icon when the shop is closed that day or
 * with its appointment count. Opening weekdays, day-off dates and per-day counts arrive in the
 * extra-data map under the keys that MonthlyCalendarFragment defines. setExtraData has to fill the
 * fields before getView reads them. ViewHolder.select and deselect swap a cell's colors and keep
 * track of the single selected holder that the adapter shares.
 */
package com.braretro.merchant.custom_calendar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.braretro.merchant.R;
import com.braretro.merchant.fragments.HomeCalendarFragment;
import com.braretro.merchant.models.MerchantCalender;
import com.braretro.merchant.models.Task;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CellView;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomGridAdapter extends CaldroidGridAdapter {

    /**
     * Kept as a FragmentActivity because the constructor needs its support fragment manager.
     */
    private FragmentActivity mContext;
    private List<String> mBreakDates;
    private List<Task> mAppointmentCounts;
    /**
     * Gives the same text as date4j's YYYY-MM-DD pattern, so dates formatted either way compare
     * equal as strings.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * getView sets this for the cell it is drawing, and isShopOpen reads it, so it only holds the
     * right day during that getView call.
     */
    private String dateString;
    private HomeCalendarFragment homeCalendarFragment;
    /**
     * Captured once in the constructor. If the home fragment is absent it stays null, and then no
     * cell is drawn as selected.
     */
    private String selectedDateStr;

    private MerchantCalender merchantCalender;
    /**
     * One field shared by all holders. select overwrites it, and deselect clears it only while it
     * still points at that holder, so it records at most one selected cell.
     */
    private ViewHolder lastSelectedHolder;

    static {
        // Sets a Caldroid-wide static when this class loads, so it changes disabled text color for
        // every Caldroid calendar in the process.
        CaldroidFragment.disabledTextColor = Color.DKGRAY;
    }

    public class ViewHolder {
        TextView txtDate, txtAppointmentCount;
        CellView cellView;
        ImageView imgBreak;
        public int state;

        public void select() {
            lastSelectedHolder = this;
            // Cells from the previous or next month keep their normal look, but they are still
            // recorded as the last selected holder.
            if (state != CellView.STATE_PREV_NEXT_MONTH) {
                txtAppointmentCount.setBackgroundResource(R.drawable.appointment_count_bg);
                txtAppointmentCount.setTextColor(Color.WHITE);
                txtDate.setBackgroundResource(R.color.sp_button_and_text);
                txtDate.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.white, mContext.getTheme()));
                imgBreak.setImageResource(R.drawable.ic_tea_cup_white);
            }
        }

        public void deselect() {
            if (lastSelectedHolder == this) {
                lastSelectedHolder = null;
            }
            if (state != CellView.STATE_PREV_NEXT_MONTH) {
                txtAppointmentCount.setBackgroundResource(R.color.transparent);
                txtAppointmentCount.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.sp_button_and_text, mContext.getTheme()));
                txtDate.setBackgroundResource(R.color.indigo_bg);
                // An unselected today cell keeps white text. Other days use the ultraviolet color.
                if (state == CellView.STATE_TODAY) {
                    txtDate.setTextColor(Color.WHITE);
                } else {
                    txtDate.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.ultraviolet_bg, mContext.getTheme()));
                }
                imgBreak.setImageResource(R.drawable.ic_tea_cup_gray);
            }
        }
    }


    public CustomGridAdapter(FragmentActivity context, int month, int year,
                                      Map<String, Object> disableDates,
                                      Map<String, Object> extraData) {
        super(context, month, year, disableDates, extraData);
        mContext = context;
        // Finds the fragment by its container id in the activity. If the lookup fails,
        // selectedDateStr stays null.
        homeCalendarFragment = (HomeCalendarFragment) mContext.getSupportFragmentManager().findFragmentById(R.id.calenderfragment);
        if (homeCalendarFragment != null) {
            selectedDateStr = serverFormat.format(homeCalendarFragment.getSelectedDate());
        }
        // Fills merchantCalender, mBreakDates and mAppointmentCounts so that the first getView
        // finds them set.
        setExtraData(extraData);
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final DateTime dateTime = (DateTime) getItem(position);
        // date4j pattern syntax that produces the same yyyy-MM-dd text used for selectedDateStr,
        // break dates and task booking dates.
        dateString = dateTime.format("YYYY-MM-DD");


        if (convertView == null) {
            convertView = localInflater.inflate(R.layout.custom_calendar_cell_view, parent, false);

            holder = new ViewHolder();
            holder.txtAppointmentCount = (TextView) convertView.findViewById(R.id.txtAppointmentCount);
            holder.cellView = (CellView) convertView.findViewById(R.id.calendar_tv);
            holder.imgBreak = (ImageView) convertView.findViewById(R.id.teaBreakImage);
            // cellView already has the id calendar_tv, and findViewById returns the view itself
            // when its own id matches, so txtDate and cellView are the same view.
            holder.txtDate = (TextView) holder.cellView.findViewById(R.id.calendar_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Customize date text view

        customizeTextView(position, holder.cellView);
        // select and deselect check holder.state, which at this point still holds the value from
        // the view's previous binding (0 for a new holder). The loop below refreshes it.
        if (selectedDateStr != null && selectedDateStr.equals(dateString)) {
            holder.select();
        } else {
            holder.deselect();
            holder.txtAppointmentCount.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.sp_button_and_text, mContext.getTheme()));
        }

        // The state array can hold Caldroid's custom states alongside the standard view states.
        // Every entry is handled, so the last entry processed decides holder.state and may run the
        // else branch more than once.
        int[] state = holder.cellView.getDrawableState();
        // Both indicators are hidden first so a recycled cell does not keep an icon or count from
        // the day it showed before.
        holder.imgBreak.setVisibility(View.GONE);
        holder.txtAppointmentCount.setVisibility(View.GONE);
        for (int colorState : state) {
            if (colorState == CellView.STATE_PREV_NEXT_MONTH) {
                holder.state = CellView.STATE_PREV_NEXT_MONTH;
                holder.txtDate.setTextColor(Color.parseColor("#171717"));
            } else if (colorState == CellView.STATE_TODAY) {
                holder.state = CellView.STATE_TODAY;
                holder.txtDate.setTextColor(Color.WHITE);
            } else {
                holder.state = colorState;
                // Closed days in the grid's own month show the tea cup and no count. Closed days
                // from adjacent months fall through to the count branch.
                if (!isShopOpen(merchantCalender,dateTime) && dateTime.getMonth().intValue() == month) {
                    holder.imgBreak.setVisibility(View.VISIBLE);
                } else {
                    Integer count = getAppointmentCountForDateTime(mAppointmentCounts, dateString);
                    // A count of 0 also means no task matched the date, so days without
                    // appointments show no badge.
                    if (count > 0) {
                        holder.txtAppointmentCount.setVisibility(View.VISIBLE);
                        holder.txtAppointmentCount.setText(count.toString());
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Scans the list in order and returns the count of the first task whose booking date string
     * equals dateString, or 0 when none matches. For example, tasks with counts 3 and 5 on two
     * days give 5 for the second day's date.
     */
    private Integer getAppointmentCountForDateTime(List<Task> appointmentCounts, String dateString) {
        for (int i = 0; i < appointmentCounts.size(); i++) {
            Task entry = appointmentCounts.get(i);
            if (entry.getBookingDate().equals(dateString))
                return entry.getCount();
        }
        return 0;
    }

    /**
     * Returns true when no merchant calendar is set. Otherwise a day is open only if its weekday
     * status equals 1 and the day is not a break date. Break dates are matched against the
     * dateString field, not the dateTime argument, so this relies on getView having set that field
     * for the same day.
     */
    private boolean isShopOpen(final MerchantCalender merchantCalender, DateTime dateTime) {

        if (merchantCalender == null) {
            return true;
        }
        boolean isOpenedOnThisDay;
        // date4j numbers weekdays from 1 for Sunday to 7 for Saturday, so a Monday cell reads
        // getMondayShopStatus. Any other value is treated as open.
        switch (dateTime.getWeekDay()) {
            case 1:
                isOpenedOnThisDay = merchantCalender.getSundayShopStatus() == 1;
                break;
            case 2:
                isOpenedOnThisDay = merchantCalender.getMondayShopStatus() == 1;
                break;
            case 3:
                isOpenedOnThisDay = merchantCalender.getTuesdayShopStatus() == 1;
                break;
            case 4:
                isOpenedOnThisDay = merchantCalender.getWednesdayShopStatus() == 1;
                break;
            case 5:
                isOpenedOnThisDay = merchantCalender.getThursdayShopStatus() == 1;
                break;
            case 6:
                isOpenedOnThisDay = merchantCalender.getFridayShopStatus() == 1;
                break;
            case 7:
                isOpenedOnThisDay = merchantCalender.getSaturdayShopStatus() == 1;
                break;
            default:
                isOpenedOnThisDay = true;
                break;
        }

        //check within day-offs
        for (int i = 0; i < mBreakDates.size(); i++) {
            // An exact string match with a day-off closes the day even when its weekday is open.
            if (mBreakDates.get(i).equals(dateString)) {
                return false;
            }
        }

        return isOpenedOnThisDay;
    }

    @Override
    public void setExtraData(Map<String, Object> extraData) {
        // Needs a non-null map. A missing merchant calendar leaves this field null, which makes
        // isShopOpen treat every day as open.
        merchantCalender = (MerchantCalender) extraData.get(MonthlyCalendarFragment.EXTRA_MERCHANT_CALENDAR);
        Object dates = extraData.get(MonthlyCalendarFragment.EXTRA_BREAKS);
        // Missing lists become empty lists, so the loops in isShopOpen and
        // getAppointmentCountForDateTime never get null.
        if (dates != null) {
            mBreakDates = (List<String>) dates;
        } else {
            mBreakDates = new ArrayList<>();
        }

        Object counts = extraData.get(MonthlyCalendarFragment.EXTRA_TASKS);
        if (counts != null) {
            mAppointmentCounts = (List<Task>) counts;
        } else {
            mAppointmentCounts = new ArrayList<>();
        }

    }

    /**
     * Checks every grid cell, including the padding days from adjacent months. Returns the first
     * position matching the date's day, month and year in the device's default time zone, or -1
     * when that date is not on this page.
     */
    public int getGridChildPositionForDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < getCount(); i++) {
            DateTime dateTime = (DateTime) getItem(i);
            // DateTime months are 1-based, Calendar months are 0-based
            if (dateTime.getDay().equals(calendar.get(Calendar.DAY_OF_MONTH))
                    && dateTime.getMonth().equals(calendar.get(Calendar.MONTH) + 1)
                    && dateTime.getYear().equals(calendar.get(Calendar.YEAR))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null while no cell is selected.
     */
    public ViewHolder getLastSelectedHolder() {
        return lastSelectedHolder;
    }
}
