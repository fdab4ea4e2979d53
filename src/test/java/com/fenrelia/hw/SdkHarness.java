/*
 * Provides the shared Robolectric setup and helpers for the adapter tests. Each test gets a
 * loopback account server and a game activity on demand. A teardown then nulls every SDK singleton
 * so no state carries into the next test. The helpers poll the main looper against deadlines, read
 * platform callbacks as "code text" strings, follow started activities and click views by id name.
 */
package com.fenrelia.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fenrelia.KYPlatform;
import com.fenrelia.example.GameActivity;
import com.fenrelia.example.GameStart;
import com.melredor.menusdk.MLMUSDK;
import com.melredor.sdk.MLPluginFactory;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.ball.FloatingView;
import com.melredor.stub.AccountServer;
import com.solnomex.account.LoginActivity;
import com.solnomex.u8sdk.manlingsdk.SolnomexFacebookLoginSDK;
import com.solnomex.u8sdk.manlingsdk.SolnomexGoogleLoginSDK;
import com.solnomex.u8sdk.manlingsdk.SolnomexGooglePaySDK;
import com.solnomex.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host around each test: the account-server stand-in on loopback, the game's Activity created by
 * the platform stand-in, and fresh SDK singletons afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {
    protected AccountServer server;
    protected GameActivity game;

    @Before
    public void startServer() throws Exception {
        GameStart.signApp();
        // The server listens on port 18443, the port the tests expect in loaded URLs, and uses the
        // app key the SDK reports.
        server = new AccountServer(18443, MLSDK.getInstance().getAppKey());
    }

    @After
    public void resetSdk() throws Exception {
        // onDestroy runs while the old instance still exists. Then each listed class's static
        // instance field is nulled by reflection.
        MLSDK.getInstance().onDestroy();
        server.stop();
        for (Class<?> c : new Class<?>[] {MLSDK.class, MLMUSDK.class, FloatingView.class, KYPlatform.class, MLPluginFactory.class,
                SolnomexGoogleLoginSDK.class, SolnomexFacebookLoginSDK.class, SolnomexGooglePaySDK.class}) {
            setField(c, null, "instance", null);
        }
        MLMUSDK.redImage = null;
    }

    /**
     * A null target sets a static field, and setAccessible makes private fields reachable.
     */
    public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The game starts and the SDK's init result reaches the host. */
    protected GameActivity startGame() {
        launchGame();
        waitFor(() -> last("999999") != null);
        return game;
    }

    protected GameActivity launchGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        return game;
    }

    /**
     * Polls the condition, idling 10 ms between checks, and fails with "timed out" once 10 seconds
     * have passed.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
        }
    }

    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs every due main-looper task, such as runOnUiThread posts, then sleeps 5 ms so
            // worker threads can progress. The do-while means even idle(0) makes one pass.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    protected static List<String> callbacks() {
        return KYPlatform.getInstance().getCallbacks();
    }

    /** The last callback with this code, as "code text", or null. */
    protected static String last(String code) {
        String found = null;
        for (String callback : callbacks()) {
            // The trailing space stops code 2001 from matching "20010 x". Later matches overwrite
            // earlier ones, so the newest wins.
            if (callback.startsWith(code + " ")) {
                found = callback;
            }
        }
        return found;
    }

    protected Intent nextStarted(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent, so each call sees the next one; if no
        // activity was started, getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(from, type)).setup().get();
    }

    protected static void click(Activity activity, String id) {
        activity.findViewById(ResourceHelper.getIdentifier(activity, "R.id." + id)).performClick();
    }

    protected static void click(Dialog dialog, String id) {
        dialog.findViewById(ResourceHelper.getIdentifier(dialog.getContext(), "R.id." + id)).performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The player opens the login screen from the game. */
    protected LoginActivity showLogin() {
        game.sdk.showLogin("");
        idle(20);
        return open(game, LoginActivity.class);
    }

    /** The player logs in as a guest; returns the 2001 text. */
    protected String guestLogin() {
        int before = callbacks().size();
        click(showLogin(), "hw_btn_guest");
        // Waits for a callback newer than the count taken before the click and for some 2001
        // callback, then returns the latest 2001 callback.
        waitFor(() -> callbacks().size() > before && last("2001") != null);
        return last("2001");
    }
}
