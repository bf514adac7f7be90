// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// One field's error inside an ErrorWithResponse.
package com.braintreepayments.api.exceptions;

public class BraintreeError {

    private final String field;
    private final String message;

    public BraintreeError(String field, String message) {
        this.field = field;
        this.message = message;
    }

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
