package com.braretro.merchant.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Copies appointments into the phone's calendar through CalendarContract. The caller has already
 * been granted READ_CALENDAR and WRITE_CALENDAR.
 *
 * Every event written here carries the same description (see eventMarker), so deleteAllEvents
 * removes only events this app wrote and never the user's own.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Description stored on each event this app writes.
     */
    private static String eventMarker(Context context) {
        return "Synced from " + context.getPackageName();
    }

    /**
     * Adds one event to the first visible calendar the user can write to, preferring the primary
     * one. Nothing is written when the phone has no such calendar.
     */
    public static void addEvent(Context context, long startMillis, long endMillis, String title, String location) {
        long calendarId = getWritableCalendarId(context);
        if (calendarId == -1) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.DESCRIPTION, eventMarker(context));
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * Removes the events this app wrote that start on the given day (local midnight to the next
     * midnight), so a new sync of that day does not duplicate them.
     */
    public static void deleteAllEvents(Context context, Date day) {
        Calendar start = Calendar.getInstance();
        start.setTime(day);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);

        String selection = CalendarContract.Events.DTSTART + " >= ? AND "
                + CalendarContract.Events.DTSTART + " < ? AND "
                + CalendarContract.Events.DESCRIPTION + " = ?";
        String[] selectionArgs = {
                String.valueOf(start.getTimeInMillis()),
                String.valueOf(end.getTimeInMillis()),
                eventMarker(context)
        };
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Id of a visible calendar with at least contributor access, the primary one first; -1 when
     * there is none.
     */
    private static long getWritableCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        String selection = CalendarContract.Calendars.VISIBLE + " = 1 AND "
                + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?";
        String[] selectionArgs = {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        long calendarId = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    if (calendarId == -1) {
                        calendarId = id;
                    }
                    if (cursor.getInt(1) == 1) {
                        calendarId = id;
                        break;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calendarId;
    }
}
