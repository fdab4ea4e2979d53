/*
 * Reads the clipboard text through the given activity and returns it as a String, or an empty
 * string when the clipboard holds no text.
 */
package com.melredor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.ClipboardManager;

import java.util.concurrent.Callable;

final class ClipboardTextCallable implements Callable<Object> {
    final Activity activity;

    ClipboardTextCallable(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public final Object call() {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                Activity.CLIPBOARD_SERVICE);
        if (clipboardManager.hasText()) {
            // toString turns the returned text, styled or not, into plain characters.
            return clipboardManager.getText().toString();
        }
        return "";
    }
}
