/*
 * Same behaviour as DialogKefuListener: dismisses the dialog and re-shows the button.
 */
package com.melredor.menusdk;

final class DialogFanpageListener extends DialogKefuListener {
    DialogFanpageListener(MainMenu menu) {
        super(menu);
    }
}
