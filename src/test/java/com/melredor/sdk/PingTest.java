/*
 * Ping tests. enterGame starts the game and sends an enterGameServer command through sendData. The
 * SDK then pings /v3/sdk/ping with that serverId, and the ping reply decides the next interval, a
 * moved-server page or a maintenance dialog. The server's move and maintain settings are keyed by
 * serverId, so each test enters a different server.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.fenrelia.hw.SdkHarness;
import com.melredor.NetMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PingTest extends SdkHarness {

    private void enterGame(String serverId) {
        startGame();
        game.sdk.sendData("{\"cmd\":\"enterGameServer\",\"serverId\":\"" + serverId + "\",\"roleId\":\"r1\"}");
    }

    @Test
    public void pingRepeatsAtTheServersInterval() {
        // With a nextPing of 100, at least three pings arrive and pingInterval becomes 100.
        server.nextPing = 100;
        enterGame("s1");
        waitFor(() -> server.received("/v3/sdk/ping").size() >= 3);
        assertEquals(100, MLSDK.getInstance().pingInterval);
        assertEquals("s1", server.received("/v3/sdk/ping").get(0).get("serverId"));
    }

    @Test
    public void pingWithoutNextPingKeepsTheDefault() {
        enterGame("s1");
        waitFor(() -> server.received("/v3/sdk/ping").size() == 1);
        idle(300);
        // Without nextPing, the interval stays at 180000, so no second ping arrives within the 300
        // ms idle.
        assertEquals(180000, MLSDK.getInstance().pingInterval);
        assertEquals(1, server.received("/v3/sdk/ping").size());
    }

    @Test
    public void movedServerOpensItsPage() throws Exception {
        // A moved server starts NetMessageActivity with the reply's URL and title as extras.
        server.move("s2", "https://localhost:18443/v3/uc/moved", "Moved");
        enterGame("s2");
        waitFor(() -> !server.received("/v3/sdk/ping").isEmpty());
        idle(50);
        Intent page = nextStarted(game, NetMessageActivity.class);
        assertEquals("https://localhost:18443/v3/uc/moved", page.getStringExtra("url"));
        assertEquals("Moved", page.getStringExtra("title"));
    }

    @Test
    public void maintenanceMessageWithCloseFlagExits() throws Exception {
        // With the close flag, the maintenance dialog's positive button reads "Exit game" and
        // finishes the game activity.
        server.maintain("s3", "Maintenance", "Back at ten", true);
        enterGame("s3");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Back at ten", shadowOf(dialog).getMessage().toString());
        assertEquals("Exit game", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(20);
        assertTrue(game.isFinishing());
    }
}
