/*
 * Dismiss-only button that behaves exactly like DialogOkListener.
 */
package com.melredor.sdk;

final class BindUserCancelListener extends DialogOkListener {
    BindUserCancelListener(MLSDK sdk) {
        super(sdk);
    }
}
