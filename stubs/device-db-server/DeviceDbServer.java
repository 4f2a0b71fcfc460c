/*
 * STAND-IN, not the real device database. A small HTTP server (JDK only) that plays the online
 * device database the app's portal/PachinkoPortal talks to, so that "load database" can be used and
 * tested here. It serves the devices listed in devices/index.csv from the .ksu files beside it.
 *
 * Start from the project root (Java 11 or later runs this single source file):
 *   java stubs/device-db-server/DeviceDbServer.java <port> <user> <password> [pageSize] [devicesDir]
 *   e.g. java stubs/device-db-server/DeviceDbServer.java 8080 meyoshi pachinko
 * It listens on 127.0.0.1 only (port 0 picks a free port) and prints the address it listens on.
 * pageSize defaults to 2, devicesDir to stubs/device-db-server/devices.
 *
 * What it answers (the requests PachinkoPortal makes):
 *   POST /login, form user=...&password=<md5 hex of the password>
 *        -> {"login":true} and a session cookie for the account it was started with,
 *           {"login":false} for any other
 *   GET /devices?page=N   -> {"devices":[...]}, page N (from 1) of pageSize devices; empty past the end
 *   GET /search?keyword=K -> {"devices":[...]}, the devices whose name contains K
 *   GET /device?id=ID     -> the device's .ksu text (Shift_JIS); 404 for an unknown id
 * A device object carries kisyuId and powerRate from index.csv and the other SpecFieldInfo fields
 * from its .ksu file. Every request but /login needs the session cookie, else 401.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceDbServer {

    private static final Charset SHIFT_JIS = Charset.forName("Shift_JIS");
    private static final String COOKIE = "DBSESSION";

    /** The .ksu keys (as KSUParser reads them) of the list fields, mapped to their JSON names. */
    private static final Map<String, String> KEYS = new LinkedHashMap<>();
    /** The fields written as JSON integers; name is a string, the rest are doubles. */
    private static final Set<String> INT_FIELDS = Set.of("tujyouDay", "kadouDay", "kadouHuman",
            "probablyVariation", "denRate", "denRateT", "hesoShouka", "denShouka");

    static {
        KEYS.put("\u4e00\u65e5\u306e\u901a\u5e38\u56de\u8ee2\u6570", "tujyouDay");
        KEYS.put("\u7a3c\u50cd\u65e5\u6570", "kadouDay");
        KEYS.put("\u7a3c\u50cd\u4eba\u6570", "kadouHuman");
        KEYS.put("\u56de\u8ee2\u7387", "katenRate");
        KEYS.put("\u96fb\u30b5\u30dd\u5897\u6e1b\u7387", "densapoRate");
        KEYS.put("\u4ea4\u63db\u7387", "koukanRate");
        KEYS.put("\u8cb8\u7389\u7387", "kasidamaRate");
        KEYS.put("\u96fb\u30b5\u30dd\u4e2d\u306e\u96fb\u30c1\u30e5\u30fc\u62bd\u9078\u5272\u5408", "denRate");
        KEYS.put("\u901a\u5e38\u6642\u306e\u96fb\u30c1\u30e5\u30fc\u62bd\u9078\u5272\u5408", "denRateT");
        KEYS.put("\u96fb\u30b5\u30dd\u7a81\u5165\u6642\u306e\u30d8\u30bd\u6d88\u5316\u6570", "hesoShouka");
        KEYS.put("\u96fb\u30b5\u30dd\u5f8c\u306e\u96fb\u30c1\u30e5\u30fc\u6d88\u5316", "denShouka");
        KEYS.put("\u6a5f\u7a2e\u540d", "name");
        KEYS.put("\u901a\u5e38", "normal");
        KEYS.put("\u9ad8\u78ba\u7387", "highProbably");
        KEYS.put("\u78ba\u5909", "probablyVariation");
        KEYS.put("ST\u56de\u6570", "stLimit");
        KEYS.put("\u30a2\u30bf\u30c3\u30ab\u30fc1", "ataka1");
        KEYS.put("\u30a2\u30bf\u30c3\u30ab\u30fc2", "ataka2");
    }

    /** One device: its id, its name, its list entry as a JSON object and its .ksu bytes. */
    private static class Device {
        long id;
        String name;
        String json;
        byte[] ksu;
    }

    private final String mUser;
    private final String mPasswordMd5;
    private final int mPageSize;
    private final List<Device> mDevices;
    private final Set<String> mSessions = ConcurrentHashMap.newKeySet();

    private DeviceDbServer(String user, String password, int pageSize, List<Device> devices) {
        mUser = user;
        mPasswordMd5 = md5(password);
        mPageSize = pageSize;
        mDevices = devices;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: java DeviceDbServer.java <port> <user> <password> [pageSize] [devicesDir]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        int pageSize = args.length > 3 ? Integer.parseInt(args[3]) : 2;
        File dir = new File(args.length > 4 ? args[4] : "stubs/device-db-server/devices");
        DeviceDbServer db = new DeviceDbServer(args[1], args[2], pageSize, loadDevices(dir));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", db::handle);
        server.start();
        System.out.println("DeviceDbServer (stand-in) listening on http://127.0.0.1:"
                + server.getAddress().getPort() + " with " + db.mDevices.size() + " devices, page size " + pageSize);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        try {
            status = answer(exchange);
        } catch (RuntimeException e) {
            status = send(exchange, 500, "{\"error\":\"" + escape(String.valueOf(e)) + "\"}");
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.close();
    }

    private int answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/login")) {
            if (!exchange.getRequestMethod().equals("POST")) {
                return send(exchange, 405, "{\"error\":\"POST only\"}");
            }
            Map<String, String> form = params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (mUser.equals(form.get("user")) && mPasswordMd5.equalsIgnoreCase(String.valueOf(form.get("password")))) {
                String session = UUID.randomUUID().toString();
                mSessions.add(session);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
                return send(exchange, 200, "{\"login\":true}");
            }
            return send(exchange, 200, "{\"login\":false}");
        }
        if (!loggedIn(exchange)) {
            return send(exchange, 401, "{\"error\":\"login required\"}");
        }
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        switch (path) {
            case "/devices": {
                int page;
                try {
                    page = Integer.parseInt(String.valueOf(query.get("page")));
                } catch (NumberFormatException e) {
                    page = 0;
                }
                if (page < 1) {
                    return send(exchange, 400, "{\"error\":\"page from 1\"}");
                }
                int from = (int) Math.min((long) (page - 1) * mPageSize, mDevices.size());
                int to = Math.min(from + mPageSize, mDevices.size());
                return send(exchange, 200, list(mDevices.subList(from, to)));
            }
            case "/search": {
                String keyword = query.get("keyword");
                if (keyword == null) {
                    return send(exchange, 400, "{\"error\":\"keyword missing\"}");
                }
                List<Device> found = new ArrayList<>();
                for (Device device : mDevices) {
                    if (device.name.contains(keyword)) {
                        found.add(device);
                    }
                }
                return send(exchange, 200, list(found));
            }
            case "/device": {
                for (Device device : mDevices) {
                    if (String.valueOf(device.id).equals(query.get("id"))) {
                        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=Shift_JIS");
                        exchange.sendResponseHeaders(200, device.ksu.length);
                        exchange.getResponseBody().write(device.ksu);
                        return 200;
                    }
                }
                return send(exchange, 404, "{\"error\":\"no such device\"}");
            }
            default:
                return send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private boolean loggedIn(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(COOKIE) && mSessions.contains(pair[1])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String list(List<Device> devices) {
        StringBuilder json = new StringBuilder("{\"devices\":[");
        for (int i = 0; i < devices.size(); i++) {
            json.append(i == 0 ? "" : ",").append(devices.get(i).json);
        }
        return json.append("]}").toString();
    }

    private static int send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        return status;
    }

    /** Reads index.csv (id,powerRate,file per line, in list order) and each device's .ksu file. */
    private static List<Device> loadDevices(File dir) throws IOException {
        List<Device> devices = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "index.csv").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] columns = line.split(",");
            Device device = new Device();
            device.id = Long.parseLong(columns[0].trim());
            device.ksu = Files.readAllBytes(new File(dir, columns[2].trim()).toPath());

            Map<String, String> fields = new HashMap<>();
            for (String row : new String(device.ksu, SHIFT_JIS).split("\r?\n")) {
                String[] pair = row.trim().split(",");
                if (pair.length == 2 && KEYS.containsKey(pair[0])) {
                    fields.put(KEYS.get(pair[0]), pair[1]);
                }
            }
            StringBuilder json = new StringBuilder("{\"kisyuId\":").append(device.id)
                    .append(",\"powerRate\":").append(Double.parseDouble(columns[1].trim()));
            for (String field : KEYS.values()) {
                String value = fields.get(field);
                if (value == null) {
                    throw new IOException(columns[2] + " has no value for " + field);
                }
                json.append(",\"").append(field).append("\":");
                if (field.equals("name")) {
                    device.name = value;
                    json.append('"').append(escape(value)).append('"');
                } else if (INT_FIELDS.contains(field)) {
                    json.append(Integer.parseInt(value));
                } else {
                    json.append(Double.parseDouble(value));
                }
            }
            device.json = json.append('}').toString();
            devices.add(device);
        }
        return devices;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        is.transferTo(out);
        return out.toByteArray();
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
