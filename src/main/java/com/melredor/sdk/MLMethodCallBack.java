/*
 * Single-method callback that receives callMethod's result as a string.
 */
package com.melredor.sdk;

/**
 * callMethod 的结果回调
 */
public interface MLMethodCallBack {
    void onResult(String result);
}
