/*
 * Holds the text and visibility settings for a subscription screen, along with string constants
 * for subscription statuses. Callers fill it through setters and read it back through getters;
 * resetData returns most of it to a blank, everything-hidden state with fixed benefit lines. The
 * seven show and flag fields are boxed Booleans that start as null. Reading one as a primitive
 * boolean before resetData or its setter has run throws NullPointerException. The amount getter is
 * the only accessor that changes the stored value, adding a dollar sign in front of it.
 */
package com.braretro.merchant.fragments;

public class SubscriptionConfig {
    /**
     * Status values as lowercase strings; note that the cancelled constant holds the double-l
     * spelling, so compare against the constant rather than a retyped word.
     */
    public static final String SUBSCRIPTION_ACTIVE = "active";
    public static final String SUBSCRIPTION_STATUS_EXPIRED = "expired";
    public static final String SUBSCRIPTION_STATUS_CANCELED = "cancelled";
    public static final String SUBSCRIPTION_STATUS_PAST_DUE = "past_due";
    public static final String SUBSCRIPTION_STATUS_NEVER_SUBSCRIBED = "never_subscribed";

    /**
     * Boxed and unset, so this is null until assigned; the same holds for the other Boolean fields
     * below.
     */
    private Boolean mSubscriptionScreenShowBack;
    private String mSubscriptionScreenTitle = "";
    private String mSubscriptionScreenCardEndsTitle = "";
    private Boolean mSubscriptionShowButtonSubscription;
    private Boolean mSubscriptionShowButtonCreditCard;
    private String mSubscriptionButtonCreditCardTitle = "";
    private String mSubscriptionButtonTitle = "";
    private String mSubscriptionAmount = "";
    private Boolean mSubscriptionShowLabelCreditCard;
    private String mSubscriptionLabelCreditCardTitle = "";
    /**
     * Starts as "per month" and is not touched by resetData, so any value set here survives a
     * reset.
     */
    private String mSubscriptionAmountTime = "per month";
    private Boolean mSubscriptionAutomaticallyFromCreditCard;
    private Boolean mSubscriptionShowLabelCancel;
    private String mSubscriptionShowLabelCancelTitle = "";
    private Boolean mSubscriptionShowScreenCardEndsTitle;

    /**
     * Placeholder text that stays until resetData replaces all three lines with the dash-prefixed
     * benefit sentences.
     */
    private String mSubscriptionBenefit1 = "Benefit line number 1.";
    private String mSubscriptionBenefit2 = "Benefit line number 2.";
    private String mSubscriptionBenefit3 = "Benefit line number 3.";

    private String mActivityCreditCardTitle = "";
    /**
     * Neither month field is cleared by resetData, so both keep their last values across resets,
     * unlike mNextBillingDate.
     */
    private String mNextBillingDateMonth = "";
    private String nextBillingDateMOnthShort = "";
    private String mNextBillingDate = "";

    /**
     * Sets all seven Boolean flags to false and clears every title, the amount, the credit card
     * activity title and the next billing date to empty strings. It leaves the amount period and
     * the two month fields unchanged. Calling it before the first read removes the null Booleans.
     */
    public void resetData(){
        setmSubscriptionScreenShowBack(false);
        setmSubscriptionShowButtonSubscription(false);
        setmSubscriptionShowButtonCreditCard(false);
        setmSubscriptionShowLabelCancel(false);
        setmSubscriptionShowScreenCardEndsTitle(false);
        setmSubscriptionScreenTitle("");
        setmSubscriptionScreenCardEndsTitle("");
        setmSubscriptionShowLabelCancelTitle("");
        setmSubscriptionButtonCreditCardTitle("");
        setmSubscriptionButtonTitle("");
        setmSubscriptionAmount("");
        setmSubscriptionShowLabelCreditCard(false);
        setmSubscriptionLabelCreditCardTitle("");
        setmSubscriptionAutomaticallyFromCreditCard(false);
        setmActivityCreditCardTitle("");
        setmNextBillingDate("");
        // The benefit lines are the only fields that resetData sets to non-empty text.
        setmSubscriptionBenefit1("- No more text or calls, clients can book 24/7 in a few seconds");
        setmSubscriptionBenefit2("- You decide your hours and clients can book around those preferences");
        setmSubscriptionBenefit3("- Communicate and market to clients via the broadcast tool");
    }

    public Boolean getmSubscriptionScreenShowBack() {
        return mSubscriptionScreenShowBack;
    }

    public void setmSubscriptionScreenShowBack(Boolean mSubscriptionScreenShowBack) {
        this.mSubscriptionScreenShowBack = mSubscriptionScreenShowBack;
    }

    public String getmSubscriptionScreenTitle() {
        return mSubscriptionScreenTitle;
    }

    public void setmSubscriptionScreenTitle(String mSubscriptionScreenTitle) {
        this.mSubscriptionScreenTitle = mSubscriptionScreenTitle;
    }

    public String getmSubscriptionScreenCardEndsTitle() {
        return mSubscriptionScreenCardEndsTitle;
    }

    public void setmSubscriptionScreenCardEndsTitle(String mSubscriptionScreenCardEndsTitle) {
        this.mSubscriptionScreenCardEndsTitle = mSubscriptionScreenCardEndsTitle;
    }

    public Boolean getmSubscriptionShowButtonSubscription() {
        return mSubscriptionShowButtonSubscription;
    }

    public void setmSubscriptionShowButtonSubscription(Boolean mSubscriptionShowButtonSubscription) {
        this.mSubscriptionShowButtonSubscription = mSubscriptionShowButtonSubscription;
    }

    public Boolean getmSubscriptionShowButtonCreditCard() {
        return mSubscriptionShowButtonCreditCard;
    }

