/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Clients and CRM: the merchant's client lists, non-app clients, client details with booking
 * statistics, ban/unban, client notes, merchant-client chat, invitations and broadcasts.
 *
 * An app client is an "app_clients" record linking a client-app user (client_user_id) to a merchant
 * (merchant_id); its id is the AppClient id the app passes around. Tests create them with
 * store.insert("app_clients", ...). An invitation counts as accepted once the merchant has an app
 * client with the invitee's phone (last 10 digits of personal_contact) or email.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import static stubserver.AppointmentHandlers.hasText;
import static stubserver.AppointmentHandlers.id;
import static stubserver.AppointmentHandlers.message;
import static stubserver.AppointmentHandlers.number;
import static stubserver.AppointmentHandlers.own;
import static stubserver.AppointmentHandlers.ownProfile;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.AppointmentHandlers.related;
import static stubserver.AppointmentHandlers.text;
import static stubserver.Router.ApiError;

final class ClientHandlers {

    static final String APP_CLIENT = "app_client";
    static final String NA_CLIENT = "na_client";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Set<String> INVITE_TYPES = Set.of("sms", "email");
    /** Appointment states that still lie ahead; the others are history. */
    private static final Set<String> OPEN_STATUSES = Set.of("upcoming", "ongoing", "resheduled");
    /** Broadcast lists: BroadcastCRMFragment's ids, and its fallback "Invited- Joined". */
    private static final Set<String> LISTS = Set.of("existing_client", "not_joined", "joined", "Invited- Joined");

    private ClientHandlers() {
    }

    static void register(Router router, Store store) {

        // getAllClients / getAllClientsCrm: the merchant's app and non-app clients.
        router.add("GET", "merchants/{merchant_id}/clients", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            JsonArray appClients = new JsonArray();
            for (JsonObject link : store.where("app_clients", "merchant_id", merchantId)) {
                JsonObject client = clientProfile(link);
                client.addProperty("messageCount", unreadFrom(store, link, req.userId()));
                appClients.add(client);
            }
            JsonArray naClients = new JsonArray();
            store.where("non_app_clients", "merchant_id", merchantId).forEach(c -> naClients.add(c.deepCopy()));
            JsonObject clients = new JsonObject();
            clients.add("app_clients", appClients);
            clients.add("na_clients", naClients);
            clients.addProperty("total_clients", String.valueOf(appClients.size() + naClients.size()));
            return payload("clients", clients);
        });

