/*
 * Central singleton of the SDK: it connects the host Application and Activity lifecycle to plugin
 * listeners, runs the init, login, ping and role-data network steps, and passes their results to
 * registered MelreDorListener objects. onAppAttachBaseContext must run first, because it opens the
 * two SharedPreferences files ("AccountVists" and "AccountMsg") and loads sdkParams and metaData,
 * which nearly every other method reads. init(Activity) then stores the activity and starts the
 * plugin singletons. Server replies come back through postInit, handleAuthResult, http_Ping and
 * http_Notice, which write flags into those preferences and show dialogs or activities. Work that
 * blocks runs as AsyncTasks on the shared executor, and UI steps go through handler or
 * mainHandler.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.solnomex.account.HwNoticeActivity;
import com.solnomex.utils.CustomDialog;
import com.melredor.CustomerServiceActivity;
import com.melredor.MelreDorPay;
import com.melredor.MelreDorUser;
import com.melredor.NetMessageActivity;
import com.melredor.WebCustomDiaLog;
import com.melredor.download.MLUpdatePackage;
import com.melredor.menusdk.KFDiaLog;
import com.melredor.menusdk.MLMUSDK;
import com.melredor.sdk.log.LogUtil;
import com.melredor.sdk.permission.PermissionManager;
import com.melredor.sdk.plugin.MLAnalytics;
import com.melredor.sdk.plugin.MLDataReport;
import com.melredor.sdk.plugin.UMLDownload;
import com.melredor.sdk.plugin.UMLPush;
import com.melredor.sdk.plugin.UMLShare;
import com.melredor.sdk.utils.PhoneIUtils;
import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.utils.StringUtils;
import com.melredor.sdk.utils.ThirdGetParamsTool;
import com.melredor.sdk.verify.MelreDorToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MLSDK管理类
 */
public class MLSDK {

    public static final int PAY_FINISH = 10110;
    public static String TAG = "MLSDK";
    private static MLSDK instance = null;
    MLUpdatePackage updatePackage;// 检查应用更新包
    Runnable delayedTask;
    String pingMsg;
    String pingTitle;
    int pingResId;
    SharedPreferences visitsPrefs;
    SharedPreferences msgPrefs;
    Activity activity;
    private Timer timer;
    private MLUserExtraData userExtraData;
    /**
     * Launch counter read from the "vists" preference in init (default 1); postInit writes visits
     * + 1 back after each successful init reply.
     */
    private int visits = 0;
    /**
     * Offset between server and device clock: the server "time" minus requestTime, set in
     * postInit.
     */
    private long curTime = 0;
    private String publicKey = null;
    private String extInfo = null;
    private String accessToken = null;
    String sdkUserId = null;// SDK UserID
    MelreDorToken uToken = null;
    long requestTime = 0;
    private Application application = null;
    private int logicChannel;
    private MLSDKParams sdkParams;
    private Bundle metaData;
    private List pendingList = new ArrayList();
    Dialog dialog;
    boolean closeFlag = false;
    /**
     * Pool for the SDK's AsyncTasks: 10 core threads, up to 12, idle threads beyond the core kept
     * 3 seconds, and a queue of 100. Threads past the tenth start only once the queue is full, so
     * 112 tasks can be pending or running at once; a ThreadPoolExecutor with its default policy
     * throws RejectedExecutionException for the next one.
     */
    Executor executor = new ThreadPoolExecutor(10, 12, 3, TimeUnit.SECONDS,
            new LinkedBlockingQueue(100));
    Handler handler = new MessageHandler(this);
    private String mainUrl = null;
    private String deviceId = null;
    String adVertisingId = null;
    /**
     * Time in milliseconds of the previous isFastClick call.
     */
    private long lastClickTime;//防止快速点击
    /**
     * Delay between pings in milliseconds, 180000 (3 minutes) by default; http_Ping replaces it
     * with the server's "nextPing" value.
     */
    long pingInterval = 3 * 60 * 1000;
    private boolean switchAccount;
    private final int timeoutMs = 3000;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * MelreDorListener objects registered through setSDKListener; every result method calls them
     * in the order they were registered.
     */
    protected List listeners = new ArrayList();
    /**
     * MLActivityCallback objects that receive the forwarded Activity lifecycle calls.
     */
    private List activityCallbacks = new ArrayList(1);
    /**
     * MLApplicationListener proxies built from metaData in onAppAttachBaseContext; they receive
     * the Application lifecycle calls.
     */
    private List applicationListeners = new ArrayList(2);

    static {
        // Loads the native library when the class is first initialized; if it cannot be found,
        // class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("MLFunc");
    }

    protected MLSDK() {
    }

    private static MLApplicationListener createApplicationListener(String s) {
        if (s == null || MLSDKTools.isNullOrEmpty(s)) {
            return null;
        }
        // A name starting with "." is resolved against com.melredor.sdk, so ".Foo" becomes
        // "com.melredor.sdk.Foo". The class needs an accessible no-argument constructor. Any load
        // failure returns null, and the caller skips that entry.
        if (s.startsWith(".")) {
            s = "com.melredor.sdk" + s;
        }
        MLApplicationListener mlApplicationListener = null;
        try {
            mlApplicationListener = (MLApplicationListener) Class.forName(s).newInstance();
        } catch (ClassNotFoundException classnotfoundexception) {
            classnotfoundexception.printStackTrace();
            return null;
        } catch (InstantiationException instantiationexception) {
            instantiationexception.printStackTrace();
            return null;
        } catch (IllegalAccessException illegalaccessexception) {
            illegalaccessexception.printStackTrace();
            return null;
        }
        return mlApplicationListener;
    }

