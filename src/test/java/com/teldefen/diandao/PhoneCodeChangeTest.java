/*
 * Covers the control phone code reached from the settings screen. It can be changed with the old
 * code on ChangePhoneCodeActivity, or reset on ForgetPhoneCodeActivity with a code the replacement
 * server sends. Each test logs in as 13800000000, opens SettingActivity and follows its setting
 * button; tap, text, message, answer and pref are SettingsTest's static helpers. The server keeps
 * the code as an MD5 in the first account record, and safetyCodeIs compares against that. Sent SMS
 * codes appear in the server state under smsCodes, keyed by user id 1001, so a test can type the
 * right or a wrong one.
 */
package com.teldefen.diandao;

import static com.teldefen.diandao.SettingsTest.answer;
import static com.teldefen.diandao.SettingsTest.message;
import static com.teldefen.diandao.SettingsTest.pref;
import static com.teldefen.diandao.SettingsTest.tap;
import static com.teldefen.diandao.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldefen.diandao.Activity.ChangePhoneCodeActivity;
import com.teldefen.diandao.Activity.FaceLivenessExpActivity;
import com.teldefen.diandao.Activity.ForgetPhoneCodeActivity;
import com.teldefen.diandao.Activity.SettingActivity;
import com.teldefen.diandao.utils.MD5Utils;
import com.teldefen.diandao.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The control phone code: changed with the old code, or reset with a verification code sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeChangeTest {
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
     * The first account in the server's records is the one the tests log in as.
     */
    private JsonObject account() {
        return host.server.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /**
     * The case-insensitive comparison lets hex in either letter case match.
     */
    private boolean safetyCodeIs(String code) {
        return MD5Utils.md5(code).equalsIgnoreCase(account().get("safetyCodeMd5").getAsString());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types the three fields and taps save, as a user would after a pause. */
    private void save(Activity a, int first, String code, String newCode, String again) {
        type(a, first, code);
        type(a, R.id.new_password, newCode);
        type(a, R.id.new_password_2, again);
        tap(a, R.id.save_btn);
        // 300 ms of looper time lets the alert or request the save starts get going before the
        // checks.
        host.run(300);
    }

    /**
     * Logs in with the liveness screen as the expected start, opens settings directly and follows
     * its setting button, which must reach the change screen within 5 s.
     */
    private ChangePhoneCodeActivity openFromSettings() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        SettingActivity settings = host.launch(SettingActivity.class, new Intent(host.app, SettingActivity.class));
        settings.findViewById(R.id.setting_btn).performClick();
        return host.waitForScreen(ChangePhoneCodeActivity.class, 5000);
    }

    private boolean toast(String text) {
        return host.waitFor(() -> ShadowToast.showedToast(text), 10000);
    }

    /**
     * Reads the seconds from the countdown label, and fails with the label itself if the countdown
     * suffix is missing.
     */
    private static int countdown(Activity a) {
        String shown = text(a, R.id.cool_down_text);
        assertTrue(shown, shown.endsWith("秒后重新获取"));
        return Integer.parseInt(shown.replace("秒后重新获取", ""));
    }

    @Test
    public void changeWithTheOldCode() {
        ChangePhoneCodeActivity change = openFromSettings();
        save(change, R.id.old_password, "123456", "654321", "654321");
        // A successful change closes the screen; waiting on isDestroyed covers the round trip to
        // the server.
        assertTrue(host.waitFor(change::isDestroyed, 10000));
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        assertTrue(safetyCodeIs("654321"));
    }

    @Test
    public void wrongOldCodeShowsTheServerMessageAndChecksComeFirst() {
        ChangePhoneCodeActivity change = openFromSettings();
        // Mismatched new codes, then a five-digit old code, are refused on the device with alerts;
        // each alert is answered to clear it before the next save.
        save(change, R.id.old_password, "123456", "654321", "654322");
        assertEquals("两次输入的新密码不一致", message());
        answer(host, AlertDialog.BUTTON_POSITIVE);
        save(change, R.id.old_password, "12345", "654321", "654321");
        assertEquals("旧密码不足6位", message());
        answer(host, AlertDialog.BUTTON_POSITIVE);
        // A well-formed but wrong old code reaches the server, whose refusal shows as a toast. The
        // screen stays and the stored code is unchanged.
        save(change, R.id.old_password, "111111", "654321", "654321");
        assertTrue(toast("原安全密码错误"));
        assertSame(change, host.top());
        assertTrue(safetyCodeIs("123456"));
        change.findViewById(R.id.forget_password).performClick();
        assertNotNull(host.waitForScreen(ForgetPhoneCodeActivity.class, 5000));
    }

    @Test
    public void resetWithTheSmsCode() {
        tap(openFromSettings(), R.id.forget_password);
        ForgetPhoneCodeActivity forget = host.waitForScreen(ForgetPhoneCodeActivity.class, 5000);
        assertEquals("当前手机号：13800000000", text(forget, R.id.now_phone_num));
        // The server records a code for user 1001 under smsCodes, and the request hides its button
        // behind a countdown.
        tap(forget, R.id.get_yanzhengma_btn);
        JsonObject sms = host.server.state().getAsJsonObject("smsCodes");
        assertTrue(toast("验证码发送成功，请注意查收"));
        assertTrue(host.callsEnd(5000));
        assertTrue(sms.has("1001"));
        assertEquals(View.GONE, forget.findViewById(R.id.get_yanzhengma_btn).getVisibility());
        // The countdown starts at no more than 60 and must have dropped after 2.1 s of looper
        // time.
        int first = countdown(forget);
        host.run(2100);
        assertTrue(countdown(forget) < first && first <= 60);
        // Types the code the server generated, so the reset succeeds and the new code is stored.
        save(forget, R.id.yanzheng_password, sms.getAsJsonObject("1001").get("code").getAsString(), "246810", "246810");
        assertTrue(host.waitFor(forget::isDestroyed, 10000));
        assertTrue(safetyCodeIs("246810"));
        // The reset also stores "1" under faceAppPwdModifyFlag10; the refused attempts below leave
        // it empty.
        assertEquals("1", pref(host, "faceAppPwdModifyFlag10"));
    }

    @Test
    public void unreachableServerEndsTheCodeRequestWithItsToast() {
        tap(openFromSettings(), R.id.forget_password);
        ForgetPhoneCodeActivity forget = host.waitForScreen(ForgetPhoneCodeActivity.class, 5000);
        int toasts = ShadowToast.shownToastCount();
        // Port 1 refuses the connection; the failed code request must still end with a toast.
        Utils.serverUrl = "http://127.0.0.1:1";
        tap(forget, R.id.get_yanzhengma_btn);
        assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000));
        assertTrue(host.callsEnd(5000));
    }

    @Test
    public void wrongOrShortSmsCodeIsRefused() {
        tap(openFromSettings(), R.id.forget_password);
        ForgetPhoneCodeActivity forget = host.waitForScreen(ForgetPhoneCodeActivity.class, 5000);
        tap(forget, R.id.get_yanzhengma_btn);
        JsonObject sms = host.server.state().getAsJsonObject("smsCodes");
        assertTrue(host.waitFor(() -> sms.has("1001"), 10000));
        // A five-digit SMS code is refused on the device with an alert.
        save(forget, R.id.yanzheng_password, "12345", "246810", "246810");
        assertEquals("验证码不足6位", message());
        answer(host, AlertDialog.BUTTON_POSITIVE);
        // Picks a six-digit code certain to differ from the one the server holds: "000001" if it
        // holds "000000", else "000000".
        String wrong = sms.getAsJsonObject("1001").get("code").getAsString().equals("000000") ? "000001" : "000000";
        save(forget, R.id.yanzheng_password, wrong, "246810", "246810");
        assertTrue(toast("验证码错误或已过期"));
        // A refusal keeps the screen open, the code unchanged and the flag unset.
        assertFalse(forget.isFinishing());
        assertTrue(safetyCodeIs("123456"));
        assertEquals("", pref(host, "faceAppPwdModifyFlag10"));
    }
}
