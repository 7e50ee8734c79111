/*
 * Fetches the SDK's server configuration off the caller's thread and spreads its values into the
 * SDK's singletons. fetchConfig queues a FetchTask, and the task and its FetchCallback reach back
 * through the package-private accessors here to store the received map, apply it and answer the
 * caller. Applying a map saves it through LogCache, then pushes cache settings to CacheManager and
 * client settings to SdkConfig and NoUiController. On a failed fetch, the map already held, or
 * else the one LogCache returns, is applied and reported as success, and the caller gets the error
 * only when both are null.
 */
package sec.verify.core;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.b_2;

import sec.verify.callback.VerifyCallback;
import sec.verify.sdk.mode.noui.NoUiController;
import sec.verify.sdk.net.NamedThreadFactory;
import sec.verify.sdk.net.ThreadPool;
import sec.verify.sdk.ui.model.cache.CacheManager;
import sec.verify.util.InitRequest;
import sec.verify.util.LogCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 配置获取类
 *
 */
public class ConfigFetcher {

	/**
	 * 获取单例对象
	 *
	 * @return 实例
	 */
	public static ConfigFetcher getInstance() {
		return instance;
	}

	/**
	 * 异步获取config对象
	 *
	 * @param log 日志对象
	 * @param callback 回调
	 */
	public void fetchConfig(b_2 log, final VerifyCallback<HashMap> callback) {
		// Returns at once; the fetch and the callback run on an executor thread, not on the
		// caller's thread.
		FetchTask task = new FetchTask(this, callback);
		executor.execute(task);
	}

	/**
	 * 获取config对象(同步的)
	 *
	 * @return 配置
	 */
	public HashMap getConfig() {
		// Holds the map from the last accepted fetch or cache fallback; it is null until one of
		// those has happened.
		return config;
	}

	/**
	 * The package-private accessors below let FetchTask and FetchCallback share the request and
	 * the config field and reuse the private apply and fallback steps.
	 */
	InitRequest getInitRequest() {
		return initRequest;
	}

	void setInitRequest(InitRequest request) {
		initRequest = request;
	}

	HashMap readConfig() {
		return config;
	}

	void setConfig(HashMap config) {
		this.config = config;
	}

	void applyConfigTo(HashMap config) {
		applyConfig(config);
	}

	void notifyFailure(VerifyCallback<HashMap> callback, VerifyException e) {
		fallbackConfig(callback, e);
	}

	/**
	 * 使用已有配置或本地缓存的配置
	 *
	 * @param callback 回调
	 * @param e 异常
	 */
	private void fallbackConfig(VerifyCallback<HashMap> callback, VerifyException e) {
		// The config already in memory wins, and re-applying it also saves it to LogCache again.
		if (config != null) {
			applyConfig(config);
			callback.onSuccess(config);
		} else {
			// The cached copy is stored in the field, so a later fallback finds it in memory.
			config = LogCache.getConfig();
			if (config != null) {
				applyConfig(config);
				callback.onSuccess(config);
			} else {
				// With no config from any source, the original fetch error goes to the caller
				// unchanged.
				callback.onError(e);
			}
		}
	}

	/**
	 * 应用配置
	 *
	 * @param config 配置数据
	 */
	private void applyConfig(HashMap config) {
		// The same map object is saved first and then handed to both apply steps.
		LogCache.saveConfig(config);
		applyCacheConfig(config);
		applyClientConfig(config);
	}

	/**
	 * 应用cache配置
	 *
	 * @param config 配置数据
	 */
	private void applyCacheConfig(HashMap config) {
		if (config != null) {
			// CacheManager receives -1 when the map has no cacheType key; a value that is present
			// must be an Integer, or the cast throws.
			int cacheType = -1;
			Object object = config.get("cacheType");
			if (object != null) {
				cacheType = (Integer) object;
			}
			CacheManager.getInstance().setCacheType(cacheType);
			// A missing cacheUrl is passed on as null.
			String cacheUrl = (String) config.get("cacheUrl");
			CacheManager.getInstance().setCacheUrl(cacheUrl);
			boolean useWocucc = false;
			object = config.get("useWocucc");
			if (object != null) {
				useWocucc = (boolean) object;
			}
			SdkConfig.getInstance().setUseWocucc(useWocucc);
		}
	}

