package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.ResponseData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login and of the registration-step call; the payload sits under "response_data".
 */
public class LoginResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response_data")
    @Expose
    private ResponseData responseData;

    public String getStatus() {
        return status;
    }

    public ResponseData getResponseData() {
        return responseData;
    }
}
