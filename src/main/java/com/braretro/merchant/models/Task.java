package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Number of bookings on one day of the month grid (element of "tasks").
 */
public class Task {
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    @SerializedName("count")
    @Expose
    private Integer count;

    public String getBookingDate() {
        return bookingDate;
    }

    public Integer getCount() {
        return count;
    }
}
