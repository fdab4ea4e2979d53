/*
 * Same behaviour as DialogKefuListener: dismisses the dialog and re-shows the button.
 */
package com.melredor.menusdk;

final class DialogWebsiteListener extends DialogKefuListener {
    DialogWebsiteListener(MainMenu menu) {
        super(menu);
    }
}
