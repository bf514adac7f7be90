/*
 * Read-only model of a JSON reply with a status, a pending_tasks array and a wallet_balance value.
 * The tasks are declared as an ArrayList of CalenderTaskDetail, so Gson builds that concrete type.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.CalenderTaskDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPendingActionTasksResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("pending_tasks")
    @Expose
    private ArrayList<CalenderTaskDetail> pendingTasks;
    /**
     * wallet_balance is held as an unparsed string, so any numeric use has to convert it first.
     */
    @SerializedName("wallet_balance")
    @Expose
    private String walletBalance;

    public String getStatus() {
        return status;
    }

    public ArrayList<CalenderTaskDetail> getPendingTasks() {
        return pendingTasks;
    }

    public String getWalletBalance() {
        return walletBalance;
    }
}
