/*
 * Reuses all of LoginTask's posting and parsing, but sends to the bind path.
 */
package com.melredor.sdk;

/**
 * 在服务器把游客账号绑定为正式账号，新的 token 和登录一样交给 handleAuthResult
 */
final class BindAccountTask extends LoginTask {
    BindAccountTask(MLSDK sdk) {
        super(sdk, "/v3/uc/bind");
    }
}
