/*
 * Draws the weekday header of the calendar, showing the first letter of each day name. Today's
 * weekday is colored white only while the page shown is the month that was current when the
 * adapter was built. The calendar fragment passes in the month of each new page through
 * setSelectedPageMonth and then redraws the header.
 */
package com.braretro.merchant.custom_calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.braretro.merchant.R;
import com.roomorama.caldroid.WeekdayArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomWeekAdapter extends WeekdayArrayAdapter {


	private Context mContext;
	private LayoutInflater mInflater;

	private Calendar mCalendar=Calendar.getInstance();
	private SimpleDateFormat weekDayFormat = new SimpleDateFormat("EEE",Locale.ENGLISH);

	/**
	 * Captured once at construction, so the highlighted weekday stays the same if the adapter
	 * outlives the day it was created.
	 */
	private final Date date=new Date();

	private int selectedPageMonth;
	/**
	 * The 0-based Calendar month at construction time. Nothing here updates it.
	 */
	private int currentMonth=mCalendar.get(Calendar.MONTH);


	public CustomWeekAdapter(Context context, int resource,
			List<String> objects, int startDay) {
		super(context, resource, objects, startDay);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		selectedPageMonth = mCalendar.get(Calendar.MONTH);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView weekdayBtn;

		if (convertView != null) {
			weekdayBtn=(TextView) convertView;
		} else {
			weekdayBtn = (TextView) mInflater.inflate(
					R.layout.square_date_cell, null);
		}

		String weekday = this.getItem(position);
		if (weekday != null) {
			// Shows only the first character, so Tue becomes T, and Tue and Thu look the same.
			weekdayBtn.setText(Character.toString(weekday.charAt(0)));


			if (currentMonth == selectedPageMonth) {
				// Highlights only when the item text equals the English short name of today's
				// weekday, compared ignoring case.
				if (weekDayFormat.format(date).equalsIgnoreCase(weekday)) {
					weekdayBtn.setTextColor(Color.WHITE);
				} else {
					weekdayBtn.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.weekday_text_color, mContext.getTheme()));
				}
			}else {
				weekdayBtn.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.weekday_text_color, mContext.getTheme()));
			}
		}

		return weekdayBtn;
	}

	public void setSelectedPageMonth(int currentMonth){
		// Subtracts 1 so a 1-based month passed in lines up with the 0-based currentMonth. For
		// example, 3 is stored as 2.
		selectedPageMonth=currentMonth-1;
		notifyDataSetChanged();
	}

}
