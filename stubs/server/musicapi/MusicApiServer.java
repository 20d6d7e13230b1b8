// Stand-in for the music API behind R.string.wadug, which can't be had here: a small HTTP server
// on localhost that searches a catalogue file (stubs/server/catalogue.tsv unless another is given).
//   GET /tracks?client_id=..&q=..&limit=..            the matching tracks, as {"collection":[...]}
//   GET /tracks/{id}/stream/progressive?client_id=..  {"url": the track's stream url}
//   GET /artwork/{id}.png                             the track's artwork, a small image
// Run it by itself with: java stubs/server/musicapi/MusicApiServer.java [catalogue] [port]
package musicapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MusicApiServer {

    private static final Pattern STREAM = Pattern.compile("/tracks/([^/]+)/stream/progressive");
    private static final Pattern ARTWORK = Pattern.compile("/artwork/([^/]+)\\.png");

    /** Each entry: id, title, username, duration in ms, "yes" when it has a progressive transcoding. */
    private final List<String[]> catalogue = new ArrayList<>();
    private final HttpServer server;

    public MusicApiServer(Path cataloguePath, int port) throws IOException {
        for (String line : Files.readAllLines(cataloguePath, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                catalogue.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher artwork = ARTWORK.matcher(path);
        Matcher stream = STREAM.matcher(path);
        if (artwork.matches() && find(artwork.group(1)) != null) {
            send(exchange, 200, "image/png", artwork(artwork.group(1)));
        } else if (!path.startsWith("/tracks")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (query.getOrDefault("client_id", "").isEmpty()) {
            send(exchange, 401, "text/plain", "client_id required".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/tracks")) {
            sendJson(exchange, 200, search(base, query.getOrDefault("q", ""), query.getOrDefault("limit", "50")));
        } else if (stream.matches() && find(stream.group(1)) != null && "yes".equals(find(stream.group(1))[4])) {
            sendJson(exchange, 200, "{\"url\":" + quote(base + "/media/" + stream.group(1) + ".mp3") + "}");
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String search(String base, String q, String limit) {
        String needle = q.toLowerCase(Locale.ROOT);
        int max = Integer.parseInt(limit);
        StringBuilder json = new StringBuilder("{\"collection\":[");
        int count = 0;
        for (String[] track : catalogue) {
            if (count == max) {
                break;
            }
            if (track[1].toLowerCase(Locale.ROOT).contains(needle) || track[2].toLowerCase(Locale.ROOT).contains(needle)) {
                String id = track[0];
                String streams = base + "/tracks/" + id + "/stream/";
                json.append(count++ > 0 ? "," : "")
                        .append("{\"title\":").append(quote(track[1]))
                        .append(",\"artwork_url\":").append(quote(base + "/artwork/" + id + ".png"))
                        .append(",\"duration\":").append(track[3])
                        .append(",\"user\":{\"username\":").append(quote(track[2])).append("}")
                        .append(",\"media\":{\"transcodings\":[")
                        .append("yes".equals(track[4]) ? "{\"url\":" + quote(streams + "progressive") + "}," : "")
                        .append("{\"url\":").append(quote(streams + "hls")).append("}]}}");
            }
        }
        return json.append("]}").toString();
    }

    private String[] find(String id) {
        for (String[] track : catalogue) {
            if (track[0].equals(id)) {
                return track;
            }
        }
        return null;
    }

    /** A solid square whose colour comes from the track id. */
    private static byte[] artwork(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() % 12) / 12f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path cataloguePath = Path.of(args.length > 0 ? args[0] : "stubs/server/catalogue.tsv");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        new MusicApiServer(cataloguePath, port).start();
        System.out.println("Music API stand-in on http://localhost:" + port + "/tracks");
    }
}
