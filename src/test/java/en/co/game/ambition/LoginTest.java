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
    static final String LOGIN = "{\"cmd\":\"login\",\"msg\":{}}";

    @Before
    public void setUp() {
        Game.start();
    }

    @After
    public void signOut() {
        System.clearProperty("nutaku.user.id");
    }

    @Test
    public void signedInSendsLoginInfo() {
        System.setProperty("nutaku.user.id", "42");
        Game.send(LOGIN, 0);
        assertEquals("get_login_info 42_nutaku", Game.lastToPage());
        assertEquals("42_nutaku", Utils.userID);
    }

    @Test
    public void notSignedInRetriesThenGivesUp() {
        Game.send(LOGIN, 0);
        List<String> dialogs = Game.dialogs();
        assertEquals(4, dialogs.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(dialogs.get(i).contains("ネットワーク接続状況をご確認ください！401"));
        }
        assertTrue(dialogs.get(3).contains("ください！1 "));
        assertEquals(null, Game.lastToPage());
    }

    @Test
    public void retryWithNetworkDownShowsError2() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Game.send(LOGIN, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle(0);
        List<String> dialogs = Game.dialogs();
        assertEquals(5, dialogs.size());
        assertTrue(dialogs.get(4).contains("ください！2 "));
    }
}
