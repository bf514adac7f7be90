// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// The tokenized card Card.tokenize delivers, only when a test has called
// BraintreeFragment.setTokenizeForTest(true).
package com.braintreepayments.api.models;

public class PaymentMethodNonce {

    private final String nonce;
    private final String typeLabel;
    private final String description;

    public PaymentMethodNonce(String nonce, String typeLabel, String description) {
        this.nonce = nonce;
        this.typeLabel = typeLabel;
        this.description = description;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getDescription() {
        return description;
    }
}
