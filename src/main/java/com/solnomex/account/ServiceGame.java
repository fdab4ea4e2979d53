package com.solnomex.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.solnomex.utils.ResourceHelper;
import com.melredor.MLBaseActivity;
import com.melredor.sdk.MLSDK;

import org.json.JSONObject;

public class ServiceGame extends MLBaseActivity {
	private WebView webView;
	private Button service_cancel;

	/**
	 * If no app can open the URL, the page's webViewErr function is called with the URL as a JS
	 * string literal.
	 */
	final void toDoHttp_https(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			webView.loadUrl("javascript:webViewErr(" + toJsStringLiteral(url) + ")");
		}
	}

	/**
	 * 页面调用：window.JavaBind.toDoHttp_https(url) 用浏览器打开外部链接
	 */
	final class JavaBind {
		@JavascriptInterface
		public void toDoHttp_https(String url) {
			// Bridge calls arrive on a WebView background thread, and WebView and activity calls
			// must run on the UI thread.
			runOnUiThread(() -> ServiceGame.this.toDoHttp_https(url));
		}
	}

	/**
	 * SDK 服务器的页面留在 WebView 中，其他链接交给浏览器
	 */
	final class NetWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			// A plain prefix match on the main URL decides which links stay inside the view.
			if (url.startsWith(MLSDK.getInstance().getMainURL())) {
				return false;
			}
			toDoHttp_https(url);
			return true;
		}
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_service_game"));
		super.onCreate(savedInstanceState);

		webView = findViewById(ResourceHelper.getIdentifier(this, "R.id.service_webview"));
		service_cancel = findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_btn_service_cancel"));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " mlsdkV2/2021");
		// The name given here is the one the page calls as window.JavaBind.
		webView.addJavascriptInterface(new JavaBind(), "JavaBind");
		webView.setWebViewClient(new NetWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		service_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		String url = MLSDK.getInstance().getMainURL() + "/v3/uc/agreement";
		if (url != null && !url.equals("")) {
			webView.loadUrl(url);
		}
	}
}
