/*
 * A stand-in for the trip server that tabsActivity asks: it answers getTransBus.php from a CSV
 * file of trips (see stubs/trips.csv for its columns).
 *
 *     java stubs/TripServer.java [port] [trips file]      (defaults 8089 and stubs/trips.csv)
 *
 * The app reaches it through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TripServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path trips = Path.of(args.length > 1 ? args[1] : "stubs/trips.csv");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/android/getTransBus.php", exchange -> {
            byte[] body = answer(Files.readAllLines(trips, StandardCharsets.UTF_8),
                    query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("TripServer on 127.0.0.1:" + port + " with " + trips);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** The trips of the asked route, grouped by line in the file's order, at most three lines. */
    static String answer(List<String> lines, Map<String, String> query) {
        String[] columns = lines.get(0).split(",");
        Map<String, List<String[]>> buses = new LinkedHashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] trip = line.split(",", 12);
            if (trip.length == 12 && trip[0].equals(query.get("morigen")) && trip[1].equals(query.get("torigen"))
                    && trip[3].equals(query.get("mdestino")) && trip[4].equals(query.get("tdestino"))) {
                buses.computeIfAbsent(trip[6], k -> new ArrayList<>()).add(trip);
            }
        }
        List<List<String[]>> found = new ArrayList<>(buses.values()).subList(0, Math.min(3, buses.size()));
        StringBuilder json = new StringBuilder("{\"buses\":\"" + found.size() + "\"");
        // tabsActivity reads bus1 and bus2 whenever there is a trip, so one line also sends an empty bus2.
        for (int bus = 1; !found.isEmpty() && bus <= Math.max(2, found.size()); bus++) {
            List<String[]> data = bus <= found.size() ? found.get(bus - 1) : List.of();
            json.append(",\"bus").append(bus).append("\":{\"label\":")
                    .append(quote(data.isEmpty() ? "" : data.get(0)[7])).append(",\"data\":[");
            for (String[] trip : data) {
                json.append(trip == data.get(0) ? "{" : ",{");
                // every column but the two municipalities, under the column's name
                for (int column = 1; column < columns.length; column++) {
                    if (column != 3) {
                        json.append(column == 1 ? "" : ",").append(quote(columns[column])).append(':')
                                .append(quote(trip[column]));
                    }
                }
                json.append('}');
            }
            json.append("]}");
        }
        return json.append('}').toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
