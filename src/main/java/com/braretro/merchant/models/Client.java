/*
 * Groups one client's details, booking status and booking task list as Gson decodes them from the
 * client_details, booking_Status and task_details keys, with accessors that pass each value
 * through unchanged.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Client implements Serializable {

    @SerializedName("client_details")
    @Expose
    private ClientDetails clientDetails;
    /**
     * Gson matches keys case-sensitively, so the capital S in booking_Status must match the JSON
     * exactly or the field stays null.
     */
    @SerializedName("booking_Status")
    @Expose
    private BookingStatus bookingStatus;
    /**
     * Stays null, not empty, when task_details is absent, so callers must check before iterating.
     */
    @SerializedName("task_details")
    @Expose
    private List<CalenderTaskDetail> taskDetails = null;

    public ClientDetails getClientDetails() {
        return clientDetails;
    }

    public void setClientDetails(ClientDetails clientDetails) {
        this.clientDetails = clientDetails;
    }

    public BookingStatus getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(BookingStatus bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes show up in this
     * object.
     */
    public List<CalenderTaskDetail> getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(List<CalenderTaskDetail> taskDetails) {
        this.taskDetails = taskDetails;
    }
}
