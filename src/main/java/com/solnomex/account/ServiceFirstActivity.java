/*
 * First-run consent screen with separate check buttons for fw and pra. Each button's sel or nor
 * drawable mirrors a flag that starts from "fwService" or "praService" in AccountMsg. All eight
 * buttons and texts share one ServiceFirstClickListener, which handles checking, opening the
 * documents, agreeing and exiting. The back key is ignored, so one of those controls must be used.
 */
package com.solnomex.account;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melredor.MLBaseActivity;
import com.solnomex.utils.ResourceHelper;

public class ServiceFirstActivity extends MLBaseActivity {
	
	Button fwCheckButton;
	Button fwGoButton;
	Button praCheckButton;
	Button praGoButton;
	Button exitButton;
	Button agreeButton;
	TextView fwTextView;
	TextView praTextView;
	/**
	 * Package-private, so classes in this package such as the click listener can read and change
	 * them.
	 */
	boolean fwAgreed;
	boolean praAgreed;
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(ResourceHelper.getIdentifier(this, "R.layout.hw_service_first"));
		}catch(Exception e) {
		}
		
		fwCheckButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_first_check_fw"));
		praCheckButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_first_check_pra"));
		fwGoButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_first_go_fw"));
		praGoButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_first_go_pra"));
		exitButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_service_first_exit"));
		agreeButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_service_first_agree"));
		fwTextView = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_first_fw_txt"));
		praTextView = findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_service_first_pra_txt"));
		
		preferences = this.getSharedPreferences("AccountMsg", Activity.MODE_PRIVATE);
		praAgreed = preferences.getBoolean("praService", false);
		fwAgreed = preferences.getBoolean("fwService", false);
		// The drawable reflects the stored flag, so a previous choice shows as already checked.
		if (praAgreed) {
			praCheckButton.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.hw_service_first_sel"));
		}
		else {
			praCheckButton.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.hw_service_first_nor"));
		}
		if (fwAgreed) {
			fwCheckButton.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.hw_service_first_sel"));
		}
		else {
			fwCheckButton.setBackgroundResource(ResourceHelper.getIdentifier(this, "R.drawable.hw_service_first_nor"));
		}
		
		fwCheckButton.setOnClickListener(clickListener);
		praCheckButton.setOnClickListener(clickListener);
		fwGoButton.setOnClickListener(clickListener);
		praGoButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		agreeButton.setOnClickListener(clickListener);
		fwTextView.setOnClickListener(clickListener);
		praTextView.setOnClickListener(clickListener);
	}
	
	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so this listener
	 * already exists when it is bound above.
	 */
	private View.OnClickListener clickListener = new ServiceFirstClickListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is swallowed, so the screen cannot be dismissed without a choice.
    	if (keyCode == KeyEvent.KEYCODE_BACK ){
            return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

}
