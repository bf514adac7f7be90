/*
 * Holds one bank account record as Gson maps it to and from JSON. Each field is bound to a
 * snake_case key by @SerializedName, and @Expose keeps it included when Gson is built to skip
 * unannotated fields. The getters and setters only read and write the fields, with no checks or
 * conversion, so whatever the JSON carried, including null, passes through unchanged.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccountDetails {
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Boxed Integer, so a key missing from the JSON leaves the field null instead of 0, and
     * callers must check for null before unboxing.
     */
    @SerializedName("merchant_id")
    @Expose
    private Integer merchantId;

    /**
     * Kept as the raw string from the JSON; no date parsing or format check happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("ssn")
    @Expose
    private String ssn;

    @SerializedName("dba")
    @Expose
    private String dba;

    @SerializedName("tax_id")
    @Expose
    private String taxId;

    @SerializedName("bank_account_number")
    @Expose
    private String bankAccountNumber;

    @SerializedName("routing_number")
    @Expose
    private String routingNumber;

    @SerializedName("bt_sub_merchant_id")
    @Expose
    private String btSubMerchantId;

    /**
     * A numeric flag rather than a Boolean, because the JSON sends it as a number; the class does
     * not limit which integers it may hold, and it is null when the key is missing.
     */
    @SerializedName("is_bank_account_valid")
    @Expose
    private Integer isBankAccountValid;

    /**
     * Both timestamps stay as the strings the server supplied; nothing here parses or updates
     * them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setDba(String dba) {
        this.dba = dba;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setBtSubMerchantId(String btSubMerchantId) {
        this.btSubMerchantId = btSubMerchantId;
    }

    public void setIsBankAccountValid(Integer isBankAccountValid) {
        this.isBankAccountValid = isBankAccountValid;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public String getDob() {
        return dob;
    }

    public String getSsn() {
        return ssn;
    }

    public String getDba() {
        return dba;
    }

    public String getTaxId() {
        return taxId;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getBtSubMerchantId() {
        return btSubMerchantId;
    }

    public Integer getIsBankAccountValid() {
        return isBankAccountValid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
