/*
 * Caldroid calendar fragment set up for the merchant month view. It restyles the weekday header,
 * hides the month title, and supplies CustomGridAdapter and CustomWeekAdapter. Paging passes the
 * new month to the weekday adapter so the today highlight follows the page. refreshView pushes the
 * latest Caldroid data and the extra-data map into the grid adapter of the current page. The three
 * EXTRA keys name the entries that CustomGridAdapter reads from that map.
 */
package com.braretro.merchant.custom_calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.braretro.merchant.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.WeekdayArrayAdapter;

public class MonthlyCalendarFragment extends CaldroidFragment {

    /**
     * These keys are shared with CustomGridAdapter, so both classes must read the same values.
     */
    public static String EXTRA_MERCHANT_CALENDAR = "merchant_calendar_day_offs";
    public static String EXTRA_BREAKS = "break_dates";
    public static String EXTRA_TASKS = "tasks_counts";
    private CustomWeekAdapter mCustomWeekAdapter;
    private GridView weekdayGridView;
    private View calendarTitleView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The weekday grid gets the border color as its background, and the 1dp size is used both
        // as the inset and as the horizontal gap between cells.
        int annoyingPadding = getResources().getDimensionPixelSize(R.dimen.weekday_padding_1dp);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.weekday_paddingtop);
        weekdayGridView = (GridView) view.findViewById(R.id.weekday_gridview);
        weekdayGridView.setBackgroundResource(R.color.calendar_border_color);
        weekdayGridView.setPadding(annoyingPadding, topMargin, annoyingPadding, annoyingPadding);
        weekdayGridView.setHorizontalSpacing(annoyingPadding);
        calendarTitleView = view.findViewById(R.id.calendar_title_view);
        // Hidden because refreshMonthTitleTextView is overridden below to do nothing.
        calendarTitleView.setVisibility(View.GONE);
    }

    @Override
    protected void refreshMonthTitleTextView() {
        // Do nothing
    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // Passes the fragment's shared extraData map, so each new page's adapter starts with the
        // same merchant calendar, break dates and counts.
        return new CustomGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    @Override
    public WeekdayArrayAdapter getNewWeekdayAdapter(int startDayOfWeek) {
        // The reference is kept because prevMonth and nextMonth call it, so they depend on this
        // method having run.
        mCustomWeekAdapter = new CustomWeekAdapter(getActivity(),
                R.layout.square_date_cell, getDaysOfWeek(), startDayOfWeek);
        return mCustomWeekAdapter;
    }

    public CustomWeekAdapter getCustomWeekAdapter() {
        return mCustomWeekAdapter;
    }

    @Override
    public void prevMonth() {
        super.prevMonth();
        // Called after super so getMonth already returns the month just moved to.
        mCustomWeekAdapter.setSelectedPageMonth(getMonth());
    }

    @Override
    public void nextMonth() {
        super.nextMonth();
        mCustomWeekAdapter.setSelectedPageMonth(getMonth());
    }

    @Override
    public void refreshView() {
        // Does nothing until both a month and a year have been set.
        if (month == -1 || year == -1) {
            return;
        }
        // The cast relies on every page adapter coming from getNewDatesGridAdapter.
        CustomGridAdapter gridAdapter = (CustomGridAdapter) getCurrentGridAdapter();
        gridAdapter.setCaldroidData(getCaldroidData());
        // The new extra data is set before notifyDataSetChanged so the redrawn cells read the
        // updated breaks and counts.
        gridAdapter.setExtraData(extraData);
        gridAdapter.updateToday();
        gridAdapter.notifyDataSetChanged();
    }

    public CaldroidGridAdapter getCurrentGridAdapter() {
        CaldroidGridAdapter gridAdapter;
        if (getDateViewPager() != null) {
            // Pager positions are virtual, so the remainder picks one of the NUMBER_OF_PAGES
            // reused adapters. For example, if that count were 4, position 1001 would pick adapter
            // 1.
            int position = getCurrentVirtualPosition()
                    % CaldroidFragment.NUMBER_OF_PAGES;
            gridAdapter = getDatePagerAdapters().get(position);
        } else {
            // With no pager, this builds a new adapter for the current month and year instead of
            // returning one already in use.
            gridAdapter = getNewDatesGridAdapter(month, year);
        }
        return gridAdapter;
    }
}
