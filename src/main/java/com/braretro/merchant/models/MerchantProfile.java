/*
 * Holds one merchant's profile as Gson parses it from a JSON object, with each field bound to its
 * JSON key through @SerializedName and marked with @Expose. Gson fills the fields by reflection,
 * so the getters and setters play no part in parsing and serve only code that reads or edits the
 * profile afterwards. Every field is a reference type, so a key the JSON omits or sends as null
 * leaves that field null, and callers must check before unboxing or parsing. The
 * bank_account_details key is parsed into its own nested BankAccountDetails object.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantProfile {

    /**
     * The key strings in these annotations must match the server's JSON, not the Java field names.
     * Renaming a field does not affect parsing, but editing a key string leaves that value null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * This field is declared as String, so Gson accepts either a JSON string or a JSON number here
     * and keeps a number as its text. Comparing it with an Integer value needs a parse first.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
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
     * Coordinates are kept as the text the JSON gives. A map or distance calculation has to parse
     * them and handle a null or non-numeric value itself.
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
     * Kept as text with no unit or format enforced here, so any code that compares it with a
     * booking time must parse it.
     */
    @SerializedName("booking_cancel_time")
    @Expose
    private String bookingCancelTime;
    /**
     * Both penalty percentages are boxed Double values. An absent key gives null, and unboxing
     * that to double for a calculation throws NullPointerException.
     */
    @SerializedName("late_cancel_penalty_percentage")
    @Expose
    private Double lateCancelPenaltyPercentage;
    @SerializedName("no_show_penalty_percentage")
    @Expose
    private Double noShowPenaltyPercentage;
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
     * This is an Integer rather than a Boolean, so the JSON must carry a number here. A JSON true
     * or false makes Gson's parse of the whole profile fail.
     */
    @SerializedName("is_deleted")
    @Expose
    private Integer isDeleted;
    /**
     * Money amounts arrive and stay as strings, so nothing is rounded on parse. Arithmetic on them
     * needs a parse and a null check first.
     */
    @SerializedName("current_balance")
    @Expose
    private String currentBalance;
    @SerializedName("admin_fee_pending")
    @Expose
    private String adminFeePending;
    /**
     * The four active_break_* values are independent strings. Nothing here checks that the date,
     * start, end and reason arrive together, so each needs its own null check.
     */
    @SerializedName("active_break_date")
    @Expose
    private String activeBreakDate;
    @SerializedName("active_break_start_time")
    @Expose
    private String activeBreakStartTime;
    @SerializedName("active_break_end_time")
    @Expose
    private String activeBreakEndTime;
    @SerializedName("active_break_reason")
    @Expose
    private String activeBreakReason;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Filled from a nested JSON object. It is null when the key is absent, so check it before
     * reaching into it.
     */
    @SerializedName("bank_account_details")
    @Expose
    private BankAccountDetails bankAccountDetails;
    /**
     * This field has package-private access, unlike the others, so classes in this package can
     * read or write it directly as well as through its accessors. Gson binds it the same way as
     * the private fields.
     */
    @SerializedName("merchant_web_url")
    @Expose
    String merchantWebUrl;

    /**
     * The Java name differs from its JSON key accept_credit_card, and the annotation keeps the
     * mapping. As an Integer, the field needs a numeric value in the JSON.
     */
    @SerializedName("accept_credit_card")
    @Expose
    private Integer acceptedCreditCard;

    /**
     * A fractional value such as 30.5 fails to parse, because Gson's int reading rejects numbers
     * with a fractional part.
     */
    @SerializedName("timeslot_duration")
    @Expose
    private Integer timeSlotDuration;

    /**
     * This is the only Boolean field and is read as a JSON boolean. An absent key leaves it null.
     */
    @SerializedName("credit_card_on_file")
    @Expose
    private Boolean creditCardOnFile;

    @SerializedName("cc_only")
    @Expose
    private String ccOnly;

    @SerializedName("broadcast_sent")
    @Expose
    private Integer broadCastSent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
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

    public Double getNoShowPenaltyPercentage() {
        return noShowPenaltyPercentage;
    }

    public void setNoShowPenaltyPercentage(Double noShowPenaltyPercentage) {
        this.noShowPenaltyPercentage = noShowPenaltyPercentage;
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

    public String getActiveBreakDate() {
        return activeBreakDate;
    }

    public void setActiveBreakDate(String activeBreakDate) {
        this.activeBreakDate = activeBreakDate;
    }

    public String getActiveBreakStartTime() {
        return activeBreakStartTime;
    }

    public void setActiveBreakStartTime(String activeBreakStartTime) {
        this.activeBreakStartTime = activeBreakStartTime;
    }

    public String getActiveBreakEndTime() {
        return activeBreakEndTime;
    }

    public void setActiveBreakEndTime(String activeBreakEndTime) {
        this.activeBreakEndTime = activeBreakEndTime;
    }

    public String getActiveBreakReason() {
        return activeBreakReason;
    }

    public void setActiveBreakReason(String activeBreakReason) {
        this.activeBreakReason = activeBreakReason;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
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

    public BankAccountDetails getBankAccountDetails() {
        return bankAccountDetails;
    }

    public void setBankAccountDetails(BankAccountDetails bankAccountDetails) {
        this.bankAccountDetails = bankAccountDetails;
    }

    public String getMerchantWebUrl() {
        return merchantWebUrl;
    }

    public void setMerchantWebUrl(String merchantWebUrl) {
        this.merchantWebUrl = merchantWebUrl;
    }

    public Integer getAcceptedCreditCard() {
        return acceptedCreditCard;
    }

    public void setAcceptedCreditCard(Integer acceptedCreditCard) {
        this.acceptedCreditCard = acceptedCreditCard;
    }

    public Integer getTimeSlotDuration() {
        return timeSlotDuration;
    }

    public void setTimeSlotDuration(Integer timeSlotDuration) {
        this.timeSlotDuration = timeSlotDuration;
    }

    /**
     * May return null. Using the result directly in an if condition unboxes it and throws
     * NullPointerException in that case.
     */
    public Boolean getCreditCardOnFile() {
        return creditCardOnFile;
    }

    public void setCreditCardOnFile(Boolean creditCardOnFile) {
        this.creditCardOnFile = creditCardOnFile;
    }

    public String getCcOnly() {
        return ccOnly;
    }

    public void setCcOnly(String ccOnly) {
        this.ccOnly = ccOnly;
    }

    public Integer getBroadCastSent() {
        return broadCastSent;
    }

    public void setBroadCastSent(Integer broadCastSent) {
        this.broadCastSent = broadCastSent;
    }
}
