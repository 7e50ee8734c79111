package app.module.common.config;

import com.renlemex.base.http.HostConfig;

/**
 * Host and paths of the welfare calls and the H5 pages the welfare web screen recognises.
 */
public class UrlConstants {
    public static final String HOST = HostConfig.HOST;

    public static final String BIND_WX_PATH = "/api/user/bind_wx";
    public static final String BIND_PHONE_PATH = "/h5/bind_phone";
    public static final String VIP_PATH = "/h5/vip";
}
