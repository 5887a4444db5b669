// Stand-in for the app's channel backend and the YouTube Data API v3: a small local HTTP server that
// answers from the data file named by the setting stub.data.file (default stubs/data.json).
// start() points the app at it through the settings channel.api.url, youtube.api.url and firebase.database.file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer implements HttpHandler {
    private final JsonObject data;

    StubServer(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the server once per JVM on a free port of this machine and sets the app's settings to it.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("youtube.api.url") != null)
            return;
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(
                new FileInputStream(System.getProperty("stub.data.file", "stubs/data.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new StubServer(data));
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("channel.api.url", base + "pib/");
        System.setProperty("youtube.api.url", base + "youtube/v3/");
        if (System.getProperty("firebase.database.file") == null)
            System.setProperty("firebase.database.file", "stubs/firebase.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply = new JsonObject();
        int code = 200;
        if (path.startsWith("/pib/") && method.equals("getChannelsByCategory")) {
            JsonObject success = new JsonObject();
            success.addProperty("type", "success");
            JsonElement channels = data.getAsJsonObject("categories").get(String.valueOf(query.get("category_id")));
            success.add("channels", channels == null ? new JsonArray() : channels);
            reply.add("success", success);
        } else if (!path.startsWith("/youtube/v3/") || !validKey(query.get("key"))) {
            // A refused key gets 403 and a plain error string; the YouTube API answers an invalid
            // key with 400 and an error object.
            code = path.startsWith("/youtube/v3/") ? 403 : 404;
            reply.addProperty("error", code == 403 ? "API key not valid" : "not found");
        } else {
            reply = youtube(method, query);
            if (reply == null) {
                code = 404;
                reply = new JsonObject();
                reply.addProperty("error", "not found");
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean validKey(String key) {
        for (JsonElement valid : data.getAsJsonArray("apiKeys"))
            if (valid.getAsString().equals(key))
                return true;
        return false;
    }

    /**
     * search, playlists and playlistItems: newest first, maxResults a page, pageToken the offset of the page.
     */
    private JsonObject youtube(String method, Map<String, String> query) {
        JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(String.valueOf(query.get("channelId")));
        JsonArray source;
        if (method.equals("search") || method.equals("playlists"))
            source = channel == null ? new JsonArray() : channel.getAsJsonArray(method.equals("search") ? "videos" : "playlists");
        else if (method.equals("playlistItems"))
            source = data.getAsJsonObject("playlistItems").getAsJsonArray(String.valueOf(query.get("playlistId")));
        else
            return null;
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : source == null ? new JsonArray() : source)
            entries.add(entry.getAsJsonObject());
        // Search results and playlist items are both sorted newest first here; YouTube orders
        // search by relevance unless told otherwise, and playlist items by their position in the
        // playlist.
        Collections.sort(entries, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("publishedAt").getAsString().compareTo(a.get("publishedAt").getAsString());
            }
        });
        // The page token is a decimal offset into the sorted list, whereas YouTube's tokens are
        // opaque strings.
        int offset = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        // maxResults must be sent, as parseInt fails on null; YouTube defaults it to 5 and caps it
        // at 50.
        int end = Math.min(entries.size(), offset + Integer.parseInt(query.get("maxResults")));
        JsonArray items = new JsonArray();
        for (JsonObject entry : entries.subList(Math.min(offset, end), end))
            items.add(item(method, entry, channel == null ? null : query.get("channelId"), channel));
        JsonObject reply = new JsonObject();
        if (end < entries.size())
            reply.addProperty("nextPageToken", String.valueOf(end));
        reply.add("items", items);
        return reply;
    }

    private JsonObject item(String method, JsonObject entry, String channelId, JsonObject channel) {
        String id = entry.get("id").getAsString();
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", entry.get("publishedAt"));
        snippet.add("title", entry.get("title"));
        if (channel != null) {
            snippet.addProperty("channelId", channelId);
            snippet.add("channelTitle", channel.get("title"));
        }
        JsonObject high = new JsonObject();
        // Only the high thumbnail is given; YouTube also returns default and medium sizes.
        high.addProperty("url", "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        snippet.add("thumbnails", thumbnails);
        JsonObject item = new JsonObject();
        JsonObject video = new JsonObject();
        video.addProperty("kind", "youtube#video");
        video.addProperty("videoId", id);
        if (method.equals("search")) {
            item.add("id", video);
        } else if (method.equals("playlists")) {
            item.addProperty("id", id);
            JsonObject contentDetails = new JsonObject();
            JsonArray playlistItems = data.getAsJsonObject("playlistItems").getAsJsonArray(id);
            contentDetails.addProperty("itemCount", playlistItems == null ? 0 : playlistItems.size());
            item.add("contentDetails", contentDetails);
        } else {
            item.addProperty("id", "item-" + id);
            snippet.add("resourceId", video);
        }
        item.add("snippet", snippet);
        return item;
    }
}
