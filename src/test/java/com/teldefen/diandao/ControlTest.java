/*
 * Tests the control panel, reached from the liveness face screen through the six-digit phone code,
 * with a fresh Host per test. Helpers type the code one digit at a time and post attendance
 * records straight to the replacement server with the app's token. They also read the home tab's
 * record names sorted, so checks do not depend on list order. Tests cover partial and wrong codes,
 * tab switching, today's records with refresh and load-more, the profile entries, leaving
 * mid-request, and an expired token sending the user back to login.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.teldefen.diandao.Activity.BannerSettingActivity;
import com.teldefen.diandao.Activity.ControlActivity;
import com.teldefen.diandao.Activity.FaceLivenessExpActivity;
import com.teldefen.diandao.Activity.LoginActivity;
import com.teldefen.diandao.Activity.PhoneCodeActivity;
import com.teldefen.diandao.Activity.SelectSchoolActivity;
import com.teldefen.diandao.Activity.SettingActivity;
import com.teldefen.diandao.Activity.SignRecordActivity;
import com.teldefen.diandao.adapter.RecordAdapter;
import com.teldefen.diandao.data.RecordItemClass;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.utils.FileUtils;

import top.androidman.SuperButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The control panel: phone code, the two tabs, the home tab's records and the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in on the login screen and presses a button of the face screen (control or change school). */
    private PhoneCodeActivity openPhoneCode(int faceButton) {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class).findViewById(faceButton).performClick();
        return host.waitForScreen(PhoneCodeActivity.class, 5000);
    }

    private void type(String digits) {
        EditText code = host.top().findViewById(R.id.et_code);
        // append, unlike setText, keeps the earlier digits, so each key adds one digit as a
        // keyboard would.
        for (char c : digits.toCharArray()) {
            code.append(String.valueOf(c));
        }
    }

    private ControlActivity openControl() {
        openPhoneCode(R.id.face_go_control_btn);
        type("123456");
        return host.waitForScreen(ControlActivity.class, 10000);
    }

    private void attend(int studentId, int lessonTimeId) throws Exception {
        // A direct HTTP call outside the app, sent with the app's current token, so the server
        // holds the new record before the app refreshes. The reply must contain code 0.
        Request request = new Request.Builder().header("token", UserData.getInstance().getToken())
                .url(host.server.baseUrl() + "/st-education-server/manage/class/lessonTime/addFaceAppLessonTimeAttendRecord")
                .post(RequestBody.create("{\"studentId\":" + studentId + ",\"lessonTimeId\":" + lessonTimeId + "}",
                        MediaType.get("application/json"))).build();
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("\"code\":0"));
    }

    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (RecordItemClass item : ((RecordAdapter) list.getAdapter()).getData()) {
            names.add(item.getName());
        }
        // Names are sorted because list order is not under test. Duplicates stay, so the string
        // counts records, not people.
        Collections.sort(names);
        return names.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void leavingWhileTheHomeTabReloadsIsSafe() {
        host.login("13800000000", "123456", FaceLivenessExpActivity.class);
        // A second control screen is built directly, without the phone-code step, so the test
        // drives its lifecycle itself.
        ActivityController<ControlActivity> control = Robolectric.buildActivity(ControlActivity.class).setup();
        host.run(1000);
        SmartRefreshLayout refresh = control.get().findViewById(R.id.refreshLayout);
        // The refresh listener is a private field of SmartRefreshLayout, so it is fetched by
        // reflection and called to start a reload.
        ReflectionHelpers.<OnRefreshListener>getField(refresh, "mRefreshListener").onRefresh(refresh);
        control.pause().stop().destroy(); // left before the records answer
        // The test passes if the host reports its calls ended within 5 s and running the looper
        // afterwards does not fail.
        assertTrue(host.callsEnd(5000));
        host.run(500);
    }

    @Test
    public void rightCodeOpensControlBackReturnsToFace() {
        PhoneCodeActivity phoneCode = openPhoneCode(R.id.face_go_control_btn);
        type("123");
        // After three digits, the third box shows "*" and the fourth is still empty.
        assertEquals("*", text(phoneCode, R.id.tv_code3));
        assertEquals("", text(phoneCode, R.id.tv_code4));
        phoneCode.onBackPressed();
        assertNotNull(host.waitForScreen(FaceLivenessExpActivity.class, 5000));
        host.top().findViewById(R.id.face_go_control_btn).performClick();
        assertNotNull(host.waitForScreen(PhoneCodeActivity.class, 5000));
        type("123456");
        assertNotNull(host.waitForScreen(ControlActivity.class, 10000));
    }

    @Test
    public void tabsSwitchWithTheirAnimatedIcons() {
        ControlActivity control = openControl();
        View serviceAni = control.findViewById(R.id.ll_service_img), mineAni = control.findViewById(R.id.ll_mine_img);
        ViewPager2 pager = control.findViewById(R.id.ViewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(serviceAni.getVisibility() == View.VISIBLE && mineAni.getVisibility() == View.GONE);
        assertTrue(((AnimationDrawable) serviceAni.getBackground()).isRunning());
        host.run(600);
        control.findViewById(R.id.ll_mine).performClick();
        host.run(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(serviceAni.getVisibility() == View.GONE && mineAni.getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(pager).contains("张丽华"));
        Drawable icon = ((SuperButton) control.findViewById(R.id.user_icon)).getIconView().getDrawable();
        // A 48-pixel-wide drawable is the placeholder shown while the account has no picture.
        assertEquals("placeholder without an account picture", 48, icon.getIntrinsicWidth());
        control.findViewById(R.id.ll_service).performClick();
        host.run(1000);
        assertEquals(0, pager.getCurrentItem());
        control.onBackPressed();
        assertNotNull(host.waitForScreen(FaceLivenessExpActivity.class, 5000));
    }

    @Test
    public void homeTabCountsTodaysRecordsRefreshesAndOpensItsScreens() throws Exception {
        ControlActivity control = openControl();
        // One record exists for today. Three more are added through the server, which gives 4
        // after a refresh.
        assertTrue(host.waitFor(() -> text(control, R.id.sign_num).equals("今日签到(1)"), 5000));
        attend(3001, 5001);
        attend(3002, 5002);
        attend(3003, 5002);
        SmartRefreshLayout refresh = control.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        assertTrue(host.waitFor(() -> text(control, R.id.sign_num).equals("今日签到(4)"), 8000));
        RecyclerView list = control.findViewById(R.id.recycler_view_id);
        // The names include a duplicate, so the list counts records, not people.
        String today = "[李子涵, 李子轩, 王浩然, 王浩然]";
        assertEquals(today, names(list));
        // Loading more after today's full list must leave both the names and the count unchanged.
        refresh.autoLoadMore();
        host.run(2000);
        assertEquals("today's list is complete: nothing appended", today, names(list));
        assertEquals("今日签到(4)", text(control, R.id.sign_num));
        List<Class<? extends Activity>> opened = List.of(SignRecordActivity.class, SignRecordActivity.class, BannerSettingActivity.class);
        int[] buttons = {R.id.title_btn1, R.id.sign_record_btn, R.id.fragment_control_bk_set};
        // Each button must open its screen, and finishing that screen must return to the same
        // control panel.
        for (int i = 0; i < buttons.length; i++) {
            control.findViewById(buttons[i]).performClick();
            assertNotNull(host.waitForScreen(opened.get(i), 5000));
            host.top().finish();
            assertNotNull(host.waitForScreen(ControlActivity.class, 5000));
        }
        control.findViewById(R.id.fragment_control_goto_sgin).performClick();
        assertNotNull(host.waitForScreen(FaceLivenessExpActivity.class, 5000));
    }

    @Test
    public void profileTabShowsAccountAndOpensItsEntries() {
        // The first account gets a picture URL before control opens, so the profile tab loads that
        // picture instead of the placeholder.
        host.server.state().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .addProperty("accountUrl", host.server.baseUrl() + "/faces/face-wang.jpg");
        ControlActivity control = openControl();
        host.run(600);
        control.findViewById(R.id.ll_mine).performClick();
        host.run(1000);
        assertEquals("张丽华", text(control, R.id.tvName));
        assertEquals("手机号：13800000000", text(control, R.id.tvPhone));
        ImageView icon = ((SuperButton) control.findViewById(R.id.user_icon)).getIconView();
        // height*3 == width*4 holds for a 120x160 image: 160*3 = 480 = 120*4.
        assertTrue("the 120x160 picture", host.waitFor(() -> icon.getDrawable().getIntrinsicHeight() * 3 == icon.getDrawable().getIntrinsicWidth() * 4, 8000));
        control.findViewById(R.id.select_school_btn).performClick();
        assertNotNull(host.waitForScreen(SelectSchoolActivity.class, 5000));
        host.top().finish();
        assertNotNull(host.waitForScreen(ControlActivity.class, 5000));
        control.findViewById(R.id.setting_btn).performClick();
        assertNotNull(host.waitForScreen(SettingActivity.class, 5000));
    }

    @Test
    public void wrongCodeShowsServerMsgAndChangeSchoolOpensSchools() {
        PhoneCodeActivity phoneCode = openPhoneCode(R.id.face_change_school_btn);
        // 123455 differs from the right code only in its last digit. After the error toast, one
        // delete key clears the sixth box, and typing 6 completes the right code, which opens
        // school selection because the change-school button started this flow.
        type("123455");
        assertTrue(host.waitFor(() -> "安全密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(host.top() instanceof PhoneCodeActivity);
        phoneCode.findViewById(R.id.et_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", text(phoneCode, R.id.tv_code6));
        type("6");
        assertNotNull(host.waitForScreen(SelectSchoolActivity.class, 10000));
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        openPhoneCode(R.id.face_go_control_btn);
        // Removing the token from the server's tokens object makes it unknown, so the code check
        // answers as expired.
        host.server.state().getAsJsonObject("tokens").remove(UserData.getInstance().getToken());
        type("123456");
        assertTrue(host.waitFor(() -> Host.latestAlert() != null && Host.latestAlert().isShowing(), 5000));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("登录失败或登录已失效，请重新登录", ((TextView) Host.latestAlert().findViewById(android.R.id.message)).getText().toString());
        Host.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(host.waitForScreen(LoginActivity.class, 5000));
        // Once back at login, the token saved in the config preferences is empty.
        assertEquals("", FileUtils.SharedPreferencesSelect(host.app, "config", "token"));
    }
}
