/*
 * Singleton slot for the analytics plugin. logout forwards to the plugin's no-argument logout, or
 * does nothing when no plugin is loaded.
 */
package com.melredor.sdk.plugin;

public class MLAnalytics extends MLPluginSlot {
    private static final MLAnalytics instance = new MLAnalytics();

    private MLAnalytics() {
        super("analytics");
    }

    public static MLAnalytics getInstance() {
        return instance;
    }

    public void logout() {
        call("logout");
    }
}
