/*
 * Read-only model of a JSON reply with a status and one yearly_calender_details object mapped to
 * YearlyCalenderDetails. The key keeps the "calender" spelling, so the annotation value must match
 * it.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.YearlyCalenderDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetYearlyCalendarApiResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("yearly_calender_details")
    @Expose
    private YearlyCalenderDetails yearlyCalenderDetails;

    public String getStatus() {
        return status;
    }

    public YearlyCalenderDetails getYearlyCalenderDetails() {
        return yearlyCalenderDetails;
    }
}
