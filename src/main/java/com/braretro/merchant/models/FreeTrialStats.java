/*
 * Carries free-trial figures that Gson decodes from JSON, with accessors that only store and
 * return them.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeTrialStats implements Serializable {

    /**
     * Day counts are kept as strings, so callers must parse them before comparing or doing
     * arithmetic.
     */
    @SerializedName("days_from_creation")
    @Expose
    private String daysFromCreation;
    @SerializedName("free_trial_days_left")
    @Expose
    private String freeTrialDaysLeft;
    /**
     * A Boolean wrapper, so it is null when the key is absent.
     */
    @SerializedName("free_trial_end")
    @Expose
    private Boolean freeTrialEnd;

    public String getDaysFromCreation() {
        return daysFromCreation;
    }

    public void setDaysFromCreation(String daysFromCreation) {
        this.daysFromCreation = daysFromCreation;
    }

    public String getFreeTrialDaysLeft() {
        return freeTrialDaysLeft;
    }

    public void setFreeTrialDaysLeft(String freeTrialDaysLeft) {
        this.freeTrialDaysLeft = freeTrialDaysLeft;
    }

    /**
     * Returns the wrapper directly; using it in an if or a boolean expression unboxes it and
     * throws NullPointerException when it is null.
     */
    public Boolean isFreeTrialEnd() {
        return freeTrialEnd;
    }

    public void setFreeTrialEnd(Boolean freeTrialEnd) {
        this.freeTrialEnd = freeTrialEnd;
    }

}
