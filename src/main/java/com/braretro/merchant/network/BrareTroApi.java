/*
 * Turns each app action into one Volley request. A public method builds an ordered map of
 * parameters, usually starting from auth, adds its own keys and passes the map to get, delete,
 * post or put; these choose the URL form and retry policy before send queues the request. Identity
 * comes either from the arguments or, in the methods that take none, from the user, stylist and
 * merchant profiles stored as JSON in SharedPrefs, parsed again on each call. One RequestQueue,
 * made on first use, carries every request, and each method returns the queued Request so the
 * caller can cancel it.
 */
package com.braretro.merchant.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.braretro.merchant.R;
import com.braretro.merchant.application.AppConstants;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.AppClient;
import com.braretro.merchant.models.CalenderTaskDetail;
import com.braretro.merchant.models.MerchantProfile;
import com.braretro.merchant.models.StylistProfile;
import com.braretro.merchant.models.User;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every server call of the app. Paths are relative to AppConstants.BASE_SERVER_ADDRESS, read at
 * each call. GET and DELETE send their parameters in the query string, POST and PUT as a JSON
 * body. Business errors come back as HTTP 200 with a status other than "successful", so they
 * reach the success listener.
 */
public class BrareTroApi {

    /**
     * Used as the timeout for each call whose body can carry base64 image text: merchant, service
     * and stylist add/update, gallery upload, invitations, resends and broadcasts. It is 30000 ms,
     * against Volley's DEFAULT_TIMEOUT_MS of 2500 ms.
     */
    private static final int IMAGE_TIMEOUT_MS = 30000;

    /**
     * Created lazily in getInstance. It owns the single queue and the Gson used by every call.
     */
    private static BrareTroApi sInstance;

    /**
     * Built from the application context on the first send. Because of that, holding it in a
     * static singleton keeps no Activity alive.
     */
    private RequestQueue mRequestQueue;
    /**
     * Used only to parse the JSON strings kept in SharedPrefs: the user, the stylist profile and
     * the merchant profile.
     */
    private final Gson mGson = new Gson();

    /**
     * Receives the tip chosen in TipDialog with the titles and total cost of the added services.
     */
    public interface OnTipEventListener {
        /**
         * addedServicesCost arrives as text, not a number, so a listener that needs arithmetic
         * must parse it.
         */
        void onTip(double tip, String addedServiceTitles, String addedServicesCost);
    }

    /**
     * synchronized, so two threads calling at the same time cannot each create an instance.
     * Creating one needs no Context; the Context is needed only when the first request is sent.
     */
    public static synchronized BrareTroApi getInstance() {
        if (sInstance == null) {
            sInstance = new BrareTroApi();
        }
        return sInstance;
    }

    // ---------------------------------------------------------------------------------------------
    // Auth and account

