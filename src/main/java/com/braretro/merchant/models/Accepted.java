/*
 * Gson model of one accepted invitation; any missing key leaves its String null, and being
 * Serializable lets it be passed as an extra as is.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An accepted invitation (element of "accepted").
 */
public class Accepted implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    /**
     * Kept as the raw server string; nothing in this class limits its values.
     */
    @SerializedName("resend_via")
    @Expose
    private String resendVia;

    public String getName() {
        return name;
    }

    /**
     * Only the name and the profile picture have setters; the other fields change only through
     * deserialization.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getResendVia() {
        return resendVia;
    }
}
