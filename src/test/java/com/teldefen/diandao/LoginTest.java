/*
 * Drives LoginActivity under Robolectric against the replacement server that Host runs. It checks
 * what a login stores in the "config" preferences, UserData, SchoolDataManager and
 * JiGouDataManager, and which face screen follows. It also checks how a stored token is used on
 * the next start. Each test gets a new Host in setUp, which also grants permissions, and stops it
 * in tearDown. loginScreen starts the app and waits for the login screen; logIn types both fields
 * and then clicks. Checks on the server's side read host.server.state(), and a test can also edit
 * those records, as removing a token does to make the server refuse it.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.Activity.FaceDetectExpActivity;
import com.teldefen.diandao.Activity.FaceLivenessExpActivity;
import com.teldefen.diandao.Activity.LoginActivity;
import com.teldefen.diandao.data.JiGouDataManager;
import com.teldefen.diandao.data.SchoolDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Login on LoginActivity, and the start with a stored login, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.grantPermissions();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Starts the app and waits up to 15 s for the login screen, which every test here uses as its
     * first screen.
     */
    private LoginActivity loginScreen() {
        host.start();
        return host.waitForScreen(LoginActivity.class, 15000);
    }

    /**
     * Sets the text straight on the view, which still runs the view's text watchers; the login
     * button's enabled state in the empty-fields test depends on that.
     */
    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Without the idle, two clicks in one test, such as the two empty-field clicks, would fall
     * inside the guard and the second would be ignored.
     */
    private void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past ButtonClickUtils' 500 ms guard
        a.findViewById(id).performClick();
    }

    private void logIn(Activity a, String user, String password) {
        type(a, R.id.username, user);
        type(a, R.id.password, password);
        click(a, R.id.login);
    }

    /**
     * Absent or cleared keys are compared with the empty string in the tests below, as for
     * password after a login.
     */
    private static String pref(String key) {
        return FileUtils.SharedPreferencesSelect(MyApplication.context, "config", key);
    }

    /**
     * Polls for up to 10 s until the newest AlertDialog is showing with exactly this text in its
     * android.R.id.message view; a title or button text does not match.
     */
    private boolean alertSays(String text) {
        return host.waitFor(() -> {
            AlertDialog d = Host.latestAlert();
            return d != null && d.isShowing() && text.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }, 10000);
    }

    @Test
    public void rightLoginStoresItAndOpensTheFaceScreenTheServerPicks() {
        // In this account's company the server's education_attend state is 0, which must lead to
        // FaceLivenessExpActivity rather than FaceDetectExpActivity.
        logIn(loginScreen(), "13800000000", "123456");
        assertNotNull("education_attend state 0", host.waitForScreen(FaceLivenessExpActivity.class, 15000));
        assertEquals("13800000000", pref("login"));
        assertEquals("the password is not kept", "", pref("password"));
        // The token stored on its own must equal data.token inside the raw stored response.
        JsonObject data = JsonParser.parseString(pref("login_data")).getAsJsonObject().getAsJsonObject("data");
        assertEquals(data.get("token").getAsString(), pref("token"));
        UserData u = UserData.getInstance();
        assertEquals(pref("token"), u.getToken());
        assertEquals(10, u.getCompanyId());
        assertEquals(101, u.getCampusId());
        assertEquals("张丽华", u.getEmployeeName());
        // Both campuses of company 10 are in the map, 101 first, and 101 becomes the current
        // campus.
        assertEquals("[101, 102]", u.getCampusMap().keySet().toString());
        assertEquals("海淀校区", SchoolDataManager.getInstance().getSchoolDataList().get(0).getName());
        assertEquals("青禾艺术培训", JiGouDataManager.getInstance().getJiGouDataList().get(1).getName());
        // The server's session for that token names company 10 too, so client and server agree on
        // the organisation.
        assertEquals(10, host.server.state().getAsJsonObject("tokens").getAsJsonObject(pref("token")).get("companyId").getAsInt());
    }

    @Test
    public void storedLoginStartsOnTheFaceScreenWithItsCampusAndARefusedOneOnLogin() {
        // This account's company 20 opens FaceDetectExpActivity instead.
        logIn(loginScreen(), "13911112222", "abc123");
        host.waitForScreen(FaceDetectExpActivity.class, 15000).finish();
        UserData u = UserData.getInstance(); // a new process: nothing in memory, the preferences kept
        // Clearing these fields leaves only the token and login in preferences. The next start
        // must then rebuild campus, company and employee from the server.
        u.setCampusMap(null);
        u.setCompanyName("");
        u.setEmployeeName("");
        u.setCampusId(0);
        host.start();
        Activity face = host.waitForScreen(FaceDetectExpActivity.class, 15000);
        assertNotNull("education_attend state 1 for company 20", face);
        assertEquals("[201]", u.getCampusMap().keySet().toString());
        assertEquals(201, u.getCampusId());
        assertEquals("浦东校区", u.getCampusName());
        // The campus name must reach the screen's views, not just UserData.
        assertTrue(Host.texts(face.getWindow().getDecorView()).contains("浦东校区"));
        assertEquals("青禾艺术培训", u.getCompanyName());
        assertEquals("刘建国", u.getEmployeeName());

        face.finish();
        // Dropping the token from the server's session records makes the next start's check fail.
        // That must send the user back to login with the account kept and the password empty.
        host.server.state().getAsJsonObject("tokens").remove(pref("token"));
        host.start();
        Activity login = host.waitForScreen(LoginActivity.class, 15000);
        assertNotNull("refused token", login);
        assertEquals("13911112222", ((TextView) login.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void emptyFieldsTipsAndTheElevenCharacterButton() {
        LoginActivity a = loginScreen();
        // An empty username is answered with an alert rather than a request.
        click(a, R.id.login);
        assertTrue(alertSays("请输入账号"));
        Host.latestAlert().dismiss();
        // Ten digits leave the button disabled; the eleven-digit number enables it.
        type(a, R.id.username, "1380000000");
        assertFalse(a.findViewById(R.id.login).isEnabled());
        type(a, R.id.username, "13800000000");
        click(a, R.id.login);
        assertTrue(alertSays("请输入密码"));
        // The clear button empties the username, and the button is disabled again.
        click(a, R.id.del_user_btn);
        assertEquals("", ((TextView) a.findViewById(R.id.username)).getText().toString());
        assertFalse(a.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void showAndHidePassword() {
        LoginActivity a = loginScreen();
        View shown = a.findViewById(R.id.show_password_layout);
        TextView text = a.findViewById(R.id.password_show_text);
        // The plain-text copy of the password starts hidden.
        assertEquals(View.GONE, shown.getVisibility());
        type(a, R.id.password, "123");
        click(a, R.id.show_password_btn);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Text typed after showing still reaches the visible copy, so the copy follows the field
        // as it changes.
        type(a, R.id.password, "123456");
        assertEquals("123456", text.getText().toString());
        click(a, R.id.hide_password_btn);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndFailedConnectionItsTip() {
        LoginActivity a = loginScreen();
        logIn(a, "13800000000", "654321");
        // The server's own refusal text is shown as is, and no token is stored.
        assertTrue(alertSays("账号或密码错误"));
        assertEquals("", pref("token"));
        // Port 1 on localhost refuses connections, so the retry fails in the client and the app's
        // own tip shows while the login screen stays on top.
        Utils.serverUrl = "http://127.0.0.1:1";
        click(a, R.id.login);
        assertTrue(alertSays("登录失败或登录已失效，请重新登录"));
        assertTrue(host.top() instanceof LoginActivity);
    }

    /** Whether the next back press exits (System.exit, which a test must not reach). */
    private static boolean exitsOnBack(LoginActivity a) throws Exception {
        // Reads the private flag by reflection, so the test never has to press back while it is
        // set.
        Field f = LoginActivity.class.getDeclaredField("isSecondBackBtn");
        f.setAccessible(true);
        return f.getBoolean(a);
    }

    @Test
    public void backOnceShowsTheTipAndArmsTheExitForTwoSeconds() throws Exception {
        LoginActivity a = loginScreen();
        // The first press only arms the exit and shows the tip toast.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(exitsOnBack(a));
        // 2.5 s of looper time is past the two-second window, so the flag clears. The next press
        // then shows the tip again, making two toasts, instead of exiting.
        host.run(2500);
        assertFalse(exitsOnBack(a));
        a.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
    }
}
