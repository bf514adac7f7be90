/*
 * Read-only model of a JSON reply whose services array becomes a List of Service beside the
 * status. AddServiceResponse carries a single object of the same type.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllServicesResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("services")
    @Expose
    private List<Service> services;

    public String getStatus() {
        return status;
    }

    public List<Service> getServices() {
        return services;
    }
}
