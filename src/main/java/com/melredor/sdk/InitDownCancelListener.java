/*
 * Dismiss-only button that behaves exactly like DialogOkListener.
 */
package com.melredor.sdk;

final class InitDownCancelListener extends DialogOkListener {
    InitDownCancelListener(MLSDK sdk) {
        super(sdk);
    }
}
