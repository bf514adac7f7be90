/*
 * Read-only model of a JSON reply whose breaks array becomes a List of BreakDetails. This is the
 * same type that CreateBreakApiResponse holds as a single object.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.BreakDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStylistBreaksResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("breaks")
    @Expose
    private List<BreakDetails> breaks;

    public String getStatus() {
        return status;
    }

    public List<BreakDetails> getBreaks() {
        return breaks;
    }
}
