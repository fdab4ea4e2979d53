/*
 * Static helpers for blank checks, the app version, a channel read from the installed package's
 * entry names, the Android ID, the Wi-Fi MAC and the network type. Each lookup turns a missing
 * value or a caught failure into an empty string, or NONE for the network, so callers never
 * receive null from them.
 */
package com.melredor.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MLSDKTools {

    public static boolean isNullOrEmpty(String s) {
        // Whitespace-only counts as empty: "  " trims to length 0.
        return s == null || s.trim().length() == 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, and that becomes an empty string.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 逻辑渠道写在安装包 META-INF 下的空文件名里，如 META-INF/MLchannel_1001 得到 "1001"；没有时返回 ""
     */
    public static String getLogicChannel(Context context, String prefix) {
        // prefix is joined directly after META-INF/. The first matching entry in zip order wins,
        // and an entry named exactly start gives an empty string.
        String start = "META-INF/" + prefix;
        // sourceDir is the installed package, opened as a zip; try-with-resources closes it on
        // every path.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // No wlan0 interface and no hardware address both end in an empty string.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two uppercase hex digits and a colon precedes every byte after
                // the first. A negative byte still prints as two digits, for example -1 gives FF.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity manager, no active network, or a network that is not yet connected all
        // report NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
