/*
 * Thin read-only view over the config properties; each value is parsed every time it is read.
 */
package com.melredor.sdk;

import java.util.Properties;

/**
 * SDK 配置（assets/ml_developer_config.properties）的只读视图
 */
public class MLSDKParams {
    private final Properties properties;

    public MLSDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public int getInt(String key) {
        // A missing key throws NullPointerException and non-numeric text throws
        // NumberFormatException, so check contains first.
        return Integer.parseInt(properties.getProperty(key).trim());
    }

    public boolean getBoolean(String key) {
        // Only the text true, ignoring case, gives true; any other text gives false, and a missing
        // key throws.
        return Boolean.parseBoolean(properties.getProperty(key).trim());
    }
}
