/*
 * Reads the distribution channel id once from the manifest meta-data key "CHANNEL" and caches it
 * in a static field for the life of the process.
 */
package lib.common.base.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Distribution channel id from the manifest meta-data "CHANNEL".
 */
public class ChannelUtils {
    private static String channel;

    public static String getChannel(Context context) {
        if (channel == null) {
            // "default" is set before the lookup, so a missing key or a failed lookup still caches
            // "default", and the lookup is never tried again.
            channel = "default";
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                    // String.valueOf covers meta-data stored as a number; for example, an integer
                    // 1001 becomes "1001".
                    channel = String.valueOf(info.metaData.get("CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }
}
