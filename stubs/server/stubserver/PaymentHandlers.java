/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Payments and the subscription: the Braintree client token, the saved card, the payout
 * bank account (typed in, or from a Plaid link), skipping payment setup, and the subscription state.
 * With a card and bank details on file (or after a skip) the account's registration step becomes 6.
 *
 * Tables: bt_tokens (client_token + user_id, one per getBTToken call), cards (models.CcbtDetails keys
 * + user_id, one per user), bank_details (models.BankAccountDetails keys + merchant_id + source
 * "manual"/"plaid"), plaid_tokens (public_token, routing_number, bank_account_number, [dba]: what the
 * Plaid exchange would return; a test inserts one per linked account, each is used once),
 * subscriptions (user_id, status "active"/"cancelled", amount, first_billing_date, access_until).
 *
 * Subscription state comes only from that data: the free trial runs Store.freeTrialDays() days from
 * the account's created_at; a subscription needs a saved card and renews monthly from its first
 * billing date (the trial's end when subscribed during the trial); a cancelled one keeps access
 * until the billing date that was next when it was cancelled.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.AppointmentHandlers.hasText;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.Router.ApiError;

final class PaymentHandlers {

    /** The monthly subscription price in whole dollars (SubscriptionDetailsResponse.amount). */
    private static final int SUBSCRIPTION_AMOUNT = 35;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PaymentHandlers() {
    }

    static void register(Router router, Store store) {

        // getBTToken: a fresh client token for the card form, remembered for the card it authorises.
        router.add("GET", "payments/braintree/client-token", req -> {
            byte[] bytes = new byte[32];
            RANDOM.nextBytes(bytes);
            JsonObject token = new JsonObject();
            token.addProperty("user_id", req.userId());
            token.addProperty("client_token", Base64.getEncoder().encodeToString(bytes));
            store.insert("bt_tokens", token);
            JsonObject out = new JsonObject();
            out.addProperty("bt_token", token.get("client_token").getAsString());
            return out;
        });

        // saveCreditCard(nonce, last_two_card_dig, card_type): the user's card, replacing any earlier one.
        router.add("POST", "payments/cards", req -> {
            req.require("nonce", "last_two_card_dig", "card_type");
            if (store.where("bt_tokens", "user_id", req.userId()).isEmpty()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Your payment session has expired, please try again.");
            }
            String lastTwo = req.str("last_two_card_dig").trim();
            if (!lastTwo.matches("\\d{2}")) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "The card could not be read, please try again.");
            }
            JsonObject card = store.cardOfUser(req.userId());
            if (card == null) {
                card = store.get("cards", store.addCard(req.userId(), new JsonObject()));
            }
            card.addProperty("last_two_digits", lastTwo);
            card.addProperty("card_type", req.str("card_type").trim());
            Store.touch(card);
            completePaymentStep(store, req.user);
            return payload("ccbt_details", card.deepCopy());
        });

        // addBankDetails(dba, tos_accepted, dob, routing_number, bank_account_number, ssn)
        router.add("POST", "payments/bank-account", req -> {
            req.require("dob", "ssn", "bank_account_number", "routing_number");
            JsonObject profile = profile(store, req);
            List<String> invalid = new ArrayList<>();
            if (!"1".equals(req.str("tos_accepted"))) {
                invalid.add("Please accept the terms of service.");
            }
            checkDob(req.str("dob"), invalid);
            if (!req.str("ssn").trim().matches("\\d{4}")) {
                invalid.add("Please enter the last 4 digits of your SSN.");
            }
            if (!req.str("routing_number").trim().matches("\\d{9}")) {
                invalid.add("The routing number must be 9 digits.");
            }
            if (!req.str("bank_account_number").trim().matches("\\d{4,17}")) {
                invalid.add("The bank account number must be 4 to 17 digits.");
            }
            if (!invalid.isEmpty()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid bank details", invalid);
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("dba", hasText(req.str("dba")) ? req.str("dba").trim() : null);
            fields.addProperty("ssn", req.str("ssn").trim());
            fields.addProperty("routing_number", req.str("routing_number").trim());
            fields.addProperty("bank_account_number", req.str("bank_account_number").trim());
            fields.addProperty("source", "manual");
            return bankAnswer(store, req, profile, fields);
        });

        // addPlaidPublicToken(public_token, dob): the account the Plaid link stands for.
        router.add("POST", "payments/bank-account/plaid", req -> {
            req.require("public_token", "dob");
            JsonObject profile = profile(store, req);
            List<String> invalid = new ArrayList<>();
            checkDob(req.str("dob"), invalid);
            if (!invalid.isEmpty()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid bank details", invalid);
            }
            JsonObject item = null;
            for (JsonObject token : store.table("plaid_tokens").values()) {
                if (token.get("public_token").getAsString().equals(req.str("public_token").trim())) {
                    item = token;
                }
            }
            if (item == null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "The bank link has expired, please link your account again.");
            }
            store.table("plaid_tokens").remove(item.get("id").getAsInt());
            JsonObject fields = new JsonObject();
            fields.add("routing_number", item.get("routing_number"));
            fields.add("bank_account_number", item.get("bank_account_number"));
            if (item.has("dba")) {
                fields.add("dba", item.get("dba"));
            }
            fields.addProperty("source", "plaid");
            return bankAnswer(store, req, profile, fields);
        });

        // skipPaymentSetup: the wizard ends without bank or card details.
        router.add("POST", "payments/skip", req -> {
            profile(store, req);
            if (req.user.get("registration_step").getAsInt() < 4) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Please finish setting up your services and stylists first.");
            }
            Store.raiseStep(req.user, 6);
            return new JsonObject();
        });

        // getSubscriptionData: models.SubscriptionStatusResponse computed from the stored data.
        router.add("GET", "subscriptions/status", req -> {
            return payload("response_data", status(store, req.user));
        });

        // getSubscribed: starts the monthly subscription on the saved card.
        router.add("POST", "subscriptions", req -> {
            if (store.cardOfUser(req.userId()) == null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Please add a payment card to start your subscription.");
            }
            LocalDateTime now = LocalDateTime.now();
            JsonObject subscription = subscriptionOf(store, req.userId());
            if (subscription != null && "active".equals(subscription.get("status").getAsString())) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "You already have an active subscription.");
            }
            // Billing starts now, or when the trial or the access already paid for ends.
            LocalDateTime firstBilling = now;
            LocalDateTime trialEnd = trialEnd(store, req.user);
            if (trialEnd.isAfter(firstBilling)) {
                firstBilling = trialEnd;
            }
            if (subscription != null && parse(subscription.get("access_until").getAsString()).isAfter(firstBilling)) {
                firstBilling = parse(subscription.get("access_until").getAsString());
            }
            if (subscription == null) {
                subscription = new JsonObject();
                subscription.addProperty("user_id", req.userId());
                store.insert("subscriptions", subscription);
            }
            subscription.addProperty("status", "active");
            subscription.addProperty("amount", SUBSCRIPTION_AMOUNT);
            subscription.addProperty("first_billing_date", firstBilling.format(Store.TIMESTAMP));
            subscription.remove("access_until");
            Store.touch(subscription);
            return payload("response_data", status(store, req.user));
        });

        // getUnsubscribed: no more renewals; access lasts until the next billing date.
        router.add("POST", "subscriptions/cancel", req -> {
            JsonObject subscription = subscriptionOf(store, req.userId());
            if (subscription == null || !"active".equals(subscription.get("status").getAsString())) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "You have no active subscription to cancel.");
            }
            subscription.addProperty("status", "cancelled");
            subscription.addProperty("access_until", nextBilling(subscription, LocalDateTime.now()).format(Store.TIMESTAMP));
            Store.touch(subscription);
            return payload("response_data", status(store, req.user));
        });
    }

    /** models.SubscriptionStatusResponse: free_trial_stats, subscription_details, has_credit_card, ccbt_details. */
    private static JsonObject status(Store store, JsonObject user) {
        LocalDateTime now = LocalDateTime.now();
        long daysFromCreation = ChronoUnit.DAYS.between(parse(user.get("created_at").getAsString()).toLocalDate(),
                now.toLocalDate());
        long daysLeft = Math.max(0, store.freeTrialDays() - daysFromCreation);
        JsonObject trial = new JsonObject();
        trial.addProperty("free_trial_days_left", daysLeft);
        trial.addProperty("days_from_creation", daysFromCreation);
        trial.addProperty("has_trial", daysLeft > 0);

        JsonObject subscription = subscriptionOf(store, user.get("id").getAsInt());
        JsonObject details = new JsonObject();
        details.addProperty("amount", SUBSCRIPTION_AMOUNT);
        details.addProperty("subscription_error", 0);
        if (subscription == null) {
            details.addProperty("is_active", false);
            details.addProperty("status_detail", "never_subscribed");
        } else if ("active".equals(subscription.get("status").getAsString())) {
            details.addProperty("amount", subscription.get("amount").getAsInt());
            details.addProperty("is_active", true);
            details.addProperty("status_detail", "active");
            details.addProperty("next_billing_date", nextBilling(subscription, now).format(Store.TIMESTAMP));
        } else {
            String accessUntil = subscription.get("access_until").getAsString();
            details.addProperty("amount", subscription.get("amount").getAsInt());
            details.addProperty("is_active", parse(accessUntil).isAfter(now));
            details.addProperty("status_detail", "cancelled");
            details.addProperty("next_billing_date", accessUntil);
        }

        JsonObject card = store.cardOfUser(user.get("id").getAsInt());
        JsonObject ccbt = new JsonObject();
        if (card != null) {
            ccbt.add("last_two_digits", card.get("last_two_digits"));
            ccbt.add("card_type", card.get("card_type"));
        }
        JsonObject out = new JsonObject();
        out.add("free_trial_stats", trial);
        out.add("subscription_details", details);
        out.addProperty("has_credit_card", card != null);
        out.add("ccbt_details", ccbt);
        return out;
    }

    /** Stores the merchant's bank details (one record, updated in place) and answers them with the wallet. */
    private static JsonObject bankAnswer(Store store, Router.Request req, JsonObject profile, JsonObject fields) {
        int merchantId = profile.get("id").getAsInt();
        JsonObject bank = store.bankDetailsOfMerchant(merchantId);
        if (bank == null) {
            bank = store.get("bank_details", store.addBankDetails(merchantId, new JsonObject()));
        }
        fields.addProperty("dob", LocalDate.parse(req.str("dob").trim()).toString());
        fields.addProperty("is_bank_account_valid", 1);
        for (String key : fields.keySet()) {
            bank.add(key, fields.get(key));
        }
        Store.touch(bank);
        completePaymentStep(store, req.user);
        JsonObject out = new JsonObject();
        out.add("bank_details", bank.deepCopy());
        out.addProperty("wallet_balance", profile.has("current_balance")
                ? profile.get("current_balance").getAsString() : "0.00");
        return out;
    }

    /** Step 6 once both a card and bank details are on file (from the payment step, 4, on). */
    private static void completePaymentStep(Store store, JsonObject user) {
        int userId = user.get("id").getAsInt();
        JsonObject profile = store.merchantProfileOfUser(userId);
        if (user.get("registration_step").getAsInt() >= 4 && profile != null && store.cardOfUser(userId) != null
                && store.bankDetailsOfMerchant(profile.get("id").getAsInt()) != null) {
            Store.raiseStep(user, 6);
        }
    }

    /** The session user's business profile: bank details and payment setup belong to it. */
    private static JsonObject profile(Store store, Router.Request req) throws ApiError {
        JsonObject profile = store.merchantProfileOfUser(req.userId());
        if (profile == null) {
            throw new ApiError(Router.CODE_NOT_FOUND, "Please set up your business profile first.");
        }
        return profile;
    }

    private static void checkDob(String dob, List<String> invalid) {
        try {
            if (LocalDate.parse(dob.trim()).isAfter(LocalDate.now().minusYears(18))) {
                invalid.add("You must be at least 18 years old.");
            }
        } catch (DateTimeParseException e) {
            invalid.add("Please enter a valid Birth date");
        }
    }

    private static JsonObject subscriptionOf(Store store, int userId) {
        List<JsonObject> found = store.where("subscriptions", "user_id", userId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The trial ends at the start of the day freeTrialDays after the account's creation day. */
    private static LocalDateTime trialEnd(Store store, JsonObject user) {
        return parse(user.get("created_at").getAsString()).toLocalDate().plusDays(store.freeTrialDays()).atStartOfDay();
    }

    /** The first monthly billing date (from first_billing_date) after the given time. */
    private static LocalDateTime nextBilling(JsonObject subscription, LocalDateTime after) {
        LocalDateTime first = parse(subscription.get("first_billing_date").getAsString());
        LocalDateTime next = first;
        for (int months = 1; !next.isAfter(after); months++) {
            next = first.plusMonths(months);
        }
        return next;
    }

    private static LocalDateTime parse(String timestamp) {
        return LocalDateTime.parse(timestamp, Store.TIMESTAMP);
    }
}
