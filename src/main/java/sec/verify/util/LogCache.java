package sec.verify.util;

import java.util.HashMap;

/**
 * The last applied config, the no-UI switch and the logs not yet uploaded, kept for this process.
 */
public class LogCache {

    private static HashMap config;
    private static int allowNoUi;
    private static String logList;

    public static synchronized HashMap getConfig() {
        return config;
    }

    public static synchronized void saveConfig(HashMap c) {
        config = c;
    }

    public static synchronized void saveAllowNoUi(int allow) {
        allowNoUi = allow;
    }

    public static synchronized void saveLogList(String list) {
        logList = list;
    }
}
