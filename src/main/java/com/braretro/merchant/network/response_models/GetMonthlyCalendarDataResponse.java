/*
 * Read-only model of a JSON reply with a status and one monthly_calender_details object mapped to
 * MonthlyCalendarDetails. The key's spelling differs from the type name, so the annotation must
 * keep it.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.MonthlyCalendarDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMonthlyCalendarDataResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("monthly_calender_details")
    @Expose
    private MonthlyCalendarDetails monthlyCalenderDetails;

    public String getStatus() {
        return status;
    }

    public MonthlyCalendarDetails getMonthlyCalenderDetails() {
        return monthlyCalenderDetails;
    }
}
