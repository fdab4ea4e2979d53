/*
 * Bridges the game's KYPlatform calls to the MelreDorSDK user, pay and analytics APIs, and turns
 * the SDK's asynchronous events back into numbered KYPlatform callbacks. onCreate installs one
 * MelreDorListener and then starts the SDK. Game requests such as login, pay, account center,
 * switch account and logout are passed to KYPlatform.runOnMain, and their outcomes come back later
 * through the listener. The listener's successful auth fills loginJson and loginRet, which
 * loginInfo reads later. sendData maps game event commands onto MLUserExtraData submissions, and
 * most of them go out only when the SDK reports "submitExtraData" support.
 */
package com.fenrelia.hw;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.melredor.MelreDorPay;
import com.melredor.MelreDorSDK;
import com.melredor.MelreDorUser;
import com.melredor.sdk.IScreenCapturerCallBack;
import com.melredor.sdk.MelreDorListener;
import com.melredor.sdk.MLInitResult;
import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLPayResult;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.plugin.MLAnalytics;
import com.melredor.sdk.verify.MelreDorToken;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class adapts KYPlatform calls to MelreDorSDK and reports SDK events back with numeric codes:
 * 999999 init result, 2000 init call, 2001 login, 2004 account switch, 2006 logout, 805 screen
 * capture request.
 */
public class FenreliaSDK extends IFenreliaSDK {
    /**
     * Used as the log tag for this adapter's own messages; the listener's onResult logs under
     * "MelreDorSDK" instead.
     */
    private static final  String TAG = "channel_ml_20200622";
    private String sdkchannelId = ""; //需要传递对应渠道的平台id
    private String sdkgameId = ""; //需要传递对应渠道的游戏id
    /**
     * All three ids start empty and are filled lazily by their getters, so reads should go through
     * getSdkChannelId, getSdkGameId and getSdkIdConfig rather than the raw fields.
     */
    private String sdkidConfig = "";

    /**
     * Holds the URL query string built from the last successful auth; it is rebuilt on each
     * successful auth and sent as the 2001 payload.
     */
    private String loginRet;
    /**
     * Shared between onAuthResult, which writes it, and loginInfo, which serialises it; until a
     * successful auth it is empty and loginInfo returns "{}". Failed auths and logouts leave the
     * last stored values in place.
     */
    private JSONObject loginJson = new JSONObject();


    /**
     * Caches on first use, and a null or empty field triggers a new lookup. Because String.valueOf
     * always yields a non-empty string, the SDK is asked for its channel only once.
     */
    private String getSdkChannelId() {
        if(sdkchannelId == null || "".equals(sdkchannelId)) {
            sdkchannelId = String.valueOf(MelreDorSDK.getInstance().getCurrChannel());
        }

        return sdkchannelId;
    }
    /**
     * If config().gameId() returns an empty string, the cache stays empty and the config is read
     * again on every call.
     */
    private String getSdkGameId() {
        if(sdkgameId == null || "".equals(sdkgameId)) {
            sdkgameId = KYPlatform.config().gameId();
        }
        return sdkgameId;
    }
    /**
     * Same lazy pattern as the game id; getSDKId and the login query string both read this value.
     */
    private String getSdkIdConfig() {
        if(sdkidConfig == null || "".equals(sdkidConfig)) {
            sdkidConfig = KYPlatform.config().sdkId();
        }

        return sdkidConfig;
    }




