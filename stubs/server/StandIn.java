// Stand-in for the servers the app talks to, for runs and tests on this machine: the registration
// server (DAS), the kernel (sign-in page, licence, sessions, devices, menus), the QCheck and
// MyWork services and a file host. Its licence answer always refuses. Data lives in
// stubs/server/data.
// Start: java stubs/server/StandIn.java [port]   (default 8089, the port of the app's account_das_url)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandIn {

    private final HttpServer server;
    private final Path data;
    private final String base;
    /** Sessions the sign-in page opened: token -> user. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Device tokens handed out at registration. */
    private final Set<String> devices = ConcurrentHashMap.newKeySet();
    /** Profile pictures by user: the last upload. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    public StandIn(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandIn standIn = new StandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Path.of("stubs", "server", "data"));
        standIn.start();
        System.out.println("stand-in serving on " + standIn.base());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stand-in's address, e.g. http://localhost:8089. */
    public String base() {
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            route(exchange, exchange.getRequestURI().getPath(), new String(raw, StandardCharsets.UTF_8), raw);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString());
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, String path, String body, byte[] raw) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = form(type != null && type.startsWith("application/x-www-form-urlencoded") ? body : ex.getRequestURI().getRawQuery());
        Matcher m;
        if (path.equals("/das")) {
            send(ex, 200, "application/json", "{\"status\":\"OK\"}");
        } else if ((m = Pattern.compile("/das/register/(.+)").matcher(path)).matches()) {
            register("migratedevice".equals(m.group(1)) ? field(body, "deviceToken") : m.group(1), body, ex);
        } else if (path.endsWith("/auth/mobile/login")) {
            signIn(ex, form);
        } else if (path.endsWith("/auth/user/licensedproducts.json") || path.endsWith("/auth/license/products.rest")) {
            send(ex, 403, "application/json", "{\"meta\":{\"status\":\"NOT_LICENSED\",\"message\":\"No licence for this device\"},\"data\":[]}");
        } else if ((m = Pattern.compile(".*/auth/validatejwt/(.+)\\.json").matcher(path)).matches()) {
            String token = field(body, "authToken");
            if (!sessions.containsKey(token)) send(ex, 401, "application/json", "{\"status\":\"SESSION_EXPIRED\"}");
            else send(ex, 200, "application/json", "{\"status\":\"" + (field(body, "jwtToken").isEmpty() ? "INVALID_JWT" : "OK") + "\"}");
        } else if (path.matches(".*/auth/validatedevice/.+\\.json")) {
            send(ex, 200, "application/json", "{\"status\":\"" + (devices.contains(field(body, "deviceToken")) ? "OK" : "INVALID_DEVICE") + "\"}");
        } else if (path.endsWith("/auth/menu/hierarchy.rest")) {
            boolean qcheck = "QCHECK".equals(form.get("productId")) && !"EMPTY".equals(form.get("domainId"));
            send(ex, 200, "application/json", "{\"status\":\"OK\",\"menus\":[" + (qcheck ? "{\"type\":\"EXECUTION\",\"subMenus\":"
                    + "[{\"name\":\"CL_EXECUTE\",\"value\":\"" + base + "/qcheck/landing.html\"}]}" : "") + "]}");
        } else if (path.contains("/service/") && !sessions.containsKey(form.getOrDefault("authToken",
                String.valueOf(ex.getRequestHeaders().getFirst("X-valmeza-csrf-token-X"))))) {
            send(ex, 401, "application/json", "{\"status\":\"SESSION_EXPIRED\"}");
        } else if (path.endsWith("/service/util/getSystemCodes")) {
            String attributes = json("mobile-attributes.json", form.get("domainId"));
            send(ex, 200, "application/json", "{\"status\":\"OK\",\"response\":{\"PULSE_SETUP\":[{\"key\":\"MOBILE_ATTRIBUTES\",\"value\":"
                    + quote(attributes) + "}]}}");
        } else if (path.endsWith("/service/execute/getGeofenceDetailsForUnit")) {
            send(ex, 200, "application/json", json("geofences.json", form.get("unitId")));
        } else if (path.endsWith("/service/domain/getMobilityResourceBundle")) {
            send(ex, 200, "application/json", "{\"status\":\"OK\",\"resourceBundleMap\":" + json("strings.json", form.get("langCode")) + "}");
        } else if (path.endsWith("/service/users/uploadUserImage")) {
            Map<String, String> parts = multipart(ex, raw);
            byte[] picture = parts.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1);
            if (!isImage(picture)) {
                send(ex, 200, "application/json", "{\"status\":\"ER\",\"response\":\"The file is not a picture\"}");
                return;
            }
            pictures.put(parts.getOrDefault("userId", ""), picture);
            send(ex, 200, "application/json", "{\"status\":\"OK\",\"response\":\"Profile picture saved\"}");
        } else if (path.endsWith("/service/execute/getUserProfileImage")) {
            byte[] picture = pictures.get(user(form));
            if (picture == null) send(ex, 404, "text/plain", "no picture");
            else send(ex, 200, "image/png", picture);
        } else if ((m = Pattern.compile("/files/(.+)").matcher(path)).matches()) {
            Path file = data.resolve("files").resolve(m.group(1)).normalize();
            if (!file.startsWith(data.resolve("files")) || !Files.isRegularFile(file)) {
                ex.getResponseHeaders().add("isError", "true");
                send(ex, 200, "text/plain", "not found");
            } else {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
            }
        } else if (path.endsWith("/landing.html")) {
            send(ex, 200, "text/html", "<html><body><h1>QCheck</h1><p>Checklists</p><input type=\"file\"></body></html>");
        } else {
            send(ex, 404, "text/plain", "unknown " + path);
        }
    }

    /** A code is known when it starts with QCHK-; "QCHK-A+B" registers for domains A and B. */
    private void register(String code, String body, HttpExchange ex) throws Exception {
        if (code == null || !code.startsWith("QCHK-") || code.length() == 5) {
            send(ex, 200, "application/json", "{\"status\":\"INVALID_CODE\",\"message\":\"Unknown registration code " + code + "\"}");
            return;
        }
        String[] domains = code.substring(5).split("\\+");
        String deviceToken = hash(field(body, "deviceId") + "|" + code);
        devices.add(deviceToken);
        StringBuilder map = new StringBuilder("{");
        for (String domain : domains) {
            map.append(map.length() > 1 ? "," : "").append("\"").append(domain).append("\":\"QCHK-").append(domain).append("\"");
        }
        map.append("}");
        send(ex, 200, "application/json", "{\"status\":\"OK\",\"kernelWebUrl\":\"" + base + "/kernel\",\"deviceToken\":\"" + deviceToken
                + "\",\"domainId\":\"" + domains[0] + "\",\"domainMap\":" + (domains.length > 1 ? quote(map.toString()) : "null")
                + ",\"clientName\":\"" + field(body, "deviceName") + "\",\"languageSelection\":" + quote(json("languages.json", null))
                + ",\"showEmailLog\":true,\"showScanCode\":true,\"showClearData\":true,\"showBioMetricLogin\":false,\"emailLogAddress\":" + quote("{\"TO\":[\"support@localhost\"]}") + "}");
    }

    /** The sign-in form; a posted user gets a session and is sent on with its authToken. */
    private void signIn(HttpExchange ex, Map<String, String> form) throws Exception {
        if (!form.containsKey("user")) {
            send(ex, 200, "text/html", "<html><body><form method=\"post\"><input name=\"user\"><input name=\"password\" type=\"password\">"
                    + "<button>Sign in</button></form></body></html>");
            return;
        }
        String token = hash(form.get("user") + System.nanoTime());
        sessions.put(token, form.get("user"));
        ex.getResponseHeaders().add("Location", base + "/kernel/auth/mobile/done?authToken=" + token);
        send(ex, 302, "text/plain", "");
    }

    /** A PNG, JPEG, GIF or WebP picture, by its first bytes. */
    private static boolean isImage(byte[] file) {
        String head = new String(file, 0, Math.min(file.length, 12), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") || head.startsWith("\u00FF\u00D8\u00FF") || head.startsWith("GIF8")
                || head.startsWith("RIFF") && head.endsWith("WEBP");
    }

    /** The fields of a multipart form; a file part's bytes, as ISO-8859-1 text, under "file". */
    private static Map<String, String> multipart(HttpExchange ex, byte[] raw) {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=)?").matcher(part);
            if (head < 0 || !name.find()) continue;
            String value = part.substring(head + 4, part.length() - 2);
            parts.put(name.group(2) != null ? "file" : name.group(1), value);
        }
        return parts;
    }

    private String user(Map<String, String> form) {
        return sessions.getOrDefault(form.getOrDefault("authToken", ""), form.getOrDefault("userId", ""));
    }

    /** The entry for a key of a JSON object file, or its "default" entry. */
    private String json(String file, String key) throws IOException {
        String text = Files.readString(data.resolve(file));
        if (key == null) return text.trim();
        String found = entry(text, key);
        return found != null ? found : entry(text, "default");
    }

    private static String entry(String object, String key) {
        int at = object.indexOf("\"" + key + "\":");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        while (Character.isWhitespace(object.charAt(start))) start++;
        char open = object.charAt(start);
        char close = open == '[' ? ']' : open == '{' ? '}' : 0;
        if (close == 0) return null;
        int depth = 0;
        for (int i = start; i < object.length(); i++) {
            char c = object.charAt(i);
            if (c == open) depth++;
            if (c == close && --depth == 0) return object.substring(start, i + 1);
        }
        return null;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " ") + "\"";
    }

    private static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.substring(0, 32);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
