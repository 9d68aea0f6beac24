/*
 * Starts an HttpServer on a free loopback port, publishes its base URL as the mintegral.server
 * system property and queues each request's path and query in hits. take waits for a request with
 * a given prefix, and close stops the server and clears the property. lastAnswer pulls the base64
 * data of a callback out of JavaScript that a web view evaluated.
 */
package com.mintegral.msdk;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The ad server on 127.0.0.1 for one test: records each request and answers "ok". */
public final class TestServer implements AutoCloseable {
    public final BlockingQueue<String> hits = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString());
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // The body's length is sent as Content-Length before the body is written.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The property holds the base URL until close clears it.
        System.setProperty("mintegral.server", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next request whose path starts with prefix, or null after 5 s. */
    public String take(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // poll waits only for the time that is left and returns null once the 5 s are spent;
        // non-matching hits are consumed, so take("/impression") after a click request drops the
        // click for good.
        for (String hit; (hit = hits.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (hit.startsWith(prefix)) {
                return hit;
            }
        }
        return null;
    }

    @Override
    public void close() {
        // stop(0) closes at once, without waiting for exchanges still open.
        server.stop(0);
        System.clearProperty("mintegral.server");
    }

    /** The data of the last answer a web view's page got: onSuccess("callbackId", "base64"). */
    public static String lastAnswer(String js, String callbackId) {
        // callbackId is put into the pattern as is; the data group stops at the first quote and is
        // decoded as NO_WRAP base64 into UTF-8, or null comes back when no call matches.
        Matcher m = Pattern.compile("onSuccess\\(\"" + callbackId + "\",\"([^\"]*)\"\\)").matcher(js);
        return m.find() ? new String(Base64.decode(m.group(1), Base64.NO_WRAP), StandardCharsets.UTF_8) : null;
    }
}
