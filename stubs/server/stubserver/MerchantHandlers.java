/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Merchant profile and weekly hours: setupAccountMerchant, updateAccountMerchant,
 * createMerchantCalendarRequest and updateMerchantCalendarRequest. Saving them moves the account's
 * registration step to 1 and 2.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.AppointmentHandlers.hasText;
import static stubserver.AppointmentHandlers.ownProfile;
import static stubserver.AppointmentHandlers.ownsMerchant;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.AppointmentHandlers.time;
import static stubserver.Router.ApiError;

final class MerchantHandlers {

    private static final String[] PROFILE_FIELDS = {"company_name", "primary_contact", "company_location",
            "company_country", "company_state", "company_city", "company_zip"};
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private static final DateTimeFormatter HH_MM_SS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String LOGO_FOLDER = "merchant_logo";

    private MerchantHandlers() {
    }

    static void register(Router router, Store store) {
        registerBookingSettings(router, store);

        // setupAccountMerchant: the account's first business profile; step 0 -> 1.
        router.add("POST", "merchants", req -> {
            req.require(PROFILE_FIELDS);
            if (store.merchantProfileOfUser(req.userId()) != null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "A business profile already exists for this account.");
            }
            JsonObject fields = profileFields(req);
            if (req.flag("is_image_selected") && hasText(req.str("logo_image"))) {
                fields.addProperty("logo_image", store.saveImage(LOGO_FOLDER, req.str("logo_image")));
            }
            JsonObject profile = store.merchantProfile(store.addMerchantProfile(req.userId(), fields));
            Store.raiseStep(req.user, 1);
            return payload("merchant_profile", profile);
        });

        // updateAccountMerchant: the same fields; the logo is replaced or removed on request.
        router.add("PUT", "merchants/{merchant_id}", req -> {
            req.require(PROFILE_FIELDS);
            JsonObject profile = ownProfile(store, req);
            profileFields(req).entrySet().forEach(e -> profile.add(e.getKey(), e.getValue()));
            if (req.flag("is_delete")) {
                profile.remove("logo_image");
            } else if (req.flag("is_image_changed") && hasText(req.str("logo_image"))) {
                profile.addProperty("logo_image", store.saveImage(LOGO_FOLDER, req.str("logo_image")));
            }
            Store.touch(profile);
            return payload("merchant_profile", profile);
        });

        // createMerchantCalendarRequest: the merchant's weekly hours; step 1 -> 2.
        router.add("POST", "merchants/{merchant_id}/calendar", req -> {
            JsonObject profile = ownProfile(store, req);
            int merchantId = profile.get("id").getAsInt();
            if (store.calendarOfMerchant(merchantId) != null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Working hours are already set up for this business.");
            }
            JsonObject calendar = store.merchantCalendar(store.addMerchantCalendar(merchantId, weeklyHours(req)));
            Store.raiseStep(req.user, 2);
            return payload("merchant_calender", calendar);
        });

