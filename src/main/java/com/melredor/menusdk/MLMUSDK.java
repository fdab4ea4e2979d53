/*
 * Keeps the floating menu icon for one game activity. init stores the activity, reads the
 * AccountVists preferences and two string resources that set loginMode and floatMode, starts
 * ConfigFetchTask on a bounded pool, and schedules InitTimerTask once, 1 s later. showMenuView
 * either adds FloatingView (float mode) or builds the MainMenu icon plus a red-dot image and
 * attaches them through MenuLayoutTask on the UI thread. dealRedPoint turns a server reply into a
 * stored message count and a visible dot. init must run before dealRedPoint, which writes to the
 * preferences set there.
 */
package com.melredor.menusdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.ball.FloatingView;
import com.melredor.sdk.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MLMUSDK {
    /**
     * Created on the first getInstance call; the listeners and MainMenu reach the shared state
     * through it.
     */
    private static MLMUSDK instance;

    private final int maxSeconds = 59;
    Activity activity;
    MainMenu menuView;
    SharedPreferences preferences;
    /**
     * Set true only by init, when ml_isWindowFloat reads "true". Nothing here resets it, so it
     * then makes showMenuView and dealRedPoint use FloatingView instead of MainMenu.
     */
    boolean floatMode = false;
    /**
     * Static so that MainMenu can hide it on press. showMenuView creates it once and hides it with
     * alpha 0, and dealRedPoint reveals it with alpha 1 rather than through visibility.
     */
    public static ImageView redImage;

    private Timer timer;

    /**
     * Bound to the main looper, so tasks posted by postDelayedTask run on the UI thread whatever
     * thread schedules them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    Runnable hideRunnable;

    String extraParam;

    /**
     * 3 * 60 * 1000 = 180000 ms, the delay postDelayedTask uses.
     */
    int delayMillis = 3 * 60 * 1000;

    //用于控制线程池最大并发数
    Executor executor = new ThreadPoolExecutor(8, 10, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100));

    // 在主线程延迟 delayMillis 后执行任务
    static void postDelayedTask(MLMUSDK sdk) {
        // The new DelayedTask is stored before posting, so hideRunnable always names the most
        // recently scheduled task.
        sdk.hideRunnable = new DelayedTask(sdk);
        sdk.mainHandler.postDelayed(sdk.hideRunnable, sdk.delayMillis);
    }

    public static MLMUSDK getInstance() {
        if (instance == null) {
            instance = new MLMUSDK();
        }
        return instance;
    }

    /**
     * Expects a reply such as {"result":200,"data":{"msgCount":3}}: that input stores 3 under
     * msgRedCount and shows the dot. Any other result code, or a null or empty string, changes
     * nothing. Malformed JSON throws JSONException, and so does a missing data object, because
     * getJSONObject is used.
     */
    public void dealRedPoint(String result) throws JSONException {
            if (result!=null&&!result.isEmpty()) {
                JSONObject json = new JSONObject(result);
                if(json.optInt("result")==200){
                    int msgCount = json.getJSONObject("data").optInt("msgCount");
                    // commit writes synchronously to the AccountVists file, which
                    // MultipleMenuActivity reads for its own red dot.
                    preferences.edit().putInt("msgRedCount", msgCount).commit();
                    if (floatMode) {
                        // 浮标模式
                        if (FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage() != null && FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage().getVisibility() == View.VISIBLE) {
                            // The dot is only ever turned on here; a count of zero leaves it in
                            // whatever state it had.
                            if (msgCount > 0 && FloatingView.get(MLSDK.getInstance().getContext()).getRedImage() != null) {
                                FloatingView.get(MLSDK.getInstance().getContext()).getRedImage().setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // 悬浮模式
                        // show redDot
                        if (menuView != null && menuView.getVisibility() == View.VISIBLE) {
                            if (msgCount > 0) {
                                if (redImage != null) {
                                    // The dot takes the icon's current y, because the icon may
                                    // have moved since showMenuView gave both the same height.
                                    redImage.setY(menuView.getY());
                                    redImage.setAlpha(1f);
                                }
                            }
                        }
                    }

                }
            }


    }

    /**
     * Nulling the timer lets the next init schedule InitTimerTask again.
     */
    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * 获取设置的 activity
     */
    public Activity getContext() {
        return activity;
    }

    /**
     * With a null context, preferences stays unset, and both resource lookups throw inside their
     * try blocks and are swallowed, leaving loginMode and floatMode as they were.
     */
    public void init(Activity context) {
        activity = context;
        if(context!=null) {
            preferences = context.getSharedPreferences("AccountVists", Context.MODE_PRIVATE);

        }

        // 设置登录渠道
        try {
            // 获取字符串资源
            String config = context.getString(ResourceHelper.getIdentifier(context, "R.string.login_interface"));
            if (config != null) {
                if (config.equals("korea_slg")) {
                    // Persisted so that MainMenu and MultipleMenuActivity, which read the same
                    // file, choose the slg images.
                    preferences.edit().putString("loginMode", "korea_slg").commit();
                }
            }
        } catch (Exception e) {
        }

        try {
            // 获取字符串资源
            String config = context.getString(ResourceHelper.getIdentifier(context, "R.string.ml_isWindowFloat"));
            if (config != null) {
                if (config.equals("true")) {
                    floatMode = true;
                }
            }
        } catch (Exception e) {
        }



            // 执行任务
            ConfigFetchTask task = new ConfigFetchTask(this);
            // Runs on every init call, with an empty argument, on the pool above: 8 core threads,
            // 10 at most, and a queue of 100.
            task.executeOnExecutor(executor, "");


        // 启动新的 Timer
        final TimerTask task2 = new InitTimerTask(this);

        // Only the first init after construction or destroy() schedules the one-shot task, 1000 ms
        // later; otherwise task2 is dropped.
        if (timer == null) {
            timer = new Timer();
            long delay = 1000; // 延迟1秒

            timer.schedule(task2, delay);
        }
    }

    /**
     * Does nothing until init has stored an activity; after that it hands the change to
     * MenuVisibilityTask on that activity's UI thread, so it can be called from any thread.
     */
    public void setMenuViewVis() {
        Log.e("fei", "serMainMenu");
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new MenuVisibilityTask(this));


    }


    /**
     * 显示悬浮菜单
     */

    public void showMenuView(float height) {

        if (activity == null) {
            LogUtil.d("showMenuView context is null");
            return;
        }
        // In float mode no MainMenu is built: FloatingView is added through the MLSDK context and
        // given a FloatingViewListener bound to this instance.
        if (floatMode) {
            FloatingView.get(MLSDK.getInstance().getContext()).add();
            FloatingView.get(getContext()).listener(new FloatingViewListener(this));
            return;
        }
        // The decor view is cast to FrameLayout so that the icon can sit over the whole window
        // using FrameLayout params.
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only layoutParams gets the 30-pixel left margin; para keeps zero margins.
        layoutParams.leftMargin = 30;


            // The icon and the dot are created once and reused on later calls; only their y and
            // the dot's alpha are reset below.
            if (menuView == null) {
                menuView = new MainMenu(activity);

                menuView.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(activity, "R.drawable.icon_menu_1"));
                // The slg drawable replaces the default set just above when init stored loginMode
                // korea_slg.
                if (preferences!=null && preferences.getString("loginMode", "").equals("korea_slg")) {
                    menuView.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(activity, "R.drawable.icon_menu_1_slg"));
                }

                // Half transparent until pressed; MainMenu raises alpha to 1 on touch.
                menuView.setAlpha(0.5f);

            }
            if (redImage == null) {
                redImage = new ImageView(activity);
                redImage.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(activity, "R.drawable.icon_red_dian"));


            }

            menuView.setY(height);
            redImage.setY(height);
            // The dot starts hidden, whatever the stored count; dealRedPoint reveals it.
            redImage.setAlpha(0f);

            activity.runOnUiThread(new MenuLayoutTask(this, rootView, para, layoutParams));



    }


}
