// Stand-in for the teprinciple UpdateAppUtils library (not served by any registry): shows an
// AlertDialog on the resumed Activity and downloads the APK into the cache dir, with an optional
// MD5 check against the response's Content-MD5 header.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import listener.Md5CheckResultListener;
import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Application app;
    private static Activity resumed;
    private static AlertDialog lastDialog;
    private String apkUrl;
    private CharSequence title;
    private CharSequence content;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private Md5CheckResultListener md5Listener;
    private OnBtnClickListener cancelListener;
    private UpdateDownloadListener downloadListener;

    public static void init(Context context) {
        app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { resumed = a; }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) { if (resumed == a) resumed = null; }
        });
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    /** The dialog shown by the last update() call, or null. */
    public static AlertDialog getLastDialog() {
        return lastDialog;
    }

    public UpdateAppUtils apkUrl(String v) { apkUrl = v; return this; }
    public UpdateAppUtils updateTitle(CharSequence v) { title = v; return this; }
    public UpdateAppUtils updateContent(CharSequence v) { content = v; return this; }
    public UpdateAppUtils uiConfig(UiConfig v) { uiConfig = v; return this; }
    public UpdateAppUtils updateConfig(UpdateConfig v) { updateConfig = v; return this; }
    public UpdateAppUtils setMd5CheckResultListener(Md5CheckResultListener v) { md5Listener = v; return this; }
    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener v) { cancelListener = v; return this; }
    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener v) { downloadListener = v; return this; }

    public void update() {
        if (app == null || resumed == null) {
            Log.e("UpdateAppUtils", app == null ? "init(Context) was not called" : "no resumed Activity");
            return;
        }
        boolean force = updateConfig.isForce();
        AlertDialog.Builder b = new AlertDialog.Builder(resumed).setTitle(title).setMessage(content)
                .setPositiveButton("更新", (d, w) -> download());
        if (!force) {
            DialogInterface.OnCancelListener cancel = d -> {
                if (cancelListener != null) cancelListener.onClick();
            };
            b.setNegativeButton("取消", (d, w) -> cancel.onCancel(d)).setOnCancelListener(cancel);
        }
        lastDialog = b.create();
        lastDialog.setCancelable(!force);
        lastDialog.show();
    }

    /**
     * This stub only saves the file as update.apk in the cache directory and reports to the
     * listeners. Unlike the library, it shows no download notification, whatever showNotification
     * says, and it never starts installing the downloaded APK.
     */
    private void download() {
        final Handler main = new Handler(Looper.getMainLooper());
        final UpdateDownloadListener l = downloadListener;
        final Md5CheckResultListener m = updateConfig.isNeedCheckMd5() ? md5Listener : null;
        final String url = apkUrl;
        final File out = new File(app.getCacheDir(), "update.apk");
        if (l != null) l.onStart();
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode());
                long total = c.getContentLengthLong();
                MessageDigest md = MessageDigest.getInstance("MD5");
                int last = -1;
                try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                        md.update(buf, 0, n);
                        done += n;
                        int p = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                        if (p != last && l != null) main.post(() -> l.onDownload(p));
                        last = p;
                    }
                }
                if (last != 100 && l != null) main.post(() -> l.onDownload(100));
                if (l != null) main.post(l::onFinish);
                String header = c.getHeaderField("Content-MD5");
                boolean ok = header != null && header.trim().equals(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
                if (m != null) main.post(() -> m.onResult(ok));
            } catch (Exception e) {
                if (l != null) main.post(() -> l.onError(e));
            }
        }).start();
    }
}
