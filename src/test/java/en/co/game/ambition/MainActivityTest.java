/*
 * Each test launches a fresh activity and checks how one page command or one lifecycle event
 * reaches the screen, the engine or the system. The engine's root layout must be the first child
 * of activityLayout, with the loading overlay inside it. remove_loading, get_game_ui_offset_y,
 * open_url, reload and updateApp are each played through Game.send or fromPage. Pause, resume and
 * the back key are checked through the state string the engine records.
 */
package en.co.game.ambition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can drive pause and resume and read the intents the activity started.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        controller = Game.start();
    }

    @Test
    public void launchShowsLoadingInEngineRoot() {
        FrameLayout root = Game.engine().getRootFrameLayout();
        assertSame(root, MainActivity.activityLayout.getChildAt(0));
        RelativeLayout loading = (RelativeLayout) root.getChildAt(0);
        assertEquals(11, loading.getChildCount()); //splash and load_1 … load_10
    }

    @Test
    public void removeLoadingFadesOut() {
        FrameLayout root = Game.engine().getRootFrameLayout();
        // The message is played without idling, so the overlay is still present at the next check.
        // Only after 800 ms of clock has the fade removed it.
        Game.engine().fromPage("sendToNative", "{\"cmd\":\"remove_loading\",\"msg\":{}}");
        assertEquals(1, root.getChildCount());
        Game.idle(800);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void gameUiOffsetY() {
        Game.send("{\"cmd\":\"get_game_ui_offset_y\",\"msg\":{\"w\":750,\"h\":1334}}", 0);
        // Replies reach the page as the command name, a space and the value.
        assertEquals("get_game_ui_offset_y 0", Game.lastToPage());
    }

    @Test
    public void openUrlStartsBrowser() {
        Game.send("{\"cmd\":\"open_url\",\"msg\":{\"url\":\"https://www.nutaku.net/\"}}", 0);
        // getNextStartedActivity takes the intent out of the queue, so each intent can be read
        // only once.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.nutaku.net/", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void reloadPutsInNewEngine() {
        FrameLayout old = Game.engine().getRootFrameLayout();
        Game.send("{\"cmd\":\"reload\",\"msg\":{}}", 0);
        FrameLayout root = Game.engine().getRootFrameLayout();
        // Game.engine now returns the engine that the reload constructed. The activity layout
        // holds only its root, so the old root is gone.
        assertNotSame(old, root);
        assertEquals(1, MainActivity.activityLayout.getChildCount());
        assertSame(root, MainActivity.activityLayout.getChildAt(0));
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void updateAppOpensDownloadPage() {
        Game.send("{\"cmd\":\"updateApp\",\"msg\":{}}", 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the negative button leads to the download page. idle(0) runs anything the click
        // posted before the intent is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle(0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("appstore/download"));
    }

    @Test
    public void lifecycleReachesEngine() {
        // Each state string is set by the engine's pause, resume or exitGame, so these checks show
        // which engine call each event made.
        controller.pause();
        assertEquals("paused", Game.engine().state);
        controller.resume();
        assertEquals("running", Game.engine().state);
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", Game.engine().state);
    }
}
