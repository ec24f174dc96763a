/*
 * Stand-in for the SDK's servers (the SDK's own API, the AdView ad API, the H5 game SDK's account API, the challenge
 * backend and the game download host): one small HTTP server on a free loopback port. The SDK
 * keeps its URLs; the JVM's standard proxy properties point them here (https through TlsTunnel),
 * and requests are routed by host and path. Answers are JSON in the shapes the SDK's beans read, computed from the requests, with state
 * in memory. Used by the tests and the start command only.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** One route's handler. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** What the SDK sent: host, path, and the parameters of the query, form or JSON body. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(bodyText()).getAsJsonObject();
        }
    }

    public static class Response {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;

        public static Response json(Object value) {
            Response response = new Response();
            response.body = (value instanceof String ? (String) value : GSON.toJson(value)).getBytes(StandardCharsets.UTF_8);
            return response;
        }

        public static Response bytes(String contentType, byte[] body) {
            Response response = new Response();
            response.contentType = contentType;
            response.body = body;
            return response;
        }

        public static Response status(int status) {
            Response response = json("{}");
            response.status = status;
            return response;
        }
    }

    public static final Gson GSON = new Gson();
    private static StandInServer sRunning;

    private final HttpServer mServer;
    private TlsTunnel mTunnel;
    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<>();
    public final SdkState state = new SdkState();
    public final YikeRoutes yike;

    private StandInServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serve);
        SdkUserRoutes.install(this);
        SdkCoinRoutes.install(this);
        AdRoutes.install(this);
        GameRoutes.install(this);
        yike = new YikeRoutes(this);
        GameCenterRoutes.install(this);
        CmGameRoutes.install(this);
    }

    /**
     * Starts the stand-in and points the JVM's HTTP proxy at it.
     */
    public static synchronized StandInServer start() throws IOException {
        stop();
        sRunning = new StandInServer();
        sRunning.mServer.start();
        try {
            sRunning.mTunnel = new TlsTunnel(sRunning.port());
        } catch (Exception e) {
            throw new IOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sRunning.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(sRunning.mTunnel.port()));
        return sRunning;
    }

    /**
     * Stops the stand-in; the proxy keeps pointing at its closed port, so the SDK's servers are
     * down.
     */
    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            try {
                sRunning.mTunnel.close();
            } catch (IOException ignored) {
                // already closed
            }
            sRunning = null;
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /**
     * Routes "host/path" (for example "api.sdk.example/api/user/code") to a handler; a route
     * ending in "*" takes every path that starts with what comes before it.
     */
    public void route(String hostAndPath, Handler handler) {
        mRoutes.put(hostAndPath, handler);
    }

    /** The SDK server's envelope around a success. */
    public static Response ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", 200);
        envelope.put("msg", "ok");
        envelope.put("data", data);
        return Response.json(envelope);
    }

    /** The SDK server's envelope around a refusal. */
    public static Response fail(int code, String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        return Response.json(envelope);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = parse(exchange);
            Handler handler = mRoutes.get(request.host + request.path);
            for (Map.Entry<String, Handler> route : mRoutes.entrySet()) {
                String key = route.getKey();
                if (handler == null && key.endsWith("*") && (request.host + request.path).startsWith(key.substring(0, key.length() - 1))) {
                    handler = route.getValue();
                }
            }
            response = handler == null ? Response.status(404) : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = uri.getRawPath();
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        parseForm(uri.getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            request.body = buf.toByteArray();
        }
        String contentType = String.valueOf(request.headers.get("content-type"));
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.bodyText(), request.params);
        }
        // a JSON "data" field, or a JSON body, also gives its fields as parameters
        String json = request.params.get("data");
        if (json == null && contentType.startsWith("application/json")) {
            json = request.bodyText();
        }
        if (json != null) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    if (!request.params.containsKey(e.getKey()) && !e.getValue().isJsonNull()) {
                        JsonElement v = e.getValue();
                        request.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException notAnObject) {
                // the data is kept as it came
            }
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }
}
