/*
 * Shows a notice title and body taken from the data object inside the JSON string passed as the
 * data extra. A close button finishes the screen.
 */
package com.solnomex.account;

import android.os.Bundle;
import android.widget.TextView;

import com.melredor.MLBaseActivity;
import com.solnomex.utils.ResourceHelper;

import org.json.JSONObject;

/**
 * 显示服务器公告（extra data 为公告接口的回复）
 */
public class HwNoticeActivity extends MLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.hw_notice"));
        JSONObject data;
        try {
            // If parsing fails or there is no data object, the screen finishes and returns before
            // any view is filled. Missing title or content fields still pass and show as empty
            // text through optString.
            data = new JSONObject(getIntent().getStringExtra("data")).getJSONObject("data");
        } catch (Exception e) {
            finish();
            return;
        }
        ((TextView) findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_notice_title"))).setText(data.optString("title"));
        ((TextView) findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_notice_content"))).setText(data.optString("content"));
        findViewById(ResourceHelper.getIdentifier(this, "R.id.hw_notice_close")).setOnClickListener(v -> finish());
    }
}
