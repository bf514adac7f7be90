/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Appointments: free time slots, booking (with weekly / biweekly / monthly series), rescheduling,
 * complete / cancel / no-show, and the pending-action, upcoming and history lists. Records live in
 * the "appointments" table keyed as models.CalenderTaskDetail; related_stylist, related_service,
 * related_client and related_na_client are added when answering. A merchant (or individual) sees
 * its business; a stylist account sees its own appointments at its merchant.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Router.ApiError;

final class AppointmentHandlers {

    /** The app asks the user to confirm and resends (break_anyway / cancel_anyway) on this code. */
    static final String CODE_BOOKING_CONFLICT = "2087";

    static final String UPCOMING = "upcoming";
    /** The app's spelling of "rescheduled" (StringUtils.getStatusDisplayString and the adapters). */
    static final String RESCHEDULED = "resheduled";
    static final String COMPLETED = "completed";
    static final String CANCELLED = "cancelled";
    static final String NO_SHOW = "no_show";

    /** A recurring booking is laid out this many months ahead. */
    private static final int SERIES_MONTHS = 3;
    private static final int DEFAULT_INTERVAL = 15;

    static final Comparator<JsonObject> BY_TIME = Comparator
            .comparing((JsonObject t) -> text(t, "booking_date"))
            .thenComparing(t -> text(t, "booking_start_time"));

    private AppointmentHandlers() {
    }