    public void setmSubscriptionShowButtonCreditCard(Boolean mSubscriptionShowButtonCreditCard) {
        this.mSubscriptionShowButtonCreditCard = mSubscriptionShowButtonCreditCard;
    }

    public String getmSubscriptionButtonCreditCardTitle() {
        return mSubscriptionButtonCreditCardTitle;
    }

    public void setmSubscriptionButtonCreditCardTitle(String mSubscriptionButtonCreditCardTitle) {
        this.mSubscriptionButtonCreditCardTitle = mSubscriptionButtonCreditCardTitle;
    }

    public String getmSubscriptionButtonTitle() {
        return mSubscriptionButtonTitle;
    }

    public void setmSubscriptionButtonTitle(String mSubscriptionButtonTitle) {
        this.mSubscriptionButtonTitle = mSubscriptionButtonTitle;
    }

    public String getmSubscriptionBenefit1() {
        return mSubscriptionBenefit1;
    }

    public void setmSubscriptionBenefit1(String mSubscriptionBenefit1) {
        this.mSubscriptionBenefit1 = mSubscriptionBenefit1;
    }

    public String getmSubscriptionBenefit2() {
        return mSubscriptionBenefit2;
    }

    public void setmSubscriptionBenefit2(String mSubscriptionBenefit2) {
        this.mSubscriptionBenefit2 = mSubscriptionBenefit2;
    }

    public String getmSubscriptionBenefit3() {
        return mSubscriptionBenefit3;
    }

    public void setmSubscriptionBenefit3(String mSubscriptionBenefit3) {
        this.mSubscriptionBenefit3 = mSubscriptionBenefit3;
    }

    /**
     * Always prefixes "$" to the stored value: "9.99" becomes "$9.99", an empty amount becomes
     * "$", and a null amount becomes "$null" by Java string concatenation.
     */
    public String getmSubscriptionAmount() {
        return "$" + mSubscriptionAmount;
    }

    /**
     * Pass the bare number text; a value that already contains "$" would be read back as "$$...".
     */
    public void setmSubscriptionAmount(String mSubscriptionAmount) {
        this.mSubscriptionAmount = mSubscriptionAmount;
    }

    public String getmSubscriptionAmountTime() {
        return mSubscriptionAmountTime;
    }

    public void setmSubscriptionAmountTime(String mSubscriptionAmountTime) {
        this.mSubscriptionAmountTime = mSubscriptionAmountTime;
    }

    public Boolean getmSubscriptionShowLabelCancel() {
        return mSubscriptionShowLabelCancel;
    }

    public void setmSubscriptionShowLabelCancel(Boolean mSubscriptionShowLabelCancel) {
        this.mSubscriptionShowLabelCancel = mSubscriptionShowLabelCancel;
    }

    public String getmSubscriptionShowLabelCancelTitle() {
        return mSubscriptionShowLabelCancelTitle;
    }

    public void setmSubscriptionShowLabelCancelTitle(String mSubscriptionShowLabelCancelTitle) {
        this.mSubscriptionShowLabelCancelTitle = mSubscriptionShowLabelCancelTitle;
    }

    public Boolean getmSubscriptionShowScreenCardEndsTitle() {
        return mSubscriptionShowScreenCardEndsTitle;
    }

    public void setmSubscriptionShowScreenCardEndsTitle(Boolean mSubscriptionShowScreenCardEndsTitle) {
        this.mSubscriptionShowScreenCardEndsTitle = mSubscriptionShowScreenCardEndsTitle;
    }

    public Boolean getmSubscriptionShowLabelCreditCard() {
        return mSubscriptionShowLabelCreditCard;
    }

    public void setmSubscriptionShowLabelCreditCard(Boolean mSubscriptionShowLabelCreditCard) {
        this.mSubscriptionShowLabelCreditCard = mSubscriptionShowLabelCreditCard;
    }

    public String getmSubscriptionLabelCreditCardTitle() {
        return mSubscriptionLabelCreditCardTitle;
    }

    public void setmSubscriptionLabelCreditCardTitle(String mSubscriptionLabelCreditCardTitle) {
        this.mSubscriptionLabelCreditCardTitle = mSubscriptionLabelCreditCardTitle;
    }

    public Boolean getmSubscriptionAutomaticallyFromCreditCard() {
        return mSubscriptionAutomaticallyFromCreditCard;
    }

    public void setmSubscriptionAutomaticallyFromCreditCard(Boolean mSubscriptionAutomaticallyFromCreditCard) {
        this.mSubscriptionAutomaticallyFromCreditCard = mSubscriptionAutomaticallyFromCreditCard;
    }

    public String getmActivityCreditCardTitle() {
        return mActivityCreditCardTitle;
    }

    public void setmActivityCreditCardTitle(String mActivityCreditCardTitle) {
        this.mActivityCreditCardTitle = mActivityCreditCardTitle;
    }

    public String getmNextBillingDateMonth() {
        return mNextBillingDateMonth;
    }

    public void setmNextBillingDateMonth(String mNextBillingDateMonth) {
        this.mNextBillingDateMonth = mNextBillingDateMonth;
    }

    /**
     * The getter and setter keep the field's odd capitalisation, so callers must use these exact
     * names.
     */
    public String getNextBillingDateMOnthShort() {
        return nextBillingDateMOnthShort;
    }

    public void setNextBillingDateMOnthShort(String nextBillingDateMOnthShort) {
        this.nextBillingDateMOnthShort = nextBillingDateMOnthShort;
    }

    public String getmNextBillingDate() {
        return mNextBillingDate;
    }

    public void setmNextBillingDate(String mNextBillingDate) {
        this.mNextBillingDate = mNextBillingDate;
    }
}
