/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Auth and account endpoints: login, register, forgot password, change password, sign out and the
 * registration step.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Set;

import static stubserver.AppointmentHandlers.message;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.Router.ApiError;

final class AuthHandlers {

    private static final Set<String> ROLES = Set.of(Store.ROLE_MERCHANT, Store.ROLE_INDIVIDUAL, Store.ROLE_STYLIST);

    private AuthHandlers() {
    }

    static void register(Router router, Store store) {

        // login(email, password, device_token, role): the account's own role decides what comes back.
        router.open("POST", "auth/login", req -> {
            req.require("email", "password");
            JsonObject user = store.userByEmail(req.str("email"));
            if (user == null || !store.passwordMatches(user.get("id").getAsInt(), req.str("password"))) {
                throw new ApiError(Router.CODE_BAD_CREDENTIALS, "Invalid email or password");
            }
            if (user.get("is_active").getAsInt() != 1) {
                throw new ApiError(Router.CODE_ACCOUNT_INACTIVE,
                        "Your account is inactive. Please contact support to activate it.");
            }
            store.issueToken(user.get("id").getAsInt());
            rememberDevice(req, user);
            return payload("response_data", accountData(store, user));
        });

        // createAccount(role, fname, lname, email, password, device_token): a new account at step 0.
        router.open("POST", "auth/register", req -> {
            req.require("role", "fname", "lname", "email", "password");
            String role = req.str("role");
            if (!ROLES.contains(role)) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Unknown role: " + role);
            }
            String email = req.str("email").trim();
            if (store.userByEmail(email) != null) {
                throw new ApiError(Router.CODE_EMAIL_TAKEN, "The email " + email + " has already been taken.");
            }
            int id = store.addUser(req.str("fname"), req.str("lname"), email, req.str("password"), role, 0, true);
            store.issueToken(id);
            JsonObject user = store.userRecord(id);
            rememberDevice(req, user);
            JsonObject data = new JsonObject();
            data.add("user", user.deepCopy());
            return payload("response", data);
        });

        // forgotPassword(email, role)
        router.open("POST", "auth/password/forgot", req -> {
            req.require("email");
            JsonObject user = store.userByEmail(req.str("email"));
            if (user == null) {
                throw new ApiError(Router.CODE_NOT_FOUND, "No account found with this email");
            }
            return message("A link to reset your password has been sent to " + user.get("email").getAsString());
        });

        // changePassword(old_password, new_password)
        router.add("PUT", "users/{user_id}/password", req -> {
            req.require("old_password", "new_password");
            if (!store.passwordMatches(req.userId(), req.str("old_password"))) {
                throw new ApiError(Router.CODE_WRONG_PASSWORD, "The old password is incorrect.");
            }
            store.setPassword(req.userId(), req.str("new_password"));
            return message("Password changed successfully");
        });

        // signOut: the token stops working.
        router.add("POST", "auth/logout", req -> {
            store.endSession(req.userId());
            return new JsonObject();
        });

        // getRegistrationStep: the same response_data as login, from what is stored now.
        router.add("GET", "users/{user_id}/registration-step", req -> {
            return payload("response_data", accountData(store, req.user));
        });
    }

    /**
     * The account as models.ResponseData: the user, and whatever of its profile, weekly hours, bank
     * details and card the store holds (these exist from registration steps 1, 2 and 6 on).
     */
    static JsonObject accountData(Store store, JsonObject user) {
        int userId = user.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.add("user", user.deepCopy());
        if (Store.ROLE_STYLIST.equals(user.get("role").getAsString())) {
            JsonObject stylist = store.stylistOfUser(userId);
            addCopy(data, "stylist_profile", stylist);
            // The business the stylist works for: its booking settings (no-show and late-cancel fees).
            if (stylist != null && stylist.has("merchant_id")) {
                addCopy(data, "merchant_profile", store.merchantProfile(stylist.get("merchant_id").getAsInt()));
            }
            return data;
        }
        JsonObject profile = store.merchantProfileOfUser(userId);
        addCopy(data, "merchant_profile", profile);
        if (profile != null) {
            int merchantId = profile.get("id").getAsInt();
            addCopy(data, "merchant_calender", store.calendarOfMerchant(merchantId));
            addCopy(data, "bank_details", store.bankDetailsOfMerchant(merchantId));
        }
        addCopy(data, "ccbt_details", store.cardOfUser(userId));
        return data;
    }

    private static void addCopy(JsonObject target, String key, JsonObject record) {
        if (record != null) {
            target.add(key, record.deepCopy());
        }
    }

    private static void rememberDevice(Router.Request req, JsonObject user) {
        if (req.str("device_token") != null) {
            user.addProperty("device_token", req.str("device_token"));
        }
        if (req.str("device_type") != null) {
            user.addProperty("device_type", req.str("device_type"));
        }
    }
}
