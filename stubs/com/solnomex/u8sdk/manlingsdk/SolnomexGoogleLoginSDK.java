package com.solnomex.u8sdk.manlingsdk;

import android.app.Activity;

/**
 * Stand-in for the Google sign-in service; see SolnomexLoginSDK.
 */
public class SolnomexGoogleLoginSDK extends SolnomexLoginSDK {
    private static SolnomexGoogleLoginSDK instance;

    public static SolnomexGoogleLoginSDK getInstance() {
        if (instance == null) {
            instance = new SolnomexGoogleLoginSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, String webClientId, SolnomexLoginCallback callback) {
        init(callback);
    }
}
