package com.solnomex.u8sdk.manlingsdk;

import android.app.Activity;

/**
 * Stand-in for the Facebook sign-in service; see SolnomexLoginSDK.
 */
public class SolnomexFacebookLoginSDK extends SolnomexLoginSDK {
    private static SolnomexFacebookLoginSDK instance;

    public static SolnomexFacebookLoginSDK getInstance() {
        if (instance == null) {
            instance = new SolnomexFacebookLoginSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, SolnomexLoginCallback callback) {
        init(callback);
    }
}
