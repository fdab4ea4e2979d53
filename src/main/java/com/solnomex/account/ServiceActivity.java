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
	private boolean serviceAccepted;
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
		
		switchLoginButton = (Button)findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_ml_notice_switchlogin"));
		closeButton = (Button)findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_close"));
		exitButton = (Button)findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_ml_notice_exit"));
		contentWebView = (WebView)findViewById(ResourceHelper.getIdentifier(this, "R.id.t_service_content2"));
		privacyWebView = (WebView)findViewById(ResourceHelper.getIdentifier(this, "R.id.service_privacy_content"));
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
		
		WebSettings webSettings_01 = contentWebView.getSettings();
        webSettings_01.setJavaScriptEnabled(true);
        webSettings_01.setDomStorageEnabled(true);
        String ua_01 = webSettings_01.getUserAgentString();
        String UA_01 = ua_01+" mlsdkV2/2021 gacraV2/sdf";
        webSettings_01.setUserAgentString(UA_01);
        contentWebView.setWebViewClient(new ServiceWebViewClient(this,(byte) 0));
        contentWebView.setWebChromeClient(new AgreementChromeClient(this));
        
        String url_01 = MLSDK.getInstance().getMainURL() + "/v3/uc/agreement?channelId=" + MLSDK.getInstance().getCurrChannel() + "&bar=0";
        String url_02 = MLSDK.getInstance().getMainURL() + "/v3/uc/privacy?channelId=" + MLSDK.getInstance().getCurrChannel() + "&bar=0";
        if (url_01 != null && !url_01.equals("")) {
        	contentWebView.loadUrl(url_01);
        }
        
        WebSettings webSettings = privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String ua = webSettings.getUserAgentString();
        String UA = ua+" mlsdkV2/2021 gacraV2/sdf";
        webSettings.setUserAgentString(UA);
        privacyWebView.setWebViewClient(new ServiceWebViewClient(this,(byte) 0));
        privacyWebView.setWebChromeClient(new PrivacyChromeClient(this));
        
        if (url_02 != null && !url_02.equals("")) {
            privacyWebView.loadUrl(url_02);
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
