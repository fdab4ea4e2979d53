/*
 * Owns the single floating ball window: it builds the window once, attaches it through
 * WindowManager and moves it on request. add() builds a FloatingMagnetView that holds the ball
 * icon and a hidden red dot. It attaches this view as an application window anchored at the top
 * left, at the y cached by the last release. The touch classes in this package reach the instance
 * through get() to move the window and swap the icon. It keeps the last x and y it was given so
 * they can read the position back. listener() and the update methods rely on add() having run
 * first.
 */
package com.melredor.sdk.ball;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.utils.StringUtils;

public class FloatingView implements IFloatingView {

    /**
     * Created by the first get() call; later calls return it whatever context they pass, so only
     * the first context supplies the window manager and preferences.
     */
    private static FloatingView instance;
    /**
     * A single params object serves add() and every update, so values such as x carry over between
     * calls.
     */
    private final WindowManager.LayoutParams layoutParams;
    final WindowManager windowManager;
    FloatingMagnetView magnetView;
    /**
     * Hold the last values given to the update methods. They start at 0 and add() leaves them
     * alone, so getY reports 0 after add() until an update, even though the window sits at the
     * cached y or 80.
     */
    private int positionY;
    private int positionX;
    //我自己添加的图标
    private  ImageView floatImage;
    private  ImageView redImage;
    private SharedPreferences preferences;

    private FloatingView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (context != null) {
            preferences = context.getSharedPreferences("AccountVists", Context.MODE_PRIVATE);
        }
    }

    public static FloatingView get(Context context) {
        if (null == instance) {
            synchronized (FloatingView.class) {
                if (null == instance) {
                    instance = new FloatingView(context);
                }
            }
        }
        return instance;
    }

    @Override
    public FloatingView add() {
        Log.e("test", "add...");
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //标记参数为不获取焦点且不拦截窗口外的触摸
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置window type
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // With START|TOP gravity, x and y count from the top start corner, so a slide to x 0 ends
        // at the start edge.
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // ------------------------基于小浮标的关联浮标 begin-------------------------
        String fx = MLSDK.getInstance().getCache("int_floatview_y");
        Log.d("sdf001", "int_floatview_x: "+"int_floatview_y:"+fx);
        // A missing or empty cached y falls back to 80; a value that is not an int makes
        // Integer.valueOf throw. x is not set here and keeps its last value, 0 on the fresh params
        // object.
        if(!(StringUtils.isNullorEmpty(fx))){
            layoutParams.y =  Integer.valueOf(fx);
        }else{
            layoutParams.y = 80;
        }
        // ----------------------基于小浮标的关联浮标 end-------------------------

        layoutParams.format = PixelFormat.RGBA_8888; //透明效果
        // The view is built and attached only while magnetView is null, so a second add() only
        // rewrites the params fields without pushing them to the window.
        synchronized (this) {
            if (null == this.magnetView) {
                // Built from the SDK's context rather than the context given to get().
                this.magnetView = new FloatingMagnetView(MLSDK.getInstance().getContext());
                if (null == this.floatImage) {
                    this.floatImage = new ImageView(MLSDK.getInstance().getContext());
                }
                // 适用于同悬浮球不同的图标
                if(preferences != null && preferences.getString("loginMode", "").equals("korea_slg")){
                    // Resting icon, chosen by the same loginMode rule that FloatingMagnetView uses
                    // for the pressed icon.
                    this.floatImage.setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_1_slg"));
                }else{
                    this.floatImage.setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_1"));
                }

                Log.d("test", "addViewToWindow...");

                if(null==this.redImage){
                    this.redImage = new ImageView(MLSDK.getInstance().getContext());
                }
                this.redImage.setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_red_dian"));
                // Both children are wrap-content at the frame's top left; this shifts the red dot
                // 20 px to the right of the icon.
                this.redImage.setX(floatImage.getX()+20);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                FrameLayout.LayoutParams frameReParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                this.redImage.setLayoutParams(new WindowManager.LayoutParams());
                // Starts hidden; other code can show it through getRedImage.
                this.redImage.setVisibility(View.GONE);
                this.magnetView.addView(this.floatImage,frameParams);
                this.magnetView.addView(this.redImage,frameReParams);
                // From here on magnetView is the window that the update methods move.
                windowManager.addView(this.magnetView, layoutParams);
            }
        }
        return this;
    }

    @Override
    public FloatingView listener(MLFloatClickListener floatListener) {
        // Works only after add() has built the view; before that the listener is dropped and only
        // an error is logged.
        if (null != this.magnetView) {
            this.magnetView.setMagnetViewListener(floatListener);
        } else {
            Log.e("MLSDK", "mEnFloatingView is null");
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        // Removal is handed to FloatingRemoveRunnable on the main thread's looper instead of
        // running in this call.
        new Handler(Looper.getMainLooper()).post(new FloatingRemoveRunnable(this));
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return magnetView;
    }

    @Override
    public FloatingView customView(@LayoutRes int resource) {
        return this;
    }

    @Override
    public FloatingView icon(@DrawableRes int resId) {
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView view) {
        // If this is set before add(), add() skips building and attaching, because it only does so
        // while magnetView is null.
        magnetView = view;
        return this;
    }

    @Override
    public void updateX(int x) {
        // Each update stores the position for getX or getY and pushes the shared params to the
        // window, so magnetView must already be attached.
        positionX = x;
        layoutParams.x = positionX;
        windowManager.updateViewLayout(magnetView, layoutParams);
    }

    @Override
    public void updateY(int y) {
        positionY = y;
        layoutParams.y = positionY;
        windowManager.updateViewLayout(magnetView, layoutParams);
    }

    @Override
    public void updateXY(int x, int y) {
        positionX = x;
        layoutParams.x = positionX;
        positionY = y;
        layoutParams.y = positionY;
        windowManager.updateViewLayout(magnetView, layoutParams);
    }

    @Override
    public int getX() {
        return positionX;
    }

    @Override
    public int getY() {
        return positionY;
    }

    public ImageView getFloatImage() {
        // Null until add() has run; the touch classes check for null before swapping icons.
        return floatImage;
    }

    public ImageView getRedImage() {
        return redImage;
    }
}
