/*
 * Checks the update prompt at start: startWithUpdate publishes version 1.1.0 with an update type
 * in the server's latestVersion state, starts the app and returns the newest alert. The tests
 * cover the download and its MD5 check after the positive button, cancel going on to login, type 2
 * with no way past the dialog, and type 0 showing no dialog at all.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldefen.diandao.Activity.LoginActivity;
import com.teldefen.diandao.Activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import update.UpdateAppUtils;

/** The update prompt at start, from checkVersionTwo of the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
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

    /** Publishes version 1.1.0 with the update type, starts the app and waits for the update dialog. */
    private AlertDialog startWithUpdate(int updateType) {
        // The server state is changed before start, because the version check runs during
        // start-up.
        JsonObject latest = host.server.state().getAsJsonObject("latestVersion");
        latest.addProperty("version", "1.1.0");
        latest.addProperty("updateType", updateType);
        host.start();
        // The wait is not asserted; if no alert appears, the null dialog makes the calling test
        // fail at its first use.
        host.waitFor(() -> Host.latestAlert() != null, 15000);
        return Host.latestAlert();
    }

    @Test
    public void updateDownloadsTheServersApkAndChecksItsMd5() throws Exception {
        AlertDialog dialog = startWithUpdate(1);
        assertEquals("发现新版本:1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 优化人脸识别速度\n2. 修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A one-slot array lets the lambda record the result; null means the check has not
        // answered yet.
        Boolean[] md5 = new Boolean[1];
        UpdateAppUtils.getInstance().setMd5CheckResultListener(ok -> md5[0] = ok); // the app's own listener is empty
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> md5[0] != null, 15000));
        assertTrue("Content-MD5 matches", md5[0]);
        // The bytes written to update.apk in the cache directory must equal the APK the server
        // hands out.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/diandao-1.1.0.apk")),
                Files.readAllBytes(new File(host.app.getCacheDir(), "update.apk").toPath()));
        String log = ShadowLog.getLogsForTag("MainActivity").stream().map(l -> l.msg).collect(Collectors.joining("|"));
        // The MainActivity log lines, joined with |, must show onStart, then progress=100, then
        // onFinish, in that order.
        assertTrue(log, log.matches(".*onStart\\|.*progress=100\\|.*onFinish.*"));
        // The app stays on MainActivity after the download.
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void cancelGoesOnWithTheStart() {
        startWithUpdate(1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(host.waitForScreen(LoginActivity.class, 15000));
    }

    @Test
    public void forcedUpdateHasNoWayPast() {
        AlertDialog dialog = startWithUpdate(2);
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Type 2 gives either no negative button or a hidden one.
        assertTrue(cancel == null || !cancel.isShown());
        // Back must not close a forced dialog: after 4000 ms it still shows and MainActivity is
        // still on top.
        dialog.onBackPressed();
        host.run(4000);
        assertTrue(dialog.isShowing());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void noDialogForUpdateTypeZero() {
        host.server.state().getAsJsonObject("latestVersion").addProperty("version", "1.1.0");
        // With type 0 the start goes straight on to login, with no alert shown.
        host.server.state().getAsJsonObject("latestVersion").addProperty("updateType", 0);
        host.start();
        assertNotNull(host.waitForScreen(LoginActivity.class, 15000));
        assertNull(Host.latestAlert());
    }
}
