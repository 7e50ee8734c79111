/*
 * Runs one configuration fetch: it binds a FetchCallback to itself, registers a new InitRequest on
 * the fetcher, and starts a VerifyCore init that reports to that callback.
 */
package sec.verify.core;

import com.mob.secverify.login.b_2;

import sec.verify.callback.VerifyCallback;
import sec.verify.util.InitRequest;

import java.util.HashMap;

/**
 * 获取配置的任务
 *
 */
public class FetchTask implements Runnable {
	final ConfigFetcher configFetcher;
	final VerifyCallback<HashMap> callback;

	public FetchTask(ConfigFetcher fetcher, VerifyCallback<HashMap> cb) {
		configFetcher = fetcher;
		callback = cb;
	}

	@Override
	public void run() {
		FetchCallback fetchCallback = new FetchCallback(this);
		InitRequest request = new InitRequest(fetchCallback, b_2.INIT);
		configFetcher.setInitRequest(request);
		VerifyCore core = new VerifyCore();
		core.initSdk(fetchCallback);
	}
}
