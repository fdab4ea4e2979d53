/*
 * Terms screen that loads the agreement and privacy pages for the current channel from the SDK
 * main URL into two WebViews. Both use ServiceWebViewClient and their own chrome clients. It reads
 * the stored "service" acceptance flag and the "from" extra, then hands the close, switch-login
 * and exit buttons to ServiceClickListener. Back is swallowed, so only those buttons leave the
 * screen.
 */
package com.solnomex.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.melredor.MLBaseActivity;
import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;

import org.json.JSONObject;

public class ServiceActivity extends MLBaseActivity {
	
	WebView contentWebView;
	private WebView privacyWebView;
	Button switchLoginButton;
	Button closeButton;
	Button exitButton;
	SharedPreferences preferences;
	/**
	 * Taken from the "service" flag in AccountMsg, and false when it was never stored.
	 */
	private boolean serviceAccepted;
	/**
	 * Null when the intent carries no "from" extra; set to "" only when there is no intent.
	 */
	String fromSource;
	
	private View.OnClickListener clickListener = new ServiceClickListener(this);

	// Opens the url externally; reports the failure back to the page otherwise
	static void openExternalUrl(ServiceActivity activity, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.contentWebView.loadUrl("javascript:webViewErr(" + toJsStringLiteral(url) + ")");
		}
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("ServiceActivity", "onCreate");
		try {
			setContentView(ResourceHelper.getIdentifier(this, "R.layout.hw_service"));
		}catch(Exception e) {
		}
		
		switchLoginButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_ml_notice_switchlogin"));
		closeButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_close"));
		exitButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_ml_notice_exit"));
		contentWebView = findViewById(ResourceHelper.getIdentifier(this, "R.id.t_service_content2"));
		privacyWebView = findViewById(ResourceHelper.getIdentifier(this, "R.id.service_privacy_content"));
		preferences = this.getSharedPreferences("AccountMsg", Activity.MODE_PRIVATE);		
		serviceAccepted = preferences.getBoolean("service", false);
		
		Intent intent = getIntent();
		if (intent != null) {
			fromSource = intent.getStringExtra("from");
		} else {
			fromSource = "";
		}
		
		closeButton.setOnClickListener(clickListener);
		switchLoginButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		
		WebSettings contentSettings = contentWebView.getSettings();
        contentSettings.setJavaScriptEnabled(true);
        contentSettings.setDomStorageEnabled(true);
        // Extra tokens appended to the default user agent let the server recognise requests from
        // this SDK.
        contentSettings.setUserAgentString(contentSettings.getUserAgentString() + " mlsdkV2/2021 gacraV2/sdf");
        contentWebView.setWebViewClient(new ServiceWebViewClient(this));
        contentWebView.setWebChromeClient(new AgreementChromeClient(this));
        
        // String concatenation always yields a non-empty value here, so both pages always load.
        String agreementUrl = MLSDK.getInstance().getMainURL() + "/v3/uc/agreement?channelId=" + MLSDK.getInstance().getCurrChannel() + "&bar=0";
        String privacyUrl = MLSDK.getInstance().getMainURL() + "/v3/uc/privacy?channelId=" + MLSDK.getInstance().getCurrChannel() + "&bar=0";
        if (agreementUrl != null && !agreementUrl.equals("")) {
        	contentWebView.loadUrl(agreementUrl);
        }
        
        WebSettings webSettings = privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " mlsdkV2/2021 gacraV2/sdf");
        privacyWebView.setWebViewClient(new ServiceWebViewClient(this));
        privacyWebView.setWebChromeClient(new PrivacyChromeClient(this));
        
        if (privacyUrl != null && !privacyUrl.equals("")) {
            privacyWebView.loadUrl(privacyUrl);
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed, so the user must leave through one of the buttons.
    	if (keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
