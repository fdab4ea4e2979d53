/*
 * Displays a page supplied by the server. The title extra goes into the title view, and the url
 * extra is loaded into the web view with JavaScript on. The close button finishes the activity.
 * Every layout and view id is looked up by resource name through ResourceHelper.
 */
package com.melredor;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnomex.utils.ResourceHelper;

/**
 * 显示服务器给出的页面（extra url、title）
 */
public class NetMessageActivity extends MLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_net_message"));
        ((TextView) findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_net_title"))).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_net_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_net_close")).setOnClickListener(v -> finish());
    }
}
