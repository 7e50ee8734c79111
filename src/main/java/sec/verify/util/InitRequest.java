/*
 * Holds the callback and request kind of one init request, together with its busy flag and retry
 * count.
 */
package sec.verify.util;

import com.mob.secverify.login.b_2;

import java.util.HashMap;

import sec.verify.callback.VerifyCallback;

/**
 * One init request in flight: busy until cancelled (answered).
 */
public class InitRequest {

    private final VerifyCallback<HashMap> callback;
    private final b_2 type;
    private boolean busy;
    private int retryCount;

    public InitRequest(VerifyCallback<HashMap> callback, b_2 type) {
        this.callback = callback;
        this.type = type;
    }

    /**
     * Clears the busy flag once the request has been answered, so isBusy then reports false.
     */
    public void cancel() {
        busy = false;
    }

    public boolean isBusy() {
        return busy;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
