package com.solnomex.u8sdk.manlingsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for a third-party sign-in service (a sign-in service, not rebuilt). It answers
 * "cancelled" unless a test's own call has given it an account.
 */
public abstract class SolnomexLoginSDK {
    private SolnomexLoginCallback callback;
    private String account;

    protected void init(SolnomexLoginCallback callback) {
        this.callback = callback;
    }

    /** Test use only: the account the next sign-in answers with, or null to answer "cancelled". */
    public void setAccount(String openId) {
        this.account = openId;
    }

    public void login(Activity activity) {
        if (callback == null) {
            return;
        }
        if (account == null) {
            callback.onFail("cancelled");
        } else {
            callback.onSuccess(account);
        }
    }

    /** The stand-in opens no sign-in screen, so no activity result belongs to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
