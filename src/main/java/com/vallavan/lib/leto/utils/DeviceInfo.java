/*
 * Reads device facts for requests and layout: screen size in pixels, Android ID, user agent and
 * the first non-loopback IPv4 address. Each method falls back to "" instead of returning null or
 * throwing, so callers can put the result straight into parameters.
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {
    public static int getWidth(Context context) {
        // Pixels of the current display metrics, which follow the present orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The settings provider can return null, which is turned into "" here.
        return id == null ? "" : id;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // When the WebView user agent cannot be read, the JVM's http.agent property is used,
            // and "" if that is unset too.
            return System.getProperty("http.agent", "");
        }
    }

    /**
     * Always "": apps may no longer read the device's IMEI.
     */
    public static String getIMEI(Context context) {
        return "";
    }

    /**
     * The device's first IPv4 address that is not loopback, or "".
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address to tell
        }
        // Reached when nothing matches or listing failed, including a null enumeration from
        // getNetworkInterfaces that makes Collections.list throw.
        return "";
    }
}