    /**
     * Reads the application label from its string resource; any failure returns null, including an
     * app whose labelRes is 0, for which getString throws.
     */
    private static String getAppLabel(Context mActivity) {
        try {
            int resLabel = mActivity.getPackageManager().getPackageInfo(
                    mActivity.getPackageName(), 0).applicationInfo.labelRes;
            return mActivity.getResources().getString(resLabel);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns extData into an URL-encoded "k=v&k=v" string, in the order the map's iterator gives.
     * It adds "accessToken" to the caller's map, so the map is changed. When flag is false, a
     * non-empty cached "ext_accessToken" replaces the live token; when flag is true, the live
     * token is always used. A null value is written as "key=", and the "eventName" key is left
     * out.
     */
    private String buildQueryString(Map extData, boolean flag) {
        String cacheToken = "";
        if (extData == null) {
            return "";
        }
        cacheToken = getCache("ext_accessToken");
        // The live token goes in first so the key is always present; with no token set it is null
        // and comes out as "accessToken=".
        extData.put("accessToken", MLSDK.getInstance().getAccessToken());
        if (cacheToken.length() > 0 && !flag) {
            extData.put("accessToken", cacheToken);
        }

        StringBuffer bf = new StringBuffer();
        Iterator iter = extData.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (key.equalsIgnoreCase("eventName"))
                continue;
            if (bf.length() != 0) {
                bf.append("&");
            }
            if (extData.get(key) == null) {
                bf.append(key).append("=");
                continue;
            }
            try {
                bf.append(key).append("=")
                        .append(URLEncoder.encode((String) extData.get(key), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // URLEncoder turns a space into "+", so every "+" is rewritten as "%20". A literal "+" in
        // a value is already encoded as "%2B" and is not affected; for example "a b" becomes
        // "a%20b".
        return bf.toString().replaceAll("\\+", "%20");
    }

    /**
     * Saves a query string describing the game and, when role data is held, its server and role,
     * under "hwkfdata" in visitsPrefs. visitsPrefs must already be open.
     */
    final void cacheGameData() {
        Map kfData = new HashMap();
        kfData.put("gameName", getAppLabel(getContext()));
        kfData.put("packageName", "androidkf");
        kfData.put("gameType", "休闲");
        // Role fields are added only after submitExtraData has stored role data that includes a
        // serverId; onLoginResult and onDestroy clear userExtraData, so later calls send the game
        // fields alone.
        if (userExtraData != null && userExtraData.getMapUserExtraData() != null && userExtraData.getMapUserExtraData().get("serverId") != null) {
            kfData.put("serverId", (String) userExtraData.getMapUserExtraData().get("serverId"));
            kfData.put("serverName", (String) userExtraData.getMapUserExtraData().get("serverName"));
            kfData.put("roleId", (String) userExtraData.getMapUserExtraData().get("roleId"));
            kfData.put("roleName", (String) userExtraData.getMapUserExtraData().get("roleName"));
            kfData.put("roleLevel", (String) userExtraData.getMapUserExtraData().get("roleLevel"));
        }
        String gamedatastr = buildQueryString(kfData, false);
        visitsPrefs.edit().putString("hwkfdata", gamedatastr).commit();
    }

    /**
     * Hands a what code and text to the MessageHandler so they are handled on the handler's
     * looper; postInit uses 32 for failures and 30 for a redirect URL.
     */
    private void postResultMessage(int what, String str) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = str;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理登录校验结果
     */
    void handleAuthResult(MelreDorToken token) {
        // sdkUserId and uToken change only on success, so after a failed login the previous user's
        // values stay in place.
        if (token.isSuc()) {
            sdkUserId = token.getSdkUserID();
            uToken = token;
        }
        // A cached "ext_userId" takes priority over the token's user id as the saved login uid;
        // the uid is saved whether or not the login succeeded.
        String cacheUid = getCache("ext_userId");
        if (TextUtils.isEmpty(cacheUid)) {
            msgPrefs.edit().putString("sdk_login_uid", token.getUserID()).apply();
        } else {
            msgPrefs.edit().putString("sdk_login_uid", cacheUid).apply();
        }
        // Listeners hear the result before any dialog or menu below is shown.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
            mlUserListener.onAuthResult(token);
        }
        if (token.isSuc()) {
            // The real-name dialog is shown only when the server flags it with 1.
            if (uToken.getRealNameFlag() == 1) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        this.activity, "R.layout.ml_realname_warn", "");
                builder.setPositiveButton(new RealNamePositiveListener(this),
                        new RealNameCancelListener(this));
                builder.createCommon().show();
            }
            String channelStr = Integer.toString(MLSDK.getInstance().getCurrChannel());
            // The last two digits pick the channel family: 1233 gives "33". A one-digit channel,
            // such as the 0 returned when ML_Channel is absent, is its own family.
            String twobit = channelStr.substring(Math.max(0, channelStr.length() - 2), channelStr.length());
            Log.d(TAG, "gFlag:" + uToken.getGuestFlag() + "   isOverseas:" + MLSDK.getInstance().isOverseasChannel());
            // The bind-account dialog is shown only to guest accounts (guest flag 1) on a channel
            // ending in 33 or an overseas channel, unless ML_SkipBindUser is set or
            // ThirdGetParamsTool reports a child account.
            if (!isSkipBindUser() && !ThirdGetParamsTool.isContainsChild() && uToken.getGuestFlag() == 1
                    && (Integer.valueOf(twobit) == 33 || MLSDK.getInstance().isOverseasChannel())) {
                CustomDialog.Builder bindBuilder = new CustomDialog.Builder(
                        this.activity, "R.layout.ml_hw_dialog_toast", "");
                bindBuilder.setPositiveButton(new BindUserPositiveListener(this),
                        new BindUserCancelListener(this));
                bindBuilder.createCommon().show();
            }
            cacheGameData();
            Log.d(TAG, "isShowMenu:" + Integer.valueOf(twobit) + MLSDK.getInstance().isOverseasChannel());
            // postInit sets "showFloatView" to "true" when init flag bit 0x0200 is present; this
            // shows the floating menu once and then clears the flag, so a later login does not
            // show it again until the next init sets it.
            if (Integer.valueOf(twobit) == 33 || MLSDK.getInstance().isOverseasChannel()) {
                String showFloatView = visitsPrefs.getString("showFloatView", "");
                Log.d(TAG, "isShowMenu:" + showFloatView);
                if (showFloatView.equals("true")) {
                    MLMUSDK.getInstance().init(getContext());
                    MLMUSDK.getInstance().showMenuView(100.0F);
                    visitsPrefs.edit().putString("showFloatView", "").commit();
                }
            }
        }
    }

    /**
     * 保存广告ID
     */
    void saveAdVertisingId(String adId) {
        // Only a non-empty id is persisted, but the in-memory field always takes the new value,
        // even null.
        if (adId != null && adId.length() > 0) {
            visitsPrefs.edit().putString("AdVertisingID", adId).commit();
        }
        adVertisingId = adId;
    }

    /**
     * Lazily created shared instance; every caller in this class goes through it.
     */
    public static MLSDK getInstance() {
        if (instance == null) {
            instance = new MLSDK();
        }
        return instance;
    }

    /**
     * Handles only the "captcha" name; other names are logged and ignored. The query string is
     * built with flag true, so it uses the live access token, and it is stored under
     * "webContentData" before the web dialog opens.
     */
    public void callMethod(String name, Map m, MLMethodCallBack callBack) {
        Log.d(TAG, "callMethod:" + name);
        if ("captcha".equals(name)) {
            setCache("webContentData", buildQueryString(m, true));
            new WebCustomDiaLog.Builder(getContext(), callBack).createCommon().show();
            return;
        }
    }

    public void customDialog(int stringId, String url) {
        String layoutName = "R.layout.ml_init_down_toast_warn";
        CustomDialog.Builder builder = new CustomDialog.Builder(
                this.activity, layoutName, "");
        builder.setPositiveButton(new InitDownPositiveListener(this, url),
                new InitDownCancelListener(this));
        builder.createCommon().show();
    }//升级显示

    public void customDialog(String msg) {
        String layoutName = "R.layout.ml_init_toast_warn";

        CustomDialog.Builder builder = new CustomDialog.Builder(
                this.activity, layoutName, msg);
        builder.setPositiveButton(new InitPositiveListener(this),
                new InitCancelListener(this));
        builder.createCommon().show();
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * If no id is stored and "isSupport_AdVertisingID" is not "true", the in-memory value is
     * returned as it is, possibly null. Otherwise the stored value, which may be "", replaces the
     * field and is returned. The activity parameter is not read.
     */
    public String getAdVertisingID(Activity activity) {

        String support = visitsPrefs.getString("isSupport_AdVertisingID", "false");
        String adid = visitsPrefs.getString("AdVertisingID", "");
        if (TextUtils.isEmpty(adid) && !"true".equals(support)) {

            return adVertisingId;
        } else {
            adVertisingId = adid;

            return adid;
        }
    }

    public int getAppID() {
        if (sdkParams != null && sdkParams.contains("ML_APPID")) {
            return sdkParams.getInt("ML_APPID");
        }
        return 0;
    }

    public String getAppKey() {
        if (sdkParams != null && sdkParams.contains("ML_APPKEY")) {
            return sdkParams.getString("ML_APPKEY");
        }
        return "";
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Reads a string from the "AccountVists" preferences and opens them lazily if needed. With no
     * activity it returns "" even when the preferences are already open.
     */
    public String getCache(String key) {
        if (activity == null) {
            return "";
        }
        if (visitsPrefs == null) {
            visitsPrefs = activity.getSharedPreferences("AccountVists", 0);
        }
        return visitsPrefs.getString(key, "");
    }

    public Activity getContext() {
        return activity;
    }

    public long getCurTime() {
        return curTime;
    }

    public int getCurrChannel() {
        if (sdkParams != null && sdkParams.contains("ML_Channel")) {
            return sdkParams.getInt("ML_Channel");
        }
        return 0;
    }

    /**
     * Joins the channel number and the app version name, and adds "_" plus BId when that exists;
     * channel 1233, version "1.0" and BId "x" give "12331.0_x".
     */
    public String getCurrChannelBid() {
        if (sdkParams != null && sdkParams.contains("BId")) {
            return getCurrChannel() + MLSDKTools.getAppVersionName(activity) + "_" + sdkParams.getString("BId");
        }
        return getCurrChannel() + MLSDKTools.getAppVersionName(activity);
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Only channels whose last two digits are 33 or 46, or overseas channels, compute a value
     * here; any other channel gets the current deviceId field back unchanged, which is null until
     * it has been set.
     */
    public String getImei(Activity context) {
        String channelStr = Integer.toString(MLSDK.getInstance().getCurrChannel());
        String twobit = channelStr.substring(Math.max(0, channelStr.length() - 2), channelStr.length());
        try {
            if (Integer.valueOf(twobit) == 33 || Integer.valueOf(twobit) == 46 || MLSDK.getInstance().isOverseasChannel()) {
                // A stored "deviceAdId" wins over everything else.
                deviceId = visitsPrefs.getString("deviceAdId", "");
                if (!StringUtils.isNullorEmpty(deviceId)) {
                    return deviceId;
                }
                // With no advertising id, a stored "customDeviceId" is reused, or a new id from
                // PhoneIUtils.getDefaultId is saved under it, so the value survives restarts.
                if (StringUtils.isNullorEmpty(adVertisingId)) {
                    deviceId = visitsPrefs.getString("customDeviceId", "");
                    if (!StringUtils.isNullorEmpty(deviceId)) {
                        return deviceId;
                    }
                    deviceId = PhoneIUtils.getDefaultId();
                    visitsPrefs.edit().putString("customDeviceId", deviceId).commit();
                } else {
                    // With an advertising id present, a fresh id is generated and stored under
                    // "deviceAdId", which the first check above will return on later calls.
                    deviceId = PhoneIUtils.getDefaultId();
                    visitsPrefs.edit().putString("deviceAdId", deviceId).commit();
                    if (!StringUtils.isNullorEmpty(deviceId)) {
                        return deviceId;
                    }
                }
            }
        } catch (SecurityException e) {

            // After a SecurityException the same choice is made again, except that the stored
            // "deviceAdId" is not read first.
            if (Integer.valueOf(twobit) == 33 || Integer.valueOf(twobit) == 46 || MLSDK.getInstance().isOverseasChannel()) {
                if (StringUtils.isNullorEmpty(adVertisingId)) {
                    deviceId = visitsPrefs.getString("customDeviceId", "");
                    if (!StringUtils.isNullorEmpty(deviceId)) {
                        return deviceId;
                    }
                    deviceId = PhoneIUtils.getDefaultId();
                    visitsPrefs.edit().putString("customDeviceId", deviceId).commit();
                } else {
                    deviceId = PhoneIUtils.getDefaultId();
                    visitsPrefs.edit().putString("deviceAdId", deviceId).commit();
                    if (!StringUtils.isNullorEmpty(deviceId)) {
                        return deviceId;
                    }
                }
            }

        }
        return deviceId;
    }

    /**
     * Caches the first positive value. While it is 0, each call reads the "MLchannel_" value
     * again; a non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public int getLogicChannel() {
        if (logicChannel > 0) {
            return logicChannel;
        }
        String v = MLSDKTools.getLogicChannel(application, "MLchannel_");
        logicChannel = (TextUtils.isEmpty(v) ? 0 : Integer.valueOf(v));
        return logicChannel;
    }

    public String getMainURL() {
        // Once a value starting with "http" has been cached, sdkParams is no longer read.
        if (mainUrl != null && mainUrl.startsWith("http")) {
            return mainUrl;
        }

        if (sdkParams != null && sdkParams.contains("ML_URL")) {
            mainUrl = sdkParams.getString("ML_URL");
            if (this.mainUrl != null && this.mainUrl.equals("https://131.sdk.gamesdk.example")) {
                LogUtil.d("s:" + this.mainUrl);
            } else {
                if (this.mainUrl != null && this.mainUrl.contains("gamehost.example")) {
                    this.mainUrl = this.mainUrl.replace("ps://", "ps://" + getAppID() + ".");
                }
                LogUtil.d("main:" + this.mainUrl);
            }
            return mainUrl;
        }
        return "";
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getPackageName() {
        if (activity == null) {
            Log.e(TAG, "context is null ,get packageName fail");
            return "";
        }
        String packageName = activity.getPackageName();
        return packageName == null ? "" : packageName;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public MLSDKParams getSDKParams() {
        return sdkParams;
    }

    public String getSDKUserID() {
        return sdkUserId;
    }

    public String getSDKVersionCode() {
        if (sdkParams != null && sdkParams.contains("ML_SDK_VERSION_CODE")) {
            return sdkParams.getString("ML_SDK_VERSION_CODE");
        }
        return "";
    }

    public MelreDorToken getUToken() {
        return uToken;
    }

    public int getVists() {
        return this.visits;
    }

    /**
     * Records in "showHwNoticeActivity" whether a notice was shown. Only a JSON reply with result
     * 200 sets "true" and opens HwNoticeActivity with the whole reply as "data"; an empty reply,
     * any other code or a parse error sets "false".
     */
    public void http_Notice(String result_str) {
        if (result_str == null || result_str.isEmpty()) {
            Log.e(TAG, "Notice result is null");
            msgPrefs.edit().putString("showHwNoticeActivity", "false").commit();
            return;
        }
        try {
            JSONObject json = new JSONObject(result_str);
            int result = json.getInt("result");
            switch (result) {
                case 200:
                    msgPrefs.edit().putString("showHwNoticeActivity", "true").commit();
                    Intent m = new Intent(MLSDK.getInstance().getContext(), HwNoticeActivity.class);
                    m.putExtra("data", result_str);
                    getContext().startActivity(m);
                    break;
                default:
                    Log.e(TAG, "Notice result is null");
                    msgPrefs.edit().putString("showHwNoticeActivity", "false").commit();
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Notice result is null");
            msgPrefs.edit().putString("showHwNoticeActivity", "false").commit();
        }
    }

    /**
     * Replies that are empty or start with "sdkerror" are ignored and leave pingInterval as it
     * was.
     */
    public void http_Ping(String mlping) {
        if (mlping == null || mlping.isEmpty() || mlping.startsWith("sdkerror")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mlping);
            int result = jsonObject.getInt("result");
            if (result == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                // optLong returns 0 when "nextPing" is missing, and that 0 becomes the 3-minute
                // default.
                this.pingInterval = data.optLong("nextPing");
                if (this.pingInterval == 0)
                    this.pingInterval = 3 * 60 * 1000;
            } else if (result == 302) {
                // The message comes from the top-level "msg", while the title and closeFlag come
                // from "data".
                JSONObject data = jsonObject.getJSONObject("data");
                this.pingMsg = jsonObject.optString("msg");
                this.pingTitle = data.optString("title");
                this.closeFlag = data.optBoolean("closeFlag");
                pingResId = ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.string.ml_tt_ping_btn");
                // closeFlag chooses the exit label for the button instead of the normal one; the
                // dialog itself is built in PingRunnable on the main thread.
                if (this.closeFlag) {
                    pingResId = ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.string.ml_tt_ping_exit");
                } else {
                    pingResId = ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.string.ml_tt_ping_btn");
                }
                MLSDK.getInstance().runOnMainThread(new PingRunnable(this));
            } else if (result == 301) {
                // A 301 reply opens NetMessageActivity with the url and title from "data".
                JSONObject data = jsonObject.getJSONObject("data");
                String url = data.optString("url");
                String title = data.optString("title");
                Intent m = new Intent();
                m.setClass(MLSDK.getInstance().getContext(), NetMessageActivity.class);
                m.putExtra("url", url);
                m.putExtra("title", title);
                MLSDK.getInstance().getContext().startActivity(m);
            }
        } catch (JSONException e) {
            // A reply that fails to parse puts the interval back to the 3-minute default.
            this.pingInterval = 3 * 60 * 1000;
        }


    }//http_Ping

    /**
     * visitsPrefs must already be open (onAppAttachBaseContext or getCache), because
     * getAdVertisingID and the reads below use it directly.
     */
    public void init(Activity context) {
        this.activity = context;
        // Plugin info is loaded before any plugin singleton is initialized.
        MLPluginFactory.getInstance().loadPluginInfo(context);
        UMLPush.getInstance().init();
        MelreDorUser.getInstance().init();
        MelreDorPay.getInstance().init();
        UMLShare.getInstance().init();
        MLAnalytics.getInstance().init();
        UMLDownload.getInstance().init();
        MLDataReport.getInstance().init();

        String adVertisingID = MLSDK.getInstance().getAdVertisingID(null);
        Log.e(TAG, "adid:" + adVertisingID);
        String support = visitsPrefs.getString("isSupport_AdVertisingID", "false");
        // A known advertising id, or a stored "isSupport_AdVertisingID" of "true", sends the work
        // to AdIdTask on the shared executor; a rejected submission is only logged. Otherwise
        // AdIdRunnable runs on a new thread of its own.
        if (!TextUtils.isEmpty(adVertisingID) || "true".equals(support)) {
            try {
                Log.d(TAG, "======AdVertisingID=========" + adVertisingID);
                new AdIdTask(this).executeOnExecutor(
                        executor);
            } catch (Exception e) {
                Log.e(TAG, "init fail:" + e.getMessage());
            }
        } else {
            new Thread(new AdIdRunnable(this, context)).start();
        }

        updatePackage = new MLUpdatePackage(context, handler);
        // Default 1 when nothing is stored yet; postInit stores this value plus one after a
        // successful init.
        this.visits = visitsPrefs.getInt("vists", 1);
        Log.d(TAG, "=====s初始化 start=====");

    }

    /**
     * Returns true only for API levels above M (23), which means 24 and up.
     */
    public boolean isAndroidM() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion > android.os.Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    public boolean isAuth() {
        return getMainURL() != null;
    }

    /**
     * Returns true when at least 3000 ms have passed since the previous call. Each call resets the
     * timestamp, so calls repeated within 3 seconds of one another keep returning false.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= 3000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否海外渠道
     */
    public boolean isOverseasChannel() {
        if (metaData != null && metaData.containsKey("app_channel_overseas") && metaData.getString("app_channel_overseas").equals("haiwai")) {
            return true;
        }
        return false;
    }

    public boolean isSkipBindUser() {
        if (sdkParams != null && sdkParams.contains("ML_SkipBindUser")) {
            return sdkParams.getBoolean("ML_SkipBindUser");
        }
        return false;
    }

    public boolean isSwitchAccount() {
        return this.switchAccount;
    }

    /**
     * Checks whether the top activity of the first running task has a class name that contains
     * className; it uses substring matching, not equality.
     */
    public boolean isTopActivity(String className) {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        Log.d("classname", "isTopActivity = " + cn.getClassName());
        isTop = cn.getClassName().contains(className);
        Log.d("classname", "isTop = " + isTop);
        return isTop;
    }

    /**
     * This and the other lifecycle forwarders below call each registered MLActivityCallback in
     * registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onAppAttachBaseContext(Application app, Context context) {
        // MultiDex is installed before anything else so that classes in secondary dex files,
        // including the listener classes loaded below, can be found.
        MultiDex.install(app);
        // Clearing the list means a repeated attach does not register the same proxies twice.
        applicationListeners.clear();
        application = app;
        visitsPrefs = context.getSharedPreferences("AccountVists", 0);
        msgPrefs = context.getSharedPreferences("AccountMsg", 0);
        sdkParams = MLPluginFactory.getInstance().getSDKParams(context);
        metaData = MLPluginFactory.getInstance().getMetaData(context);
        // metaData must be non-null here because containsKey is called on it directly.
        if (metaData.containsKey("ML_APPLICATION_PROXY_NAME")) {
            // Comma-separated class names; blank entries and classes that fail to load are
            // skipped, and the others are added in the order listed.
            String strArr[] = metaData.getString("ML_APPLICATION_PROXY_NAME").split(",");
            int len = strArr.length;
            for (int i = 0; i < len; i++) {
                String str = strArr[i];
                if (!TextUtils.isEmpty(str)) {
                    Log.d("MLSDK", "add a new application listener:" + str);
                    MLApplicationListener mlApplicationListener = createApplicationListener(str);
                    if (mlApplicationListener != null) {
                        applicationListeners.add(mlApplicationListener);
                    }
                }
            }

        }
        // The game's own application class is added last, so it receives each proxy call after the
        // SDK proxies.
        if (metaData.containsKey("ML_Game_Application")) {
            String gameApplication = metaData.getString("ML_Game_Application");
            MLApplicationListener gameListener = createApplicationListener(gameApplication);
            if (gameListener != null) {
                Log.e(TAG, "add a game application listener:" + gameApplication);
                applicationListeners.add(gameListener);
            }
        }
        // Every listener gets onProxyAttachBaseContext once, in list order.
        for (Iterator iterator = applicationListeners.iterator(); iterator.hasNext(); ) {
            ((MLApplicationListener) iterator.next()).onProxyAttachBaseContext(context);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration configuration) {
        Iterator iterator = applicationListeners.iterator();
        while (iterator.hasNext()) {
            MLApplicationListener mlapplicationlistener = (MLApplicationListener) iterator.next();
            mlapplicationlistener.onProxyConfigurationChanged(configuration);
        }

    }

    public void onAppCreate(Application app) {
        for (Iterator iterator = applicationListeners.iterator(); iterator.hasNext(); ) {
            ((MLApplicationListener) iterator.next()).onProxyCreate();
        }

    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onBackPressed();
            }
        }
    }

    public void onBindAccount(Map userData) {
        new BindAccountTask(this).executeOnExecutor(executor, userData);
    }

    /**
     * Every listener is asked, and the last one's return value wins, even when it is null; with no
     * listeners the result is null.
     */
    public Bitmap onBitmap() {
        Bitmap result = null;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener melreDorListener = (MelreDorListener) iterator.next();
            result = melreDorListener.onBitmap();
        }
        return result;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onConfigurationChanged(newConfig);
            }
        }

    }

    public void onCreate() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onCreate();
            }
        }

    }

    public void onCustomData(String statusCode) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener melreDorListener = (MelreDorListener) iterator.next();
            melreDorListener.onCustomData(statusCode);
        }
    }

    /**
     * Stops the pending delayed task and the ping timer before forwarding onDestroy, then destroys
     * the floating menu and drops the role data.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy....");
        if (delayedTask != null) {
            mainHandler.removeCallbacks(delayedTask);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onDestroy();
            }
        }
        MLMUSDK.getInstance().destroy();
        userExtraData = null;
    }

    public void onInitResult(MLInitResult mlInitResult) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
            mlUserListener.onInitResult(mlInitResult);
        }
    }

    /**
     * Resets the switch-account flag, notifies listeners, starts server verification (LoginTask)
     * when isAuth is true, and stops the ping timer started by submitExtraData. It also clears
     * role data, so cacheGameData leaves out role fields until the next enterGame or createRole.
     */
    public void onLoginResult(Map data) {
        switchAccount = false;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
            mlUserListener.onLoginResult(data);
        }
        if (isAuth()) {
            new LoginTask(this).executeOnExecutor(executor, data);
        }
        if (delayedTask != null) {
            mainHandler.removeCallbacks(delayedTask);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        userExtraData = null;
    }

    public void onLogout() {
        // Listeners are notified only when there is no token or the token is successful. Marking
        // the token failed here means a second onLogout with that token notifies no one.
        if (uToken == null || (uToken != null && uToken.isSuc())) {
            if (getInstance().getUToken() != null) {
                getInstance().getUToken().setSuc(false);
                getInstance().getUToken().setToken("");
            }
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
                mlUserListener.onLogout();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onNewIntent(newIntent);
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onPause();
            }
        }
    }

    public void onPayResult(MLPayResult mlPayResult) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlPayListener = (MelreDorListener) iterator.next();
            mlPayListener.onPayResult(mlPayResult);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // PermissionManager is told after every activity callback has seen the result.
        PermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);

    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onRestart();
            }
        }
    }


    public void onResult(int status, String data) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlListener = (MelreDorListener) iterator.next();
            mlListener.onResult(status, data);
        }
    }


    public void onResume() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onResume();
            }
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onSaveInstanceState(bundle);
            }
        }
    }

    public void onScreenCapturer(IScreenCapturerCallBack mlScreenCapturerCallback) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
            mlUserListener.onScreenCapturer(mlScreenCapturerCallback);
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onStart();
            }
        }
    }


    public void onStop() {
        if (activityCallbacks != null) {
            for (Iterator iterator = activityCallbacks.iterator(); iterator.hasNext(); ) {
                ((MLActivityCallback) iterator.next()).onStop();
            }
        }
    }

    public void onSwitchAccount() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
            mlUserListener.onSwitchAccount();
        }
    }

    /**
     * Marks a switch in progress, which isSwitchAccount exposes; onLoginResult clears it.
     */
    public void onSwitchAccount(Map userData) {
        switchAccount = true;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MelreDorListener mlUserListener = (MelreDorListener) iterator.next();
            mlUserListener.onSwitchAccount(userData);
        }
        // Unlike onLoginResult, this always starts LoginTask without checking isAuth.
        new LoginTask(this).executeOnExecutor(executor, userData);
    }

    /**
     * Parses the init reply and sends failures to the handler as code 32. A null reply, a blank
     * one or the text "null" fails at once; a reply starting with "sdkerror1" fails with its text
     * after the "sdkerror1:" prefix is removed.
     */
    public void postInit(String result) {
        if (result == null || result.trim().equals("") || result.trim().equals("null")) {
            postResultMessage(32, "result is null");
            Log.e(TAG, "初始化失败：result is null");

        } else {
            if (result.startsWith("sdkerror1")) {

                // On a Korean-language device, a DNS error gets a fixed Korean message in place of
                // the raw text.
                String language = Locale.getDefault().getLanguage();
                if (language != null && language.equals("ko") && result.contains("DNS")) {
                    postResultMessage(32, "리소스 로딩 실패, 게임 종료 혹은 재시도 하십시오.");
                } else {
                    postResultMessage(32, result.replace("sdkerror1:", ""));
                }
            } else {
                JSONObject jsonObject = null;
                int resultCode = 0;
                try {
                    jsonObject = new JSONObject(result);
                    resultCode = jsonObject.getInt("result");
                    switch (resultCode) {
                        case 200:
                            // The visit count is written before the data fields are read, so it is
                            // kept even if parsing fails further on.
                            visitsPrefs.edit().putInt("vists", visits + 1).commit();
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Server time minus requestTime; with time 1000500 and requestTime
                            // 1000000, curTime is 500.
                            curTime = data.getLong("time") - requestTime;
                            publicKey = data.getString("publicKey");
                            extInfo = data.getString("extInfo");
                            String url = data.optString("gameUrl");
                            updatePackage.check(url);
                            int channelFlag = data.getInt("flag");
                            Log.d(TAG, "channelFlag:" + channelFlag);
                            // Each bit of "flag" turns on one action, and a negative flag turns on
                            // none. For example 0x0300 (768) starts ChannelTask and sets
                            // showFloatView, but leaves showServiceView alone.
                            if (channelFlag >= 0 && (channelFlag & 0x0100) == 0x0100) {
                                new ChannelTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            if (channelFlag >= 0 && (channelFlag & 0x0200) == 0x0200) {
                                visitsPrefs.edit().putString("showFloatView", "true").commit();
                            }
                            if (channelFlag >= 0 && (channelFlag & 0x0400) == 0x0400) {
                                Log.d(TAG, "showServiceView");
                                msgPrefs.edit().putString("showServiceView", "true").commit();
                            }
                            Log.d(TAG, "=====sdk初始化完成=====");
                            // 初始化成功后返回接入参数
                            MLInitResult mlInit = new MLInitResult();
                            mlInit.setExtension(result);
                            MLSDK.getInstance().onInitResult(mlInit);
                            MLSDK.getInstance().onResult(1, "init success");
                            break;
                        // A 301 reply passes the url from "data" to the handler as code 30 rather
                        // than finishing init.
                        case 301:
                            JSONObject data2 = jsonObject.getJSONObject("data");
                            String url2 = data2.optString("url");
                            postResultMessage(30, url2);
                            break;
                        // Any other code is reported as 32 with the server's "msg" and the code.
                        default:
                            Log.e(TAG, "初始化失败:result =  "
                                    + resultCode);
                            postResultMessage(32,
                                    "init fail：" + jsonObject.optString("msg") + " code:" + resultCode);
                            break;
                    }
                } catch (Exception e) {
                    // A parse error after the JSON is read, such as a missing "time" or "flag", is
                    // only printed: no message is posted and listeners are not told.
                    e.printStackTrace();
                }
            }//if

        }
    }


    /**
     * Posting to the main-looper handler always defers the runnable, even when called from the
     * main thread; the activity fallback is used only if mainHandler is null.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }


    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    /**
     * Ignores null and callbacks already registered, so each callback receives each event once.
     */
    public void setActivityCallback(MLActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setCache(String key, String value) {
        if (activity == null) {
            return;
        }
        if (visitsPrefs == null) {
            visitsPrefs = activity.getSharedPreferences("AccountVists", 0);
        }
        visitsPrefs.edit().putString(key, value).commit();
    }

    /**
     * Booleans go to "AccountMsg", while the string overload writes to "AccountVists"; values must
     * be read back from the matching file.
     */
    public void setCache(String key, boolean b) {
        if (activity == null) {
            return;
        }
        if (msgPrefs == null) {
            msgPrefs = activity.getSharedPreferences("AccountMsg", 0);
        }
        msgPrefs.edit().putBoolean(key, b).commit();
    }

    /**
     * Ignores null and listeners already registered.
     */
    public void setSDKListener(MelreDorListener melreDorListener) {
        if (!listeners.contains(melreDorListener) && melreDorListener != null) {
            listeners.add(melreDorListener);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled on the current activity; AlertDialog must be shown
     * on the main thread.
     */
    public void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MLSDK.getInstance().getContext());
        builder.setTitle("tip");
        builder.setMessage(msg);
        builder.setPositiveButton("ok", new DialogOkListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    public void showTips(final String msg) {
        runOnMainThread(new TipsRunnable(this, msg));
    }

    /**
     * @param userextradata
     * @Title: submitExtraData
     * @Description: 提交游戏角色数据
     */
    public void submitExtraData(MLUserExtraData userextradata) {
        // eventName chooses the action; when it is null or empty, nothing is done.
        Map m = userextradata.getMapUserExtraData();
        String status = (String) m.get("eventName");
        Log.d(TAG, "eventName:" + status);
        if (status != null && status.length() != 0) {
            // "kf" and "webActivity" open CustomerServiceActivity with the query string and
            // return, so those events are never sent to the server.
            if (status.equals("kf") || status.equals("webActivity")) {
                String gamedatastr = buildQueryString(m, false);
                Intent mainIntent = new Intent(getContext(), CustomerServiceActivity.class);
                mainIntent.putExtra("extContentUrl", gamedatastr);
                mainIntent.putExtra("type", status);
                getContext().startActivity(mainIntent);
                return;
            } else if (status.equals("hwkf")) {
                // "hwkf" shows the customer-service dialog only on channels ending in 33 or
                // overseas channels, and is then reported like any other event.
                String channelStr = Integer.toString(MLSDK.getInstance().getCurrChannel());
                String twobit = channelStr.substring(Math.max(0, channelStr.length() - 2), channelStr.length());
                if (Integer.valueOf(twobit) == 33 || MLSDK.getInstance().isOverseasChannel()) {
                    KFDiaLog.Builder build = new KFDiaLog.Builder(getContext());
                    build.setPositiveButton(new KFDialogListener(this));
                    build.createCommon().show();
                }
            }
            // Each remaining event is sent by ExtraDataTask; a rejected submission is only logged.
            try {
                new ExtraDataTask(this).executeOnExecutor(executor, userextradata);
            } catch (Exception e) {
                Log.e(TAG, "submitExtraData fail:" + e.getMessage());
            }
            // "upgrade" refreshes the cached role data without touching the ping timer.
            if (status.equals("upgrade")) {
                userExtraData = userextradata;
                cacheGameData();
            } else if (status.equals("enterGame") || status.equals("createRole")) {
                userExtraData = userextradata;
                cacheGameData();
                visitsPrefs.edit().putString("serverId", (String) m.get("serverId")).commit();
                visitsPrefs.edit().putString("roleId", (String) m.get("roleId")).commit();
                // enterGame and createRole replace any running ping timer with a new Timer whose
                // PingTask runs at once (delay 0) and receives that Timer.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new PingTask(this, timer), 0);
            }
        }
    }
}
