/*
 * Shows a menu with four rows: customer service, website, fan page and hide. Each row has its own
 * click listener that reads and changes this activity's package-visible fields. onCreate inflates
 * the layout by resource name, shows the red dot from the stored msgRedCount, and switches to slg
 * artwork for the korea_slg and fanti login modes. It also rebuilds webUrl and fbUrl from the
 * ML_Service_Url param when that value starts with http. The back key refreshes the floating menu
 * view through MLMUSDK before normal handling.
 */
package com.melredor.menusdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;

public class MultipleMenuActivity extends Activity {
    /**
     * Loaded in onCreate before the listeners are attached. When it is null there is no service
     * URL override and CafeClickListener takes its browser branch.
     */
    MLSDKParams sdkParams;

    /**
     * Default bases; the listeners append the current channel before launching. onCreate replaces
     * both when ML_Service_Url is set.
     */
    String webUrl = "https://www.gamesite.example/Info/web_";
    String fbUrl = "https://www.gamesite.example/Info/fb_";
    String tag = MultipleMenuActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private ImageView redDot;

    /**
     * The first five characters of the current channel, or null when the channel string has five
     * characters or fewer. A null channel becomes the four-character text "null" and so also
     * leaves it null. WebsiteClickListener compares it with 61017.
     */
    String channelPrefix;
    /**
     * The website and fan-page listeners set it true; the hide listener sets it false.
     */
    boolean menuVisible = true;

    private LinearLayout backgroundLayout;
    private ImageView serviceIcon;
    private ImageView pageIcon;
    private ImageView fbIcon;
    private ImageView hideIcon;
    private TextView serviceText;
    private TextView pageText;
    private TextView fbText;
    private TextView hideText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.layout.activity_multiple_menu"));
        LinearLayout ll_hw_website = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ll_website"));
        LinearLayout ll_hw_fanpage = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ll_fanpage"));
        LinearLayout ll_hw_hide = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ll_hide"));
        redDot = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.hw_kf_red_dian"));
        LinearLayout ll_hw_kefu = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ll_kefu"));
        // The same file MLMUSDK writes loginMode and msgRedCount into.
        preferences = getSharedPreferences(
                "AccountVists",
                Context.MODE_PRIVATE
        );

        // 0 when no count has been stored yet, which keeps the dot hidden.
        int msgCount = preferences.getInt("msgRedCount", 0);


        //获取渠道包前缀
        String str = String.valueOf(MLSDK.getInstance().getCurrChannel());
        //分割出渠道前5 位数字
        if (str.length()>5) {
            channelPrefix = str.substring(0, 5);
        }
        // A missing view or drawable here throws and is swallowed, leaving the default look. The
        // row and redDot lookups above lie outside this try.
        try {
            serviceIcon = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_img_service_1"));
            pageIcon = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_img_page_1"));
            fbIcon = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_img_fb_1"));
            hideIcon = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_img_hide_1"));
            // 获取布局控件
            backgroundLayout = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_bk_zhuangpan"));
            serviceText = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_txt_service_1"));
            pageText = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_txt_page_1"));
            fbText = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_txt_fb_1"));
            hideText = findViewById(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.id.ml_txt_hide_1"));

            // getString defaults to an empty string, so an unset mode keeps the default look;
            // korea_slg and fanti share the slg set.
            if (preferences.getString("loginMode", "").equals("korea_slg") || preferences.getString("loginMode", "").equals("fanti")) {

                // 设置背景图
                backgroundLayout.setBackgroundResource(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.drawable.bg_pan_slg"));
                // 设置图片
                serviceIcon.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.drawable.iocn_kefu_slg"));
                pageIcon.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.drawable.hw_fb_icon_slg"));
                fbIcon.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.drawable.icon_zhuye_slg"));
                hideIcon.setImageResource(com.solnomex.utils.ResourceHelper.getIdentifier(this, "R.drawable.icon_hide_slg"));
                // 设置字体颜色
                serviceText.setTextColor(Color.rgb(142, 136, 86));
                pageText.setTextColor(Color.rgb(142, 136, 86));
                fbText.setTextColor(Color.rgb(142, 136, 86));
                hideText.setTextColor(Color.rgb(142, 136, 86));
            }
        }catch (Exception ignored){

        }




        // Must be loaded before getServiceUrl below, which reads it.
        sdkParams = MLSDK.getInstance().getSDKParams();
        //显示红点
        if(msgCount>0){
            redDot.setVisibility(View.VISIBLE);
        }
        //客服界面
        ll_hw_kefu.setOnClickListener(new KefuActivityClickListener(this));


        //跳转 fb 链接
        if (getServiceUrl() != null && getServiceUrl().startsWith("http")) {
            // Only an http prefix is checked; a service value S gives webUrl S/Info/web_ and fbUrl
            // S/Info/fb_.
            String url = getServiceUrl();
            webUrl = url + "/Info/web_";
            fbUrl = url + "/Info/fb_";
        }

        ll_hw_website.setOnClickListener(new WebsiteClickListener(this));
        ll_hw_fanpage.setOnClickListener(new CafeClickListener(this));
        ll_hw_hide.setOnClickListener(new HideClickListener(this));
    }
    /**
     * Null when there are no params or no ML_Service_Url key.
     */
    private String getServiceUrl() {
        if (sdkParams != null && sdkParams.contains("ML_Service_Url")) {
            return sdkParams.getString("ML_Service_Url");
        }
        return null;
    }

    /**
     * Back only adds the floating menu refresh; the rest of back handling, and menuVisible, are
     * left as they are.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 调用 MLMUSDK 的 setMenuViewVis 方法
            MLMUSDK.getInstance().setMenuViewVis();
        }

        // 调用父类实现
        return super.onKeyDown(keyCode, event);
    }
}
