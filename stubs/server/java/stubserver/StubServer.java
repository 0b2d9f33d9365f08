// Replacement server standing in for the app's unavailable backend, its object stores (Aliyun OSS, Baidu BOS)
// and the Baidu face-search service, all on one loopback HTTP server. This file: HTTP plumbing, state, envelope.
// Plain sockets, not com.sun.net.httpserver: that one rewrites header names ("ETag" -> "Etag") and the OSS SDK
// looks response headers up case-sensitively.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads the seed data named by stub.data into one shared JSON state, then accepts loopback
 * connections on a daemon pool and answers one request per connection. route sends /st- POSTs to
 * Backend, the face-search path to FaceSearch and download paths to files beside the data file,
 * and passes everything else to Storage; FaceSearch and Storage lock on state while they touch it.
 */
public final class StubServer {
    static final String JSON = "application/json;charset=UTF-8";
    static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    final JsonObject state;
    final Path dir;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Backend backend;
    private final Storage storage;
    private final FaceSearch faces;

    private StubServer(int port, Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        state = load(dataFile, System.currentTimeMillis());
        backend = new Backend(this);
        storage = new Storage(this);
        faces = new FaceSearch(this);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port, Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
        s.pool.execute(s::acceptLoop);
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public JsonObject state() {
        return state;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject load(Path file, long now) throws IOException {
        JsonObject st = JsonParser.parseString(Files.readString(file, UTF_8)).getAsJsonObject();
        for (JsonElement e : st.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            // Seed times are stored as offsets and become absolute times here, so lessons sit
            // relative to the moment the server starts.
            l.addProperty("beginTime", now + l.get("beginOffsetMinutes").getAsLong() * 60_000);
        }
        int id = 1;
        for (JsonElement e : st.getAsJsonArray("signRecords")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("recordId", id++);
            // A record is never placed before midnight of the start day: if the server starts at
            // 00:30 and minutesAgo is 60, now minus an hour is 23:30 the day before, so attendTime
            // becomes 00:00 today.
            r.addProperty("attendTime", Math.max(dayStart(now), now - r.get("minutesAgo").getAsLong() * 60_000));
        }
        st.addProperty("nextRecordId", id);
        JsonObject oss = st.getAsJsonObject("oss");
        // Fresh random credentials are made on every start, and Storage never compares them with
        // the ones a request signs with.
        oss.addProperty("accessKeyId", "STS.stub" + uuid().substring(0, 16));
        oss.addProperty("accessKeySecret", uuid());
        oss.addProperty("securityToken", "CAIS" + uuid() + uuid());
        for (String k : new String[]{"tokens", "smsCodes", "objects"}) st.add(k, new JsonObject());
        for (String k : new String[]{"faceTokens", "resources", "faceActionRecords", "samePicRecords", "clientLogs"}) {
            st.add(k, new JsonArray());
        }
        return st;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            Request r = read(in, out);
            if (r == null) return;
            Response resp;
            try {
                resp = route(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = new Response(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
            }
            write(out, r, resp);
        } catch (IOException ignored) {
        }
    }

    private Response route(Request r) throws IOException {
        boolean post = r.method.equals("POST"), get = r.method.equals("GET");
        // When the oss object has stsUnreachable set, the OSS token path gets an empty 503 before
        // any handler runs.
        if (r.path.equals(Backend.OSS_TOKEN) && state.getAsJsonObject("oss").has("stsUnreachable")) {
            return new Response(503, "text/plain", new byte[0]);
        }
        if (post && r.path.startsWith("/st-")) return json(backend.handle(r));
        if (post && r.path.equals("/rest/2.0/face/v3/search")) return json(faces.search(r));
        if (get && (r.path.startsWith("/download/") || r.path.startsWith("/faces/"))) {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            Path f = r.path.startsWith("/faces/") ? dir.resolve("faces").resolve(name) : dir.resolve(name);
            if (!name.matches("[\\w.-]+") || !Files.isRegularFile(f)) return new Response(404, "text/plain", new byte[0]);
            // Only .jpg files get image/jpeg, and every other name is sent as an Android package.
            Response file = new Response(200, name.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive",
                    Files.readAllBytes(f));
            file.headers.put("Content-MD5", Base64.getEncoder().encodeToString(digest("MD5", file.body)));
            return file;
        }
        return storage.handle(r);
    }

    static Response json(JsonObject o) {
        return new Response(200, JSON, o.toString().getBytes(UTF_8));
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** The session (accountId, companyId) of the request's "token" header, or null. */
    JsonObject session(Request r) {
        String t = r.header("token");
        JsonElement s = t == null ? null : state.getAsJsonObject("tokens").get(t);
        return s == null ? null : s.getAsJsonObject();
    }

    /** Body as a JSON object, else as form fields; query parameters added where the body lacks them. */
    static JsonObject params(Request r) {
        String text = new String(r.body, UTF_8).trim();
        JsonObject o = null;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) o = e.getAsJsonObject();
        } catch (JsonParseException ignored) {
        }
        if (o == null) {
            o = new JsonObject();
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(text, form);
            form.forEach(o::addProperty);
        }
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!o.has(e.getKey())) o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonObject find(JsonObject st, String array, String key, long value) {
        for (JsonElement e : st.getAsJsonArray(array)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.isJsonPrimitive() && v.getAsLong() == value) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k, long def) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) return def;
        return new java.math.BigDecimal(s.trim()).longValue();
    }

