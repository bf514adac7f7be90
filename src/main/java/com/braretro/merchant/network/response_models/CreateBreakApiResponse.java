/*
 * Read-only model of a JSON reply with a status and a single break_details object.
 * GetStylistBreaksResponse carries a list of the same BreakDetails type.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.BreakDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateBreakApiResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("break_details")
    @Expose
    private BreakDetails breakDetails;

    public String getStatus() {
        return status;
    }

    public BreakDetails getBreakDetails() {
        return breakDetails;
    }
}
