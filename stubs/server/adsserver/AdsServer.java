// Stand-in for the personal-ads server, which is not rebuilt here. It answers
// POST /Apppp_Api/index.php/App/getpersonalads, whose form field "link" holds the asking app's
// package, with {"AdsArrayList": [...]}: the ads of a data file, less the asking app's own.
// Start: mvn test-compile exec:exec@ads-server (127.0.0.1:8080, stubs/server/ads.json).
package adsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdsServer {
    /**
     * HttpServer matches contexts by prefix, so paths below this one reach the same handler.
     */
    public static final String PATH = "/Apppp_Api/index.php/App/getpersonalads";

    /** Starts the server on 127.0.0.1 (port 0 takes a free one), serving the ads of adsFile. */
    public static HttpServer start(int port, Path adsFile) throws IOException {
        // Binds loopback only; a backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            // Stays empty when the body has no link field; if several come, the last one wins.
            String asking = "";
            // Fields are split on & before decoding, so an encoded %26 inside a value stays within
            // its field.
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("link=")) {
                    asking = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
                }
            }
            // The file is reread on every request, so edits show up on the next call without a
            // restart.
            JsonObject answer = JsonParser.parseString(Files.readString(adsFile)).getAsJsonObject();
            JsonArray ads = new JsonArray();
            // Each entry must be an object with a link; without one, get returns null and the
            // handler throws.
            for (JsonElement ad : answer.getAsJsonArray("AdsArrayList")) {
                // The match is exact: link=com.example.a drops only entries whose link is exactly
                // "com.example.a".
                if (!ad.getAsJsonObject().get("link").getAsString().equals(asking)) {
                    ads.add(ad);
                }
            }
            // add replaces the existing member, so other top-level fields of the file pass through
            // unchanged.
            answer.add("AdsArrayList", ads);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the UTF-8 byte count, not the character count; it is never 0 (which
            // would mean chunked), because the JSON always has braces.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // A port that is not a number throws NumberFormatException; the default file path is
        // resolved against the working directory.
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/ads.json"));
        // Prints the port actually bound, which is what matters when 0 was asked.
        System.out.println("ads server on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
