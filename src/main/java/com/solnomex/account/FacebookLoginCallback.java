/*
 * Binds the shared third-party login flow to the type string facebook.
 */
package com.solnomex.account;

final class FacebookLoginCallback extends ThirdLoginCallback {
    FacebookLoginCallback(LoginActivity activity) {
        super(activity, "facebook");
    }
}
