package com.braretro.merchant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braretro.merchant.models.MerchantCalender;

import java.util.Calendar;
import java.util.Date;

/**
 * App version lookups and weekday reads of the merchant's opening hours.
 */
public final class AppHelperMethods {

    private AppHelperMethods() {
    }

    /**
     * The installed versionName, or "" when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The installed versionCode, or 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same rule as the month grid: a null calendar means every day is open, otherwise the day is
     * open when its weekday's shop status is 1. Calendar weekdays run 1 = Sunday to 7 = Saturday.
     */
    public static boolean isShopOpen(MerchantCalender merchantCalender, Date date) {

        if (merchantCalender == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        boolean isOpenedOnThisDay;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                isOpenedOnThisDay = merchantCalender.getSundayShopStatus() == 1;
                break;
            case Calendar.MONDAY:
                isOpenedOnThisDay = merchantCalender.getMondayShopStatus() == 1;
                break;
            case Calendar.TUESDAY:
                isOpenedOnThisDay = merchantCalender.getTuesdayShopStatus() == 1;
                break;
            case Calendar.WEDNESDAY:
                isOpenedOnThisDay = merchantCalender.getWednesdayShopStatus() == 1;
                break;
            case Calendar.THURSDAY:
                isOpenedOnThisDay = merchantCalender.getThursdayShopStatus() == 1;
                break;
            case Calendar.FRIDAY:
                isOpenedOnThisDay = merchantCalender.getFridayShopStatus() == 1;
                break;
            case Calendar.SATURDAY:
                isOpenedOnThisDay = merchantCalender.getSaturdayShopStatus() == 1;
                break;
            default:
                isOpenedOnThisDay = true;
                break;
        }
        return isOpenedOnThisDay;
    }

    /**
     * The opening time stored for the weekday of a "yyyy-MM-dd" date, in the stored "HH:mm:ss"
     * form. Null for a null calendar or a date that does not parse.
     */
    public static String getStartTimeStringForDate(MerchantCalender merchantCalender, String date) {
        return hoursForDate(merchantCalender, date)[0];
    }

    /**
     * The closing time stored for the weekday of a "yyyy-MM-dd" date, as getStartTimeStringForDate.
     */
    public static String getEndTimeStringForDate(MerchantCalender merchantCalender, String date) {
        return hoursForDate(merchantCalender, date)[1];
    }

    private static String[] hoursForDate(MerchantCalender merchantCalender, String date) {
        Date day = StringUtils.convertStringToDate(date, "yyyy-MM-dd");
        if (merchantCalender == null || day == null) {
            return new String[2];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return new String[]{merchantCalender.getSundayStartTime(), merchantCalender.getSundayEndTime()};
            case Calendar.MONDAY:
                return new String[]{merchantCalender.getMondayStartTime(), merchantCalender.getMondayEndTime()};
            case Calendar.TUESDAY:
                return new String[]{merchantCalender.getTuesdayStartTime(), merchantCalender.getTuesdayEndTime()};
            case Calendar.WEDNESDAY:
                return new String[]{merchantCalender.getWednesdayStartTime(), merchantCalender.getWednesdayEndTime()};
            case Calendar.THURSDAY:
                return new String[]{merchantCalender.getThursdayStartTime(), merchantCalender.getThursdayEndTime()};
            case Calendar.FRIDAY:
                return new String[]{merchantCalender.getFridayStartTime(), merchantCalender.getFridayEndTime()};
            case Calendar.SATURDAY:
                return new String[]{merchantCalender.getSaturdayStartTime(), merchantCalender.getSaturdayEndTime()};
            default:
                return new String[2];
        }
    }
}
