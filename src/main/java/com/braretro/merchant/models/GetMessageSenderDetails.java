/*
 * Gson reads the sender's "client_profile" object into an AppClient; when that key is missing,
 * getClientProfile returns null.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sender of a message ("get_message_sender_details").
 */
public class GetMessageSenderDetails {
    @SerializedName("client_profile")
    @Expose
    private AppClient clientProfile;

    public AppClient getClientProfile() {
        return clientProfile;
    }
}
