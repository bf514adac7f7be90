/*
 * Carries a card summary from a JSON response as two strings, read and written through plain
 * accessors.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionCcbtResponse {
    /**
     * The Java name differs from the JSON key last_two_digits, and Gson matches on the key.
     */
    @SerializedName("last_two_digits")
    @Expose
    private String lastDigits;

    @SerializedName("card_type")
    @Expose
    private String cardType;

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }


    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
