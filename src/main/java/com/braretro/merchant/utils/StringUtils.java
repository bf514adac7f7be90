package com.braretro.merchant.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Date, time and text helpers shared by the screens and adapters.
 *
 * The server sends dates as "yyyy-MM-dd" and times as 24-hour "HH:mm:ss"; the screens show
 * 12-hour "hh:mm aa" times and various day formats. All formats use Locale.ENGLISH, so month names
 * and AM/PM stay the same on every device. No method throws on bad input: the Date methods return
 * null (convertStrTimeToDate returns midnight), the String methods return the input unchanged, or
 * "" for null.
 */
public final class StringUtils {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_24_FORMAT = "HH:mm";
    private static final String TIME_12_FORMAT = "hh:mm aa";

    private StringUtils() {
    }

    /**
     * Parses text with the given pattern. SimpleDateFormat reads from the start and ignores
     * trailing text, so "2024-03-05 10:00:00" parses with "yyyy-MM-dd". Null for null or
     * unparseable text.
     */
    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Stored 24-hour time to display text, e.g. "14:05:00" gives "02:05 PM". The result always
     * has one space before AM/PM, which callers split on. Null counts as "00:00:00" ("12:00 AM").
     * Text already in 12-hour form, and text that is no time at all (such as "NOW"), comes back
     * unchanged.
     */
    public static String convert24To12Hours(String time) {
        if (time == null) time = "00:00:00";
        ParsePosition position = new ParsePosition(0);
        Date twelveHour = new SimpleDateFormat(TIME_12_FORMAT, Locale.ENGLISH).parse(time, position);
        if (twelveHour != null && position.getIndex() == time.length()) {
            return time;
        }
        Date date = parse(time, TIME_24_FORMAT);
        if (date == null) {
            return time;
        }
        return format(date, TIME_12_FORMAT);
    }

    /**
     * Display text to the server's "HH:mm:ss", e.g. "12:05 AM" gives "00:05:00". Any failure,
     * including empty text, gives "00:00:00".
     */
    public static String convert12To24Hours(String time) {
        Date date = parse(time, TIME_12_FORMAT);
        if (date == null) {
            return "00:00:00";
        }
        return format(date, TIME_24_FORMAT) + ":00";
    }

    /**
     * A time of day read with the pattern ("HH:mm" for stored times, "hh:mm aa" for display text),
     * on 1 January 1970 in the device zone. Null or unparseable text gives midnight of that day,
     * so callers can always read the hour and minute.
     */
    public static Date convertStrTimeToDate(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            Calendar midnight = Calendar.getInstance();
            midnight.clear();
            date = midnight.getTime();
        }
        return date;
    }

    /**
     * Text to Date with the pattern; the current moment when the text is null, empty or does not
     * match (a date picker opened on an empty date field starts on today).
     */
    public static Date convertStringToDate(String date, String pattern) {
        Date parsed = parse(date, pattern);
        return parsed != null ? parsed : new Date();
    }

    /**
     * Text to Date with the pattern, or null when the text is null, empty or does not match.
     */
    public static Date getDateForString(String date, String pattern) {
        return parse(date, pattern);
    }

    /**
     * A date and a time of day read together as one moment, e.g. ("2024-03-05", "yyyy-MM-dd",
     * "14:00:00", "HH:mm:ss"). Null when either part does not match its pattern.
     */
    public static Date getDateForDateTime(String date, String datePattern, String time, String timePattern) {
        if (date == null || time == null) {
            return null;
        }
        return parse(date + " " + time, datePattern + " " + timePattern);
    }

    /**
     * Rewrites a date from one pattern to another, e.g. ("2024-03-05", "yyyy-MM-dd",
     * "EEE, MMM dd, yyyy") gives "Tue, Mar 05, 2024". Text that does not match comes back as is.
     */
    public static String convertStringDateFormat(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, fromPattern);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        return format(parsed, toPattern);
    }

    /**
     * A displayed date to the server's "yyyy-MM-dd".
     */
    public static String convertToServerFormat(String displayDate, String displayPattern) {
        return convertStringDateFormat(displayDate, displayPattern, SERVER_DATE_FORMAT);
    }

    /**
     * A server date ("yyyy-MM-dd") as "dd MMM yyyy", e.g. "05 Mar 2024".
     */
    public static String convertDatetoString(String date) {
        return convertStringDateFormat(date, SERVER_DATE_FORMAT, "dd MMM yyyy");
    }

    /**
     * The day of a server date or timestamp ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") as
     * "MMM dd, yyyy", e.g. "Mar 05, 2024". Two timestamps of the same day give equal text.
     */
    public static String convertDatetoStrinDateforDetail(String date) {
        return convertStringDateFormat(date, SERVER_DATE_FORMAT, "MMM dd, yyyy");
    }

    /**
     * Formats a Date with the pattern, e.g. "hh:mm a". Null gives "".
     */
    public static String convertDateToStrTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return format(date, pattern);
    }

    /**
     * Reads the text as UTC and writes it back in the same pattern, shifted by the device zone's
     * standard offset. Daylight saving is not applied. Text that does not match comes back as is.
     */
    public static String utcToLocalWithoutDST(String date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsed;
        try {
            parsed = utcFormat.parse(date);
        } catch (ParseException e) {
            return date;
        }
        SimpleDateFormat localFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        localFormat.setTimeZone(new SimpleTimeZone(TimeZone.getDefault().getRawOffset(), "LocalStandardTime"));
        return localFormat.format(parsed);
    }

    /**
     * English ordinal suffix of a day of the month: 1 "st", 2 "nd", 3 "rd", 11 to 13 "th".
     */
    public static String getDateSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Today in the pattern, e.g. "EEE, MMM dd, yyyy".
     */
    public static String getTodaysDateString(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * Label of a server task status, as the lists show it. An unknown status comes back as is.
     */
    public static String getStatusDisplayString(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "completed":
                return "Completed";
            case "cancelled":
                return "Cancelled";
            case "no_show":
                return "No Show";
            case "upcoming":
                return "Upcoming";
            // Server spelling.
            case "resheduled":
                return "Rescheduled";
            case "walkin":
                return "Walkin";
            default:
                return status;
        }
    }

    /**
     * True when the text is not empty and holds letters only (no spaces, digits or symbols).
     */
    public static boolean isAlpha(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetter(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the date read with the pattern lies before now. False when it does not parse.
     */
    public static boolean IsBefore(String date, String pattern) {
        Date parsed = parse(date, pattern);
        return parsed != null && parsed.before(new Date());
    }

    /**
     * The day and full month of a billing date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"), e.g.
     * "05 March". "" when the date is empty or does not parse.
     */
    public static String getDayOfTheMonth(String date) {
        Date parsed = parse(date, SERVER_DATE_FORMAT);
        return parsed == null ? "" : format(parsed, "dd MMMM");
    }

    /**
     * As getDayOfTheMonth with the short month, e.g. "05 Mar".
     */
    public static String getDayOfTheMonthShort(String date) {
        Date parsed = parse(date, SERVER_DATE_FORMAT);
        return parsed == null ? "" : format(parsed, "dd MMM");
    }
}
