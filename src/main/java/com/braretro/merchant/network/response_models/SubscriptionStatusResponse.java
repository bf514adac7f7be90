/*
 * Top-level Gson model for a subscription status response. It groups three nested objects
 * (free-trial stats, subscription details and card details) with a has_credit_card flag. Gson
 * builds each nested object from its own JSON object, and a missing one leaves its getter
 * returning null.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionStatusResponse {
    @SerializedName("free_trial_stats")
    @Expose
    private SubscriptionFreeTrialResponse freeTrialStats;

    @SerializedName("subscription_details")
    @Expose
    private SubscriptionDetailsResponse subscriptionDetails;

    /**
     * Boxed Boolean taken straight from the JSON; this class does not check it against whether
     * ccbtDetails is present, so callers should test both for null.
     */
    @SerializedName("has_credit_card")
    @Expose
    private Boolean hasCreditCard;

    @SerializedName("ccbt_details")
    @Expose
    private SubscriptionCcbtResponse ccbtDetails;

    public SubscriptionFreeTrialResponse getFreeTrialStats() {
        return freeTrialStats;
    }

    public void setFreeTrialStats(SubscriptionFreeTrialResponse freeTrialStats) {
        this.freeTrialStats = freeTrialStats;
    }

    public SubscriptionDetailsResponse getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public void setSubscriptionDetails(SubscriptionDetailsResponse subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    public Boolean getHasCreditCard() {
        return hasCreditCard;
    }

    public void setHasCreditCard(Boolean hasCreditCard) {
        this.hasCreditCard = hasCreditCard;
    }

    public SubscriptionCcbtResponse getCcbtDetails() {
        return ccbtDetails;
    }

    public void setCcbtDetails(SubscriptionCcbtResponse ccbtDetails) {
        this.ccbtDetails = ccbtDetails;
    }
}
