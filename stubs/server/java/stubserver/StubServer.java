package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which we don't have: one HTTPS server on 127.0.0.1:443 holding its
 * state in memory, seeded from stubs/server/data.json. Requests of the app's CommonModel arrive as form
 * posts to /stcp/app (multipart when editCookBook sends a photo, served back under /images/) and are
 * routed by their "service" and "cmd"; each command works on the state.
 * Host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file), and its certificate,
 * made by keytool during the build, through -Djavax.net.ssl.trustStore.
 */
public class StubServer {
    public static final String PASSWORD = "changeit";
    final Gson gson = new Gson();
    public final JsonObject state;
    private final HttpsServer server;
    // each exchange on its own thread: a client that stops mid-request holds up only its own exchange
    private final ExecutorService exchanges = Executors.newCachedThreadPool();

    public StubServer(JsonObject state, int port, String keystore) throws Exception {
        this.state = state;
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(exchanges);
        server.start();
    }

    /** Starts a server with fresh state from the seed file, on the port and keystore the build set up. */
    public static StubServer start() throws Exception {
        String dir = System.getProperty("stub.dir", "stubs/server");
        try (InputStreamReader r = new InputStreamReader(new FileInputStream(dir + "/data.json"), StandardCharsets.UTF_8)) {
            return new StubServer(JsonParser.parseReader(r).getAsJsonObject(),
                    Integer.getInteger("stub.port", 443), System.getProperty("stub.keystore", "target/stub.jks"));
        }
    }

    public void stop() {
        server.stop(0);
        exchanges.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on https://127.0.0.1:" + Integer.getInteger("stub.port", 443));
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json;charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                body = download(path.substring("/download/".length()));
                type = "application/vnd.android.package-archive";
            } else if (path.equals("/stcp/app")) {
                String boundary = CookbookCommands.boundary(ex.getRequestHeaders().getFirst("Content-Type"));
                byte[] form = readAll(ex.getRequestBody());
                Map<String, String> params = boundary == null ? parseForm(form) : CookbookCommands.parseMultipart(form, boundary);
                body = gson.toJson(answer(params)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/reports/")) {
                body = report(path);
                type = "image/jpeg";
            } else if (path.startsWith("/images/")) {
                body = image(path.substring("/images/".length()));
                type = CookbookCommands.imageContentType(state, path.substring("/images/".length()));
            } else {
                body = direct(ex.getRequestHeaders().getFirst("Host"), path, readAll(ex.getRequestBody()));
            }
        } catch (NotFound e) {
            code = 404;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs one command; a Failure becomes result.success false with its message. */
    public synchronized JsonObject answer(Map<String, String> p) {
        JsonObject reply;
        boolean ok = true;
        String message = "";
        try {
            String command = p.get("service") + "/" + p.get("cmd");
            reply = null;
            for (Commands area : Commands.areas(this, p)) {
                if (reply == null) {
                    reply = area.run(command);
                }
            }
            if (reply == null) {
                throw new Failure("未知请求 " + command);
            }
        } catch (Failure f) {
            reply = new JsonObject();
            ok = false;
            message = f.getMessage();
        }
        return withResult(reply, ok, message);
    }

    /** Adds the "result" object every reply carries. */
    static JsonObject withResult(JsonObject reply, boolean ok, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", ok);
        result.addProperty("message", message);
        reply.add("result", result);
        return reply;
    }

    /** The fixed-URL requests (RetrofitUtils): answered by DirectCommands, or 404. */
    private synchronized byte[] direct(String host, String path, byte[] body) throws IOException {
        String reply = new DirectCommands(this).run(host == null ? "" : host.replaceFirst(":\\d+$", ""), path, body);
        if (reply == null) {
            throw new NotFound("no page " + path);
        }
        return reply.getBytes(StandardCharsets.UTF_8);
    }

    /** An order's test report image (OrderCommands.testReport), or 404. */
    private synchronized byte[] report(String path) throws IOException {
        byte[] data = OrderCommands.testReport(state, path);
        if (data == null) {
            throw new NotFound("no report " + path);
        }
        return data;
    }

    /** A cookbook photo stored by editCookBook (CookbookCommands.IMAGE_URL), or 404. */
    private synchronized byte[] image(String name) {
        byte[] data = CookbookCommands.image(state, name);
        if (data == null) {
            throw new NotFound("no image " + name);
        }
        return data;
    }

    private byte[] download(String name) {
        JsonObject v = state.getAsJsonObject("version");
        if (!name.equals(v.get("file").getAsString())) {
            throw new NotFound("no file " + name);
        }
        return ("package " + v.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    JsonArray array(String name) {
        return state.getAsJsonArray(name);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A command refused: reported to the app as result.success false with this message. */
    static class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }
}
