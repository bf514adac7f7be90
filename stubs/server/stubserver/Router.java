/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 *
 * Router: maps method + path pattern (segments like {user_id} are variables) to a handler, merges
 * the query string, the JSON body and the path variables into one parameter object, checks the
 * session (user_id + api_token) where the route needs one, and writes the reply envelope:
 *   success  HTTP 200 {"status":"successful", ...payload}
 *   business error  HTTP 200 {"status":"error","status_code":"NNNN","status_message":"...","error_details":["..."]}
 *   unknown path  HTTP 404
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Router implements HttpHandler {

    /** Business error codes the stand-in answers with. The app acts on 2080, 2087 and 2060. */
    static final String CODE_MISSING_FIELD = "2001";
    static final String CODE_BAD_CREDENTIALS = "2002";
    static final String CODE_EMAIL_TAKEN = "2003";
    static final String CODE_NOT_FOUND = "2004";
    static final String CODE_SESSION_EXPIRED = "2005";
    static final String CODE_WRONG_PASSWORD = "2006";
    static final String CODE_INVALID_VALUE = "2007";
    static final String CODE_ACCOUNT_INACTIVE = "2080";

    interface Handler {
        /** Returns the payload keys to put next to "status":"successful". */
        JsonObject handle(Request req) throws ApiError;
    }

    /** A business error: answered as HTTP 200 with status "error". */
    static final class ApiError extends Exception {
        final String code;
        final List<String> details;

        ApiError(String code, String message) {
            this(code, message, List.of(message));
        }

        ApiError(String code, String message, List<String> details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** One call: its parameters, and the session's user once authenticated. */
    static final class Request {
        final JsonObject params;
        JsonObject user;

        Request(JsonObject params) {
            this.params = params;
        }

        /** The parameter as a string, or null when absent or JSON null. */
        String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** Throws one error listing every named parameter that is absent or blank. */
        void require(String... keys) throws ApiError {
            List<String> missing = new ArrayList<>();
            for (String key : keys) {
                String value = str(key);
                if (value == null || value.trim().isEmpty()) {
                    missing.add("The " + key + " field is required.");
                }
            }
            if (!missing.isEmpty()) {
                throw new ApiError(CODE_MISSING_FIELD, "Some required fields are missing.", missing);
            }
        }

        /** The parameter as an int; absent or not a number is an error. */
        int integer(String key) throws ApiError {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (RuntimeException e) {
                throw new ApiError(CODE_INVALID_VALUE, "The " + key + " field must be a number.");
            }
        }

        /** A 0/1 or false/true flag. */
        boolean flag(String key) {
            String value = str(key);
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }

        int userId() {
            return user.get("id").getAsInt();
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean needsSession;
        final Handler handler;

        Route(String method, String pattern, boolean needsSession, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    private final String basePath;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Router(String basePath, Store store) {
        this.basePath = basePath;
        this.store = store;
    }

    /** A route that needs user_id + api_token of a live session. */
    void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** A route open without a session (login, register, forgot password). */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            JsonObject pathVars = new JsonObject();
            Route route = path.startsWith(basePath) ? match(method, path.substring(basePath.length()), pathVars) : null;
            if (route == null) {
                reply(exchange, 404, error("404", "No endpoint " + method + " " + path, null));
                return;
            }
            Request req = new Request(parseQueryAndBody(exchange, pathVars));
            JsonObject out = new JsonObject();
            out.addProperty("status", "successful");
            try {
                synchronized (store) {
                    if (route.needsSession) {
                        req.user = authenticate(req);
                    }
                    for (Map.Entry<String, JsonElement> e : route.handler.handle(req).entrySet()) {
                        out.add(e.getKey(), e.getValue());
                    }
                }
            } catch (ApiError e) {
                out = error(e.code, e.getMessage(), e.details);
            }
            reply(exchange, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, error("500", "Stand-in server failure: " + e, null));
        }
    }

    private Route match(String method, String relativePath, JsonObject pathVars) {
        String[] parts = relativePath.replaceAll("/+$", "").split("/");
        for (Route route : routes) {
            if (!route.method.equals(method) || route.parts.length != parts.length) {
                continue;
            }
            JsonObject vars = new JsonObject();
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                String p = route.parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    vars.addProperty(p.substring(1, p.length() - 1), decode(parts[i]));
                } else {
                    matches = p.equals(parts[i]);
                }
            }
            if (matches) {
                vars.entrySet().forEach(e -> pathVars.add(e.getKey(), e.getValue()));
                return route;
            }
        }
        return null;
    }

    /** Query string, then the JSON body; path variables (already in pathVars) win over both. */
    private static JsonObject parseQueryAndBody(HttpExchange exchange, JsonObject pathVars) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                params.addProperty(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.trim().isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            }
        }
        pathVars.entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        return params;
    }

    private JsonObject authenticate(Request req) throws ApiError {
        JsonObject user = store.userBySession(req.str("user_id"), req.str("api_token"));
        if (user == null) {
            throw new ApiError(CODE_SESSION_EXPIRED, "Session expired, please login again");
        }
        return user;
    }

    private static JsonObject error(String code, String message, List<String> details) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("status_code", code);
        out.addProperty("status_message", message);
        JsonArray array = new JsonArray();
        (details != null ? details : List.of(message)).forEach(array::add);
        out.add("error_details", array);
        return out;
    }

    private static void reply(HttpExchange exchange, int httpStatus, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
