/*
 * Login tests against the local account server. A successful login reaches the host as a "2001"
 * callback with a query-style string, and loginInfo returns the same user as JSON. A refused or
 * absent login gives "2001 " with an empty text. The tests cover guest, last-account, Google and
 * Facebook logins, switch and logout callbacks, binding a guest, the real-name prompt and the
 * agreement screen shown before login.
 */
package com.solnomex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fenrelia.hw.SdkHarness;
import com.melredor.NetMessageActivity;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;
import com.solnomex.u8sdk.manlingsdk.SolnomexFacebookLoginSDK;
import com.solnomex.u8sdk.manlingsdk.SolnomexGoogleLoginSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class LoginTest extends SdkHarness {

    @Test
    public void guestLoginGivesTheTokenStringAndLoginInfo() throws Exception {
        startGame();
        String login = guestLogin();
        // game_id 1001 and sdk_id hw match KYPlatform.Config, gcid is the channel 610233, and
        // sdkUserID is the userID with an hw_ prefix.
        assertTrue(login, login.matches("2001 comsdk_token=\\w+&extension=.*&guestFlag=1&realNameFlag=0&sdkUserID=hw_\\d+&userID=\\d+"
                + "&game_id=1001&gcid=610233&sdk_id=hw&url_original=1&ky_code=.+"));
        JSONObject info = new JSONObject(game.sdk.loginInfo(""));
        assertTrue(login.contains("&userID=" + info.getString("userID") + "&"));
        // A guest login has guestFlag 1, both in the token string and in loginInfo.
        assertEquals(1, info.getInt("guestFlag"));
    }

    @Test
    public void badOrMissingCredentialsStayOnTheLoginScreen() {
        startGame();
        guestLogin();
        int before = callbacks().size();
        LoginActivity login = showLogin();
        // The server rejects a wrong stored password and the message appears as a toast.
        login.guest_Password = "wrong";
        click(login, "hw_btn_guest");
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // An empty password is stopped on the device: its toast appears after a short idle, with
        // no request to wait for.
        login.guest_Password = "";
        click(login, "hw_btn_guest");
        idle(20);
        assertEquals(login.getString(com.solnomex.utils.ResourceHelper.getIdentifier(login, "R.string.hw_yy_login_8")),
                ShadowToast.getTextOfLatestToast());
        // No failed attempt adds a host callback.
        assertEquals(before, callbacks().size());
        // With the stored guest data cleared, the guest button still gets "wrong password" from
        // the server.
        game.getSharedPreferences("AccountMsg", 0).edit().clear().commit();
        click(showLogin(), "hw_btn_guest");
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, callbacks().size());
    }

    @Test
    public void guestLoginWorksWithoutAChannelSetting() throws Exception {
        startGame();
        Properties settings = new Properties();
        settings.load(game.getAssets().open("ml_developer_config.properties"));
        settings.remove("ML_Channel");
        // Replacing sdkParams with settings that lack ML_Channel shows that the guest login does
        // not depend on that key.
        setField(MLSDK.class, MLSDK.getInstance(), "sdkParams", new MLSDKParams(settings));
        assertTrue(guestLogin().startsWith("2001 comsdk_token="));
    }

    @Test
    public void accountButtonUsesTheLastAccountOrAsksForOne() {
        startGame();
        click(showLogin(), "hw_btn_account");
        idle(20);
        // Before any login, the account button only shows a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No account on this device"));
        String first = guestLogin();
        int before = callbacks().size();
        click(showLogin(), "hw_btn_account");
        waitFor(() -> callbacks().size() > before);
        String again = last("2001");
        assertTrue(again != first);
        // Once a guest has logged in, the account button logs in the same userID again.
        assertEquals(first.replaceAll(".*&userID=(\\d+)&.*", "$1"), again.replaceAll(".*&userID=(\\d+)&.*", "$1"));
    }

    @Test
    public void googleAndFacebookSignInsLogIn() {
        startGame();
        click(showLogin(), "hw_login_google");
        idle(20);
        // Without a Google account set, the Google button reports an empty login.
        assertEquals("2001 ", last("2001"));
        SolnomexGoogleLoginSDK.getInstance().setAccount("g-1");
        click(showLogin(), "hw_login_google");
        waitFor(() -> last("2001").contains("google_g-1"));
        // A Google login is not a guest login, so guestFlag is 0.
        assertTrue(last("2001").contains("guestFlag=0"));
        SolnomexFacebookLoginSDK.getInstance().setAccount("f-1");
        click(showLogin(), "hw_login_facebook");
        waitFor(() -> last("2001").contains("facebook_f-1"));
    }

    @Test
    public void switchAccountReportsTheSwitchThenTheNewLogin() {
        startGame();
        String first = guestLogin();
        assertEquals("true", game.sdk.switchAccount(""));
        idle(20);
        LoginActivity login = open(game, LoginActivity.class);
        SolnomexGoogleLoginSDK.getInstance().setAccount("g-2");
        click(login, "hw_login_google");
        waitFor(() -> !first.equals(last("2001")));
        List<String> all = callbacks();
        // A switch reports "2004 " to the host first and then the new login, and the SDK marks the
        // session as a switch.
        assertEquals("2004 ", all.get(all.size() - 2));
        assertTrue(all.get(all.size() - 1).contains("google_g-2"));
        assertTrue(MLSDK.getInstance().isSwitchAccount());
    }

    @Test
    public void logoutReportsOnce() {
        startGame();
        guestLogin();
        assertEquals("true", game.sdk.loginOut(""));
        idle(20);
        game.sdk.loginOut("");
        idle(20);
        // A second loginOut after the first one adds no second "2006 ".
        assertEquals(1, callbacks().stream().filter(c -> c.equals("2006 ")).count());
    }

    @Test
    public void refusedTokenReachesTheHostAsAnEmptyLogin() {
        startGame();
        HashMap<String, String> data = new HashMap<>();
        data.put("userToken", "forged");
        // Calling the login callback directly with a forged token makes the server refuse it; the
        // host gets an empty login and loginInfo becomes "{}".
        HWGame.loginCallBack.onSuccess(data);
        waitFor(() -> last("2001") != null);
        assertEquals("2001 ", last("2001"));
        assertEquals("{}", game.sdk.loginInfo(""));
    }

    @Test
    public void guestIsOfferedBindingAndGetsAnAccountToken() {
        startGame();
        String guest = guestLogin();
        Dialog bind = latestDialog();
        assertTrue(bind.isShowing());
        click(bind, "ml_dialog_ok");
        waitFor(() -> !guest.equals(last("2001")));
        // Binding keeps the userID and turns the account from guest into non-guest.
        assertTrue(last("2001").contains("guestFlag=0"));
        assertEquals(guest.replaceAll(".*&userID=(\\d+)&.*", "$1"), last("2001").replaceAll(".*&userID=(\\d+)&.*", "$1"));
    }

    @Test
    public void realNamePromptOpensTheVerificationPage() {
        server.requireRealName = true;
        startGame();
        guestLogin();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The real-name prompt is the second-to-last dialog shown, because another dialog follows
        // it after a guest login.
        click(shown.get(shown.size() - 2), "ml_dialog_ok");
        Intent page = nextStarted(game, NetMessageActivity.class);
        assertTrue(page.getStringExtra("url").startsWith("https://localhost:18443/v3/uc/realname?token="));
    }

    @Test
    public void agreementMustBeCheckedTwiceBeforeLogin() {
        // This flag puts ServiceFirstActivity in front of the login screen.
        server.initFlag = 0x0400;
        startGame();
        game.sdk.showLogin("");
        idle(20);
        ServiceFirstActivity first = open(game, ServiceFirstActivity.class);
        click(first, "btn_service_first_agree");
        assertNull(shadowOf(first).getNextStartedActivity());
        click(first, "hw_service_first_check_fw");
        click(first, "hw_service_first_check_pra");
        // A second click on the privacy box unchecks it, so agree still starts nothing.
        click(first, "hw_service_first_check_pra");
        click(first, "btn_service_first_agree");
        assertNull(shadowOf(first).getNextStartedActivity());
        click(first, "hw_service_first_check_pra");
        // Agree works only when both boxes are checked: here, fw once and pra on its third click.
        click(first, "btn_service_first_agree");
        nextStarted(first, LoginActivity.class);
        assertTrue(first.isFinishing());
        // Once accepted, showLogin goes straight to LoginActivity.
        game.sdk.showLogin("");
        idle(20);
        nextStarted(game, LoginActivity.class);
    }
}
