/*
 * Pairs a gallery image's id and file name, read from JSON, with a selection flag.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a stylist's gallery (element of "stylist_portfolio_images").
 */
public class StylistPortfolioImage implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    /**
     * Starts false in every new instance and is changed only through setIsSelected.
     */
    private boolean isSelected = false;

    public Integer getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
