/*
 * Holds the subscription part of a JSON status response: the amount, an error code and message,
 * the next billing date, an active flag and a status text. Gson maps each of these, and plain
 * accessors expose them.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionDetailsResponse {
    /**
     * The amount is an Integer exactly as sent; no currency or scale is applied here.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    /**
     * The error code and its message are separate fields with no link enforced here; each is null
     * when the JSON leaves it out.
     */
    @SerializedName("subscription_error")
    @Expose
    private Integer subscriptionError;

    @SerializedName("subscription_error_message")
    @Expose
    private String subscriptionErrorMessage;

    @SerializedName("next_billing_date")
    @Expose
    private String nextBillingDate;

    /**
     * Boxed Boolean, so getActive can return null when the key is absent; unboxing that straight
     * into a boolean would throw NullPointerException.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;

    @SerializedName("status_detail")
    @Expose
    private String statusDetail;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getSubscriptionError() {
        return subscriptionError;
    }

    public void setSubscriptionError(Integer subscriptionError) {
        this.subscriptionError = subscriptionError;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getSubscriptionErrorMessage() {
        return subscriptionErrorMessage;
    }

    public void setSubscriptionErrorMessage(String subscriptionErrorMessage) {
        this.subscriptionErrorMessage = subscriptionErrorMessage;
    }

    public String getNextBillingDate() {
        return nextBillingDate;
    }

    public void setNextBillingDate(String nextBillingDate) {
        this.nextBillingDate = nextBillingDate;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }
}
