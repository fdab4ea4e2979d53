/*
 * Reuses the title-copying behaviour unchanged for the privacy page.
 */
package com.solnomex.account;

final class PrivacyChromeClient extends AgreementChromeClient {
    PrivacyChromeClient(ServiceActivity activity) {
        super(activity);
    }
}
