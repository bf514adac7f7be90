package com.braretro.merchant.models;

import android.net.Uri;

/**
 * A phone-book contact offered for invitation. Built from the contacts provider, never parsed
 * from JSON. Missing number and e-mail are kept as "".
 */
public class Contacts implements Comparable<Contacts> {

    private String mName;
    private String number;
    private String mEmail;
    private Uri mProfileImage;
    private boolean isSelected = false;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public Uri getmProfileImage() {
        return mProfileImage;
    }

    public void setmProfileImage(Uri mProfileImage) {
        this.mProfileImage = mProfileImage;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Orders by display name, ignoring case; a null name sorts as "".
     */
    @Override
    public int compareTo(Contacts contacts) {
        String currentName = mName == null ? "" : mName;
        String nameToCompare = contacts.mName == null ? "" : contacts.mName;

        return currentName.compareToIgnoreCase(nameToCompare);
    }
}
