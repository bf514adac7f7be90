/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Notifications: getNotifications lists the session user's notifications, newest first. Other
 * handler groups (and tests) record one with notify(...). Types the app acts on: "11" a client's
 * message (data = the message as models.MyMessage, with get_message_sender_details.client_profile
 * = the app client), "2"/"4"/"5"/"7"/"14" bookings, "16" a bank details request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.AppointmentHandlers.payload;

public final class NotificationHandlers {

    private NotificationHandlers() {
    }

    static void register(Router router, Store store) {

        // getNotifications(role): the session user's notifications, newest first; listing them marks
        // them read, which the month calendar's notificationCount counts down.
        router.add("GET", "notifications", req -> {
            List<JsonObject> found = new ArrayList<>(store.where("notifications", "user_id", req.userId()));
            found.sort(Comparator.comparing((JsonObject n) -> n.get("created_at").getAsString())
                    .thenComparing(n -> n.get("id").getAsInt()).reversed());
            JsonArray notifications = new JsonArray();
            found.forEach(n -> {
                notifications.add(n.deepCopy());
                n.addProperty("is_read", 1);
            });
            return payload("notifications", notifications);
        });
    }

    /**
     * Records a notification for the user (models.Notification keys): additional_data_json is the
     * JSON text of data (null when data is null); created_at is the current UTC time.
     */
    public static void notify(Store store, int userId, String type, String text, JsonObject data) {
        JsonObject notification = new JsonObject();
        notification.addProperty("user_id", userId);
        notification.addProperty("notification_type", type);
        notification.addProperty("notification_text", text);
        notification.addProperty("additional_data_json", data == null ? null : data.toString());
        notification.addProperty("created_at", utcNow());
        store.insert("notifications", notification);
    }

    /** The current UTC time as "yyyy-MM-dd HH:mm:ss", as the app reads created_at. */
    static String utcNow() {
        return LocalDateTime.now(ZoneOffset.UTC).format(Store.TIMESTAMP);
    }
}
