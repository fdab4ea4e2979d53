/*
 * Lazily created singleton that reads two properties files from assets. The plugin table is kept
 * in memory after loadPluginInfo, while the SDK config is read again on each getSDKParams call.
 * initPlugin looks a type up in that table and builds the named class by reflection, passing the
 * SDK's context as the Activity argument. loadPluginInfo must therefore run first, or every plugin
 * comes back null. Missing files or classes are logged and give empty results or null, not
 * exceptions.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 SDK 配置和插件配置，按插件配置创建插件
 */
public class MLPluginFactory {
    private static MLPluginFactory instance;
    /**
     * Starts empty, so initPlugin returns null for every type until loadPluginInfo replaces this
     * table.
     */
    private Properties plugins = new Properties();

    public static MLPluginFactory getInstance() {
        if (instance == null) {
            instance = new MLPluginFactory();
        }
        return instance;
    }

    /**
     * 插件配置 assets/ml_plugin_config.properties：每行 插件类型=插件类名
     */
    public void loadPluginInfo(Context context) {
        // Replaces the table rather than merging into it; a missing file leaves an empty table.
        plugins = load(context, "ml_plugin_config.properties");
    }

    public MLSDKParams getSDKParams(Context context) {
        // Reads from assets anew on every call. A missing file gives params whose contains is
        // always false.
        return new MLSDKParams(load(context, "ml_developer_config.properties"));
    }

    /**
     * 应用 manifest 中的 meta-data，没有时返回空 Bundle
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, which is why an empty Bundle is
            // returned.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(MLSDK.TAG, "meta-data not found", e);
        }
        return new Bundle();
    }

    /**
     * 创建配置中该类型的插件，插件类需要一个 Activity 参数的构造函数；未配置时返回 null
     */
    public Object initPlugin(String type) {
        String name = plugins.getProperty(type);
        if (MLSDKTools.isNullOrEmpty(name)) {
            return null;
        }
        try {
            // trim tolerates stray spaces around the class name in the properties line. The plugin
            // class must have a public constructor taking exactly Activity.
            return Class.forName(name.trim()).getConstructor(Activity.class)
                    .newInstance(MLSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(MLSDK.TAG, "plugin " + type + " load fail:" + name, e);
            return null;
        }
    }

    private Properties load(Context context, String file) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(in);
        } catch (Exception e) {
            // On any failure, the method returns whatever was loaded before it, usually an empty
            // Properties.
            Log.e(MLSDK.TAG, file + " load fail", e);
        }
        return properties;
    }
}
