/*
 * Bundles the counts, task list, break list, and nested revenue and calendar objects that one JSON
 * response carries, as Gson parses them into this class. The counts are Integer and the lists
 * start as null, so every absent key leaves a null that callers must check before unboxing or
 * iterating.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthlyCalendarDetails {

    @SerializedName("crmUnreadMessageCount")
    @Expose
    private Integer crmUnreadMessageCount;
    @SerializedName("sliderRevenue")
    @Expose
    private SliderRevenue sliderRevenue;
    @SerializedName("notificationCount")
    @Expose
    private Integer notificationCount;
    @SerializedName("tasks")
    @Expose
    private List<Task> tasks = null;
    /**
     * The JSON key break is a Java keyword, so the field is named _break and the annotation
     * restores the key. Its accessors drop the underscore.
     */
    @SerializedName("break")
    @Expose
    private List<String> _break = null;
    /**
     * The key string mercahnt_calender must stay letter-for-letter as the JSON sends it. Any edit
     * to it alone leaves this field null after parsing.
     */
    @SerializedName("mercahnt_calender")
    @Expose
    private MerchantCalender merchantCalendar;
    @SerializedName("pendingTasksCount")
    @Expose
    private Integer pendingTasksCount;

    public Integer getCrmUnreadMessageCount() {
        return crmUnreadMessageCount;
    }

    public void setCrmUnreadMessageCount(Integer crmUnreadMessageCount) {
        this.crmUnreadMessageCount = crmUnreadMessageCount;
    }

    public SliderRevenue getSliderRevenue() {
        return sliderRevenue;
    }

    public void setSliderRevenue(SliderRevenue sliderRevenue) {
        this.sliderRevenue = sliderRevenue;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public List<String> getBreak() {
        return _break;
    }

    public void setBreak(List<String> _break) {
        this._break = _break;
    }

    public MerchantCalender getMerchantCalender() {
        return merchantCalendar;
    }

    public void setMerchantCalender(MerchantCalender merchantCalendar) {
        this.merchantCalendar = merchantCalendar;
    }

    public Integer getPendingTasksCount() {
        return pendingTasksCount;
    }

    public void setPendingTasksCount(Integer pendingTasksCount) {
        this.pendingTasksCount = pendingTasksCount;
    }
}
