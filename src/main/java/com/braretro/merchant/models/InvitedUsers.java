/*
 * Splits invited users into two lists, those who have and those who have not accepted, as Gson
 * decodes them from the accepted and not_accepted keys.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvitedUsers implements Serializable {

    /**
     * Each list is null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("not_accepted")
    @Expose
    private List<NotAccepted> notAccepted = null;
    @SerializedName("accepted")
    @Expose
    private List<Accepted> accepted = null;

    public List<NotAccepted> getNotAccepted() {
        return notAccepted;
    }

    public void setNotAccepted(List<NotAccepted> notAccepted) {
        this.notAccepted = notAccepted;
    }

    /**
     * Returns the stored list itself, so caller changes alter this object.
     */
    public List<Accepted> getAccepted() {
        return accepted;
    }

    public void setAccepted(List<Accepted> accepted) {
        this.accepted = accepted;
    }

}
