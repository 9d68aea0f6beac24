// Stands in for the QA (QuataDex) server and its file server: a plain JDK HTTP server on 127.0.0.1.
package qaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the SDK's calls (manager.Manager lists them) from its data: "keys" (the application keys
 * it knows), "accounts" [{email, password, name, avatar}], "anonymous_email" (a sign-in with it
 * and no password is an anonymous tester; absent when the app allows none), "users" [{email, name,
 * avatar}] (the testers identify names, so that the app offers a list of them), "bootstrap", "message"
 * {message, hash}, "update" {current_version, application_version, link, changelog}, "cycles"
 * [{id, name}]. Reports and events go to reports.jsonl, uploaded files to files/, both in the store
 * directory.
 *
 * Start: java qaserver.QaServer PORT DATA.json [STORE_DIR]
 */
public class QaServer {

    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final HttpServer server;
    private final JSONObject data;
    private final File store;

    public QaServer(int port, JSONObject data, File store) throws IOException {
        this.data = data;
        this.store = store;
        new File(store, "files").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bug.php", this::api);
        server.createContext("/fs.action", this::upload);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        File store = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("qaserver").toFile();
        String text = new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8);
        QaServer server = new QaServer(Integer.parseInt(args[0]), new JSONObject(text), store);
        System.out.println("QA server on http://127.0.0.1:" + server.getPort() + ", storing in " + store);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject params = new JSONObject(new String(read(exchange), StandardCharsets.UTF_8));
            String action = queryValue(exchange, "ac");
            if (!knowsKey(params.optString("application_key"))) {
                status(reply, "BAD_APPLICATION", "Unknown application key");
            } else if ("identify".equals(action)) {
                reply.put("session_key", UUID.randomUUID().toString());
                reply.put("bootstrap", data.optJSONObject("bootstrap") == null ? new JSONObject() : data.getJSONObject("bootstrap"));
                if (data.has("users")) {
                    reply.put("users", data.getJSONArray("users"));
                }
                JSONObject update = data.optJSONObject("update");
                if (update != null && update.optInt("current_version") > params.optInt("current_version")) {
                    reply.put("update", update);
                }
                status(reply, "OK", "");
            } else if ("login".equals(action) || "reset".equals(action)) {
                String email = params.optString("email");
                boolean login = "login".equals(action);
                JSONObject account = login && !params.has("password") && email.equals(data.optString("anonymous_email", null))
                        ? new JSONObject().put("email", email) : account(email, login ? params.optString("password") : null);
                if (account == null) {
                    status(reply, "BAD_CREDENTIALS", login
                            ? "Wrong email or password" : "No account with this email");
                } else {
                    JSONObject user = new JSONObject();
                    user.put("email", account.optString("email"));
                    user.put("name", account.optString("name"));
                    user.put("avatar", account.optString("avatar"));
                    reply.put("user", user);
                    status(reply, "OK", "");
                }
            } else if ("messages".equals(action)) {
                JSONObject message = data.optJSONObject("message");
                reply.put("message", message == null ? "" : message.optString("message"));
                reply.put("hash", message == null ? "" : message.optString("hash"));
                status(reply, "OK", "");
            } else if ("cycles".equals(action)) {
                reply.put("ut_test_cycles", data.optJSONArray("cycles") == null ? new JSONArray() : data.getJSONArray("cycles"));
                status(reply, "OK", "");
            } else if ("report".equals(action)) {
                reports.add(params);
                try (FileWriter out = new FileWriter(new File(store, "reports.jsonl"), true)) {
                    out.write(params.toString() + "\n");
                }
                status(reply, "OK", "");
            } else {
                status(reply, "BAD_REQUEST", "Unknown action " + action);
            }
        } catch (JSONException e) {
            reply = new JSONObject();
            status(reply, "BAD_REQUEST", "Not JSON: " + e.getMessage());
        }
        send(exchange, reply);
    }

    private void upload(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        String name = queryValue(exchange, "name");
        byte[] body = read(exchange);
        if (!knowsKey(queryValue(exchange, "application_key"))) {
            status(reply, "BAD_APPLICATION", "Unknown application key");
        } else if (name == null || name.contains("/") || name.startsWith(".") || body.length == 0) {
            status(reply, "BAD_REQUEST", "A file needs a plain name and content");
        } else {
            Files.write(new File(store, "files/" + name).toPath(), body);
            status(reply, "OK", "");
            put(reply, "url", "http://127.0.0.1:" + getPort() + "/files/" + name);
        }
        send(exchange, reply);
    }

    private boolean knowsKey(String key) {
        JSONArray keys = data.optJSONArray("keys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            if (keys.optString(i).equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account with this email (and password, unless null), or null.
     */
    private JSONObject account(String email, String password) {
        JSONArray accounts = data.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account != null && account.optString("email").equalsIgnoreCase(email)
                    && (password == null || account.optString("password").equals(password))) {
                return account;
            }
        }
        return null;
    }

    private static String queryValue(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void status(JSONObject reply, String status, String message) {
        put(reply, "status", status);
        if (!message.isEmpty()) {
            put(reply, "message", message);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
