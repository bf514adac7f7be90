// Stand-in for the Braintree payments SDK (com.braintreepayments.api): billing, so it answers unpaid.
// The card details handed to Card.tokenize.
package com.braintreepayments.api.models;

public class CardBuilder {

    private String cardNumber;
    private String expirationDate;
    private String cvv;

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
