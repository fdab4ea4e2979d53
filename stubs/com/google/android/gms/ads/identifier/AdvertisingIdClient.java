package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device's advertising-id service (a device service, not rebuilt): the device has
 * one advertising id for the life of the process.
 */
public class AdvertisingIdClient {
    private static final Info INFO = new Info(UUID.randomUUID().toString());

    /**
     * Fixed id, never blocks or throws; Google's client blocks and can throw.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return INFO;
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
