/*
 * Drives the app by hand under Robolectric. A Host starts the replacement server and the app with
 * permissions granted and runs the main looper for a few seconds. It then replays the steps from
 * the "actions" system property one by one. Each step acts on whichever activity is on top at that
 * moment, and after every step the looper runs 1.5 s more, so the screen settles before the next
 * step looks it up. find, click and withText turn a view id name or a visible caption into the
 * view to act on.
 */
package com.teldefen.diandao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectSelfActivity;
import com.baidu.idl.face.platform.ui.FaceLivenessSelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The README's start: the replacement server and the app under Robolectric, as Android starts it
 * from the manifest, with the permissions granted. Prints each screen the app reaches. Optional
 * user steps, separated by ';': "type <view id> <text>", "click <view id or button text>",
 * "back", "wait <seconds>", "face <file of stubs/server/faces>" (the face SDK's result for that picture, handed to the
 * face screen behind the licence check). Run with: mvn -B test -Dtest=AppStart [-Dactions="..."] [-Dseconds=8]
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
        // Integer.getInteger reads a system property. Without -Dseconds the app runs 8 s before
        // the first step.
        int seconds = Integer.getInteger("seconds", 8);
        host.run(seconds * 1000L);
        for (String action : System.getProperty("actions", "").split(";")) {
            // The limit of 3 keeps typed text or a caption whole: "type et_code 12 34" splits into
            // type, et_code and "12 34".
            String[] words = action.trim().split("\\s+", 3);
            // An empty actions property, or a stray ';', yields an empty first word, and that step
            // is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("[user] " + action.trim());
            Activity top = host.top();
            switch (words[0]) {
                case "type": // key by key, as on a keyboard
                    TextView field = (TextView) find(top, words[1]);
                    // The field is cleared first, then the text is appended one character at a
                    // time, so listeners that react per keystroke see every key.
                    field.setText("");
                    for (char c : (words.length > 2 ? words[2] : "").toCharArray()) {
                        field.append(String.valueOf(c));
                    }
                    break;
                case "click":
                    // The caption is rebuilt from the last two words, so captions containing a
                    // space still match.
                    click(top, words[1] + (words.length > 2 ? " " + words[2] : ""));
                    break;
                case "back":
                    top.onBackPressed();
                    break;
                case "face":
                    HashMap<String, ImageInfo> images = FaceDetectTest.images(words[1]);
                    // Only the two self face screens are handled. Any other top activity fails the
                    // cast below. The same map is passed as both image arguments.
                    if (top instanceof FaceLivenessSelfActivity) {
                        ((FaceLivenessSelfActivity) top).onLivenessCompletion(FaceStatusNewEnum.OK, "ok", images, images, 1);
                    } else {
                        ((FaceDetectSelfActivity) top).onDetectCompletion(FaceStatusNewEnum.OK, "ok", images, images);
                    }
                    break;
                case "wait":
                    // Fractional seconds are allowed: "wait 2.5" runs the looper for 2500 ms.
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
        // The buttons of an open alert are tried first, by exact caption. The looper is then idled
        // so the click's effects happen before the next step.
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
        Dialog shown = ShadowDialog.getLatestDialog();
        // Next, the text is searched in the latest showing dialog, then in the activity's window.
        // The first TextView whose whole text equals the caption wins.
        View view = shown != null && shown.isShowing() ? withText(shown.getWindow().getDecorView(), what) : null;
        view = view != null ? view : withText(activity.getWindow().getDecorView(), what);
        // A matched label is often not clickable itself, so the search climbs to a clickable
        // ancestor. If no view was found, the words are taken as a view id name, and find throws
        // when that id has no view.
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        (view != null ? view : find(activity, what)).performClick();
    }

    private static View withText(View view, String text) {
        // The search is depth-first in child order, so the first match in layout order is
        // returned. contentEquals compares the whole text, so part of a caption does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
