/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Breaks of the whole salon (stylist_id null) or of one stylist: create, update, delete and the
 * present / past lists. Records live in the "breaks" table keyed as models.BreakDetails. A break is
 * either several whole days (for_multiple_days 1, from_date..to_date) or a time span on from_date
 * that may repeat daily (is_recurring 1) or weekly (2) from then on. A break over booked
 * appointments answers 2087 unless break_anyway is "1"; then those appointments are cancelled.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import static stubserver.AppointmentHandlers.id;
import static stubserver.AppointmentHandlers.message;
import static stubserver.AppointmentHandlers.number;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.AppointmentHandlers.text;
import static stubserver.Router.ApiError;

final class BreakHandlers {

    private static final Comparator<JsonObject> BY_START = Comparator
            .comparing((JsonObject b) -> text(b, "from_date"))
            .thenComparing(b -> text(b, "start_time") == null ? "" : text(b, "start_time"));

    private BreakHandlers() {
    }

    static void register(Router router, Store store) {

        // createBreak: for the salon, or for one of its stylists when stylist_id is sent.
        router.add("POST", "breaks", req -> {
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            JsonObject brk = new JsonObject();
            brk.addProperty("merchant_id", id(merchant));
            if (AppointmentHandlers.hasText(req.str("stylist_id"))) {
                brk.addProperty("stylist_id", id(AppointmentHandlers.stylistOf(store, merchant, req.integer("stylist_id"))));
            }
            brk.addProperty("is_task", 0);
            fill(store, req, merchant, brk);
            if (LocalDate.parse(text(brk, "from_date")).isBefore(LocalDate.now())) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "A break cannot start before today.");
            }
            cancelOverlapped(store, req, brk);
            return payload("break_details", store.get("breaks", store.insert("breaks", brk)));
        });

        // updateBreak: the same form; the break keeps its salon or stylist.
        router.add("PUT", "breaks/{break_id}", req -> {
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            JsonObject stored = AppointmentHandlers.own(store.get("breaks", req.integer("break_id")), id(merchant), "Break not found.");
            JsonObject brk = stored.deepCopy();
            fill(store, req, merchant, brk);
            cancelOverlapped(store, req, brk);
            store.table("breaks").put(id(brk), brk);
            Store.touch(brk);
            return payload("break_details", brk);
        });

        // deleteBreak
        router.add("DELETE", "breaks/{break_id}", req -> {
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            JsonObject brk = AppointmentHandlers.own(store.get("breaks", req.integer("break_id")), id(merchant), "Break not found.");
            store.table("breaks").remove(id(brk));
            return message("Break was deleted successfully.");
        });

        // getStylistBreaksFromPresent: the stylist's own breaks, ongoing and coming (past=0) or over (past=1).
        router.add("GET", "stylists/{stylist_id}/breaks", req -> {
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            int stylistId = id(AppointmentHandlers.stylistOf(store, merchant, req.integer("stylist_id")));
            return list(store, id(merchant), stylistId, req.flag("past"));
        });

        // getMerchantBreaksFromPresent: the whole salon's breaks, split the same way.
        router.add("GET", "merchants/{merchant_id}/breaks", req -> {
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            return list(store, id(merchant), null, req.flag("past"));
        });
    }

    /** The merchant's salon breaks and, when stylistId is not null, that stylist's breaks too. */
    static List<JsonObject> breaks(Store store, int merchantId, Integer stylistId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject brk : store.where("breaks", "merchant_id", merchantId)) {
            Integer owner = number(brk, "stylist_id");
            if (owner == null || owner.equals(stylistId)) {
                list.add(brk);
            }
        }
        return list;
    }

    /** The {start, end} minutes the break takes on that date ({0, 1440} for a whole day), or null. */
    static int[] span(JsonObject brk, LocalDate date) {
        LocalDate from = LocalDate.parse(text(brk, "from_date"));
        if (date.isBefore(from)) {
            return null;
        }
        if (Integer.valueOf(1).equals(number(brk, "for_multiple_days"))) {
            return date.isAfter(LocalDate.parse(text(brk, "to_date"))) ? null : new int[]{0, 24 * 60};
        }
        Integer recurring = number(brk, "is_recurring");
        boolean on = date.equals(from) || Integer.valueOf(1).equals(recurring)
                || (Integer.valueOf(2).equals(recurring) && date.getDayOfWeek() == from.getDayOfWeek());
        return on ? new int[]{AppointmentHandlers.minutes(text(brk, "start_time")),
                AppointmentHandlers.minutes(text(brk, "end_time"))} : null;
    }

    /** A break still running or to come: a repeating one always, others until their last moment. */
    private static boolean isPresent(JsonObject brk) {
        if (Integer.valueOf(1).equals(number(brk, "for_multiple_days"))) {
            return !LocalDate.parse(text(brk, "to_date")).isBefore(LocalDate.now());
        }
        Integer recurring = number(brk, "is_recurring");
        return (recurring != null && recurring != 0) || LocalDate.parse(text(brk, "from_date"))
                .atTime(LocalTime.parse(text(brk, "end_time"))).isAfter(LocalDateTime.now());
    }

    /** Checks the form and writes its fields into the break. */
    private static void fill(Store store, Router.Request req, JsonObject merchant, JsonObject brk) throws ApiError {
        req.require("from_date", "for_multiple_days", "break_reason");
        LocalDate from = AppointmentHandlers.date(req, "from_date");
        brk.addProperty("from_date", from.toString());
        brk.addProperty("break_reason", req.str("break_reason"));
        if (req.integer("for_multiple_days") == 1) {
            req.require("to_date");
            LocalDate to = AppointmentHandlers.date(req, "to_date");
            if (to.isBefore(from)) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "The end date should be on or after the start date.");
            }
            brk.addProperty("for_multiple_days", 1);
            brk.addProperty("to_date", to.toString());
            brk.addProperty("is_recurring", 0);
            brk.remove("start_time");
            brk.remove("end_time");
            return;
        }
        req.require("start_time", "end_time");
        int start = AppointmentHandlers.minutes(req, "start_time");
        int end = AppointmentHandlers.minutes(req, "end_time");
        if (end <= start) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "End Time should be greater than Start Time");
        }
        int[] hours = AppointmentHandlers.hours(store.calendarOfMerchant(id(merchant)), from);
        if (hours == null) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "Shop is closed on " + from + ".");
        }
        if (start < hours[0] || end > hours[1]) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "A break must be within the shop hours ("
                    + AppointmentHandlers.clock(hours[0]) + " - " + AppointmentHandlers.clock(hours[1]) + ") on " + from + ".");
        }
        int recurring = req.str("is_recurring") == null ? 0 : req.integer("is_recurring");
        brk.addProperty("for_multiple_days", 0);
        brk.addProperty("is_recurring", recurring == 1 || recurring == 2 ? recurring : 0);
        brk.addProperty("start_time", AppointmentHandlers.clock(start));
        brk.addProperty("end_time", AppointmentHandlers.clock(end));
        brk.remove("to_date");
    }

    /** Refuses with 2087 while booked appointments fall in the break; with break_anyway cancels them. */
    private static void cancelOverlapped(Store store, Router.Request req, JsonObject brk) throws ApiError {
        List<JsonObject> overlapped = new ArrayList<>();
        for (JsonObject task : AppointmentHandlers.tasks(store, number(brk, "merchant_id"), number(brk, "stylist_id"))) {
            int[] span = span(brk, LocalDate.parse(text(task, "booking_date")));
            if (AppointmentHandlers.isBooked(task) && span != null
                    && span[0] < AppointmentHandlers.endMinute(task) && AppointmentHandlers.startMinute(task) < span[1]) {
                overlapped.add(task);
            }
        }
        if (!overlapped.isEmpty() && !req.flag("break_anyway")) {
            throw new ApiError(AppointmentHandlers.CODE_BOOKING_CONFLICT, "You have " + overlapped.size()
                    + " booked appointment(s) during this break. Taking the break will cancel them. Do you want to continue?");
        }
        overlapped.forEach(AppointmentHandlers::cancel);
    }

    private static JsonObject list(Store store, int merchantId, Integer stylistId, boolean past) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject brk : store.where("breaks", "merchant_id", merchantId)) {
            if (Objects.equals(number(brk, "stylist_id"), stylistId) && isPresent(brk) != past) {
                found.add(brk);
            }
        }
        found.sort(past ? BY_START.reversed() : BY_START);
        JsonArray array = new JsonArray();
        found.forEach(b -> array.add(b.deepCopy()));
        return payload("breaks", array);
    }
}
