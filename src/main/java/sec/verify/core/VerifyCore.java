/*
 * Makes the SDK's network calls for initialization, page-view reporting and log upload, and builds
 * an access token from the device id. Each public method first runs SecurityCheck and stops if it
 * returns nonzero; initSdk and getAccessToken then report a PolicyThrowable error. The page view
 * is guarded by a static flag shared by all instances, which reportPvOnce sets and a failed report
 * clears so a later call can try again. uploadLog is blocking: it waits on a per-instance lock
 * until the HTTP callback signals that it is done.
 */
package sec.verify.core;

import android.text.TextUtils;

import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.common.exception.VerifyException;

import sec.verify.callback.VerifyCallback;
import sec.verify.sdk.event.LogEvent;
import sec.verify.sdk.log.SecLogger;
import sec.verify.sdk.net.HttpClient;
import sec.verify.util.CodecUtils;
import sec.verify.util.ErrorFormatter;
import sec.verify.util.LogCache;
import sec.verify.util.SecurityCheck;
import sec.verify.tools.utils.JsonSerializer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK核心业务类
 */
public class VerifyCore {

	/**
	 * 初始化SDK
	 *
	 * @param callback 回调
	 */
	public void initSdk(final VerifyCallback<HashMap> callback) {
		if (SecurityCheck.check() != 0) {
			callback.onError(new VerifyException(new PolicyThrowable()));
			return;
		}
		//获取请求参数
		HashMap<String, Object> params = RequestParams.getInstance().getInitParams();

		String baseUrl = ServerUrls.getBaseUrl(1);
		String url = baseUrl + "api/initSec";
		HttpClient.getClient(false).request(params, url, new HttpClient.Callback<HashMap>() {
			@Override
			public void onSuccess(HashMap hashMap) {
				SecLogger.getInstance().info("[SecVerify] ==>%s", "INIT SUCCESS");
				// On both paths the caller's callback runs first, and reportPvOnce is called after
				// it returns.
				callback.onSuccess(hashMap);
				reportPvOnce();
			}

			@Override
			public void onError(VerifyException e) {
				SecLogger.getInstance().error(e, "[SecVerify][%s][%s] ==>%s", "VerifyCore", "init", "Init failed: " + ErrorFormatter.format(e));
				callback.onError(e);
				reportPvOnce();
			}
		});
		RequestParams.getInstance().setInitSent(false);
	}

