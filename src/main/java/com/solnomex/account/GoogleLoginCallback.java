/*
 * Binds the shared third-party login flow to the type string google.
 */
package com.solnomex.account;

final class GoogleLoginCallback extends ThirdLoginCallback {
    GoogleLoginCallback(LoginActivity activity) {
        super(activity, "google");
    }
}
