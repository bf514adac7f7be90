/*
 * Maps the free-trial figures of a subscription status response: days left, days since creation
 * and whether a trial exists. All are boxed, so missing JSON keys read back as null.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionFreeTrialResponse {
    @SerializedName("free_trial_days_left")
    @Expose
    private Integer freeTrialDaysLeft;

    @SerializedName("days_from_creation")
    @Expose
    private Integer daysFromCreation;

    /**
     * Nothing here keeps hasTrial consistent with the two day counts; each value comes straight
     * from the JSON.
     */
    @SerializedName("has_trial")
    @Expose
    private Boolean hasTrial;

    public Integer getDaysFromCreation() {
        return daysFromCreation;
    }

    public void setDaysFromCreation(Integer daysFromCreation) {
        this.daysFromCreation = daysFromCreation;
    }

    public Integer getFreeTrialDaysLeft() {
        return freeTrialDaysLeft;
    }

    public void setFreeTrialDaysLeft(Integer freeTrialDaysLeft) {
        this.freeTrialDaysLeft = freeTrialDaysLeft;
    }

    public Boolean getHasTrial() {
        return hasTrial;
    }

    public void setHasTrial(Boolean hasTrial) {
        this.hasTrial = hasTrial;
    }
}
