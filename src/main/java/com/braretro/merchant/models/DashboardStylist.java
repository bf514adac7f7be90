/*
 * Holds one entry for a dashboard selection list, built in code rather than from JSON. It is built
 * either from explicit values or from a Stylist, and carries a selection flag that callers toggle.
 */
package com.braretro.merchant.models;

import java.io.Serializable;

public class DashboardStylist implements Serializable{

    private Integer id;
    private String name;
    /**
     * Primitive booleans default to false, so isSelected starts false whenever a constructor does
     * not set it.
     */
    private boolean isStylist;
    private boolean isSelected;
    private String profileImage;

    public DashboardStylist(Integer id, String name, boolean isStylist, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isStylist = isStylist;
        this.isSelected = isSelected;
    }

    /**
     * A null stylist throws NullPointerException at the first getter call.
     */
    public DashboardStylist(Stylist stylist) {
        this.id = stylist.getId();
        // The full name joins first and last with one space; a null first or last name appears as
        // the text "null" in the result.
        this.name = stylist.getFname()+" "+stylist.getLname();
        // Only isStylist is set explicitly here, so isSelected stays false and profileImage stays
        // null until their setters are called.
        this.isStylist = true;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStylist() {
        return isStylist;
    }

    /**
     * setStylist and isStylist follow the JavaBeans naming for a boolean field called isStylist.
     */
    public void setStylist(boolean stylist) {
        isStylist = stylist;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
