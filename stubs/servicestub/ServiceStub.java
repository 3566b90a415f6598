/*
 * A stand-in for the live-video service's servers, which can't be reached here. It runs on this
 * machine and answers only the requests that PeriscopeApi makes, computed from a data file of
 * channels and broadcasts (sample-data.json beside this folder is a small sample):
 *   GET /                                 page whose div#page-container holds a new token and csrf
 *   GET /v1/top/channels/broadcasts       top channels of the asked languages (token checked)
 *   GET /v1/channels/{id}/broadcasts      a channel's broadcasts (token checked)
 *   GET /api/v2/broadcastSearchPublic     ids of the broadcasts that match ?search=
 *   GET /api/v2/accessVideoPublic         one broadcast, ?broadcast_id=
 * Tokens live in memory only, so a restart refuses those issued before it.
 * Run: ServiceStub DATA_FILE [PORT]; point the app at it with -Dperiscodroid.server=http://127.0.0.1:PORT
 */
package servicestub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStub {

    /** The data file: channels, and the broadcasts that they list by id. */
    static class Data {
        List<ChannelData> channels = new ArrayList<>();
        List<BroadcastData> broadcasts = new ArrayList<>();
    }

    static class ChannelData {
        String CID, Name, Description, language;
        List<String> broadcasts = new ArrayList<>();
    }

    /** state RUNNING has an HLS URL, ENDED a replay URL, any other neither. */
    static class BroadcastData {
        String id, state, status, language, user_display_name, username, image_url;
        int width, height;
        boolean featured;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, String> csrfByToken = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ServiceStub(File dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ServiceStub stub = new ServiceStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Service stand-in on http://127.0.0.1:" + stub.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/")) {
            page(exchange);
        } else if (path.equals("/v1/top/channels/broadcasts") || path.matches("/v1/channels/[^/]+/broadcasts")) {
            if (!authorized(exchange)) {
                send(exchange, 401, "application/json", "{}");
            } else if (path.startsWith("/v1/top/")) {
                topChannels(exchange, query.getOrDefault("languages", new ArrayList<>()));
            } else {
                channelBroadcasts(exchange, path.split("/")[3]);
            }
        } else if (path.equals("/api/v2/broadcastSearchPublic")) {
            search(exchange, first(query, "search"));
        } else if (path.equals("/api/v2/accessVideoPublic")) {
            BroadcastData broadcast = broadcast(first(query, "broadcast_id"));
            if (broadcast == null) send(exchange, 404, "application/json", "{}");
            else sendJson(exchange, accessVideo(broadcast, base));
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    /** Issues a new token and csrf on each call, in the data-store of div#page-container. */
    private void page(HttpExchange exchange) throws IOException {
        String token = UUID.randomUUID().toString(), csrf = UUID.randomUUID().toString();
        csrfByToken.put(token, csrf);
        Map<String, Object> channels = new LinkedHashMap<>();
        channels.put("token", token);
        channels.put("failed", false);
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("ServiceToken", map("channels", channels));
        store.put("Auth", map("csrf", csrf));
        String dataStore = gson.toJson(store).replace("&", "&amp;").replace("\"", "&quot;");
        send(exchange, 200, "text/html; charset=utf-8",
                "<html><body><div id=\"page-container\" data-store=\"" + dataStore + "\"></div></body></html>");
    }

    /** The token must be one this run issued, and the cookie pscp-csrf= with its csrf. */
    private boolean authorized(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String csrf = token == null ? null : csrfByToken.get(token);
        return csrf != null && ("pscp-csrf=" + csrf).equals(exchange.getRequestHeaders().getFirst("Cookie"));
    }

    private void topChannels(HttpExchange exchange, List<String> languages) throws IOException {
        List<Object> channelBroadcasts = new ArrayList<>();
        for (ChannelData channel : data.channels) {
            if (!languages.contains(channel.language)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("CID", channel.CID);
            details.put("Name", channel.Name);
            details.put("Description", channel.Description);
            details.put("NLive", count(channel, "RUNNING"));
            item.put("Channel", details);
            item.put("Broadcasts", tinies(channel));
            channelBroadcasts.add(item);
        }
        sendJson(exchange, map("ChannelBroadcasts", channelBroadcasts));
    }

    private void channelBroadcasts(HttpExchange exchange, String channelId) throws IOException {
        for (ChannelData channel : data.channels) {
            if (channel.CID.equals(channelId)) {
                Map<String, Object> list = new LinkedHashMap<>();
                list.put("Broadcasts", tinies(channel));
                list.put("NLive", count(channel, "RUNNING"));
                list.put("NReplay", count(channel, "ENDED"));
                sendJson(exchange, list);
                return;
            }
        }
        send(exchange, 404, "application/json", "{}");
    }

    /** Broadcasts whose status, display name or username holds the query, case ignored. */
    private void search(HttpExchange exchange, String search) throws IOException {
        List<Object> ids = new ArrayList<>();
        String needle = search == null ? "" : search.toLowerCase(Locale.ROOT);
        for (BroadcastData broadcast : data.broadcasts) {
            String text = (broadcast.status + "\n" + broadcast.user_display_name + "\n" + broadcast.username).toLowerCase(Locale.ROOT);
            if (text.contains(needle)) ids.add(map("id", broadcast.id));
        }
        sendJson(exchange, ids);
    }

    private Map<String, Object> accessVideo(BroadcastData broadcast, String base) {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("status", broadcast.status);
        details.put("language", broadcast.language);
        details.put("user_display_name", broadcast.user_display_name);
        details.put("username", broadcast.username);
        details.put("image_url", broadcast.image_url != null && broadcast.image_url.startsWith("/")
                ? base + broadcast.image_url : broadcast.image_url);
        details.put("width", broadcast.width);
        details.put("height", broadcast.height);
        Map<String, Object> item = map("broadcast", details);
        if ("RUNNING".equals(broadcast.state)) item.put("hls_url", base + "/hls/" + broadcast.id + "/playlist.m3u8");
        if ("ENDED".equals(broadcast.state)) item.put("replay_url", base + "/replay/" + broadcast.id + "/playlist.m3u8");
        return item;
    }

    private List<Object> tinies(ChannelData channel) {
        List<Object> tinies = new ArrayList<>();
        for (String id : channel.broadcasts) {
            BroadcastData broadcast = broadcast(id);
            Map<String, Object> tiny = map("BID", id);
            tiny.put("Featured", broadcast != null && broadcast.featured);
            tinies.add(tiny);
        }
        return tinies;
    }

    private int count(ChannelData channel, String state) {
        int n = 0;
        for (String id : channel.broadcasts) {
            BroadcastData broadcast = broadcast(id);
            if (broadcast != null && state.equals(broadcast.state)) n++;
        }
        return n;
    }

    private BroadcastData broadcast(String id) {
        for (BroadcastData broadcast : data.broadcasts) {
            if (broadcast.id.equals(id)) return broadcast;
        }
        return null;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> query(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            String name = URLDecoder.decode(parts[0], StandardCharsets.UTF_8);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            query.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
