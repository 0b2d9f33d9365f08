/*
 * Drives the detection screen end to end under Robolectric. Each test logs in through Host, hands
 * a face to onDetectCompletion as the face SDK would, and follows the dialogs that appear, picking
 * student and lesson rows. It then checks the dialog texts, the sounds played and the records the
 * server kept in its JSON state. The static helpers build the image maps, wait for dialogs, read
 * and tap their rows and read the server lists, and FaceLivenessTest reuses them. Each test gets a
 * fresh Host in setUp and stops its server in tearDown.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldefen.diandao.Activity.BannerShowActivity;
import com.teldefen.diandao.Activity.FaceDetectExpActivity;
import com.teldefen.diandao.Activity.PhoneCodeActivity;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.uiBase.Dialog.FaceTipDialog;
import com.teldefen.diandao.uiBase.Dialog.ListTipClassDialog;
import com.teldefen.diandao.uiBase.Dialog.ListTipDialog;
import com.teldefen.diandao.utils.SoundPoolPlayer;
import com.teldefen.diandao.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/** The detection screen: faces handed in behind the licence check as the SDK would, checked in through the whole chain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceDetectTest {
    /**
     * Made fresh for each test; its server holds the JSON state the assertions read.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The sound player is a singleton kept across tests, so its list of played sounds is
        // cleared first; otherwise a sound from an earlier test would satisfy wasResourcePlayed
        // here.
        sounds().clearPlayed();
    }

    @After
    public void tearDown() {
        // Stops the server this test's Host started.
        host.stop();
    }


    /** Image maps as the SDK hands them: keys "<a>_<b>_<score>", the picture from disk re-encoded as base64 JPEG. */
    static HashMap<String, ImageInfo> images(String face) throws Exception {
        // The path is relative to the working directory; a missing file throws here and fails the
        // test.
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/faces", face));
        Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Whatever format is on disk is re-encoded as JPEG at quality 95, so the screen always
        // receives JPEG data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        HashMap<String, ImageInfo> map = new HashMap<>();
        // A single entry whose key carries the score 0.93; NO_WRAP keeps the base64 text on one
        // line.
        map.put("0_0_0.93", new ImageInfo(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        return map;
    }

    static void face(FaceDetectExpActivity screen, String face) throws Exception {
        // Both maps are built separately from the same file, and status OK starts a check-in
        // round.
        screen.onDetectCompletion(FaceStatusNewEnum.OK, "ok", images(face), images(face));
    }

    static <T extends Dialog> T waitForDialog(Host host, Class<T> cls) {
        // Polls through Host.waitFor for up to 20 s until the latest dialog is of the class and
        // showing; on time out the test fails with the class name as message.
        assertTrue(cls.getSimpleName(), host.waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // Lets the main looper run 200 ms more for work posted after the dialog shows, before the
        // caller inspects it.
        host.run(200);
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** The rows of a selection dialog, as the user reads them. */
    static String rows(Dialog dialog) {
        // Only the children the RecyclerView has laid out are read, so rows outside its visible
        // area are left out.
        RecyclerView list = dialog.findViewById(R.id.recycler_view_id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's visible texts, joined by Host.texts with " | " and trimmed, go in
            // brackets; a row showing only a name gives "[name |]".
            out.append('[').append(Host.texts(list.getChildAt(i))).append(']');
        }
        return out.toString();
    }

    /** Taps the row of a selection dialog that starts with the text. */
    static void pick(Dialog dialog, String text) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view_id);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Prefix match, first row wins: with two rows starting alike, the upper one is tapped.
            if (Host.texts(list.getChildAt(i)).startsWith(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Listing the rows in the message shows what the dialog offered when nothing matched.
        throw new AssertionError("no row " + text + " in " + rows(dialog));
    }

    static String texts(Dialog dialog) {
        // Reading from the decor view takes in every visible text of the window, in view order.
        return Host.texts(dialog.getWindow().getDecorView());
    }

    static ShadowSoundPool sounds() {
        // Reaches the player's private soundPool by reflection to get its Robolectric shadow,
        // which records each resource played.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolPlayer.getInstance(), "soundPool");
        return shadowOf(pool);
    }

    static JsonArray list(Host host, String name) {
        // Returns the array held in the server's state, so adding to it changes what the server
        // sees, as the repeat test relies on.
        return host.server.state().getAsJsonArray(name);
    }

    static JsonObject last(Host host, String name) {
        JsonArray rows = list(host, name);
        // Throws on an empty list; callers use it only once a record is expected.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void registeredFaceIsCheckedIn() throws Exception {
        FaceDetectExpActivity screen = host.login("13911112222", "abc123", FaceDetectExpActivity.class);
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("浦东校区 | 切换校区 | 控制台"));
        face(screen, "face-zhao.jpg");
        ListTipDialog students = waitForDialog(host, ListTipDialog.class);
        // Exactly one student matches this face.
        assertEquals("[赵一鸣 |]", rows(students));
        pick(students, "赵一鸣");
        ListTipClassDialog lessons = waitForDialog(host, ListTipClassDialog.class);
        // One lesson row, with its start time in HH:mm form.
        assertTrue(rows(lessons), rows(lessons).matches("\\[第1课次 \\| 上课时间：\\d\\d:\\d\\d \\|]"));
        pick(lessons, "第1课次");
        FaceTipDialog result = waitForDialog(host, FaceTipDialog.class);
        assertTrue(texts(result).startsWith("赵一鸣  签到成功 | 钢琴基础班 |"));
        assertTrue(sounds().wasResourcePlayed(R.raw.sgin_ok));

        // The first face action record belongs to this round: the matched student and result 1.
        JsonObject action = list(host, "faceActionRecords").get(0).getAsJsonObject();
        assertEquals(4001, action.get("studentId").getAsInt());
        assertEquals(1, action.get("result").getAsInt());
        JsonObject record = last(host, "signRecords"), resource = last(host, "resources");
        assertEquals(4001, record.get("studentId").getAsInt());
        assertEquals(6001, record.get("lessonTimeId").getAsInt());
        // Platform 1 marks an upload through the first storage service; the fallback tests expect
        // 2.
        assertEquals(1, record.get("attendImgPlatform").getAsInt());
        // The sign record points at the uploaded resource by both its id and its URL.
        assertEquals(resource.get("id"), record.get("faceImageId"));
        assertEquals(resource.get("fileUrl"), record.get("faceImageUrl"));
        // Fetches the stored file from its URL and decodes it, so its width shows the uploaded
        // picture was stored as sent.
        try (InputStream in = new URL(record.get("faceImageUrl").getAsString()).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals("the uploaded picture", 120, stored.getWidth());
        }
    }

    @Test
    public void repeatAndUnknownFacesGetTheirDialogsAndClosingResumes() throws Exception {
        FaceDetectExpActivity screen = host.login("13911112222", "abc123", FaceDetectExpActivity.class);
        // A sign record for the same student and lesson at the current time, so the next match of
        // this face counts as a repeat.
        JsonObject signed = new JsonObject();
        signed.addProperty("studentId", 4001);
        signed.addProperty("lessonTimeId", 6001);
        signed.addProperty("attendTime", System.currentTimeMillis());
        list(host, "signRecords").add(signed);
        // Kept to show later that the failed round adds no sign record.
        int records = list(host, "signRecords").size();

        face(screen, "face-zhao.jpg");
        FaceTipDialog repeat = waitForDialog(host, FaceTipDialog.class);
        assertTrue(texts(repeat).startsWith("您已签到，请勿重复签到 |"));
        // A face given while the repeat dialog shows must start no round: after 1.5 s there is
        // still only one action record.
        face(screen, "unknown.jpg");
        host.run(1500);
        assertEquals("no round while the dialog shows", 1, list(host, "faceActionRecords").size());
        repeat.findViewById(R.id.hide_popup_btn).performClick();
        assertFalse(repeat.isShowing());
        // The repeat dialog plays no failure sound.
        assertFalse(sounds().wasResourcePlayed(R.raw.sgin_fail));

        // After closing, detection has resumed, so this face runs a round that finds no student.
        face(screen, "unknown.jpg");
        FaceTipDialog noMatch = waitForDialog(host, FaceTipDialog.class);
        assertTrue(texts(noMatch).startsWith("签到失败 | 未查匹配到学员 |"));
        assertTrue(sounds().wasResourcePlayed(R.raw.sgin_fail));
        // Result 0 marks the round without a match.
        assertEquals(0, last(host, "faceActionRecords").get("result").getAsInt());
        assertEquals(records, list(host, "signRecords").size());
        // The no-match dialog closes on its own within 6 s; a further face then gives the third
        // action record.
        assertTrue("closes itself", host.waitFor(() -> !noMatch.isShowing(), 6000));
        face(screen, "unknown.jpg");
        assertTrue(host.waitFor(() -> list(host, "faceActionRecords").size() == 3, 10000));
    }

    /**
     * A face whose round fails on the token or cannot reach the server: the loading dialog closes, the failure dialog
     * shows the reason, and closing it resumes detection. Shared with the liveness screen.
     */
    static void tokenFailuresEndTheRound(Host host, ThrowingRunnable face) throws Throwable {
        // Takes this user's session out of the server's token map, keeping it to put back, so the
        // next round is refused.
        JsonObject tokens = host.server.state().getAsJsonObject("tokens");
        String token = UserData.getInstance().getToken();
        JsonElement session = tokens.remove(token);
        face.run();
        FaceTipDialog refused = waitForDialog(host, FaceTipDialog.class);
        assertTrue(texts(refused), texts(refused).startsWith("签到失败 | 登录已失效，请重新登录 |"));
        // The loading alert shown for the round must be closed along with the refusal.
        assertFalse("the loading dialog is closed", Host.latestAlert().isShowing());
        refused.findViewById(R.id.hide_popup_btn).performClick();
        // The session is restored, then serverUrl points at port 1 on the local host so the second
        // round cannot connect; the next Host constructor resets serverUrl for later tests.
        tokens.add(token, session);
        Utils.serverUrl = "http://127.0.0.1:1";
        face.run();
        // A second failure dialog appearing proves that closing the first resumed detection.
        assertTrue("closing resumed detection", texts(waitForDialog(host, FaceTipDialog.class)).startsWith("签到失败 |"));
        // Waits until the HTTP dispatcher has no running calls, so the failing callbacks finish
        // before tearDown stops the server.
        assertTrue(host.callsEnd(5000));
    }

    @Test
    public void refusedOrUnreachableFaceTokenEndsTheRoundWithTheFailureDialog() throws Throwable {
        FaceDetectExpActivity screen = host.login("13911112222", "abc123", FaceDetectExpActivity.class);
        tokenFailuresEndTheRound(host, () -> face(screen, "face-zhao.jpg"));
    }

    @Test
    public void refusedAliyunUploadFallsBackToBos() throws Exception {
        checksInThroughBos("accessDenied");
    }

    @Test
    public void refusedCredentialRefreshFallsBackToBos() throws Exception {
        checksInThroughBos("stsDown");
    }

    @Test
    public void unreachableCredentialRefreshFallsBackToBos() throws Exception {
        checksInThroughBos("stsUnreachable");
    }

    /** Aliyun refuses the upload, and the credential service too when a second flag is given. */
    private void checksInThroughBos(String ossFlag) throws Exception {
        // accessDenied is always set; the flag passed in sets it again or adds stsDown or
        // stsUnreachable.
        FaceDetectExpActivity screen = host.login("13911112222", "abc123", FaceDetectExpActivity.class);
        host.server.state().getAsJsonObject("oss").addProperty("accessDenied", true);
        host.server.state().getAsJsonObject("oss").addProperty(ossFlag, true);
        face(screen, "face-zhao.jpg");
        pick(waitForDialog(host, ListTipDialog.class), "赵一鸣");
        pick(waitForDialog(host, ListTipClassDialog.class), "第1课次");
        assertTrue(texts(waitForDialog(host, FaceTipDialog.class)).startsWith("赵一鸣  签到成功"));
        JsonObject record = last(host, "signRecords");
        // Platform 2 marks the upload through the fallback storage.
        assertEquals(2, record.get("attendImgPlatform").getAsInt());
        // The first stored object's key has the face-swiping/20/ prefix.
        assertTrue(host.server.state().getAsJsonObject("objects").keySet().iterator().next().startsWith("face-swiping/20/"));
    }

    @Test
    public void detectionTimeoutOpensTheBanner() {
        // Launched directly, with no login, since only the timeout path is tested.
        FaceDetectExpActivity screen = host.launch(FaceDetectExpActivity.class, new Intent(host.app, FaceDetectExpActivity.class));
        // A timeout carries no images, so both maps are null.
        screen.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout", null, null);
        assertNotNull(host.waitForScreen(BannerShowActivity.class, 5000));
        assertFalse("the detection screen stays below", screen.isFinishing());
    }

    @Test
    public void buttonsOpenThePhoneCodeScreen() {
        // Each button is tried on a freshly launched screen, since the click finishes the one
        // before.
        for (int button : new int[]{R.id.face_change_school_btn, R.id.face_go_control_btn}) {
            FaceDetectExpActivity screen = host.launch(FaceDetectExpActivity.class, new Intent(host.app, FaceDetectExpActivity.class));
            screen.findViewById(button).performClick();
            PhoneCodeActivity code = host.waitForScreen(PhoneCodeActivity.class, 5000);
            // The extra nextAct tells the code screen where to go: "control" for the console
            // button, "changeSchool" for the other.
            assertEquals(button == R.id.face_go_control_btn ? "control" : "changeSchool", code.getIntent().getStringExtra("nextAct"));
            assertTrue(screen.isFinishing());
        }
    }
}
