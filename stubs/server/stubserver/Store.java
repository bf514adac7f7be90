/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Store: the server's data, in memory. Records are Gson JsonObjects keyed exactly as the app's
 * models read them (models.User, models.MerchantProfile, models.MerchantCalender,
 * models.BankAccountDetails, models.CcbtDetails, models.StylistProfile); ids come from one counter
 * per table. Passwords are kept apart from the user records, so a user record can be sent as is.
 * Every method locks the store; the router holds the same lock while a handler runs.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Store {

    static final String ROLE_MERCHANT = "merchant";
    static final String ROLE_INDIVIDUAL = "individual";
    static final String ROLE_STYLIST = "stylist";

    static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Every table by name: records keyed as the app's models read them, by id. */
    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();

    /** models.User records by id; "api_token" is the live session token, absent when signed out. */
    private final Map<Integer, JsonObject> users = table("users");
    private final Map<Integer, String> passwords = new HashMap<>();
    /** models.MerchantProfile records by id; "user_id" is the owner. */
    private final Map<Integer, JsonObject> merchantProfiles = table("merchant_profiles");
    /** models.MerchantCalender records (weekly hours) by id; "merchant_id" is the profile. */
    private final Map<Integer, JsonObject> merchantCalendars = table("merchant_calendars");
    /** models.BankAccountDetails records by id; "merchant_id" is the profile. */
    private final Map<Integer, JsonObject> bankDetails = table("bank_details");
    /** models.CcbtDetails records (saved cards) by id; "user_id" is the owner. */
    private final Map<Integer, JsonObject> cards = table("cards");
    /** models.StylistProfile records by id; "user_id" is the stylist's own account, if any. */
    private final Map<Integer, JsonObject> stylists = table("stylists");
    /** Uploaded images (the Base64 JPEG text) by "folder/file name". */
    private final Map<String, String> images = new HashMap<>();
    /** Length of every account's free trial, in days from the account's created_at: none unless a test sets it. */
    private int freeTrialDays = 0;

    // ---- seeding and inspection (tests call these; the handlers use them too) ----

    /**
     * Adds an account and returns its id. Role is "merchant", "individual" or "stylist"; a stylist
     * account also gets its stylist profile. The account has no session until it logs in (or a
     * test calls issueToken).
     */
    public synchronized int addUser(String fname, String lname, String email, String password, String role,
                                    int registrationStep, boolean active) {
        int id = nextId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("fname", fname);
        user.addProperty("lname", lname);
        user.addProperty("email", email);
        user.addProperty("role", role);
        user.addProperty("registration_step", registrationStep);
        user.addProperty("is_active", active ? 1 : 0);
        user.addProperty("created_at", now());
        user.addProperty("updated_at", now());
        users.put(id, user);
        passwords.put(id, password);
        if (ROLE_STYLIST.equals(role)) {
            JsonObject stylist = new JsonObject();
            stylist.addProperty("user_id", id);
            stylist.addProperty("fname", fname);
            stylist.addProperty("lname", lname);
            stylist.addProperty("email", email);
            add(stylists, "stylists", stylist);
        }
        return id;
    }

    /** A copy of the user record, or null. */
    public synchronized JsonObject user(int userId) {
        JsonObject user = users.get(userId);
        return user == null ? null : user.deepCopy();
    }

    /** Starts a new session for the user (replacing any other) and returns its api_token. */
    public synchronized String issueToken(int userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        users.get(userId).addProperty("api_token", token.toString());
        return token.toString();
    }

    /**
     * Stores the user's merchant profile (MerchantProfile keys) and returns its id. Booking
     * settings the app reads unboxed start at the server's defaults unless given; the booking
     * page's address follows from the id unless given.
     */
    public synchronized int addMerchantProfile(int userId, JsonObject fields) {
        JsonObject profile = new JsonObject();
        profile.addProperty("timeslot_duration", 15);
        profile.addProperty("cc_only", "0");
        profile.addProperty("booking_cancel_time", "0");
        profile.addProperty("late_cancel_penalty_percentage", 0.0);
        profile.addProperty("no_show_penalty_percentage", 0.0);
        profile.addProperty("accept_credit_card", 0);
        profile.addProperty("credit_card_on_file", false);
        profile.addProperty("broadcast_sent", 0);
        profile.addProperty("is_deleted", 0);
        profile.addProperty("current_balance", "0.00");
        fields.entrySet().forEach(e -> profile.add(e.getKey(), e.getValue().deepCopy()));
        profile.addProperty("user_id", userId);
        int id = add(merchantProfiles, "merchant_profiles", profile);
        if (!profile.has("merchant_web_url")) {
            profile.addProperty("merchant_web_url", "https://book.salonbooking.example/merchants/" + id);
        }
        return id;
    }

    /** Stores a merchant's weekly hours (MerchantCalender keys) and returns its id. */
    public synchronized int addMerchantCalendar(int merchantId, JsonObject fields) {
        JsonObject calendar = fields.deepCopy();
        calendar.addProperty("merchant_id", merchantId);
        return add(merchantCalendars, "merchant_calendars", calendar);
    }

    /** Stores a merchant's bank details (BankAccountDetails keys) and returns their id. */
    public synchronized int addBankDetails(int merchantId, JsonObject fields) {
        JsonObject details = fields.deepCopy();
        details.addProperty("merchant_id", merchantId);
        return add(bankDetails, "bank_details", details);
    }

    /** Stores a user's saved card (CcbtDetails keys) and returns its id. */
    public synchronized int addCard(int userId, JsonObject fields) {
        JsonObject card = fields.deepCopy();
        card.addProperty("user_id", userId);
        return add(cards, "cards", card);
    }

    /** Sets the free trial's length in days (0: no account has a trial). */
    public synchronized void setFreeTrialDays(int days) {
        freeTrialDays = days;
    }

    // ---- look-ups for the handlers (live records: change them only under the store's lock) ----

    synchronized JsonObject userRecord(int userId) {
        return users.get(userId);
    }

    synchronized int freeTrialDays() {
        return freeTrialDays;
    }

    synchronized JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user whose live api_token is the given one, or null. */
    synchronized JsonObject userBySession(String userId, String apiToken) {
        if (userId == null || apiToken == null || !userId.trim().matches("\\d+")) {
            return null;
        }
        JsonObject user = users.get(Integer.valueOf(userId.trim()));
        if (user == null || !user.has("api_token") || !user.get("api_token").getAsString().equals(apiToken)) {
            return null;
        }
        return user;
    }

    synchronized boolean passwordMatches(int userId, String password) {
        return password != null && password.equals(passwords.get(userId));
    }

    public synchronized void setPassword(int userId, String password) {
        passwords.put(userId, password);
        touch(users.get(userId));
    }

    /** Signs the user out: the token and the device registration are dropped. */
    synchronized void endSession(int userId) {
        JsonObject user = users.get(userId);
        user.remove("api_token");
        user.remove("device_token");
    }

    synchronized JsonObject merchantProfile(int merchantId) {
        return merchantProfiles.get(merchantId);
    }

    synchronized JsonObject merchantCalendar(int calendarId) {
        return merchantCalendars.get(calendarId);
    }

    /** Keeps an uploaded Base64 image and returns the file name it is served under. */
    public synchronized String saveImage(String folder, String base64) {
        String name = folder + "_" + nextId("images") + ".jpg";
        images.put(folder + "/" + name, base64);
        return name;
    }

    /** The Base64 JPEG kept under "folder/file name", or null. */
    public synchronized String image(String key) {
        return images.get(key);
    }

    synchronized JsonObject merchantProfileOfUser(int userId) {
        return first(merchantProfiles, "user_id", userId);
    }

    synchronized JsonObject calendarOfMerchant(int merchantId) {
        return first(merchantCalendars, "merchant_id", merchantId);
    }

    synchronized JsonObject bankDetailsOfMerchant(int merchantId) {
        return first(bankDetails, "merchant_id", merchantId);
    }

    synchronized JsonObject cardOfUser(int userId) {
        return first(cards, "user_id", userId);
    }

    synchronized JsonObject stylistOfUser(int userId) {
        return first(stylists, "user_id", userId);
    }

    // ---- any table, for the handler groups ----

    synchronized Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Adds the record (given an id, created_at and updated_at) to the table and returns its id. */
    public synchronized int insert(String name, JsonObject record) {
        return add(table(name), name, record);
    }

    /** The live record, or null. */
    public synchronized JsonObject get(String name, int id) {
        return table(name).get(id);
    }

    /** The live records whose key holds the given number, in the order they were added. */
    public synchronized List<JsonObject> where(String name, String key, int value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : table(name).values()) {
            if (record.has(key) && !record.get(key).isJsonNull() && record.get(key).getAsInt() == value) {
                found.add(record);
            }
        }
        return found;
    }

    // ---- helpers ----

    static String now() {
        return LocalDateTime.now().format(TIMESTAMP);
    }

    static void touch(JsonObject record) {
        record.addProperty("updated_at", now());
    }

    /** Registration steps only move forward on the server. */
    static void raiseStep(JsonObject user, int step) {
        if (user.get("registration_step").getAsInt() < step) {
            user.addProperty("registration_step", step);
            touch(user);
        }
    }

    private int nextId(String table) {
        return lastIds.merge(table, 1, Integer::sum);
    }

    private int add(Map<Integer, JsonObject> table, String name, JsonObject record) {
        int id = nextId(name);
        record.addProperty("id", id);
        if (!record.has("created_at")) {
            record.addProperty("created_at", now());
        }
        touch(record);
        table.put(id, record);
        return id;
    }

    private static JsonObject first(Map<Integer, JsonObject> table, String key, int value) {
        for (JsonObject record : table.values()) {
            if (record.has(key) && record.get(key).getAsInt() == value) {
                return record;
            }
        }
        return null;
    }
}
