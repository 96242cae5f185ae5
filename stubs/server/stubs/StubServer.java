package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement, on 127.0.0.1, of the two servers the app reads: the WordPress media
 * list (/wp-json/wp/v2/media, from catalogue.tsv) and the YouTube Data API's playlistItems
 * (/youtube/v3/playlistItems, from videos.tsv), with the files both link to (/files/NAME).
 */
public class StubServer {
    private final File dataDir;
    private final String base;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/wp-json/wp/v2/media", this::media);
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** The media list address for the app's beko.media.url setting. */
    public String mediaUrl(int perPage) {
        return base + "/wp-json/wp/v2/media?per_page=" + perPage;
    }

    /** The playlistItems address for the app's beko.youtube.url setting. */
    public String youTubeUrl() {
        return base + "/youtube/v3/playlistItems";
    }

    /** Tab-separated rows of a data file, without its # comment lines. */
    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, name).toPath())) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
    }

    private String fileUrl(String name) {
        return base + "/files/" + name;
    }

    private static JsonObject rendered(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("rendered", text);
        return object;
    }

    private static JsonObject source(String url) {
        JsonObject object = new JsonObject();
        object.addProperty("source_url", url);
        return object;
    }

    /** One page of media records; a page past the end is an empty array. */
    private void media(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int perPage = intParam(query, "per_page", 10);
        int page = intParam(query, "page", 1);
        List<String[]> records = rows("catalogue.tsv");
        JsonArray list = new JsonArray();
        // A page past the end gives an empty array, unlike WordPress, which answers 400 for a page
        // beyond the last.
        for (int i = (page - 1) * perPage; i < Math.min(records.size(), page * perPage); i++) {
            String[] record = records.get(i);
            JsonObject sizes = new JsonObject();
            sizes.add("thumbnail", source(fileUrl(record[3])));
            // An image's full size is the image itself; a document's is its preview.
            sizes.add("full", source(fileUrl(record[2].endsWith(".pdf") ? record[3] : record[2])));
            JsonObject details = new JsonObject();
            details.add("sizes", sizes);
            JsonObject media = new JsonObject();
            media.addProperty("id", i + 1);
            media.add("title", rendered(record[0]));
            media.add("caption", rendered("<p>" + record[1] + "</p>\n"));
            media.addProperty("source_url", fileUrl(record[2]));
            media.add("media_details", details);
            list.add(media);
        }
        // Only X-WP-Total is sent; WordPress also sends X-WP-TotalPages.
        exchange.getResponseHeaders().add("X-WP-Total", String.valueOf(records.size()));
        send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A playlist's videos, newest first and at most maxResults; an unknown playlist is a 404. */
    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        // part and key are ignored here; the YouTube Data API requires part and a key or token.
        String playlistId = query.get("playlistId");
        List<String[]> videos = new ArrayList<>();
        for (String[] row : rows("videos.tsv")) {
            if (row[0].equals(playlistId)) {
                videos.add(row);
            }
        }
        if (videos.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("message", "The playlist identified with the request's playlistId parameter cannot be found.");
            JsonObject body = new JsonObject();
            body.add("error", error);
            send(exchange, 404, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Sorted by publishedAt, newest first, whereas the API returns playlist items in playlist
        // order.
        videos.sort((a, b) -> b[2].compareTo(a[2]));
        JsonArray items = new JsonArray();
        for (String[] video : videos.subList(0, Math.min(videos.size(), intParam(query, "maxResults", 5)))) {
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumbnail(video[5], 120, 90));
            thumbnails.add("medium", thumbnail(video[5], 320, 180));
            thumbnails.add("high", thumbnail(video[5], 480, 360));
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", video[1]);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", video[2]);
            snippet.addProperty("title", video[3]);
            snippet.addProperty("description", video[4]);
            snippet.add("thumbnails", thumbnails);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.add("snippet", snippet);
            items.add(item);
        }
        // The body has no pageInfo or nextPageToken, unlike the API's playlistItems responses.
        JsonObject body = new JsonObject();
        body.add("items", items);
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject thumbnail(String name, int width, int height) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", fileUrl(name));
        thumbnail.addProperty("width", width);
        thumbnail.addProperty("height", height);
        return thumbnail;
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "files"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".pdf") ? "application/pdf" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
