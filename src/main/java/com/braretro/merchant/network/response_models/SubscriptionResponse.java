/*
 * Gson fills the top-level status and builds a SubscriptionStatusResponse from the nested object.
 * A reply without that nested key leaves getResponseData returning null while getStatus still
 * holds a value.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the subscription calls; the status sits under "response_data".
 */
public class SubscriptionResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("response_data")
    @Expose
    private SubscriptionStatusResponse responseData;

    public String getStatus() {
        return status;
    }

    public SubscriptionStatusResponse getResponseData() {
        return responseData;
    }
}
