/*
 * Read-only model that Gson fills from a status string and a ResponseData object. LoginResponse
 * uses the same ResponseData type under a different key, so the two classes cannot stand in for
 * each other.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.ResponseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of account creation; the payload sits under "response".
 */
public class CreateAccountResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response")
    @Expose
    private ResponseData response;

    public String getStatus() {
        return status;
    }

    public ResponseData getResponse() {
        return response;
    }
}
