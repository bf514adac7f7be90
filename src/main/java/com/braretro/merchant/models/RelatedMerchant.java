/*
 * Carries one merchant record read from JSON. Gson matches each key named in @SerializedName to
 * the camelCase field below, and the getters and setters expose those fields unchanged, with no
 * validation or conversion. No field has an initializer, so a key absent from the payload leaves
 * its field null. The class is Serializable, so a parsed instance can pass through Java object
 * serialization, and every reader must null-check each getter.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RelatedMerchant implements Serializable {

    /**
     * Version stamp for Java serialization; changing it makes previously serialized instances fail
     * to deserialize with InvalidClassException, while adding or removing fields with the same
     * stamp does not.
     */
    private final static long serialVersionUID = 3245439033868524414L;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("primary_contact")
    @Expose
    private String primaryContact;
    @SerializedName("company_location")
    @Expose
    private String companyLocation;
    @SerializedName("company_city")
    @Expose
    private String companyCity;
    @SerializedName("company_state")
    @Expose
    private String companyState;
    @SerializedName("company_country")
    @Expose
    private String companyCountry;
    @SerializedName("company_zip")
    @Expose
    private String companyZip;
    /**
     * Coordinates are held as text: Gson accepts a JSON string or a JSON number here, turning
     * 40.7128 into "40.7128", so callers must parse them, e.g. with Double.parseDouble, before
     * numeric use.
     */
    @SerializedName("company_lat")
    @Expose
    private String companyLat;
    @SerializedName("company_long")
    @Expose
    private String companyLong;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * Kept as a raw string in whatever format the server sends; nothing in this class parses it.
     */
    @SerializedName("booking_cancel_time")
    @Expose
    private String bookingCancelTime;
    /**
     * Boxed Double, so an absent or null key yields null rather than 0.0; unboxing it into a
     * double without a null check throws NullPointerException.
     */
    @SerializedName("late_cancel_penalty_percentage")
    @Expose
    private Double lateCancelPenaltyPercentage;
    @SerializedName("secondary_contact")
    @Expose
    private String secondaryContact;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    @SerializedName("profile_status")
    @Expose
    private String profileStatus;
    /**
     * Stored as an Integer rather than a boolean: a JSON number such as 0 or 1 parses, but a JSON
     * true or false makes Gson throw JsonSyntaxException for the whole object.
     */
    @SerializedName("is_deleted")
    @Expose
    private Integer isDeleted;
    /**
     * Both money amounts are strings, so any sum or comparison needs an explicit parse; a JSON
     * number such as 12.5 is stored as the text "12.5".
     */
    @SerializedName("current_balance")
    @Expose
    private String currentBalance;
    @SerializedName("admin_fee_pending")
    @Expose
    private String adminFeePending;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value: null stays null, a
     * string becomes String, a number becomes Double and an object becomes a Map, so callers must
     * check instanceof before casting.
     */
    @SerializedName("active_break_date")
    @Expose
    private Object activeBreakDate;
    @SerializedName("active_break_start_time")
    @Expose
    private Object activeBreakStartTime;
    @SerializedName("active_break_end_time")
    @Expose
    private Object activeBreakEndTime;
    @SerializedName("active_break_reason")
    @Expose
    private Object activeBreakReason;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * Null when the key is missing; comparing with Integer.equals rather than == avoids both
     * unboxing a null and the identity check that fails for boxed values outside -128 to 127.
     */
    @SerializedName("accept_credit_card")
    @Expose
    private Integer acceptCreditCard;
    /**
     * Timestamps stay unparsed strings; nothing here converts them to dates or time zones.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    /**
     * Like every setter here, stores the value as given with no check, including null.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public String getCompanyLocation() {
        return companyLocation;
    }

    public void setCompanyLocation(String companyLocation) {
        this.companyLocation = companyLocation;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public String getCompanyState() {
        return companyState;
    }

    public void setCompanyState(String companyState) {
        this.companyState = companyState;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public void setCompanyCountry(String companyCountry) {
        this.companyCountry = companyCountry;
    }

    public String getCompanyZip() {
        return companyZip;
    }

    public void setCompanyZip(String companyZip) {
        this.companyZip = companyZip;
    }

    public String getCompanyLat() {
        return companyLat;
    }

    public void setCompanyLat(String companyLat) {
        this.companyLat = companyLat;
    }

    public String getCompanyLong() {
        return companyLong;
    }

    public void setCompanyLong(String companyLong) {
        this.companyLong = companyLong;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getBookingCancelTime() {
        return bookingCancelTime;
    }

    public void setBookingCancelTime(String bookingCancelTime) {
        this.bookingCancelTime = bookingCancelTime;
    }

    public Double getLateCancelPenaltyPercentage() {
        return lateCancelPenaltyPercentage;
    }

    public void setLateCancelPenaltyPercentage(Double lateCancelPenaltyPercentage) {
        this.lateCancelPenaltyPercentage = lateCancelPenaltyPercentage;
    }

    public String getSecondaryContact() {
        return secondaryContact;
    }

    public void setSecondaryContact(String secondaryContact) {
        this.secondaryContact = secondaryContact;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getAdminFeePending() {
        return adminFeePending;
    }

    public void setAdminFeePending(String adminFeePending) {
        this.adminFeePending = adminFeePending;
    }

    /**
     * Returns whatever runtime type Gson chose for this key, so the declared Object type
     * guarantees nothing; the same holds for the other three break getters.
     */
    public Object getActiveBreakDate() {
        return activeBreakDate;
    }

    public void setActiveBreakDate(Object activeBreakDate) {
        this.activeBreakDate = activeBreakDate;
    }

    public Object getActiveBreakStartTime() {
        return activeBreakStartTime;
    }

    public void setActiveBreakStartTime(Object activeBreakStartTime) {
        this.activeBreakStartTime = activeBreakStartTime;
    }

    public Object getActiveBreakEndTime() {
        return activeBreakEndTime;
    }

    public void setActiveBreakEndTime(Object activeBreakEndTime) {
        this.activeBreakEndTime = activeBreakEndTime;
    }

    public Object getActiveBreakReason() {
        return activeBreakReason;
    }

    public void setActiveBreakReason(Object activeBreakReason) {
        this.activeBreakReason = activeBreakReason;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getAcceptCreditCard() {
        return acceptCreditCard;
    }

    public void setAcceptCreditCard(Integer acceptCreditCard) {
        this.acceptCreditCard = acceptCreditCard;
    }

    /**
     * Returns the creation timestamp text exactly as received, or null when the payload omitted
     * created_at.
     */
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

}
