// Local replacement of the theme server (test source root only): answers RequestManager.ThemeApi's
// GET /recommend?key=K and GET /title?type=T from a JSON data file; an unknown key or type gets 404.
package themeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ThemeServer {

    private static ThemeServer sServer;

    private final JsonObject mData;
    private final HttpServer mServer;

    public ThemeServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/recommend", exchange -> answer(exchange, "recommend", "key", "recommendList"));
        mServer.createContext("/title", exchange -> answer(exchange, "title", "type", "titleList"));
        mServer.start();
    }

    /** The URL of the running server: the "theme.server.url" property, set by starting one if unset. */
    public static synchronized String ensureStarted() {
        String url = System.getProperty("theme.server.url");
        if (url == null) {
            try {
                sServer = new ThemeServer(0, System.getProperty("theme.server.data", "stubs/server/theme-data.json"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            url = "http://127.0.0.1:" + sServer.mServer.getAddress().getPort() + "/";
            System.setProperty("theme.server.url", url);
        }
        return url;
    }

    /** {"data":{listName:[...]}} with the list of section's entry named by the query parameter. */
    private void answer(HttpExchange exchange, String section, String param, String listName) throws IOException {
        String value = queryParam(exchange.getRequestURI().getRawQuery(), param);
        JsonElement list = value == null ? null : mData.getAsJsonObject(section).get(value);
        int code = 404;
        String body = "{\"error\":\"not found\"}";
        if (list != null && "GET".equals(exchange.getRequestMethod())
                && exchange.getRequestURI().getPath().equals("/" + section)) {
            JsonObject data = new JsonObject();
            data.add(listName, list);
            JsonObject root = new JsonObject();
            root.add("data", data);
            code = 200;
            body = root.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
