/*
 * Holds four revenue totals read by Gson from camelCase JSON keys, exposed through plain getters
 * and setters with no arithmetic of its own.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Revenue figures; boxed Float so that a missing value stays null instead of 0.
 */
public class SliderRevenue implements Serializable {

    private final static long serialVersionUID = -8746582514481794967L;
    /**
     * Unlike the snake_case keys of the other models here, these keys are camelCase and must match
     * the payload exactly.
     */
    @SerializedName("todaysRevenue")
    @Expose
    private Float todaysRevenue;
    @SerializedName("monthlyRevenue")
    @Expose
    private Float monthlyRevenue;
    /**
     * Float keeps only about seven significant digits, so a total of 123456.78 is stored as
     * 123456.78125; large sums lose exactness in the cents.
     */
    @SerializedName("totalRevenue")
    @Expose
    private Float totalRevenue;
    @SerializedName("weeklyRevenue")
    @Expose
    private Float weeklyRevenue;

    public Float getTodaysRevenue() {
        return todaysRevenue;
    }

    public void setTodaysRevenue(Float todaysRevenue) {
        this.todaysRevenue = todaysRevenue;
    }

    public Float getMonthlyRevenue() {
        return monthlyRevenue;
    }

    public void setMonthlyRevenue(Float monthlyRevenue) {
        this.monthlyRevenue = monthlyRevenue;
    }

    public Float getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(Float totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public Float getWeeklyRevenue() {
        return weeklyRevenue;
    }

    public void setWeeklyRevenue(Float weeklyRevenue) {
        this.weeklyRevenue = weeklyRevenue;
    }

}
