/*
 * Singleton slot for the push plugin type, with no forwarding methods.
 */
package com.melredor.sdk.plugin;

public class UMLPush extends MLPluginSlot {
    private static final UMLPush instance = new UMLPush();

    private UMLPush() {
        super("push");
    }

    public static UMLPush getInstance() {
        return instance;
    }
}
