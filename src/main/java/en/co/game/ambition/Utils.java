/*
 * Holds the signed-in user id and the list of payment ids as static state shared across the app,
 * and helpers that the rest of the game calls. string2Map turns a page message into a map, insert
 * grows a String array by one, and getKeyValueString builds a URL-encoded form body. HttpPost and
 * HttpGet both go through request, which blocks the calling thread until the answer is read. Only
 * a 200 answer triggers a follow-up: for type "creater" the order timer is started, and for
 * "checkOrderLogin" answered "1" the timer is closed and the payment cancelled on the main thread.
 */
package en.co.game.ambition;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {
    //登录后的用户id
    public static String userID;
    //用户的Nutaku订单号
    public static String[] orderIDList = new String[0];

    //画面消息 {"cmd":"...","msg":{...}}
    public static Map<String, Object> string2Map(String message) {
        // A message that is not valid JSON is logged and yields an empty map instead of throwing,
        // so callers must cope with missing keys. Values keep their org.json types:
        // {"cmd":"login","msg":{}} gives "cmd" mapped to "login" and "msg" to an empty JSONObject.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(message);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Log.d("Utils", "bad message: " + message);
        }
        return map;
    }

    public static String[] insert(String[] list, String str) {
        // Returns a new array one longer and leaves the input unchanged, so callers must store the
        // result. For example, ["a"] with "b" gives ["a","b"], and an empty array gives [str].
        String[] result = Arrays.copyOf(list, list.length + 1);
        result[list.length] = str;
        return result;
    }

    public static String getKeyValueString(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Only values are encoded; keys go in as they are. Pairs follow HashMap order, not
            // insertion order. "HP+50 & MP=10" becomes HP%2B50+%26+MP%3D10. A null value throws
            // NullPointerException.
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * type is both the log tag and the switch that picks request's follow-up.
     */
    public static void HttpPost(String url, String param, String type) {
        request(url, param, type);
    }

    public static void HttpGet(String url, String type) {
        request(url, null, type);
    }

    private static void request(String url, String param, String type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any non-null param, even an empty one, makes a POST with a form body; null leaves
            // the default GET.
            if (param != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(param.getBytes(StandardCharsets.UTF_8));
                }
            }
            // This sends the request and waits for the status. Any code but 200, other 2xx
            // included, is logged and dropped without reading the body, so no follow-up runs.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.d(type, "HTTP " + code);
                return;
            }
            String answer;
            try (InputStream in = conn.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Log.d(type, answer);
            // The timer is started on the thread that runs request, while the "checkOrderLogin"
            // branch hands its work to the main looper. The answer is trimmed, so "1" followed by
            // a newline also counts.
            if ("creater".equals(type)) {
                //订单创建成功，开始检查顶号
                MainActivity.mainActivity.createSetOrderTimer();
            } else if ("checkOrderLogin".equals(type) && "1".equals(answer.trim())) {
                //已顶号：定时器重新post之后再停止
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // These run later on the main thread in this order: the timer is closed
                        // before userPayCancel is called.
                        MainActivity.closeSetOrderTimer();
                        MainActivity.userPayCancel();
                    }
                });
            }
        } catch (IOException e) {
            // Every IOException is only logged, and the caller gets no signal. This includes a
            // malformed URL, a refused connection and a failed read.
            Log.d(type, "request failed: " + e);
        } finally {
            // conn stays null only when parsing the URL or opening the connection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
