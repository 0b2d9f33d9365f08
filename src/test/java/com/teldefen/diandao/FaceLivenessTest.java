/*
 * Runs the same check-in chain through the liveness screen, handing faces to onLivenessCompletion
 * and reusing FaceDetectTest's helpers for images, dialogs, rows and server lists. Logging in with
 * the liveness account leaves one drawn liveness action in MyApplication.livenessList, which is
 * checked against the SDK's face config before any face is given. Besides the single-match path,
 * the tests cover a face matching two students, a refused or unreachable token round, the storage
 * fallback and a timeout. Setup and teardown match FaceDetectTest, including clearing the shared
 * sound record.
 */
package com.teldefen.diandao;

import static com.teldefen.diandao.FaceDetectTest.images;
import static com.teldefen.diandao.FaceDetectTest.last;
import static com.teldefen.diandao.FaceDetectTest.list;
import static com.teldefen.diandao.FaceDetectTest.pick;
import static com.teldefen.diandao.FaceDetectTest.rows;
import static com.teldefen.diandao.FaceDetectTest.texts;
import static com.teldefen.diandao.FaceDetectTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.google.gson.JsonObject;
import com.teldefen.diandao.Activity.BannerShowActivity;
import com.teldefen.diandao.Activity.FaceLivenessExpActivity;
import com.teldefen.diandao.uiBase.Dialog.FaceTipDialog;
import com.teldefen.diandao.uiBase.Dialog.ListTipClassDialog;
import com.teldefen.diandao.uiBase.Dialog.ListTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The liveness screen: the same check-in chain from onLivenessCompletion, after the action it draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLivenessTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The sound player singleton outlives each test, so its played list is cleared here too.
        FaceDetectTest.sounds().clearPlayed();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    static void face(FaceLivenessExpActivity screen, String face) throws Exception {
        // Status OK with the last argument 1; the timeout test passes 0 instead.
        screen.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", images(face), images(face), 1);
    }

    @Test
    public void livenessScreenChecksInAfterTheDrawnAction() throws Exception {
        FaceLivenessExpActivity screen = host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("海淀校区 | 切换校区 | 控制台"));
        // Exactly one action is drawn, it is one of the four listed, and the SDK's face config
        // asks for that same list.
        assertEquals("one drawn action", 1, MyApplication.livenessList.size());
        assertTrue(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadUp, LivenessTypeEnum.HeadDown)
                .contains(MyApplication.livenessList.get(0)));
        assertEquals("asked by the SDK", MyApplication.livenessList, FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList());

        face(screen, "face-wang.jpg");
        ListTipDialog students = waitForDialog(host, ListTipDialog.class);
        assertEquals("[王浩然 |]", rows(students));
        pick(students, "王浩然");
        ListTipClassDialog lessons = waitForDialog(host, ListTipClassDialog.class);
        // Two lesson rows, the fifth before the third; the test picks the lower one.
        assertTrue(rows(lessons), rows(lessons).matches("\\[第5课次 .*]\\[第3课次 .*]"));
        pick(lessons, "第3课次");
        assertTrue(texts(waitForDialog(host, FaceTipDialog.class)).startsWith("王浩然  签到成功 | 数学思维A班 |"));
        assertTrue(FaceDetectTest.sounds().wasResourcePlayed(R.raw.sgin_ok));
        JsonObject record = last(host, "signRecords");
        assertEquals(3001, record.get("studentId").getAsInt());
        assertEquals(5001, record.get("lessonTimeId").getAsInt());
        // One picture uploaded, and no same-picture record, since only one student matched.
        assertEquals(1, list(host, "resources").size());
        assertEquals(0, list(host, "samePicRecords").size());
    }

    @Test
    public void faceOfTwoStudentsIsRecordedForThePickedOne() throws Exception {
        FaceLivenessExpActivity screen = host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        int records = list(host, "signRecords").size();
        face(screen, "face-li.jpg");
        ListTipDialog students = waitForDialog(host, ListTipDialog.class);
        // Both matching students are offered, in either order.
        assertTrue(rows(students), rows(students).equals("[李子涵 |][李子轩 |]") || rows(students).equals("[李子轩 |][李子涵 |]"));
        pick(students, "李子轩");
        pick(waitForDialog(host, ListTipClassDialog.class), "第5课次");
        assertTrue(texts(waitForDialog(host, FaceTipDialog.class)).startsWith("李子轩  签到成功 | 少儿英语B班 |"));
        // One sign record is added, for the student picked, 3003.
        assertEquals(records + 1, list(host, "signRecords").size());
        assertEquals(3003, last(host, "signRecords").get("studentId").getAsInt());
        // The same-picture record may land after the success dialog, so it is waited for; it names
        // the picked student and lists both candidates.
        assertTrue(host.waitFor(() -> list(host, "samePicRecords").size() == 1, 5000));
        JsonObject samePic = last(host, "samePicRecords");
        assertEquals(3003, samePic.get("studentId").getAsInt());
        assertEquals(2, samePic.getAsJsonArray("studentIdList").size());
    }

    @Test
    public void refusedOrUnreachableFaceTokenEndsTheRoundWithTheFailureDialog() throws Throwable {
        FaceLivenessExpActivity screen = host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        // The face used here is the detection account's student; only the token and connection
        // failures matter in this test.
        FaceDetectTest.tokenFailuresEndTheRound(host, () -> face(screen, "face-zhao.jpg"));
    }

    @Test
    public void unreachableCredentialRefreshFallsBackToBos() throws Exception {
        FaceLivenessExpActivity screen = host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        // Both the upload and the credential refresh fail, leaving only the fallback storage.
        host.server.state().getAsJsonObject("oss").addProperty("accessDenied", true);
        host.server.state().getAsJsonObject("oss").addProperty("stsUnreachable", true);
        face(screen, "face-wang.jpg");
        pick(waitForDialog(host, ListTipDialog.class), "王浩然");
        pick(waitForDialog(host, ListTipClassDialog.class), "第3课次");
        assertTrue(texts(waitForDialog(host, FaceTipDialog.class)).startsWith("王浩然  签到成功"));
        // Platform 2 confirms the fallback stored the picture.
        assertEquals(2, last(host, "signRecords").get("attendImgPlatform").getAsInt());
    }

    @Test
    public void timeoutLeavesForTheBanner() {
        FaceLivenessExpActivity screen = host.launch(FaceLivenessExpActivity.class, new Intent(host.app, FaceLivenessExpActivity.class));
        screen.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout", null, null, 0);
        assertNotNull(host.waitForScreen(BannerShowActivity.class, 5000));
        // Unlike the detection screen, the liveness screen finishes itself when leaving for the
        // banner.
        assertTrue(screen.isFinishing());
    }
}
