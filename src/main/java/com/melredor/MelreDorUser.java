/*
 * Singleton front for the "user" plugin slot. Each method forwards its own name and its arguments
 * to MLPluginSlot.call and, apart from isSupport, discards the result.
 */
package com.melredor;

import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.plugin.MLPluginSlot;

/**
 * 用户插件（插件配置中的 user）的入口
 */
public class MelreDorUser extends MLPluginSlot {
    private static final MelreDorUser instance = new MelreDorUser();

    private MelreDorUser() {
        super("user");
    }

    public static MelreDorUser getInstance() {
        return instance;
    }

    public boolean isSupport(String name) {
        // Only a Boolean TRUE result counts as supported; null or any other value gives false.
        return Boolean.TRUE.equals(call("isSupport", name));
    }

    public void login() {
        call("login");
    }

    public void switchLogin() {
        call("switchLogin");
    }

    public void logout() {
        call("logout");
    }

    public void submitExtraData(MLUserExtraData data) {
        call("submitExtraData", data);
    }

    public void showAccountCenter() {
        call("showAccountCenter");
    }

    public void exit() {
        call("exit");
    }

    public void customExtraData(String data) {
        call("customExtraData", data);
    }
}
