/*
 * Turns a subscription status response into a SubscriptionConfig screen model of titles, button
 * texts and visibility flags, and can overwrite a response's nested parts with one of several
 * canned state combinations. manageSubscriptionResponseLogicMine reads the trial stats,
 * subscription details and card details once into local flags. It then picks a screen title
 * through a short cascade, and runs a long series of independent condition blocks that overwrite
 * titles, buttons and labels. setupMockedSubscStatusCases chooses a combination by number and
 * hands it to setupMockedSubscStatus, which writes the values into the given response through its
 * setters. Both paths store the response's nested parts into the same four fields before doing
 * their work.
 */
package com.braretro.merchant.utils;

import com.braretro.merchant.fragments.SubscriptionConfig;
import com.braretro.merchant.network.response_models.SubscriptionCcbtResponse;
import com.braretro.merchant.network.response_models.SubscriptionDetailsResponse;
import com.braretro.merchant.network.response_models.SubscriptionFreeTrialResponse;
import com.braretro.merchant.network.response_models.SubscriptionStatusResponse;

/**
 * Each call to manageSubscriptionResponseLogicMine creates a fresh SubscriptionConfig. No screen
 * model carries over between calls; only the four response fields persist, and they hold parts of
 * the last response handled.
 */
public class SubscriptionConfigManager {

    /**
     * The four nested parts of the most recent response. Both manageSubscriptionResponseLogicMine
     * and setupMockedSubscStatus reassign all four on every call, storing whatever the response
     * getters return.
     */
    private SubscriptionDetailsResponse mSubscriptionDetails;
    private SubscriptionFreeTrialResponse mSubscriptionFreeTrialStatus;
    private Boolean mSubscriptionCreditCardStatus;
    private SubscriptionCcbtResponse mSubscriptionCBBTDetails;