    static void register(Router router, Store store) {

        // getAvailableTimeSlots(stylist, date, service): every interval step inside the day's hours
        // where the service fits without touching a booking or a break; none in the past.
        router.add("GET", "stylists/{stylist_id}/timeslots", req -> {
            req.require("date", "service_id");
            JsonObject merchant = merchantOf(store, req);
            int merchantId = id(merchant);
            int stylistId = id(stylistOf(store, merchant, req.integer("stylist_id")));
            JsonObject service = serviceOf(store, merchant, req.integer("service_id"));
            LocalDate date = date(req, "date");
            int duration = duration(service, merchant);
            Integer interval = number(merchant, "timeslot_duration");
            int step = interval == null || interval <= 0 ? DEFAULT_INTERVAL : interval;
            int[] hours = hours(store.calendarOfMerchant(merchantId), date);
            JsonArray slots = new JsonArray();
            LocalDate today = LocalDate.now();
            if (hours != null && !date.isBefore(today)) {
                int earliest = date.equals(today) ? nowMinute() + 1 : 0;
                for (int start = hours[0]; start + duration <= hours[1]; start += step) {
                    if (start >= earliest && isFree(store, merchantId, stylistId, date, start, start + duration, null)) {
                        JsonObject slot = new JsonObject();
                        slot.addProperty("start_time", clock(start));
                        slot.addProperty("stylist_id", stylistId);
                        slot.addProperty("service_id", id(service));
                        slot.addProperty("min_duration", duration);
                        slot.addProperty("isTimeSlotSwappable", 0);
                        slots.add(slot);
                    }
                }
            }
            return payload("timeslots", slots);
        });

        // addAppointment: books a free slot (or a series) for an app client or a non-app client.
        router.add("POST", "appointments", req -> {
            req.require("stylist_id", "service_id", "booking_date", "booking_start_time");
            JsonObject merchant = merchantOf(store, req);
            int merchantId = id(merchant);
            int stylistId = id(stylistOf(store, merchant, req.integer("stylist_id")));
            JsonObject service = serviceOf(store, merchant, req.integer("service_id"));
            JsonObject task = new JsonObject();
            task.addProperty("merchant_id", merchantId);
            task.addProperty("stylist_id", stylistId);
            task.addProperty("service_id", id(service));
            if (req.str("client_id") != null) {
                JsonObject client = own(store.get("app_clients", req.integer("client_id")), merchantId, "Client not found.");
                if (Integer.valueOf(1).equals(number(client, "is_banned"))) {
                    throw new ApiError(Router.CODE_INVALID_VALUE, "This client is banned from booking.");
                }
                task.addProperty("client_id", number(client, "client_user_id"));
            } else if (req.str("na_client_id") != null) {
                own(store.get("non_app_clients", req.integer("na_client_id")), merchantId, "Client not found.");
                task.addProperty("na_client_id", req.integer("na_client_id"));
            } else {
                throw new ApiError(Router.CODE_MISSING_FIELD, "Please select a client");
            }
            LocalDate date = date(req, "booking_date");
            int start = minutes(req, "booking_start_time");
            int end = Math.min(start + duration(service, merchant), 24 * 60 - 1);
            boolean now = req.flag("is_now_client");
            if (!now && LocalDateTime.of(date, LocalTime.ofSecondOfDay(start * 60L)).isBefore(LocalDateTime.now())) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "The selected time slot has already passed.");
            }
            String problem = slotProblem(store, merchantId, stylistId, date, start, end, null, now);
            if (problem != null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, problem);
            }
            int recurring = req.str("is_recurring") == null ? 0 : req.integer("is_recurring");
            task.addProperty("booking_start_time", clock(start));
            task.addProperty("booking_end_time", clock(end));
            task.addProperty("booking_type", req.str("booking_type") != null ? req.str("booking_type") : "appointment");
            task.addProperty("task_status", UPCOMING);
            task.addProperty("task_payment_type", req.str("task_payment_type") != null ? req.str("task_payment_type") : "2");
            task.addProperty("is_recurring", recurring);
            task.addProperty("is_task", 1);
            if (req.str("booking_notes") != null) {
                task.addProperty("booking_notes", req.str("booking_notes"));
            }
            task.addProperty("created_by_user_id", req.userId());
            JsonObject first = book(store, task, date, service);
            if (recurring != 0) {
                first.addProperty("recurring_id", id(first));
                LocalDate last = date.plusMonths(SERIES_MONTHS);
                for (int n = 1; !nextInSeries(date, recurring, n).isAfter(last); n++) {
                    LocalDate next = nextInSeries(date, recurring, n);
                    if (slotProblem(store, merchantId, stylistId, next, start, end, null, false) == null) {
                        book(store, first, next, service).addProperty("recurring_id", id(first));
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("task", related(store, first));
            out.addProperty("status_message", "Appointment booked successfully");
            return out;
        });

        // editAppointment: moves an open appointment to a free date and time; the old ones are kept.
        router.add("PUT", "appointments/{task_id}", req -> {
            req.require("booking_date", "booking_start_time");
            JsonObject merchant = merchantOf(store, req);
            JsonObject task = ownTask(store, req, merchant);
            if (!isOpen(task)) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Cannot change time for this booking, please check booking status");
            }
            int stylistId = req.str("stylist_id") == null ? number(task, "stylist_id")
                    : id(stylistOf(store, merchant, req.integer("stylist_id")));
            JsonObject service = serviceOf(store, merchant, number(task, "service_id"));
            LocalDate date = date(req, "booking_date");
            int start = minutes(req, "booking_start_time");
            int end = Math.min(start + duration(service, merchant), 24 * 60 - 1);
            if (LocalDateTime.of(date, LocalTime.ofSecondOfDay(start * 60L)).isBefore(LocalDateTime.now())) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "The selected time slot has already passed.");
            }
            String problem = slotProblem(store, id(merchant), stylistId, date, start, end, id(task), false);
            if (problem != null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, problem);
            }
            task.addProperty("old_booking_date", text(task, "booking_date"));
            task.addProperty("old_booking_start_time", text(task, "booking_start_time"));
            task.addProperty("old_booking_end_time", text(task, "booking_end_time"));
            task.addProperty("stylist_id", stylistId);
            task.addProperty("booking_date", date.toString());
            task.addProperty("booking_start_time", clock(start));
            task.addProperty("booking_end_time", clock(end));
            task.addProperty("task_status", RESCHEDULED);
            Store.touch(task);
            JsonObject out = new JsonObject();
            out.add("task", related(store, task));
            out.addProperty("status_message", "Appointment updated successfully");
            return out;
        });

        // updateTaskStatus: completed / cancelled (this one, or the rest of its series) / no_show,
        // with the merchant's penalty when charge_client is 1 and the percentage is above 0.
        router.add("PUT", "appointments/{task_id}/status", req -> {
            req.require("task_status");
            JsonObject merchant = merchantOf(store, req);
            JsonObject task = ownTask(store, req, merchant);
            String status = req.str("task_status");
            if (!status.equals(COMPLETED) && !status.equals(CANCELLED) && !status.equals(NO_SHOW)) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Unknown appointment status: " + status);
            }
            if (!isOpen(task)) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "This appointment is already " + text(task, "task_status") + ".");
            }
            boolean cancel = status.equals(CANCELLED);
            Integer series = number(task, "recurring_id");
            boolean wholeSeries = cancel && req.flag("cancel_recurring") && series != null;
            String message = status.equals(COMPLETED)
                    ? "Appointment marked as completed. " + money(cost(task)) + " added to your revenue."
                    : wholeSeries ? "All upcoming appointments of this series have been cancelled."
                    : cancel ? "Appointment has been cancelled successfully." : "Appointment marked as no show.";
            double percentage = status.equals(COMPLETED) ? 0
                    : decimal(merchant, cancel ? "late_cancel_penalty_percentage" : "no_show_penalty_percentage");
            if (req.flag("charge_client") && percentage > 0) {
                message += String.format(Locale.US, " A %s fee of %s (%s%% of %s) has been charged to the client.",
                        cancel ? "cancellation" : "no-show", money(Math.round(cost(task) * percentage) / 100.0),
                        BigDecimal.valueOf(percentage).stripTrailingZeros().toPlainString(), money(cost(task)));
            }
            task.addProperty("task_status", status);
            Store.touch(task);
            if (wholeSeries) {
                for (JsonObject other : store.where("appointments", "recurring_id", series)) {
                    if (isOpen(other) && BY_TIME.compare(other, task) > 0) {
                        cancel(other);
                    }
                }
            }
            return message(message);
        });

        // getAppointments: past appointments still open (to complete or mark no-show), oldest first.
        router.add("GET", "appointments/pending-actions", req -> {
            JsonObject merchant = merchantOf(store, req);
            JsonObject out = tasksPayload(store, "pending_tasks", pending(store, id(merchant), ownStylistId(store, req)));
            String balance = text(merchant, "current_balance");
            out.addProperty("wallet_balance", balance != null ? balance : "0.00");
            return out;
        });

        // getPendingAppointments: the same list for the merchant's whole business.
        router.add("GET", "merchants/{merchant_id}/appointments/pending", req -> {
            JsonObject merchant = merchantOf(store, req);
            return tasksPayload(store, "tasks", pending(store, id(merchant), ownStylistId(store, req)));
        });

        // getUpcomingOngoingAppointments: open appointments from today on, today's first.
        router.add("GET", "appointments/upcoming", req -> {
            JsonObject merchant = merchantOf(store, req);
            String today = LocalDate.now().toString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject task : tasks(store, id(merchant), ownStylistId(store, req))) {
                if (isOpen(task) && text(task, "booking_date").compareTo(today) >= 0) {
                    list.add(task);
                }
            }
            list.sort(BY_TIME);
            return tasksPayload(store, "tasks", list);
        });

        // getPastAppointments: closed appointments and those dated before today, newest first.
        router.add("GET", "appointments/history", req -> {
            JsonObject merchant = merchantOf(store, req);
            String today = LocalDate.now().toString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject task : tasks(store, id(merchant), ownStylistId(store, req))) {
                if (!isOpen(task) || text(task, "booking_date").compareTo(today) < 0) {
                    list.add(task);
                }
            }
            list.sort(BY_TIME.reversed());
            return tasksPayload(store, "tasks", list);
        });
    }

    // ---- the caller's business ----

    /**
     * The business the caller acts for: a merchant's (or individual's) own profile, or for a stylist
     * account the profile of the merchant it works for. A merchant_id sent along must be that one.
     */
    static JsonObject merchantOf(Store store, Router.Request req) throws ApiError {
        JsonObject profile;
        if (isStylistUser(req)) {
            JsonObject stylist = store.stylistOfUser(req.userId());
            Integer merchantId = stylist == null ? null : number(stylist, "merchant_id");
            profile = merchantId == null ? null : store.merchantProfile(merchantId);
        } else {
            profile = store.merchantProfileOfUser(req.userId());
        }
        if (profile == null || (hasText(req.str("merchant_id")) && req.integer("merchant_id") != id(profile))) {
            throw new ApiError(Router.CODE_NOT_FOUND, "Business profile not found.");
        }
        return profile;
    }

    /** As merchantOf, for what only the business owner may do (hours, breaks). */
    static JsonObject ownerMerchant(Store store, Router.Request req) throws ApiError {
        if (isStylistUser(req)) {
            throw new ApiError(Router.CODE_NOT_FOUND, "Business profile not found.");
        }
        return merchantOf(store, req);
    }

    /** The stylist record of a stylist account, whose lists hold only its own appointments; else null. */
    static Integer ownStylistId(Store store, Router.Request req) {
        JsonObject stylist = isStylistUser(req) ? store.stylistOfUser(req.userId()) : null;
        return stylist == null ? null : id(stylist);
    }

    private static boolean isStylistUser(Router.Request req) {
        return Store.ROLE_STYLIST.equals(text(req.user, "role"));
    }

    static JsonObject stylistOf(Store store, JsonObject merchant, int stylistId) throws ApiError {
        return own(store.get("stylists", stylistId), id(merchant), "Stylist not found.");
    }

    private static JsonObject serviceOf(Store store, JsonObject merchant, int serviceId) throws ApiError {
        return own(store.get("services", serviceId), id(merchant), "Service not found.");
    }

    /** The record if it belongs to the merchant; otherwise a not-found error with the message. */
    static JsonObject own(JsonObject record, int merchantId, String notFound) throws ApiError {
        if (record == null || !Integer.valueOf(merchantId).equals(number(record, "merchant_id"))) {
            throw new ApiError(Router.CODE_NOT_FOUND, notFound);
        }
        return record;
    }

    /** The profile named by merchant_id, which must belong to the session's user. */
    static JsonObject ownProfile(Store store, Router.Request req) throws ApiError {
        int merchantId = req.integer("merchant_id");
        if (!ownsMerchant(store, req, merchantId)) {
            throw new ApiError(Router.CODE_NOT_FOUND, "Business profile not found.");
        }
        return store.merchantProfile(merchantId);
    }

    static boolean ownsMerchant(Store store, Router.Request req, int merchantId) {
        JsonObject profile = store.merchantProfile(merchantId);
        return profile != null && profile.get("user_id").getAsInt() == req.userId();
    }

    private static JsonObject ownTask(Store store, Router.Request req, JsonObject merchant) throws ApiError {
        JsonObject task = own(store.get("appointments", req.integer("task_id")), id(merchant), "Appointment not found.");
        Integer stylistId = ownStylistId(store, req);
        if (stylistId != null && !stylistId.equals(number(task, "stylist_id"))) {
            throw new ApiError(Router.CODE_NOT_FOUND, "Appointment not found.");
        }
        return task;
    }

    // ---- appointments ----

    /** The business's appointments, or only one stylist's when stylistId is not null. */
    static List<JsonObject> tasks(Store store, int merchantId, Integer stylistId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : store.where("appointments", "merchant_id", merchantId)) {
            if (stylistId == null || stylistId.equals(number(task, "stylist_id"))) {
                list.add(task);
            }
        }
        return list;
    }

    /** Open appointments that have already ended: they wait for complete or no-show. Oldest first. */
    static List<JsonObject> pending(Store store, int merchantId, Integer stylistId) {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : tasks(store, merchantId, stylistId)) {
            LocalDateTime end = LocalDate.parse(text(task, "booking_date")).atTime(LocalTime.parse(text(task, "booking_end_time")));
            if (isOpen(task) && !end.isAfter(now)) {
                list.add(task);
            }
        }
        list.sort(BY_TIME);
        return list;
    }

    /** Still to happen or to be closed: "upcoming" or "resheduled". */
    static boolean isOpen(JsonObject task) {
        String status = text(task, "task_status");
        return UPCOMING.equals(status) || RESCHEDULED.equals(status);
    }

    /** Open and not yet started: what closing hours or a break would take away. */
    static boolean isBooked(JsonObject task) {
        LocalDate date = LocalDate.parse(text(task, "booking_date"));
        LocalDate today = LocalDate.now();
        return isOpen(task) && (date.isAfter(today) || (date.equals(today) && startMinute(task) >= nowMinute()));
    }

    static void cancel(JsonObject task) {
        task.addProperty("task_status", CANCELLED);
        Store.touch(task);
    }

    /**
     * The merchant's booked appointments that the given weekly hours (MerchantCalender keys) would
     * leave outside: on a closed day, or starting before opening or ending after closing.
     */
    static List<JsonObject> outsideHours(Store store, int merchantId, JsonObject calendar) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : tasks(store, merchantId, null)) {
            if (isBooked(task)) {
                int[] hours = hours(calendar, LocalDate.parse(text(task, "booking_date")));
                if (hours == null || startMinute(task) < hours[0] || endMinute(task) > hours[1]) {
                    list.add(task);
                }
            }
        }
        return list;
    }

    static int startMinute(JsonObject task) {
        return minutes(text(task, "booking_start_time"));
    }

    static int endMinute(JsonObject task) {
        return minutes(text(task, "booking_end_time"));
    }

    /** Why [start, end) can't be booked for the stylist on that date, or null when it can. */
    private static String slotProblem(Store store, int merchantId, int stylistId, LocalDate date, int start, int end,
                                      Integer exceptTaskId, boolean walkIn) {
        int[] hours = hours(store.calendarOfMerchant(merchantId), date);
        if (hours == null) {
            return "Shop is closed on " + date + ".";
        }
        if (start < hours[0] || (walkIn ? start >= hours[1] : end > hours[1])) {
            return "The selected time is outside the shop hours (" + clock(hours[0]) + " - " + clock(hours[1]) + ").";
        }
        if (!isFree(store, merchantId, stylistId, date, start, end, exceptTaskId)) {
            return "The selected time slot is no longer available.";
        }
        return null;
    }

    /** No appointment (other than a cancelled one or exceptTaskId) and no break overlaps [start, end). */
    private static boolean isFree(Store store, int merchantId, int stylistId, LocalDate date, int start, int end,
                                  Integer exceptTaskId) {
        String day = date.toString();
        for (JsonObject task : tasks(store, merchantId, stylistId)) {
            if (day.equals(text(task, "booking_date")) && !CANCELLED.equals(text(task, "task_status"))
                    && !number(task, "id").equals(exceptTaskId) && startMinute(task) < end && start < endMinute(task)) {
                return false;
            }
        }
        for (JsonObject brk : BreakHandlers.breaks(store, merchantId, stylistId)) {
            int[] span = BreakHandlers.span(brk, date);
            if (span != null && span[0] < end && start < span[1]) {
                return false;
            }
        }
        return true;
    }

    /** Stores a copy of the template on the date with the service's price for that date. */
    private static JsonObject book(Store store, JsonObject template, LocalDate date, JsonObject service) {
        JsonObject task = template.deepCopy();
        task.remove("id");
        task.remove("created_at");
        task.addProperty("booking_date", date.toString());
        task.addProperty("task_cost", price(service, date));
        return store.get("appointments", store.insert("appointments", task));
    }

    /** The date of occurrence n of a series (1 weekly, 2 biweekly, anything else monthly). */
    private static LocalDate nextInSeries(LocalDate first, int recurring, int n) {
        return recurring == 1 ? first.plusWeeks(n) : recurring == 2 ? first.plusWeeks(2L * n) : first.plusMonths(n);
    }

    /** The service's cost, less its discount (percent) when active on that date. */
    private static double price(JsonObject service, LocalDate date) {
        double cost = decimal(service, "cost");
        if ("1".equals(text(service, "is_discount_active")) && within(date, text(service, "discount_start_date"),
                text(service, "discount_end_date"))) {
            cost -= cost * decimal(service, "discount") / 100;
        }
        return Math.round(cost * 100) / 100.0;
    }

    private static boolean within(LocalDate date, String from, String to) {
        try {
            return (!hasText(from) || !date.isBefore(LocalDate.parse(from))) && (!hasText(to) || !date.isAfter(LocalDate.parse(to)));
        } catch (DateTimeParseException e) {
            return true;
        }
    }

    private static double cost(JsonObject task) {
        return decimal(task, "task_cost");
    }

    /** The service's minutes; the merchant's slot interval when the service has none. */
    private static int duration(JsonObject service, JsonObject merchant) {
        Integer minutes = number(service, "min_duration");
        Integer interval = number(merchant, "timeslot_duration");
        return minutes != null && minutes > 0 ? minutes : interval != null && interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    /** The appointment as sent: with the stylist, service and client it has. */
    static JsonObject related(Store store, JsonObject task) {
        JsonObject out = task.deepCopy();
        Integer merchantId = number(task, "merchant_id");
        if (number(task, "stylist_id") != null) {
            out.add("related_stylist", pick(store.get("stylists", number(task, "stylist_id")),
                    "id", "fname", "lname", "email", "contact", "profile_image"));
        }
        if (number(task, "service_id") != null) {
            out.add("related_service", pick(store.get("services", number(task, "service_id")),
                    "id", "merchant_id", "title", "cost", "min_duration", "logo_image", "notes"));
        }
        Integer clientUserId = number(task, "client_id");
        if (clientUserId != null) {
            for (JsonObject client : store.where("app_clients", "client_user_id", clientUserId)) {
                if (client.has("merchant_id") && merchantId.equals(number(client, "merchant_id"))) {
                    JsonObject user = pick(client, "fname", "lname");
                    user.addProperty("id", clientUserId);
                    JsonObject relatedClient = pick(client, "profile_picture");
                    relatedClient.add("user_details", user);
                    out.add("related_client", relatedClient);
                }
            }
        }
        if (number(task, "na_client_id") != null) {
            out.add("related_na_client", pick(store.get("non_app_clients", number(task, "na_client_id")), "id", "fname", "lname"));
        }
        return out;
    }

    private static JsonObject tasksPayload(Store store, String key, List<JsonObject> tasks) {
        JsonArray array = new JsonArray();
        tasks.forEach(t -> array.add(related(store, t)));
        return payload(key, array);
    }

    // ---- hours, times and values ----

    /** The day's {open, close} minutes from the weekly hours, or null when closed (or no hours). */
    static int[] hours(JsonObject calendar, LocalDate date) {
        String day = date.getDayOfWeek().name().toLowerCase(Locale.ROOT);
        if (calendar == null || !Integer.valueOf(1).equals(number(calendar, day + "_shop_status"))) {
            return null;
        }
        return new int[]{minutes(text(calendar, day + "_start_time")), minutes(text(calendar, day + "_end_time"))};
    }

    static int nowMinute() {
        return LocalTime.now().toSecondOfDay() / 60;
    }

    /** "HH:mm[:ss]" as minutes of the day. */
    static int minutes(String time) {
        return LocalTime.parse(time.trim()).toSecondOfDay() / 60;
    }

    static String clock(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d:00", minutes / 60, minutes % 60);
    }

    static int minutes(Router.Request req, String key) throws ApiError {
        return time(req, key).toSecondOfDay() / 60;
    }

    static LocalTime time(Router.Request req, String key) throws ApiError {
        try {
            return LocalTime.parse(req.str(key).trim());
        } catch (RuntimeException e) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "The " + key + " field must be a time as HH:mm:ss.");
        }
    }

    static LocalDate date(Router.Request req, String key) throws ApiError {
        LocalDate date = date(req.str(key));
        if (date == null) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "The " + key + " field must be a date as yyyy-MM-dd.");
        }
        return date;
    }

    /** The text as a date, or null when absent or not one. */
    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    static int id(JsonObject record) {
        return record.get("id").getAsInt();
    }

    static String text(JsonObject record, String key) {
        JsonElement e = record == null ? null : record.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A whole number held as a number or as text; null when absent or not a number. */
    static Integer number(JsonObject record, String key) {
        try {
            String s = text(record, key);
            return s == null ? null : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double decimal(JsonObject record, String key) {
        try {
            String s = text(record, key);
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean hasText(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** The reply that holds a copy of the value under the key. */
    static JsonObject payload(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value.deepCopy());
        return out;
    }

    static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("status_message", text);
        return out;
    }

    /** A new object with the record's values under the keys it has (empty when the record is null). */
    static JsonObject pick(JsonObject record, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (record != null && record.has(key)) {
                out.add(key, record.get(key).deepCopy());
            }
        }
        return out;
    }
}
