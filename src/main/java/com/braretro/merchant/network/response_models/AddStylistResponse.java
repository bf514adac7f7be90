/*
 * Read-only model of a JSON reply with a status string and a stylist object, filled by Gson by
 * key. An absent key leaves its field null.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Stylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddStylistResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("stylist")
    @Expose
    private Stylist stylist;

    public String getStatus() {
        return status;
    }

    public Stylist getStylist() {
        return stylist;
    }
}
