/*
 * Stand-in for the app's backend REST server, which can't be had here. Part of a small in-memory
 * server (see StubServer) that the app talks to through Volley in runs and tests.
 */
package stubserver;

final class BreakHandlers {

    private BreakHandlers() {
    }

    static void register(Router router, Store store) {
    }
}
