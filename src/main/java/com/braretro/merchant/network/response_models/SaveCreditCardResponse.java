/*
 * Read-only model of a JSON reply with a status and a ccbt_details object, mapped by Gson to a
 * single CcbtDetails value.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.CcbtDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveCreditCardResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("ccbt_details")
    @Expose
    private CcbtDetails ccbtDetails;

    public String getStatus() {
        return status;
    }

    public CcbtDetails getCcbtDetails() {
        return ccbtDetails;
    }
}
