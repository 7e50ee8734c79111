// Stand-in for the Mob one-key login error (not served by any registry).
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {

    public VerifyException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
