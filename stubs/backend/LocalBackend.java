// Stand-in for the SDK's own back end (a server that is not rebuilt): a small HTTP server on 127.0.0.1 (a free port)
// that answers each path from the request's own fields. start() points the SDK at it (system property ysdk.backend).
// Handlers are registered per path with register(); the paths of the SDK's jobs are listed in ROUTES' static block.
package backend;

import app.device.info.StreamUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class LocalBackend {
    /** Where the SDK reads the back end's address (shell.framework.d). */
    public static final String PROPERTY = "ysdk.backend";

    /** Answers one path; the JSON it returns is the body (HTTP 200). */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** A request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A query parameter, "" when absent. */
        public String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        /** A header (name in lower case), "" when absent. */
        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        /** This server's address as the client named it ("http://" and the Host header). */
        public String base() {
            return "http://" + header("host");
        }

        /** The body as a JSON object. */
        public JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    /** An answer that is a file: its bytes are the body, as they are. */
    public static final class Download extends JSONObject {
        final byte[] bytes;

        public Download(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** A PNG of the size on white with one shape of the colour: a rectangle, or the disc inside it. */
    static Download picture(int width, int height, int color, int x, int y, int w, int h,
                            boolean disc) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                double dx = (i - x - w / 2.0) / (w / 2.0);
                double dy = (j - y - h / 2.0) / (h / 2.0);
                boolean in = disc ? dx * dx + dy * dy <= 1 : Math.abs(dx) <= 1 && Math.abs(dy) <= 1;
                image.setRGB(i, j, in ? color : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Download(png.toByteArray());
    }

    /** Path -> handler. */
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();

    static {
        // The SDK's back-end paths are registered here as their jobs come into the build.
        GuestRoutes.register();
        AdxRoutes.register();
        CloudRoutes.register();
        WxRoutes.register();
        ConfigRoutes.register();
        AntiAddictRoutes.register();
        MsgBoxRoutes.register();
        IconRoutes.register();
    }

    private static HttpServer server;

    private LocalBackend() {
    }

    public static void register(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** The back end's refusal: ret 1 with its error code (flag) and message. */
    public static JSONObject refuse(int flag, String msg) throws Exception {
        return new JSONObject().put("ret", 1).put("flag", flag).put("msg", msg);
    }

    /** Starts the server once and points the SDK at it; returns its base address. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LocalBackend::serve);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        JSONObject answer;
        try {
            Request request = read(exchange);
            Handler handler = ROUTES.get(request.path);
            if (handler == null) {
                // A path under a registered folder ("/files/") goes to that folder's handler.
                handler = ROUTES.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
            }
            if (handler == null) {
                status = 404;
                answer = new JSONObject().put("ret", -1).put("msg", "no handler for " + request.path);
            } else {
                answer = handler.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = new JSONObject();
            try {
                answer.put("ret", -1).put("msg", String.valueOf(e));
            } catch (Exception ignored) {
                // a plain object always takes these values
            }
        }
        boolean file = answer instanceof Download;
        byte[] bytes = file ? ((Download) answer).bytes : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream"
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Request read(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, value);
            }
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StreamUtils.copy(exchange.getRequestBody(), body);
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers,
                body.toString("UTF-8"));
    }
}
