// Replacement server standing in for the app's unavailable backend: the 22 POST paths of the backend contract,
// answered from the request and the in-memory state (accounts, companies, students, lessons, sign records, ...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.find;
import static stubserver.StubServer.integer;
import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * Answers the app's POST calls from the shared JSON state held by StubServer. handle looks the
 * path up in the route table, parses the body with StubServer.params, resolves the caller's
 * session and runs the handler while holding the state's lock, so all reads and writes of
 * accounts, companies, students, lessons, sign records, rules and banners are serialized. Login
 * stores a session object (accountId plus current companyId) under a new token in the tokens
 * object; later handlers read that session, and changeIdentity rewrites its companyId. Every reply
 * is built by envelope, with code 0 meaning success.
 */
final class Backend {
    private static final String LOGIN = "/st-permission-server/api/face/app/account/login";
    private static final String VERSION = "/st-front-operate-server/front/pm/checkVersionTwo";
    static final String OSS_TOKEN = "/st-msg-server/msg/oss/getToken";
    private static final String LESSONS = "/st-education-server/manage/class/lessonTime/queryStudentLessonTimeListByAiFace";
    /**
     * An SMS code stays valid for 5 × 60 000 = 300 000 ms after sendMessage creates it.
     */
    private static final long SMS_VALID_MS = 5 * 60_000;

    private final StubServer srv;
    private final JsonObject st;
    /**
     * Used only to draw the six-digit SMS codes.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Maps a path to a handler taking (request parameters, session). The session is null only on
     * the three open paths that handle lets through without login.
     */
    private final Map<String, BiFunction<JsonObject, JsonObject, JsonObject>> routes = new HashMap<>();

    Backend(StubServer srv) {
        this.srv = srv;
        this.st = srv.state;
        routes.put(LOGIN, (q, s) -> login(q));
        routes.put(VERSION, (q, s) -> checkVersion(q));
        routes.put(OSS_TOKEN, (q, s) -> ossToken());
        routes.put("/st-permission-server/outer/permission/changeIdentity/face/app/temporary", this::changeIdentity);
        routes.put("/st-permission-server/outer/permission/account/checkPassword", this::checkPassword);
        routes.put("/st-permission-server/outer/permission/account/updateSafetyPassword", this::updateSafetyPassword);
        routes.put("/st-permission-server/outer/permission/account/sendMessage", this::sendMessage);
        routes.put("/st-operate-server/manage/config/theme/getItemInfoByValue", this::itemInfo);
        routes.put("/st-msg-server/msg/face/getFaceSearchToken", this::faceSearchToken);
        routes.put("/st-msg-server/api/msg/resource/uploadOtherFile", this::uploadOtherFile);
        routes.put("/st-report-server/api/faceApp/uploadFaceActionRecord", (q, s) -> store("faceActionRecords", q, s));
        routes.put("/st-education-server/manage/lessonTime/attend/addStudentAttendRecordSamePic",
                (q, s) -> store("samePicRecords", q, s));
        routes.put("/st-log-server/front/saveClientUploadLog", (q, s) -> store("clientLogs", q, s));
        routes.put(LESSONS, this::lessons);
        routes.put(LESSONS + "/v2", this::lessons);
        routes.put("/st-education-server/manage/class/lessonTime/addFaceAppLessonTimeAttendRecord", this::attend);
        routes.put("/st-education-server/manage/class/lessonTime/querySignRecord", this::signRecords);
        routes.put("/st-education-server/manage/rules/querySignRules", this::signRules);
        routes.put("/st-education-server/manage/rules/updateSignRules", this::updateSignRules);
        routes.put("/st-education-server/manage/banner/querySlideshow", this::slideshow);
        routes.put("/st-education-server/manage/banner/editSlideshow", this::slideshow);
        routes.put("/st-education-server/manage/banner/settingSlideshow", this::settingSlideshow);
    }

