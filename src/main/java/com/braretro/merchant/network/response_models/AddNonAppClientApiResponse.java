/*
 * Read-only model of a JSON reply with a status string and a non_app_client object. There are no
 * setters, so Gson fills both fields by their serialized names.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.NonAppClient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNonAppClientApiResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("non_app_client")
    @Expose
    private NonAppClient nonAppClient;

    public String getStatus() {
        return status;
    }

    public NonAppClient getNonAppClient() {
        return nonAppClient;
    }
}