    /**
     * Must run before any other call that depends on SDK events, because this is where the only
     * listener is installed and the SDK is started. It returns null, like the other lifecycle
     * hooks here.
     */
    public Boolean onCreate(Bundle savedInstanceState){
        Log.i(TAG, "onCreate");

        MelreDorSDK.getInstance().setSDKListener(new MelreDorListener() {

            @Override
            public void onInitResult(MLInitResult mlInitResult) {

            }

            @Override
            public void onPayResult(MLPayResult mlPayResult) {

            }

            // Moves handling onto the SDK's main-thread runner before it reports to KYPlatform or
            // shows a Toast, since Toast needs a UI thread.
            @Override
            public void onResult(final int code, final String message) {
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MelreDorSDK", "onResult:" + message);
                        // Codes 1 and 2 both map to callback 999999, and only the text differs.
                        // For example, code 2 produces callback(999999, "init sdk:false").
                        switch (code) {
                            case 1:  //初始化成功
                                Log.i(TAG, "初始化成功");
                                KYPlatform.getInstance().callback(999999,"init sdk:true");
                                break;
                            case 2: // 初始化失败
                                Log.i(TAG, "初始化失败");
                                KYPlatform.getInstance().callback(999999,"init sdk:false");
                                break;
                            case 5:   //登陆失败
                                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                                KYPlatform.getInstance().callback(2001,"");
                                break;
                            // Ends the analytics session before telling the game, and uses the
                            // same 2006 code as onLogout.
                            case 8:  //注销登陆
                                MLAnalytics.getInstance().logout();
                                KYPlatform.getInstance().callback(2006,"");
                                break;
                            default:
                                Log.d("MelreDorSDK", "message:" + message);
                                break;
                        }

                    }
                });
            }

            // No bitmap is supplied here; screenshots go through onScreenCapturer instead.
            @Override
            public Bitmap onBitmap() {
                return null;
            }

            @Override
            public void onCustomData(String s) {

            }

            @Override
            public void onLoginResult(Map hashMap) {

            }