	/**
	 * 获取accessToken
	 *
	 * @param callback 回调
	 */
	public void getAccessToken(final VerifyCallback<String> callback) {
		if (SecurityCheck.check() != 0) {
			callback.onError(new VerifyException(new PolicyThrowable()));
			return;
		}
		// The token is built on a new thread, so this method returns before it exists and the
		// callback is called from that thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String duid = RequestParams.getInstance().getDuid();
					// A null or empty duid counts as a timeout and is reported as an error, never
					// as an empty token.
					if (TextUtils.isEmpty(duid)) {
						SecLogger.getInstance().debug("[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token failed: get duid cost more than 10 seconds ");
						callback.onError(new VerifyException(new Throwable("Get token overtime")));
						return;
					}
					SecLogger.getInstance().info("[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token success: ");
					// The token is the prefix 0: followed by the encoded duid.
					String token = "0:" + CodecUtils.encode(duid);
					SecLogger.getInstance().info("[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token success: ");
					callback.onSuccess(token);
				} catch (Throwable t) {
					SecLogger.getInstance().warn(t, "[SecVerify][%s][%s] ==>%s", "VerifyCore", "getAccessToken", "Get token failed: " + t.getMessage());
					callback.onError(new VerifyException(t));
				}
			}
		}.start();

		// Runs right after the thread starts, without waiting for the token.
		reportPvOnce();
	}

	/**
	 * 上报pv
	 */
	public void reportPv() {
		if (SecurityCheck.check() != 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				//获取请求参数
				HashMap<String, Object> params = RequestParams.getInstance().getPvParams();

				String baseUrl = ServerUrls.getBaseUrl(1);
				String url = baseUrl + "api/pv";
				HttpClient.getClient(false).request(params, url,true, new HttpClient.Callback<HashMap>() {
					@Override
					public void onSuccess(HashMap hashMap) {
						SecLogger.getInstance().info("[SecVerify][%s][%s] ==>%s", "VerifyCore", "pv", "pv success: ");
					}

					@Override
					public void onError(VerifyException e) {
						SecLogger.getInstance().error(e, "[SecVerify][%s][%s] ==>%s", "VerifyCore", "pv", "pv failed: " + ErrorFormatter.format(e));
						// Clearing the flag lets the next reportPvOnce call try again; after a
						// success the flag stays set, and reportPvOnce sends nothing more.
						initStarted.set(false);
					}
				});
			}
		}.start();
	}

	/**
	 * 上传日志
	 */
	public void uploadLog(LogEvent eventLog) {
		if (SecurityCheck.check() != 0) {
			return;
		}
		final HashMap<String, Object> params = RequestParams.getInstance().getLogParams(eventLog);
		// Reset before the request, so a true left by an earlier upload on this instance cannot
		// end the wait below at once.
		logDone = false;

		String baseUrl = ServerUrls.getBaseUrl(1);
		String url = baseUrl + "api/log";
		HttpClient.getClient(false).request(params, url, true, new HttpClient.Callback<HashMap>() {
			@Override
			public void onSuccess(HashMap hashMap) {
				SecLogger.getInstance().info("[SecVerify][%s][%s] ==>%s", "VerifyCore", "log", "log success");
				// Sent logs are cleared from the cache only after a successful upload.
				LogCache.saveLogList(null);
				// Every path through both callbacks must set logDone and notifyAll, or the wait at the
				// end of this method never returns.
				synchronized (lock) {
					logDone = true;
					lock.notifyAll();
				}
			}

			@Override
			public void onError(VerifyException e) {
				SecLogger.getInstance().error(e, "[SecVerify][%s][%s] ==>%s", "VerifyCore", "log", "log failed: " + ErrorFormatter.format(e));
				try {
					// After a failure, the sent list is serialized, passed through
					// CodecUtils.decode and kept in LogCache for a later upload; an empty
					// serialization leaves the cache as it was.
					String logListJson = serializer.serialize(params.get("list"));
					String logStr;
					if (!TextUtils.isEmpty(logListJson)) {
						logStr = CodecUtils.decode(logListJson);
						LogCache.saveLogList(logStr);
					}
				} catch (Throwable t) {
					// If serializing or decoding throws, the cache is cleared instead, and the
					// finally block still releases the waiter.
					try {
						LogCache.saveLogList(null);
						SecLogger.getInstance().error(t, "[SecVerify][%s][%s] ==>%s", "VerifyCore", "log", "get log list fail ");
					} finally {
						synchronized (lock) {
							logDone = true;
							lock.notifyAll();
						}
					}
					return;
				}
				synchronized (lock) {
					logDone = true;
					lock.notifyAll();
				}
			}
		});
		// Blocks the calling thread until a callback has run, which may be before this point. An
		// interrupt ends the wait early.
		synchronized (lock) {
			try {
				while (!logDone) {
					lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 尚未上报时上报pv
	 */
	private void reportPvOnce() {
		// isPvReported skips the report once RequestParams has recorded it, and compareAndSet lets
		// only one caller through while the flag is false.
		if (!RequestParams.getInstance().isPvReported() && initStarted.compareAndSet(false, true)) {
			reportPv();
		}
	}

	/**
	 * The monitor and flag pair uploadLog's waiting thread with its HTTP callback; logDone is read
	 * and written under this lock, except for the reset before the request.
	 */
	private final Object lock = new Object();
	private boolean logDone;
	private JsonSerializer serializer = new JsonSerializer();

	/**
	 * Being static, the flag guards the page-view report across every VerifyCore instance.
	 */
	private static final AtomicBoolean initStarted = new AtomicBoolean(false);

}
