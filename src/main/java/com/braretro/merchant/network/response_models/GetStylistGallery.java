/*
 * Read-only model of a JSON reply whose stylist_portfolio_images array Gson turns into a List of
 * StylistPortfolioImage beside the status. getStylistPortfolioImages returns that stored list
 * itself, not a copy.
 */
package com.braretro.merchant.network.response_models;

import com.braretro.merchant.models.StylistPortfolioImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStylistGallery {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("stylist_portfolio_images")
    @Expose
    private List<StylistPortfolioImage> stylistPortfolioImages;

    public String getStatus() {
        return status;
    }

    public List<StylistPortfolioImage> getStylistPortfolioImages() {
        return stylistPortfolioImages;
    }
}
