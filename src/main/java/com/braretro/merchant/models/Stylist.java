/*
 * Holds one stylist as Gson reads it, including the services tied to that stylist. It is
 * Serializable so it can be passed whole. RelatedStylist and StylistProfile extend it to reuse the
 * same keys.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a stylist of the merchant. A new Stylist() with no fname is the "add stylist"
 * row of the lists.
 */
public class Stylist implements Serializable {
    /**
     * Boxed, so a new Stylist() keeps a null id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("contact")
    @Expose
    private String contact;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * Null, not an empty list, when the key is absent, so check it before iterating. Serializing a
     * Stylist also serializes this list, which requires its AssociatedService elements to be
     * Serializable.
     */
    @SerializedName("associated_services")
    @Expose
    private List<AssociatedService> associatedServices;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getContact() {
        return contact;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public List<AssociatedService> getAssociatedServices() {
        return associatedServices;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
