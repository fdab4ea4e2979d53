/*
 * A draggable menu icon. A press highlights it and moves it to x 20; a drag moves it vertically
 * through its top margin, clamped to the screen; a release either opens the MultipleMenuDialog or
 * schedules MenuHideRunnable. The clamp uses screen and canvas sizes cached by the most recent
 * onDraw. Each release stores the raw y in the MLSDK cache under int_floatview_y.
 */
package com.melredor.menusdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.ball.utils.SystemUtils;

public class MainMenu extends ImageView {

    /**
     * Set on press: 0 when the icon sat at x 0, 1 otherwise. Only 1 lets a quick release open the
     * dialog, so an icon at x 0 is moved to x 20 by its first tap and only a second quick tap
     * opens the dialog.
     */
    int clickState;
    private int screenWidth;
    private int screenHeight;
    private int canvasWidth;
    private int canvasHeight;

    private Context context;
    private float downX;
    private float downY;
    private int statusBarHeight;

    /**
     * Static and shared by all instances: it turns true when a release does not open the dialog
     * and false when it does.
     */
    static boolean suppressClick;

    private Handler handler = new Handler();


    private long downTime;
    SharedPreferences preferences;


    /**
     * Reads the platform status_bar_height dimension in pixels. onDraw stores it, while the drag
     * code uses SystemUtils.getStatusBarHeight instead.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * Reads the same AccountVists file that MLMUSDK writes loginMode into.
     */
    public MainMenu(Context context) {
        super(context);
        this.context = context;
        if(this.context!=null){
            preferences = this.context.getSharedPreferences(
                    "AccountVists",
                    Context.MODE_PRIVATE
            );
        }
    }





    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        screenWidth = SystemUtils.getMaxWidth(getContext());
        screenHeight = SystemUtils.getMaxHeight(getContext());
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        statusBarHeight = getStatusBarHeight(getContext());
    }


    /**
     * One shared instance, so removeCallbacks on press cancels any hide still pending from an
     * earlier release.
     */
    private Runnable hideRunnable = new MenuHideRunnable(this);




    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press hides the red dot by alpha, leaving its visibility untouched.
                if (MLMUSDK.redImage!=null) {
                    MLMUSDK.redImage.setAlpha(0f);
                }
                handler.removeCallbacks(hideRunnable);
                // 按下事件发生的时间
                downTime = System.currentTimeMillis();
                clearAnimation();
                downX = motionEvent.getX();
                downY = motionEvent.getY();


                    if (preferences!=null && preferences.getString("loginMode", "").equals("korea_slg")) {
                        setImageResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_2_slg"));
                    } else {
                        setImageResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_2"));
                    }



                setAlpha(1f);
                if (getX() == 0) {
                    clickState = 0;
                }
                else{
                    clickState = 1;

                }
                setX(20);


                return true;
            case MotionEvent.ACTION_MOVE:
                float l = 0;
                //兼容全面屏
                float y = (motionEvent.getRawY() - downY) - SystemUtils.getStatusBarHeight(context);
                // y is the view's top in window space: the raw finger y minus the touch offset
                // inside the view and minus the status bar. With screenHeight 2000, canvasHeight
                // 100 and a 50 status bar, a negative y becomes 0, and once 100 + y exceeds 1850
                // it is pinned at 2000 - 200 - 50 = 1750.
                if (y<0) {
                    l = 0;
                }
                else if(canvasHeight + y >(screenHeight-SystemUtils.getStatusBarHeight(context)-canvasHeight)) {
                    l = screenHeight-canvasHeight*2-SystemUtils.getStatusBarHeight(context);
                }
                else{
                    l = y;
                }

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                // The view moves by its top margin, with the left margin kept at 20 to match the
                // press. The cast needs FrameLayout params on the view.
                layoutParams.setMargins(20, (int) l, 0, 0);
                setLayoutParams(layoutParams);
                return true;
            case MotionEvent.ACTION_UP:
                // A hold of more than 200 ms, or a press that began at x 0, counts as a drag or a
                // reveal, and the icon is hidden 3 s later. A quicker press from elsewhere opens
                // the dialog with the four row listeners, makes the icon invisible and posts the
                // hide at once.
                if (System.currentTimeMillis() - downTime > 200 || clickState != 1) {
                    suppressClick = true;

                    handler.postDelayed(hideRunnable, 3 * 1000);
                } else {
                    MultipleMenuDialog.Builder builder = new MultipleMenuDialog.Builder(context);
                    builder.setPositiveButton(new DialogKefuListener(this), new DialogWebsiteListener(this), new DialogFanpageListener(this), new DialogHideListener(this));

                    {
                        builder.createCommon().show();
                        setAlpha(0);
                        suppressClick = false;

                        handler.post(hideRunnable);

                    }

                }
                // Stored on every release, including the dialog path, as a decimal string.
                MLSDK.getInstance().setCache("int_floatview_y", ((int) motionEvent.getRawY())+ "");
                break;



        }

        // Only ACTION_UP and other actions reach this line; DOWN and MOVE return true earlier so
        // that the view keeps receiving the gesture.
        return super.onTouchEvent(motionEvent);
    }



}
