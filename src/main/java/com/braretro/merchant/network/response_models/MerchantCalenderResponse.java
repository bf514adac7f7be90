/*
 * Read-only model of a JSON reply with a status and a merchant_calender object. The
 * MerchantCalender it yields is the type that AppHelperMethods reads for weekday open status and
 * opening hours.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.MerchantCalender;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantCalenderResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("merchant_calender")
    @Expose
    private MerchantCalender merchantCalender;

    public String getStatus() {
        return status;
    }

    public MerchantCalender getMerchantCalender() {
        return merchantCalender;
    }
}
