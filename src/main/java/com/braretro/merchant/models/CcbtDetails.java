package com.braretro.merchant.models;

import com.braretro.merchant.network.response_models.SubscriptionCcbtResponse;

/**
 * The saved card summary ("ccbt_details"): keys last_two_digits and card_type, as in
 * SubscriptionCcbtResponse.
 */
public class CcbtDetails extends SubscriptionCcbtResponse {

    public String getLastTwoCardDig() {
        return getLastDigits();
    }
}
