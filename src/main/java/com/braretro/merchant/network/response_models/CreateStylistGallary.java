/*
 * Model of a JSON reply that carries only a status string, which Gson reads by key.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateStylistGallary {
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
