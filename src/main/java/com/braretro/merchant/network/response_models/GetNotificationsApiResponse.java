/*
 * Read-only model of a JSON reply whose notifications array Gson turns into a List of Notification
 * beside the status. getNotifications returns that stored list itself.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNotificationsApiResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;

    public String getStatus() {
        return status;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
