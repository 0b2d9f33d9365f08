/*
 * Exercises SettingActivity and the screens it leads to: SelectJiGouActivity, SelectSchoolActivity
 * and SettingRuleActivity. Each test first logs in as 13800000000, with company 10 and campus 101.
 * Screens are launched straight with Intents through open, which can add a nextAct extra that
 * decides where the campus screen returns on back. Assertions compare what the screens show and
 * store with the server's own records in host.server.state(). Some tests change those records, or
 * point Utils.serverUrl at a closed port, to force failures. The static helpers here, for dialogs,
 * taps, text and preferences, are also imported by PhoneCodeChangeTest.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldefen.diandao.Activity.FaceDetectExpActivity;
import com.teldefen.diandao.Activity.FaceLivenessExpActivity;
import com.teldefen.diandao.Activity.LoginActivity;
import com.teldefen.diandao.Activity.SelectJiGouActivity;
import com.teldefen.diandao.Activity.SelectSchoolActivity;
import com.teldefen.diandao.Activity.SettingActivity;
import com.teldefen.diandao.Activity.SettingRuleActivity;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.utils.FileLog;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.Utils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Settings: organisation, campus (and both across a restart), log switch and upload, logout, sign rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }


    /**
     * Reads the newest AlertDialog's message at once without waiting, so callers use it only after
     * a step that has already shown the dialog.
     */
    static String message() {
        return ((TextView) Host.latestAlert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE on the newest dialog. It then runs 300
     * ms of looper time so the click's effects, such as a request or a screen change, have begun.
     */
    static void answer(Host host, int button) {
        Host.latestAlert().getButton(button).performClick();
        host.run(300);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap after a pause: the looper clock can lag real time, and isFastClick reads that clock. */
    static void tap(Activity a, int id) {
        // Moving the clock on by one second puts every tap past the click guard, however little
        // looper time passed since the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    /**
     * Mode 0 is MODE_PRIVATE; absent keys read as "", which is how the tests check that nothing
     * was stored.
     */
    static String pref(Host host, String key) {
        return host.app.getSharedPreferences("config", 0).getString(key, "");
    }

    /**
     * A null nextAct sends the Intent without the extra; an empty string still adds it, as the
     * campus tests do.
     */
    private <T extends Activity> T open(Class<T> cls, String nextAct) {
        Intent intent = new Intent(host.app, cls);
        return host.launch(cls, nextAct == null ? intent : intent.putExtra("nextAct", nextAct));
    }

    /**
     * The header row select_item shows the organisation or campus currently chosen.
     */
    private static String current(Activity a) {
        return ((TextView) a.findViewById(R.id.select_item).findViewById(R.id.school_name_text)).getText().toString();
    }

    /** Taps a row of the organisation or campus list; the confirmation dialog then asks. */
    private void tapRow(Activity a, int row) {
        // Runs the looper first so the list has bound its rows; findViewHolderForAdapterPosition
        // returns null for a row not yet bound.
        host.run(300);
        ((RecyclerView) a.findViewById(R.id.recycler_view_id)).findViewHolderForAdapterPosition(row).itemView.performClick();
        // And again afterwards, so the confirmation dialog is up for message().
        host.run(300);
    }

    /**
     * Reads the company the server's session for the current token points to, which shows whether
     * a switch reached the server and not just the client.
     */
    private int sessionCompany() {
        return host.server.state().getAsJsonObject("tokens").getAsJsonObject(UserData.getInstance().getToken())
                .get("companyId").getAsInt();
    }

    @Test
    public void settingsShowOrganisationKeepLogSwitchAndLogOut() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals("启明星教育", text(settings, R.id.setting_now_jigou));
        Switch verbose = settings.findViewById(R.id.switch_move_info);
        assertFalse(verbose.isChecked());
        // Turning detailed logging on stores logType "1" at once.
        verbose.performClick();
        assertEquals("1", pref(host, "logType"));
        MyApplication.logType = "0"; // a new process: MyApplication starts again from the preferences
        LogUtils.isMoreDebug = false;
        // Rerunning onCreate with the in-memory values reset shows that the stored logType alone
        // turns the extra debug logging back on.
        host.app.onCreate();
        assertTrue(LogUtils.isMoreDebug);
        settings.findViewById(R.id.title_back_btn).performClick();
        host.run(300);
        settings = open(SettingActivity.class, null);
        assertTrue(((Switch) settings.findViewById(R.id.switch_move_info)).isChecked());

        settings.findViewById(R.id.out_btn).performClick();
        assertEquals("确定退出登录吗？", message());
        // Cancelling keeps the screen and the token. Confirming clears login_data and token and
        // returns to login.
        answer(host, AlertDialog.BUTTON_NEGATIVE);
        assertSame(settings, host.top());
        assertFalse(pref(host, "token").isEmpty());
        settings.findViewById(R.id.out_btn).performClick();
        answer(host, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(host.waitForScreen(LoginActivity.class, 5000));
        assertEquals("", pref(host, "login_data"));
        assertEquals("", pref(host, "token"));
    }

    @Test
    public void logUploadGoesToOssThenTheLogServer() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        boolean[] bannerSave = {false}; // what the banner settings screen leaves on the shared uploader
        // The flag stays false only if the log upload reports through its own callback instead of
        // the listener left on the shared uploader.
        AliyunOSSUtils.getInstance().setMultipleUploadListener(() -> bannerSave[0] = true);
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.upLoadBtn).performClick();
        JsonArray logs = host.server.state().getAsJsonArray("clientLogs");
        // Success needs both the server-side log record and the toast. The wait is up to 30 s,
        // since the file goes to storage first and then to the log server.
        assertTrue(host.waitFor(() -> logs.size() == 1 && ShadowToast.showedToast("上传成功！"), 30000));
        JsonObject log = logs.get(0).getAsJsonObject();
        assertEquals(FileLog.getUpLoadFilePath(), log.get("fileName").getAsString());
        assertEquals(10, log.get("companyId").getAsInt());
        assertEquals(1001, log.get("userId").getAsInt());
        String url = log.get("logUrl").getAsString();
        assertTrue(url, url.startsWith("https://127.0.0.1:" + host.server.port() + "/"));
        String object = url.substring(url.indexOf('/', "https://".length()) + 1);
        assertTrue(object, host.server.state().getAsJsonObject("objects").has(object));
        assertFalse("the banner screen's listener must not fire", bannerSave[0]);
    }

    @Test
    public void logUploadFallsBackToBosAndToldWhenThatFailsToo() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        JsonObject oss = host.server.state().getAsJsonObject("oss");
        // With OSS access and BOS both denied, every path fails and the user gets the failure
        // toast.
        oss.addProperty("accessDenied", true);
        oss.addProperty("bosDenied", true);
        open(SettingActivity.class, null).findViewById(R.id.upLoadBtn).performClick();
        assertTrue("OSS, OSS with new credentials, then BOS failed", host.waitFor(() -> ShadowToast.showedToast("上传失败！"), 30000));

        // BOS is then allowed but the credential service is down. The client skips the OSS retry,
        // says so in a toast, and the log lands on BOS in the folder for company 10.
        oss.remove("bosDenied");
        oss.addProperty("stsDown", true);
        open(SettingActivity.class, null).findViewById(R.id.upLoadBtn).performClick();
        JsonArray logs = host.server.state().getAsJsonArray("clientLogs");
        assertTrue("no new credentials: BOS", host.waitFor(() -> logs.size() == 1 && ShadowToast.showedToast("上传成功！"), 30000));
        assertTrue(ShadowToast.showedToast("临时凭证服务不可用"));
        String url = logs.get(0).getAsJsonObject().get("logUrl").getAsString();
        assertTrue(url, url.startsWith("https://face-swiping.bj.bcebos.com/10/"));
        assertTrue(host.callsEnd(5000));
    }

    @Test
    public void organisationSwitchAsksThenChangesIdentityAndFaceMode() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.select_jigou_btn).performClick();
        SelectJiGouActivity jiGou = host.waitForScreen(SelectJiGouActivity.class, 5000);
        assertEquals("启明星教育", current(jiGou));
        // Row 1 is the second organisation, company 20, and the switch asks before acting.
        tapRow(jiGou, 1);
        assertEquals("确定切换到机构“青禾艺术培训”吗？", message());
        answer(host, AlertDialog.BUTTON_POSITIVE);
        // isActionLive turning false shows the face mode follows the new company.
        assertTrue("company 20 uses the detection screen", host.waitFor(() -> !MyApplication.isActionLive, 10000));
        assertEquals("青禾艺术培训", current(jiGou));
        // The server session moved to company 20 as well.
        assertEquals(20, sessionCompany());
        jiGou.findViewById(R.id.title_back_btn).performClick();
        host.run(500);
        // Back on settings, the shown organisation is updated without reopening the screen.
        assertEquals("青禾艺术培训", text(settings, R.id.setting_now_jigou));
    }

    @Test
    public void campusChoiceFromTheFaceScreenIsShownThere() {
        Activity face = host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        // With nextAct "changeSchool", back opens a new face liveness screen, which must show the
        // chosen campus.
        SelectSchoolActivity school = open(SelectSchoolActivity.class, "changeSchool");
        assertEquals("海淀校区", current(school));
        tapRow(school, 1);
        assertEquals("确定切换到校区“朝阳校区”吗？", message());
        answer(host, AlertDialog.BUTTON_POSITIVE);
        assertEquals("朝阳校区", current(school));
        school.findViewById(R.id.title_back_btn).performClick();
        // host.top() != face requires a new face screen, not the one from login.
        assertTrue(host.waitFor(() -> host.top() instanceof FaceLivenessExpActivity && host.top() != face, 10000));
        host.run(500);
        assertEquals("朝阳校区", text(host.top(), R.id.face_school_name));
    }

    @Test
    public void chosenOrganisationAndCampusSurviveARestart() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        SelectJiGouActivity jiGou = open(SelectJiGouActivity.class, null);
        tapRow(jiGou, 1);
        answer(host, AlertDialog.BUTTON_POSITIVE);
        // The switch answers asynchronously, so the test waits for the stored companyId before
        // choosing a campus of the new company.
        assertTrue(host.waitFor(() -> "20".equals(pref(host, "companyId")), 10000));
        SelectSchoolActivity school = open(SelectSchoolActivity.class, "");
        // Row 0 under company 20 is campus 201, stored as CampusId.
        tapRow(school, 0);
        answer(host, AlertDialog.BUTTON_POSITIVE);
        assertEquals("201", pref(host, "CampusId"));
        UserData user = UserData.getInstance(); // a new process keeps only the preferences
        user.setCompanyId(0);
        user.setCampusId(0);
        user.setCampusMap(null);
        user.setCampusName("");
        // The start must rebuild company 20 and campus 201 from the preferences alone. It must
        // open the detection screen showing that campus, with the session on company 20.
        host.start();
        FaceDetectExpActivity face = host.waitForScreen(FaceDetectExpActivity.class, 30000);
        assertNotNull(face);
        host.run(500);
        assertEquals("浦东校区", text(face, R.id.face_school_name));
        assertEquals(20, sessionCompany());
    }

    @Test
    public void signRulesLoadEditSaveAndComeBack() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        SettingRuleActivity rules = open(SettingRuleActivity.class, null);
        // The loaded rule fills edit_time with 30, and the interval label shows 5 minutes.
        assertTrue(host.waitFor(() -> text(rules, R.id.edit_time).equals("30"), 10000));
        assertEquals("两次签到间隔5分钟", text(rules, R.id.interval_time_show_text));
        ((TextView) rules.findViewById(R.id.edit_time)).setText("20");
        ((TextView) rules.findViewById(R.id.edit_time_interval)).setText("3");
        ((TextView) rules.findViewById(R.id.edit_time_after)).setText("10");
        // Labels follow the fields as they change, before any save.
        assertEquals("课前20分钟可签到", text(rules, R.id.before_time_show_text));
        assertEquals("课后10分钟内可签到", text(rules, R.id.after_time_show_text));
        tap(rules, R.id.save_btn);
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("保存成功"), 10000));
        // The saved rule holds the current campus 101 and the three values as numbers, in this
        // order.
        assertEquals("{\"campusId\":101,\"attendIntervalTime\":20,\"nextAttendIntervalTime\":3,\"afterAttendIntervalTime\":10}",
                host.server.state().getAsJsonArray("signRules").get(0).toString());
        rules.findViewById(R.id.title_back_btn).performClick();
        host.run(300);
        SettingRuleActivity again = open(SettingRuleActivity.class, null);
        assertEquals("20", text(again, R.id.edit_time)); // from UserData, before the reload answers
        // The reload then fills the other two fields from the server.
        host.run(1500);
        assertEquals("3", text(again, R.id.edit_time_interval));
        assertEquals("10", text(again, R.id.edit_time_after));
    }

    @Test
    public void signRuleChecksStopTheSaveAndLabelsCap() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        SettingRuleActivity rules = open(SettingRuleActivity.class, null);
        assertTrue(host.waitFor(() -> text(rules, R.id.edit_time).equals("30"), 10000));
        // A snapshot of the stored rules, which proves the refused saves sent nothing.
        String seeded = host.server.state().getAsJsonArray("signRules").toString();
        ((TextView) rules.findViewById(R.id.edit_time_after)).setText("75");
        assertEquals("only the label is capped", "课后60分钟内可签到", text(rules, R.id.after_time_show_text));
        rules.findViewById(R.id.del_edit_time_btn).performClick();
        assertEquals("the clear button empties the field", "", text(rules, R.id.edit_time));
        assertEquals("课前签到时间未设置", text(rules, R.id.before_time_show_text));
        // An empty before-time stops the save with an alert; once it is filled, an empty interval
        // stops it next.
        tap(rules, R.id.save_btn);
        assertEquals("请设置课前签到时间", message());
        answer(host, AlertDialog.BUTTON_POSITIVE);
        ((TextView) rules.findViewById(R.id.edit_time)).setText("30");
        ((TextView) rules.findViewById(R.id.edit_time_interval)).setText("");
        tap(rules, R.id.save_btn);
        assertEquals("请设置签到间隔时间", message());
        // 1.5 s gives any request time to land before the records are compared.
        host.run(1500);
        assertEquals(seeded, host.server.state().getAsJsonArray("signRules").toString());

        int toasts = ShadowToast.shownToastCount();
        // With the server unreachable, opening the screen must still report the failed load and
        // let its call finish.
        Utils.serverUrl = "http://127.0.0.1:1";
        open(SettingRuleActivity.class, null);
        assertTrue("the failed reload is told", host.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
        assertTrue(host.callsEnd(5000));
    }

    @Test
    public void refusedSwitchAndCancelledChoicesKeepTheCurrentOnes() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        // Removing the account's second company id on the server makes the switch to row 1 a
        // refused one.
        host.server.state().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("companyIds").remove(1);
        SelectJiGouActivity jiGou = open(SelectJiGouActivity.class, null);
        tapRow(jiGou, 1);
        answer(host, AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("无权切换到该机构"), 10000));
        assertEquals("启明星教育", current(jiGou));
        // A refused switch writes nothing: no companyId preference, and the session stays on
        // company 10.
        assertEquals("", pref(host, "companyId"));
        assertEquals(10, sessionCompany());

        SelectSchoolActivity school = open(SelectSchoolActivity.class, "");
        tapRow(school, 1);
        // Cancelling the campus dialog keeps the current campus and stores none.
        answer(host, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("海淀校区", current(school));
        assertEquals("", pref(host, "CampusId"));
        school.findViewById(R.id.title_back_btn).performClick();
        host.run(500);
        assertSame("from the profile tab, back only closes", jiGou, host.top());
    }
}
