/*
 * Reads the ICCID of the SIM whose operator code matches the current network operator, on API 22
 * and later. getIccId first checks the mobile data switch by reflection, then lists active
 * subscriptions (only when READ_PHONE_STATE is granted) and takes the first one that isDataSim
 * accepts. Each method catches any Throwable, logs it and returns its default: false, null, an
 * empty string or 0. The shared systemHelper is built from MobSdk.getContext() when the class
 * loads, and appContext is set as part of that same initializer.
 */
package cyvodex.sim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import mob.MobSdk;
import mobtools.utils.Reflect;
import mobtools.utils.SystemServiceHelper;
import cyvodex.log.LogHolder;

import java.util.List;

/**
 * Sim信息采集类
 *
 */
public class SimHelper {
	public static Context appContext = null; // 上下文
	public static SystemServiceHelper systemHelper = SystemServiceHelper.getInstance(appContext = MobSdk.getContext());

	/**
	 * 指定权限是否可用
	 */
	public static boolean hasPermission(String permission) {
		boolean has = false;
		try {
			has = systemHelper.checkPermission(permission);
		} catch (Throwable t) {
			LogHolder.getLogger().error(t);
		}
		return has;
	}


	/**
	 * 获取当前激活的所有的SIM信息
	 * **/
	@SuppressLint("MissingPermission")
	public static List<SubscriptionInfo> getActiveSubscriptions(){
		List<SubscriptionInfo> subscriptionInfos = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				SubscriptionManager sm = (SubscriptionManager) systemHelper.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
				if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
					subscriptionInfos = sm.getActiveSubscriptionInfoList();
				}
			}
		}catch (Throwable t) {
			LogHolder.getLogger().error(t);
		}
		// Null when the API level is below 22, when the permission is missing, or when anything
		// throws.
		return subscriptionInfos;
	}

	/**
	 * 获取IccId
	 * **/
	public static String getIccId(){
		String _iccid = "";
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				ConnectivityManager cm = (ConnectivityManager) systemHelper.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(isMobileDataEnabled(cm)){
					List<SubscriptionInfo> subscriptionInfos = getActiveSubscriptions(); // 获取当前激活的SIM信息
					if(subscriptionInfos != null && !subscriptionInfos.isEmpty()){
						for(SubscriptionInfo subscriptionInfo : subscriptionInfos){
							getSubId(subscriptionInfo);
							if(isDataSim(subscriptionInfo)){
								_iccid = subscriptionInfo.getIccId();
								break;
							}
						}
					}
				}else{
					// Also reached when the reflective check fails, since isMobileDataEnabled then
					// returns false.
					LogHolder.getLogger().log("[CyvoDex] ==>%s", "Data network OFF");
				}
			}else{
				LogHolder.getLogger().log("[CyvoDex] ==>%s", "API level < 22");
			}
		} catch (Throwable t) {
			LogHolder.getLogger().error(t);
		}
		LogHolder.getLogger().log("[CyvoDex] ==>%s", "iccid: " + _iccid);
		return _iccid;
	}

	/**
	 * 判断是否为数据SIM
	 * **/
	public static boolean isDataSim(SubscriptionInfo simInfo){
		boolean isDataSim = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && simInfo!=null) {
				int mcc = simInfo.getMcc();
				int mnc = simInfo.getMnc();

				String simOperator = "";
				// Pads a one-digit MNC to two digits, e.g. mcc 460 and mnc 1 give "46001", while
				// mnc 11 gives "46011".
				if(mnc < 10){
					simOperator = String.valueOf(mcc)+"0"+String.valueOf(mnc);
				}else{
					simOperator = String.valueOf(mcc)+String.valueOf(mnc);
				}
				// A SIM counts as the data SIM only when its MCC+MNC string equals the current
				// network operator string.
				isDataSim = OperatorHelper.getNetworkOperator().equals(simOperator) ? true : false;
			}
		}catch (Throwable t){
			LogHolder.getLogger().error(t);
		}
		LogHolder.getLogger().log("[CyvoDex] ==>%s", "isDataSim: "+isDataSim);
		return isDataSim;
	}

	/**
	 * 获取subId
	 * **/
	public static int getSubId(SubscriptionInfo simInfo){
		int subId = 0;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && simInfo!=null) {
				// The slot index, not a subscription id, is what gets passed to the reflective
				// getSubId call below.
				int subscriptionId = simInfo.getSimSlotIndex();

				SubscriptionManager sm = (SubscriptionManager) systemHelper.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
				Object reflect = Reflect.forName("android.telephony.SubscriptionManager");
				int[] subIds = (int[]) Reflect.invokeMethod(reflect, "getSubId", new Object[]{subscriptionId}, new Class[]{int.class});
				// A null or empty array throws here, which is caught and leaves subId at 0.
				subId = subIds[0];
			}
		}catch (Throwable t){
			LogHolder.getLogger().error(t);
		}
		LogHolder.getLogger().log("[CyvoDex] ==>%s", "subId: "+subId+" >>> "+simInfo);
		return subId;
	}

	/**
	 * 蜂窝网络开关是否打开
	 */
	public static boolean isMobileDataEnabled(ConnectivityManager connectivity) {
		boolean isOpen = false;
		try {
			// Calls the non-public getMobileDataEnabled by reflection; any failure, including a
			// null result, leaves isOpen false.
			Object mobileOn = Reflect.invokeMethod(connectivity, "getMobileDataEnabled", new Object[0]);
			isOpen = (Boolean) mobileOn;
			LogHolder.getLogger().log("[CyvoDex] ==>%s", "data is on ---------" + isOpen);
		} catch (Throwable t) {
			LogHolder.getLogger().log(t, "[CyvoDex] ==>%s", new Object[]{"data is on ----reflect error-----"});
		}
		return isOpen;
	}
}
