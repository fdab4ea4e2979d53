/*
 * Acts as the draggable root view of the floating ball window and turns touches into window moves,
 * clicks and a slide back to x 0. On press it swaps the ball icon for the pressed variant, stops
 * any pending or running slide, and records where and when the touch began. On move it places the
 * window at x 40 with its centre on the finger. On release it caches the window y and then chooses
 * between a click and a drag. A click starts the slide at once and calls the listener; a drag
 * posts MagnetDelayRunnable two seconds later. The slide classes share animator, interpolator,
 * edgeState and preferences with this view.
 */
package com.melredor.sdk.ball;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.ball.utils.SystemUtils;

/**
 * 带吸附边缘的悬浮球
 */
public class FloatingMagnetView extends FrameLayout {
    public static final int MARGIN_EDGE = 13;
    /**
     * Refreshed together with screenHeight by updateSize, which runs at construction, on
     * configuration change and on every press.
     */
    protected int mScreenWidth;
    /**
     * 标识该View是否固定在某一边，0VIEW在左边，1VIEW在右边
     */
    int edgeState;
    /**
     * Holds the "AccountVists" preferences. A "loginMode" of "korea_slg" picks the _slg icons here
     * and in MagnetAnimatorListener; when this is null the default icons are used.
     */
    SharedPreferences preferences;
    /**
     * Created by the first MagnetAnimateRunnable that runs and reused for every later slide.
     */
    TimeInterpolator interpolator;
    /**
     * Posts the slide runnables to the looper of the thread that built this view; ACTION_DOWN
     * clears every pending post.
     */
    private Handler handler = new Handler();
    private float lastRawX, lastRawY; //上一次触摸的位置，手指移动的时候计算X,Y方向移动了多少距离
    private float viewX, viewY;       //初始点击位置，手指移动的时候计算X,Y方向移动了多少距离
    /**
     * isOnClickEvent measures the 200 ms tap window from this time.
     */
    private long touchDownTime; // 触摸时间
    /**
     * Raw screen position of the press, compared with the release position for the 8 dp tap test.
     */
    float downX;
    float downY;
    private int statusBarHeight;
    private MLFloatClickListener clickListener;
    private int viewWidth;
    private int viewHeight;
    private int screenHeight;
    /**
     * Set by MagnetAnimateRunnable; ACTION_DOWN cancels it while it runs.
     */
    ValueAnimator animator;
    private boolean enabled = true;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Read once, unlike the screen size, which updateSize refreshes later.
        statusBarHeight = SystemUtils.getStatusBarHeight(getContext());

        setClickable(true);
        updateSize();
        if (context != null) {
            preferences = context.getSharedPreferences("AccountVists", Context.MODE_PRIVATE);
        }
    }

    /**
     * A tap must end less than 200 ms after ACTION_DOWN, e.g. a release at 150 ms passes and one
     * at 250 ms does not.
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - touchDownTime < 200L;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the cached screen size in step after a rotation or other configuration change.
        updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();        //绝对  x坐标
        float rawY = event.getRawY();    //绝对  y坐标
        // These fields are overwritten on every event, so they hold the current event's values,
        // not those of the press.
        viewX = getX();
        viewY = getY();
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 适用于同悬浮球不同的图标
                if(preferences != null && preferences.getString("loginMode", "").equals("korea_slg")){
                    if(FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage()!=null){
                        FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage().setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_2_slg"));
                    }
                }else{
                    if(FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage()!=null){
                        FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage().setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_2"));
                    }
                }
                touchDownTime = System.currentTimeMillis();
                downX = rawX;
                downY = rawY;
                // Stops a running or still pending slide so it no longer moves the window during
                // the drag. Cancelling also makes MagnetAnimatorListener clear animator to null.
                handler.removeCallbacksAndMessages(null);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                updateSize();
                // getX is this view's x inside its own window, not the window's x on screen.
                if (getX() == 0) /** 0VIEW在左边，1VIEW在右边 */ {
                    edgeState = 0;
                } else {
                    edgeState = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the window on the finger vertically, e.g. rawY 500 with a view 120 px
                // high gives y 440. x stays fixed at 40, so dragging moves the ball only up and
                // down.
                final int offsetY = (int) (event.getRawY() - getHeight() / 2);
                FloatingView.get(MLSDK.getInstance().getContext()).updateXY(40,offsetY);
                break;
            case MotionEvent.ACTION_UP:
                // FloatingView's stored x: 40 after any ACTION_MOVE, and the start value of the
                // slide to 0.
                int floatx = FloatingView.get(MLSDK.getInstance().getContext()).getX();
                // Stores the centred window y that ACTION_MOVE gives. FloatingView.add restores it
                // as the window y next time.
                MLSDK.getInstance().setCache("int_floatview_y",""+(int) (event.getRawY() - getHeight() / 2));
                // A click needs under 200 ms and at most 8 dp of travel on each axis. At density 2
                // that is 16 px, so a 150 ms tap that moved 5 px counts as a click and a 30 px
                // drag does not.
                boolean isOnClick = isOnClickEvent() && !(Math.abs(rawX - downX) > TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8,
                        MLSDK.getInstance().getContext().getResources().getDisplayMetrics())) && !(Math.abs(
                        rawY - downY) > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        MLSDK.getInstance().getContext().getResources().getDisplayMetrics()));
                if (!isOnClick) {
                    // After a drag the window stays where it is until MagnetDelayRunnable runs two
                    // seconds later, unless a new press clears the post first.
                    handler.postDelayed(new MagnetDelayRunnable(this, floatx), 2000);
                } else {
                    // The slide is posted before the listener runs, so it starts on a later
                    // handler message.
                    handler.post(new MagnetAnimateRunnable(this, floatx));
                    if (clickListener != null) {
                        Log.e("test", "dealClickEvent");
                        clickListener.onClick(this);
                    } else {
                        Log.e("test", "dealClickEvent is null");
                    }
                }
                Log.d("SDF002", "startAnimator");
                break;
        }
        return false;
    }

    public void setMagnetViewListener(MLFloatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected void updateSize() {
        mScreenWidth = SystemUtils.getMaxWidth(getContext());
        screenHeight = SystemUtils.getMaxHeight(getContext());
    }


}
