/*
 * Holds totals of completed, cancelled, no-show and booked entries, plus details of the last
 * booked entry, as Gson maps them from JSON keys.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingStatus  implements Serializable {

    /**
     * Gson builds a CalenderTaskDetail from the nested JSON object; for Java serialization of this
     * class to succeed, that type must be Serializable too.
     */
    @SerializedName("lastBookedDetails")
    @Expose
    private CalenderTaskDetail lastBookedDetails;
    /**
     * Totals are boxed and null when their key is missing, so check for null before unboxing one.
     */
    @SerializedName("total_completed")
    @Expose
    private Integer totalCompleted;
    @SerializedName("total_cancel")
    @Expose
    private Integer totalCancel;
    @SerializedName("total_no_show")
    @Expose
    private Integer totalNoShow;
    @SerializedName("total_booked")
    @Expose
    private Integer totalBooked;

    public CalenderTaskDetail getLastBookedDetails() {
        return lastBookedDetails;
    }

    public void setLastBookedDetails(CalenderTaskDetail lastBookedDetails) {
        this.lastBookedDetails = lastBookedDetails;
    }

    public Integer getTotalCompleted() {
        return totalCompleted;
    }

    public void setTotalCompleted(Integer totalCompleted) {
        this.totalCompleted = totalCompleted;
    }

    public Integer getTotalCancel() {
        return totalCancel;
    }

    public void setTotalCancel(Integer totalCancel) {
        this.totalCancel = totalCancel;
    }

    public Integer getTotalNoShow() {
        return totalNoShow;
    }

    public void setTotalNoShow(Integer totalNoShow) {
        this.totalNoShow = totalNoShow;
    }

    public Integer getTotalBooked() {
        return totalBooked;
    }

    public void setTotalBooked(Integer totalBooked) {
        this.totalBooked = totalBooked;
    }

}
