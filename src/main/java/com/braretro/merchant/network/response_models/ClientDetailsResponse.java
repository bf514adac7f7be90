package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Client;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the client-details call. Passed to the CRM tabs in a Bundle.
 */
public class ClientDetailsResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("client")
    @Expose
    private Client client;

    public String getStatus() {
        return status;
    }

    public Client getClient() {
        return client;
    }
}
