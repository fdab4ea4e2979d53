/*
 * Snaps the floating button to x = 0 and restores the normal icon, using the slg variant when
 * loginMode is korea_slg. It sets alpha to 0.5 only when alpha is above zero, so a fully hidden
 * button stays hidden.
 */
package com.melredor.menusdk;

import com.solnomex.utils.ResourceHelper;

/**
 * 拖动或打开菜单后把按钮收回屏幕边缘，换回常态图标
 */
final class MenuHideRunnable implements Runnable {
    final MainMenu menu;

    MenuHideRunnable(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setX(0);
        boolean slg = menu.preferences != null && menu.preferences.getString("loginMode", "").equals("korea_slg");
        menu.setImageResource(ResourceHelper.getIdentifier(menu.getContext(), slg ? "R.drawable.icon_menu_1_slg" : "R.drawable.icon_menu_1"));
        if (menu.getAlpha() > 0) {
            menu.setAlpha(0.5f);
        }
    }
}
