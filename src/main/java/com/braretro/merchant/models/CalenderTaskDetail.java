/*
 * Holds one calendar entry decoded by Gson, with each field bound to a snake_case JSON key through
 * @SerializedName. The accessors only read and write those fields, with no checks, parsing or
 * conversion. One type carries two kinds of data: a date and time range with a break reason and
 * recurrence, and a booking with client, service, costs, fees and swap options. Which fields are
 * filled depends entirely on the payload received. Implementing Serializable lets instances go
 * through Java serialization, which also needs every non-null nested Related* object to be
 * serializable.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and previously serialized instances then fail to deserialize.
 */
public class CalenderTaskDetail implements Serializable{

    /**
     * Every field is a wrapper or object type, so a key absent from the JSON or sent as null
     * leaves the field null rather than 0 or false; callers that unbox these values must check for
     * null first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;
    @SerializedName("stylist_id")
    @Expose
    private Integer stylistId;
    /**
     * Dates and times are kept as raw JSON strings; nothing in the class parses them, so ordering
     * or range checks need the caller to parse them in the server's format first.
     */
    @SerializedName("from_date")
    @Expose
    private String fromDate;
    @SerializedName("to_date")
    @Expose
    private String toDate;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("break_reason")
    @Expose
    private String breakReason;
    /**
     * Flags such as this are Integer, not Boolean, so they hold whatever number the JSON sends; a
     * JSON true or false in this position makes Gson fail the whole parse instead of mapping it.
     */
    @SerializedName("for_multiple_days")
    @Expose
    private Integer forMultipleDays;
    @SerializedName("is_recurring")
    @Expose
    private Integer isRecurring;
    /**
     * Sits beside isRecurring, but the class does not enforce any link between them: either can be
     * set or null independently.
     */
    @SerializedName("recurring_id")
    @Expose
    private Integer recurringId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Decoded recursively by Gson into a RelatedStylist object; it is null when the key is
     * missing, and its accessor sits at the end of the class, apart from the other getters.
     */
    @SerializedName("related_stylist")
    @Expose
    private RelatedStylist relatedStylist;
    @SerializedName("is_task")
    @Expose
    private Integer isTask;
    /**
     * Stored apart from startTime; the class never derives one from the other, so both must be set
     * when building an entry by hand.
     */
    @SerializedName("start_time_for_sort")
    @Expose
    private String startTimeForSort;
    @SerializedName("service_id")
    @Expose
    private Integer serviceId;
    @SerializedName("client_id")
    @Expose
    private Integer clientId;
    /**
     * naClientId pairs with relatedNaClient just as clientId pairs with relatedClient; nothing
     * here checks that only one pair is filled, so callers must test both.
     */
    @SerializedName("na_client_id")
    @Expose
    private Integer naClientId;
    @SerializedName("created_by_user_id")
    @Expose
    private Integer createdByUserId;
    @SerializedName("booking_date")
    @Expose
    private String bookingDate;
    /**
     * Each old_* value sits next to its current counterpart; its getter returns the String typed
     * as Object, so callers need a cast or toString() to use String methods.
     */
    @SerializedName("old_booking_date")
    @Expose
    private String oldBookingDate;
    @SerializedName("booking_start_time")
    @Expose
    private String bookingStartTime;
    @SerializedName("old_booking_start_time")
    @Expose
    private String oldBookingStartTime;
    @SerializedName("booking_end_time")
    @Expose
    private String bookingEndTime;
    @SerializedName("old_booking_end_time")
    @Expose
    private String oldBookingEndTime;
    @SerializedName("booking_type")
    @Expose
    private String bookingType;
    @SerializedName("task_status")
    @Expose
    private String taskStatus;
    @SerializedName("task_payment_type")
    @Expose
    private String taskPaymentType;
    @SerializedName("booking_notes")
    @Expose
    private String bookingNotes;
    @SerializedName("is_live_swap_enabled_by_client")
    @Expose
    private Integer isLiveSwapEnabledByClient;
    /**
     * The swap validity, cost and alternate dates and times are all strings, and their getters
     * return Object, so using any of them as text needs a cast.
     */
    @SerializedName("time_for_swap_validity")
    @Expose
    private String timeForSwapValidity;
    /**
     * swapCost is a String while taskCost and the service fees are Double; any arithmetic across
     * them needs an explicit parse of this value first.
     */
    @SerializedName("swap_cost")
    @Expose
    private String swapCost;
    @SerializedName("liveswap_alternate_date_1")
    @Expose
    private String liveswapAlternateDate1;
    @SerializedName("liveswap_alternate_date_2")
    @Expose
    private String liveswapAlternateDate2;
    @SerializedName("liveswap_alternate_time_1")
    @Expose
    private String liveswapAlternateTime1;
    @SerializedName("liveswap_alternate_time_2")
    @Expose
    private String liveswapAlternateTime2;
    @SerializedName("is_resecheduled_by_merchant")
    @Expose
    private Integer isResecheduledByMerchant;
    @SerializedName("is_resecheduled_by_client")
    @Expose
    private Integer isResecheduledByClient;
    /**
     * The two transaction ids use different types, String here and Integer below, so the second
     * only accepts numeric JSON values and fails the parse otherwise.
     */
    @SerializedName("bt_escrow_transaction_id_bt")
    @Expose
    private String btEscrowTransactionIdBt;
    @SerializedName("bt_merchant_service_fee_transaction_id_bt")
    @Expose
    private Integer btMerchantServiceFeeTransactionIdBt;
    @SerializedName("was_discount_applied")
    @Expose
    private Integer wasDiscountApplied;
    /**
     * Nothing in this class applies discountPc to taskCost; the stored cost is exactly what the
     * JSON holds, whether or not wasDiscountApplied is set.
     */
    @SerializedName("discount_pc")
    @Expose
    private Integer discountPc;
    /**
     * Money amounts are binary Double values, so sums such as taskCost plus clientServiceFee can
     * show rounding in the last decimal places when formatted.
     */
    @SerializedName("task_cost")
    @Expose
    private Double taskCost;
    @SerializedName("client_service_fee")
    @Expose
    private Double clientServiceFee;
    @SerializedName("client_service_fee_status")
    @Expose
    private Integer clientServiceFeeStatus;
    @SerializedName("merchant_service_fee")
    @Expose
    private Double merchantServiceFee;
    @SerializedName("merchant_service_fee_status")
    @Expose
    private Integer merchantServiceFeeStatus;
    /**
     * Nested objects are decoded by Gson into their own model types and are null when the matching
     * key is missing.
     */
    @SerializedName("related_service")
    @Expose
    private RelatedService relatedService;
    @SerializedName("related_client")
    @Expose
    private RelatedClient relatedClient;
    @SerializedName("related_na_client")
    @Expose
    private RelatedNaClient relatedNaClient;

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

