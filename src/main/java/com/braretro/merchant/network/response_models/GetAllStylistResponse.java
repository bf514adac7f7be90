/*
 * Read-only model of a JSON reply whose stylists array becomes a List of Stylist beside the
 * status. AddStylistResponse carries a single object of the same type.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Stylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllStylistResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("stylists")
    @Expose
    private List<Stylist> stylists;

    public String getStatus() {
        return status;
    }

    public List<Stylist> getStylists() {
        return stylists;
    }
}