        // addNonAppClient(fname, lname, email (may be ""), personal_contact (10 digits)).
        router.add("POST", "merchants/{merchant_id}/non-app-clients", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            req.require("fname", "lname", "personal_contact");
            String contact = req.str("personal_contact").trim();
            String email = req.str("email") == null ? "" : req.str("email").trim();
            List<String> invalid = new ArrayList<>();
            if (!contact.matches("\\d{10}")) {
                invalid.add("Please enter a valid Contact number");
            }
            if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
                invalid.add("Please enter valid Email address.");
            }
            if (!invalid.isEmpty()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid client details", invalid);
            }
            for (JsonObject other : store.where("non_app_clients", "merchant_id", merchantId)) {
                if (contact.equals(text(other, "personal_contact"))) {
                    throw new ApiError(Router.CODE_INVALID_VALUE, "A client with this contact number already exists.");
                }
            }
            JsonObject client = new JsonObject();
            client.addProperty("merchant_id", merchantId);
            client.addProperty("fname", req.str("fname").trim());
            client.addProperty("lname", req.str("lname").trim());
            client.addProperty("email", email.isEmpty() ? null : email);
            client.addProperty("personal_contact", contact);
            store.insert("non_app_clients", client);
            return payload("non_app_client", client);
        });

        // getClientDetails(upcoming "1" = open bookings from now on, "0" = history).
        router.add("GET", "merchants/{merchant_id}/clients/{client_id}", req -> {
            JsonObject link = ownAppClient(store, req);
            List<JsonObject> all = appointmentsOf(store, link);
            boolean upcoming = !"0".equals(req.str("upcoming"));
            LocalDateTime now = LocalDateTime.now();
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonObject task : all) {
                if (isAhead(task, now) == upcoming) {
                    tasks.add(task);
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparing(ClientHandlers::startOf);
            tasks.sort(upcoming ? byTime : byTime.reversed());
            JsonArray taskDetails = new JsonArray();
            tasks.forEach(t -> taskDetails.add(related(store, t)));

            // Booking statistics over all of the client's appointments; "last booked" is the latest
            // one that has started by now.
            JsonObject lastBooked = null;
            for (JsonObject task : all) {
                if (!startOf(task).isAfter(now) && (lastBooked == null || startOf(task).isAfter(startOf(lastBooked)))) {
                    lastBooked = task;
                }
            }
            JsonObject status = new JsonObject();
            status.add("lastBookedDetails", lastBooked == null ? JsonNull.INSTANCE : related(store, lastBooked));
            status.addProperty("total_booked", all.size());
            status.addProperty("total_completed", countStatus(all, "completed"));
            status.addProperty("total_cancel", countStatus(all, "cancelled"));
            status.addProperty("total_no_show", countStatus(all, "no_show"));

            JsonObject details = clientProfile(link);
            details.addProperty("messageCount", unreadFrom(store, link, req.userId()));
            JsonObject client = new JsonObject();
            client.add("client_details", details);
            client.add("booking_Status", status);
            client.add("task_details", taskDetails);
            return payload("client", client);
        });

        // banClient / unbanClient: idempotent (the app re-sends ban when it opens a banned client).
        router.add("POST", "merchants/{merchant_id}/clients/{client_id}/ban", req -> setBanned(store, req, 1));
        router.add("POST", "merchants/{merchant_id}/clients/{client_id}/unban", req -> setBanned(store, req, 0));

        // getClientNotes(client_type): answered at the top level as "merchant_clients".
        router.add("GET", "merchants/{merchant_id}/clients/{client_id}/notes", req -> {
            JsonObject client = ownClient(store, req);
            JsonObject notes = notesOf(store, client, req.str("client_type"));
            boolean na = NA_CLIENT.equals(req.str("client_type"));
            JsonObject pivot = new JsonObject();
            pivot.add("merchant_id", client.get("merchant_id"));
            pivot.add("client_id", client.get("id"));
            pivot.add("client_notes", notes == null ? JsonNull.INSTANCE : notes.get("client_notes"));
            JsonObject row = new JsonObject();
            row.add("id", client.get("id"));
            row.add("fname", client.get("fname"));
            row.add("lname", client.get("lname"));
            row.add("pivot", pivot);
            JsonArray rows = new JsonArray();
            rows.add(row);
            JsonObject merchantClients = new JsonObject();
            merchantClients.add("clients_notes", na ? new JsonArray() : rows);
            merchantClients.add("n_a_clients_notes", na ? rows : new JsonArray());
            return payload("merchant_clients", merchantClients);
        });

        // saveClientNotes(client_type, client_notes): kept as sent (untrimmed).
        router.add("PUT", "merchants/{merchant_id}/clients/{client_id}/notes", req -> {
            req.require("client_notes");
            JsonObject client = ownClient(store, req);
            JsonObject notes = notesOf(store, client, req.str("client_type"));
            if (notes == null) {
                notes = new JsonObject();
                notes.add("merchant_id", client.get("merchant_id"));
                notes.add("client_id", client.get("id"));
                notes.addProperty("client_type", NA_CLIENT.equals(req.str("client_type")) ? NA_CLIENT : APP_CLIENT);
                store.insert("client_notes", notes);
            }
            notes.addProperty("client_notes", req.str("client_notes"));
            Store.touch(notes);
            return message("Notes saved successfully.");
        });

        // getAllMessage(other_user_id): the chat with one of the merchant's app clients, oldest
        // first; the client's messages count as read from now on. No messages is an error status
        // (the app then shows its "no messages" text).
        router.add("GET", "messages", req -> {
            req.require("other_user_id");
            JsonObject link = linkOfClientUser(store, req, req.integer("other_user_id"));
            int me = req.userId();
            int other = link.get("client_user_id").getAsInt();
            List<JsonObject> chat = new ArrayList<>();
            for (JsonObject m : store.table("messages").values()) {
                int from = m.get("message_from_user_id").getAsInt();
                int to = m.get("message_to_user_id").getAsInt();
                if ((from == me && to == other) || (from == other && to == me)) {
                    chat.add(m);
                }
            }
            if (chat.isEmpty()) {
                throw new ApiError(Router.CODE_NOT_FOUND, "No messages found.");
            }
            chat.sort(Comparator.comparing((JsonObject m) -> m.get("created_at").getAsString())
                    .thenComparing(m -> m.get("id").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject m : chat) {
                if (m.get("message_to_user_id").getAsInt() == me && !Integer.valueOf(1).equals(number(m, "is_read_by_receiver"))) {
                    m.addProperty("is_read_by_receiver", 1);
                    Store.touch(m);
                }
                out.add(messageView(m, link));
            }
            return payload("my_messages", out);
        });

        // sendMessage(message_to_user_id, message_content) from the merchant to one of its clients.
        router.add("POST", "messages", req -> {
            req.require("message_to_user_id", "message_content");
            JsonObject link = linkOfClientUser(store, req, req.integer("message_to_user_id"));
            JsonObject m = new JsonObject();
            m.addProperty("message_from_user_id", req.userId());
            m.add("message_to_user_id", link.get("client_user_id"));
            m.addProperty("message_content", req.str("message_content"));
            m.addProperty("is_read_by_receiver", 0);
            m.addProperty("is_deleted_by_sender", 0);
            m.addProperty("is_deleted_by_receiver", 0);
            m.addProperty("created_at", NotificationHandlers.utcNow());
            store.insert("messages", m);
            return message("Message sent successfully.");
        });

        // getAllInvited: the merchant's invitations, split by whether the invitee has joined.
        router.add("GET", "merchants/{merchant_id}/invitations", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            JsonArray notAccepted = new JsonArray();
            JsonArray accepted = new JsonArray();
            for (JsonObject invitation : store.where("invitations", "merchant_id", merchantId)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"name", "email", "phone", "resend_via"}) {
                    row.add(key, invitation.get(key));
                }
                JsonObject joined = joinedClient(store, invitation);
                if (joined == null) {
                    row.add("id", invitation.get("id"));
                    row.add("profile_pic", invitation.get("profile_pic"));
                    row.add("email_img", invitation.get("email_img"));
                    notAccepted.add(row);
                } else {
                    row.add("profile_pic", joined.get("profile_picture"));
                    accepted.add(row);
                }
            }
            JsonObject invited = new JsonObject();
            invited.add("not_accepted", notAccepted);
            invited.add("accepted", accepted);
            return payload("invited_users", invited);
        });

        // inviteCustomCrm(contacts [{name, profile_pic, phone, email}], title, message, send_to, type
        // "sms"|"email", image): one invitation per contact; inviting a contact again renews it.
        router.add("POST", "merchants/{merchant_id}/invitations", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            req.require("title", "message", "type");
            String type = inviteType(req);
            JsonElement contacts = req.params.get("contacts");
            if (contacts == null || !contacts.isJsonArray() || contacts.getAsJsonArray().size() == 0) {
                throw new ApiError(Router.CODE_MISSING_FIELD, "Please select at least one contact");
            }
            List<JsonObject> invitees = new ArrayList<>();
            List<String> invalid = new ArrayList<>();
            for (JsonElement e : contacts.getAsJsonArray()) {
                JsonObject contact = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String address = "sms".equals(type) ? phone(text(contact, "phone")) : email(text(contact, "email"));
                if (address == null) {
                    invalid.add("sms".equals(type) ? "Please enter a valid contact Number: " + text(contact, "phone")
                            : "Please enter a valid email address: " + text(contact, "email"));
                    continue;
                }
                JsonObject invitee = new JsonObject();
                invitee.addProperty("name", hasText(text(contact, "name")) ? text(contact, "name").trim() : address);
                invitee.addProperty("sms".equals(type) ? "phone" : "email", address);
                if (hasText(text(contact, "profile_pic"))) {
                    invitee.addProperty("profile_pic", text(contact, "profile_pic"));
                }
                invitees.add(invitee);
            }
            if (!invalid.isEmpty()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid contacts", invalid);
            }
            String image = emailImage(store, req, type);
            for (JsonObject invitee : invitees) {
                JsonObject invitation = invitationOf(store, merchantId, invitee);
                if (invitation == null) {
                    invitation = invitee;
                    invitation.addProperty("merchant_id", merchantId);
                    invitation.addProperty("send_count", 0);
                    store.insert("invitations", invitation);
                } else {
                    for (String key : invitee.keySet()) {
                        invitation.add(key, invitee.get(key));
                    }
                }
                invitation.addProperty("send_to", req.str("send_to"));
                record(invitation, req, type, image);
            }
            return message("Your message is on its way to your clients.");
        });

        // sendResendMessage(title, message, image, type): sends a pending invitation again.
        router.add("POST", "merchants/{merchant_id}/invitations/{invitation_id}/resend", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            req.require("title", "message", "type");
            String type = inviteType(req);
            JsonObject invitation = own(store.get("invitations", req.integer("invitation_id")), merchantId, "Invitation not found.");
            if (joinedClient(store, invitation) != null) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "This client has already joined.");
            }
            if (!hasText(text(invitation, "sms".equals(type) ? "phone" : "email"))) {
                throw new ApiError(Router.CODE_INVALID_VALUE,
                        "This invitation has no " + ("sms".equals(type) ? "phone number." : "email address."));
            }
            record(invitation, req, type, emailImage(store, req, type));
            return message("Message resend successfully");
        });

        // sendBroadCastMessage(title, message, list_type, image): sent to the chosen list, worked out
        // from the merchant's clients and invitations; marks the profile's broadcast_sent.
        router.add("POST", "merchants/{merchant_id}/broadcasts", req -> {
            JsonObject profile = ownProfile(store, req);
            req.require("title", "message", "list_type");
            String list = req.str("list_type");
            if (!LISTS.contains(list)) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "Please select any one list");
            }
            JsonArray recipients = recipients(store, profile.get("id").getAsInt(), list);
            if (recipients.size() == 0) {
                throw new ApiError(Router.CODE_NOT_FOUND, "There is no one in this list yet.");
            }
            JsonObject broadcast = new JsonObject();
            broadcast.add("merchant_id", profile.get("id"));
            broadcast.addProperty("title", req.str("title"));
            broadcast.addProperty("message", req.str("message"));
            broadcast.addProperty("list_type", list);
            String image = req.str("image");
            broadcast.addProperty("image", hasText(image) ? store.saveImage("broadcast", image) : null);
            broadcast.add("recipients", recipients);
            store.insert("broadcasts", broadcast);
            profile.addProperty("broadcast_sent", 1);
            Store.touch(profile);
            return message("Message Send Successfully");
        });
    }

    // ---- ownership ----

    /** The app client named by client_id, linked to the caller's merchant. */
    private static JsonObject ownAppClient(Store store, Router.Request req) throws ApiError {
        return ownClient(store, req, "app_clients");
    }

    /** The app or (client_type "na_client") non-app client named by client_id, of the caller's merchant. */
    private static JsonObject ownClient(Store store, Router.Request req) throws ApiError {
        return ownClient(store, req, NA_CLIENT.equals(req.str("client_type")) ? "non_app_clients" : "app_clients");
    }

    private static JsonObject ownClient(Store store, Router.Request req, String table) throws ApiError {
        int merchantId = id(ownProfile(store, req));
        return own(store.get(table, req.integer("client_id")), merchantId, "Client not found.");
    }

    /** The caller's merchant's app client whose client-app user is clientUserId. */
    private static JsonObject linkOfClientUser(Store store, Router.Request req, int clientUserId) throws ApiError {
        JsonObject profile = store.merchantProfileOfUser(req.userId());
        if (profile != null) {
            for (JsonObject link : store.where("app_clients", "client_user_id", clientUserId)) {
                if (link.get("merchant_id").getAsInt() == profile.get("id").getAsInt()) {
                    return link;
                }
            }
        }
        throw new ApiError(Router.CODE_NOT_FOUND, "Client not found.");
    }

    // ---- clients ----

    /** The app client as models.AppClient/ClientDetails, with the flags the app unboxes. */
    static JsonObject clientProfile(JsonObject link) {
        JsonObject client = link.deepCopy();
        if (!client.has("is_banned") || client.get("is_banned").isJsonNull()) {
            client.addProperty("is_banned", 0);
        }
        if (!client.has("client_type") || client.get("client_type").isJsonNull()) {
            client.addProperty("client_type", APP_CLIENT);
        }
        return client;
    }

    /** Messages from the client to the merchant's user not read yet. */
    private static int unreadFrom(Store store, JsonObject link, int merchantUserId) {
        int count = 0;
        for (JsonObject m : store.where("messages", "message_to_user_id", merchantUserId)) {
            if (m.get("message_from_user_id").getAsInt() == link.get("client_user_id").getAsInt()
                    && !Integer.valueOf(1).equals(number(m, "is_read_by_receiver"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject setBanned(Store store, Router.Request req, int banned) throws ApiError {
        JsonObject link = ownAppClient(store, req);
        link.addProperty("is_banned", banned);
        Store.touch(link);
        return message(banned == 1 ? "Client banned successfully." : "Client unbanned successfully.");
    }

    private static JsonObject notesOf(Store store, JsonObject client, String clientType) {
        String type = NA_CLIENT.equals(clientType) ? NA_CLIENT : APP_CLIENT;
        for (JsonObject notes : store.where("client_notes", "client_id", client.get("id").getAsInt())) {
            if (type.equals(text(notes, "client_type"))) {
                return notes;
            }
        }
        return null;
    }

    // ---- appointments ----

    /** The app client's appointments with its merchant (appointments.client_id is the client's user id). */
    private static List<JsonObject> appointmentsOf(Store store, JsonObject link) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : store.where("appointments", "merchant_id", link.get("merchant_id").getAsInt())) {
            if (task.has("client_id") && !task.get("client_id").isJsonNull()
                    && task.get("client_id").getAsInt() == link.get("client_user_id").getAsInt()) {
                found.add(task);
            }
        }
        return found;
    }

    private static LocalDateTime startOf(JsonObject task) {
        return LocalDateTime.parse(text(task, "booking_date") + "T" + text(task, "booking_start_time"));
    }

    /** Still open and not yet over. */
    private static boolean isAhead(JsonObject task, LocalDateTime now) {
        String end = text(task, hasText(text(task, "booking_end_time")) ? "booking_end_time" : "booking_start_time");
        return OPEN_STATUSES.contains(text(task, "task_status"))
                && !LocalDateTime.parse(text(task, "booking_date") + "T" + end).isBefore(now);
    }

    private static int countStatus(List<JsonObject> tasks, String status) {
        int count = 0;
        for (JsonObject task : tasks) {
            if (status.equals(text(task, "task_status"))) {
                count++;
            }
        }
        return count;
    }

    // ---- messages ----

    /** models.MyMessage: the message with the client's profile on its side of the chat. */
    private static JsonObject messageView(JsonObject message, JsonObject link) {
        JsonObject out = message.deepCopy();
        boolean fromClient = message.get("message_from_user_id").getAsInt() == link.get("client_user_id").getAsInt();
        JsonObject clientSide = new JsonObject();
        clientSide.add("client_profile", clientProfile(link));
        out.add("get_message_sender_details", fromClient ? clientSide : new JsonObject());
        out.add("get_message_receiver_details", fromClient ? new JsonObject() : clientSide);
        return out;
    }

    // ---- invitations and broadcasts ----

    private static String inviteType(Router.Request req) throws ApiError {
        if (!INVITE_TYPES.contains(req.str("type"))) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "The type must be sms or email.");
        }
        return req.str("type");
    }

    /** The uploaded image of an email invitation, saved; null for SMS or without an image. */
    private static String emailImage(Store store, Router.Request req, String type) {
        return "email".equals(type) && hasText(req.str("image")) ? store.saveImage("invited_user", req.str("image")) : null;
    }

    /** Notes one sending of the invitation (first or again) by the given channel. */
    private static void record(JsonObject invitation, Router.Request req, String type, String image) {
        invitation.addProperty("title", req.str("title"));
        invitation.addProperty("message", req.str("message"));
        invitation.addProperty("type", type);
        invitation.addProperty("resend_via", "sms".equals(type) ? "via SMS" : "via Email");
        if ("email".equals(type)) {
            invitation.addProperty("email_img", image);
        }
        invitation.addProperty("send_count", invitation.get("send_count").getAsInt() + 1);
        invitation.addProperty("last_sent_at", NotificationHandlers.utcNow());
        Store.touch(invitation);
    }

    /** The merchant's earlier invitation of the same phone or email, or null. */
    private static JsonObject invitationOf(Store store, int merchantId, JsonObject invitee) {
        for (JsonObject invitation : store.where("invitations", "merchant_id", merchantId)) {
            if (sameAddress(invitation, invitee, "phone") || sameAddress(invitation, invitee, "email")) {
                return invitation;
            }
        }
        return null;
    }

    private static boolean sameAddress(JsonObject a, JsonObject b, String key) {
        return hasText(text(a, key)) && text(a, key).equalsIgnoreCase(text(b, key));
    }

    /** The merchant's app client with the invitee's phone (last 10 digits) or email, or null. */
    private static JsonObject joinedClient(Store store, JsonObject invitation) {
        String phone = lastTen(text(invitation, "phone"));
        String email = text(invitation, "email");
        for (JsonObject link : store.where("app_clients", "merchant_id", invitation.get("merchant_id").getAsInt())) {
            if ((phone != null && phone.equals(lastTen(text(link, "personal_contact"))))
                    || (hasText(email) && email.equalsIgnoreCase(text(link, "email")))) {
                return link;
            }
        }
        return null;
    }

    /**
     * Who a broadcast goes to: "existing_client" = the merchant's clients (app clients not banned,
     * and non-app clients); "not_joined" = invitees who have not joined; "joined" = invitees who
     * joined and have not booked yet; "Invited- Joined" = every invitee who joined.
     */
    private static JsonArray recipients(Store store, int merchantId, String list) {
        JsonArray out = new JsonArray();
        if ("existing_client".equals(list)) {
            for (JsonObject link : store.where("app_clients", "merchant_id", merchantId)) {
                if (!Integer.valueOf(1).equals(number(link, "is_banned"))) {
                    out.add(recipient(APP_CLIENT, link, text(link, "fname") + " " + text(link, "lname")));
                }
            }
            for (JsonObject client : store.where("non_app_clients", "merchant_id", merchantId)) {
                out.add(recipient(NA_CLIENT, client, text(client, "fname") + " " + text(client, "lname")));
            }
            return out;
        }
        for (JsonObject invitation : store.where("invitations", "merchant_id", merchantId)) {
            JsonObject joined = joinedClient(store, invitation);
            boolean include = "not_joined".equals(list) ? joined == null
                    : joined != null && ("Invited- Joined".equals(list) || appointmentsOf(store, joined).isEmpty());
            if (include) {
                out.add(recipient("invitation", invitation, text(invitation, "name")));
            }
        }
        return out;
    }

    private static JsonObject recipient(String kind, JsonObject record, String name) {
        JsonObject recipient = new JsonObject();
        recipient.addProperty("kind", kind);
        recipient.add("id", record.get("id"));
        recipient.addProperty("name", name);
        return recipient;
    }

    /** "+1" and the last 10 digits of a (US) phone number, or null when it has fewer. */
    private static String phone(String s) {
        String ten = lastTen(s);
        return ten == null ? null : "+1" + ten;
    }

    private static String lastTen(String s) {
        String digits = s == null ? "" : s.replaceAll("[^0-9]", "");
        return digits.length() < 10 ? null : digits.substring(digits.length() - 10);
    }

    private static String email(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches() ? s.trim() : null;
    }

}
