/*
 * Holds the hosts and request paths of the common app, user and event calls.
 */
package lib.client.common.net;

import com.renlemex.base.http.HostConfig;

/**
 * Hosts and paths of the common app/user/event calls. Hosts come from {@link HostConfig}.
 */
public class ApiConstants {
    /**
     * All three hosts currently hold the same HostConfig.HOST value, so the split only matters if
     * one of them changes.
     */
    public static final String APP_HOST = HostConfig.HOST;
    public static final String USER_HOST = HostConfig.HOST;
    public static final String EVENT_HOST = HostConfig.HOST;

    public static final String APP_INIT = "/api/app/init";
    public static final String GET_GTOKEN = "/api/user/gtoken";
    public static final String GUEST_REGISTER = "/api/user/guest_register";
    public static final String GUEST_LOGIN = "/api/user/guest_login";
    public static final String USER_AUTO_LOGIN = "/api/user/auto_login";
    public static final String GET_USER_INFO = "/api/user/info";
    public static final String LOG_OUT = "/api/user/logout";
}