    public Request<JSONObject> login(Context ctx, String email, String password, String deviceToken, String role,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // No user_id or api_token: login runs before a token exists, so the body holds only the
        // credentials and device data.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("device_token", deviceToken);
        // Every login and registration from this class sends the fixed value "android".
        body.put("device_type", "android");
        body.put("role", role);
        // Sent through post with the default timeout and zero retries. A slow login therefore
        // reaches the error listener as a timeout rather than being sent twice.
        return post(ctx, "auth/login", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> createAccount(Context ctx, String role, String fname, String lname, String email,
                                             String password, String deviceToken,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Like login, this sends no auth keys, because no account or token exists yet.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("role", role);
        body.put("fname", fname);
        body.put("lname", lname);
        body.put("email", email);
        body.put("password", password);
        body.put("device_token", deviceToken);
        body.put("device_type", "android");
        return post(ctx, "auth/register", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> forgotPassword(Context ctx, String email, String role,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", email);
        body.put("role", role);
        // Only e-mail and role go in the body; there is no token.
        return post(ctx, "auth/password/forgot", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> changePassword(Context ctx, String apiToken, String userId, String oldPassword,
                                              String newPassword,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // userId is used twice: inside the body through auth, and encoded by seg as the path
        // segment.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("old_password", oldPassword);
        body.put("new_password", newPassword);
        // Sent as a PUT, so after a timeout the request is sent once more with the same old and
        // new passwords.
        return put(ctx, "users/" + seg(userId) + "/password", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> signOut(Context ctx, String apiToken, String userId,
                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The two auth keys are the whole body.
        return post(ctx, "auth/logout", auth(userId, apiToken), DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> getRegistrationStep(Context ctx, String userId, String apiToken,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A GET, so user_id and api_token travel in the query string. A null userId turns the path
        // into "users/null/registration-step", because seg turns null into the text "null".
        return get(ctx, "users/" + seg(userId) + "/registration-step", auth(userId, apiToken), listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Merchant profile and settings

    public Request<JSONObject> setupAccountMerchant(Context ctx, String apiToken, String companyName, String contact,
                                                    String address, String country, String state, String city,
                                                    String zip, String userId, String lat, String lng,
                                                    String logoBase64, boolean isImageSelected,
                                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // logoBase64 goes in the body even when isImageSelected is false. The boolean travels
        // beside it as is_image_selected, 1 or 0.
        Map<String, Object> body = merchantBody(apiToken, companyName, contact, address, country, state, city, zip,
                userId, lat, lng, logoBase64);
        body.put("is_image_selected", flag(isImageSelected));
        // A base64 logo can be large, so the call gets the 30 s timeout; as a post it is sent only
        // once.
        return post(ctx, "merchants", body, IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> updateAccountMerchant(Context ctx, String apiToken, Integer merchantId, String companyName,
                                                     String contact, String address, String country, String state,
                                                     String city, String zip, String userId, String lat, String lng,
                                                     String logoBase64, boolean isImageChanged, boolean isDelete,
                                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same company keys as the setup call, plus two flags. For example, isImageChanged=false
        // with isDelete=true sends is_image_changed 0 and is_delete 1.
        Map<String, Object> body = merchantBody(apiToken, companyName, contact, address, country, state, city, zip,
                userId, lat, lng, logoBase64);
        body.put("is_image_changed", flag(isImageChanged));
        body.put("is_delete", flag(isDelete));
        // merchantId is an Integer, and seg turns it into text for the path; a null id gives
        // "merchants/null".
        return put(ctx, "merchants/" + seg(merchantId), body, IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> manageBooking(Context ctx, String userId, String apiToken, String merchantId,
                                             String bookingCancelTime, String lateCancelPenaltyPct,
                                             String noShowPenaltyPct,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The cancel time and both penalty percentages are Strings, so the JSON body holds them as
        // text, not numbers, and they are not range-checked here.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("booking_cancel_time", bookingCancelTime);
        body.put("late_cancel_penalty_percentage", lateCancelPenaltyPct);
        body.put("no_show_penalty_percentage", noShowPenaltyPct);
        return put(ctx, "merchants/" + seg(merchantId) + "/booking-policy", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> changeTimeSlot(Context ctx, String apiToken, String userId, String timeslotDuration,
                                              String merchantId, String ccOnly,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = auth(userId, apiToken);
        // ccOnly is passed through as the caller's text; unlike the boolean flags of other calls,
        // it is not converted by flag.
        body.put("timeslot_duration", timeslotDuration);
        body.put("cc_only", ccOnly);
        return put(ctx, "merchants/" + seg(merchantId) + "/booking-settings", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    /**
     * The map already holds user_id, api_token and merchant_id, and is sent as it is.
     */
    public Request<JSONObject> createMerchantCalendarRequest(Context ctx, Map<String, ?> params,
                                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path takes merchant_id from the map, and the same key also stays in the body. If the
        // key is missing, params.get returns null and the path becomes "merchants/null/calendar".
        return post(ctx, "merchants/" + seg(params.get("merchant_id")) + "/calendar", params,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> updateMerchantCalendarRequest(Context ctx, Integer calendarId, Map<String, ?> params,
                                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // calendarId goes only into the path; the map is sent as the body without changes.
        return put(ctx, "merchant-calendars/" + seg(calendarId), params, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Services

    public Request<JSONObject> getAllService(Context ctx, String apiToken, String userId, String merchantId,
                                             String offset, String limit,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // offset and limit are Strings. withQuery drops a null one instead of sending "null", so
        // leaving both null asks for the list without paging keys.
        Map<String, Object> query = auth(userId, apiToken);
        query.put("offset", offset);
        query.put("limit", limit);
        return get(ctx, "merchants/" + seg(merchantId) + "/services", query, listener, errorListener);
    }

    public Request<JSONObject> getAllActiveService(Context ctx, String apiToken, String userId, String merchantId,
                                                   String offset, String limit,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        query.put("offset", offset);
        query.put("limit", limit);
        // The only difference from getAllService is this key. The Integer 1 becomes the text "1"
        // in the query, giving for example "...&offset=0&limit=10&active_only=1".
        query.put("active_only", 1);
        return get(ctx, "merchants/" + seg(merchantId) + "/services", query, listener, errorListener);
    }

    public Request<JSONObject> addService(Context ctx, String apiToken, String userId, String merchantId, String title,
                                          String durationMinutes, String cost, String isActive, String isDiscountActive,
                                          String discount, String discountStart, String discountEnd, String notes,
                                          String logoBase64, boolean isImageSelected,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The shared service keys come first, and is_image_selected is added after them.
        Map<String, Object> body = serviceBody(apiToken, userId, title, durationMinutes, cost, isActive,
                isDiscountActive, discount, discountStart, discountEnd, notes, logoBase64);
        body.put("is_image_selected", flag(isImageSelected));
        return post(ctx, "merchants/" + seg(merchantId) + "/services", body, IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> updateService(Context ctx, String serviceId, String apiToken, String userId,
                                             String merchantId, String title, String durationMinutes, String cost,
                                             String isActive, String isDiscountActive, String discount,
                                             String discountStart, String discountEnd, String notes, String logoBase64,
                                             boolean isImageChanged, boolean isDelete,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = serviceBody(apiToken, userId, title, durationMinutes, cost, isActive,
                isDiscountActive, discount, discountStart, discountEnd, notes, logoBase64);
        // The path names only the service, so merchant_id travels in the body, together with the
        // two image flags as 1 or 0.
        body.put("merchant_id", merchantId);
        body.put("is_image_changed", flag(isImageChanged));
        body.put("is_delete", flag(isDelete));
        return put(ctx, "services/" + seg(serviceId), body, IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Stylists

    public Request<JSONObject> getAllStylist(Context ctx, String apiToken, String userId, String merchantId,
                                             String offset, String limit, String role,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // role is added to the query like the paging keys; withQuery leaves out any of them that
        // is null.
        Map<String, Object> query = auth(userId, apiToken);
        query.put("offset", offset);
        query.put("limit", limit);
        query.put("role", role);
        return get(ctx, "merchants/" + seg(merchantId) + "/stylists", query, listener, errorListener);
    }

    public Request<JSONObject> addStylist(Context ctx, String apiToken, String userId, String merchantId, String fname,
                                          String lname, String contact, String email, ArrayList<Integer> serviceIds,
                                          String imageBase64, boolean isImageSelected,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // serviceIds is put into the map as an ArrayList. Building the JSONObject from the map
        // wraps it as a JSON array, for example [3,7].
        Map<String, Object> body = stylistBody(apiToken, userId, fname, lname, contact, email, serviceIds, imageBase64);
        body.put("is_image_selected", flag(isImageSelected));
        return post(ctx, "merchants/" + seg(merchantId) + "/stylists", body, IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> updateStylist(Context ctx, String stylistId, String apiToken, String userId,
                                             String merchantId, String fname, String lname, String contact,
                                             String email, ArrayList<Integer> serviceIds, String imageBase64,
                                             boolean isImageChanged, boolean isDelete,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = stylistBody(apiToken, userId, fname, lname, contact, email, serviceIds, imageBase64);
        // As with updateService, merchant_id is added to the body because the path names only the
        // stylist.
        body.put("merchant_id", merchantId);
        body.put("is_image_changed", flag(isImageChanged));
        body.put("is_delete", flag(isDelete));
        return put(ctx, "stylists/" + seg(stylistId), body, IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> deleteStylist(Context ctx, int stylistId,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Identity and merchant id come from SharedPrefs, not from arguments. This needs a stored
        // user; with no merchant profile stored, merchant_id is null and withQuery drops it.
        Map<String, Object> query = auth(ctx);
        query.put("merchant_id", merchantId(ctx));
        // stylistId is an int, so it is appended as digits without seg; digits need no escaping.
        return delete(ctx, "stylists/" + stylistId, query, listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Stylist gallery

    public Request<JSONObject> getAllGalleryImage(Context ctx, String userId, String apiToken, String stylistId,
                                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The parameters arrive as userId, apiToken here, while several other methods take
        // apiToken first. auth always receives them as (userId, apiToken).
        return get(ctx, "stylists/" + seg(stylistId) + "/portfolio-images", auth(userId, apiToken),
                listener, errorListener);
    }

    public Request<JSONObject> addImageToGallery(Context ctx, String userId, String apiToken, String stylistId,
                                                 String imageBase64,
                                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // One image per request. Uploading several means several posts, each with the 30 s timeout
        // and no retry.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("image", imageBase64);
        return post(ctx, "stylists/" + seg(stylistId) + "/portfolio-images", body, IMAGE_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> deleteGalleryImages(Context ctx, String userId, String apiToken, String stylistId,
                                                   String merchantId, ArrayList<String> imageIds,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // This is a POST to a /delete path, not an HTTP DELETE, so image_ids can travel as a JSON
        // array in the body. The delete helper here would put its values only in the query string.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("merchant_id", merchantId);
        body.put("image_ids", imageIds);
        return post(ctx, "stylists/" + seg(stylistId) + "/portfolio-images/delete", body,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Clients and CRM

    public Request<JSONObject> getAllClients(Context ctx,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Hits the same endpoint as getAllClientsCrm, but uses the stored identity and stored
        // merchant id and sends no role.
        return get(ctx, "merchants/" + seg(merchantId(ctx)) + "/clients", auth(ctx), listener, errorListener);
    }

    public Request<JSONObject> getAllClientsCrm(Context ctx, String apiToken, String userId, String merchantId,
                                                String role,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        // The caller's identity and merchant id are used instead of the stored ones, and role is
        // added to the query.
        query.put("role", role);
        return get(ctx, "merchants/" + seg(merchantId) + "/clients", query, listener, errorListener);
    }

    public Request<JSONObject> addNonAppClient(Context ctx, String fname, String lname, String email, String contact,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = auth(ctx);
        body.put("fname", fname);
        body.put("lname", lname);
        body.put("email", email);
        // contact is sent under personal_contact, the key ClientDetails reads back.
        body.put("personal_contact", contact);
        return post(ctx, "merchants/" + seg(merchantId(ctx)) + "/non-app-clients", body,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> getClientDetails(Context ctx, String apiToken, String userId, String merchantId,
                                                String clientId, String upcomingFlag,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        // upcomingFlag is sent as the caller's text; a null value is left out of the query.
        query.put("upcoming", upcomingFlag);
        return get(ctx, "merchants/" + seg(merchantId) + "/clients/" + seg(clientId), query, listener, errorListener);
    }

    public Request<JSONObject> banClient(Context ctx, String apiToken, String clientId, String userId,
                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Mixes two sources: user_id and api_token come from the arguments, while the merchant id
        // in the path comes from the stored merchant profile.
        return post(ctx, "merchants/" + seg(merchantId(ctx)) + "/clients/" + seg(clientId) + "/ban",
                auth(userId, apiToken), DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> unbanClient(Context ctx, String apiToken, String clientId, String userId,
                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Identical to banClient except for the last path segment, "/unban".
        return post(ctx, "merchants/" + seg(merchantId(ctx)) + "/clients/" + seg(clientId) + "/unban",
                auth(userId, apiToken), DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> getClientNotes(Context ctx, AppClient client,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(ctx);
        // client_type from the AppClient goes into the query next to the stored identity, and
        // client.getId() is encoded into the path.
        query.put("client_type", client.getClienttype());
        return get(ctx, "merchants/" + seg(merchantId(ctx)) + "/clients/" + seg(client.getId()) + "/notes", query,
                listener, errorListener);
    }

    public Request<JSONObject> saveClientNotes(Context ctx, String notes, AppClient client,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The notes travel in the JSON body of a PUT, not in the URL, so their length is not
        // bounded by the query string. On a timeout they are sent once more.
        Map<String, Object> body = auth(ctx);
        body.put("client_type", client.getClienttype());
        body.put("client_notes", notes);
        return put(ctx, "merchants/" + seg(merchantId(ctx)) + "/clients/" + seg(client.getId()) + "/notes", body,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> getAllMessage(Context ctx, String apiToken, String userId, String clientUserId,
                                             String role,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        query.put("role", role);
        // The other party's user id is sent as other_user_id, next to the caller's own user_id
        // from auth.
        query.put("other_user_id", clientUserId);
        return get(ctx, "messages", query, listener, errorListener);
    }

    public Request<JSONObject> sendMessage(Context ctx, String apiToken, String userId, String message,
                                           String receiverUserId,
                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sent as a post, so Volley never sends a timed-out message a second time; resending is up
        // to the caller.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("message_to_user_id", receiverUserId);
        body.put("message_content", message);
        return post(ctx, "messages", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> getAllInvited(Context ctx, String apiToken, String userId, String merchantId,
                                             String role,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        // role is the only key added to the caller's identity.
        query.put("role", role);
        return get(ctx, "merchants/" + seg(merchantId) + "/invitations", query, listener, errorListener);
    }

    public Request<JSONObject> inviteCustomCrm(Context ctx, String apiToken, String userId, String merchantId,
                                               String imageBase64, ArrayList<HashMap<String, Object>> contacts,
                                               String title, String message, String sendTo, String type,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = auth(userId, apiToken);
        // contacts is a list of maps. The JSONObject built from the body wraps it into a JSON
        // array of objects, one per HashMap.
        body.put("image", imageBase64);
        body.put("contacts", contacts);
        body.put("title", title);
        body.put("message", message);
        body.put("send_to", sendTo);
        body.put("type", type);
        return post(ctx, "merchants/" + seg(merchantId) + "/invitations", body, IMAGE_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> sendResendMessage(Context ctx, String apiToken, String userId, String merchantId,
                                                 String invitationId, String title, String message,
                                                 String imageBase64, String type,
                                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // invitationId appears only in the path; the body holds the new title, message, image and
        // type.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("title", title);
        body.put("message", message);
        body.put("image", imageBase64);
        body.put("type", type);
        return post(ctx, "merchants/" + seg(merchantId) + "/invitations/" + seg(invitationId) + "/resend", body,
                IMAGE_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> sendBroadCastMessage(Context ctx, String apiToken, String userId, String merchantId,
                                                    String title, String message, String listType, String imageBase64,
                                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // list_type is sent as the caller's text; the image key is present even when imageBase64
        // is null.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("title", title);
        body.put("message", message);
        body.put("list_type", listType);
        body.put("image", imageBase64);
        return post(ctx, "merchants/" + seg(merchantId) + "/broadcasts", body, IMAGE_TIMEOUT_MS,
                listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Appointments and tasks

    public Request<JSONObject> getAvailableTimeSlots(Context ctx, String stylistId, String date, String serviceId,
                                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Stored identity plus the stored merchant id. date and service_id are sent as given, and
        // the stylist is named only in the path.
        Map<String, Object> query = auth(ctx);
        query.put("merchant_id", merchantId(ctx));
        query.put("date", date);
        query.put("service_id", serviceId);
        return get(ctx, "stylists/" + seg(stylistId) + "/timeslots", query, listener, errorListener);
    }

    /**
     * The payload already holds user_id, api_token and the booking keys, and is sent as it is.
     */
    public Request<JSONObject> addAppointment(Context ctx, Map<String, ?> payload,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The map is wrapped into a JSON body as it is, with no retry.
        return post(ctx, "appointments", payload, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> editAppointment(Context ctx, CalenderTaskDetail task,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The stored user is parsed once here and used for both auth and role, instead of reading
        // User_data a second time.
        User user = user(ctx);
        Map<String, Object> body = auth(user);
        body.put("role", user.getRole());
        body.put("merchant_id", merchantId(ctx));
        // Every booking field comes from the task itself, and task.getId() names the appointment
        // in the path.
        body.put("stylist_id", task.getStylistId());
        body.put("service_id", task.getServiceId());
        body.put("booking_date", task.getBookingDate());
        body.put("booking_start_time", task.getBookingStartTime());
        body.put("task_status", task.getTaskStatus());
        return put(ctx, "appointments/" + seg(task.getId()), body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> updateTaskStatus(Context ctx, CalenderTaskDetail task, String status, int chargeFlag,
                                                int cancelRecurring,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        User user = user(ctx);
        // roleParams supplies user_id, api_token and role, plus stylist_id when the stored user is
        // a stylist.
        Map<String, Object> body = roleParams(ctx, user);
        body.put("task_status", status);
        // chargeFlag and cancelRecurring go into the body as the ints they are; recurring_id comes
        // from the task.
        body.put("charge_client", chargeFlag);
        body.put("cancel_recurring", cancelRecurring);
        body.put("recurring_id", task.getRecurringId());
        return put(ctx, "appointments/" + seg(task.getId()) + "/status", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> getAppointments(Context ctx,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The query gets stylist_id only when the stored role equals the stylist role string;
        // otherwise it holds just identity and role.
        return get(ctx, "appointments/pending-actions", roleParams(ctx, user(ctx)), listener, errorListener);
    }

    public Request<JSONObject> getPendingAppointments(Context ctx,
                                                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path uses the stored merchant profile's id. With no profile stored, merchantId
        // returns null and the path becomes "merchants/null/appointments/pending".
        return get(ctx, "merchants/" + seg(merchantId(ctx)) + "/appointments/pending", auth(ctx),
                listener, errorListener);
    }

    public Request<JSONObject> getUpcomingOngoingAppointments(Context ctx,
                                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return get(ctx, "appointments/upcoming", roleParams(ctx, user(ctx)), listener, errorListener);
    }

    public Request<JSONObject> getPastAppointments(Context ctx,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike the pending-action and upcoming lists, this one is built from auth(user) rather
        // than roleParams, so it sends role but never stylist_id.
        User user = user(ctx);
        Map<String, Object> query = auth(user);
        query.put("role", user.getRole());
        return get(ctx, "appointments/history", query, listener, errorListener);
    }

    public Request<JSONObject> getAllTaskForDateSelected(Context ctx, String apiToken, String userId, String merchantId,
                                                         String date, String role, String isStylist, Integer id,
                                                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        query.put("merchant_id", merchantId);
        query.put("date", date);
        query.put("role", role);
        query.put("is_stylist", isStylist);
        // stylist_id is added only when isStylist is exactly "1". Because "1".equals is called on
        // the constant, a null isStylist does not throw.
        if ("1".equals(isStylist)) {
            query.put("stylist_id", id);
        }
        return get(ctx, "calendar/day", query, listener, errorListener);
    }

    public Request<JSONObject> getMonthlyCalendarData(Context ctx, int month, int year, String isStylist, Integer id,
                                                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(ctx);
        // month and year go into the query as ints and are not range-checked here.
        query.put("month", month);
        query.put("year", year);
        query.put("is_stylist", isStylist);
        // One key is chosen by isStylist. "1" sends stylist_id=id; any other value, null included,
        // sends merchant_id=id.
        query.put("1".equals(isStylist) ? "stylist_id" : "merchant_id", id);
        return get(ctx, "calendar/month", query, listener, errorListener);
    }

    public Request<JSONObject> getYearlyCalendarData(Context ctx, boolean isStylist, Integer id,
                                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(ctx);
        // This call takes a boolean, where the monthly call takes text. For example, true sends
        // is_stylist=1&stylist_id=id, and false sends is_stylist=0&merchant_id=id.
        query.put("is_stylist", flag(isStylist));
        query.put(isStylist ? "stylist_id" : "merchant_id", id);
        return get(ctx, "calendar/year", query, listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Breaks

    /**
     * The map already holds user_id, api_token, merchant_id and the break keys, and is sent as it is.
     */
    public Request<JSONObject> createBreak(Context ctx, Map<String, ?> params,
                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The map is wrapped into a JSON body as it is, with no retry.
        return post(ctx, "breaks", params, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> updateBreak(Context ctx, Map<String, ?> body, String breakId,
                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // breakId names the break in the path, and the map is the whole body.
        return put(ctx, "breaks/" + seg(breakId), body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> deleteBreak(Context ctx, Integer breakId,
                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Identity and role come from the stored user and merchant_id from the stored profile. As
        // an HTTP DELETE it uses the default retry policy, so a timed-out delete is sent once
        // more.
        User user = user(ctx);
        Map<String, Object> query = auth(user);
        query.put("role", user.getRole());
        query.put("merchant_id", merchantId(ctx));
        return delete(ctx, "breaks/" + seg(breakId), query, listener, errorListener);
    }

    public Request<JSONObject> getStylistBreaksFromPresent(Context ctx, String userId, String apiToken,
                                                           String merchantId, String stylistId, boolean past,
                                                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        query.put("merchant_id", merchantId);
        // past becomes 1 or 0. For example, past=true adds past=1 to the query.
        query.put("past", flag(past));
        return get(ctx, "stylists/" + seg(stylistId) + "/breaks", query, listener, errorListener);
    }

    public Request<JSONObject> getMerchantBreaksFromPresent(Context ctx, String userId, String apiToken,
                                                            String merchantId, boolean past,
                                                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> query = auth(userId, apiToken);
        // No merchant_id key here, because the path already names the merchant.
        query.put("past", flag(past));
        return get(ctx, "merchants/" + seg(merchantId) + "/breaks", query, listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Payments

    public Request<JSONObject> getBTToken(Context ctx, String apiToken, String userId,
                                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A GET with only the caller's identity in the query; on timeout it is retried once under
        // the default policy.
        return get(ctx, "payments/braintree/client-token", auth(userId, apiToken), listener, errorListener);
    }

    /**
     * The map already holds user_id, api_token and the card keys, and is sent as it is.
     */
    public Request<JSONObject> saveCreditCard(Context ctx, Map<String, ?> params,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The card map is wrapped as the JSON body and posted once.
        return post(ctx, "payments/cards", params, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> addBankDetails(Context ctx, String apiToken, String userId, String dba, String flag,
                                              String dob, String routingNumber, String bankAccountNumber, String ssn,
                                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = auth(userId, apiToken);
        body.put("dba", dba);
        // The flag argument is sent under tos_accepted. All of these values are Strings and travel
        // in the POST body rather than the query string.
        body.put("tos_accepted", flag);
        body.put("dob", dob);
        body.put("routing_number", routingNumber);
        body.put("bank_account_number", bankAccountNumber);
        body.put("ssn", ssn);
        return post(ctx, "payments/bank-account", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, listener, errorListener);
    }

    public Request<JSONObject> addPlaidPublicToken(Context ctx, String apiToken, String userId, String publicToken,
                                                   String dob,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, Object> body = auth(userId, apiToken);
        // The public token and dob are added to the caller's identity in the body.
        body.put("public_token", publicToken);
        body.put("dob", dob);
        return post(ctx, "payments/bank-account/plaid", body, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> skipPaymentSetup(Context ctx, String apiToken, String userId,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body holds only the caller's identity.
        return post(ctx, "payments/skip", auth(userId, apiToken), DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Subscription

    public Request<JSONObject> getSubscriptionData(Context ctx, String userId, String apiToken,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A GET whose only parameters are user_id and api_token.
        return get(ctx, "subscriptions/status", auth(userId, apiToken), listener, errorListener);
    }

    public Request<JSONObject> getSubscribed(Context ctx, String apiToken, String userId,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Despite the "get" prefix, this is a POST to "subscriptions", so it is sent only once.
        return post(ctx, "subscriptions", auth(userId, apiToken), DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    public Request<JSONObject> getUnsubscribed(Context ctx, String apiToken, String userId,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Also a POST despite its name, sent once to "subscriptions/cancel".
        return post(ctx, "subscriptions/cancel", auth(userId, apiToken), DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Notifications

    public Request<JSONObject> getNotifications(Context ctx,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        User user = user(ctx);
        Map<String, Object> query = auth(user);
        // Role is added to the stored identity without stylist_id, because this call does not go
        // through roleParams.
        query.put("role", user.getRole());
        return get(ctx, "notifications", query, listener, errorListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Bodies shared by add/update pairs

    private Map<String, Object> merchantBody(String apiToken, String companyName, String contact, String address,
                                             String country, String state, String city, String zip, String userId,
                                             String lat, String lng, String logoBase64) {
        // Setup and update both call this, so they send the same company keys. contact goes under
        // primary_contact, address under company_location and lng under company_long.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("company_name", companyName);
        body.put("primary_contact", contact);
        body.put("company_location", address);
        body.put("company_country", country);
        body.put("company_state", state);
        body.put("company_city", city);
        body.put("company_zip", zip);
        body.put("company_lat", lat);
        body.put("company_long", lng);
        body.put("logo_image", logoBase64);
        return body;
    }

    private Map<String, Object> serviceBody(String apiToken, String userId, String title, String durationMinutes,
                                            String cost, String isActive, String isDiscountActive, String discount,
                                            String discountStart, String discountEnd, String notes, String logoBase64) {
        // durationMinutes is sent under min_duration, the key Service reads. The add and update
        // callers then append their own flags to this map.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("title", title);
        body.put("min_duration", durationMinutes);
        body.put("cost", cost);
        body.put("is_active", isActive);
        body.put("is_discount_active", isDiscountActive);
        body.put("discount", discount);
        body.put("discount_start_date", discountStart);
        body.put("discount_end_date", discountEnd);
        body.put("notes", notes);
        body.put("logo_image", logoBase64);
        return body;
    }

    private Map<String, Object> stylistBody(String apiToken, String userId, String fname, String lname, String contact,
                                            String email, ArrayList<Integer> serviceIds, String imageBase64) {
        // The keys match Stylist's, but associated_services here is a list of service ids, while
        // Stylist reads that key as a list of AssociatedService objects.
        Map<String, Object> body = auth(userId, apiToken);
        body.put("fname", fname);
        body.put("lname", lname);
        body.put("contact", contact);
        body.put("email", email);
        body.put("associated_services", serviceIds);
        body.put("profile_image", imageBase64);
        return body;
    }

    // ---------------------------------------------------------------------------------------------
    // Identity

    private Map<String, Object> auth(String userId, String apiToken) {
        // A new map on each call, so a caller can add keys without touching any other request.
        // withQuery walks entries in insertion order, so user_id and api_token come first in every
        // query string built on it.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        params.put("api_token", apiToken);
        return params;
    }

    private Map<String, Object> auth(User user) {
        // String.valueOf on a null id yields "null", and that text is sent. A null user, for
        // example when nothing is stored, throws NullPointerException here.
        return auth(String.valueOf(user.getId()), user.getApiToken());
    }

    /**
     * For the methods whose callers pass no identity: the logged-in user from "User_data".
     */
    private Map<String, Object> auth(Context ctx) {
        // Parses User_data again on every call with nothing cached, so a new login takes effect on
        // the next request.
        return auth(user(ctx));
    }

    /**
     * user_id, api_token and role, plus stylist_id from "Stylist_Profile" when the user is a stylist.
     */
    private Map<String, Object> roleParams(Context ctx, User user) {
        Map<String, Object> params = auth(user);
        params.put("role", user.getRole());
        // Compares the stored role with the roleStylist string resource, so the server's role text
        // must match it exactly, case included.
        if (ctx.getString(R.string.roleStylist).equals(user.getRole())) {
            StylistProfile stylistProfile = mGson.fromJson(
                    new SharedPrefs(ctx).getString(SharedPrefs.STYLIST_PROFILE, ""), StylistProfile.class);
            // An empty or missing Stylist_Profile parses to null, and stylist_id is then left out.
            if (stylistProfile != null) {
                params.put("stylist_id", stylistProfile.getId());
            }
        }
        return params;
    }

    private User user(Context ctx) {
        // Falls back to "" when nothing is stored, and Gson parses "" to null, so with no
        // signed-in user this returns null.
        return mGson.fromJson(new SharedPrefs(ctx).getString(SharedPrefs.USER_DATA_KEY, ""), User.class);
    }

    /**
     * The id of the stored "Merchant_Profile", or null when none is stored.
     */
    private String merchantId(Context ctx) {
        MerchantProfile profile = mGson.fromJson(
                new SharedPrefs(ctx).getString(SharedPrefs.MERCHANT_PROFILE, ""), MerchantProfile.class);
        // A missing profile gives null, which withQuery drops. A stored profile without an id
        // instead gives the text "null", which is sent.
        return profile == null ? null : String.valueOf(profile.getId());
    }

    private static int flag(boolean value) {
        // Converts booleans to the 1/0 form used by is_image_selected, is_image_changed,
        // is_delete, is_stylist and past.
        return value ? 1 : 0;
    }

    private static String seg(Object pathValue) {
        // Uri.encode percent-escapes reserved characters, so "a/b" becomes the single segment
        // "a%2Fb" instead of two. A null value becomes the segment "null".
        return Uri.encode(String.valueOf(pathValue));
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    private Request<JSONObject> get(Context ctx, String path, Map<String, ?> query,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body is null because parameters travel in the URL. new DefaultRetryPolicy() means a
        // 2500 ms timeout, one retry and backoff multiplier 1.
        return send(ctx, Request.Method.GET, withQuery(path, query), null, new DefaultRetryPolicy(),
                listener, errorListener);
    }

    private Request<JSONObject> delete(Context ctx, String path, Map<String, ?> query,
                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same shape and retry policy as get; only the HTTP method differs.
        return send(ctx, Request.Method.DELETE, withQuery(path, query), null, new DefaultRetryPolicy(),
                listener, errorListener);
    }

    /**
     * POSTs create or trigger something on the server, so they are never retried.
     */
    private Request<JSONObject> post(Context ctx, String path, Map<String, ?> body, int timeoutMs,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With zero retries the request is sent once, and a timeout reaches the error listener as
        // a TimeoutError.
        return send(ctx, Request.Method.POST, AppConstants.BASE_SERVER_ADDRESS + path, new JSONObject(body),
                new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT),
                listener, errorListener);
    }

    private Request<JSONObject> put(Context ctx, String path, Map<String, ?> body, int timeoutMs,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // One retry with backoff multiplier 1: the second attempt waits twice as long, so 2500 ms
        // becomes 5000 ms, and an image call's 30000 ms becomes 60000 ms.
        return send(ctx, Request.Method.PUT, AppConstants.BASE_SERVER_ADDRESS + path, new JSONObject(body),
                new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT),
                listener, errorListener);
    }

    private String withQuery(String path, Map<String, ?> query) {
        Uri.Builder builder = Uri.parse(AppConstants.BASE_SERVER_ADDRESS + path).buildUpon();
        for (Map.Entry<String, ?> entry : query.entrySet()) {
            // Null values are skipped. Other values go through String.valueOf, so an Integer 1
            // becomes "1", and appendQueryParameter percent-encodes the key and value.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    private Request<JSONObject> send(Context ctx, int method, String url, JSONObject body,
                                     DefaultRetryPolicy retryPolicy,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With a null body nothing is written. With a body, JsonObjectRequest sends the JSON text
        // with a JSON content type, and the response is parsed as a JSONObject before reaching the
        // listener.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener);
        request.setRetryPolicy(retryPolicy);
        // RequestQueue.add returns the same request, which each public method passes back so the
        // caller can cancel it.
        return queue(ctx).add(request);
    }

    /**
     * synchronized so concurrent first calls create only one queue. Using the application context
     * keeps the long-lived queue from holding the caller's Activity.
     */
    private synchronized RequestQueue queue(Context ctx) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return mRequestQueue;
    }
}