    //Date formats
    private final String DATE_FORMAT_DAY_MONTH = "dd MMMM";
    private final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Builds the model in two passes. First, a cascade guarded by isProcessedInTheCaseSwitch
     * chooses exactly one screen title. Second, a sequence of blocks, each keyed on trial, saved
     * card, active flag, error code and status detail, writes titles, button texts and show flags.
     * The blocks ignore the cascade flag, run in source order, and a later match replaces any
     * field an earlier one set. The nested parts, the status detail, the amount and every Boolean
     * flag must be non-null, because each is dereferenced or unboxed without a check.
     */
    public SubscriptionConfig manageSubscriptionResponseLogicMine(SubscriptionStatusResponse subscriptionStatusResponse) {

        // The rest of the method reads these fields rather than the response. The one exception is
        // the saved-card flag, which it fetches from the response again.
        mSubscriptionFreeTrialStatus = subscriptionStatusResponse.getFreeTrialStats();
        mSubscriptionCreditCardStatus = subscriptionStatusResponse.getHasCreditCard();
        mSubscriptionDetails = subscriptionStatusResponse.getSubscriptionDetails();
        mSubscriptionCBBTDetails = subscriptionStatusResponse.getCcbtDetails();

        // resetData runs before any setter, so a field that no matching block sets keeps whatever
        // resetData leaves in it.
        SubscriptionConfig config = new SubscriptionConfig();
        config.resetData();
        // Only the title cascade reads this flag. The blocks from CASE6 onward never check it.
        boolean isProcessedInTheCaseSwitch = false;

        //subscription details
        Boolean active = mSubscriptionDetails.getActive();
        // Compared with 0 in many blocks. Because the Integer is unboxed, a null error code throws
        // NullPointerException at the first comparison that evaluation actually reaches.
        Integer subscriptionError = mSubscriptionDetails.getSubscriptionError();
        // Status detail is matched case-insensitively against fixed words, so "NEVER_SUBSCRIBED"
        // also counts. A null status detail throws NullPointerException here, before any other
        // flag is built.
        Boolean isNeverSubscribed = mSubscriptionDetails.getStatusDetail().equalsIgnoreCase("never_subscribed");
        Boolean isCancelled = mSubscriptionDetails.getStatusDetail().equalsIgnoreCase("cancelled");
        // Used only inside message text and never unboxed. A null count would therefore appear as
        // the text "null" in the titles, not as an exception.
        Integer freeTrialDaysLeft = mSubscriptionFreeTrialStatus.getFreeTrialDaysLeft();
        // Any non-null value, including an empty string, makes the cascade's error branch take the
        // title.
        String errorSubscription = mSubscriptionDetails.getSubscriptionErrorMessage();

        //ccbtdetails
        String cardEnding   = mSubscriptionCBBTDetails.getLastDigits();

        // Derived from the status text, whereas active is a separate Boolean. The two can
        // disagree. Only the no-trial, saved-card, active block requires both to be true.
        Boolean isSubscriptionActive = mSubscriptionDetails.getStatusDetail().equalsIgnoreCase("active");
        // Reads the same getter that filled mSubscriptionCreditCardStatus, so the two hold the
        // same value for this response.
        Boolean isCreditCardSaved = subscriptionStatusResponse.getHasCreditCard();
        // True only for status past_due. The declined-payment block pairs it with an active flag
        // and a non-zero error code.
        Boolean isPaymentDeclined        = mSubscriptionDetails.getStatusDetail().equalsIgnoreCase("past_due");
        Boolean isFreeTrial              = mSubscriptionFreeTrialStatus.getHasTrial();
        Boolean isSubscriptionExpired    = mSubscriptionDetails.getStatusDetail().equalsIgnoreCase("expired");

        //____________others______
        String renewDate = mSubscriptionDetails.getNextBillingDate();
        // Appends ".00" to the amount's text. For example, an amount of 35 becomes "$ 35.00". A
        // null amount throws NullPointerException even when no matching block uses the price.
        String planPrice ="$ " + mSubscriptionDetails.getAmount().toString().concat(".00");

        // Computed only for a non-empty date, so StringUtils.IsBefore never receives null or "".
        // When it stays false, Case8 uses the "starting on" wording instead of "starting today".
        Boolean isRenewDateBefore = false;
        if(renewDate != null && !renewDate.isEmpty())
            isRenewDateBefore = StringUtils.IsBefore(renewDate, "yyyy-MM-dd kk:mm:ss");

        // Both stay empty when the date is null. An empty but non-null date is still passed to the
        // StringUtils helpers, so in that case their result decides the value. Case8 and Case12
        // split on whether renewDateMonth is empty, so only one of them can match for the same
        // other flags.
        String renewDateMonth = "";
        String renewDateShort = "";
        if(renewDate != null) {
            renewDateMonth = StringUtils.getDayOfTheMonth(renewDate);
            renewDateShort = StringUtils.getDayOfTheMonthShort(renewDate);
        }

        // The formatted dates go into the model before any case runs, so they are present
        // whichever block matches later.
        config.setmNextBillingDateMonth(renewDateMonth);
        config.setNextBillingDateMOnthShort(renewDateShort);
        config.getmSubscriptionAmount();


        // SCREEN MODEL BUILDING: ONLY THE FIRST MATCHING CASE SETS THE TITLE

        //CASE0 : no trial, subscription inactive, no subscription error
        if(!isFreeTrial &&
                !active &&
                subscriptionError == 0) {

            // CASE0 and Case1 skip the flag check. They cannot both match, because CASE0 needs
            // active false and Case1 needs active true.
            config.setmSubscriptionScreenTitle("Your Live Chair access has expired.");
            isProcessedInTheCaseSwitch = true;
        }

        //Case1 - Subscription active, never subscribed, with next billing date
        if(active && isNeverSubscribed && renewDate != null) {
            // Reached only with a non-null renewDate, so renewDateMonth holds what
            // StringUtils.getDayOfTheMonth returned. An empty date string also qualifies here.
            config.setmSubscriptionScreenTitle("Your trial will end on " + renewDateMonth);
            isProcessedInTheCaseSwitch = true;

        }

        // Signed up for something, but error during creation
        if(!isProcessedInTheCaseSwitch && errorSubscription != null) {

            // Trace of mockType 5 (trial, inactive, empty message): CASE0 fails on the trial and
            // Case1 fails on the active flag. This branch then sets an empty title, which Case10
            // later replaces.
            config.setmSubscriptionScreenTitle(errorSubscription);
            isProcessedInTheCaseSwitch = true;
        }

        //CASE2 - Subscription active and not cancelled
        if(!isProcessedInTheCaseSwitch && active && !isCancelled) {

            // This branch, and every cascade branch after it, is reached only when the error
            // message is null, because the branch above takes any non-null message. Without a
            // billing date, the title drops the renewal part instead of ending with an empty
            // month.
            if (renewDate != null) {

                config.setmSubscriptionScreenTitle("You already have Live Chair access. Next renewal: " + renewDateMonth);

            } else {

                config.setmSubscriptionScreenTitle("Congratulations, you already have a Live Chair access!");
            }

            isProcessedInTheCaseSwitch = true;
        }

        //CASE3 cancel subscription
        if(!isProcessedInTheCaseSwitch && active && isCancelled) {

            // CASE2 requires !isCancelled and this branch requires isCancelled. An active account
            // that gets past the error branch therefore takes exactly one of the two.
            if (renewDate != null) {

                config.setmSubscriptionScreenTitle("You have canceled your Live Chair access. You can use Live Chair until " + renewDateMonth);

            } else{

                config.setmSubscriptionScreenTitle("You have canceled your Live Chair access.");
            }

            isProcessedInTheCaseSwitch = true;
        }

        //CASE4 free trial with trial days left
        if(!isProcessedInTheCaseSwitch && isFreeTrial) {

            // Example: 30 days left gives "You are using a free trial version of Live Chair. You
            // have 30 days left.". This branch needs a null error message and an account that none
            // of the earlier branches matched.
            config.setmSubscriptionScreenTitle(String.format("You are using a free trial version of Live Chair. You have %d days left.", freeTrialDaysLeft));
            isProcessedInTheCaseSwitch = true;

        }

        //CASE5 unknown : default message
        if(!isProcessedInTheCaseSwitch) {

            // Fallback title. For example, an inactive account with a non-zero error code, no
            // trial and a null message fails every branch above and ends here.
            config.setmSubscriptionScreenTitle("There is a problem with your Live Chair access or trial please make sure your card is active");
        }


        //CASE6
        //Subscription.CB not associated + Subscription null + Free trial expired
        if(!isFreeTrial &&
                !isCreditCardSaved &&
                active &&
                subscriptionError == 0 &&
                isNeverSubscribed &&
                renewDate != null &&
                !renewDate.isEmpty()) {

            // From here on, blocks may overwrite the cascade title and each other. For every
            // field, the last matching block in source order wins. Trace of mockType 1 (no trial,
            // no card, active, never_subscribed, billing date set): Case1 has already set this
            // same title, and this block adds the "Add Payment Card" button and hides the
            // card-ends row.
            config.setmSubscriptionScreenTitle("Your trial will end on " + renewDateMonth);
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(true);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(false);
            config.setmSubscriptionShowLabelCreditCard(false);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");

        }


        //CASE7
        //Subscription.CB assoc + Subscription null + Free trial expired
        if(!isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError == 0 &&
                isNeverSubscribed &&
                renewDate != null &&
                !renewDate.isEmpty()) {
            // Case7 sets no screen title, so the one from Case1 remains. mockType 2 (same as
            // mockType 1 but with a saved card) lands here and shows the subscription button with
            // the card-ends text.
            config.setmSubscriptionButtonTitle("Start Access on " + renewDateShort);
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(true);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");

        }

        //Case8
        //Subscription.CB not assoc + Subscription null + Subscription inactive
        if(!isFreeTrial &&
                !isCreditCardSaved &&
                !active &&
                subscriptionError == 0 &&
                isNeverSubscribed &&
                !renewDateMonth.isEmpty()) {

            // The charge text depends on isRenewDateBefore. When true, it ends "starting today.";
            // otherwise it ends "starting on " plus renewDateMonth. For example, with planPrice "$
            // 35.00" and isRenewDateBefore false, the text reads "Your card will be charged $
            // 35.00 once a month starting on " followed by the formatted day.
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionScreenTitle("Your Live Chair access has expired.");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(true);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(false);
            config.setmSubscriptionShowLabelCreditCard(false);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionAutomaticallyFromCreditCard(true);
            String activityCreditCardTitle;
            if (isRenewDateBefore) {
                activityCreditCardTitle = "Your card will be charged " + planPrice + " once a month starting today.";
            } else {
                activityCreditCardTitle = "Your card will be charged " + planPrice + " once a month starting on " + renewDateMonth;
            }
            config.setmActivityCreditCardTitle(activityCreditCardTitle);
        }

        //Case9
        //Subscription.CB assoc + Subscription null + Subscription inactive
            if(!isFreeTrial &&
            isCreditCardSaved &&
                    !active &&
                    subscriptionError == 0 &&
                    isNeverSubscribed) {

                // Case13 below has the same five conditions, so whenever this block runs, Case13
                // runs next. Case13 changes the credit-card button title to "Add Payment Card" and
                // also sets automatic charging. Every other value it writes equals this block's,
                // so mockTypes 4 and 8 end with Case13's output.
                config.setmSubscriptionButtonCreditCardTitle("Modify Payment Card");
                config.setmSubscriptionButtonTitle("Begin Live Chair Access");
                config.setmSubscriptionScreenTitle("Your Live Chair access has expired.");
                config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
                config.setmSubscriptionShowButtonSubscription(true);
                config.setmSubscriptionShowButtonCreditCard(false);

                config.setmSubscriptionShowLabelCancel(false);
                config.setmSubscriptionScreenShowBack(false);
                config.setmSubscriptionShowScreenCardEndsTitle(true);
                config.setmSubscriptionShowLabelCreditCard(true);
                config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
            }

        //Case10
        //Subscription.CB not assoc + Subscription inactive+ Free trial with days left
        if(isFreeTrial &&
                !isCreditCardSaved &&
                !active &&
                subscriptionError == 0 &&
                isNeverSubscribed) {

            // The trial day count appears in both texts. For example, mockType 5 with 30 days
            // gives "You have 30 days left of free trial access to Live Chair." and a charge line
            // ending "starting in 30 days.".
            config.setmSubscriptionScreenTitle("You have " + freeTrialDaysLeft + " days left of free trial access to Live Chair.");
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionButtonTitle("Live Chair access");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(true);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(false);
            config.setmSubscriptionShowLabelCreditCard(false);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionAutomaticallyFromCreditCard(true);
            config.setmActivityCreditCardTitle("You card will be charged $35 once a month starting in " + freeTrialDaysLeft + " days.");
        }

        //Case11
        //Subscription.CB assoc + Subscription inactive + Free trial with days left
        if(isFreeTrial &&
                isCreditCardSaved &&
                !active &&
                subscriptionError == 0 &&
                isNeverSubscribed) {

            // Requires the active flag to be false. A trial with a saved card and an active flag
            // goes to the trial blocks at the end instead. mockType 6 lands here.
            config.setmSubscriptionScreenTitle("You have " + freeTrialDaysLeft + " days left of free trial access to Live Chair.");
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionButtonTitle("Begin Live Chair Access");
            config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(true);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }


        //Case12
        //Subscription.CB not assoc + Subscription inactive + Free trial with no days left + No next billing date
        if(!isFreeTrial &&
                !isCreditCardSaved &&
                !active &&
                subscriptionError == 0 &&
                isNeverSubscribed &&
                renewDateMonth.isEmpty()) {

            // This is the complement of Case8 on renewDateMonth. With no formatted billing date,
            // the charge text always says "starting today", whatever isRenewDateBefore holds.
            config.setmSubscriptionScreenTitle("Your Live Chair access has expired.");
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionButtonTitle("Begin Live Chair Access");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(true);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(false);
            config.setmSubscriptionShowLabelCreditCard(false);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
            String activityCreditCardTitle = "Your card will be charged " + planPrice + " once a month starting today.";
            config.setmSubscriptionAutomaticallyFromCreditCard(true);
            config.setmActivityCreditCardTitle(activityCreditCardTitle);
        }

        //Case13
        //Subscription.CB assoc + Subscription null + Subscription inactive
        if(!isFreeTrial &&
                isCreditCardSaved &&
                !active &&
                subscriptionError == 0 &&
                isNeverSubscribed) {

            // Trace of mockType 8 (no trial, saved card, inactive, billing date set): CASE0, Case9
            // and this block all match. The title stays "Your Live Chair access has expired."
            // throughout, and this block's button and automatic-charge settings are final.
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionButtonTitle("Begin Live Chair Access");
            config.setmSubscriptionScreenTitle("Your Live Chair access has expired.");
            config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(true);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionAutomaticallyFromCreditCard(true);
        }


        //Subscription.CB assoc + Subscription active + Subscription no error
        if(!isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError == 0 &&
                isSubscriptionActive) {

            // Needs both the active flag and status detail "active". For mockType 9, the cascade
            // title is empty because the empty mock message is non-null, and this block replaces
            // it. The renewal text is appended even when renewDateMonth is empty.
            config.setmSubscriptionScreenTitle("You have Live Chair access. Next renewal: " + renewDateMonth);
            config.setmSubscriptionScreenCardEndsTitle("Card on file, ending with .." + cardEnding);
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionButtonTitle("Begin Live Chair Access");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(true);
            config.setmSubscriptionScreenShowBack(true);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCancelTitle("Cancel Live Chair Access \uD83D\uDE1E");
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");

        }

        //Subscription.CB assoc + Subscription past due + Subscription error
        if(!isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError != 0 &&
                isPaymentDeclined) {

            // Needs active with a non-zero error code and past_due. mockType 10 lands here. An
            // inactive account with an error falls to the next block instead, whatever its status.
            config.setmSubscriptionScreenTitle("Your payment method has declined, please update your card details");
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(true);
            config.setmSubscriptionScreenShowBack(true);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCancelTitle("Cancel Live Chair Access \uD83D\uDE1E");
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }

        //get free trial : has trial = false from free trial
        //Subscription.CB assoc + Subscription inactive + Subscription error
        if(!isFreeTrial &&
                isCreditCardSaved &&
                !active &&
                subscriptionError != 0) {

            // Ignores status detail and requires only an inactive flag plus a non-zero error code.
            // mockTypes 11 (expired) and 13 (cancelled) therefore produce identical screens here.
            config.setmSubscriptionScreenTitle("Your payment method has declined, please update your card details");
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(true);
            config.setmSubscriptionScreenShowBack(true);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCancelTitle("Cancel Live Chair Access \uD83D\uDE1E");
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }

        //get free trial : has trial = false from free trial
        //Subscription.CB assoc + Subscription cancelled
        if(!isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError != 0 &&
                isCancelled) {

            // Unlike CASE3 in the cascade, this block requires a non-zero error code. mockType 12
            // reaches it. Its title is a fixed sentence that does not use renewDateMonth.
            config.setmSubscriptionScreenTitle("You have canceled you Live Chair access. You can use Live Chair until October, 13, 2019.");
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(true);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCreditCard(false);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }

        //get free trial : has trial = false from free trial
        //Subscription.CB assoc + Subscription inactive + Subscription cancelled
        if(!isFreeTrial &&
                isCreditCardSaved &&
                !active &&
                subscriptionError == 0 &&
                isCancelled) {

            // Needs error code 0, status cancelled and an inactive flag. None of the mockTypes
            // produce this combination.
            config.setmSubscriptionScreenTitle("Your Live Chair access has expired.");
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionScreenCardEndsTitle("Charge card on file, ending with .." + cardEnding);
            config.setmSubscriptionButtonTitle("Begin Live Chair Access");
            config.setmSubscriptionShowButtonSubscription(true);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(true);
            config.setmSubscriptionScreenShowBack(true);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }

        //get free trial : has trial = true from free trial
        //Subscription.CB assoc + Subscription active
        if(isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError == 0 &&
                active) {

            // Does not look at status detail, so it runs for any trial account with a saved card
            // and an active flag, including mockType 14 (active) and 22 (cancelled). Example: with
            // planPrice "$ 35.00", the title ends "charged $ 35.00 once a month starting on " plus
            // renewDateMonth.
            config.setmSubscriptionScreenTitle("You have Live Chair access. Your card will be charged " + planPrice + " once a month starting on " + renewDateMonth);
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionScreenCardEndsTitle("Card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(true);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCancelTitle("Cancel Live Chair Access \uD83D\uDE1E");
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }


        //get free trial : has trial = true from free trial
        //Subscription.CB assoc + Subscription active + Subscription cancelled
        if(isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError == 0 &&
                isCancelled) {

            // The next block has identical conditions. Of this block's settings, only the
            // card-ends text and the cancel label title survive, because the next block does not
            // set them. Both equal the values the previous block already set.
            config.setmSubscriptionScreenTitle("You have Live Chair access. Your card will be charged " + planPrice + " once a month starting on " + renewDateMonth);
            config.setmSubscriptionButtonCreditCardTitle("Add Payment Card");
            config.setmSubscriptionScreenCardEndsTitle("Card on file, ending with .." + cardEnding);
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(true);
            config.setmSubscriptionScreenShowBack(false);
            config.setmSubscriptionShowScreenCardEndsTitle(true);
            config.setmSubscriptionShowLabelCancelTitle("Cancel Live Chair Access \uD83D\uDE1E");
            config.setmSubscriptionShowLabelCreditCard(true);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }

        //get free trial : has trial = true from free trial
        //Subscription.CB assoc + Subscription active + Subscription cancelled
        if(isFreeTrial &&
                isCreditCardSaved &&
                active &&
                subscriptionError == 0 &&
                isCancelled) {

            // For mockType 22 this is the third consecutive match, so its title, back button and
            // hidden card-ends and cancel rows are final. The card-ends text and cancel label
            // title from the earlier blocks remain in the model even though their rows are hidden.
            config.setmSubscriptionScreenTitle("You have canceled you Live Chair access. You can use Live Chair until October, 13, 2019.");
            config.setmSubscriptionButtonCreditCardTitle("Modify Credit Card");
            config.setmSubscriptionShowButtonSubscription(false);
            config.setmSubscriptionShowButtonCreditCard(false);

            config.setmSubscriptionShowLabelCancel(false);
            config.setmSubscriptionScreenShowBack(true);
            config.setmSubscriptionShowScreenCardEndsTitle(false);
            config.setmSubscriptionShowLabelCreditCard(false);
            config.setmSubscriptionLabelCreditCardTitle("Modify Credit Card");
        }


        // The model holds the cascade title unless a later block replaced it, plus whatever the
        // matching blocks set field by field.
        return config;
    }


    /*
    Overwrites the response with a mocked combination of trial, credit card and subscription state
    selected by mockType (1-14 or 22). Returns null for any other mockType.
    */
    public SubscriptionStatusResponse setupMockedSubscStatusCases(SubscriptionStatusResponse subscriptionStatusResponse, Integer mockType) {



        // Every branch below assigns all nine values before delegating, so these initial nulls
        // never reach setupMockedSubscStatus.
        Boolean     mockHasTrial        = null;
        Boolean     mockHasCreditCard   = null;
        Boolean     mockSubActive       = null;
        Integer     mockSubError        = null;
        String      mockSubStatusDetail = null;
        String      mockSubNextBillingDate = null;
        Integer     mockSubFreeTrialDaysLeft   = null;
        String      mocksubErrorMessage = null;
        String      ccBTDetailsLastDigits = null;

        // Stays null unless a branch matches. This is how an unknown mockType comes back as null.
        SubscriptionStatusResponse subscriptionStatusResponseNew = null;

        // This comparison has no null check, so a null mockType throws NullPointerException here
        // when the Integer is unboxed. The later checks never run.
        if(mockType == 1) {
            mockHasTrial = false;
            mockHasCreditCard = false;
            mockSubActive = true;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "";
            // Active, never_subscribed, with a billing date and no card: in the builder this leads
            // to Case1 and then CASE6.
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        // At most one branch runs, because each compares mockType with a different constant. Every
        // branch passes the same incoming response to setupMockedSubscStatus.
        if(mockType != null && mockType == 2) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = true;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            // A non-empty last-digits value goes with hasCreditCard true. The builder appends it
            // to the card-ends text in Case7.
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        if(mockType != null && mockType == 3) {
            mockHasTrial = false;
            mockHasCreditCard = false;
            mockSubActive = false;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            // With an empty billing date, the builder skips isRenewDateBefore but still formats
            // the empty string. It then picks Case8 or Case12 depending on whether renewDateMonth
            // came back empty.
            mockSubNextBillingDate = "";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        if(mockType != null && mockType == 4) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = false;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        if(mockType != null && mockType == 5) {
            mockHasTrial = true;
            mockHasCreditCard = false;
            mockSubActive = false;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "";
            // hasTrial true with 30 days left and no card. The builder turns this into Case10's
            // title and charge text.
            mockSubFreeTrialDaysLeft = 30;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        if(mockType != null && mockType == 6) {
            mockHasTrial = true;
            mockHasCreditCard = true;
            mockSubActive = false;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "";
            mockSubFreeTrialDaysLeft = 30;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            // Same trial values as mockType 5 but with a saved card, which moves the builder from
            // Case10 to Case11.
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        if(mockType != null && mockType == 7) {
            mockHasTrial = false;
            mockHasCreditCard = false;
            mockSubActive = false;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "";
            // mockType 7 assigns exactly the same values as mockType 3, so both produce the same
            // screen model.
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }


        if(mockType != null && mockType == 8) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = false;
            mockSubError = 0;
            mockSubStatusDetail = "never_subscribed";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            // An inactive account with a card and a billing date. In the builder, CASE0, Case9 and
            // Case13 all match.
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        //Subscription active = true; subscription error = 0; status detail active
        if(mockType != null && mockType == 9) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = true;
            mockSubError = 0;
            mockSubStatusDetail = "active";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        //Subscription active = true; subscription error = 1; status detail past_due means payment declined
        if(mockType != null && mockType == 10) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = true;
            // A non-zero error code with status past_due steers the builder to the
            // declined-payment block, because the active flag is also true.
            mockSubError = 1;
            mockSubStatusDetail = "past_due";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        //Subscription active = false; subscription error = 1; status detail expired
        if(mockType != null && mockType == 11) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = false;
            mockSubError = 1;
            // Expired with an error and an inactive flag. The builder ignores the status text for
            // this combination and uses the inactive-with-error block.
            mockSubStatusDetail = "expired";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        //Subscription active = true; subscription error = 1; status detail cancelled
        if(mockType != null && mockType == 12) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = true;
            mockSubError = 1;
            // Active and cancelled with a non-zero error code. In the builder, only the cancelled
            // block that requires an error code matches among the later blocks.
            mockSubStatusDetail = "cancelled";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        //Subscription active = false; subscription error = 1; status detail cancelled
        if(mockType != null && mockType == 13) {
            mockHasTrial = false;
            mockHasCreditCard = true;
            mockSubActive = false;
            mockSubError = 1;
            // Differs from mockType 11 only in status detail. The builder's inactive-with-error
            // block ignores status detail, so the output is identical.
            mockSubStatusDetail = "cancelled";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }


        //has trial; subscription active; status detail active
        if(mockType != null && mockType == 14) {
            mockHasTrial = true;
            mockHasCreditCard = true;
            mockSubActive = true;
            mockSubError = 0;
            mockSubStatusDetail = "active";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            // Zero days left while hasTrial stays true. The builder tests hasTrial, not the count,
            // so the trial blocks still apply.
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        //has trial; subscription active; status detail cancelled
        if(mockType != null && mockType == 22) {
            mockHasTrial = true;
            mockHasCreditCard = true;
            mockSubActive = true;
            mockSubError = 0;
            // Three consecutive trial blocks in the builder match this state, and the last of them
            // decides most fields.
            mockSubStatusDetail = "cancelled";
            mockSubNextBillingDate = "2019-10-01 21:38:53";
            mockSubFreeTrialDaysLeft = 0;
            mocksubErrorMessage = "";
            ccBTDetailsLastDigits = "..11";
            subscriptionStatusResponseNew = setupMockedSubscStatus(subscriptionStatusResponse, mockHasTrial, mockHasCreditCard, mockSubActive, mockSubError, mockSubStatusDetail, mockSubNextBillingDate, mockSubFreeTrialDaysLeft, mocksubErrorMessage, ccBTDetailsLastDigits);
        }

        // Either the same response object that was passed in, now modified, or null.
        return subscriptionStatusResponseNew;
    }

    /**
     * First stores the response's nested parts in the four fields, then writes the mock values
     * through the response's getters and setters. The amount is not touched, so the builder's
     * planPrice still reflects the incoming data. The free trial stats, subscription details and
     * card details must be non-null, because each is dereferenced.
     */
    private SubscriptionStatusResponse setupMockedSubscStatus(SubscriptionStatusResponse subscriptionStatusResponse, Boolean mockHasTrial, Boolean mockHasCreditCard, Boolean mockSubActive, Integer mockSubError, String mockSubStatusDetail, String mockSubNextBillingDate, Integer mockSubFreeTrialDaysLeft, String mocksubErrorMessage, String ccBTDetailsLastDigits) {
        mSubscriptionFreeTrialStatus = subscriptionStatusResponse.getFreeTrialStats();
        mSubscriptionCreditCardStatus = subscriptionStatusResponse.getHasCreditCard();
        mSubscriptionDetails = subscriptionStatusResponse.getSubscriptionDetails();
        mSubscriptionCBBTDetails = subscriptionStatusResponse.getCcbtDetails();

        // The builder reads the saved-card flag straight from the response, so this setter affects
        // both isCreditCardSaved and the value captured into mSubscriptionCreditCardStatus on the
        // next build.
        subscriptionStatusResponse.getFreeTrialStats().setHasTrial(mockHasTrial);
        subscriptionStatusResponse.setHasCreditCard(mockHasCreditCard);

        subscriptionStatusResponse.getSubscriptionDetails().setActive(mockSubActive);
        subscriptionStatusResponse.getSubscriptionDetails().setSubscriptionError(mockSubError);
        subscriptionStatusResponse.getSubscriptionDetails().setStatusDetail(mockSubStatusDetail);
        // An empty string here is non-null. The builder then skips isRenewDateBefore but still
        // formats the date.
        subscriptionStatusResponse.getSubscriptionDetails().setNextBillingDate(mockSubNextBillingDate);

        subscriptionStatusResponse.getFreeTrialStats().setFreeTrialDaysLeft(mockSubFreeTrialDaysLeft);
        // The mocks always pass an empty string, which is non-null. The builder's cascade
        // therefore takes its error-message branch unless CASE0 or Case1 matched first.
        subscriptionStatusResponse.getSubscriptionDetails().setSubscriptionErrorMessage(mocksubErrorMessage);

        // Stored as given. The builder prefixes ".." to whatever value is here.
        subscriptionStatusResponse.getCcbtDetails().setLastDigits(ccBTDetailsLastDigits);


        return subscriptionStatusResponse;
    }
}
