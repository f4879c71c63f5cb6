/*
 * Hosts an Egret native player that loads the game page and bridges it to the Nutaku SDK for login
 * and payments. onCreate calls beginGame, which configures the player, registers the sendToNative
 * handler, picks release, test or local endpoints, and lays the Loading overlay over the player.
 * From then on the page drives the app with JSON commands such as login, pay, remove_loading and
 * reload. Login returns the profile id with a _nutaku suffix. Pay posts an order to the SDK domain
 * on a worker thread and then opens the SDK payment dialog. The static mainActivity reference lets
 * static methods and callbacks reach the current instance.
 */
package en.co.game.ambition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nutaku.game.sdk.osapi.NutakuApi;
import com.nutaku.game.sdk.osapi.model.NutakuPayment;
import com.nutaku.game.sdk.osapi.model.NutakuPaymentItem;
import com.nutaku.game.sdk.osapi.model.NutakuPerson;
import com.nutaku.game.sdk.osapi.payment.NutakuPaymentResponse;
import com.nutaku.game.sdk.osapi.people.NutakuPeopleRequest;
import com.nutaku.game.sdk.osapi.people.NutakuPeopleResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity  {

    /**
     * Set in onCreate to the instance being created, then read by the static helpers and the
     * bridge callbacks.
     */
    public static MainActivity mainActivity;
    public static FrameLayout activityLayout;

    public String paymentId;
    /**
     * Defaults to false. When true it switches the SDK domain, the game page URL and the order
     * check URL to test hosts.
     */
    public static boolean isDebug;
    /**
     * Selects the local_sdk_domain string resource over plain http. It is checked after isDebug,
     * so it wins when both are set.
     */
    public static boolean isLocal = false;

    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";
    /**
     * Counts profile retries in getPlayerInfo. It is reset to 0 when the limit is reached or when
     * the user taps retry.
     */
    private Integer getUserInfoNum = 0;
    private NutakuPayment lastPayment;

    private FrameLayout rootLayout = null;
    RelativeLayout customLayout = null;
    private ImageView launchScreenImageView = null;
    private ImageView searchImageView = null;
    private TextView textView = null;
    private Handler handler = null;
    private Runnable runnable = null;
    /**
     * Drives the order check poll. It is created in onCreate so that createSetOrderTimer,
     * closeSetOrderTimer and onDestroy all share the same Handler.
     */
    private Handler orderHandler =null ;
    private Runnable orderRunnable = null;
    /**
     * Used by the dot animation in showLoadingView, cycling through 1, 2, 3 and back to 0.
     */
    private static int count = 0;
    public String reqType = null;
    /**
     * reqType and sdkDomain together form the base of the createOrder and checkOrder URLs. Both
     * are set in beginGame.
     */
    public String sdkDomain = null;
    //保存创建订单的时间
    public String createOrderTime = null;
    //保存创建订单时对应的uId
    public String createuId = null;
    //保存服务器id
    public String serverId =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permits disk and network access on this thread under StrictMode, so blocking SDK and
        // HTTP requests started from it do not raise NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.main_contents);
        mainActivity = MainActivity.this;
        activityLayout = findViewById(R.id.gameLayout);
        orderHandler = new Handler();
        // Flag "0" marks the first start, so beginGame has no previous player layout to remove.
        beginGame("0");
    }

    /**
     * Builds a fresh player each time it runs. With flag "1", sent by the reload command, the
     * previous player's root layout is first removed from activityLayout. If OpenGL ES 2.0 is
     * missing or initialize fails, it returns after a toast and leaves no new player on screen.
     */
    private void beginGame(String flag) {
        //重新游戏的时候移除当前activityLayout视图中的内容
        if (flag == "1") {
            activityLayout.removeView(rootLayout);
        }

        nativeAndroid = new EgretNativeAndroid(this);
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true; //开启沉浸模式
        nativeAndroid.config.useCutout = true;//适配异形屏

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        setExternalInterfaces();
        sdkDomain = "main.studio.example";
        reqType = "https";
        // Domain choice: release host by default, test host when isDebug, and the local resource
        // over http when isLocal, which overrides both.
        if(isDebug)
            sdkDomain = "platsdk-test.studio.example";
        if(isLocal){
            sdkDomain = getString(R.string.local_sdk_domain);
            reqType = "http";
        }
        String initUrl;
        if (isDebug)
            initUrl = "https://city2-test.studio.example/webfyen/nutakuapp.php#channel=nutakunativedebug";
        else
            initUrl = "https://city2ntk.game.example/webfyen/nutakuapp.php#nutakuapp";

        if (!nativeAndroid.initialize(initUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The player's root frame goes into gameLayout, and the Loading overlay is placed on top
        // of it until the page sends remove_loading.
        rootLayout = nativeAndroid.getRootFrameLayout();
        activityLayout.addView(rootLayout);
        //loading
        Loading.showLoadingView(MainActivity.this, rootLayout);
    }

    /**
     * Builds a splash, a search image loaded through Glide and a 'ロード中' label whose dots change
     * every second. Top margins are fractions of the display height; with height 1920 the image
     * sits at 1056 px and the label at 1440 px.
     */
    private void showLoadingView() {
        //创建全屏的table布局
        customLayout = new RelativeLayout(this);
        //设置table布局参数，为全屏参数
        RelativeLayout.LayoutParams m_layoutParams01 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(customLayout, m_layoutParams01);
        //添加背景图
        launchScreenImageView = new ImageView(this);
        Drawable m_drawable = getResources().getDrawable(R.drawable.splash, null);
        launchScreenImageView.setImageDrawable(m_drawable);
        launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams m_layoutParams02 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        customLayout.addView(launchScreenImageView, m_layoutParams02);
        //获取屏幕高
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        //添加搜索图标
        searchImageView = new ImageView(this);
        searchImageView.setScaleX(0.5f);
        searchImageView.setScaleY(0.5f);
        RelativeLayout.LayoutParams m_layoutParams03 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        m_layoutParams03.setMargins(0, (int) (0.55 * height), 0, 0);
        customLayout.addView(searchImageView, m_layoutParams03);
        Glide.with(this).load(R.drawable.search).into(searchImageView);
        //添加提示文字
        textView = new TextView(this);
        textView.setText("ロード中");
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams m_layoutParams04 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        m_layoutParams04.addRule(RelativeLayout.CENTER_HORIZONTAL);
        m_layoutParams04.setMargins(0, (int) (0.75 * height), 0, 0);
        customLayout.addView(textView, m_layoutParams04);
        //定时器
        handler = new Handler();
        // count goes 1, 2, 3 and then resets to 0 on the fourth tick, so the suffix shows '.',
        // '..', '...' and then nothing on a four-second loop. The runnable reposts itself, so it
        // keeps going until removeCallbacks stops it.
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("*** MainActivity ***", "定时器在执行...");
                String tips = "";
                count++;
                if (count == 1) {
                    tips = ".";
                } else if (count == 2) {
                    tips = "..";
                } else if (count == 3) {
                    tips = "...";
                } else {
                    count = 0;
                    tips = "";
                }
                textView.setText("ロード中" + tips);
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void hideLoadingView() {
        // Stops the dot timer before the overlay goes away. This method uses the fields that
        // showLoadingView set, so it must run after it.
        handler.removeCallbacks(runnable);
        rootLayout.removeView(customLayout);
        //以下代码必须先取出setImageDrawable里的drawble，之后再把对象置空，不然无法回收内存
        customLayout.removeView(launchScreenImageView);
        Drawable drawable = launchScreenImageView.getDrawable();
        launchScreenImageView.setImageDrawable(null);
        drawable.setCallback(null);
        launchScreenImageView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the player, so the game follows the
        // activity lifecycle.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back asks the player to exit the game, and the key event is still passed on to
            // Activity's default handling.
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Polls first after 5 s and then every 5 s by reposting itself on orderHandler. Each tick
     * sends a GET tagged checkOrderLogin through Utils.HttpGet. It runs until closeSetOrderTimer
     * or onDestroy removes it, and only the runnable from the latest call is kept for that
     * removal.
     */
    public void createSetOrderTimer() {
        //设置订单的定时器
        orderRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("*** MainActivity ***", "订单定时器在执行...");
                String orderCheckUrl = "https://palace-nutaku.game.example/sdk/studio/noticeApi.php?judge=";//正式
                if(mainActivity.isDebug)
                    orderCheckUrl = "https://palace-nt-test.game.example/sdk/studio/noticeApi.php?judge=";

                // Appends the values saved by the pay command without escaping. For example, time
                // 1700000000, uId 42 and serverId 3 give judge=1700000000&uId=42&serverId=3.
                orderCheckUrl+= mainActivity.createOrderTime + "&uId=" + mainActivity.createuId + "&serverId=" + mainActivity.serverId;
                Log.d("顶号url", orderCheckUrl);
                Utils.HttpGet(orderCheckUrl, "checkOrderLogin");

                orderHandler.postDelayed(this, 5000);
            }
        };
        orderHandler.postDelayed(orderRunnable, 5000);
    }

    /**
     * Static so that bridge code can stop the poll. It dereferences mainActivity, so it needs
     * onCreate to have run.
     */
    public static void closeSetOrderTimer(){
        mainActivity.orderHandler.removeCallbacks(mainActivity.orderRunnable);
    }
    /**************************************************************
     ***************************监听与回调***************************
     **************************************************************/
    //    画面触发的回调
    public static void userPayCancel() {
        // Tells the page that a payment was cancelled by calling its HandlerPaymentData interface
        // with {"status":"userCancelled"}.
        Map<String, Object> notifyDataMap = new HashMap<>();
        notifyDataMap.put("status", "userCancelled");
        mainActivity.nativeAndroid.callExternalInterface("HandlerPaymentData", JSON.encode(notifyDataMap));
    }

    //    画面触发的回调
    private void setExternalInterfaces() {
        // Every page command arrives as a JSON string with cmd and msg. msg is cast to JSONObject
        // and logged with toString, so each command must carry a msg object.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);  //{"cmd":"init","msg":{}}
                Map m_mapMsg = Utils.string2Map(message);
                final String cmd = (String) m_mapMsg.get("cmd");
                final JSONObject msg = (JSONObject) m_mapMsg.get("msg");
                Log.d("*** Main Activity *** ", "cmd is : " + cmd);
                Log.d("*** Main Activity *** ", "msg is " + msg.toString());
                // check_update and star_rating are accepted and ignored.
                if ("check_update".equals(cmd)) {
                } else if ("closeApp".equals(cmd)) {
                    // closeApp ends the process at once, without going through finish.
                    System.exit(0);
                } else if ("login".equals(cmd)) {
                    Log.d("native sdkLogin:", cmd);
                    try {
                        // login fetches the profile. An IOException here shows the error dialog
                        // with code 2.
                        mainActivity.getPlayerInfo();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("获取用户信息失败", "");
                        mainActivity.showNetworkErrorDialog("2");
                    }
                } else if ("pay".equals(cmd)) {
                    try {
                        // pay runs the createOrder post on a worker thread and joins it, so the
                        // SDK payment below is built only after that post has returned.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                //创建订单
                                String strUrl = reqType + "://" + sdkDomain + "/nutakuapp/createOrder?";
                                //创建请求参数
                                HashMap<String, String> postMap = new HashMap<>();
                                //appID
                                postMap.put("appId", "YOUR_APP_ID");
                                //openid
                                postMap.put("openid", Utils.userID);

                                try {
                                    // Fields are read in this order. If one is missing, the later
                                    // ones, including the nowTime, uId and serverId kept for the
                                    // order poll, are not stored; dialog 5 is shown on the UI
                                    // thread and the worker returns without posting.
                                    postMap.put("productName", msg.getString("productName"));
                                    postMap.put("productDes", msg.getString("productDes"));
                                    postMap.put("cost", msg.getString("cost"));
                                    postMap.put("txid", msg.getString("txid"));
                                    postMap.put("userdata", msg.getString("userdata"));
                                    mainActivity.createOrderTime = msg.getString("nowTime");
                                    mainActivity.createuId = msg.getString("uId");
                                    mainActivity.serverId = msg.getString("serverId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d("app:", "获取订单信息失败");
                                    //弹窗必须在UI线程创建
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mainActivity.showNetworkErrorDialog("5");
                                        }
                                    });
                                    return;
                                }
                                // Utils.getKeyValueString turns the map into the parameter string
                                // that is posted to createOrder with the tag creater.
                                String param = Utils.getKeyValueString(postMap);
                                Log.d("app:创建订单参数", param);
                                Utils.HttpPost(strUrl, param, "creater");
                            }
                        };
                        thread.start();
                        thread.join();
                        //创建Nutaku订单
                        NutakuPayment payment = new NutakuPayment();
                        //设置订单通知回调URL
                        payment.setCallbackUrl(reqType + "://" + sdkDomain + "/nutakuapp/checkOrder");
                        payment.setMessage("Test Payment");
                        NutakuPaymentItem item = new NutakuPaymentItem();
                        item.setItemId(msg.getString("txid")); //订单id
                        item.setItemName(msg.getString("productName"));
                        item.setUnitPrice(msg.getInt("cost"));
                        item.setImageUrl(msg.getString("img"));
                        item.setDescription(msg.getString("productDes"));
                        payment.setPaymentItem(item);
                        // execute blocks until the SDK answers. A response that is not a success
                        // ends the pay command with nothing further done.
                        final NutakuPaymentResponse paymentResponse =
                                NutakuApi.postPayment(payment).execute();

                        // On success the payment is stored in lastPayment and paymentId, its id is
                        // stored in Utils.orderIDList through Utils.insert, and the SDK
                        // transaction dialog opens on this activity.
                        if (paymentResponse.isSuccess()) {
                            //存储Nutaku订单对象
                            final NutakuPayment m_payment = paymentResponse.getPayment();
                            mainActivity.lastPayment = m_payment;
                            Log.d("app:","------------");
                            Log.d("Payment ID: ",m_payment.getPaymentId());
                            mainActivity.paymentId = m_payment.getPaymentId();
                            Log.d("Status: ",String.valueOf(payment.getStatus()));

                            //存储用户当前订单号
                            Utils.orderIDList = Utils.insert(Utils.orderIDList, m_payment.getPaymentId());
                            Log.d("Utils.userID",Utils.userID);
                            Log.d("Utils.orderIDList",Utils.orderIDList[Utils.orderIDList.length-1]);
                            //打开支付窗口
                            mainActivity.lastPayment.openTransactionDialog(mainActivity);
                        }
                    } catch (JSONException | IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if ("track".equals(cmd)) {
                    // track walks every key of msg and puts each value into its own one-entry map.
                    Iterator keys = msg.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        try {
                            // 得到value
                            Object value = msg.get(key);
                            Map map = new HashMap();
                            map.put(key, value);
                        } catch (JSONException e) {
                            // 输出到控制台
                            e.printStackTrace();
                        }
                    }
                } else if ("remove_loading".equals(cmd)) {
                    // remove_loading hides the static Loading overlay. It relies on beginGame
                    // having shown it on this player's root layout.
                    Loading.hideLoadingView(rootLayout);
                } else if ("updateApp".equals(cmd)) {
                    updateApp();
                } else if ("get_game_ui_offset_y".equals(cmd)) {
                    // Reads w and h and then answers get_game_ui_offset_y with "0". If either key
                    // is missing, the JSONException skips the reply.
                    String width;
                    String height;
                    try {
                        width = msg.getString("w");
                        height = msg.getString("h");

                        nativeAndroid.callExternalInterface("get_game_ui_offset_y", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if ("star_rating".equals(cmd)) {
                    } else if ("open_url".equals(cmd)) {
                        try {
                            // open_url hands the URL to any browsable activity. Clearing the
                            // component and the selector leaves the choice to the system, and
                            // startActivity throws if no app can handle the URL.
                            String url = msg.getString("url");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("reload".equals(cmd)) {
                        // reload runs beginGame with flag "1", which replaces the player and shows
                        // the loading overlay again.
                        mainActivity.beginGame("1");
                    }
                }
            }
        });
        // @onState, @onError and @onJSError only log what the player reports.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

    }

    //获取用户信息
    private void getPlayerInfo() throws IOException {
        // Fetches the profile synchronously and retries by calling itself: any result other than
        // success, 400 or 401 increments getUserInfoNum. The limit is checked after each request,
        // so starting from 0 it makes at most four requests. The fourth sees the counter at 3,
        // ignores its result, shows dialog 1 and resets the counter to 0.
        Log.d("app:","getPlayerInfo begin");

        NutakuPeopleRequest request = NutakuApi.requestProfile();
        Log.d("app:","getPlayerInfo begin1");

        NutakuPeopleResponse response = request.execute();
        Log.d("app:","getPlayerInfo end");

        Log.d("レスポンスコード: ", String.valueOf(response.getResponseCode()));
        //重试次数累计
        if (getUserInfoNum > 2) {
            showNetworkErrorDialog("1");
            getUserInfoNum = 0;
            return;
        }
        // 400 and 401 each show a dialog with their own code and are not retried.
        if (response.getResponseCode() == 400) {
            Log.d("app:", "Invalid Request");
            showNetworkErrorDialog("400");
        } else if (response.getResponseCode() == 401) {
            Log.d("app:", "OAuth Failed");
            showNetworkErrorDialog("401");
        }
        Log.d("app:", String.valueOf(response.isSuccess()));
        if (response.isSuccess()) {
            // Uses the first person in the response. Its id plus '_nutaku' is sent to the page
            // through get_login_info and saved in Utils.userID, which the pay command later sends
            // as openid.
            NutakuPerson m_person = response.getPersons().get(0);

            Log.d("ユーザーId: ", m_person.getId());//需要拼接"_nutaku"
            Log.d("ニックネーム: ", m_person.getNickname());

            nativeAndroid.callExternalInterface("get_login_info", m_person.getId() + "_nutaku"); //成功时的js方法调用
            Utils.userID = m_person.getId() + "_nutaku";
        } else if (response.getResponseCode() != 400 && response.getResponseCode() != 401) {
            getUserInfoNum++;
            getPlayerInfo();
        }
    }

    private void updateApp() {
        // The dialog cannot be dismissed with back or an outside tap. Its only button opens the
        // fixed download page through an ACTION_VIEW intent.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("TIPS");
        TextView txt = new TextView(this);
        txt.setPadding(50, 50, 50, 50);
        txt.setText("更新ファイルがあります。" + "\n" + "ダウンロードしてください");
        txt.setTextSize(12);
        alertDialog.setView(txt);
        alertDialog.setNegativeButton("確認", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("http://www.dmm.co.jp/app/-/appstore/download?action=detail&content_id=630407&is_digital=0");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        alertDialog.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the order poll when the activity is destroyed, so the runnable no longer reposts
        // itself on orderHandler.
        orderHandler.removeCallbacks(orderRunnable);
    }

    /**
     * A non-cancelable error dialog that shows msg after the text as a code: '2' for a failed
     * profile request, '5' for bad order data, '1' when retries run out, or 400 and 401. 退出
     * finishes the activity and exits the process. 再試行 always refetches the profile, whatever the
     * code, and only when a network is available; otherwise it shows dialog 2 again.
     */
    private void showNetworkErrorDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("TIPS");
        TextView txt = new TextView(this);
        txt.setPadding(50, 50, 50, 50);
        txt.setText("ネットワーク接続状況をご確認ください！" + msg + "\n");
        txt.setTextSize(12);
        alertDialog.setView(txt);
        alertDialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        alertDialog.setPositiveButton("再試行", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isNetworkConnected()) {
                    try {
                        //再次放回之前强制释放错误弹窗
                        mainActivity.getUserInfoNum = 0;
                        mainActivity.getPlayerInfo();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showNetworkErrorDialog("2");
                    }
                } else {
                    showNetworkErrorDialog("2");
                }
            }
        });
        alertDialog.create().show();
    }

    public boolean isNetworkConnected() {
        // Returns true only when there is an active network and it reports itself available. With
        // no active network the result is false.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) ? ni.isAvailable() : false;
    }
}
