/*
 * Opens CustomerServiceActivity, passing the role data cached under hwkfdata as extContentUrl and
 * hwkf as type.
 */
package com.melredor.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.melredor.CustomerServiceActivity;

/**
 * 用 cacheGameData 保存的角色数据打开客服
 */
public class KFDialogListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;

    public KFDialogListener(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getContext returns an Activity (PingRunnable calls finish on it), so this intent can be
        // started without a new-task flag.
        Intent intent = new Intent(sdk.getContext(), CustomerServiceActivity.class);
        intent.putExtra("extContentUrl", sdk.getCache("hwkfdata"));
        intent.putExtra("type", "hwkf");
        sdk.getContext().startActivity(intent);
    }
}
