/*
 * Collects device and app details: the session id, Android id, app label and version, Wi-Fi SSID
 * and IP addresses. Hardware identifiers are returned as empty strings. Lookups that need a
 * context but take none read MyApplication's instance. Failures inside the try blocks give an
 * empty string instead of an exception. getWifiIpAddress falls back to scanning the network
 * interfaces when Wi-Fi reports no address.
 */
package com.pelsavo.novel.utils.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.pelsavo.novel.app.MyApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and app facts sent with each request. Hardware ids that the system no longer hands to
 * apps (IMEI, IMSI, MAC, OAID) are sent empty.
 */
public class CommonSystemUtils {
    /**
     * True while DownBookSercive downloads a whole book.
     */
    public static boolean isdownbook = false;

    private static String sid;

    /**
     * Id of this app session, new for every process start.
     */
    public static synchronized String getSid() {
        // Created lazily under the class lock, so concurrent first callers share one id. A UUID
        // without hyphens is 32 hex characters.
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
        }
        return sid;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers can put it into a request without checks.
        return id == null ? "" : id;
    }

    public static String getAppName() {
        Context context = MyApplication.getInstance();
        // Requires MyApplication's instance to be set before the call. Unlike the version lookup,
        // this is not wrapped in a try.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        try {
            Context context = MyApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getConnectWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // The system reports an SSID in double quotes when it decodes as UTF-8, so the quotes
            // are stripped: "\"Home\"" becomes "Home".
            return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI() {
        // Always empty, as are the IMSI, MAC, Wi-Fi MAC and OAID getters below.
        return "";
    }

    public static String getIMSI(Context context) {
        return "";
    }

    public static String macAddress() {
        return "";
    }

    public static String getWifiModuleMac() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    /**
     * First non-loopback IPv4 address of the device.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A 4-byte raw address is IPv4, while IPv6 addresses are 16 bytes and are
                    // skipped. The order in which interfaces and addresses are listed decides
                    // which address is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Address of the Wi-Fi connection, else the device's first address.
     */
    public static String getWifiIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // WifiInfo reports 0 when there is no Wi-Fi connection, which sends the call on to the
            // interface scan.
            int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                // The int holds the address lowest byte first: 0x0101A8C0 gives 192.168.1.1.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after an exception in the Wi-Fi lookup.
        return getLocalIpAddress(context);
    }
}
