/*
 * Singleton slot for the share plugin type, with no forwarding methods.
 */
package com.melredor.sdk.plugin;

public class UMLShare extends MLPluginSlot {
    private static final UMLShare instance = new UMLShare();

    private UMLShare() {
        super("share");
    }

    public static UMLShare getInstance() {
        return instance;
    }
}
