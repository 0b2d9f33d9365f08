/*
 * Checks start-up through Robolectric against the Host's server: the way from MainActivity to
 * LoginActivity when permissions are held, the message when camera permission is denied, and the
 * three quality levels read from the shipped file. Each test gets a new Host, which tearDown
 * stops.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.teldefen.diandao.Activity.LoginActivity;
import com.teldefen.diandao.Activity.MainActivity;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.logic.QualityConfig;
import com.teldefen.diandao.logic.QualityConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The start: MyApplication, then MainActivity from the launcher, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstStartTakesCredentialsAndOpensLogin() {
        ReflectionHelpers.setStaticField(AliyunOSSUtils.class, "mOSSUtils", null); // a new process holds none
        // Permissions are granted before start so MainActivity goes on past its permission
        // request.
        host.grantPermissions();
        host.start();
        assertNotNull(host.waitForScreen(LoginActivity.class, 15000));
        assertNotNull("OSS credentials from oss/getToken", AliyunOSSUtils.getInstance());
        // reached() lists the screens opened in order, so no other screen came between start and
        // login.
        assertEquals("[MainActivity, LoginActivity]", host.reached().toString());
    }

    @Test
    public void deniedCameraShowsItsMessage() {
        MainActivity main = (MainActivity) host.start();
        // Without granted permissions MainActivity asks for them, and camera comes first.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Only camera is denied; the other two results are granted.
        main.onRequestPermissionsResult(99, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = Host.latestAlert().findViewById(android.R.id.message);
        assertEquals("相机使用授权失败，软件无法正常使用！", message.getText().toString());
        host.run(3000);
        // After the denial message the start goes no further within 3000 ms.
        assertTrue("stays on the start screen", host.top() instanceof MainActivity);
    }

    @Test
    public void qualityLevelsComeFromTheShippedFile() {
        QualityConfigManager manager = QualityConfigManager.getInstance();
        float[] blur = new float[3];
        for (int level = 0; level < 3; level++) {
            manager.readQualityFile(host.app, level);
            QualityConfig config = manager.getConfig();
            blur[level] = config.getBlur();
        }
        // Levels 0, 1 and 2 are normal, loose and strict, compared through their blur limit.
        assertTrue("loose allows more blur than normal, normal more than strict", blur[1] > blur[0] && blur[0] > blur[2]);
        manager.readQualityFile(host.app, 3);
        // Level 3 is outside the file's levels and leaves no config.
        assertNull(manager.getConfig());
    }
}
