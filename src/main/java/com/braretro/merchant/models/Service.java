/*
 * Carries one service between the server's JSON and the screens. Gson fills the annotated fields,
 * and a few setters let a caller build or edit a service by hand. Serializable lets the whole
 * object be passed between components. The selected flag has no @SerializedName; it starts false
 * and changes only through setSelected.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a merchant's service. Values the callers treat as text (cost, flags, minutes)
 * are Strings; Gson also reads JSON numbers into them. A new Service() with no title is the
 * "add service" row of the lists.
 */
public class Service implements Serializable {
    /**
     * Boxed, so a new Service() has a null id until setId is called.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as text, so arithmetic needs a numeric parse first. For example, "25.50" must go
     * through Double.parseDouble, which throws on null or "".
     */
    @SerializedName("cost")
    @Expose
    private String cost;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * The discount dates are stored exactly as received; nothing here checks their format or
     * whether start comes before end.
     */
    @SerializedName("discount_start_date")
    @Expose
    private String discountStartDate;
    @SerializedName("discount_end_date")
    @Expose
    private String discountEndDate;
    /**
     * is_active and is_discount_active are Strings, so a check must compare text. Comparing them
     * with an Integer value through equals never matches.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;
    @SerializedName("is_discount_active")
    @Expose
    private String isDiscountActive;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    /**
     * The duration is text as well; BrareTroApi sends it back under this same "min_duration" key.
     */
    @SerializedName("min_duration")
    @Expose
    private String minDuration;
    @SerializedName("notes")
    @Expose
    private String notes;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountStartDate() {
        return discountStartDate;
    }

    public String getDiscountEndDate() {
        return discountEndDate;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsDiscountActive() {
        return isDiscountActive;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public String getNotes() {
        return notes;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
