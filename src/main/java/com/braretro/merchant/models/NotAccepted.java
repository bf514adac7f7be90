package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pending invitation (element of "not_accepted"): the Accepted keys plus its id and the
 * e-mail image file name.
 */
public class NotAccepted extends Accepted {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("email_img")
    @Expose
    private String emailImg;

    public Integer getId() {
        return id;
    }

    public String getEmailImg() {
        return emailImg;
    }
}
