// Stand-in for the ad server, which is not rebuilt: a small HTTP server on loopback that builds its
// replies from the requests it gets. The ad path answers with an HTML ad that names the magic key
// and is sized to the request's adwidth x adheight, and a show-tracking URL back to this server;
// for a magic key it holds no ad for, code 404 and a message. It keeps the ad requests it got and
// counts the tracking GETs.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInAdServer {
    private final HttpServer server;
    private final List<String> keysWithAds;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger trackCount = new AtomicInteger();

    /** Starts on a free port of 127.0.0.1, holding ads for the given magic keys. */
    public StandInAdServer(String... keysWithAds) throws IOException {
        this.keysWithAds = Arrays.asList(keysWithAds);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Api/AdTrack/index", this::answerAd);
        server.createContext("/track", exchange -> {
            trackCount.incrementAndGet();
            reply(exchange, "ok");
        });
        server.start();
    }

    /** The origin to put in the SDK's address setting. */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<JSONObject> requests() {
        return requests;
    }

    public int trackCount() {
        return trackCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerAd(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(request);
            String key = request.getJSONObject("slot").getString("magic_key");
            JSONObject answer = new JSONObject();
            if (!keysWithAds.contains(key)) {
                answer.put("code", 404).put("message", "No ad for magic key " + key);
            } else {
                int width = request.getInt("adwidth");
                int height = request.getInt("adheight");
                int number = requests.size();
                answer.put("code", 0).put("message", "ok")
                        .put("html", "<html><body style=\"margin:0\"><div style=\"width:" + width + "px;height:"
                                + height + "px;background:#1565c0;color:#fff\">Ad " + number + " for " + key
                                + "</div></body></html>")
                        .put("showTrackUrls", new JSONArray().put(origin() + "/track?ad=" + number));
            }
            reply(exchange, answer.toString());
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