        // updateMerchantCalendarRequest: replaces the weekly hours. Hours that would leave booked
        // appointments outside answer 2087 unless cancel_anyway is "1"; then those are cancelled.
        router.add("PUT", "merchant-calendars/{calendar_id}", req -> {
            JsonObject calendar = store.merchantCalendar(req.integer("calendar_id"));
            if (calendar == null || !ownsMerchant(store, req, calendar.get("merchant_id").getAsInt())) {
                throw new ApiError(Router.CODE_NOT_FOUND, "Working hours not found.");
            }
            JsonObject hours = weeklyHours(req);
            List<JsonObject> outside = AppointmentHandlers.outsideHours(store, calendar.get("merchant_id").getAsInt(), hours);
            if (!outside.isEmpty() && !req.flag("cancel_anyway")) {
                throw new ApiError(AppointmentHandlers.CODE_BOOKING_CONFLICT, "You have " + outside.size()
                        + " booked appointment(s) outside the new working hours. Saving will cancel them. Do you want to continue?");
            }
            outside.forEach(AppointmentHandlers::cancel);
            hours.entrySet().forEach(e -> calendar.add(e.getKey(), e.getValue()));
            Store.touch(calendar);
            return payload("merchant_calender", calendar);
        });
    }

    private static JsonObject profileFields(Router.Request req) {
        JsonObject fields = new JsonObject();
        for (String key : PROFILE_FIELDS) {
            fields.addProperty(key, req.str(key).trim());
        }
        for (String key : new String[]{"company_lat", "company_long"}) {
            if (req.str(key) != null) {
                fields.addProperty(key, req.str(key));
            }
        }
        return fields;
    }

    /** {day}_start_time, {day}_end_time ("HH:mm:ss") and {day}_shop_status (1/0) for the 7 days. */
    private static JsonObject weeklyHours(Router.Request req) throws ApiError {
        List<String> keys = new ArrayList<>();
        for (String day : DAYS) {
            keys.add(day + "_start_time");
            keys.add(day + "_end_time");
            keys.add(day + "_shop_status");
        }
        req.require(keys.toArray(new String[0]));
        JsonObject hours = new JsonObject();
        List<String> invalid = new ArrayList<>();
        for (String day : DAYS) {
            int open = req.integer(day + "_shop_status") == 1 ? 1 : 0;
            LocalTime start = time(req, day + "_start_time");
            LocalTime end = time(req, day + "_end_time");
            if (open == 1 && !start.isBefore(end)) {
                invalid.add("On " + day + " the opening time must be before the closing time.");
            }
            hours.addProperty(day + "_start_time", start.format(HH_MM_SS));
            hours.addProperty(day + "_end_time", end.format(HH_MM_SS));
            hours.addProperty(day + "_shop_status", open);
        }
        if (!invalid.isEmpty()) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid timings", invalid);
        }
        return hours;
    }

    // ---- booking settings: manageBooking and changeTimeSlot ----

    private static final List<Integer> TIMESLOT_DURATIONS = List.of(15, 30, 60);

    static void registerBookingSettings(Router router, Store store) {

        // manageBooking: the cancellation window (hours) and the late-cancel / no-show penalties (percent).
        router.add("PUT", "merchants/{merchant_id}/booking-policy", req -> {
            req.require("booking_cancel_time", "late_cancel_penalty_percentage", "no_show_penalty_percentage");
            JsonObject profile = ownProfile(store, req);
            List<String> invalid = new ArrayList<>();
            double cancelTime = number(req, "booking_cancel_time", invalid, "Please enter numeric value.");
            double lateFee = number(req, "late_cancel_penalty_percentage", invalid,
                    "Cancellation charge should be between 0 to 100");
            double noShowFee = number(req, "no_show_penalty_percentage", invalid,
                    "No Show charge should be between 0 to 100");
            if (cancelTime < 0) {
                invalid.add("Please enter numeric value.");
            }
            if (lateFee < 0 || lateFee > 100) {
                invalid.add("Cancellation charge should be between 0 to 100");
            }
            if (noShowFee < 0 || noShowFee > 100) {
                invalid.add("No Show charge should be between 0 to 100");
            }
            if (!invalid.isEmpty()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid booking policy", invalid);
            }
            profile.addProperty("booking_cancel_time", req.str("booking_cancel_time").trim());
            profile.addProperty("late_cancel_penalty_percentage", lateFee);
            profile.addProperty("no_show_penalty_percentage", noShowFee);
            Store.touch(profile);
            return payload("merchant_profile", profile);
        });

        // changeTimeSlot: the booking slot interval (15, 30 or 60 minutes) and the card-only flag.
        router.add("PUT", "merchants/{merchant_id}/booking-settings", req -> {
            req.require("timeslot_duration", "cc_only");
            JsonObject profile = ownProfile(store, req);
            int duration = req.integer("timeslot_duration");
            String ccOnly = req.str("cc_only").trim();
            if (!TIMESLOT_DURATIONS.contains(duration) || !ccOnly.matches("[01]")) {
                throw new ApiError(Router.CODE_INVALID_VALUE,
                        "The time slot must be 15, 30 or 60 minutes and cc_only 1 or 0.");
            }
            profile.addProperty("timeslot_duration", duration);
            profile.addProperty("cc_only", ccOnly);
            Store.touch(profile);
            return payload("merchant_profile", profile);
        });
    }

    /** The parameter as a finite number; 0 (and the message added) when it is not one. */
    private static double number(Router.Request req, String key, List<String> invalid, String message) {
        try {
            double value = Double.parseDouble(req.str(key).trim());
            if (Double.isFinite(value)) {
                return value;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        invalid.add(message);
        return 0;
    }
}
