/*
 * Tests the idle carousel and the banner settings screen end to end. Each test gets a fresh Host,
 * sets up a company's banner by editing the replacement server's JSON state directly, then drives
 * the app through login, the face screen, the phone code and the control panel. The helpers share
 * the host field. timeOut turns a face screen into the carousel, and slides and shownAfter read
 * what it holds and shows as the main clock advances. pick, save and urls drive the settings list,
 * and server state is read back after saving.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ui.FaceDetectSelfActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.teldefen.diandao.Activity.BannerSettingActivity;
import com.teldefen.diandao.Activity.BannerShowActivity;
import com.teldefen.diandao.Activity.ControlActivity;
import com.teldefen.diandao.Activity.FaceDetectExpActivity;
import com.teldefen.diandao.Activity.FaceLivenessExpActivity;
import com.teldefen.diandao.Activity.PhoneCodeActivity;
import com.teldefen.diandao.adapter.BannerItemAdapter;
import com.teldefen.diandao.data.BannerItemData;
import com.teldefen.diandao.data.BannerItemDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

/** The idle carousel and the banner settings, against the replacement server and its object store. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * The bundled default picture. Every list checked here starts with it, one slide ahead of the
     * server's URLs.
     */
    private static final String DEFAULT = "file:///android_asset/default_banner.jpg";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The manager is reached through getInstance and can outlive one test, so its list is
        // cleared to keep an earlier test's slides out.
        BannerItemDataManager.getInstance().onClearAll();
    }

    @After
    public void tearDown() {
        // Any tip dialog left open is dismissed before the host stops, so it cannot carry into the
        // next test.
        MsgTipManager.getInstance().dismissDialog();
        host.stop();
    }


    /** Logs in and opens the control panel from the face screen with the phone code. */
    static ControlActivity control(Host host) {
        // Logging in lands on the detection face screen, and its control button asks for the phone
        // code. Each setText replaces the field with one digit, so the screen must collect digits
        // as they arrive; six of them open the control panel.
        host.login("13800000000", "123456", FaceDetectSelfActivity.class).findViewById(R.id.face_go_control_btn).performClick();
        PhoneCodeActivity code = host.waitForScreen(PhoneCodeActivity.class, 5000);
        for (char c : "123456".toCharArray()) {
            ((TextView) code.findViewById(R.id.et_code)).setText(String.valueOf(c));
        }
        return host.waitForScreen(ControlActivity.class, 10000);
    }

    private JsonObject banner(int companyId) {
        // Returns the company's live entry in the server's banners array, so adding to it changes
        // the server's next answer. It returns null when the company has no entry.
        for (var b : host.server.state().getAsJsonArray("banners")) {
            if (b.getAsJsonObject().get("companyId").getAsInt() == companyId) return b.getAsJsonObject();
        }
        return null;
    }

    /** Face detection times out on the face screen on top. */
    private BannerShowActivity timeOut() {
        // The face screen on top is either the liveness or the detection variant. A timeout status
        // sends it to the carousel, and the adapter check waits until the banner data has loaded.
        Activity face = host.top();
        if (face instanceof FaceLivenessExpActivity) {
            ((FaceLivenessExpActivity) face).onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout", null, null, 0);
        } else {
            ((FaceDetectExpActivity) face).onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout", null, null);
        }
        BannerShowActivity show = host.waitForScreen(BannerShowActivity.class, 5000);
        Banner<?, ?> banner = show.findViewById(R.id.banner);
        assertTrue(host.waitFor(() -> banner.getAdapter() != null, 5000));
        return show;
    }

    private static Banner<?, ?> banner(Activity show) {
        return show.findViewById(R.id.banner);
    }

    private static List<String> slides(Activity show) {
        List<String> urls = new ArrayList<>();
        // Only the real slides are read, by data position, not the extra looping pages.
        for (int i = 0; i < banner(show).getRealCount(); i++) {
            urls.add(((BannerItemData) banner(show).getAdapter().getData(i)).getUrl());
        }
        return urls;
    }

    /** The slide shown after the main clock moved on by the given milliseconds. */
    private static int shownAfter(Activity show, long ms) {
        // First the main looper's clock advances, then the pager's current item is mapped back to
        // a data index. With a 6 s interval, 5000 ms reads 0 and 1500 ms more reads 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return banner(show).getAdapter().getRealPosition(banner(show).getCurrentItem());
    }

    /** The add button at the end of the slide list, scrolled to as a user would; null while it is hidden. */
    private View footer(Activity set) {
        RecyclerView list = set.findViewById(R.id.list_parent_recyclerview);
        host.waitFor(() -> {
            // Scrolling to the last item makes the list lay out the footer, which exists as a view
            // only while it is on screen. After 2 s without it, the result is null.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return set.findViewById(R.id.add_img_btn_parent) != null;
        }, 2000);
        return set.findViewById(R.id.add_img_btn_parent);
    }

    /**
     * Adds images with the add button and the option (album or camera): PictureSelector opens and gets the user's picks,
     * pictures of stubs/server/faces, "face-li.jpg>li" one saved under another name.
     */
    private void pick(Activity set, int option, String... names) throws Exception {
        footer(set).performClick();
        host.run(300);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        host.run(1000);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            // A name like "face-li.jpg>li" splits at '>': the part before it is the source under
            // stubs/server/faces, and the part after it is the cache file name. Without '>', both
            // regexes leave the name unchanged.
            File f = new File(host.app.getCacheDir(), name.replaceAll(".*>", ""));
            Files.copy(Paths.get("stubs/server/faces", name.replaceAll(">.*", "")), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            picked.add(LocalMedia.generateLocalMedia(host.app, f.getAbsolutePath()));
        }
        // Calls the picker's result listener directly, as if the user confirmed these files, then
        // destroys the picker config so the next pick starts fresh.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        SelectorProviders.getInstance().destroy();
        // The picker's own screen may still be on top; finishing it returns to the settings
        // screen.
        if (host.top() != set) {
            host.top().finish();
        }
        host.run(500);
    }

    private static List<BannerItemData> items(Activity set) {
        return ((BannerItemAdapter) ((RecyclerView) set.findViewById(R.id.list_parent_recyclerview)).getAdapter()).getData();
    }

    private BannerSettingActivity openSettings() {
        control(host).findViewById(R.id.fragment_control_bk_set).performClick();
        BannerSettingActivity set = host.waitForScreen(BannerSettingActivity.class, 5000);
        assertNotNull(footer(set));
        return set;
    }

    private void save(Activity set) {
        // Lets earlier work settle before save is pressed.
        host.run(600);
        set.findViewById(R.id.save_btn).performClick();
    }

    private static List<String> urls(Activity set) {
        List<String> urls = new ArrayList<>();
        for (BannerItemData item : items(set)) {
            urls.add(item.getUrl());
        }
        return urls;
    }

    @Test
    public void savingKeepsTheServersSlidesShowsThemAgainAndToldWhenAnUploadFails() throws Exception {
        // Before settings open, company 10's banner is given one existing URL, to check that it
        // survives a save next to a new upload.
        String wang = host.server.baseUrl() + "/faces/face-wang.jpg";
        JsonArray held = new JsonArray();
        held.add(wang);
        banner(10).add("urlList", held);
        BannerSettingActivity set = openSettings();
        assertTrue(host.waitFor(() -> urls(set).equals(List.of(DEFAULT, wang)), 5000));
        pick(set, R.id.btn_album, "face-chen.jpg>chen");
        save(set);
        assertTrue(host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // deepCopy freezes the saved list, so the later check compares against this state and not
        // the live array.
        JsonArray saved = banner(10).getAsJsonArray("urlList").deepCopy();
        assertEquals(2, saved.size());
        assertEquals("the server's slide is kept", wang, saved.get(0).getAsString());

        set.findViewById(R.id.title_back_btn).performClick();
        host.waitForScreen(ControlActivity.class, 3000).findViewById(R.id.fragment_control_bk_set).performClick();
        BannerSettingActivity again = host.waitForScreen(BannerSettingActivity.class, 5000);
        assertEquals("the saved list", List.of(DEFAULT, wang, saved.get(1).getAsString()), urls(again));

        // With the object store refusing access, the next upload fails. The stored list must stay
        // exactly as before, and the failure toast appears.
        host.server.state().getAsJsonObject("oss").addProperty("accessDenied", true);
        pick(again, R.id.btn_album, "face-li.jpg");
        save(again);
        assertTrue(host.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(saved, banner(10).getAsJsonArray("urlList"));
    }

    @Test
    public void idleCarouselShowsDefaultThenCampusSlidesAndLeavesToLiveness() {
        Activity face = host.login("13800000000", "123456", FaceDetectSelfActivity.class);
        String wang = host.server.baseUrl() + "/faces/face-wang.jpg", chen = host.server.baseUrl() + "/faces/face-chen.jpg";
        JsonArray urls = new JsonArray();
        urls.add(wang);
        urls.add(chen);
        banner(10).add("urlList", urls);
        BannerShowActivity show = timeOut();
        assertEquals(List.of(DEFAULT, wang, chen), slides(show));
        // Timing: slide 0 shows at once, is still shown after 5 s of the 6 s interval, and slide 1
        // shows after 6.5 s in total.
        assertEquals(0, shownAfter(show, 0));
        assertEquals("saved interval 6 s", 0, shownAfter(show, 5000));
        assertEquals(1, shownAfter(show, 1500));
        show.findViewById(R.id.banner_btn).performClick();
        // The carousel button opens a fresh liveness screen, not the face screen that was logged
        // in on.
        assertNotSame(face, host.waitForScreen(FaceLivenessExpActivity.class, 5000));
    }

    @Test
    public void settingsAddTwoDeleteOneSaveAndTheCarouselShowsTheNewList() throws Exception {
        BannerSettingActivity set = openSettings();
        Switch on = set.findViewById(R.id.swith_open_1);
        assertTrue("saved status 1", on.isChecked());
        pick(set, R.id.btn_album, "face-wang.jpg", "face-chen.jpg");
        // The default slide plus two picks makes three. Removing position 1 then drops the first
        // pick, leaving face-chen.jpg as the only added item.
        assertEquals(3, items(set).size());
        RecyclerView list = set.findViewById(R.id.list_parent_recyclerview);
        list.scrollToPosition(1);
        host.run(200);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.show_icon_close_btn).performClick();
        assertEquals(2, items(set).size());
        assertTrue(items(set).get(1).getFilePath().endsWith("face-chen.jpg"));

        set.findViewById(R.id.change_banner_time_parent).performClick();
        host.run(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.pickerView)).setValue(1);
        picker.findViewById(R.id.done).performClick();
        assertEquals("10秒", ((TextView) set.findViewById(R.id.show_select_time)).getText().toString());
        on.performClick();
        save(set);
        assertTrue(host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject saved = banner(10);
        assertEquals(0, saved.get("status").getAsInt());
        assertEquals(10, saved.get("carouselTime").getAsInt());
        assertEquals(1, saved.getAsJsonArray("urlList").size());
        String url = saved.getAsJsonArray("urlList").get(0).getAsString();
        // The object key is the URL's path from "face-public/" on. The stored object's size must
        // equal the picked file's byte length, which shows the whole file was uploaded.
        String key = url.substring(url.indexOf("/face-public/") + 1);
        assertEquals(new File(host.app.getCacheDir(), "face-chen.jpg").length(),
                host.server.state().getAsJsonObject("objects").getAsJsonObject(key).get("size").getAsLong());

        set.findViewById(R.id.title_back_btn).performClick();
        host.waitForScreen(ControlActivity.class, 3000).findViewById(R.id.fragment_control_goto_sgin).performClick();
        host.waitForScreen(FaceLivenessExpActivity.class, 5000);
        BannerShowActivity show = timeOut();
        assertEquals(List.of(DEFAULT, url), slides(show));
        // With the 10 s interval, slide 0 is still shown after 9 s and slide 1 after 10.5 s.
        assertEquals("saved interval 10 s", 0, shownAfter(show, 9000));
        assertEquals(1, shownAfter(show, 1500));
    }

    @Test
    public void carouselFallsBackOnErrorAndKeepsTheHeldSlides() {
        host.login("13800000000", "123456", FaceDetectSelfActivity.class);
        String wang = host.server.baseUrl() + "/faces/face-wang.jpg";
        JsonArray urls = new JsonArray();
        urls.add(wang);
        banner(10).add("urlList", urls);
        String token = UserData.getInstance().getToken();
        // An unknown token makes the banner query fail, and the carousel falls back to three
        // copies of the default slide. The real token is restored before the next query.
        UserData.getInstance().setToken("expired");
        BannerShowActivity show = timeOut();
        assertEquals("error code: the default slide three times", List.of(DEFAULT, DEFAULT, DEFAULT), slides(show));
        // 6.1 s is just past the 6 s interval, so the carousel has moved to slide 1.
        assertEquals(1, shownAfter(show, 6100));
        UserData.getInstance().setToken(token);
        show.findViewById(R.id.show_banner_parent).performClick();
        host.waitForScreen(FaceLivenessExpActivity.class, 5000);
        assertEquals(List.of(DEFAULT, wang), slides(timeOut()));
        host.top().onBackPressed();
        host.waitForScreen(FaceLivenessExpActivity.class, 5000);
        // Emptying the server's list afterwards does not change the carousel. It keeps the slides
        // it already holds and does not query again.
        banner(10).add("urlList", new JsonArray());
        assertEquals("held slides, no new query", List.of(DEFAULT, wang), slides(timeOut()));
    }

    @Test
    public void detectionScreenCarouselGoesBackToDetection() {
        // This account's face screen is the detection variant, and its company, 20, has no banner
        // entry.
        Activity face = host.login("13911112222", "abc123", FaceDetectSelfActivity.class);
        assertTrue(face instanceof FaceDetectExpActivity);
        BannerShowActivity show = timeOut();
        assertEquals("company 20 has no slides", List.of(DEFAULT), slides(show));
        show.findViewById(R.id.show_banner_parent).performClick();
        assertNotSame(face, host.waitForScreen(FaceDetectExpActivity.class, 5000));
    }

    @Test
    public void settingsWithoutSlidesSaveNothingAndEveryWayOutOfTheAddDialogKeepsTheAddButton() {
        BannerSettingActivity set = openSettings();
        set.findViewById(R.id.change_banner_time_parent).performClick();
        host.run(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.pickerView)).setValue(2);
        picker.findViewById(R.id.done).performClick();
        set.findViewById(R.id.swith_open_1).performClick();
        save(set);
        host.run(2000);
        assertEquals(6, banner(10).get("carouselTime").getAsInt());
        assertEquals(1, banner(10).get("status").getAsInt());
        assertFalse("保存成功".equals(ShadowToast.getTextOfLatestToast()));

        footer(set).performClick();
        host.run(300);
        // The add button is hidden while the pick dialog is open. The cancel button and cancel()
        // both bring it back.
        assertNull("the add button hides while the dialog is open", footer(set));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertNotNull(footer(set));
        footer(set).performClick();
        host.run(300);
        ShadowDialog.getLatestDialog().cancel();
        host.run(300);
        assertNotNull("back closes the dialog and brings the button back", footer(set));
    }

    @Test
    public void settingsTakeFourSlidesAtMostAndSaveFetchesMissingCredentials() throws Exception {
        BannerSettingActivity set = openSettings();
        pick(set, R.id.btn_photograph, "face-zhao.jpg");
        pick(set, R.id.btn_album, "face-wang.jpg", "face-chen.jpg", "face-li.jpg", "unknown.jpg");
        // One photo and four album picks are offered, but the list holds five items including the
        // default, and face-li.jpg is last. The pick after it is not taken, because four added
        // slides is the most, and the add button is gone.
        assertEquals(5, items(set).size());
        assertTrue(items(set).get(4).getFilePath().endsWith("face-li.jpg"));
        assertNull("no add button at four slides", footer(set));
        RecyclerView list = set.findViewById(R.id.list_parent_recyclerview);
        list.scrollToPosition(0);
        host.run(200);
        // Clicking the default item removes nothing. Clicking the first added item removes it, and
        // the add button returns.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("the default slide stays", 5, items(set).size());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(4, items(set).size());
        assertNotNull(footer(set));

        // Clearing the private static instance through reflection drops the cached store client,
        // so save must fetch credentials again and rebuild it.
        Field instance = AliyunOSSUtils.class.getDeclaredField("mOSSUtils");
        instance.setAccessible(true);
        instance.set(null, null);
        save(set);
        assertTrue(host.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertNotNull(AliyunOSSUtils.getInstance());
        // Three URLs are stored, because the default slide is not uploaded. Status stays 1 because
        // the switch was untouched.
        assertEquals(3, banner(10).getAsJsonArray("urlList").size());
        assertEquals(1, banner(10).get("status").getAsInt());
    }
}
