/*
 * Holds the signed-in user's identity. BrareTroApi turns id and api_token into the user_id and
 * api_token parameters of its calls, and reads role to add role-dependent parameters.
 * registrationStep is the only field with a setter, so it is the only one that can change after
 * parsing.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the signed-in user, stored as "User_data". Also the "user_details" of a
 * RelatedClient, which travels inside Serializable tasks.
 */
public class User implements Serializable {
    /**
     * Boxed; String.valueOf turns a missing id into the text "null" when it is sent.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("api_token")
    @Expose
    private String apiToken;
    @SerializedName("role")
    @Expose
    private String role;
    /**
     * Boxed; null when the server leaves the key out.
     */
    @SerializedName("registration_step")
    @Expose
    private Integer registrationStep;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;

    public Integer getId() {
        return id;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getRole() {
        return role;
    }

    public Integer getRegistrationStep() {
        return registrationStep;
    }

    public void setRegistrationStep(Integer registrationStep) {
        this.registrationStep = registrationStep;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }
}
