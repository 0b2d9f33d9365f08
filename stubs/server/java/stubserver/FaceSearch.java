// Replacement server standing in for the Baidu face-search service (POST /rest/2.0/face/v3/search): compares the
// sent picture with the registered face images of the group's students (group = campus id) by grey thumbnails.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * Answers a face search by decoding the base64 image, shrinking it to a 16 x 16 grid of mean grey
 * levels and scoring it against the cached thumbnail of each student whose campusId is in
 * group_id_list. Students scoring at least FLOOR come back best first, cut to max_user_num clamped
 * to 1..50, and a bad token, an unreadable image or no match each get an error reply.
 */
final class FaceSearch {
    static final int SIDE = 16;
    static final double FLOOR = 60;

    private final StubServer srv;
    private final Map<String, double[]> registered = new ConcurrentHashMap<>();

    FaceSearch(StubServer srv) {
        this.srv = srv;
    }

    /** Mean grey level (0..255) of each cell of a SIDE x SIDE grid laid over the picture. */
    static double[] thumbnail(BufferedImage img) {
        double[] sum = new double[SIDE * SIDE];
        int[] n = new int[SIDE * SIDE];
        int w = img.getWidth(), h = img.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y), cell = y * SIDE / h * SIDE + x * SIDE / w;
                sum[cell] += 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
                n[cell]++;
            }
        }
        for (int i = 0; i < sum.length; i++) sum[i] /= Math.max(1, n[i]);
        return sum;
    }

    /** 100 for identical thumbnails, minus 2 points per grey level of mean absolute difference. */
    static double score(double[] a, double[] b) {
        double diff = 0;
        for (int i = 0; i < a.length; i++) diff += Math.abs(a[i] - b[i]);
        return Math.round(Math.max(0, 100 - 2 * diff / a.length) * 100) / 100.0;
    }

    private double[] registered(String file) {
        return registered.computeIfAbsent(file, f -> {
            try {
                BufferedImage img = ImageIO.read(srv.dir.resolve("faces").resolve(Path.of(f).getFileName()).toFile());
                return img == null ? null : thumbnail(img);
            } catch (IOException e) {
                return null;
            }
        });
    }

    JsonObject search(StubServer.Request r) {
        JsonObject q = StubServer.params(r);
        String token = r.query.get("access_token");
        synchronized (srv.state) {
            if (token == null || !srv.state.getAsJsonArray("faceTokens").contains(new JsonPrimitive(token))) {
                return reply(110, "Access token invalid", null);
            }
        }
        String image = StubServer.str(q, "image");
        BufferedImage img = null;
        byte[] jpeg = new byte[0];
        try {
            jpeg = Base64.getDecoder().decode(image == null ? "" : image.replaceAll("\\s", ""));
            img = ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IllegalArgumentException | IOException ignored) {
        }
        if (img == null) return reply(222203, "image check fail", null);
        double[] probe = thumbnail(img);
        Set<String> groups = new HashSet<>(Arrays.asList(String.valueOf(StubServer.str(q, "group_id_list")).split("\\s*,\\s*")));
        List<JsonObject> users = new ArrayList<>();
        synchronized (srv.state) {
            for (JsonElement e : srv.state.getAsJsonArray("students")) {
                JsonObject s = e.getAsJsonObject();
                String group = s.get("campusId").getAsString(), file = StubServer.str(s, "faceImage");
                double[] face = file == null || !groups.contains(group) ? null : registered(file);
                // Nothing here detects a face, unlike the real service: two pictures with a
                // similar light and dark layout reach the floor of 60 whatever they show.
                if (face == null || score(probe, face) < FLOOR) continue;
                JsonObject u = new JsonObject();
                u.addProperty("group_id", group);
                u.addProperty("user_id", s.get("studentId").getAsString());
                u.addProperty("user_info", "");
                u.addProperty("score", score(probe, face));
                users.add(u);
            }
        }
        if (users.isEmpty()) return reply(222207, "match user is not found", null);
        users.sort(Comparator.comparingDouble((JsonObject u) -> u.get("score").getAsDouble()).reversed());
        JsonArray list = new JsonArray();
        users.stream().limit(Math.max(1, Math.min(50, StubServer.integer(q, "max_user_num", 1)))).forEach(list::add);
        JsonObject result = new JsonObject();
        result.addProperty("face_token", StubServer.hex("MD5", jpeg));
        result.add("user_list", list);
        return reply(0, "SUCCESS", result);
    }

    private static JsonObject reply(int code, String msg, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        o.addProperty("log_id", (long) (Math.random() * 9e15));
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.addProperty("cached", 0);
        o.add("result", result);
        return o;
    }
}
