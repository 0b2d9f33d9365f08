package com.teldefen.diandao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the replacement server and the app under Robolectric, as Android starts it
 * from the manifest, with the permissions granted. Prints each screen the app reaches. Optional
 * user steps, separated by ';': "type <view id> <text>", "click <view id or button text>",
 * "back", "wait <seconds>". Run with: mvn -B test -Dtest=AppStart [-Dactions="..."] [-Dseconds=8]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.print = true;
        System.out.println("[server] " + host.server.baseUrl());
        host.grantPermissions();
        host.start();
        int seconds = Integer.getInteger("seconds", 8);
        host.run(seconds * 1000L);
        for (String action : System.getProperty("actions", "").split(";")) {
            String[] words = action.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("[user] " + action.trim());
            Activity top = host.top();
            switch (words[0]) {
                case "type":
                    ((TextView) find(top, words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    click(top, words[1] + (words.length > 2 ? " " + words[2] : ""));
                    break;
                case "back":
                    top.onBackPressed();
                    break;
                case "wait":
                    host.run((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                default:
                    throw new IllegalArgumentException(action);
            }
            host.run(1500);
        }
        host.stop();
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private static void click(Activity activity, String what) {
        AlertDialog dialog = Host.latestAlert();
        if (dialog != null && dialog.isShowing()) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null && what.contentEquals(button.getText())) {
                    button.performClick();
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        find(activity, what).performClick();
    }
}
