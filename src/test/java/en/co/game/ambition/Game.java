/*
 * Static helpers that the test classes share; they keep no state of their own and read what the
 * game and Robolectric record. start reports a GL ES version before building the activity, then
 * runs it through its lifecycle to resumed. send plays one page message through the engine's
 * "sendToNative" interface and then advances the paused main-looper clock, so posted and delayed
 * work runs. lastToPage, dialogs and tree read the results back as plain strings that tests can
 * compare.
 */
package en.co.game.ambition;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

//Test helper: starts MainActivity under Robolectric as Android would, plays the page's side
//through the engine stand-in and reads what is on screen.
class Game {

    static ActivityController<MainActivity> start() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 is the reqGlEsVersion the engine's checkGlEsVersion requires at least. It is set
        // before setup so that it is already in place when the activity is created.
        gl.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(gl);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static EgretNativeAndroid engine() {
        // last is replaced by every new engine the game constructs, so after a reload this returns
        // the new engine.
        return EgretNativeAndroid.last;
    }

    //the page sends one message, then the clock runs
    static void send(String message, long millis) {
        // fromPage throws NullPointerException if the game has not yet registered "sendToNative".
        engine().fromPage("sendToNative", message);
        idle(millis);
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within millis; idle(0) runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String lastToPage() {
        List<String> toPage = engine().toPage;
        // null means nothing has been sent to the page yet.
        return toPage.isEmpty() ? null : toPage.get(toPage.size() - 1);
    }

    //the texts of each dialog shown, in order
    static List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Texts are joined depth-first with one trailing space each, then trimmed. A title
            // "Nutaku", a message "金貨パック 500" and a button "閉じる" give "Nutaku 金貨パック 500 閉じる".
            texts.add(texts(dialog.getWindow().getDecorView()).trim());
        }
        return texts;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Buttons are TextViews, so their labels count too. An empty text adds nothing, which
            // avoids double spaces.
            return text.isEmpty() ? "" : text + " ";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }

    //the views, their classes nested
    static String tree(View view, String indent) {
        // One class name per line, with each level indented two spaces more than its parent.
        String tree = indent + view.getClass().getSimpleName() + "\n";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree += tree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
        return tree;
    }
}
