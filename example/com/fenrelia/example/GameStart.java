/*
 * Runs the game end to end under Robolectric. It signs the app package, starts a local account
 * server on port 18443 with MLSDK's app key, builds GameActivity, and then replays each non-empty
 * line of target/start-commands.txt as a reflective call on the activity's sdk. After every call,
 * settle runs the main looper for two seconds and prints any platform callbacks not yet shown. If
 * a call started LoginActivity, the run builds that screen and clicks its guest button. The server
 * is stopped in the finally block even when a command throws.
 */
package com.fenrelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.melredor.sdk.MLSDK;
import com.melredor.stub.AccountServer;
import com.solnomex.account.LoginActivity;
import com.solnomex.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: runs the game in its host (Robolectric) with the account-server stand-in on loopback and
 * calls the adapter's entry points named in target/start-commands.txt (one "name" or "name:argument"
 * a line, written by ./start), printing each return value and each platform callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Index of the next KYPlatform callback to print. It only grows, so each callback is printed
     * once across all settle calls.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        // Signing comes before the activity is built, so the package already carries a certificate
        // when the SDK first runs.
        signApp();
        AccountServer server = new AccountServer(18443, MLSDK.getInstance().getAppKey());
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // Lets start-up work and callbacks from building the activity finish before the first
            // command is sent.
            settle();
            for (String line : Files.readAllLines(Paths.get("target/start-commands.txt"))) {
                if (!line.isEmpty()) {
                    call(game, line);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void call(GameActivity game, String line) throws Exception {
        // Only the first colon splits the line. For example "login:abc" gives name "login" and arg
        // "abc", "a:b:c" gives arg "b:c", and a line with no colon gives an empty arg.
        int colon = line.indexOf(':');
        String name = colon < 0 ? line : line.substring(0, colon);
        String arg = colon < 0 ? "" : line.substring(colon + 1);
        Method method = findMethod(game.sdk, name);
        // A zero-parameter method ignores arg; otherwise findMethod has ensured there is exactly
        // one String parameter.
        Object ret = method.getParameterCount() == 0 ? method.invoke(game.sdk) : method.invoke(game.sdk, arg);
        System.out.println("> " + line + "  returned " + ret);
        settle();
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // checked only once.
        Intent next = shadowOf(game).getNextStartedActivity();
        if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            // The player's part: tap the guest button on the SDK's login screen.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            System.out.println("  (tapping Guest on the login screen)");
            login.findViewById(ResourceHelper.getIdentifier(login, "R.id.hw_btn_guest")).performClick();
            settle();
        }
    }

    /** The host's part of an installed app: its package carries a signing certificate. */
    public static void signApp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
    }

    /**
     * Returns the first public method with this name that takes either no parameters or one
     * String. Other overloads are skipped, and if several match, the pick follows getMethods
     * order, which is unspecified.
     */
    private static Method findMethod(IFenreliaSDK sdk, String name) throws NoSuchMethodException {
        for (Method method : sdk.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() <= 1
                    && (method.getParameterCount() == 0 || method.getParameterTypes()[0] == String.class)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper for two seconds while the SDK talks to the server, printing new callbacks. */
    private void settle() throws InterruptedException {
        // The two-second window is measured by wall clock. The looper is idled every 20 ms so that
        // posted work and server replies get delivered within it.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> callbacks = KYPlatform.getInstance().getCallbacks();
            for (; printed < callbacks.size(); printed++) {
                System.out.println("  callback " + callbacks.get(printed));
            }
        }
    }
}
