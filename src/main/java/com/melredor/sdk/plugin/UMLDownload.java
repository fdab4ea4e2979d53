/*
 * Singleton slot for the download plugin type, with no forwarding methods of its own.
 */
package com.melredor.sdk.plugin;

public class UMLDownload extends MLPluginSlot {
    private static final UMLDownload instance = new UMLDownload();

    private UMLDownload() {
        super("download");
    }

    public static UMLDownload getInstance() {
        return instance;
    }
}
