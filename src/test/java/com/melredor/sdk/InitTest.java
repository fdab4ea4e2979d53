/*
 * Init tests against the local AccountServer. startGame runs the init request, and the host sees
 * its outcome as "999999 init sdk:true/false" and "2000" callbacks. Server fields set before the
 * game starts shape the reply: flags that write markers to shared preferences, a notice, a newer
 * version with a package URL, a redirect, or a key mismatch that fails the sign check. last(code)
 * gives the latest host callback with that code.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenrelia.hw.SdkHarness;
import com.melredor.stub.AccountServer;
import com.solnomex.account.HwNoticeActivity;
import com.solnomex.utils.ResourceHelper;

import org.junit.Test;

public class InitTest extends SdkHarness {

    @Test
    public void initReachesTheServerAndTheHost() {
        startGame();
        assertEquals("999999 init sdk:true", last("999999"));
        assertEquals("1001", server.received("/v3/sdk/init").get(0).get("appId"));
        // A second callInit from the host returns "true" and reports "2000 true".
        assertEquals("true", game.sdk.callInit(""));
        assertEquals("2000 true", last("2000"));
    }

    @Test
    public void replyFlagsMarkMenuServiceViewAndFetchTheNotice() {
        server.initFlag = 0x0700;
        server.noticeTitle = "Maintenance";
        server.noticeContent = "Tonight at ten";
        startGame();
        MLSDK sdk = MLSDK.getInstance();
        // The markers are stored as the string "true" and are absent otherwise, so a missing key
        // reads as the "" default.
        assertEquals("true", sdk.visitsPrefs.getString("showFloatView", ""));
        assertEquals("true", sdk.msgPrefs.getString("showServiceView", ""));
        // The notice marker is written only after a separate fetch, hence the polling.
        waitFor(() -> "true".equals(sdk.msgPrefs.getString("showHwNoticeActivity", "")));
        HwNoticeActivity notice = open(game, HwNoticeActivity.class);
        TextView title = notice.findViewById(ResourceHelper.getIdentifier(notice, "R.id.hw_notice_title"));
        assertEquals("Maintenance", title.getText().toString());
    }

    @Test
    public void noFlagsLeaveMenuAndServiceViewUnmarked() {
        // -1 has every bit set, yet neither marker is written, so -1 is handled as "no flags"
        // rather than as a mask.
        server.initFlag = -1;
        startGame();
        assertEquals("", MLSDK.getInstance().visitsPrefs.getString("showFloatView", ""));
        assertEquals("", MLSDK.getInstance().msgPrefs.getString("showServiceView", ""));
    }

    @Test
    public void refusedInitShowsTheFailDialogAndCancelReportsFalse() throws Exception {
        server.stop();
        // The same port with a different app key makes the server refuse the request's signature.
        server = new AccountServer(18443, "another-app-key");
        launchGame();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        TextView msg = latestDialog().findViewById(ResourceHelper.getIdentifier(game, "R.id.ml_dialog_msg"));
        // The failure dialog shows the server's 403; cancelling it reports "init sdk:false" to the
        // host.
        assertTrue(msg.getText().toString(), msg.getText().toString().contains("sign error code:403"));
        click(latestDialog(), "ml_dialog_cancel");
        idle(20);
        assertEquals("999999 init sdk:false", last("999999"));
    }

    @Test
    public void unreachableServerCanBeRetried() throws Exception {
        startGame();
        MLSDK sdk = MLSDK.getInstance();
        // An unreachable port makes init fail, and rerunning AdIdTask on the SDK executor repeats
        // the init so that the retry dialog appears.
        setField(MLSDK.class, sdk, "mainUrl", "https://localhost:1");
        new AdIdTask(sdk).executeOnExecutor(sdk.executor);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        // Clearing mainUrl lets the retry reach the local server again, which gives the second
        // init request.
        setField(MLSDK.class, sdk, "mainUrl", null);
        click(latestDialog(), "ml_dialog_ok");
        waitFor(() -> server.received("/v3/sdk/init").size() == 2);
        idle(50);
        assertEquals("999999 init sdk:true", callbacks().get(callbacks().size() - 1));
    }

    @Test
    public void olderVersionIsOfferedThePackage() {
        // A latest version of 9.0 is newer than the game's, so a dialog offers packageUrl; its OK
        // button opens the URL with ACTION_VIEW.
        server.latestVersion = "9.0";
        server.packageUrl = "https://localhost:18443/game.apk";
        startGame();
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        click(latestDialog(), "ml_dialog_ok");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost:18443/game.apk", view.getDataString());
    }

    @Test
    public void redirectReplyOpensItsUrl() {
        server.redirectUrl = "https://localhost:18443/moved";
        launchGame();
        // The redirect is opened with no dialog once the init reply is handled; idling lets the
        // start run on the main looper.
        waitFor(() -> !server.received("/v3/sdk/init").isEmpty());
        idle(100);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals("https://localhost:18443/moved", view.getDataString());
    }
}
