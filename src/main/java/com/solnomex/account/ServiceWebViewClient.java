/*
 * Keeps navigation to pages under the SDK's main URL inside the WebView and sends every other link
 * out through ServiceActivity.openExternalUrl.
 */
package com.solnomex.account;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melredor.sdk.MLSDK;

/**
 * SDK 服务器的页面留在 WebView 中，其他链接交给浏览器
 */
final class ServiceWebViewClient extends WebViewClient {
    final ServiceActivity activity;

    ServiceWebViewClient(ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // This is only a prefix match. Returning false lets the WebView load the page, and
        // returning true cancels the load here.
        if (url.startsWith(MLSDK.getInstance().getMainURL())) {
            return false;
        }
        ServiceActivity.openExternalUrl(activity, url);
        return true;
    }
}
