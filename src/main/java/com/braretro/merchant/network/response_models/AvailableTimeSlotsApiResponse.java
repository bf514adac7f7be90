/*
 * Read-only model of a JSON reply whose timeslots array Gson turns into a List of Timeslot beside
 * the status. getTimeslots returns that stored list itself, not a copy.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Timeslot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableTimeSlotsApiResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("timeslots")
    @Expose
    private List<Timeslot> timeslots;

    public String getStatus() {
        return status;
    }

    public List<Timeslot> getTimeslots() {
        return timeslots;
    }
}