	/**
	 * 应用client配置
	 *
	 * @param config 配置数据
	 */
	@SuppressWarnings("unchecked")
	private void applyClientConfig(HashMap config) {
		if (config != null) {
			HashMap clientConfigMap = (HashMap)config.get("clientConfig");
			// Without a non-empty clientConfig map, none of the client settings are touched, and
			// SdkConfig keeps its earlier values.
			if (clientConfigMap == null || clientConfigMap.isEmpty()) {
				return;
			}
			Object obj;
			obj = clientConfigMap.get("cmccClose");
			// Each missing key gets a default: 0 for the flags, and 4 * 1000 = 4000 for the
			// timeouts below.
			int cmccClose = obj != null ? (Integer)obj : 0;
			SdkConfig.getInstance().setCmccClose(cmccClose);

			obj = clientConfigMap.get("cuccClose");
			int cuccClose = obj != null ? (Integer)obj: 0;
			SdkConfig.getInstance().setCuccClose(cuccClose);

			obj = clientConfigMap.get("ctccClose");
			int ctccClose = obj != null ? (Integer)obj : 0;
			SdkConfig.getInstance().setCtccClose(ctccClose);

			obj = clientConfigMap.get("isClose");
			int isClose = obj != null ? (Integer)obj : 0;
			SdkConfig.getInstance().setIsClose(isClose);

			obj = clientConfigMap.get("oppoNet");
			int oppoNet = obj != null ? (Integer)obj : 0;
			SdkConfig.getInstance().setOppoNet(oppoNet);

			// A missing notUpload key stores null, which SdkConfig.getNotUploadList later replaces
			// with an empty list.
			ArrayList<String> notUploadList = (ArrayList<String>) clientConfigMap.get("notUpload");
			SdkConfig.getInstance().setNotUploadList(notUploadList);

			obj = clientConfigMap.get("openTimeOut");
			int openTimeOut = obj != null ? (Integer)obj : 4 * 1000;
			SdkConfig.getInstance().setOpenTimeout(openTimeOut);

			obj = clientConfigMap.get("preTimeOut");
			// An explicit 0 or negative value is stored as given, and SdkConfig.getPreTimeout
			// turns any value <= 0 into 4000.
			int preTimeOut = obj != null ? (Integer)obj : 4 * 1000;
			SdkConfig.getInstance().setPreTimeout(preTimeOut);

			obj = clientConfigMap.get("verifyTimeOut");
			int verifyTimeOut = obj != null ? (Integer)obj : 4 * 1000;
			SdkConfig.getInstance().setVerifyTimeout(verifyTimeOut);

			obj = clientConfigMap.get("allowNoUI");
			int allownoUI = obj != null ? (Integer)obj : 0;
			NoUiController.getInstance().setAllowNoUi(allownoUI);
			// allowNoUI is both applied to NoUiController and persisted through LogCache.
			LogCache.saveAllowNoUi(allownoUI);
		}
	}

	/**
	 * The instance is created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static ConfigFetcher instance = new ConfigFetcher();
	/**
	 * FetchCallback writes this static flag: false after an error or a busy request, true once a
	 * result is accepted.
	 */
	static volatile boolean configFetching;
	private HashMap config;
	protected InitRequest initRequest;
	/**
	 * Each fetchConfig call queues one task here, and all tasks share this fetcher's config and
	 * initRequest fields.
	 */
	private ThreadPool executor = new ThreadPool(2, 5, 4, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
		new NamedThreadFactory("FetchConfig"));
}
