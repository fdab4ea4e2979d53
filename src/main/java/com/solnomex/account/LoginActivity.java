/*
 * Login screen offering Google, Facebook, account and guest sign-in. onCreate builds a full-screen
 * layout, finds the views, opens the "AccountMsg" preferences, attaches the shared click and touch
 * listeners, and prepares guest credentials. It then logs the signing-key hash and starts the
 * Google and Facebook SDKs with their callbacks. Guest login runs on GuestLoginThread.
 * LoginGuestFinish turns a guest-login reply into either a success callback on
 * HWGame.loginCallBack plus finish(), or a what=10 message sent through SendToHandler to
 * LoginHandler.
 */
package com.solnomex.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.solnomex.u8sdk.manlingsdk.SolnomexFacebookLoginSDK;
import com.solnomex.u8sdk.manlingsdk.SolnomexGoogleLoginSDK;
import com.ml.utils.AESEncode;
import com.ml.utils.FontsUtil;
import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {

	static {
		System.loadLibrary("MLFunc");
	}
	
	Button hw_fb_btn_font;
	LinearLayout hw_go_google,hw_go_fb;
	Button hw_btn_account, hw_btn_guest;
	private Button hw_google_font;

	Dialog loadingDialog;
	/**
	 * Static, so it outlives this activity and is shared by every instance; it holds the userToken
	 * from the last successful guest login.
	 */
	public static String token;
	String guest_Username, guest_Password;
	SharedPreferences preferences;
	/**
	 * Built during field initialisation with this activity, and it receives every message posted
	 * by SendToHandler.
	 */
	Handler handler = new LoginHandler(this);

	/**
	 * A single listener instance serves all four controls that BindEvent wires up.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	private View.OnTouchListener touchListener = new LoginTouchListener(this);

	/**
	 * Needs initLoginView to have filled the view fields first; a null field throws here.
	 */
	private void BindEvent() {
		hw_go_google.setOnClickListener(clickListener);
		hw_go_fb.setOnClickListener(clickListener);
		hw_btn_account.setOnClickListener(clickListener);
		hw_btn_guest.setOnClickListener(clickListener);

		hw_go_google.setOnTouchListener(touchListener);
		hw_go_fb.setOnTouchListener(touchListener);
		hw_btn_account.setOnTouchListener(touchListener);
		hw_btn_guest.setOnTouchListener(touchListener);
	}

	/**
	 * A reply with result 200 stores the guest credentials, fills loginMap and finishes. Any other
	 * result sends the reply's msg as a what=10 message. Text that is not JSON is shown as it
	 * stands, minus a "sdkerror1:" prefix, so "sdkerror1:timeout" becomes "timeout".
	 */
	final void LoginGuestFinish(String content) {
		try {
			JSONObject json = new JSONObject(content);
			int result = json.getInt("result");
			Log.e("guest login",String.valueOf(result));
			HashMap<String, String> loginMap = new HashMap<String, String>();
			if (result == 200) {
				Log.e("guest login",result+"1");
				JSONObject data = json.getJSONObject("data");
				// Credentials are kept only after the server accepts them; the username is written
				// nowhere else.
				preferences.edit().putString("sdk_login_type", "Guest").commit();
				preferences.edit().putString("guest_Username", guest_Username).commit();
				preferences.edit().putString("guest_Password", guest_Password).commit();
				token = data.optString("userToken");
				// Every top-level field of data is copied as a string, and nested objects become
				// their JSON text.
				Iterator it = data.keys();
				while (it.hasNext()) {
					String key = it.next().toString();
					String value = data.get(key).toString();
					loginMap.put(key, value);
				}
				// Added after the copy, so it overwrites a data field with the same name.
				loginMap.put("solnomex", "solnomex");
				HWGame.loginCallBack.onSuccess(loginMap);
				finish();
			} else {
				loginMap.put("code", String.valueOf(result));
				SendToHandler(10, json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendToHandler(10, content.replace("sdkerror1:", ""));
		}
	}

	/**
	 * A fresh Message is built for each call, and nothing is sent while handler is null.
	 */
	final void SendToHandler(int act, String content) {
		Message msg = new Message();
		msg.what = act;
		msg.obj = content;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	// Reuse stored guest credentials, otherwise name the guest after the device id with a random
	// password, kept at once so that a lost first reply doesn't lose the account
	private void autoCreateGuestInfo() {
		String tempGuestusername = preferences.getString("guest_Username","");
		String tempGuestpassword = preferences.getString("guest_Password","");
		// Stored values are reused only when both username and password are non-empty.
		if (tempGuestusername != null && tempGuestusername.length() > 0 && tempGuestpassword.length() > 0){
			guest_Username = tempGuestusername;
			guest_Password = tempGuestpassword;
			return;
		}

		String tempImei = MLSDK.getInstance().getImei(this);
		// Without an id the guest fields stay null, and goGuestLogin then reports hw_yy_login_2.
		if (tempImei == null){
			return;
		}

		guest_Username = "guest_" + tempImei;
		Log.e("LOGINACTIVITY",guest_Username);

		// A password stored without a username is kept; a new one is made only when none exists.
		if (tempGuestpassword.length() == 0) {
			String passwordString = "solnomex_" + tempImei + new SecureRandom().nextLong();
			// The password is the first eight characters of the getPwMD5 result, taken from a
			// random-salted string.
			tempGuestpassword = AESEncode.getPwMD5(passwordString).substring(0,8);
			preferences.edit().putString("guest_Password", tempGuestpassword).commit();
		}
		guest_Password = tempGuestpassword;
	}


	/**
	 * A missing username reports hw_yy_login_2 and a missing password reports hw_yy_login_8, both
	 * as what=10 messages. The login thread starts only when both are present.
	 */
	final void goGuestLogin(){
		if(guest_Username != null && !"".equals(guest_Username)){
			if (guest_Password != null && !"".equals(guest_Password)) {
				new GuestLoginThread(this).start();
			} else {
				SendToHandler(10, getString(ResourceHelper.getIdentifier(this, "R.string.hw_yy_login_8")));
			}
		} else {
			SendToHandler(10, getString(ResourceHelper.getIdentifier(this, "R.string.hw_yy_login_2")));
		}
	}

	private void initLoginView() {
		hw_go_google = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_login_google"));
		hw_go_fb = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_login_facebook"));
		hw_btn_account = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_btn_account"));
		hw_btn_guest = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_btn_guest"));
		hw_fb_btn_font = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_fb_btn_font"));
		hw_google_font = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_google_font"));
		FontsUtil.setFonts(this, hw_google_font);
		FontsUtil.setFonts(this, hw_fb_btn_font);
		FontsUtil.setFonts(this, hw_btn_account);
		FontsUtil.setFonts(this, hw_btn_guest);
	}

	protected void hideBottomUIMenu() {

		int uiOptions;

		// From KitKat on, immersive-sticky lets the bars reappear on a swipe and then hide again;
		// older versions only dim them with low-profile.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to both SDKs; nothing here selects one by requestCode.
		SolnomexGoogleLoginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		SolnomexFacebookLoginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		hideBottomUIMenu();
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        super.onCreate(savedInstanceState);

        try {
        	setContentView(ResourceHelper.getIdentifier(this, "R.layout.hw_v2_sdk_login"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
        	initLoginView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be opened before autoCreateGuestInfo runs, because that method and LoginGuestFinish
        // read and write it.
        preferences = this.getSharedPreferences("AccountMsg", Activity.MODE_PRIVATE);

		BindEvent();
        autoCreateGuestInfo();

		// show Key Hash
		try {
			// Logs the Base64 SHA-1 digest of each signing certificate; lookup failures are
			// silently ignored.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("Activity","KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		// google and facebook login
		try{
			// The web client id comes from HWGame. A failure in either SDK's init is only logged,
			// and the screen stays up.
			SolnomexGoogleLoginSDK.getInstance().initSDK(this, HWGame.google_web_client_id,new GoogleLoginCallback(this));
			SolnomexFacebookLoginSDK.getInstance().initSDK(this,new FacebookLoginCallback(this));
		} catch (Exception e){
			Log.e("LoginActivity", e.getMessage());
		}
	}
}
