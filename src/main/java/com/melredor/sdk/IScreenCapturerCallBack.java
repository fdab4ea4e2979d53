/*
 * Callback through which the host returns a captured screen bitmap.
 */
package com.melredor.sdk;

import android.graphics.Bitmap;

/**
 * 接收宿主截好的图
 */
public interface IScreenCapturerCallBack {
    void setScreenCapturer(Bitmap bitmap);
}
