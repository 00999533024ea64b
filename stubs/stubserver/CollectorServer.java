// Stand-in for the Nordetra analytics collector (SdkUtil.HTTP_LAUNCHINFO / HTTP_DESTINATE):
// keeps each RSA-encrypted body it is posted (it has no private key) and answers "1".
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CollectorServer implements HttpHandler {

    /** The setting the collector's base URL is read from (HttpUtil). */
    public static final String PROPERTY = "nordetra.url";
    public static final String DATA = "/shm_video_interface/dataCollectionService";
    public static final String LAUNCH = "/shm_video_interface/deviceCollectionService";

    private static final Logger LOG = Logger.getLogger("stubserver.CollectorServer");
    private static CollectorServer running;

    private final HttpServer server;
    private final List<byte[]> data = new ArrayList<>();
    private final List<byte[]> launch = new ArrayList<>();

    private CollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the stand-in once per class loader on a free loopback port and points {@link #PROPERTY} at it. */
    public static synchronized CollectorServer start() {
        if (running == null) {
            try {
                running = new CollectorServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            LOG.info("analytics collector on " + running.url());
        }
        System.setProperty(PROPERTY, running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops it: the SDK's posts then fail as with an unreachable collector. */
    public void stop() {
        synchronized (CollectorServer.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
    }

    /** Bodies posted to the data collection service, in arrival order. */
    public synchronized List<byte[]> dataBodies() {
        return new ArrayList<>(data);
    }

    /** Bodies posted to the device (launch info) collection service. */
    public synchronized List<byte[]> launchBodies() {
        return new ArrayList<>(launch);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<byte[]> store = DATA.equals(path) ? data : LAUNCH.equals(path) ? launch : null;
        if (store == null || !"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = SportsBackendServer.readAll(exchange.getRequestBody());
        synchronized (this) {
            store.add(body);
        }
        LOG.info(path + ": " + body.length + " bytes");
        byte[] answer = "1".getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
