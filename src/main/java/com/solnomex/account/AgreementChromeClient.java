/*
 * Copies each page title that the WebView reports into the ServiceActivity's title. The screen
 * heading therefore follows the page as it navigates.
 */
package com.solnomex.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 用页面标题作界面标题
 */
class AgreementChromeClient extends WebChromeClient {
    final ServiceActivity activity;

    AgreementChromeClient(ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }
}