    public Integer getStylistId() {
        return stylistId;
    }

    public void setStylistId(Integer stylistId) {
        this.stylistId = stylistId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBreakReason() {
        return breakReason;
    }

    public void setBreakReason(String breakReason) {
        this.breakReason = breakReason;
    }

    public Integer getForMultipleDays() {
        return forMultipleDays;
    }

    public void setForMultipleDays(Integer forMultipleDays) {
        this.forMultipleDays = forMultipleDays;
    }

    public Integer getIsRecurring() {
        return isRecurring;
    }

    public void setIsRecurring(Integer isRecurring) {
        this.isRecurring = isRecurring;
    }

    public Integer getRecurringId() {
        return recurringId;
    }

    public void setRecurringId(Integer recurringId) {
        this.recurringId = recurringId;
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


    public Integer getIsTask() {
        return isTask;
    }

    public void setIsTask(Integer isTask) {
        this.isTask = isTask;
    }

    public String getStartTimeForSort() {
        return startTimeForSort;
    }

    public void setStartTimeForSort(String startTimeForSort) {
        this.startTimeForSort = startTimeForSort;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Integer getNaClientId() {
        return naClientId;
    }

    public void setNaClientId(Integer naClientId) {
        this.naClientId = naClientId;
    }

    public Integer getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(Integer createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    /**
     * Declared to return Object although the field and its setter are String, so the setter and
     * getter types do not round-trip without a cast.
     */
    public Object getOldBookingDate() {
        return oldBookingDate;
    }

    public void setOldBookingDate(String oldBookingDate) {
        this.oldBookingDate = oldBookingDate;
    }

    public String getBookingStartTime() {
        return bookingStartTime;
    }

    public void setBookingStartTime(String bookingStartTime) {
        this.bookingStartTime = bookingStartTime;
    }

    public Object getOldBookingStartTime() {
        return oldBookingStartTime;
    }

    public void setOldBookingStartTime(String oldBookingStartTime) {
        this.oldBookingStartTime = oldBookingStartTime;
    }

    public String getBookingEndTime() {
        return bookingEndTime;
    }

    public void setBookingEndTime(String bookingEndTime) {
        this.bookingEndTime = bookingEndTime;
    }

    public Object getOldBookingEndTime() {
        return oldBookingEndTime;
    }

    public void setOldBookingEndTime(String oldBookingEndTime) {
        this.oldBookingEndTime = oldBookingEndTime;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskPaymentType() {
        return taskPaymentType;
    }

    public void setTaskPaymentType(String taskPaymentType) {
        this.taskPaymentType = taskPaymentType;
    }

    public String getBookingNotes() {
        return bookingNotes;
    }

    public void setBookingNotes(String bookingNotes) {
        this.bookingNotes = bookingNotes;
    }

    public Integer getIsLiveSwapEnabledByClient() {
        return isLiveSwapEnabledByClient;
    }

    public void setIsLiveSwapEnabledByClient(Integer isLiveSwapEnabledByClient) {
        this.isLiveSwapEnabledByClient = isLiveSwapEnabledByClient;
    }

    /**
     * Same pattern as the old_* getters: the stored String comes back as Object.
     */
    public Object getTimeForSwapValidity() {
        return timeForSwapValidity;
    }

    public void setTimeForSwapValidity(String timeForSwapValidity) {
        this.timeForSwapValidity = timeForSwapValidity;
    }

    public Object getSwapCost() {
        return swapCost;
    }

    public void setSwapCost(String swapCost) {
        this.swapCost = swapCost;
    }

    public Object getLiveswapAlternateDate1() {
        return liveswapAlternateDate1;
    }

    public void setLiveswapAlternateDate1(String liveswapAlternateDate1) {
        this.liveswapAlternateDate1 = liveswapAlternateDate1;
    }

    public Object getLiveswapAlternateDate2() {
        return liveswapAlternateDate2;
    }

    public void setLiveswapAlternateDate2(String liveswapAlternateDate2) {
        this.liveswapAlternateDate2 = liveswapAlternateDate2;
    }

    public Object getLiveswapAlternateTime1() {
        return liveswapAlternateTime1;
    }

    public void setLiveswapAlternateTime1(String liveswapAlternateTime1) {
        this.liveswapAlternateTime1 = liveswapAlternateTime1;
    }

    public Object getLiveswapAlternateTime2() {
        return liveswapAlternateTime2;
    }

    public void setLiveswapAlternateTime2(String liveswapAlternateTime2) {
        this.liveswapAlternateTime2 = liveswapAlternateTime2;
    }

    public Integer getIsResecheduledByMerchant() {
        return isResecheduledByMerchant;
    }

    public void setIsResecheduledByMerchant(Integer isResecheduledByMerchant) {
        this.isResecheduledByMerchant = isResecheduledByMerchant;
    }

    public Integer getIsResecheduledByClient() {
        return isResecheduledByClient;
    }

    public void setIsResecheduledByClient(Integer isResecheduledByClient) {
        this.isResecheduledByClient = isResecheduledByClient;
    }

    public String getBtEscrowTransactionIdBt() {
        return btEscrowTransactionIdBt;
    }

    public void setBtEscrowTransactionIdBt(String btEscrowTransactionIdBt) {
        this.btEscrowTransactionIdBt = btEscrowTransactionIdBt;
    }

    public Integer getBtMerchantServiceFeeTransactionIdBt() {
        return btMerchantServiceFeeTransactionIdBt;
    }

    public void setBtMerchantServiceFeeTransactionIdBt(Integer btMerchantServiceFeeTransactionIdBt) {
        this.btMerchantServiceFeeTransactionIdBt = btMerchantServiceFeeTransactionIdBt;
    }

    public Integer getWasDiscountApplied() {
        return wasDiscountApplied;
    }

    public void setWasDiscountApplied(Integer wasDiscountApplied) {
        this.wasDiscountApplied = wasDiscountApplied;
    }

    public Integer getDiscountPc() {
        return discountPc;
    }

    public void setDiscountPc(Integer discountPc) {
        this.discountPc = discountPc;
    }

    public Double getTaskCost() {
        return taskCost;
    }

    public void setTaskCost(Double taskCost) {
        this.taskCost = taskCost;
    }

    public Double getClientServiceFee() {
        return clientServiceFee;
    }

    public void setClientServiceFee(Double clientServiceFee) {
        this.clientServiceFee = clientServiceFee;
    }

    public Integer getClientServiceFeeStatus() {
        return clientServiceFeeStatus;
    }

    public void setClientServiceFeeStatus(Integer clientServiceFeeStatus) {
        this.clientServiceFeeStatus = clientServiceFeeStatus;
    }

    public Double getMerchantServiceFee() {
        return merchantServiceFee;
    }

    public void setMerchantServiceFee(Double merchantServiceFee) {
        this.merchantServiceFee = merchantServiceFee;
    }

    public Integer getMerchantServiceFeeStatus() {
        return merchantServiceFeeStatus;
    }

    public void setMerchantServiceFeeStatus(Integer merchantServiceFeeStatus) {
        this.merchantServiceFeeStatus = merchantServiceFeeStatus;
    }

    public RelatedService getRelatedService() {
        return relatedService;
    }

    public void setRelatedService(RelatedService relatedService) {
        this.relatedService = relatedService;
    }

    public RelatedClient getRelatedClient() {
        return relatedClient;
    }

    public void setRelatedClient(RelatedClient relatedClient) {
        this.relatedClient = relatedClient;
    }

    public RelatedNaClient getRelatedNaClient() {
        return relatedNaClient;
    }

    public void setRelatedNaClient(RelatedNaClient relatedNaClient) {
        this.relatedNaClient = relatedNaClient;
    }

    public RelatedStylist getRelatedStylist() {
        return relatedStylist;
    }

    public void setRelatedStylist(RelatedStylist relatedStylist) {
        this.relatedStylist = relatedStylist;
    }
}