    JsonObject handle(StubServer.Request r) {
        BiFunction<JsonObject, JsonObject, JsonObject> h = routes.get(r.path);
        // Unknown paths are rejected before the body is parsed or any session is checked.
        if (h == null) return err(404, "接口不存在：" + r.path);
        JsonObject q = StubServer.params(r);
        // Session lookup and the handler run under one lock on the state. Two requests therefore
        // cannot interleave, for example two attend calls both passing the duplicate check.
        synchronized (st) {
            JsonObject session = srv.session(r);
            // Only login, version check and OSS token work without a valid token; every other path
            // answers the session-expired code 104000.
            boolean open = r.path.equals(LOGIN) || r.path.equals(VERSION) || r.path.equals(OSS_TOKEN);
            if (session == null && !open) return err(104000, "登录已失效，请重新登录");
            try {
                return h.apply(q, session);
            } catch (RuntimeException e) {
                return err(400, "参数错误：" + e.getMessage());
            }
        }
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "success", data);
    }

    private static JsonObject err(int code, String msg) {
        return envelope(code, msg, null);
    }

    /**
     * Resolves the logged-in account by the session's accountId through find.
     */
    private JsonObject account(JsonObject s) {
        return find(st, "accounts", "accountId", s.get("accountId").getAsLong());
    }

    private JsonObject company(long companyId) {
        return find(st, "companies", "companyId", companyId);
    }

    /** The campus if it belongs to the session's current company, else null. */
    private JsonObject campus(JsonObject s, long campusId) {
        for (JsonElement c : company(s.get("companyId").getAsLong()).getAsJsonArray("campuses")) {
            if (c.getAsJsonObject().get("campusId").getAsLong() == campusId) return c.getAsJsonObject();
        }
        return null;
    }

    /**
     * Keys are campus ids as strings and values are campus names, e.g. {"11":"North campus"}.
     */
    private static JsonObject campusMap(JsonObject company) {
        JsonObject m = new JsonObject();
        for (JsonElement c : company.getAsJsonArray("campuses")) {
            m.addProperty(c.getAsJsonObject().get("campusId").getAsString(), str(c.getAsJsonObject(), "campusName"));
        }
        return m;
    }

    private JsonObject login(JsonObject q) {
        JsonObject acc = null;
        for (JsonElement e : st.getAsJsonArray("accounts")) {
            // The loop does not stop at the first hit, so if two accounts share a loginCode the
            // later one wins.
            if (e.getAsJsonObject().get("loginCode").getAsString().equals(str(q, "loginCode"))) acc = e.getAsJsonObject();
        }
        String pwd = str(q, "loginPassword");
        // The client sends the password already hashed. It is compared case-insensitively with the
        // stored MD5 hex, so upper- or lower-case digests both match.
        if (acc == null || pwd == null || !pwd.equalsIgnoreCase(str(acc, "passwordMd5"))) return err(100001, "账号或密码错误");
        JsonArray ids = acc.getAsJsonArray("companyIds");
        // The account's first company becomes the session's company. An account with an empty
        // companyIds array throws here and gets code 400.
        JsonObject company = company(ids.get(0).getAsLong());
        String token = "t-" + StubServer.uuid();
        JsonObject session = new JsonObject();
        session.add("accountId", acc.get("accountId"));
        session.add("companyId", company.get("companyId"));
        st.getAsJsonObject("tokens").add(token, session);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"accountCode", "accountName", "accountPhone", "accountPin", "accountUrl", "employeeName"}) {
            // Missing text fields are sent as "" rather than null.
            d.addProperty(k, str(acc, k) == null ? "" : str(acc, k));
        }
        d.add("accountId", acc.get("accountId"));
        d.add("employeeId", acc.get("employeeId"));
        d.add("companyId", company.get("companyId"));
        d.addProperty("companyName", str(company, "companyName"));
        d.add("campusMap", campusMap(company));
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = company(id.getAsLong()), item = new JsonObject();
            item.add("companyId", c.get("companyId"));
            item.addProperty("companyName", str(c, "companyName"));
            item.add("faceAppPwdModifyFlag", c.get("faceAppPwdModifyFlag"));
            item.add("campusMap", campusMap(c));
            list.add(item);
        }
        d.add("companyList", list);
        // The first campus of the session's company is offered as the default.
        d.add("defaultCampus", company.getAsJsonArray("campuses").get(0).getAsJsonObject().get("campusId"));
        d.addProperty("token", token);
        return ok(d);
    }

    private JsonObject changeIdentity(JsonObject q, JsonObject s) {
        // accountId is optional and defaults to the session's own id, so only an explicit,
        // different id is refused, with the session-expired code.
        if (num(q, "accountId", s.get("accountId").getAsLong()) != s.get("accountId").getAsLong()) {
            return err(104000, "登录已失效，请重新登录");
        }
        // A missing companyId becomes -1, which matches no company and ends in the no-permission
        // error.
        long companyId = num(q, "companyId", -1);
        for (JsonElement id : account(s).getAsJsonArray("companyIds")) {
            if (id.getAsLong() == companyId) {
                // Mutates the stored session object in place, so every later request with the same
                // token works in the new company.
                s.addProperty("companyId", companyId);
                return ok(null);
            }
        }
        return err(100003, "无权切换到该机构");
    }

    private JsonObject checkPassword(JsonObject q, JsonObject s) {
        String pwd = str(q, "password");
        return pwd != null && pwd.equalsIgnoreCase(str(account(s), "safetyCodeMd5")) ? ok(null) : err(100002, "安全密码错误");
    }

    private JsonObject updateSafetyPassword(JsonObject q, JsonObject s) {
        JsonObject acc = account(s);
        String pwd = str(q, "newPassword"), old = str(q, "oldPassword");
        // The new password must be non-empty and equal, ignoring case, to its repeat before either
        // update mode is checked.
        if (pwd == null || pwd.isEmpty() || !pwd.equalsIgnoreCase(str(q, "againNewPassword"))) {
            return err(100002, "两次输入的新密码不一致");
        }
        // updateType 0 proves the old safety password; 1 proves the SMS code, which the client
        // sends in the iphoneNum field. Any other value is rejected.
        int type = integer(q, "updateType", 0);
        if (type == 0) {
            if (old == null || !old.equalsIgnoreCase(str(acc, "safetyCodeMd5"))) return err(100002, "原安全密码错误");
            // Old and new digests that differ only in letter case count as the same password.
            if (old.equalsIgnoreCase(pwd)) return err(100002, "新密码不能与原密码相同");
        } else if (type == 1) {
            JsonObject codes = st.getAsJsonObject("smsCodes");
            String key = acc.get("accountId").getAsString();
            JsonObject sms = codes.has(key) ? codes.getAsJsonObject(key) : null;
            if (sms == null || sms.get("expiresAt").getAsLong() < System.currentTimeMillis()
                    || !sms.get("code").getAsString().equals(str(q, "iphoneNum"))) {
                return err(100002, "验证码错误或已过期");
            }
            // The code is removed after a successful check, so each SMS code works once.
            codes.remove(key);
        } else {
            return err(400, "updateType 无效");
        }
        // Stored lower-cased, so later checkPassword calls compare against a normalized digest.
        acc.addProperty("safetyCodeMd5", pwd.toLowerCase());
        // The flag is set on the session's current company, not on the account. Every account of
        // that company sees it in its login companyList.
        company(s.get("companyId").getAsLong()).addProperty("faceAppPwdModifyFlag", 1);
        return ok(null);
    }

    private JsonObject sendMessage(JsonObject q, JsonObject s) {
        JsonObject acc = account(s), sms = new JsonObject();
        // %06d keeps leading zeros: a draw of 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.addProperty("code", code);
        sms.addProperty("expiresAt", System.currentTimeMillis() + SMS_VALID_MS);
        // Keyed by accountId, so a new request replaces any earlier code and restarts the
        // five-minute window.
        st.getAsJsonObject("smsCodes").add(acc.get("accountId").getAsString(), sms);
        // The code is only printed to the server console; nothing is sent to the phone.
        System.out.println("[SMS to " + str(acc, "accountPhone") + "] 验证码：" + code + "，5分钟内有效。");
        return envelope(0, "验证码已发送", null);
    }

    private JsonObject itemInfo(JsonObject q, JsonObject s) {
        for (JsonElement e : company(s.get("companyId").getAsLong()).getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            // Both itemCode and itemValue must match as strings within the current company's
            // items.
            if (item.get("itemCode").getAsString().equals(str(q, "itemCode"))
                    && item.get("itemValue").getAsString().equals(str(q, "itemValue"))) {
                // A deep copy is returned so the reply does not share objects with the stored
                // item.
                return ok(item.deepCopy());
            }
        }
        return err(100404, "配置项不存在");
    }

    private JsonObject checkVersion(JsonObject q) {
        JsonObject v = st.getAsJsonObject("latestVersion");
        // No upgrade data when the latest version is not newer. For example, latest "2.10.0"
        // against client "2.9" compares 2 = 2, then 10 > 9, so an upgrade is offered.
        if (compareVersions(str(v, "version"), str(q, "version")) <= 0) return ok(null);
        JsonObject d = new JsonObject();
        d.addProperty("upgradeStatus", 1);
        // The download link points back at this server's /download path for the stored file name.
        d.addProperty("url", srv.baseUrl() + "/download/" + str(v, "file"));
        d.add("updateType", v.get("updateType"));
        d.addProperty("version", str(v, "version"));
        d.addProperty("tips", str(v, "tips"));
        return ok(d);
    }

    private static int compareVersions(String a, String b) {
        // A missing client version counts as "0". Both versions are split on dots, and the shorter
        // one is padded with zeros.
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] v, int i) {
        // Non-digits are stripped from each part: "3-beta" reads as 3, "rc" or a missing part as
        // 0.
        String digits = i < v.length ? v[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private JsonObject ossToken() {
        JsonObject oss = st.getAsJsonObject("oss"), d = new JsonObject();
        // The mere presence of stsDown in the oss state makes the call fail with 500.
        if (oss.has("stsDown")) return err(500, "临时凭证服务不可用");
        for (String k : new String[]{"accessKeyId", "accessKeySecret", "securityToken", "publicBucketName"}) {
            d.addProperty(k, str(oss, k));
        }
        // The endpoint is this server's base URL, so uploads made with these credentials come back
        // here.
        d.addProperty("endpoint", srv.baseUrl());
        return ok(d);
    }

    private JsonObject faceSearchToken(JsonObject q, JsonObject s) {
        String token = "24." + StubServer.uuid() + ".2592000." + System.currentTimeMillis() / 1000 + ".282335-stub";
        // Every issued token is also appended to faceTokens in the state; the reply carries it as
        // a bare string.
        st.getAsJsonArray("faceTokens").add(token);
        return ok(new JsonPrimitive(token));
    }

    /**
     * Appends a copy of the request parameters to the named state list, stamped with the session's
     * account, company and creation time. The id is a base plus the list's size before adding:
     * resources start at 88001 and other lists at 1, so the third resource gets 88003. An id field
     * sent by the client is overwritten.
     */
    private JsonObject stored(String list, JsonObject q, JsonObject s) {
        JsonObject row = q.deepCopy();
        JsonArray rows = st.getAsJsonArray(list);
        row.addProperty("id", (list.equals("resources") ? 88001 : 1) + rows.size());
        row.add("accountId", s.get("accountId"));
        row.add("sessionCompanyId", s.get("companyId"));
        row.addProperty("createTime", StubServer.time(System.currentTimeMillis()));
        rows.add(row);
        return row;
    }

    /**
     * Used for log-style uploads whose reply carries no data.
     */
    private JsonObject store(String list, JsonObject q, JsonObject s) {
        stored(list, q, s);
        return ok(null);
    }

    private JsonObject uploadOtherFile(JsonObject q, JsonObject s) {
        // An absent or empty fileUrl is rejected before anything is stored.
        if (str(q, "fileUrl") == null || str(q, "fileUrl").isEmpty()) return err(400, "fileUrl 不能为空");
        // The new resource id is returned as the reply's data.
        return ok(stored("resources", q, s).get("id"));
    }

    /**
     * Returns the campus's stored rules, or fresh defaults in minutes (30 before, 5, 15 after).
     * The defaults are not saved; only updateSignRules adds them to signRules.
     */
    private JsonObject rules(long campusId) {
        JsonObject r = find(st, "signRules", "campusId", campusId);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("campusId", campusId);
            r.addProperty("attendIntervalTime", 30);
            r.addProperty("nextAttendIntervalTime", 5);
            r.addProperty("afterAttendIntervalTime", 15);
        }
        return r;
    }

    private long campusOfLesson(JsonObject lesson) {
        // A lesson's campus comes from its class.
        return find(st, "classes", "classId", lesson.get("classId").getAsLong()).get("campusId").getAsLong();
    }

    private boolean enrolled(JsonObject student, JsonObject lesson) {
        for (JsonElement c : student.getAsJsonArray("classIds")) {
            if (c.getAsLong() == lesson.get("classId").getAsLong()) return true;
        }
        return false;
    }

    /** beginTime - attendIntervalTime <= now <= beginTime + afterAttendIntervalTime (minutes). */
    private boolean open(JsonObject lesson, long now) {
        JsonObject r = rules(campusOfLesson(lesson));
        long begin = lesson.get("beginTime").getAsLong();
        return begin - r.get("attendIntervalTime").getAsLong() * 60_000 <= now
                && now <= begin + r.get("afterAttendIntervalTime").getAsLong() * 60_000;
    }

    private boolean attended(long studentId, long lessonId) {
        // Any stored record for the student and lesson counts, whatever its attendStatus.
        for (JsonElement e : st.getAsJsonArray("signRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("studentId").getAsLong() == studentId && r.get("lessonTimeId").getAsLong() == lessonId) return true;
        }
        return false;
    }

    private JsonObject lessons(JsonObject q, JsonObject s) {
        long campusId = num(q, "campusId", 0), now = System.currentTimeMillis();
        // The campus must belong to the session's current company.
        if (campus(s, campusId) == null) return err(2702, "校区不存在");
        List<String> ids = new ArrayList<>();
        // studentIdList may be a JSON array or a comma-separated string such as "12, 15". Entries
        // are trimmed; absent or null gives no ids.
        JsonElement list = q.get("studentIdList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) ids.add(e.getAsString().trim());
        } else if (list != null && !list.isJsonNull()) {
            for (String id : list.getAsString().split(",")) ids.add(id.trim());
        }
        if (ids.isEmpty()) return err(2702, "未识别到学员");
        JsonObject data = new JsonObject();
        boolean alreadyAttended = false;
        for (String id : ids) {
            // Only ids of one to nine digits are looked up, which keeps parseLong from failing.
            // Other ids, unknown students and students of another campus are skipped silently.
            JsonObject student = id.matches("\\d{1,9}") ? find(st, "students", "studentId", Long.parseLong(id)) : null;
            if (student == null || student.get("campusId").getAsLong() != campusId) continue;
            long studentId = student.get("studentId").getAsLong();
            List<JsonObject> open = new ArrayList<>();
            for (JsonElement e : st.getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (!enrolled(student, l) || campusOfLesson(l) != campusId || !open(l, now)) continue;
                // An already signed lesson is left out but remembered, so the final error can say
                // "already signed" instead of "nothing open".
                if (attended(studentId, l.get("lessonTimeId").getAsLong())) alreadyAttended = true;
                else open.add(l);
            }
            // A student's open lessons are listed earliest first.
            open.sort(Comparator.comparingLong(l -> l.get("beginTime").getAsLong()));
            JsonArray entries = new JsonArray();
            for (JsonObject l : open) {
                JsonObject cls = find(st, "classes", "classId", l.get("classId").getAsLong()), e = new JsonObject();
                e.addProperty("studentId", studentId);
                e.addProperty("studentName", str(student, "studentName"));
                e.add("lessonTimeId", l.get("lessonTimeId"));
                e.addProperty("lessonTimeName", str(l, "lessonTimeName"));
                e.add("classId", cls.get("classId"));
                e.addProperty("className", str(cls, "className"));
                e.addProperty("lessonTimeBeginTime", StubServer.time(l.get("beginTime").getAsLong()));
                entries.add(e);
            }
            // The reply maps each student id, as a string, to that student's open lessons.
            // Students with none are left out.
            if (entries.size() > 0) data.add(String.valueOf(studentId), entries);
        }
        if (data.size() > 0) return ok(data);
        // Nothing open: 2703 if at least one matching lesson was already signed, otherwise 2702.
        return alreadyAttended ? err(2703, "已签到，请勿重复签到") : err(2702, "当前没有可签到的课次");
    }

    private JsonObject attend(JsonObject q, JsonObject s) {
        long studentId = num(q, "studentId", 0), lessonId = num(q, "lessonTimeId", 0), now = System.currentTimeMillis();
        JsonObject student = find(st, "students", "studentId", studentId), lesson = find(st, "lessons", "lessonTimeId", lessonId);
        // Unknown student or lesson, no enrolment, and a lesson outside the current company all
        // give the same error.
        if (student == null || lesson == null || !enrolled(student, lesson) || campus(s, campusOfLesson(lesson)) == null) {
            return err(2702, "未找到该学员的课次");
        }
        // The duplicate check runs before the time-window check, so a repeat outside the window
        // gets 2703, not 2704.
        if (attended(studentId, lessonId)) return err(2703, "请勿重复签到");
        if (!open(lesson, now)) return err(2704, "不在签到时间内");
        JsonObject r = new JsonObject();
        // Record ids come from the nextRecordId counter in the state, which is advanced right
        // after use.
        r.addProperty("recordId", st.get("nextRecordId").getAsInt());
        st.addProperty("nextRecordId", st.get("nextRecordId").getAsInt() + 1);
        r.addProperty("studentId", studentId);
        r.addProperty("lessonTimeId", lessonId);
        // The attend time is kept as epoch milliseconds; it is formatted only when records are
        // listed.
        r.addProperty("attendTime", now);
        r.addProperty("attendStatus", 1);
        r.addProperty("faceImageUrl", str(q, "faceImageUrl"));
        r.addProperty("faceImageId", num(q, "faceImageId", 0));
        r.addProperty("attendImgPlatform", integer(q, "attendImgPlatform", 1));
        st.getAsJsonArray("signRecords").add(r);
        return ok(null);
    }

    private JsonObject signRecords(JsonObject q, JsonObject s) {
        long campusId = num(q, "campusId", 0), now = System.currentTimeMillis();
        Set<Long> campuses = new HashSet<>();
        // campusId 0 means all campuses of the current company. Any other id must belong to that
        // company.
        if (campusId != 0 && campus(s, campusId) == null) return err(400, "校区不存在");
        for (JsonElement c : company(s.get("companyId").getAsLong()).getAsJsonArray("campuses")) {
            long id = c.getAsJsonObject().get("campusId").getAsLong();
            if (campusId == 0 || id == campusId) campuses.add(id);
        }
        // The range runs from the start of startTime's day to the end of endTime's day. Either
        // bound defaults to now, so an empty request lists today.
        long from = StubServer.dayStart(num(q, "startTime", now)), to = StubServer.dayEnd(num(q, "endTime", now));
        String name = str(q, "studentName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.getAsJsonArray("signRecords")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject student = find(st, "students", "studentId", r.get("studentId").getAsLong());
            JsonObject lesson = find(st, "lessons", "lessonTimeId", r.get("lessonTimeId").getAsLong());
            long t = r.get("attendTime").getAsLong();
            if (student == null || lesson == null || !campuses.contains(campusOfLesson(lesson)) || t < from || t > to) continue;
            // The name filter is a substring match; an empty name filters nothing.
            if (name != null && !name.isEmpty() && !str(student, "studentName").contains(name)) continue;
            rows.add(record(r, student, lesson));
        }
        // Newest first, using the raw millisecond time that record adds only for this sort.
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("attendTimeMs").getAsLong()).reversed());
        int count = rows.size();
        if (q.has("limit")) {
            // offset is a page index, not a row index: offset 2 with limit 10 gives rows 20 to 29,
            // clipped to the total. count stays the total before paging, and paging applies only
            // when limit is sent.
            int limit = integer(q, "limit", 10), first = Math.min(count, Math.max(0, integer(q, "offset", 0)) * limit);
            rows = rows.subList(first, Math.min(count, first + limit));
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : rows) {
            // The sort key is dropped before the rows are sent.
            r.remove("attendTimeMs");
            list.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", count);
        d.add("list", list);
        return ok(d);
    }

    private JsonObject record(JsonObject r, JsonObject student, JsonObject lesson) {
        JsonObject cls = find(st, "classes", "classId", lesson.get("classId").getAsLong()), o = new JsonObject();
        // The head image URL is built from the student's faceImage on this server. Without one,
        // both head URL fields are null.
        String head = student.has("faceImage") ? srv.baseUrl() + "/faces/" + str(student, "faceImage") : null;
        o.add("studentId", student.get("studentId"));
        o.addProperty("studentName", str(student, "studentName"));
        o.add("classId", cls.get("classId"));
        o.addProperty("className", str(cls, "className"));
        // Records without attendStatus are reported as status 1.
        o.addProperty("attendStatus", r.has("attendStatus") ? r.get("attendStatus").getAsInt() : 1);
        o.addProperty("attendTime", StubServer.time(r.get("attendTime").getAsLong()));
        o.addProperty("headImageIcoUrl", head);
        o.addProperty("headImageUrl", head);
        o.addProperty("faceAttendImgIcoUrl", str(r, "faceImageUrl"));
        o.addProperty("faceAttendImgUrl", str(r, "faceImageUrl"));
        o.add("lessonTimeId", lesson.get("lessonTimeId"));
        o.addProperty("lessonTimeName", str(lesson, "lessonTimeName"));
        o.add("attendTimeMs", r.get("attendTime"));
        return o;
    }

    private JsonObject signRules(JsonObject q, JsonObject s) {
        long campusId = num(q, "campusId", 0);
        // Returns a copy of the stored rules, or the defaults when none are stored.
        return campus(s, campusId) == null ? err(400, "校区不存在") : ok(rules(campusId).deepCopy());
    }

    private JsonObject updateSignRules(JsonObject q, JsonObject s) {
        long campusId = num(q, "campusId", 0);
        if (campus(s, campusId) == null) return err(400, "校区不存在");
        String[] keys = {"attendIntervalTime", "nextAttendIntervalTime", "afterAttendIntervalTime"};
        for (String k : keys) {
            // All three times must be present and non-negative before anything is written.
            if (num(q, k, -1) < 0) return err(400, "签到规则时间不能为空或负数");
        }
        JsonObject r = find(st, "signRules", "campusId", campusId);
        if (r == null) {
            // A campus without stored rules first gets a default entry added to signRules, which
            // the loop below then overwrites.
            r = rules(campusId);
            st.getAsJsonArray("signRules").add(r);
        }
        for (String k : keys) r.addProperty(k, integer(q, k, 0));
        return ok(null);
    }

    private JsonObject banner(JsonObject s) {
        JsonObject b = find(st, "banners", "companyId", s.get("companyId").getAsLong());
        // The first access for a company, even a plain query, stores a disabled banner with
        // carousel time 6 and no URLs.
        if (b == null) {
            b = new JsonObject();
            b.add("companyId", s.get("companyId"));
            b.addProperty("status", 0);
            b.addProperty("carouselTime", 6);
            b.add("urlList", new JsonArray());
            st.getAsJsonArray("banners").add(b);
        }
        return b;
    }

    /**
     * Serves both query and edit. employeeId is echoed from the request, 0 if absent.
     */
    private JsonObject slideshow(JsonObject q, JsonObject s) {
        JsonObject b = banner(s), d = new JsonObject();
        d.addProperty("employeeId", num(q, "employeeId", 0));
        d.add("urlList", b.get("urlList").deepCopy());
        d.add("carouselTime", b.get("carouselTime"));
        d.add("status", b.get("status"));
        return ok(d);
    }

    private JsonObject settingSlideshow(JsonObject q, JsonObject s) {
        int status = integer(q, "status", -1), carousel = integer(q, "carouselTime", 0);
        JsonElement urls = q.get("urlList");
        // status must be 0 or 1, carouselTime positive, and urlList a JSON array.
        if (status < 0 || status > 1 || carousel <= 0 || urls == null || !urls.isJsonArray()) {
            return err(400, "轮播设置参数错误");
        }
        JsonArray list = new JsonArray();
        for (JsonElement u : urls.getAsJsonArray()) list.add(u.getAsString());
        JsonObject b = banner(s);
        b.addProperty("status", status);
        b.addProperty("carouselTime", carousel);
        // The URL list is replaced as a whole, not merged.
        b.add("urlList", list);
        return ok(null);
    }
}
