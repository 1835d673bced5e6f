package com.melbebex.frontarmies;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi helpers for AndroidPlatform. Android drops inbound multicast unless a multicast lock is
 * held, so prepareNetwork keeps one lock for the life of the process.
 */
public class NetworkUtils {
    private static WifiManager.MulticastLock multicastLock;

    /** The Wi-Fi IPv4 address in dotted form, or "" when there is none. */
    public static String getLocalIpv4Address(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        // Little-endian: the lowest byte is the first octet.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return "";
        }
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** Takes the Wi-Fi multicast lock once; later calls keep the held lock. */
    public static synchronized void prepareNetwork(Context context) {
        if (multicastLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            multicastLock = wifiManager.createMulticastLock("frontarmies");
            multicastLock.setReferenceCounted(false);
        }
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }
    }
}
