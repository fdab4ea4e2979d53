/*
 * Drives the game adapter end to end against the loopback account server. It covers role events
 * sent as JSON commands, customer service, the hwkf dialog, the captcha page, payment and
 * capability queries. Each test starts the game through the harness, then checks what reaches the
 * server, the platform callbacks, the started activities or the dialogs. Waits are time-bounded
 * polls of the main looper, because requests and replies run on other threads.
 */
package com.fenrelia.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenrelia.KYPlatform;
import com.melredor.CustomerServiceActivity;
import com.melredor.WebCustomDiaLog;
import com.melredor.sdk.MLPayResult;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.MelreDorListener;
import com.solnomex.u8sdk.manlingsdk.SolnomexGooglePaySDK;
import com.solnomex.utils.ResourceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AdapterTest extends SdkHarness {

    /** The last role event of this name that reached the server, waiting for it. */
    private Map<String, String> sent(String event) {
        // Polls until some request to /v3/sdk/extra carries this eventName, then returns the
        // latest one; reduce keeps the later of each pair, so repeated events give the newest.
        waitFor(() -> server.received("/v3/sdk/extra").stream().anyMatch(m -> event.equals(m.get("eventName"))));
        return server.received("/v3/sdk/extra").stream().filter(m -> event.equals(m.get("eventName"))).reduce((a, b) -> b).get();
    }

    @Test
    public void roleEventsReachTheServer() {
        startGame();
        guestLogin();
        // createRole must produce the server event, an AppsFlyer event whose logEvent is
        // create_role, and a cached hwkfdata string holding the role id.
        game.sdk.sendData("{\"cmd\":\"createRole\",\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r1\",\"nick\":\"Hero\",\"level\":\"1\"}");
        assertEquals("Hero", sent("createRole").get("roleName"));
        assertEquals("create_role", sent("AppsFlyer").get("logEvent"));
        assertTrue(MLSDK.getInstance().getCache("hwkfdata").contains("roleId=r1"));
        game.sdk.sendData("{\"cmd\":\"enterGameServer\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"vipLevel\":\"2\"}");
        assertEquals("2", sent("enterGame").get("vipLevel"));
        game.sdk.sendData("{\"cmd\":\"ybChange\",\"roleId\":\"r1\",\"itemName\":\"gold\",\"count\":\"5\"}");
        assertEquals("gold", sent("ItemChange").get("itemName"));
        // For ybChange, the recharge field is sent as -1.
        assertEquals("-1", sent("ItemChange").get("recharge"));
        // An unknown cmd must add no request. The test takes the count, idles 200 ms, and expects
        // the same count.
        int sent = server.received("/v3/sdk/extra").size();
        game.sdk.sendData("{\"cmd\":\"dance\"}");
        idle(200);
        assertEquals(sent, server.received("/v3/sdk/extra").size());
    }

    @Test
    public void customerServiceOpensWithTheQueryAndTakesAScreenshot() {
        startGame();
        guestLogin();
        game.sdk.sendData("{\"cmd\":\"kf\",\"roleId\":\"r9\"}");
        // The kf command opens CustomerServiceActivity with a query URL carrying the role id and
        // the current access token.
        Intent intent = nextStarted(game, CustomerServiceActivity.class);
        assertEquals("kf", intent.getStringExtra("type"));
        assertTrue(intent.getStringExtra("extContentUrl").contains("roleId=r9"));
        assertTrue(intent.getStringExtra("extContentUrl").contains("accessToken=" + MLSDK.getInstance().getAccessToken()));
        CustomerServiceActivity kf = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        assertTrue(shadowOf((WebView) kf.findViewById(ResourceHelper.getIdentifier(kf, "R.id.ml_kf_webview"))).getLastLoadedUrl().startsWith("https://localhost:18443/v3/kf/kf?"));
        click(kf, "ml_kf_capture");
        // The capture button reports callback 805 with empty text. A bitmap then handed to
        // KYPlatform must appear in the preview as the same instance.
        assertEquals("805 ", last("805"));
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        KYPlatform.getInstance().onScreenCaptured(shot);
        idle(20);
        ImageView preview = kf.findViewById(ResourceHelper.getIdentifier(kf, "R.id.ml_kf_screenshot"));
        assertSame(shot, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void hwkfDialogOnlyOnOverseasFamily() throws Exception {
        startGame();
        // With the default channel, an hwkf event shows a dialog whose ok button opens the hwkf
        // customer service screen.
        MLSDK.getInstance().submitExtraData(extra("hwkf"));
        assertTrue(latestDialog().isShowing());
        click(latestDialog(), "ml_dialog_ok");
        assertEquals("hwkf", nextStarted(game, CustomerServiceActivity.class).getStringExtra("type"));
        Properties settings = new Properties();
        settings.put("ML_Channel", "610201");
        // With ML_Channel set to 610201 by reflection, the same event must create no dialog.
        // ShadowDialog.reset first clears the record, so a null result proves this.
        setField(MLSDK.class, MLSDK.getInstance(), "sdkParams", new MLSDKParams(settings));
        ShadowDialog.reset();
        MLSDK.getInstance().submitExtraData(extra("hwkf"));
        assertNull(latestDialog());
    }

    private static MLUserExtraData extra(String event) {
        MLUserExtraData data = new MLUserExtraData();
        data.setParam("eventName", event);
        return data;
    }

    @Test
    public void captchaPageAnswerReachesTheCaller() {
        startGame();
        List<String> answers = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        query.put("scene", "login");
        MLSDK.getInstance().callMethod("captcha", query, answers::add);
        WebCustomDiaLog dialog = (WebCustomDiaLog) latestDialog();
        // The captcha WebView is the first child of the dialog's content view, and it must load
        // the captcha page with the scene in its query.
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(web.getLastLoadedUrl().startsWith("https://localhost:18443/v3/captcha?"));
        assertTrue(web.getLastLoadedUrl().contains("scene=login"));
        ((WebCustomDiaLog.Builder) web.getJavascriptInterface("MLCaptcha")).onResult("ticket-1");
        // onResult on the MLCaptcha interface must give the ticket to the caller exactly once and
        // close the dialog.
        idle(20);
        assertEquals(List.of("ticket-1"), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payReportsWhatTheBillingServiceAnswered() {
        startGame();
        List<MLPayResult> results = new ArrayList<>();
        // A dynamic proxy acts as the listener and records onPayResult arguments. Its equals
        // compares by identity, and every other method returns null.
        MLSDK.getInstance().setSDKListener((MelreDorListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MelreDorListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPayResult")) {
                        results.add((MLPayResult) args[0]);
                    }
                    return method.getName().equals("equals") ? proxy == args[0] : null;
                }));
        String pay = "{\"produceId\":\"p1\",\"payName\":\"Gems\",\"payNum\":\"6.00\",\"payCount\":\"2\",\"billNO\":\"B1\"}";
        assertEquals("true", game.sdk.showPay(pay));
        idle(20);
        // The pay service records orders as productId,name,price,count,currency. The first order,
        // with payNum 6.00, arrives with price 0 and an unpaid result. The second order, with
        // payNum 6 and paid set, arrives with price 6 and a paid result.
        assertEquals("p1,Gems,0,2,CNY", SolnomexGooglePaySDK.getInstance().getLastOrder());
        SolnomexGooglePaySDK.getInstance().setPaid(true);
        game.sdk.showPay(pay.replace("6.00", "6"));
        idle(20);
        assertEquals(2, results.size());
        assertEquals("p1", results.get(0).getProductID());
        assertEquals("B1", results.get(0).getExtension());
        assertFalse(results.get(0).isPaid());
        assertTrue(results.get(1).isPaid());
        assertEquals("p1,Gems,6,2,CNY", SolnomexGooglePaySDK.getInstance().getLastOrder());
    }

    @Test
    public void capabilitiesAnswerWhatTheUserPluginDoes() {
        startGame();
        // Of the codes tried, isSupport answers true only for 2006. The remaining calls return
        // fixed values of the hw adapter.
        assertTrue(game.sdk.isSupport(2006));
        assertFalse(game.sdk.isSupport(2003));
        assertFalse(game.sdk.isSupport(2010));
        assertFalse(game.sdk.isSupport(1));
        assertEquals("false", game.sdk.userCenter(""));
        assertFalse(game.sdk.PressBack(""));
        assertEquals("hw", game.sdk.getSDKId());
        assertEquals("_hw", game.sdk.getSuffix(""));
        assertEquals("Ann", game.sdk.confirmUserName("Ann"));
    }
}
