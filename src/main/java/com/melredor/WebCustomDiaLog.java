/*
 * Shows a captcha page in a WebView dialog and returns the page's answer to the caller.
 * Builder.createCommon creates the dialog and registers the builder itself as the JavaScript
 * object MLCaptcha, so the page's onResult call lands on the builder. WebView delivers that call
 * on a background thread. onResult therefore switches to the activity's UI thread, where it
 * dismisses the dialog and passes the answer to the callback.
 */
package com.melredor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melredor.sdk.MLMethodCallBack;
import com.melredor.sdk.MLSDK;

/**
 * 验证码对话框：加载服务器的验证码页，页面通过 window.MLCaptcha.onResult(answer) 交回结果
 */
public class WebCustomDiaLog extends Dialog {

    public WebCustomDiaLog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;
        private final MLMethodCallBack callBack;
        private WebCustomDiaLog dialog;

        public Builder(Activity activity, MLMethodCallBack callBack) {
            this.activity = activity;
            this.callBack = callBack;
        }

        public WebCustomDiaLog createCommon() {
            dialog = new WebCustomDiaLog(activity);
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "MLCaptcha");
            webView.loadUrl(MLSDK.getInstance().getMainURL() + "/v3/captcha?" + MLSDK.getInstance().getCache("webContentData"));
            dialog.setContentView(webView);
            return dialog;
        }

        @JavascriptInterface
        public void onResult(final String result) {
            activity.runOnUiThread(() -> {
                dialog.dismiss();
                callBack.onResult(result);
            });
        }
    }
}
