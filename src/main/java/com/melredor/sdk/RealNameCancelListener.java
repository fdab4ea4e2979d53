/*
 * Dismiss-only button that behaves exactly like DialogOkListener.
 */
package com.melredor.sdk;

final class RealNameCancelListener extends DialogOkListener {
    RealNameCancelListener(MLSDK sdk) {
        super(sdk);
    }
}
