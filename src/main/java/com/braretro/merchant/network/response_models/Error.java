/*
 * Read-only model of an error body that Gson fills by key. A missing error_details key leaves
 * getErrorDetails returning null rather than an empty list.
 */
package com.braretro.merchant.network.response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a reply whose status is not "successful". error_details may be absent.
 */
public class Error {
    /**
     * status_code is kept as text, so it is compared as a string and never parsed into a number
     * here.
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;
    @SerializedName("status_message")
    @Expose
    private String statusMessage;
    @SerializedName("error_details")
    @Expose
    private List<String> errorDetails;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<String> getErrorDetails() {
        return errorDetails;
    }
}
