// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// Thrown by BraintreeFragment.newInstance for a missing activity or an empty authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
