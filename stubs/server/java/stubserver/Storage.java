// Replacement server standing in for the app's object stores, Aliyun OSS and Baidu BOS: PUT/GET/HEAD of objects
// (path-style /<bucket>/<key>, or /<key> in the public OSS bucket) and HEAD/PUT of buckets, bytes kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps object bytes in a map and their metadata in the state's objects under bucket/key; put
 * fills both, and GET and HEAD read them back under the state lock. A first path segment that
 * names a known bucket selects that bucket, and any other path is a key in the public bucket.
 */
final class Storage {
    private final StubServer srv;
    private final Map<String, byte[]> bytes = new ConcurrentHashMap<>();

    Storage(StubServer srv) {
        this.srv = srv;
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, init and final xor all ones). */
    static long crc64(byte[] data) {
        long c = -1;
        for (byte b : data) {
            c ^= b & 0xff;
            for (int i = 0; i < 8; i++) c = (c >>> 1) ^ (0xC96C5795D7870F42L & -(c & 1));
        }
        return ~c;
    }

    StubServer.Response handle(StubServer.Request r) {
        synchronized (srv.state) {
            String path = r.path.startsWith("/") ? r.path.substring(1) : r.path;
            int slash = path.indexOf('/');
            String first = slash < 0 ? path : path.substring(0, slash);
            JsonArray buckets = srv.state.getAsJsonArray("buckets");
            boolean bucketPath = buckets.contains(new JsonPrimitive(first));
            String bucket = bucketPath && slash > 0 ? first : srv.state.getAsJsonObject("oss").get("publicBucketName").getAsString();
            String key = bucketPath && slash > 0 ? path.substring(slash + 1) : path;
            switch (r.method) {
                case "PUT":
                    if (r.header("x-oss-security-token") != null && srv.state.getAsJsonObject("oss").has("accessDenied")) {
                        return error(403, "AccessDenied", "You have no right to access this object.");
                    }
                    // Signatures are never verified, unlike OSS and BOS, which reject a request
                    // whose signature does not match; a 403 comes only from the accessDenied or
                    // bosDenied flags in the state.
                    String auth = r.header("Authorization");
                    if (auth != null && auth.startsWith("bce-auth-v1/") && srv.state.getAsJsonObject("oss").has("bosDenied")) {
                        return error(403, "AccessDenied", "Access denied.");
                    }
                    if (slash < 0 && !first.isEmpty() && r.body.length == 0) {
                        if (!bucketPath) buckets.add(first);
                        StubServer.Response resp = ok(null);
                        resp.headers.put("Location", "/" + first);
                        return resp;
                    }
                    return key.isEmpty() ? error(400, "InvalidObjectName", "Object name is empty.") : put(bucket, key, r);
                case "GET":
                case "HEAD":
                    if (slash < 0 && bucketPath) return ok(null);
                    JsonElement meta = srv.state.getAsJsonObject("objects").get(bucket + "/" + key);
                    if (meta == null) return error(404, "NoSuchKey", "The specified key does not exist.");
                    StubServer.Response resp = ok(meta.getAsJsonObject());
                    resp.headers.put("Content-Type", meta.getAsJsonObject().get("contentType").getAsString());
                    byte[] body = bytes.get(bucket + "/" + key);
                    resp.headers.put("Content-Length", String.valueOf(body.length));
                    return r.method.equals("GET") ? withBody(resp, body) : resp;
                // DELETE, POST and the other methods that OSS and BOS support all get a 405 here.
                default:
                    return error(405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        }
    }

    private StubServer.Response put(String bucket, String key, StubServer.Request r) {
        CRC32 crc32 = new CRC32();
        crc32.update(r.body);
        JsonObject meta = new JsonObject();
        meta.addProperty("bucket", bucket);
        meta.addProperty("key", key);
        meta.addProperty("size", r.body.length);
        meta.addProperty("contentType", r.header("content-type") == null ? "application/octet-stream" : r.header("content-type"));
        meta.addProperty("etag", StubServer.hex("MD5", r.body));
        meta.addProperty("crc64", Long.toUnsignedString(crc64(r.body)));
        meta.addProperty("crc32", crc32.getValue());
        meta.addProperty("lastModified", System.currentTimeMillis());
        srv.state.getAsJsonObject("objects").add(bucket + "/" + key, meta);
        bytes.put(bucket + "/" + key, r.body);
        return ok(meta);
    }

    private static StubServer.Response ok(JsonObject meta) {
        StubServer.Response resp = new StubServer.Response(200, null, new byte[0]);
        String id = UUID.randomUUID().toString();
        resp.headers.put("x-oss-request-id", id.replace("-", "").toUpperCase());
        resp.headers.put("x-bce-request-id", id);
        if (meta != null) {
            resp.headers.put("ETag", "\"" + meta.get("etag").getAsString() + "\"");
            resp.headers.put("x-oss-hash-crc64ecma", meta.get("crc64").getAsString());
            resp.headers.put("x-bce-content-crc32", meta.get("crc32").getAsString());
            resp.headers.put("Last-Modified",
                    StubServer.HTTP_DATE.format(java.time.Instant.ofEpochMilli(meta.get("lastModified").getAsLong())));
            resp.headers.put("x-oss-object-type", "Normal");
        }
        return resp;
    }

    private static StubServer.Response withBody(StubServer.Response head, byte[] body) {
        StubServer.Response resp = new StubServer.Response(head.status, null, body);
        resp.headers.putAll(head.headers);
        return resp;
    }

    private static StubServer.Response error(int status, String code, String message) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        StubServer.Response resp = new StubServer.Response(status, "application/xml", xml.getBytes(UTF_8));
        resp.headers.put("x-oss-request-id", id);
        return resp;
    }
}
