/*
 * Robolectric tests for the in-game menu button. Each test logs in against the local account
 * server, then drives the button with raw touch events and checks the result: the dialog that
 * opens, the pages it starts, the alpha and visibility it leaves. loginWithMenu and openMenu must
 * run in that order, because the button exists only after a login whose init reply carried the
 * menu flag. The last test instead switches MLMUSDK to float mode, where a FloatingView ball
 * stands in for MainMenu and opens MultipleMenuActivity rather than a dialog.
 */
package com.melredor.menusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrelia.hw.SdkHarness;
import com.melredor.CustomerServiceActivity;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.ball.FloatingMagnetView;
import com.melredor.sdk.ball.FloatingView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MenuTest extends SdkHarness {

    /** A login after an init reply with flag 0x0200 puts the menu button on the game screen. */
    private MainMenu loginWithMenu() {
        // Set before startGame, because startGame runs the init exchange that reads this flag.
        server.initFlag = 0x0200;
        startGame();
        guestLogin();
        // menuView is read straight after guestLogin, so the button must already be built by the
        // time the login call returns.
        MainMenu menu = MLMUSDK.getInstance().menuView;
        assertNotNull(menu);
        return menu;
    }

    /**
     * Down time and event time are both "now", x is fixed at 30 and meta state is 0. Calling
     * onTouchEvent directly skips dispatch and interception, so only the view's own handler sees
     * the event.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 30, y, 0));
    }

    /** The first press brings the button out from the edge, a quick second tap opens the menu. */
    private Dialog openMenu(MainMenu menu) {
        // No looper idling happens between the two down/up pairs, so the second tap counts as
        // quick.
        touch(menu, MotionEvent.ACTION_DOWN, 120);
        touch(menu, MotionEvent.ACTION_UP, 120);
        touch(menu, MotionEvent.ACTION_DOWN, 120);
        touch(menu, MotionEvent.ACTION_UP, 120);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof MultipleMenuDialog);
        return dialog;
    }

    @Test
    public void buttonSitsOnTheGameScreenAndATapOpensTheMenu() {
        MainMenu menu = loginWithMenu();
        // The button sits on the game's decor view, not in a separate window.
        assertSame(game.getWindow().getDecorView(), menu.getParent());
        assertEquals(100f, menu.getY(), 0f);
        Dialog dialog = openMenu(menu);
        assertTrue(dialog.isShowing());
        // Image alpha drops to 0 while the dialog is up; websiteAndFanPageOpenTheChannelsPages
        // shows it returning to 255 once a row closes the dialog.
        assertEquals(0, menu.getImageAlpha());
    }

    @Test
    public void websiteAndFanPageOpenTheChannelsPages() {
        MainMenu menu = loginWithMenu();
        Dialog dialog = openMenu(menu);
        click(dialog, "ll_website");
        // The page path ends in 610233, which is the value CoreTest gets from getCurrChannel.
        assertEquals("https://www.gamesite.example/Info/web_610233", shadowOf(game).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        // Closing the dialog through a row leaves the whole view at half alpha.
        assertEquals(0.5f, menu.getAlpha(), 0f);
        assertEquals(255, menu.getImageAlpha());
        // The menu reopens from the half-faded state through the same two taps.
        click(openMenu(menu), "ll_fanpage");
        assertEquals("https://www.gamesite.example/Info/fb_610233", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void customerServiceRowAsksThenOpensCustomerService() {
        MainMenu menu = loginWithMenu();
        click(openMenu(menu), "ll_kefu");
        // The kefu row first shows a confirm dialog; only its OK button starts
        // CustomerServiceActivity, with the cached "hwkfdata" value as extContentUrl.
        click(latestDialog(), "ml_dialog_ok");
        Intent kf = nextStarted(game, CustomerServiceActivity.class);
        assertEquals(MLSDK.getInstance().getCache("hwkfdata"), kf.getStringExtra("extContentUrl"));
    }

    @Test
    public void hideHidesTheButtonUntilShownAgain() {
        MainMenu menu = loginWithMenu();
        click(openMenu(menu), "ll_hide");
        assertEquals(View.GONE, menu.getVisibility());
        MLMUSDK.getInstance().setMenuViewVis();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void waitingMessagesShowTheRedDot() throws Exception {
        server.initFlag = 0x0200;
        startGame();
        // The message is posted before login so that it is already waiting when the login
        // completes.
        server.postMessage("hw_100000");
        guestLogin();
        // The red dot shows up asynchronously, so the test polls until it is fully opaque instead
        // of checking once.
        waitFor(() -> MLMUSDK.redImage != null && MLMUSDK.redImage.getAlpha() == 1f);
        Dialog dialog = openMenu(MLMUSDK.getInstance().menuView);
        assertEquals(View.VISIBLE, dialog.findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(game, "R.id.hw_kf_red_dian")).getVisibility());
    }

    @Test
    public void floatingBallDragsAndOpensTheMenuActivity() throws Exception {
        startGame();
        MLMUSDK.getInstance().init(game);
        // floatMode is set after init and before showMenuView, so showMenuView builds the floating
        // ball instead of a MainMenu.
        MLMUSDK.getInstance().floatMode = true;
        MLMUSDK.getInstance().showMenuView(100f);
        FloatingMagnetView ball = FloatingView.get(game).getView();
        // Idling lets the ball's window attach before any touch is sent.
        idle(20);
        assertTrue(ball.isAttachedToWindow());
        touch(ball, MotionEvent.ACTION_DOWN, 300);
        touch(ball, MotionEvent.ACTION_MOVE, 600);
        touch(ball, MotionEvent.ACTION_UP, 600);
        // The saved Y is the release point minus half the ball's height. For a 100-pixel ball, 600
        // gives 550, cached as the string "550" under int_floatview_y. On release, X settles at
        // 40.
        assertEquals(String.valueOf(600 - ball.getHeight() / 2), MLSDK.getInstance().getCache("int_floatview_y"));
        assertEquals(600 - ball.getHeight() / 2, FloatingView.get(game).getY());
        assertEquals(40, FloatingView.get(game).getX());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(ball, MotionEvent.ACTION_DOWN, 600);
        touch(ball, MotionEvent.ACTION_MOVE, 500);
        // The ball is pressed and moved but not released, and after 2.6 s it is still at X 40: a
        // held ball does not slide away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(40, FloatingView.get(game).getX());
        touch(ball, MotionEvent.ACTION_UP, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // After release, the same 2.6 s wait moves the ball to X 0.
        assertEquals(0, FloatingView.get(game).getX());
        touch(ball, MotionEvent.ACTION_DOWN, 600);
        touch(ball, MotionEvent.ACTION_UP, 600);
        // In float mode a tap starts MultipleMenuActivity, so the test builds that activity from
        // the started intent to click its rows.
        MultipleMenuActivity menu = Robolectric.buildActivity(MultipleMenuActivity.class,
                nextStarted(game, MultipleMenuActivity.class)).setup().get();
        click(menu, "ll_website");
        assertEquals("https://www.gamesite.example/Info/web_610233", shadowOf(menu).getNextStartedActivity().getDataString());
        // Choosing a row both opens the page and finishes the menu activity.
        assertTrue(menu.isFinishing());
    }
}
