/*
 * Read-only model of a JSON reply with a status string and a service object, filled by Gson by
 * key. An absent key leaves its field null.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddServiceResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("service")
    @Expose
    private Service service;

    public String getStatus() {
        return status;
    }

    public Service getService() {
        return service;
    }
}
