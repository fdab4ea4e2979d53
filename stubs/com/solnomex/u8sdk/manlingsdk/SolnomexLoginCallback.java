package com.solnomex.u8sdk.manlingsdk;

/**
 * Result of a sign-in stand-in (see SolnomexLoginSDK).
 */
public interface SolnomexLoginCallback {
    void onSuccess(String openId);

    void onFail(String msg);
}
