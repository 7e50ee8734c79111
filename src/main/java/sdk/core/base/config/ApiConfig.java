package sdk.core.base.config;

import com.renlemex.base.http.HostConfig;

/**
 * Host and paths of the phone login calls.
 */
public class ApiConfig {
    public static final String HOST = HostConfig.HOST;

    public static final String PATH_PHONE_CODE = "/api/login/phone_code";
    public static final String PATH_LOGIN = "/api/login/phone";
}
