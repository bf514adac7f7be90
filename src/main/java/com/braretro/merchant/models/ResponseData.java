/*
 * Wraps the top-level data block of a response: Gson fills each of the six nested objects from its
 * matching JSON key, and the getters hand them back unchanged.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseData {
    /**
     * Any subset of these keys may be present; each missing key leaves its field null, so callers
     * must null-check every getter before use.
     */
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("bank_details")
    @Expose
    private BankAccountDetails bankDetails;
    @SerializedName("ccbt_details")
    @Expose
    private CcbtDetails ccbtDetails;
    @SerializedName("merchant_profile")
    @Expose
    private MerchantProfile merchantProfile;
    @SerializedName("stylist_profile")
    @Expose
    private StylistProfile stylistProfile;
    /**
     * The key is spelled merchant_calender and must match the payload character for character,
     * otherwise this field stays null without any error.
     */
    @SerializedName("merchant_calender")
    @Expose
    private MerchantCalender merchantCalender;

    public StylistProfile getStylistProfile() {
        return stylistProfile;
    }

    public void setStylistProfile(StylistProfile stylistProfile) {
        this.stylistProfile = stylistProfile;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CcbtDetails getCcbtDetails() {
        return ccbtDetails;
    }

    public void setCcbtDetails(CcbtDetails ccbtDetails) {
        this.ccbtDetails = ccbtDetails;
    }

    public MerchantProfile getMerchantProfile() {
        return merchantProfile;
    }

    public void setMerchantProfile(MerchantProfile merchantProfile) {
        this.merchantProfile = merchantProfile;
    }

    public MerchantCalender getMerchantCalender() {
        return merchantCalender;
    }

    public void setMerchantCalender(MerchantCalender merchantCalender) {
        this.merchantCalender = merchantCalender;
    }

    public BankAccountDetails getBankDetails() {
        return bankDetails;
    }

    public void setBankDetails(BankAccountDetails bankDetails) {
        this.bankDetails = bankDetails;
    }
}