    static int integer(JsonObject o, String k, int def) {
        return (int) num(o, k, def);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(ms));
    }

    static long dayStart(long ms) {
        ZoneId z = ZoneId.systemDefault();
        return Instant.ofEpochMilli(ms).atZone(z).toLocalDate().atStartOfDay(z).toInstant().toEpochMilli();
    }

    static long dayEnd(long ms) {
        ZoneId z = ZoneId.systemDefault();
        return Instant.ofEpochMilli(ms).atZone(z).toLocalDate().plusDays(1).atStartOfDay(z).toInstant().toEpochMilli() - 1;
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String hex(String algorithm, byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(algorithm, data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Request {
        String method;
        String path;
        byte[] body;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    static final class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            if (contentType != null) headers.put("Content-Type", contentType);
        }
    }

    private static Request read(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] parts = line.split(" ");
        Request r = new Request();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts.length > 1 ? parts[1] : "/";
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int i = h.indexOf(':');
            if (i > 0) r.headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
        }
        int q = target.indexOf('?');
        if (q >= 0) parseForm(target.substring(q + 1), r.query);
        String path = q >= 0 ? target.substring(0, q) : target;
        // A literal + in the path stays a plus; only the query, through parseForm, reads + as a
        // space.
        r.path = URLDecoder.decode(path.replace("+", "%2B"), UTF_8).replaceAll("/{2,}", "/");
        if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF_8));
            out.flush();
        }
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            for (String t; (t = readLine(in)) != null && !t.isEmpty(); ) {
                // trailers are ignored
            }
            r.body = b.toByteArray();
        } else {
            String len = r.header("content-length");
            r.body = in.readNBytes(len == null ? 0 : Integer.parseInt(len));
        }
        return r;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        return c == -1 && b.size() == 0 ? null : b.toString(UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private static void write(OutputStream out, Request r, Response resp) throws IOException {
        resp.headers.putIfAbsent("Content-Length", String.valueOf(resp.body.length));
        resp.headers.put("Date", HTTP_DATE.format(ZonedDateTime.now()));
        // Keep-alive is never offered: each connection serves one request, and serve then closes
        // the socket.
        resp.headers.put("Connection", "close");
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status));
        for (Map.Entry<String, String> e : resp.headers.entrySet()) {
            h.append("\r\n").append(e.getKey()).append(": ").append(e.getValue());
        }
        out.write(h.append("\r\n\r\n").toString().getBytes(UTF_8));
        if (!r.method.equals("HEAD")) out.write(resp.body);
        out.flush();
    }

    /**
     * Any status not listed here, such as the 503 from route, is sent with the reason phrase
     * Internal Server Error.
     */
    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }
}
