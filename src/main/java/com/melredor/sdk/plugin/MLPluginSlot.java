/*
 * Base for optional plugins looked up by type. init must run before call, otherwise every call
 * returns null. Subclasses expose typed wrappers that pass a method name and arguments to call.
 */
package com.melredor.sdk.plugin;

import android.util.Log;

import com.melredor.sdk.MLPluginFactory;

import java.lang.reflect.Method;

/**
 * 可选插件位：插件配置里写了该类型的插件时加载它，调用转给插件的同名方法
 */
public abstract class MLPluginSlot {
    private final String type;
    protected Object plugin;

    protected MLPluginSlot(String type) {
        this.type = type;
    }

    public void init() {
        // Running init again builds a new plugin instance, and a missing config entry leaves
        // plugin null.
        plugin = MLPluginFactory.getInstance().initPlugin(type);
    }

    /**
     * 没有插件或插件没有这个方法时返回 null
     */
    protected Object call(String name, Object... args) {
        if (plugin == null) {
            return null;
        }
        for (Method method : plugin.getClass().getMethods()) {
            // Matches by name and argument count only, and invokes the first public match in
            // getMethods order. Wrong argument types fail inside invoke, which is logged and
            // returns null.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(plugin, args);
                } catch (Exception e) {
                    Log.e("MLSDK", type + "." + name + " fail", e);
                    return null;
                }
            }
        }
        return null;
    }
}
