package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.MerchantProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManageBookingResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("merchant_profile")
    @Expose
    private MerchantProfile merchantProfile;

    public String getStatus() {
        return status;
    }

    public MerchantProfile getMerchantProfile() {
        return merchantProfile;
    }
}
