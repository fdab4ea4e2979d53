/*
 * Non-instantiable alias whose getInstance returns the MLSDK singleton.
 */
package com.melredor;

import com.melredor.sdk.MLSDK;

/**
 * MLSDK 的另一个名字
 */
public final class MelreDorSDK {
    private MelreDorSDK() {
    }

    public static MLSDK getInstance() {
        return MLSDK.getInstance();
    }
}
