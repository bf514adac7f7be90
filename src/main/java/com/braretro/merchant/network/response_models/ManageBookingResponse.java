package com.braretro.merchant.network.response_models;

/**
 * Reply of the booking-policy call: the same status and merchant_profile as SetupAccount.
 */
public class ManageBookingResponse extends SetupAccount {
}
