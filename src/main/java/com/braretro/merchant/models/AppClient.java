/*
 * Holds one client record that Gson maps from JSON keys, plus two local flags for list state.
 * Clients are ordered by their full name.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppClient implements Serializable , Comparable<AppClient>{

    /**
     * These two flags carry no Gson annotations; a new client starts as an app client and
     * unselected.
     */
    private boolean isAppClient=true;

    private boolean isSelected=false;

    /**
     * A fixed value keeps the serialized form's version stable when members change.
     */
    private static final long serialVersionUID = -1570029213799953606L;

    /**
     * Numeric fields are boxed, so each is null when its key is absent from the JSON, and unboxing
     * one into an int then throws.
     */
    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;
    @SerializedName("profile_picture")
    @Expose
    private String profilePicture;

    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;
    /**
     * The banned state is kept as an Integer rather than a boolean, so callers compare the number.
     */
    @SerializedName("is_banned")
    @Expose
    private Integer isBanned;
    @SerializedName("client_type")
    @Expose
    private String clienttype;
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("messageCount")
    @Expose
    private Integer messageCount;

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(Integer clientUserId) {
        this.clientUserId = clientUserId;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(Integer isBanned) {
        this.isBanned = isBanned;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int compareTo(AppClient appClient) {
        // Concatenation turns a null name part into the text "null", so fname null with lname
        // "Ray" compares as "null Ray"; a null appClient throws here.
        String currentNmame = getFname() + " " + getLname();
        String nameToCompare = appClient.getFname() + " " + appClient.getLname();

        // The comparison is case-sensitive: "Zoe Lee" sorts before "adam Ray" because uppercase
        // letters order before lowercase ones.
        return (currentNmame).compareTo(nameToCompare);
    }

    public boolean isAppClient() {
        return isAppClient;
    }

    public void setIsAppClient(boolean appClient) {
        isAppClient = appClient;
    }
}
