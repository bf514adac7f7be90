/*
 * Read-only model of a JSON reply whose calender_task_details array becomes a List of
 * CalenderTaskDetail beside the status string. The key keeps that spelling, so renaming the field
 * must leave the annotation value as it is.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.CalenderTaskDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarTaskDetailsResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("calender_task_details")
    @Expose
    private List<CalenderTaskDetail> calenderTaskDetails;

    public String getStatus() {
        return status;
    }

    public List<CalenderTaskDetail> getCalenderTaskDetails() {
        return calenderTaskDetails;
    }
}
