/*
 * Checks the login message against the NutakuApi stub, whose answer is chosen by system
 * properties. A set user id is sent back to the page and kept in Utils.userID. A missing id shows
 * a single 401 dialog. An offline profile request, or a retry with no active network, shows error
 * 2. Every test starts a fresh activity.
 */
package en.co.game.ambition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * PayTest reuses this message to sign in before each of its tests.
     */
    static final String LOGIN = "{\"cmd\":\"login\",\"msg\":{}}";

    @Before
    public void setUp() {
        Game.start();
    }

    @After
    public void signOut() {
        // System properties live for the whole JVM, so leaving them set would leak the sign-in
        // state into later tests.
        System.clearProperty("nutaku.user.id");
        System.clearProperty("nutaku.offline");
    }

    @Test
    public void signedInSendsLoginInfo() {
        System.setProperty("nutaku.user.id", "42");
        Game.send(LOGIN, 0);
        // The stub's id "42" is expected with "_nutaku" appended, both in the message to the page
        // and in the stored user id.
        assertEquals("get_login_info 42_nutaku", Game.lastToPage());
        assertEquals("42_nutaku", Utils.userID);
    }

    @Test
    public void notSignedInShowsOneDialog() {
        Game.send(LOGIN, 0);
        List<String> dialogs = Game.dialogs();
        assertEquals(1, dialogs.size());
        // 401 is the response code the stub returns when nutaku.user.id is not set.
        assertTrue(dialogs.get(0).contains("ネットワーク接続状況をご確認ください！401"));
        // null shows that nothing at all reached the page.
        assertEquals(null, Game.lastToPage());
    }

    @Test
    public void profileIOErrorShowsDialogAndRetryToo() {
        System.setProperty("nutaku.offline", "true");
        Game.send(LOGIN, 0);
        // Pressing retry sends the login again. idle(0) then runs whatever the click posted, so
        // the second dialog exists before it is counted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle(0);
        List<String> dialogs = Game.dialogs();
        assertEquals(2, dialogs.size());
        // The trailing space pins the code to exactly 2, because Game.texts ends every text with a
        // space; a code such as 20 would not match.
        assertTrue(dialogs.get(0).contains("ください！2 "));
        assertTrue(dialogs.get(1).contains("ください！2 "));
    }

    @Test
    public void retryWithNetworkDownShowsError2() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, only the retry's dialog is checked for code 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        Game.send(LOGIN, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle(0);
        List<String> dialogs = Game.dialogs();
        assertEquals(2, dialogs.size());
        assertTrue(dialogs.get(1).contains("ください！2 "));
    }
}
