package cyvodex.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The operator (MCC+MNC) of the current data network, e.g. "46001".
 */
public class OperatorHelper {

    public static String getNetworkOperator() {
        TelephonyManager tm = (TelephonyManager) SimHelper.systemHelper.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }
}
