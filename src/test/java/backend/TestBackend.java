package backend;

/**
 * Starts the backend stand-in once per test JVM, on the port of the sdkbx.backend setting that
 * Constants reads, so the SDK's own requests reach it.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            String address = System.getProperty("sdkbx.backend", "127.0.0.1:18931");
            server = BackendServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }
        return server;
    }
}
