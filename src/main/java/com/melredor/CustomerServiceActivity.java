/*
 * Shows a customer-service web page and lets the player attach a game screenshot. The page URL is
 * the SDK main URL plus /v3/kf/, then the type extra, then '?' and the extContentUrl extra.
 * Tapping capture asks MLSDK for a screenshot, with this activity as the callback.
 * setScreenCapturer then posts the bitmap to the UI thread, so it can be called from any thread.
 */
package com.melredor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melredor.sdk.IScreenCapturerCallBack;
import com.melredor.sdk.MLSDK;
import com.solnomex.utils.ResourceHelper;

/**
 * 客服页面（extra type、extContentUrl），可向游戏要一张截图附在页面下方
 */
public class CustomerServiceActivity extends MLBaseActivity implements IScreenCapturerCallBack {
    WebView webView;
    ImageView screenshotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_customer_service"));
        webView = findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_kf_webview"));
        screenshotView = findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_kf_screenshot"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing extra is joined into the URL as the text "null".
        webView.loadUrl(MLSDK.getInstance().getMainURL() + "/v3/kf/" + getIntent().getStringExtra("type")
                + "?" + getIntent().getStringExtra("extContentUrl"));
        findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_kf_close")).setOnClickListener(v -> finish());
        findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_kf_capture")).setOnClickListener(
                v -> MLSDK.getInstance().onScreenCapturer(this));
    }

    @Override
    public void setScreenCapturer(Bitmap bitmap) {
        runOnUiThread(() -> screenshotView.setImageBitmap(bitmap));
    }
}
