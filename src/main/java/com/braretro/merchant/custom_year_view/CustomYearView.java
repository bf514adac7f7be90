package com.braretro.merchant.custom_year_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The twelve months of the current year in a grid of 3 columns and 4 rows, each month with its
 * name, the weekday initials and its days in weeks starting on Sunday. Days passed to
 * setEventList (the stylist's break days) are drawn on a filled circle.
 *
 * The width comes from the parent and the wanted height follows from it. When the view gets less
 * height than that, the months shrink to fit it.
 */
public class CustomYearView extends View {

    private static final int COLUMNS = 3;
    private static final int ROWS = 4;
    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS_IN_MONTH = 6;
    private static final String[] WEEKDAY_INITIALS = {"S", "M", "T", "W", "T", "F", "S"};

    // Colours of the app's dark indigo screens: white text, grey weekday labels, and the accent
    // orange behind a break day.
    private static final int TEXT_COLOR = Color.WHITE;
    private static final int WEEKDAY_COLOR = Color.parseColor("#9B9B9B");
    private static final int EVENT_COLOR = Color.parseColor("#F5A623");
    private static final int EVENT_TEXT_COLOR = Color.parseColor("#1F1846");

    /**
     * Marked days as year * 10000 + month * 100 + day (month 0-based), so a lookup is one set
     * check.
     */
    private final Set<Integer> eventDays = new HashSet<>();
    private final String[] monthNames = new DateFormatSymbols(Locale.ENGLISH).getMonths();

    private Paint monthTitlePaint;
    private Paint weekdayPaint;
    private Paint dayPaint;
    private Paint eventCirclePaint;

    public CustomYearView(Context context) {
        super(context);
        init();
    }

    public CustomYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomYearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        monthTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthTitlePaint.setColor(TEXT_COLOR);
        monthTitlePaint.setTextAlign(Paint.Align.CENTER);
        monthTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        weekdayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekdayPaint.setColor(WEEKDAY_COLOR);
        weekdayPaint.setTextAlign(Paint.Align.CENTER);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        eventCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eventCirclePaint.setColor(EVENT_COLOR);
        eventCirclePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Replaces the marked days and redraws. Only the calendar day of each Date counts.
     */
    public void setEventList(ArrayList<Date> eventList) {
        eventDays.clear();
        Calendar calendar = Calendar.getInstance();
        for (Date date : eventList) {
            calendar.setTime(date);
            eventDays.add(dayKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)));
        }
        invalidate();
    }

    private static int dayKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private float monthWidth(int width) {
        return (float) (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
    }

    /**
     * Side of one day cell. A month leaves half a cell free on each side as the gap between
     * months.
     */
    private float cellSize(int width) {
        return monthWidth(width) / (DAYS_IN_WEEK + 1);
    }

    /**
     * Side of one day cell once laid out: the width-based size, made smaller when the height the
     * view got is too short for four rows of months.
     */
    private float cellSize(int width, int height) {
        float cell = cellSize(width);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        float heightCell = innerHeight / (monthHeight(1) * ROWS);
        return Math.min(cell, heightCell);
    }

    /**
     * Height of one month: the title (two cells), the weekday row, six weeks and a one-cell gap.
     */
    private float monthHeight(float cellSize) {
        return cellSize * (2 + 1 + WEEKS_IN_MONTH + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int desiredHeight = (int) Math.ceil(monthHeight(cellSize(width)) * ROWS)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        float monthWidth = monthWidth(width);
        float cell = cellSize(width, getHeight());
        if (cell <= 0) {
            return;
        }
        float monthHeight = monthHeight(cell);

        monthTitlePaint.setTextSize(cell * 0.8f);
        weekdayPaint.setTextSize(cell * 0.5f);
        dayPaint.setTextSize(cell * 0.5f);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        for (int month = 0; month < 12; month++) {
            // Left edge of the month's seven columns, centred in its third of the width.
            float left = getPaddingLeft() + (month % COLUMNS) * monthWidth + (monthWidth - cell * DAYS_IN_WEEK) / 2;
            float top = getPaddingTop() + (month / COLUMNS) * monthHeight;

            // Month name, centred over the month's seven columns.
            drawCentredText(canvas, monthNames[month], left + cell * DAYS_IN_WEEK / 2, top + cell, monthTitlePaint);

            float weekdayCentreY = top + cell * 2.5f;
            for (int column = 0; column < DAYS_IN_WEEK; column++) {
                drawCentredText(canvas, WEEKDAY_INITIALS[column], left + cell * (column + 0.5f), weekdayCentreY, weekdayPaint);
            }

            calendar.clear();
            calendar.set(year, month, 1);
            // Column of the 1st: 0 for Sunday to 6 for Saturday.
            int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            for (int day = 1; day <= daysInMonth; day++) {
                int index = firstColumn + day - 1;
                float centreX = left + cell * (index % DAYS_IN_WEEK + 0.5f);
                float centreY = top + cell * (3 + index / DAYS_IN_WEEK + 0.5f);
                if (eventDays.contains(dayKey(year, month, day))) {
                    canvas.drawCircle(centreX, centreY, cell * 0.45f, eventCirclePaint);
                    dayPaint.setColor(EVENT_TEXT_COLOR);
                } else {
                    dayPaint.setColor(TEXT_COLOR);
                }
                drawCentredText(canvas, String.valueOf(day), centreX, centreY, dayPaint);
            }
        }
    }

    /**
     * Draws text centred horizontally (the paints align to the centre) and vertically on centreY.
     */
    private void drawCentredText(Canvas canvas, String text, float centreX, float centreY, Paint paint) {
        float baseline = centreY - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, centreX, baseline, paint);
    }
}
