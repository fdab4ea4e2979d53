/*
 * Tests for the SDK core. One test loads application listeners named in manifest meta-data and
 * checks the order in which they are called; another forwards the game activity's lifecycle to a
 * registered MLActivityCallback. The remaining tests cover MLHttpUtils request signing and the
 * headers sent with every request. The listener classes write to the shared static calls list,
 * which the test clears before use.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenrelia.hw.SdkHarness;
import com.melredor.sdk.utils.MLHttpUtils;
import com.solnomex.account.MLFunc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreTest extends SdkHarness {
    /**
     * Static, because the SDK creates the listeners by reflection and the test has no handle on
     * those instances.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Proxy1 implements MLApplicationListener {
        public void onProxyAttachBaseContext(Context context) {
            // getClass() names the runtime class, so Proxy2 and Game record their own names even
            // though they inherit these methods.
            calls.add(getClass().getSimpleName() + ".attach");
        }

        public void onProxyCreate() {
            calls.add(getClass().getSimpleName() + ".create");
        }

        public void onProxyConfigurationChanged(Configuration configuration) {
            calls.add(getClass().getSimpleName() + ".config");
        }
    }

    public static class Proxy2 extends Proxy1 {
    }

    public static class Game extends Proxy1 {
    }

    @Test
    public void applicationListenersFromMetaDataAreCalledInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The list holds a full class name, an empty entry, a name starting with a dot and a class
        // that does not exist. The expected calls show that the empty and missing entries are
        // skipped without stopping the others, and that the dotted name reaches
        // com.melredor.sdk.CoreTest$Proxy2.
        metaData.putString("ML_APPLICATION_PROXY_NAME", "com.melredor.sdk.CoreTest$Proxy1,,.CoreTest$Proxy2,com.example.Missing");
        metaData.putString("ML_Game_Application", ".CoreTest$Game");
        // The meta-data is written into the shadow package info so that the SDK's package-manager
        // lookup finds it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        calls.clear();
        MLSDK.getInstance().onAppAttachBaseContext(app, app);
        MLSDK.getInstance().onAppCreate(app);
        MLSDK.getInstance().onAppConfigurationChanged(app, new Configuration());
        // Within each phase, every proxy runs in listed order, then the game listener; a phase
        // finishes before the next phase starts.
        assertEquals(List.of("Proxy1.attach", "Proxy2.attach", "Game.attach", "Proxy1.create", "Proxy2.create", "Game.create",
                "Proxy1.config", "Proxy2.config", "Game.config"), calls);
    }

    @Test
    public void gameLifecycleReachesActivityCallbacks() {
        List<String> seen = new ArrayList<>();
        // The dynamic proxy records every method name. equals is answered by identity so that
        // registering the same callback twice can be detected: the expected list holds each event
        // once, although setActivityCallback is called twice.
        MLActivityCallback callback = (MLActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MLActivityCallback.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : seen.add(method.getName()));
        MLSDK.getInstance().setActivityCallback(callback);
        MLSDK.getInstance().setActivityCallback(callback);
        // setup gives create, start and resume. pause and stop follow, then restart, which calls
        // onRestart and onStart, then resume. The permission result is delivered by a direct call.
        Robolectric.buildActivity(com.fenrelia.example.GameActivity.class).setup().pause().stop().restart().resume()
                .get().onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onRequestPermissionsResult"), seen);
    }

    @Test
    public void signatureIsTheDigestOfSortedPairsAndKey() throws Exception {
        // Keys are inserted unsorted and one value is empty. The expected digest input,
        // "a=1&b=2&x-app-time=9&KEY", shows that pairs are sorted, empty values dropped, the
        // header name lowercased and its value trimmed, the blank header dropped and the key
        // appended last.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        Map<String, String> reversed = new LinkedHashMap<>();
        reversed.put("a", "1");
        reversed.put("b", "2");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Time", " 9 ");
        headers.put("X-App-Blank", "  ");
        String sign = MLHttpUtils.Sign(params, headers, "KEY");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2&x-app-time=9&KEY".getBytes(StandardCharsets.UTF_8));
        // A BigInteger with signum 1 formatted as %032x gives 32 lowercase hex digits, keeping
        // leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // The same pairs in a different order give the same sign, and changing b to 3 gives a
        // different one.
        assertEquals(sign, MLHttpUtils.Sign(reversed, headers, "KEY"));
        reversed.put("b", "3");
        assertNotEquals(sign, MLHttpUtils.Sign(reversed, headers, "KEY"));
        // The digest is taken over UTF-8 bytes, so the surrogate pair becomes one 4-byte sequence.
        byte[] emoji = MessageDigest.getInstance("MD5").digest("nick=Hero\uD83D\uDC09".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, emoji)), MLFunc.getSolnomexSign("nick=Hero\uD83D\uDC09"));
    }

    @Test
    public void headersCarryChannelDeviceAndTime() {
        startGame();
        Map headers = MLHttpUtils.getHeaderParams();
        MLSDK sdk = MLSDK.getInstance();
        assertEquals("haiwai", headers.get("X-App-Solnomex"));
        assertEquals("6102331.0_hw", headers.get("X-App-PackId"));
        // The device id header equals both the cached deviceAdId and getImei.
        assertEquals(sdk.visitsPrefs.getString("deviceAdId", ""), headers.get("X-App-DeviceId"));
        assertEquals(sdk.getImei(game), headers.get("X-App-DeviceId"));
        long time = Long.parseLong((String) headers.get("X-App-Time"));
        // X-App-Time is the local clock plus the getCurTime offset; 5 s allows for slow test runs.
        assertTrue(Math.abs(System.currentTimeMillis() + sdk.getCurTime() - time) < 5000);
        assertEquals("https://localhost:18443", sdk.getMainURL());
        assertEquals(610233, sdk.getCurrChannel());
        Map<String, String> more = new HashMap<>();
        more.put("b", "2");
        // The local server's reply contains the merged query: the URL's own a=1 followed by b=2
        // from the extra map.
        assertTrue(MLHttpUtils.httpGet(sdk.getMainURL() + "/v3/kf/page?a=1", more).contains("a=1&b=2"));
    }
}
