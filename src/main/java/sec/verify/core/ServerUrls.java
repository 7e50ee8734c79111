package sec.verify.core;

import com.renlemex.base.http.HostConfig;

/**
 * Base of the sign-in service's paths (always ends in '/').
 */
public class ServerUrls {

    public static String getBaseUrl(int type) {
        String host = HostConfig.HOST;
        return (host.endsWith("/") ? host : host + "/") + "secverify/";
    }
}
