/*
 * Builds a non-cancelable dialog from a layout named at runtime, then fills a message view and
 * wires an ok button and a cancel button found by fixed ids. The builder holds the activity,
 * layout name, message and listeners. createCommon assembles a new dialog on each call and leaves
 * showing it to the caller.
 */
package com.solnomex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 按布局名创建的提示框：布局中 ml_dialog_msg 显示消息，ml_dialog_ok 和 ml_dialog_cancel 两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;
        private final String layout;
        private final String msg;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Activity activity, String layout, String msg) {
            this.activity = activity;
            this.layout = layout;
            this.msg = msg;
        }

        /**
         * cancel 为 null 时取消按钮只关闭对话框
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener cancel) {
            this.positiveListener = positive;
            this.cancelListener = cancel;
            return this;
        }

        public CustomDialog createCommon() {
            final CustomDialog dialog = new CustomDialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(ResourceHelper.getIdentifier(activity, layout), null);
            // A null or empty message leaves the layout's own text in place.
            if (msg != null && msg.length() > 0) {
                ((TextView) view.findViewById(ResourceHelper.getIdentifier(activity, "R.id.ml_dialog_msg"))).setText(msg);
            }
            // The ok button always calls the positive listener with BUTTON_POSITIVE and never
            // dismisses the dialog itself, so the dialog stays open unless that listener closes
            // it.
            view.findViewById(ResourceHelper.getIdentifier(activity, "R.id.ml_dialog_ok")).setOnClickListener(
                    v -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            view.findViewById(ResourceHelper.getIdentifier(activity, "R.id.ml_dialog_cancel")).setOnClickListener(v -> {
                // A cancel listener that is given also decides about dismissal; with no listener,
                // the button just dismisses.
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            // Back and outside taps cannot close the dialog, so only the two buttons' handlers
            // can.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
