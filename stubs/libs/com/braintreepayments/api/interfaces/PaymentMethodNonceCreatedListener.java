// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// Implemented by the host activity; BraintreeFragment.newInstance registers it.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
