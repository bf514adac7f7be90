package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification (element of "notifications"). additional_data_json is JSON text in a
 * string; notification_type is a string code such as "11".
 */
public class Notification {
    @SerializedName("notification_text")
    @Expose
    private String notificationText;
    @SerializedName("notification_type")
    @Expose
    private String notificationType;
    @SerializedName("additional_data_json")
    @Expose
    private String additionalDataJson;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getAdditionalDataJson() {
        return additionalDataJson;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
