/*
 * Wraps CustomDialog to build the customer-service prompt from the ml_kf_dialog layout.
 */
package com.melredor.menusdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solnomex.utils.CustomDialog;

public class KFDiaLog {
    /**
     * 客服提示框：确定按钮交给 setPositiveButton 的监听，取消按钮关闭
     */
    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Dialog createCommon() {
            // The context is cast to Activity here, so it must be one. The listener stored by
            // setPositiveButton becomes the confirm action, so set it before calling createCommon.
            return new CustomDialog.Builder((Activity) context, "R.layout.ml_kf_dialog", "")
                    .setPositiveButton(positiveListener, null).createCommon();
        }
    }
}
