/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * A merchant's catalogue: services, stylists and each stylist's portfolio gallery. Adding the first
 * service moves the account's registration step 2 -> 3 (individual: 2 -> 4), adding the first
 * stylist 3 -> 4, as the setup screens expect when the wizard reloads the step.
 *
 * Tables: services (models.Service keys + merchant_id), stylists (models.Stylist keys + merchant_id,
 * user_id = the stylist's own login account, is_deleted 1 once removed), portfolio_images
 * (models.StylistPortfolioImage keys + stylist_id). An individual account is its own single
 * stylist: that record (user_id = the owner) is made on first need and offers all its services.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static stubserver.AppointmentHandlers.date;
import static stubserver.AppointmentHandlers.hasText;
import static stubserver.AppointmentHandlers.message;
import static stubserver.AppointmentHandlers.ownProfile;
import static stubserver.AppointmentHandlers.ownsMerchant;
import static stubserver.AppointmentHandlers.payload;
import static stubserver.AppointmentHandlers.text;
import static stubserver.Router.ApiError;

final class CatalogHandlers {

    private static final String SERVICES = "services";
    private static final String STYLISTS = "stylists";
    private static final String IMAGES = "portfolio_images";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();

    private CatalogHandlers() {
    }

    static void register(Router router, Store store) {

        // getAllService / getAllActiveService (active_only=1): the merchant's services in the order added.
        router.add("GET", "merchants/{merchant_id}/services", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            JsonArray services = new JsonArray();
            for (JsonObject service : store.where(SERVICES, "merchant_id", merchantId)) {
                if (!req.flag("active_only") || "1".equals(text(service, "is_active"))) {
                    services.add(service.deepCopy());
                }
            }
            return payload("services", page(req, services));
        });

        // addService: a new service; the first one completes the services step.
        router.add("POST", "merchants/{merchant_id}/services", req -> {
            JsonObject profile = ownProfile(store, req);
            int merchantId = profile.get("id").getAsInt();
            JsonObject service = serviceFields(req);
            service.addProperty("merchant_id", merchantId);
            if (req.flag("is_image_selected") && hasText(req.str("logo_image"))) {
                service.addProperty("logo_image", store.saveImage("service_logo", req.str("logo_image")));
            }
            boolean individual = Store.ROLE_INDIVIDUAL.equals(req.user.get("role").getAsString());
            JsonObject own = individual ? ownStylist(store, req.user, profile) : null;
            store.insert(SERVICES, service);
            if (own != null) {
                own.getAsJsonArray("associated_services").add(associated(service));
            }
            if (req.user.get("registration_step").getAsInt() == 2) {
                Store.raiseStep(req.user, individual ? 4 : 3);
            }
            return payload("service", service);
        });

        // updateService: the same fields; the logo is replaced or removed on request.
        router.add("PUT", "services/{service_id}", req -> {
            JsonObject service = store.get(SERVICES, req.integer("service_id"));
            if (service == null || !ownsMerchant(store, req, service.get("merchant_id").getAsInt())) {
                throw new ApiError(Router.CODE_NOT_FOUND, "Service not found.");
            }
            serviceFields(req).entrySet().forEach(e -> service.add(e.getKey(), e.getValue()));
            if (req.flag("is_delete")) {
                service.remove("logo_image");
            } else if (req.flag("is_image_changed") && hasText(req.str("logo_image"))) {
                service.addProperty("logo_image", store.saveImage("service_logo", req.str("logo_image")));
            }
            Store.touch(service);
            refreshAssociations(store, service);
            return payload("service", service);
        });

        // getAllStylist: the merchant's stylists (an individual's list is its own stylist record).
        router.add("GET", "merchants/{merchant_id}/stylists", req -> {
            JsonObject profile = ownProfile(store, req);
            if (Store.ROLE_INDIVIDUAL.equals(req.user.get("role").getAsString())) {
                ownStylist(store, req.user, profile);
            }
            JsonArray stylists = new JsonArray();
            for (JsonObject stylist : store.where(STYLISTS, "merchant_id", profile.get("id").getAsInt())) {
                if (!isDeleted(stylist)) {
                    stylists.add(stylist.deepCopy());
                }
            }
            return payload("stylists", page(req, stylists));
        });

        // addStylist: the stylist record and its own login account (role stylist, same email).
        router.add("POST", "merchants/{merchant_id}/stylists", req -> {
            int merchantId = ownProfile(store, req).get("id").getAsInt();
            if (Store.ROLE_INDIVIDUAL.equals(req.user.get("role").getAsString())) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "An individual account can't add stylists.");
            }
            JsonObject fields = stylistFields(store, req, merchantId);
            String email = fields.get("email").getAsString();
            if (store.userByEmail(email) != null) {
                throw new ApiError(Router.CODE_EMAIL_TAKEN, "The email " + email + " has already been taken.");
            }
            // The stylist sets a password through "forgot password"; until then nobody knows it.
            int userId = store.addUser(fields.get("fname").getAsString(), fields.get("lname").getAsString(), email,
                    Long.toHexString(RANDOM.nextLong()), Store.ROLE_STYLIST, 6, true);
            JsonObject stylist = store.stylistOfUser(userId);
            fields.entrySet().forEach(e -> stylist.add(e.getKey(), e.getValue()));
            stylist.addProperty("merchant_id", merchantId);
            if (req.flag("is_image_selected") && hasText(req.str("profile_image"))) {
                stylist.addProperty("profile_image", store.saveImage("stylist_image", req.str("profile_image")));
            }
            if (req.user.get("registration_step").getAsInt() == 3) {
                Store.raiseStep(req.user, 4);
            }
            return payload("stylist", stylist);
        });

        // updateStylist: the same fields; its login account follows name and email changes.
        router.add("PUT", "stylists/{stylist_id}", req -> {
            JsonObject stylist = ownStylistRecord(store, req);
            JsonObject fields = stylistFields(store, req, stylist.get("merchant_id").getAsInt());
            String email = fields.get("email").getAsString();
            JsonObject account = store.userByEmail(email);
            Integer userId = userIdOf(stylist);
            if (account != null && (userId == null || account.get("id").getAsInt() != userId)) {
                throw new ApiError(Router.CODE_EMAIL_TAKEN, "The email " + email + " has already been taken.");
            }
            fields.entrySet().forEach(e -> stylist.add(e.getKey(), e.getValue()));
            if (req.flag("is_delete")) {
                stylist.remove("profile_image");
            } else if (req.flag("is_image_changed") && hasText(req.str("profile_image"))) {
                stylist.addProperty("profile_image", store.saveImage("stylist_image", req.str("profile_image")));
            }
            Store.touch(stylist);
            JsonObject user = userId == null ? null : store.userRecord(userId);
            if (user != null && Store.ROLE_STYLIST.equals(user.get("role").getAsString())) {
                for (String key : new String[]{"fname", "lname", "email"}) {
                    user.add(key, fields.get(key));
                }
                Store.touch(user);
            }
            return payload("stylist", stylist);
        });

        // deleteStylist: refused while the stylist has bookings ahead; the login account goes away,
        // the record stays (marked deleted) for the bookings it already had.
        router.add("DELETE", "stylists/{stylist_id}", req -> {
            JsonObject stylist = ownStylistRecord(store, req);
            int stylistId = stylist.get("id").getAsInt();
            Integer userId = userIdOf(stylist);
            if (userId != null && userId == req.userId()) {
                throw new ApiError(Router.CODE_INVALID_VALUE, "You can't delete your own stylist profile.");
            }
            String today = LocalDate.now().toString();
            for (JsonObject task : store.where("appointments", "stylist_id", stylistId)) {
                if (List.of("upcoming", "ongoing", "resheduled").contains(text(task, "task_status"))
                        && String.valueOf(text(task, "booking_date")).compareTo(today) >= 0) {
                    throw new ApiError(Router.CODE_INVALID_VALUE,
                            "This stylist has upcoming appointments. Please cancel or complete them first.");
                }
            }
            if (userId != null) {
                store.table("users").remove(userId);
                stylist.remove("user_id");
            }
            stylist.addProperty("is_deleted", 1);
            Store.touch(stylist);
            return message("Stylist deleted successfully.");
        });

        // getAllGalleryImage: the stylist's portfolio images in the order added.
        router.add("GET", "stylists/{stylist_id}/portfolio-images", req -> {
            int stylistId = ownStylistRecord(store, req).get("id").getAsInt();
            JsonArray images = new JsonArray();
            store.where(IMAGES, "stylist_id", stylistId).forEach(image -> images.add(image.deepCopy()));
            return payload("stylist_portfolio_images", images);
        });

        // addImageToGallery: keeps the Base64 JPEG and lists it under the stylist.
        router.add("POST", "stylists/{stylist_id}/portfolio-images", req -> {
            int stylistId = ownStylistRecord(store, req).get("id").getAsInt();
            if (!hasText(req.str("image"))) {
                throw new ApiError(Router.CODE_MISSING_FIELD, "Please select an image to upload.");
            }
            JsonObject image = new JsonObject();
            image.addProperty("stylist_id", stylistId);
            image.addProperty("file_name", store.saveImage("portfolio", req.str("image")));
            store.insert(IMAGES, image);
            return new JsonObject();
        });

        // deleteGalleryImages: every id must be one of this stylist's images.
        router.add("POST", "stylists/{stylist_id}/portfolio-images/delete", req -> {
            int stylistId = ownStylistRecord(store, req).get("id").getAsInt();
            JsonElement ids = req.params.get("image_ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                throw new ApiError(Router.CODE_MISSING_FIELD, "Please select at least one image to delete.");
            }
            List<Integer> found = new ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                String text = id.getAsString().trim();
                JsonObject image = text.matches("\\d+") ? store.get(IMAGES, Integer.parseInt(text)) : null;
                if (image == null || image.get("stylist_id").getAsInt() != stylistId) {
                    throw new ApiError(Router.CODE_NOT_FOUND, "Image " + text + " not found in this gallery.");
                }
                found.add(Integer.parseInt(text));
            }
            found.forEach(store.table(IMAGES)::remove);
            return new JsonObject();
        });
    }

    /** A service as models.AssociatedService (numbers typed), for a stylist's associated_services. */
    static JsonObject associated(JsonObject service) {
        JsonObject out = service.deepCopy();
        if (text(service, "cost") != null) {
            out.addProperty("cost", Double.parseDouble(text(service, "cost")));
        }
        for (String key : new String[]{"is_active", "is_discount_active", "min_duration"}) {
            if (text(service, key) != null) {
                out.addProperty(key, Integer.parseInt(text(service, key)));
            }
        }
        return out;
    }

    /** The (not deleted) stylist named by stylist_id, of a business the session's user owns. */
    private static JsonObject ownStylistRecord(Store store, Router.Request req) throws ApiError {
        JsonObject stylist = store.get(STYLISTS, req.integer("stylist_id"));
        if (stylist == null || isDeleted(stylist) || !stylist.has("merchant_id")
                || !ownsMerchant(store, req, stylist.get("merchant_id").getAsInt())) {
            throw new ApiError(Router.CODE_NOT_FOUND, "Stylist not found.");
        }
        return stylist;
    }

    /** An individual's own stylist record, made from the account and profile when first needed. */
    private static JsonObject ownStylist(Store store, JsonObject user, JsonObject profile) {
        int merchantId = profile.get("id").getAsInt();
        for (JsonObject stylist : store.where(STYLISTS, "merchant_id", merchantId)) {
            if (Integer.valueOf(user.get("id").getAsInt()).equals(userIdOf(stylist))) {
                return stylist;
            }
        }
        JsonObject stylist = new JsonObject();
        stylist.addProperty("merchant_id", merchantId);
        stylist.addProperty("user_id", user.get("id").getAsInt());
        for (String key : new String[]{"fname", "lname", "email"}) {
            stylist.add(key, user.get(key));
        }
        stylist.add("contact", profile.get("primary_contact"));
        JsonArray services = new JsonArray();
        store.where(SERVICES, "merchant_id", merchantId).forEach(s -> services.add(associated(s)));
        stylist.add("associated_services", services);
        store.insert(STYLISTS, stylist);
        return stylist;
    }

    /** Keeps the copies of a changed service inside its merchant's stylists up to date. */
    private static void refreshAssociations(Store store, JsonObject service) {
        int id = service.get("id").getAsInt();
        for (JsonObject stylist : store.where(STYLISTS, "merchant_id", service.get("merchant_id").getAsInt())) {
            JsonArray services = stylist.getAsJsonArray("associated_services");
            for (int i = 0; services != null && i < services.size(); i++) {
                if (services.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                    services.set(i, associated(service));
                }
            }
        }
    }

    /** title, min_duration (minutes), cost (1 to 999.99), availability, discount and notes. */
    private static JsonObject serviceFields(Router.Request req) throws ApiError {
        req.require("title", "min_duration", "cost", "is_active", "is_discount_active");
        List<String> invalid = new ArrayList<>();
        String duration = req.str("min_duration").trim();
        if (!duration.matches("\\d{1,4}") || Integer.parseInt(duration) == 0) {
            invalid.add("The duration must be a number of minutes.");
        }
        BigDecimal cost = null;
        try {
            cost = new BigDecimal(req.str("cost").trim());
        } catch (NumberFormatException e) {
            // reported below
        }
        if (cost == null || cost.compareTo(BigDecimal.ONE) < 0 || cost.compareTo(new BigDecimal("999.99")) > 0
                || cost.scale() > 2) {
            invalid.add("The charges must be between 1 and 999.99.");
        }
        String active = req.str("is_active").trim();
        String discountActive = req.str("is_discount_active").trim();
        if (!active.matches("[01]") || !discountActive.matches("[01]")) {
            invalid.add("The availability and discount flags must be 1 or 0.");
        }
        JsonObject service = new JsonObject();
        service.addProperty("discount", "");
        service.addProperty("discount_start_date", "");
        service.addProperty("discount_end_date", "");
        if ("1".equals(discountActive)) {
            String discount = req.str("discount") == null ? "" : req.str("discount").trim();
            if (!discount.matches("\\d{1,3}") || Integer.parseInt(discount) > 100) {
                invalid.add("Discount should be between 1 to 100");
            }
            LocalDate from = date(req.str("discount_start_date"));
            LocalDate to = date(req.str("discount_end_date"));
            if (from == null || to == null) {
                invalid.add("The discount dates must be dates as yyyy-MM-dd.");
            } else if (from.isAfter(to)) {
                invalid.add("To date should be greater or equal to From date");
            } else {
                service.addProperty("discount", discount);
                service.addProperty("discount_start_date", from.toString());
                service.addProperty("discount_end_date", to.toString());
            }
        }
        if (!invalid.isEmpty()) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid service details", invalid);
        }
        service.addProperty("title", req.str("title").trim());
        service.addProperty("min_duration", String.valueOf(Integer.parseInt(duration)));
        service.addProperty("cost", cost.setScale(2).toPlainString());
        service.addProperty("is_active", active);
        service.addProperty("is_discount_active", discountActive);
        service.addProperty("notes", req.str("notes") == null ? "" : req.str("notes").trim());
        return service;
    }

    /** fname, lname, email, contact (10 characters) and associated_services (the merchant's service ids). */
    private static JsonObject stylistFields(Store store, Router.Request req, int merchantId) throws ApiError {
        req.require("fname", "lname", "email", "contact");
        List<String> invalid = new ArrayList<>();
        String email = req.str("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            invalid.add("Please enter a valid email address");
        }
        String contact = req.str("contact").trim();
        if (contact.length() != 10) {
            invalid.add("Please enter a valid contact Number");
        }
        JsonArray services = new JsonArray();
        JsonElement ids = req.params.get("associated_services");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                String text = id.getAsString().trim();
                JsonObject service = text.matches("\\d+") ? store.get(SERVICES, Integer.parseInt(text)) : null;
                if (service == null || service.get("merchant_id").getAsInt() != merchantId) {
                    invalid.add("Service " + text + " is not one of this business's services.");
                } else {
                    services.add(associated(service));
                }
            }
        }
        if (!invalid.isEmpty()) {
            throw new ApiError(Router.CODE_INVALID_VALUE, "Invalid stylist details", invalid);
        }
        JsonObject stylist = new JsonObject();
        stylist.addProperty("fname", req.str("fname").trim());
        stylist.addProperty("lname", req.str("lname").trim());
        stylist.addProperty("email", email);
        stylist.addProperty("contact", contact);
        stylist.add("associated_services", services);
        return stylist;
    }

    /** The offset/limit window of a list (all of it when they are absent). */
    private static JsonArray page(Router.Request req, JsonArray all) throws ApiError {
        int offset = req.str("offset") == null ? 0 : Math.max(0, req.integer("offset"));
        int limit = req.str("limit") == null ? all.size() : Math.max(0, req.integer("limit"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static Integer userIdOf(JsonObject stylist) {
        String id = text(stylist, "user_id");
        return id == null ? null : Integer.valueOf(id);
    }

    private static boolean isDeleted(JsonObject stylist) {
        return stylist.has("is_deleted") && stylist.get("is_deleted").getAsInt() == 1;
    }
}
