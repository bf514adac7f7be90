// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// tokenize never charges or stores a card. A malformed card (number not 12-19 digits, expiration not
// MM/YY or MM/YYYY) gets ErrorWithResponse with errorFor("creditCard"). A well-formed one gets
// ErrorWithResponse (also on "creditCard") saying it could not be verified, unless a test has called
// BraintreeFragment.setTokenizeForTest(true): then the host's PaymentMethodNonceCreatedListener gets a
// PaymentMethodNonce (nonce a random UUID, type from the first digit, description "ending in NN").
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.Collections;
import java.util.UUID;

public class Card {

    private static final String CREDIT_CARD_FIELD = "creditCard";

    private Card() {
    }

    /** Reports to the fragment's listeners; with no fragment (newInstance failed) nobody listens. */
    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        if (fragment == null) {
            return;
        }
        String number = cardBuilder.getCardNumber() == null ? "" : cardBuilder.getCardNumber();
        String expiration = cardBuilder.getExpirationDate() == null ? "" : cardBuilder.getExpirationDate();
        if (!number.matches("\\d{12,19}")) {
            fragment.postError(cardError("Credit card number is invalid"));
        } else if (!expiration.matches("(0[1-9]|1[0-2])/(\\d{2}|\\d{4})")) {
            fragment.postError(cardError("Expiration date is invalid"));
        } else if (!BraintreeFragment.isTokenizeForTest()) {
            fragment.postError(cardError("Your card could not be verified. No payment was taken."));
        } else {
            fragment.postNonce(new PaymentMethodNonce(UUID.randomUUID().toString(), typeLabel(number),
                    "ending in " + number.substring(number.length() - 2)));
        }
    }

    private static ErrorWithResponse cardError(String message) {
        return new ErrorWithResponse(message,
                Collections.singletonList(new BraintreeError(CREDIT_CARD_FIELD, message)));
    }

    private static String typeLabel(String number) {
        switch (number.charAt(0)) {
            case '4':
                return "Visa";
            case '5':
                return "MasterCard";
            case '3':
                return "American Express";
            default:
                return "Card";
        }
    }
}
