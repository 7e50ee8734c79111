/*
 * Holds the SDK's settings for the whole process; ConfigFetcher fills most of them from the server
 * config. The getters for the two timeouts and for the no-upload list repair unset values when
 * read, so callers never get 0 or null from them.
 */
package sec.verify.core;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

import sec.verify.sdk.view.page.AuthPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK配置类
 *
 */
public class SdkConfig {

	/**
	 * This is double-checked locking: the volatile field lets a thread that skips the lock still
	 * see a fully built instance.
	 */
	public static SdkConfig getInstance() {
		if (instance == null) {
			synchronized (SdkConfig.class) {
				if (instance == null) {
					instance = new SdkConfig();
				}
			}
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public LandUiSettings getLandUiSettings() {
		return landUiSettings;
	}

	public String getToken() {
		return token;
	}

	public Class<? extends AuthPage> getAuthPageClass() {
		return authPageClass;
	}

	public int getOppoNet() {
		return oppoNet;
	}

	public int getPreTimeout() {
		// Any value <= 0, including the field's initial 0, becomes 4000 and is written back, so
		// later reads skip the repair.
		if (preTimeout <= 0) {
			preTimeout = 4000;
		}
		return preTimeout;
	}

	public int getVerifyTimeout() {
		if (verifyTimeout <= 0) {
			verifyTimeout = 4000;
		}
		return verifyTimeout;
	}

	public List<String> getNotUploadList() {
		// Returns the stored list itself, so a caller's changes show up in later reads.
		if (notUploadList == null) {
			notUploadList = new ArrayList<>();
		}
		return notUploadList;
	}

	public boolean isUseWocucc() {
		return useWocucc;
	}

	public int getCuccClose() {
		return cuccClose;
	}

	public AtomicInteger getSessionCounter() {
		return sessionCounter;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setOpenTimeout(int openTimeout) {
	}

	public void setPreTimeout(int pt) {
		this.preTimeout = pt;
	}

	public void setVerifyTimeout(int v) {
		this.verifyTimeout = v;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
	}

	public void setOppoNet(int oppoNet) {
		this.oppoNet = oppoNet;
	}

	public void setNotUploadList(List<String> notUploadList) {
		this.notUploadList = notUploadList;
	}

	public void setUseWocucc(boolean useWocucc) {
		this.useWocucc = useWocucc;
	}

	public void setIsClose(int isClose) {
	}

	public void setCtccClose(int tClose) {
	}

	public void setCuccClose(int cuccClose) {
	}

	public void setCmccClose(int cmccClose) {
	}

	private static volatile SdkConfig instance;
	private String appKey;
	private UiSettings uiSettings;
	private LandUiSettings landUiSettings;
	private String token;
	private Class<? extends AuthPage> authPageClass;
	private int oppoNet;
	private int preTimeout;
	private int verifyTimeout;
	private List<String> notUploadList;
	private int cuccClose;
	private boolean useWocucc = false;
	/**
	 * Starts at 1, and the shared AtomicInteger itself is handed out so callers update it
	 * atomically.
	 */
	private AtomicInteger sessionCounter = new AtomicInteger(1);
}
