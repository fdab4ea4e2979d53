/*
 * install never loads secondary dex files here, whatever the Android version.
 */
package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx MultiDex (an AAR that no registry here serves). On Android 5.0 and later,
 * and on this host, the runtime loads every dex file itself, so there is nothing to install.
 */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
