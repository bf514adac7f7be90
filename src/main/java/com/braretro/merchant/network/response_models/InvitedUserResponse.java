/*
 * Read-only model of a JSON reply with a status and an invited_users object, mapped to one
 * InvitedUsers value rather than a list.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.InvitedUsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitedUserResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("invited_users")
    @Expose
    private InvitedUsers invitedUsers;

    public String getStatus() {
        return status;
    }

    public InvitedUsers getInvitedUsers() {
        return invitedUsers;
    }
}
