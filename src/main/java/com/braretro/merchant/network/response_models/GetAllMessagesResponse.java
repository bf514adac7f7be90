/*
 * Read-only model of a JSON reply whose my_messages array Gson turns into a List of MyMessage
 * beside the status. The getter returns the stored list itself.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.MyMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllMessagesResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("my_messages")
    @Expose
    private List<MyMessage> myMessages;

    public String getStatus() {
        return status;
    }

    public List<MyMessage> getMyMessages() {
        return myMessages;
    }
}
