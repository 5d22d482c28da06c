package net.renroria.mobile.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 for tests. Each path answers with the status and body set for it
 * (404 otherwise); each request is kept as "METHOD /path?query body".
 */
public class LocalHttpPeer {
    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

    public LocalHttpPeer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[] {404, ""});
            byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /**
     * Sends HTTP requests made through Gdx.net with libGDX's own Java client.
     */
    public static void useGdxNet() {
        Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration());
    }

    public void answer(String path, int status, String body) {
        answers.put(path, new Object[] {status, body});
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * @return the next request, or null when none comes within 10 seconds.
     */
    public String nextRequest() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /**
     * @return true when no request is waiting.
     */
    public boolean noRequest() {
        return requests.isEmpty();
    }

    public void stop() {
        server.stop(0);
    }
}
