/*
 * Handles the outcome of one FetchTask's init request by accepting the result, falling back to a
 * saved config, or doing nothing. It works on the shared ConfigFetcher state through the task.
 */
package sec.verify.core;

import com.mob.secverify.common.exception.VerifyException;

import sec.verify.callback.VerifyCallback;
import sec.verify.util.InitRequest;

import java.util.HashMap;

/**
 * 获取配置的回调
 *
 */
public class FetchCallback implements VerifyCallback<HashMap> {
	private final FetchTask fetchTask;

	public FetchCallback(FetchTask task) {
		fetchTask = task;
	}

	@Override
	public void onSuccess(HashMap object) {
		fetchTask.configFetcher.getInitRequest().cancel();
		// If the request is still busy after cancel, the result is dropped and the caller is not
		// called.
		if (fetchTask.configFetcher.getInitRequest() != null && fetchTask.configFetcher.getInitRequest().isBusy()) {
				fetchTask.configFetcher.configFetching = false;
			return;
		}
		fetchTask.configFetcher.configFetching = true;
		fetchTask.configFetcher.setConfig(object);
		fetchTask.configFetcher.applyConfigTo(fetchTask.configFetcher.readConfig());
		fetchTask.callback.onSuccess(fetchTask.configFetcher.readConfig());
	}

	@Override
	public void onError(VerifyException e) {
		fetchTask.configFetcher.configFetching = false;
		InitRequest request = fetchTask.configFetcher.getInitRequest();
		if (request != null) {
			boolean closeIt = false;
			// While the request is busy, only a retry count of 1 ends the fetch; any other count
			// makes no callback here.
			if (request.isBusy()) {
				if (request.getRetryCount() == 1) {
					closeIt = true;
				}
			} else {
				closeIt = true;
			}
			if (closeIt) {
				fetchTask.configFetcher.getInitRequest().cancel();
				fetchTask.configFetcher.notifyFailure(fetchTask.callback, e);
			}
		} else {
			fetchTask.configFetcher.notifyFailure(fetchTask.callback, e);
		}
	}
}
