/*
 * Read-only model of a JSON reply with a status and a clients object, mapped to one Clients value
 * rather than a list. GetAllClientsApiResponse extends it to reuse the same keys.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Clients;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientCrmResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("clients")
    @Expose
    private Clients clients;

    public String getStatus() {
        return status;
    }

    public Clients getClients() {
        return clients;
    }
}
