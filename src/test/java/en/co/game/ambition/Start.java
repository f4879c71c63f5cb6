/*
 * Plays a page file against the real activity so that a person can read what the game does. After
 * launch, and after each message, show prints only what is new since the last call: messages to
 * the page, dialogs, the latest toast, started activities, and the whole view tree. A connected
 * Wi-Fi network is reported so that network checks pass.
 */
package en.co.game.ambition;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import sdkserver.SdkServer;

//The start: MainActivity under Robolectric, with the SDK server stand-in on this machine, plays
//the page file -Dpage=FILE (one sendToNative message a line) and prints what the game does.
//mvn -q test -Dtest=Start -Dpage=FILE
@RunWith(RobolectricTestRunner.class)
public class Start {
    private EgretNativeAndroid engine;
    /**
     * Counts of the items already printed; they carry across show calls, so each item is printed
     * once.
     */
    private int sent, dialogs, toasts;

    @Test
    public void play() throws Exception {
        HttpServer server = SdkServer.start(8093);
        MainActivity.isLocal = true;
        MainActivity activity = Game.start().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        show(activity);
        String page = System.getProperty("page");
        // Without -Dpage, only the state after launch is printed.
        if (page != null) {
            for (String line : Files.readAllLines(Paths.get(page))) {
                if (!line.isBlank()) {
                    System.out.println("> " + line);
                    // Each line gets 3 s of clock; work scheduled later than that runs during the
                    // following lines.
                    Game.send(line, 3000);
                    show(activity);
                }
            }
        }
        server.stop(0);
    }

    private void show(MainActivity activity) {
        // A reload makes a new engine with an empty toPage, so the count restarts. The dialog and
        // toast counts never reset, since Robolectric's records span the whole test.
        if (engine != Game.engine()) {
            engine = Game.engine();
            sent = 0;
        }
        for (; sent < engine.toPage.size(); sent++) {
            System.out.println("to page: " + engine.toPage.get(sent));
        }
        List<String> shown = Game.dialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("dialog: " + shown.get(dialogs));
        }
        // Only the latest toast's text is printed, so several toasts in one step print as one
        // line.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + intent.getAction() + " " + intent.getData());
        }
        // The tree starts at the content view, which holds what the activity set as its layout.
        System.out.print(Game.tree(activity.findViewById(android.R.id.content), ""));
    }
}
