/*
 * Describes one time slot parsed by Gson; only startTime and isTimeSlotSwappable have fixed types,
 * while the other five fields take whatever runtime type the JSON value carries.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Timeslot implements Serializable {

    private final static long serialVersionUID = -2807970077738313976L;
    /**
     * As an Object, an id such as "task_id": 12 arrives as the Double 12.0, so casting the getter
     * result to Integer throws ClassCastException; converting through Number.intValue() works.
     */
    @SerializedName("task_id")
    @Expose
    private Object taskId;
    @SerializedName("stylist_id")
    @Expose
    private Object stylistId;
    @SerializedName("service_id")
    @Expose
    private Object serviceId;
    /**
     * The start time is an unparsed string in the server's format.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("min_duration")
    @Expose
    private Object minDuration;
    /**
     * This key alone is camelCase; a JSON true or false here fails parsing because the field is an
     * Integer.
     */
    @SerializedName("isTimeSlotSwappable")
    @Expose
    private Integer isTimeSlotSwappable;
    @SerializedName("swap_cost")
    @Expose
    private Object swapCost;

    public Object getTaskId() {
        return taskId;
    }

    public void setTaskId(Object taskId) {
        this.taskId = taskId;
    }

    public Object getStylistId() {
        return stylistId;
    }

    public void setStylistId(Object stylistId) {
        this.stylistId = stylistId;
    }

    public Object getServiceId() {
        return serviceId;
    }

    public void setServiceId(Object serviceId) {
        this.serviceId = serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Object getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(Object minDuration) {
        this.minDuration = minDuration;
    }

    public Integer getIsTimeSlotSwappable() {
        return isTimeSlotSwappable;
    }

    public void setIsTimeSlotSwappable(Integer isTimeSlotSwappable) {
        this.isTimeSlotSwappable = isTimeSlotSwappable;
    }

    public Object getSwapCost() {
        return swapCost;
    }

    public void setSwapCost(Object swapCost) {
        this.swapCost = swapCost;
    }

}
