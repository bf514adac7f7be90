/*
 * Carries one service a merchant offers; Gson fills it from JSON keys and it is Serializable. It
 * holds no logic, only accessors. Several fields are typed Object, so their runtime type depends
 * on what the JSON held.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape,
 * and adding or removing any member changes it.
 */
public class AssociatedService  implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Money fields are Double and are null when the key is missing, so arithmetic on them unboxes
     * and throws on null.
     */
    @SerializedName("cost")
    @Expose
    private Double cost;
    /**
     * Active flags are Integer values rather than booleans.
     */
    @SerializedName("is_active")
    @Expose
    private Integer isActive;
    @SerializedName("min_duration")
    @Expose
    private Integer minDuration;
    /**
     * Gson leaves this field untyped: a JSON string arrives as a String, a number as a Double, a
     * nested object as a map and JSON null as null. Callers must check the type before casting,
     * and the same holds for each Object field below.
     */
    @SerializedName("discount")
    @Expose
    private Object discount;
    @SerializedName("notes")
    @Expose
    private Object notes;
    @SerializedName("is_discount_active")
    @Expose
    private Integer isDiscountActive;
    @SerializedName("discount_start_date")
    @Expose
    private Object discountStartDate;
    @SerializedName("discount_end_date")
    @Expose
    private Object discountEndDate;
    @SerializedName("logo_image")
    @Expose
    private Object logoImage;

    /**
     * Timestamps stay as the raw JSON strings and are never parsed here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;



    @SerializedName("updated_at")
    @Expose
    private String updatedAt;


    /**
     * This key is camelCase, unlike the snake_case keys above, so the exact spelling must match
     * the JSON.
     */
    @SerializedName("serviceFee")
    @Expose
    private Double serviceFee;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(Integer minDuration) {
        this.minDuration = minDuration;
    }

    public Object getDiscount() {
        return discount;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public Object getNotes() {
        return notes;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public Integer getIsDiscountActive() {
        return isDiscountActive;
    }

    public void setIsDiscountActive(Integer isDiscountActive) {
        this.isDiscountActive = isDiscountActive;
    }

    public Object getDiscountStartDate() {
        return discountStartDate;
    }

    public void setDiscountStartDate(Object discountStartDate) {
        this.discountStartDate = discountStartDate;
    }

    public Object getDiscountEndDate() {
        return discountEndDate;
    }

    public void setDiscountEndDate(Object discountEndDate) {
        this.discountEndDate = discountEndDate;
    }

    public Object getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(Object logoImage) {
        this.logoImage = logoImage;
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

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

}
