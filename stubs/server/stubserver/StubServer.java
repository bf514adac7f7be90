/*
 * Stand-in for the app's backend REST server, which can't be had here.
 *
 * A small in-memory HTTP server (JDK com.sun.net.httpserver + Gson) serving the endpoints the app's
 * network.BrareTroApi calls, under /api/v2/ on 127.0.0.1. Every answer is computed from the data it
 * holds (Store) and what the app sent. Tests start it in-process with start(0) and point
 * AppConstants.BASE_SERVER_ADDRESS at baseUrl(). Uploaded images are served as JPEG under
 * images/ (standing in for the image host): AppConstants' image paths point at imageUrl(folder). It
 * also runs alone:
 *   java -cp gson.jar:<classes> stubserver.StubServer [port]   (default port 8080)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;

public final class StubServer {

    static final String BASE_PATH = "/api/v2/";
    static final String IMAGES_PATH = BASE_PATH + "images/";

    private final HttpServer server;
    private final Store store = new Store();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Router router = new Router(BASE_PATH, store);
        AuthHandlers.register(router, store);
        MerchantHandlers.register(router, store);
        CatalogHandlers.register(router, store);
        PaymentHandlers.register(router, store);
        ClientHandlers.register(router, store);
        NotificationHandlers.register(router, store);
        AppointmentHandlers.register(router, store);
        BreakHandlers.register(router, store);
        CalendarHandlers.register(router, store);
        server.createContext("/", router);
        server.createContext(IMAGES_PATH, this::serveImage);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/api/v2/ (ends with '/', as BASE_SERVER_ADDRESS does). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    /** baseUrl() + images/folder/ : an image saved in that folder is served under its file name. */
    public String imageUrl(String folder) {
        return baseUrl() + "images/" + folder + "/";
    }

    /** GET images/folder/name: the kept Base64 image as image/jpeg, or 404. */
    private void serveImage(HttpExchange exchange) throws IOException {
        String base64 = store.image(exchange.getRequestURI().getPath().substring(IMAGES_PATH.length()));
        byte[] bytes = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(base64 == null ? 404 : 200, base64 == null ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The in-memory data, for tests to seed and inspect. */
    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening at " + server.baseUrl());
    }
}
