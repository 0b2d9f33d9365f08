package com.teldefen.diandao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldefen.diandao.Activity.LoginActivity;
import com.teldefen.diandao.Activity.MainActivity;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Plays Android's part for the app under Robolectric: starts the replacement server, points the app's
 * addresses at it, launches MainActivity as the launcher would and brings up every activity the app
 * starts, keeping a back stack. The main looper's clock follows real time while it waits.
 */
public class Host {
    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> reached = new ArrayList<>();
    public boolean print;

    /** One port for the whole run: the app's singletons keep the addresses they first got. */
    private static int port;
    private static int starts;

    public Host() throws Exception {
        // Robolectric restarts the clock with each test; the app's statics (e.g. the last click time) are kept,
        // so each start is put an hour later than the one before, as on one device
        ShadowSystemClock.advanceBy(Duration.ofHours(++starts));
        server = StubServer.start(port);
        port = server.port();
        Utils.serverUrl = server.baseUrl();
        Utils.faceApiUrl = server.baseUrl();
        Utils.bosEndpoint = server.baseUrl();
    }

    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches MainActivity from the launcher intent. */
    public Activity start() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(MainActivity.class, intent);
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        report(controller.get());
        return controller.get();
    }

    /** Starts the app and logs in on its login screen as a user would; returns the face screen the server picks. */
    public <T extends Activity> T login(String user, String password, Class<T> screen) {
        grantPermissions();
        start();
        Activity login = waitForScreen(LoginActivity.class, 30000);
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return waitForScreen(screen, 30000);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app until the condition holds or the time is up; false on time out. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /** Runs the app until none of its calls is running, i.e. every callback has returned its thread. */
    public boolean callsEnd(long timeoutMs) {
        Dispatcher dispatcher = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtil.class, "client")).dispatcher();
        return waitFor(() -> dispatcher.runningCallsCount() == 0, timeoutMs);
    }

    public void run(long ms) {
        waitFor(() -> false, ms);
    }

    /** Waits for an activity of the class to be on top of the stack. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitForScreen(Class<T> cls, long timeoutMs) {
        return waitFor(() -> cls.isInstance(top()), timeoutMs) ? (T) top() : null;
    }

    private long lastStep;

    private void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lastStep == 0 ? 20 : Math.min(now - lastStep, 1000)));
        lastStep = now;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // a system screen, such as the permission request
            }
            try {
                launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity before = top();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                if (gone.get() == before) {
                    gone.pause();
                }
                gone.stop().destroy();
            }
        }
        if (before != null && top() != before && top() != null) {
            stack.get(stack.size() - 1).restart().resume();
            report(top());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (print && dialog != null && dialog.isShowing() && !reached.contains("dialog@" + dialog.hashCode())) {
            reached.add("dialog@" + dialog.hashCode());
            System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private void report(Activity activity) {
        reached.add(activity.getClass().getSimpleName());
        if (print) {
            System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** The texts a user sees in the view tree, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public List<String> reached() {
        return reached;
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public void stop() {
        server.stop();
    }
}
