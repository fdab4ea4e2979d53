/*
 * A KFDialogListener bound to the MLSDK instance that also holds the KefuClickListener of the menu
 * row that created it.
 */
package com.melredor.menusdk;

import com.melredor.sdk.KFDialogListener;
import com.melredor.sdk.MLSDK;

/**
 * 菜单客服行的客服提示框：和 SDK 的 hwkf 一样打开客服
 */
final class KefuDialogListener extends KFDialogListener {
    final KefuClickListener listener;

    KefuDialogListener(KefuClickListener listener) {
        super(MLSDK.getInstance());
        this.listener = listener;
    }
}
