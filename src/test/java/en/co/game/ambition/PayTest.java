/*
 * Runs the local SDK server on port 8093 with MainActivity.isLocal set, so that orders the game
 * creates are posted to that server and recorded in SdkServer.orders. Each test starts a fresh
 * activity already signed in as user "42". A pay message is checked through three records: the
 * order fields the server received, the payment the NutakuApi stub recorded, and the dialog shown.
 * A pay message with txid missing must create no order and show error 5. An order-login check
 * answered "1" must end with userCancelled sent to the page.
 */
package en.co.game.ambition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.nutaku.game.sdk.osapi.NutakuApi;
import com.nutaku.game.sdk.osapi.model.NutakuPayment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Stopped in tearDown so that the next test can bind port 8093 again; a port still in use
     * makes SdkServer.start throw.
     */
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = SdkServer.start(8093);
        MainActivity.isLocal = true;
        System.setProperty("nutaku.user.id", "42");
        Game.start();
        Game.send(LoginTest.LOGIN, 0);
    }

    @After
    public void tearDown() {
        server.stop(0);
        MainActivity.isLocal = false;
        System.clearProperty("nutaku.user.id");
    }

    private static String pay(String txid) {
        // txid is spliced in as a ready JSON fragment with its trailing comma, so passing ""
        // leaves the field out entirely. productDes contains +, & and = to check that the form
        // encoding survives the round trip.
        return "{\"cmd\":\"pay\",\"msg\":{\"productName\":\"金貨パック\",\"productDes\":\"HP+50 & MP=10\",\"cost\":\"500\","
                + txid + "\"userdata\":\"u1\",\"nowTime\":\"1700000000\",\"uId\":\"7\",\"serverId\":\"1\",\"img\":\"https://img.game.example/gold.png\"}}";
    }

    @Test
    public void payCreatesOrderAndOpensTransaction() {
        Game.send(pay("\"txid\":\"tx1\","), 0);
        // orders is static and grows across tests, so only the last entry belongs to this test.
        Map<String, String> order = SdkServer.orders.get(SdkServer.orders.size() - 1);
        assertEquals("YOUR_APP_ID", order.get("appId"));
        assertEquals("42_nutaku", order.get("openid"));
        assertEquals("金貨パック", order.get("productName"));
        assertEquals("HP+50 & MP=10", order.get("productDes"));
        assertEquals("500", order.get("cost"));
        assertEquals("tx1", order.get("txid"));
        assertEquals("u1", order.get("userdata"));
        NutakuPayment payment = NutakuApi.payments.get(NutakuApi.payments.size() - 1);
        assertEquals("http://127.0.0.1:8093/nutakuapp/checkOrder", payment.callbackUrl);
        assertEquals("tx1", payment.paymentItem.itemId);
        // The payment id is the random UUID the stub's execute assigns; the game must have
        // appended it to orderIDList.
        assertEquals(payment.getPaymentId(), Utils.orderIDList[Utils.orderIDList.length - 1]);
        //the order check is the last task due, 5 s after the order was made
        long due = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(due > 4000 && due <= 5000);
        List<String> dialogs = Game.dialogs();
        // The unit price 500 comes from the message's cost "500".
        assertEquals("Nutaku 金貨パック 500 閉じる", dialogs.get(dialogs.size() - 1));
    }

    @Test
    public void payMissingFieldShowsError5() {
        int orders = SdkServer.orders.size();
        Game.send(pay(""), 0);
        // The order count is compared before and after the message, because orders is shared
        // across tests.
        assertEquals(orders, SdkServer.orders.size());
        List<String> dialogs = Game.dialogs();
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0).contains("ください！5 "));
    }

    @Test
    public void checkOrderLoginAnswerOneCancelsPayment() throws IOException {
        // Port 0 lets the OS choose a free port. Every path answers 200 with the one-byte body
        // "1", which request treats as a logged-in order check.
        HttpServer notice = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notice.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('1');
            exchange.close();
        });
        notice.start();
        // The timer is created first, so the cancel path has a timer to close.
        MainActivity.mainActivity.createSetOrderTimer();
        // This call blocks until the answer is read, and its reaction is only posted to the main
        // looper. That is why the server can be stopped right away and nothing is checked before
        // the idle.
        Utils.HttpGet("http://127.0.0.1:" + notice.getAddress().getPort() + "/noticeApi.php", "checkOrderLogin");
        notice.stop(0);
        // Twelve seconds of clock run the posted cancel and anything scheduled within that span.
        Game.idle(12000);
        assertEquals("HandlerPaymentData {\"status\":\"userCancelled\"}", Game.lastToPage());
        // Nothing may have been logged under the activity's tag along the way.
        assertTrue(ShadowLog.getLogsForTag("*** MainActivity ***").isEmpty());
    }
}
