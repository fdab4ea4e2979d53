/*
 * Singleton slot for the dataReport plugin type, with no forwarding methods of its own.
 */
package com.melredor.sdk.plugin;

public class MLDataReport extends MLPluginSlot {
    private static final MLDataReport instance = new MLDataReport();

    private MLDataReport() {
        super("dataReport");
    }

    public static MLDataReport getInstance() {
        return instance;
    }
}
