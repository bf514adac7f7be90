/*
 * Maps one message record from a JSON response onto a plain Gson object. It pairs the sender and
 * receiver user ids with separate deletion and read flags, the message text and two nested detail
 * objects. Every field is bound to its JSON key by @SerializedName and tagged @Expose. The getters
 * and setters only copy values, so the class enforces no rules between fields, and any key missing
 * from the JSON stays null.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.braretro.merchant.models.GetMessageReceiverDetails;
import com.braretro.merchant.models.GetMessageSenderDetails;

public class NotificationMessageResponse {
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * These ids identify the receiving and sending users; nothing here ties them to the nested
     * receiver and sender detail objects, so the two only agree if the JSON does.
     */
    @SerializedName("message_to_user_id")
    @Expose
    private Integer messageToUserId;

    @SerializedName("message_from_user_id")
    @Expose
    private Integer messageFromUserId;

    /**
     * Deletion is recorded separately for each side as two independent Integer flags read straight
     * from the JSON; each is null when its key is absent.
     */
    @SerializedName("is_deleted_by_receiver")
    @Expose
    private Integer isDeletedByReceiver;

    @SerializedName("is_deleted_by_sender")
    @Expose
    private Integer isDeletedBySender;

    /**
     * Only the receiver has a read flag; there is no matching field for the sender.
     */
    @SerializedName("is_read_by_receiver")
    @Expose
    private Integer isReadByReceiver;

    @SerializedName("message_content")
    @Expose
    private String messageContent;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * A nested JSON object that Gson deserializes into its own type; it is null if the response
     * omits the key, so callers reading through it must check first.
     */
    @SerializedName("get_message_receiver_details")
    @Expose
    private GetMessageReceiverDetails getMessageReceiverDetails;

    @SerializedName("get_message_sender_details")
    @Expose
    private GetMessageSenderDetails getMessageSenderDetails;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMessageToUserId() {
        return messageToUserId;
    }

    public void setMessageToUserId(Integer messageToUserId) {
        this.messageToUserId = messageToUserId;
    }

    public Integer getMessageFromUserId() {
        return messageFromUserId;
    }

    public void setMessageFromUserId(Integer messageFromUserId) {
        this.messageFromUserId = messageFromUserId;
    }

    public Integer getIsDeletedByReceiver() {
        return isDeletedByReceiver;
    }

    public void setIsDeletedByReceiver(Integer isDeletedByReceiver) {
        this.isDeletedByReceiver = isDeletedByReceiver;
    }

    public Integer getIsDeletedBySender() {
        return isDeletedBySender;
    }

    public void setIsDeletedBySender(Integer isDeletedBySender) {
        this.isDeletedBySender = isDeletedBySender;
    }

    public Integer getIsReadByReceiver() {
        return isReadByReceiver;
    }

    public void setIsReadByReceiver(Integer isReadByReceiver) {
        this.isReadByReceiver = isReadByReceiver;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public GetMessageReceiverDetails getGetMessageReceiverDetails() {
        return getMessageReceiverDetails;
    }

    public void setGetMessageReceiverDetails(GetMessageReceiverDetails getMessageReceiverDetails) {
        this.getMessageReceiverDetails = getMessageReceiverDetails;
    }

    public GetMessageSenderDetails getGetMessageSenderDetails() {
        return getMessageSenderDetails;
    }

    public void setGetMessageSenderDetails(GetMessageSenderDetails getMessageSenderDetails) {
        this.getMessageSenderDetails = getMessageSenderDetails;
    }
}