            // Login success is decided here and not in onLoginResult, which is empty. This method
            // builds both the stored JSON and the query string the game receives.
            @Override
            public void onAuthResult(final MelreDorToken authResult) {
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onAuthResult");
                        // On failure nothing is written, so loginJson keeps whatever an earlier
                        // successful auth stored.
                        if (authResult.isSuc()) {
                            String token = authResult.getToken();    //用户认证token
                            String extension = authResult.getExtension();  //透传信息
                            int guestFlag = authResult.getGuestFlag();   // 游客标记
                            int realNameFlag = authResult.getRealNameFlag();  // 实名标记
                            String sdkUserID = authResult.getSdkUserID();  // 登录渠道返回的用户Id
                            String userID = authResult.getUserID();  //登录游戏用内部唯一Id

                            // JSONObject.put overwrites existing keys, so a second successful
                            // login replaces all six fields.
                            try {
                                loginJson.put("token", token);
                                loginJson.put("extension", extension);
                                loginJson.put("guestFlag", guestFlag);
                                loginJson.put("realNameFlag", realNameFlag);
                                loginJson.put("sdkUserID", sdkUserID);
                                loginJson.put("userID", userID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Token and extension are percent-encoded because they are placed
                            // inside a query string where '&' or '=' would split fields.
                            String encodeToken = URLEncoder.encode(token);
                            print("token received");
                            String encodeExtension = URLEncoder.encode(extension);
                            // The result has the form
                            // comsdk_token=<tok>&extension=<ext>&guestFlag=0&realNameFlag=1&...&url_original=1&ky_code=<imei>&device=<imei>.
                            // The game id, channel id and sdk id come from the cached getters, and
                            // both ky_code and device take KYPlatform.info().getImei().
                            loginRet = String.format("comsdk_token=%s&extension=%s&guestFlag=%s&realNameFlag=%s&sdkUserID=%s&userID=%s&game_id=%s&gcid=%s&sdk_id=%s&url_original=1&ky_code=%s&device=%s", encodeToken,encodeExtension,guestFlag,realNameFlag,sdkUserID,userID,getSdkGameId(),getSdkChannelId(),getSdkIdConfig(),KYPlatform.info().getImei(),KYPlatform.info().getImei());
                            // Delivered on the main thread because the enclosing Runnable runs
                            // through runOnMainThread.
                            KYPlatform.getInstance().callback(2001,loginRet);
                        } else { // 登录失败
                            KYPlatform.getInstance().callback(2001,"");

                        }
                    }
                });
            }

            // The map argument is ignored; both switch-account overloads send the same 2004
            // callback with an empty payload.
            @Override
            public void onSwitchAccount(Map map) {
                Log.i(TAG, "onSwitchAccount Map");
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        KYPlatform.getInstance().callback(2004,"");
                    }
                });
            }

            @Override
            public void onLogout() {
                Log.i(TAG, "onLogout");
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        KYPlatform.getInstance().callback(2006,"");
                    }
                });
            }

            // Same 2004 signal as the Map overload, for SDK paths that report a switch without
            // data.
            @Override
            public void onSwitchAccount() {
                Log.i(TAG, "onSwitchAccount");
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        KYPlatform.getInstance().callback(2004,"");
                    }
                });
            }

            // Links the SDK's capture request to the game's screenshot flow: the game is asked
            // with code 805 and answers through the callback registered here.
            @Override
            public void onScreenCapturer(final IScreenCapturerCallBack callBack) {
                // Clears earlier registrations first, so only the newest SDK callBack receives the
                // bitmap and older requests are dropped.
                KYPlatform.getInstance().removeAllScreenCaptureCallBack();
                // The forwarder is registered before code 805 fires, so a screenshot delivered
                // during that call still finds a receiver. A null bitmap is only logged and never
                // passed to the SDK.
                KYPlatform.getInstance().addScreenCaptureCallBack(new KYPlatform.ScreenCaptureCallBack() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        if (bitmap != null) {
                            callBack.setScreenCapturer(bitmap);
                        } else{
                            Log.e(TAG,"bitmap 为空截图失败。。。");
                        }
                    }
                });
                KYPlatform.getInstance().callback(805,"");
            }

        });
        // init receives the activity, and onCreate follows it so the SDK's lifecycle starts after
        // setup.
        MelreDorSDK.getInstance().init(getActivity());
        MelreDorSDK.getInstance().onCreate();
        return null;

    }



    /**
     * Each lifecycle hook below logs, forwards to the matching MelreDorSDK method where one is
     * called, and returns null.
     */
    public Boolean onNewIntent(Intent intent){
        Log.i(TAG, "onNewIntent");
        MelreDorSDK.getInstance().onNewIntent(intent);
        return null;
    }
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data){
        Log.i(TAG, "onActivityResult");
        MelreDorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        return null ;
    }
    public Boolean onResume(){
        Log.i(TAG, "onResume");
        MelreDorSDK.getInstance().onResume();
        return null;
    }
    public Boolean onDestroy(){
        Log.i(TAG, "onDestroy");
        MelreDorSDK.getInstance().onDestroy();
        return null;
    }
    public Boolean onRestart(){
        Log.i(TAG, "onRestart");
        MelreDorSDK.getInstance().onRestart();
        return null;
    }
    public Boolean onPause(){
        Log.i(TAG, "onPause");
        MelreDorSDK.getInstance().onPause();
        return  null;
    }
    public Boolean onStop(){
        Log.i(TAG, "onStop");
        MelreDorSDK.getInstance().onStop();
        return null;
    }
    public Boolean onStart(){
        Log.i(TAG, "onStart");
        MelreDorSDK.getInstance().onStart();
        return null;
    }
    /**
     * Only logs; window focus changes are not forwarded to the SDK.
     */
    public Boolean onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged");
        return null;
    }
    public Boolean onBackPressed(){
        Log.i(TAG, "onBackPressed");
        return null;
    }
    public Boolean onConfigurationChanged(Configuration newConfig){
        Log.i(TAG, "onConfigurationChanged");
        MelreDorSDK.getInstance().onConfigurationChanged(newConfig);
        return null;
    }

    /**
     * 获取保存在bundle中的状态
     * @param savedInstanceState
     */
    public Boolean onRestoreInstanceState(Bundle savedInstanceState){
        Log.i(TAG, "onRestoreInstanceState");
        return null;
    }


    /**
     * 保存当前状态到bundle中
     * @param outState
     */
    public Boolean onSaveInstanceState(Bundle outState){
        Log.i(TAG, "onSaveInstanceState");
        return null;
    }

    /**
     * Unlike the other hooks, this one returns the superclass result after forwarding, so the base
     * class decides the value.
     */
    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MelreDorSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Converts KYPlatform's numeric feature ids into SDK feature names: 2003 is the account
     * center, 2006 logout and 2010 custom extra data. Any other id falls back to the base class.
     */
    @Override
    public Boolean isSupport(int index) {

        switch (index)
        {
            case 2003:{
                return MelreDorUser.getInstance().isSupport("showAccountCenter");
            }
            case 2006:{
                return MelreDorUser.getInstance().isSupport("logout");
            }
            case 2010: {
                return MelreDorUser.getInstance().isSupport("customExtraData");
            }

            default:
                return super.isSupport(index);

        }
    }

    /**
     * Forwards the data only when the SDK supports it, and posts the call to the SDK's main
     * thread.
     */
    @Override
    public String customExtraData(final String data) {
        if (MelreDorUser.getInstance().isSupport("customExtraData")){
            MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MelreDorUser.getInstance().customExtraData(data);
                }
            });
        }

        // Returns "true" even when the feature is unsupported and nothing was sent.
        return "true";
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatchKeyEvent");
        return false;
    }

    /**
     * Returns null and keeps no callback; results reach the game only through
     * KYPlatform.getInstance().callback.
     */
    @Override
    public String SetCallback(String param) {
        return null;
    }

    /**
     * Returns the given name unchanged.
     */
    @Override
    public String confirmUserName(String param) {
        return param;
    }

    /**
     * 初始化调用
     *
     * @param param
     * @return
     */
    @Override
    public String callInit(String param) {
        // Reports 2000 "true" at once. The actual SDK init runs in onCreate, and its success or
        // failure arrives separately as callback 999999.
        Log.i(TAG, "callInit");
        KYPlatform.getInstance().callback(2000, "true");
        return "true";
    }

    /**
     * 登录调用
     *
     * @param param
     * @return
     */
    @Override
    public String showLogin(String param) {
        // Returns "true" once the login request is queued. The outcome arrives later as 2001 from
        // onAuthResult, or from onResult code 5.
        Log.i(TAG, "showLogin");
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MelreDorUser.getInstance().login();
                return false;
            }
        });

        return "true";
    }

    /**
     * 支付调用
     *
     * @param data
     * @return
     */
    @Override
    public String showPay(final String data) {
        // The JSON is parsed inside the callback, so any parse problem shows up when the callback
        // runs, after "true" has already been returned.
        Log.i(TAG, "showPay");
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every value is read as a string with an empty default, and numeric fields are
                // converted afterwards by stringToInt.
                JSONObject payJson = str2Json(data);
                String serverId = KYPlatform.getInstance().getJValue(payJson, "serverId", "");
                String roleId = KYPlatform.getInstance().getJValue(payJson, "roleId", "");
                KYPlatform.getInstance().getJValue(payJson, "account", "");
                String nick = KYPlatform.getInstance().getJValue(payJson, "nick", "");
                String level = KYPlatform.getInstance().getJValue(payJson, "level", "");
                String vipLevel = KYPlatform.getInstance().getJValue(payJson, "vipLevel", "");
                String payNum = KYPlatform.getInstance().getJValue(payJson, "payNum", "");
                String payName = KYPlatform.getInstance().getJValue(payJson, "payName", "");
                String payCount = KYPlatform.getInstance().getJValue(payJson, "payCount", "");
                String billNo = KYPlatform.getInstance().getJValue(payJson, "billNO", "");
                KYPlatform.getInstance().getJValue(payJson, "payUrl", "");
                String yb = KYPlatform.getInstance().getJValue(payJson, "yb", "");
                KYPlatform.getInstance().getJValue(payJson, "clubName", "");
                String serverName = KYPlatform.getInstance().getJValue(payJson, "serverName", "");
                String produceId = KYPlatform.getInstance().getJValue(payJson, "produceId", "");
                String descript = KYPlatform.getInstance().getJValue(payJson, "descript", "");
                KYPlatform.getInstance().getJValue(payJson, "exchange", "");

                MLPayParams mlPayParams = new MLPayParams();
                mlPayParams.setProductId(produceId);// 商品Id
                mlPayParams.setProductName(payName);// 商品名字
                mlPayParams.setProductDesc(descript);// 商品描述
                // Price defaults to 0 when payNum does not parse as an integer. For example, "6"
                // gives 6, but "6.00" or "" gives 0.
                mlPayParams.setPrice(stringToInt(payNum, 0));// 商品价格
                // The currency is fixed to "CNY" no matter what the pay JSON contains.
                mlPayParams.setCurrency("CNY");
                // The quantity default is 1 rather than 0, so a missing payCount still buys one
                // item.
                mlPayParams.setBuyNum(stringToInt(payCount, 1));// 商品个数
                mlPayParams.setCoinNum(stringToInt(yb, 0));// 游戏内购买货币数量
                mlPayParams.setServerId(serverId);// 服务器Id
                mlPayParams.setServerName(serverName);// 服务器名字
                mlPayParams.setRoleId(roleId);// 角色Id
                mlPayParams.setRoleName(nick);// 角色名称
                mlPayParams.setRoleLevel(stringToInt(level, 0));// 角色等级
                mlPayParams.setVip(vipLevel);// 角色VIP等级
                mlPayParams.setExtension(billNo);// 透传参数
                Log.i(TAG, "showPay2:"+mlPayParams.toString());
                // The pay result comes back through the listener's onPayResult, which is empty, so
                // the game is given no pay callback from here.
                MelreDorPay.getInstance().pay(getActivity(), mlPayParams);

                Log.i(TAG, "showPay3");
                return false;
            }
        });

        return "true";
    }

    /**
     * 个人中心调用
     *
     * @param param
     * @return
     */
    @Override
    public String userCenter(String param) {
        Log.i(TAG, "userCenter");

        // The account center is opened only when the SDK reports the feature, and the return value
        // tells the game whether it was supported.
        if(MelreDorUser.getInstance().isSupport("showAccountCenter"))
        {
         KYPlatform.getInstance().runOnMain(new Handler.Callback() {
             @Override
             public boolean handleMessage(Message msg) {
                 MelreDorUser.getInstance().showAccountCenter();
                 return false;
             }
         }); }
        // Returns "true" or "false" based on a fresh isSupport query.
        return String.valueOf(MelreDorUser.getInstance().isSupport("showAccountCenter")) ;
    }

    /**
     * 切换账号调用
     *
     * @param param
     * @return
     */
    @Override
    public String switchAccount(String param) {
        Log.i(TAG, "switchAccount");
        // The result arrives later through onSwitchAccount as callback 2004.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
               MelreDorUser.getInstance().switchLogin();
                return false;
            }
        });

        return "true";
    }

    /**
     * 数据上传调用
     *
     * @param data
     * @return
     */
    @Override
    public String sendData(String data) {
        // Parses the event JSON, reads the shared role fields, and branches on cmd. Some branches
        // submit tagged events right away, and some build gameData that is sent at the end. Always
        // returns null.
        Log.i(TAG, "sendData");
        JSONObject json = str2Json(data);
        MLUserExtraData gameData = null;
        // Matching below is case-sensitive except for "kf", which uses equalsIgnoreCase.
        // "setPlayerInfo" and unknown commands send nothing.
        String cmd = KYPlatform.getInstance().getJValue(json, "cmd", "");
        String serverId = KYPlatform.getInstance().getJValue(json, "serverId", "");
        String roleId = KYPlatform.getInstance().getJValue(json, "roleId", "");
        KYPlatform.getInstance().getJValue(json, "account", "");
        String nick = KYPlatform.getInstance().getJValue(json, "nick", "");
        String level = KYPlatform.getInstance().getJValue(json, "level", "");
        String vipLevel = KYPlatform.getInstance().getJValue(json, "vipLevel", "");
        KYPlatform.getInstance().getJValue(json, "yb", "");
        KYPlatform.getInstance().getJValue(json, "clubName", "");
        String serverName = KYPlatform.getInstance().getJValue(json, "serverName", "");
        String createRoleTime = KYPlatform.getInstance().getJValue(json, "createRoleTime", "");
        KYPlatform.getInstance().getJValue(json, "levelUpTime", "");
        // Defaults to "-1" when the recharge total is absent, so every event submitted at the end
        // carries a "recharge" value.
        String allChongZhi = KYPlatform.getInstance().getJValue(json, "allChongZhi", "-1");
        KYPlatform.getInstance().getJValue(json, "allXiaoFei", "");

        print("数据上报 Firebase获取状态" + MelreDorUser.getInstance().isSupport("submitExtraData"));
        print("数据上报   代码：" + cmd);

        if (("setPlayerInfo").equals(cmd)) {

        } else if (("createRole").equals(cmd)) {
            gameData = buildCreateRoleEvent(roleId, nick, serverId, serverName, createRoleTime, level);

            // Each tagged event is sent straight to submitExtraData inside its own support check
            // rather than through submitGameEvent.
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {//AppsFlyer
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","AppsFlyer");
                app.setParam("logEvent","create_role");
                app.setParam("af_level",level);
                app.setParam("af_score","0");
                MelreDorUser.getInstance().submitExtraData(app);

            }
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {//firebase
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","Firebase");
                app.setParam("logEvent","CreateRole");
                MelreDorUser.getInstance().submitExtraData(app);
                print("数据上报 Firebase====CreateRole");
            }

        } else if (("FirstRecharge").equals(cmd)) {
            // FirstRecharge sends only its two tagged events and sets no gameData, so nothing is
            // submitted at the end.
            KYPlatform.getInstance().getJValue(json, "af_revenue", "");
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {//AppsFlyer
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","AppsFlyer");
                app.setParam("logEvent","first_purchase");
                MelreDorUser.getInstance().submitExtraData(app);
            }
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {//firebase
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","Firebase");
                app.setParam("logEvent","buyjade");
                MelreDorUser.getInstance().submitExtraData(app);
                print("数据上报 Firebase====buyjade");
            }
        } else if (("FirstAssignment").equals(cmd)) {
            // FirstAssignment, JoinClube and Recharge likewise send only tagged events.
            print("数据上报 Firebase====Mainline1  "+MelreDorUser.getInstance().isSupport("submitExtraData"));
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {
                print("数据上报 Firebase====Mainline1");
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","Firebase");
                app.setParam("logEvent","Mainline1");

                MelreDorUser.getInstance().submitExtraData(app);
            }

        } else if (("JoinClube").equals(cmd)) {
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","Firebase");
                app.setParam("logEvent","JoinAlliance");

                MelreDorUser.getInstance().submitExtraData(app);
                print("数据上报 Firebase====JoinAlliance");
            }
        } else if (("Recharge").equals(cmd)) {
            String af_revenue = KYPlatform.getInstance().getJValue(json, "af_revenue", "");
            print("af_revenue======="+af_revenue);
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","AppsFlyer");
                app.setParam("logEvent","af_purchase");
                app.setParam("af_revenue",af_revenue);
                app.setParam("af_currency","USD");

                MelreDorUser.getInstance().submitExtraData(app);
            }

        } else if (("enterGameServer").equals(cmd)) {
            // The SelectServer event is sent before the enterGame event is built, so it is
            // submitted first.
            if (MelreDorUser.getInstance().isSupport("submitExtraData")) {
                MLUserExtraData app = new MLUserExtraData();
                app.setParam("eventName","Firebase");
                app.setParam("logEvent","SelectServer");
                MelreDorUser.getInstance().submitExtraData(app);
                print("数据上报 Firebase====SelectServer");
            }

            // The level and VIP level are passed as the original strings here, while showPay
            // converts the level to an int.
            gameData = buildEnterGameEvent(roleId, nick, serverId, serverName, createRoleTime, level, vipLevel);

        } else if (("levelChange").equals(cmd) || ("vipLevelChange").equals(cmd)) {
            // Both level and VIP changes produce the same "upgrade" event; the cmd that triggered
            // it is not recorded.
            gameData = buildUpgradeEvent(roleId, nick, serverId, serverName, createRoleTime, level, vipLevel);

        } else if (("ybChange").equals(cmd) || ("jbChange").equals(cmd) || ("itemChange").equals(cmd)) {
            // These four fields are read only for currency and item changes, and missing ones
            // become empty strings.
            String itemName = KYPlatform.getInstance().getJValue(json, "itemName", "");
            String count = KYPlatform.getInstance().getJValue(json, "count", "");
            String reason = KYPlatform.getInstance().getJValue(json, "reason", "");
            String balance = KYPlatform.getInstance().getJValue(json, "balance", "");
            gameData = buildItemChangeEvent(roleId, nick, serverId, serverName, createRoleTime, level, vipLevel, itemName, count, reason, balance);

        } else if (("kf").equalsIgnoreCase(cmd)) {
            gameData = buildKfEvent(roleId, nick, serverId, serverName, createRoleTime, level, vipLevel, allChongZhi);
            // gameData cannot be null here, because buildKfEvent always returns a new object.
            print(gameData.toString());
        }

        // Null means the branch only sent tagged events or nothing at all.
        if (gameData != null) {
            // Adds the recharge total to every built event just before it is sent.
            gameData.setParam("recharge", allChongZhi);
            submitGameEvent(gameData);
        }
        return null;
    }

    /**
     * 登出调用
     *
     * @param param
     * @return
     */
    @Override
    public String loginOut(String param) {
        // Logout is requested only when supported; completion comes back as callback 2006 from
        // onLogout or from onResult code 8.
        if(MelreDorUser.getInstance().isSupport("logout"))
        {
            KYPlatform.getInstance().runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    MelreDorUser.getInstance().logout();
                    return false;
                }
            });
        }

        // Tells the caller whether logout is supported, as "true" or "false".
        return String.valueOf(MelreDorUser.getInstance().isSupport("logout"));
    }

    /**
     * 登录信息调用
     *
     * @param param
     * @return
     */
    @Override
    public String loginInfo(String param) {
        // Returns the last successful auth's six fields as JSON, or "{}" if no login has succeeded
        // yet.
        return loginJson.toString();
    }

    @Override
    public String getSuffix(String param) {
        // Read fresh from the platform config on every call, without caching.
        return KYPlatform.config().loginSuffix();
    }

    @Override
    public Boolean exist() {
        // Returns null without doing anything.
        return null;
    }

    @Override
    public Boolean PressBack(String param) {
        // The SDK's exit flow is used only when supported; otherwise the returned false leaves
        // back handling to the caller.
        print( "==================支持" + MelreDorUser.getInstance().isSupport("exit"));
        if (MelreDorUser.getInstance().isSupport("exit")){
            KYPlatform.getInstance().runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    MelreDorUser.getInstance().exit();
                    print("==================pressback");
                    return false;
                }
            });
        }

        // This Boolean is what the caller uses to decide whether back was handled here.
        return MelreDorUser.getInstance().isSupport("exit");
    }

    /**
     * sdkID
     */
    @Override
    public String getSDKId() {

        // Reuses the lazily cached sdkId, so repeated calls read the config at most until it
        // yields a non-empty value.
        return getSdkIdConfig();
    }

    /**
     * Submits a type-1 record with empty ids, names, time and level and a money balance of 0,
     * without checking support.
     */
    private void submitGameData(int type, String serverId, String serverName, String clubName, String name, String roleTime, String level, String yb) {
        final MLUserExtraData data = new MLUserExtraData();
        data.setDataType(1);                     //参与类型，固定传入 1
        data.setServerID("");                  //应用分配的游戏区服 id
        data.setServerName("");                //区服名称,如遇乱码,请保证您游戏本身支持Unicode编码,或者用整数代替
        data.setRoleID("");                    //游戏角色Id
        data.setRoleName("");                  //游戏角色名称,如遇乱码,请保证您游戏本身支持Unicode编码,或者用整数代替
        data.setRoleCTime("");                 //创建时间
        data.setRoleLevel("");                 //角色等级
        data.setMoneyNum(0);                       //当前游戏货币余额
        MelreDorUser.getInstance().submitExtraData(data);

    }

    /**
     * 重要数据上报
     */
    private void submitGameEvent(MLUserExtraData data) {
        // This is the single support check for events built by the builders below; for unsupported
        // SDKs, built events are dropped silently.
        if (MelreDorUser.getInstance().isSupport("submitExtraData"))
        {
            MelreDorUser.getInstance().submitExtraData(data);
        }

    }

    /**
     * 角色创建事件上报
     */
    private MLUserExtraData buildCreateRoleEvent(String roleId, String roleName, String serverId, String serverName, String roleCTime, String roleLevel) {
        // Each builder returns a new MLUserExtraData whose "eventName" tells the SDK what kind of
        // event it is, and all other values are copied as strings.
        MLUserExtraData data = new MLUserExtraData();
        data.setParam("eventName", "createRole");
        data.setParam("roleId", roleId);
        data.setParam("roleName", roleName);
        data.setParam("serverId", serverId);
        data.setParam("serverName", serverName);
        data.setParam("roleCTime", roleCTime);
        data.setParam("roleLevel", roleLevel);

        return data;
    }

    /**
     * 进入游戏数据上传
     *
     * @param roleId
     * @param roleName
     * @param serverId
     * @param serverName
     * @param roleCTime
     * @param roleLevel
     * @param vipLevel
     * @return
     */
    private MLUserExtraData buildEnterGameEvent(String roleId, String roleName, String serverId, String serverName, String roleCTime, String roleLevel, String vipLevel) {
        // Same fields as createRole plus vipLevel, tagged "enterGame".
        MLUserExtraData data = new MLUserExtraData();
        data.setParam("eventName", "enterGame");
        data.setParam("roleId", roleId);
        data.setParam("roleName", roleName);
        data.setParam("serverId", serverId);
        data.setParam("serverName", serverName);
        data.setParam("roleCTime", roleCTime);
        data.setParam("roleLevel", roleLevel);
        data.setParam("vipLevel", vipLevel);

        return data;
    }

    /**
     * 角色升级数据上传
     *
     * @param roleId
     * @param roleName
     * @param serverId
     * @param serverName
     * @param roleCTime
     * @param roleLevel
     * @param vipLevel
     * @return
     */
    private MLUserExtraData buildUpgradeEvent(String roleId, String roleName, String serverId, String serverName, String roleCTime, String roleLevel, String vipLevel) {
        // Same fields as enterGame, tagged "upgrade"; used for both level and VIP changes.
        MLUserExtraData data = new MLUserExtraData();
        data.setParam("eventName", "upgrade");
        data.setParam("roleId", roleId);
        data.setParam("roleName", roleName);
        data.setParam("serverId", serverId);
        data.setParam("serverName", serverName);
        data.setParam("roleCTime", roleCTime);
        data.setParam("roleLevel", roleLevel);
        data.setParam("vipLevel", vipLevel);

        return data;
    }

    /**
     * 道具数据更新，元宝、金币、道具修改的数据上传
     *
     * @param roleId
     * @param roleName
     * @param serverId
     * @param serverName
     * @param roleCTime
     * @param roleLevel
     * @param vipLevel
     * @param itemName
     * @param count
     * @param reason
     * @param balance
     * @return
     */
    private MLUserExtraData buildItemChangeEvent(String roleId, String roleName, String serverId, String serverName, String roleCTime, String roleLevel, String vipLevel, String itemName, String count, String reason, String balance) {
        // Adds the item name, count, reason and balance to the role fields, all copied as strings.
        MLUserExtraData data = new MLUserExtraData();
        data.setParam("eventName", "ItemChange");
        data.setParam("roleId", roleId);
        data.setParam("roleName", roleName);
        data.setParam("serverId", serverId);
        data.setParam("serverName", serverName);
        data.setParam("itemName", itemName);
        data.setParam("count", count);
        data.setParam("reason", reason);
        data.setParam("balance", balance);
        data.setParam("roleCTime", roleCTime);
        data.setParam("roleLevel", roleLevel);
        data.setParam("vipLevel", vipLevel);

        return data;
    }

    /**
     * Sets "recharge" to the given total; sendData later sets the same key again before
     * submitting.
     */
    private MLUserExtraData buildKfEvent(String roleId, String roleName, String serverId, String serverName, String roleCTime, String roleLevel, String vipLevel, String recharge) {
        MLUserExtraData data = new MLUserExtraData();
        data.setParam("eventName", "kf");
        data.setParam("roleId", roleId);
        data.setParam("roleName", roleName);
        data.setParam("serverId", serverId);
        data.setParam("serverName", serverName);
        data.setParam("roleCTime", roleCTime);
        data.setParam("roleLevel", roleLevel);
        data.setParam("vipLevel", vipLevel);
        data.setParam("recharge", recharge);

        return data;
    }

    /**
     * Parses a decimal int or falls back to defVal. For example, "12" gives 12, while "", null,
     * "12.5" and "3000000000" (beyond int range) all throw NumberFormatException and return
     * defVal.
     */
    private int stringToInt(String str, int defVal) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // The failure is printed to standard error only, and the caller gets the default
            // without knowing that parsing failed.
            e.printStackTrace();
            return defVal;
        }
    }

}
