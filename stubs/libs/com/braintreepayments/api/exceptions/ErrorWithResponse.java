// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// The error Card.tokenize reports through BraintreeErrorListener.onError: a message and the errors
// of the fields concerned (errorFor("creditCard")).
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class ErrorWithResponse extends Exception {

    private final List<BraintreeError> fieldErrors;

    public ErrorWithResponse(String message, List<BraintreeError> fieldErrors) {
        super(message);
        this.fieldErrors = new ArrayList<>(fieldErrors);
    }

    /** The error of the given field, or null when that field has none. */
    public BraintreeError errorFor(String field) {
        for (BraintreeError error : fieldErrors) {
            if (error.getField().equals(field)) {
                return error;
            }
        }
        return null;
    }
}
