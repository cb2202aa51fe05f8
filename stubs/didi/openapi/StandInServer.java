/*
 * Stand-in for the taxi service's open API (the server that didi/api's tasks POST to), which can't
 * be had here. A com.sun.net.httpserver server on 127.0.0.1 answers the form POSTs
 * <base>/<method> with the JSON that the tasks read, computed from the request: taxis stand on a
 * grid every 0.01 degree; getNearby lists those within "radius" metres (default 1000) of lat/lng,
 * submitReq books the nearest one for lat/lng, getTaxiPos moves the booked taxi one step towards the
 * pick-up point per call, getOrderDetail reports order_stat (1 on the way, 2 arrived, 3 cancelled)
 * and postOrder cancels. A missing or unknown value answers a non-zero errno with its errmsg.
 */
package didi.openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class StandInServer {
    private static final double GRID = 0.01;
    private static final double METRES_PER_DEGREE = 111320;

    private final HttpServer server;
    private final Map<String, double[]> orders = new HashMap<String, double[]>();
    private final Map<String, String> thirdOrderIds = new HashMap<String, String>();
    /** The form of the last request, as decoded. */
    public volatile Map<String, String> lastForm;

    /** Starts on a free port of 127.0.0.1. */
    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give DidiApiTask.BASE_URL_SETTING. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/openApi/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        lastForm = form;
        String body;
        try {
            body = "{\"errno\":0,\"errmsg\":\"\"" + answer(path.substring(path.lastIndexOf('/') + 1), form) + "}";
        } catch (IllegalArgumentException e) {
            body = "{\"errno\":101,\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private synchronized String answer(String method, Map<String, String> form) {
        if ("getNearby".equals(method)) {
            double lat = number(form, "lat"), lng = number(form, "lng");
            double radius = form.containsKey("radius") ? number(form, "radius") : 1000;
            StringBuilder info = new StringBuilder();
            double span = radius / METRES_PER_DEGREE, lngSpan = span / Math.cos(Math.toRadians(lat));
            for (long i = (long) Math.ceil((lat - span) / GRID); i * GRID <= lat + span; i++) {
                for (long j = (long) Math.ceil((lng - lngSpan) / GRID); j * GRID <= lng + lngSpan; j++) {
                    if (distance(lat, lng, i * GRID, j * GRID) <= radius) {
                        info.append(info.length() == 0 ? "" : ",").append(position(i * GRID, j * GRID));
                    }
                }
            }
            return ",\"info\":[" + info + "]";
        } else if ("submitReq".equals(method)) {
            double lat = number(form, "lat"), lng = number(form, "lng");
            String orderId = "order" + (orders.size() + 1);
            orders.put(orderId, new double[] {lat, lng, Math.round(lat / GRID) * GRID, Math.round(lng / GRID) * GRID, 1});
            thirdOrderIds.put(orderId, form.containsKey("third_order_id") ? form.get("third_order_id") : "");
            return ",\"info\":{\"success_num\":1,\"order_id\":\"" + orderId + "\",\"third_order_id\":\"" + thirdOrderIds.get(orderId) + "\"}";
        }
        String orderId = text(form, "order_id");
        double[] order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if ("getOrderDetail".equals(method)) {
            return ",\"info\":{\"order_id\":\"" + orderId + "\",\"order_stat\":" + (int) order[4] + "}";
        } else if ("getTaxiPos".equals(method)) {
            double step = 200 / METRES_PER_DEGREE;
            double dLat = order[0] - order[2], dLng = order[1] - order[3];
            double left = Math.hypot(dLat, dLng);
            double move = Math.min(1, step / Math.max(left, 1e-12));
            order[2] += dLat * move;
            order[3] += dLng * move;
            if (move == 1 && order[4] == 1) {
                order[4] = 2;
            }
            String pos = position(order[2], order[3]);
            return ",\"info\":{" + pos.substring(1, pos.length() - 1) + ",\"is_arrived\":" + (move == 1 ? 1 : 0)
                    + ",\"third_order_id\":\"" + thirdOrderIds.get(orderId) + "\"}";
        } else if ("postOrder".equals(method)) {
            order[4] = 3;
            return ",\"info\":{\"order_id\":\"" + orderId + "\",\"order_stat\":3}";
        }
        throw new IllegalArgumentException("unknown method " + method);
    }

    private static String position(double lat, double lng) {
        return String.format(Locale.US, "{\"lng\":\"%.6f\",\"lat\":\"%.6f\"}", lng, lat);
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLng = (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.hypot(lat2 - lat1, dLng) * METRES_PER_DEGREE;
    }

    private static String text(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static double number(Map<String, String> form, String name) {
        try {
            return Double.parseDouble(text(form, name));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
