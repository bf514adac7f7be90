/*
 * Read-only model of a JSON reply whose tasks array becomes a List of CalenderTaskDetail. This is
 * the same element type that CalendarTaskDetailsResponse and GetPendingActionTasksResponse read
 * under other keys.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.CalenderTaskDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBookedSlotsApiResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tasks")
    @Expose
    private List<CalenderTaskDetail> tasks;

    public String getStatus() {
        return status;
    }

    public List<CalenderTaskDetail> getTasks() {
        return tasks;
    }
}
