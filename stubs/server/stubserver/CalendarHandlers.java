/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * The Home calendar: one day's appointments and breaks (models.CalenderTaskDetail, is_task 1/0),
 * the month (models.MonthlyCalendarDetails: appointment counts per day, whole-day break dates, the
 * weekly hours, revenue of completed appointments, pending and unread counts) and the current
 * year's break dates (models.YearlyCalenderDetails). Each is for the whole salon, or for one
 * stylist when is_stylist is 1 (that stylist's appointments; the salon's and its own breaks).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.AppointmentHandlers.id;
import static stubserver.AppointmentHandlers.number;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.AppointmentHandlers.text;
import static stubserver.Router.ApiError;

final class CalendarHandlers {

    private CalendarHandlers() {
    }

    static void register(Router router, Store store) {

        // getAllTaskForDateSelected: the day's appointments and breaks, whole-day breaks first, then by start.
        router.add("GET", "calendar/day", req -> {
            req.require("date");
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            Integer stylistId = stylistScope(store, req, merchant);
            LocalDate date = AppointmentHandlers.date(req, "date");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject task : AppointmentHandlers.tasks(store, id(merchant), stylistId)) {
                if (date.toString().equals(text(task, "booking_date"))) {
                    JsonObject item = AppointmentHandlers.related(store, task);
                    item.addProperty("start_time_for_sort", text(task, "booking_start_time"));
                    items.add(item);
                }
            }
            for (JsonObject brk : BreakHandlers.breaks(store, id(merchant), stylistId)) {
                int[] span = BreakHandlers.span(brk, date);
                if (span != null) {
                    JsonObject item = brk.deepCopy();
                    item.addProperty("start_time_for_sort", AppointmentHandlers.clock(span[0]));
                    items.add(item);
                }
            }
            items.sort(Comparator.comparing((JsonObject item) -> text(item, "start_time_for_sort"))
                    .thenComparing(item -> number(item, "is_task")));
            JsonArray array = new JsonArray();
            items.forEach(array::add);
            return payload("calender_task_details", array);
        });

        // getMonthlyCalendarData(month 1-12, year)
        router.add("GET", "calendar/month", req -> {
            req.require("month", "year");
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            Integer stylistId = stylistScope(store, req, merchant);
            int month = req.integer("month");
            if (month < 1 || month > 12) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "The month field must be between 1 and 12.");
            }
            YearMonth shown = YearMonth.of(req.integer("year"), month);
            JsonObject calendar = store.calendarOfMerchant(id(merchant));
            List<JsonObject> tasks = AppointmentHandlers.tasks(store, id(merchant), stylistId);

            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject task : tasks) {
                String date = text(task, "booking_date");
                if (date.startsWith(shown + "-") && !AppointmentHandlers.CANCELLED.equals(text(task, "task_status"))) {
                    counts.merge(date, 1, Integer::sum);
                }
            }
            JsonArray perDay = new JsonArray();
            counts.forEach((date, count) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("booking_date", date);
                entry.addProperty("count", count);
                perDay.add(entry);
            });

            LocalDate today = LocalDate.now();
            LocalDate weekStart = today.with(DayOfWeek.MONDAY);
            float[] revenue = new float[4];
            for (JsonObject task : tasks) {
                LocalDate date = LocalDate.parse(text(task, "booking_date"));
                if (AppointmentHandlers.COMPLETED.equals(text(task, "task_status"))) {
                    float cost = (float) AppointmentHandlers.decimal(task, "task_cost");
                    revenue[0] += date.equals(today) ? cost : 0;
                    revenue[1] += date.isBefore(weekStart) || date.isAfter(weekStart.plusDays(6)) ? 0 : cost;
                    revenue[2] += YearMonth.from(date).equals(YearMonth.from(today)) ? cost : 0;
                    revenue[3] += date.getYear() == today.getYear() ? cost : 0;
                }
            }
            JsonObject slider = new JsonObject();
            slider.addProperty("todaysRevenue", revenue[0]);
            slider.addProperty("weeklyRevenue", revenue[1]);
            slider.addProperty("monthlyRevenue", revenue[2]);
            slider.addProperty("totalRevenue", revenue[3]);

            JsonObject details = new JsonObject();
            details.add("sliderRevenue", slider);
            details.add("tasks", perDay);
            details.add("break", breakDays(store, id(merchant), stylistId, calendar, shown.atDay(1), shown.atEndOfMonth()));
            if (calendar != null) {
                details.add("mercahnt_calender", calendar.deepCopy());
            }
            details.addProperty("pendingTasksCount", AppointmentHandlers.pending(store, id(merchant), stylistId).size());
            details.addProperty("notificationCount", unread(store, "notifications", "user_id", "is_read", req.userId()));
            details.addProperty("crmUnreadMessageCount", unread(store, "messages", "message_to_user_id", "is_read_by_receiver", req.userId()));
            return payload("monthly_calender_details", details);
        });

        // getYearlyCalendarData: the whole-day break dates of the current year.
        router.add("GET", "calendar/year", req -> {
            JsonObject merchant = AppointmentHandlers.ownerMerchant(store, req);
            Integer stylistId = stylistScope(store, req, merchant);
            int year = LocalDate.now().getYear();
            JsonObject details = new JsonObject();
            details.add("break", breakDays(store, id(merchant), stylistId, store.calendarOfMerchant(id(merchant)),
                    LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31)));
            return payload("yearly_calender_details", details);
        });
    }

    /** The stylist named by stylist_id when is_stylist is 1 (it must work for the merchant); else null. */
    private static Integer stylistScope(Store store, Router.Request req, JsonObject merchant) throws ApiError {
        if (!req.flag("is_stylist")) {
            return null;
        }
        req.require("stylist_id");
        return id(AppointmentHandlers.stylistOf(store, merchant, req.integer("stylist_id")));
    }

    /**
     * The dates from..to that a break takes whole: days of a several-day break, or an open day whose
     * hours a break covers from opening to closing.
     */
    private static JsonArray breakDays(Store store, int merchantId, Integer stylistId, JsonObject calendar,
                                       LocalDate from, LocalDate to) {
        List<JsonObject> breaks = BreakHandlers.breaks(store, merchantId, stylistId);
        JsonArray days = new JsonArray();
        for (LocalDate date = from; !date.isAfter(to); date = date.plusDays(1)) {
            int[] hours = AppointmentHandlers.hours(calendar, date);
            for (JsonObject brk : breaks) {
                int[] span = BreakHandlers.span(brk, date);
                if (span != null && (Integer.valueOf(1).equals(number(brk, "for_multiple_days"))
                        || (hours != null && span[0] <= hours[0] && span[1] >= hours[1]))) {
                    days.add(date.toString());
                    break;
                }
            }
        }
        return days;
    }

    /** Records of the table addressed to the user whose read flag is not 1. */
    private static int unread(Store store, String table, String userKey, String readKey, int userId) {
        int count = 0;
        for (JsonObject record : store.where(table, userKey, userId)) {
            if (!Integer.valueOf(1).equals(number(record, readKey)) && !Integer.valueOf(1).equals(number(record, "is_deleted_by_receiver"))) {
                count++;
            }
        }
        return count;
    }
}
