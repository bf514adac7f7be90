package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The app client of a task ("related_client"). Its name is in "user_details".
 */
public class RelatedClient implements Serializable {
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;
    @SerializedName("user_details")
    @Expose
    private User userDetails;

    public String getProfilePicture() {
        return profilePicture;
    }

    public User getUserDetails() {
        return userDetails;
    }
}
