/*
 * Holds one record of a merchant's weekly hours as Gson reads it: the record id plus, for each of
 * the seven days, a start time, an end time and an open/closed status. The class has no setters,
 * so nothing here changes a value after parsing. A key missing from the JSON leaves its field
 * null, so the Integer statuses and the id can be null rather than 0.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Weekly opening hours of the merchant ("merchant_calender"), with the keys the working-hours
 * request sends: times "HH:mm:ss" (24 h), shop status 1 open / 0 closed.
 */
public class MerchantCalender {
    /**
     * Boxed, so an absent id stays null instead of reading as 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Times are kept as the text the server sends, and parsing or comparing them is left to
     * callers. Two "HH:mm:ss" strings of the same length sort correctly as plain text, for example
     * "09:00:00" before "17:30:00".
     */
    @SerializedName("monday_start_time")
    @Expose
    private String mondayStartTime;
    @SerializedName("monday_end_time")
    @Expose
    private String mondayEndTime;
    /**
     * 1 means open and 0 means closed. A missing key leaves null, and unboxing null into an int,
     * for example with status == 1, throws NullPointerException.
     */
    @SerializedName("monday_shop_status")
    @Expose
    private Integer mondayShopStatus;
    /**
     * Tuesday through Sunday repeat Monday's three keys. The three values of a day are
     * independent, so an open status does not mean that day's times are present.
     */
    @SerializedName("tuesday_start_time")
    @Expose
    private String tuesdayStartTime;
    @SerializedName("tuesday_end_time")
    @Expose
    private String tuesdayEndTime;
    @SerializedName("tuesday_shop_status")
    @Expose
    private Integer tuesdayShopStatus;
    @SerializedName("wednesday_start_time")
    @Expose
    private String wednesdayStartTime;
    @SerializedName("wednesday_end_time")
    @Expose
    private String wednesdayEndTime;
    @SerializedName("wednesday_shop_status")
    @Expose
    private Integer wednesdayShopStatus;
    @SerializedName("thursday_start_time")
    @Expose
    private String thursdayStartTime;
    @SerializedName("thursday_end_time")
    @Expose
    private String thursdayEndTime;
    @SerializedName("thursday_shop_status")
    @Expose
    private Integer thursdayShopStatus;
    @SerializedName("friday_start_time")
    @Expose
    private String fridayStartTime;
    @SerializedName("friday_end_time")
    @Expose
    private String fridayEndTime;
    @SerializedName("friday_shop_status")
    @Expose
    private Integer fridayShopStatus;
    @SerializedName("saturday_start_time")
    @Expose
    private String saturdayStartTime;
    @SerializedName("saturday_end_time")
    @Expose
    private String saturdayEndTime;
    @SerializedName("saturday_shop_status")
    @Expose
    private Integer saturdayShopStatus;
    @SerializedName("sunday_start_time")
    @Expose
    private String sundayStartTime;
    @SerializedName("sunday_end_time")
    @Expose
    private String sundayEndTime;
    @SerializedName("sunday_shop_status")
    @Expose
    private Integer sundayShopStatus;

    public Integer getId() {
        return id;
    }

    public String getMondayStartTime() {
        return mondayStartTime;
    }

    public String getMondayEndTime() {
        return mondayEndTime;
    }

    /**
     * Returns the boxed value as it is, including null. Check for null before comparing it with a
     * number.
     */
    public Integer getMondayShopStatus() {
        return mondayShopStatus;
    }

    public String getTuesdayStartTime() {
        return tuesdayStartTime;
    }

    public String getTuesdayEndTime() {
        return tuesdayEndTime;
    }

    public Integer getTuesdayShopStatus() {
        return tuesdayShopStatus;
    }

    public String getWednesdayStartTime() {
        return wednesdayStartTime;
    }

    public String getWednesdayEndTime() {
        return wednesdayEndTime;
    }

    public Integer getWednesdayShopStatus() {
        return wednesdayShopStatus;
    }

    public String getThursdayStartTime() {
        return thursdayStartTime;
    }

    public String getThursdayEndTime() {
        return thursdayEndTime;
    }

    public Integer getThursdayShopStatus() {
        return thursdayShopStatus;
    }

    public String getFridayStartTime() {
        return fridayStartTime;
    }

    public String getFridayEndTime() {
        return fridayEndTime;
    }

    public Integer getFridayShopStatus() {
        return fridayShopStatus;
    }

    public String getSaturdayStartTime() {
        return saturdayStartTime;
    }

    public String getSaturdayEndTime() {
        return saturdayEndTime;
    }

    public Integer getSaturdayShopStatus() {
        return saturdayShopStatus;
    }

    public String getSundayStartTime() {
        return sundayStartTime;
    }

    public String getSundayEndTime() {
        return sundayEndTime;
    }

    public Integer getSundayShopStatus() {
        return sundayShopStatus;
    }
}
