package sec.verify.util;

import com.mob.commons.dialog.PolicyThrowable;
import com.mob.secverify.common.exception.VerifyException;

/**
 * The user-facing text of a one-key login failure.
 */
public class ErrorFormatter {

    /**
     * Gives a consent prompt when the cause is a PolicyThrowable. Otherwise it gives the cause's
     * message, else the exception's own message, else a generic failure text.
     */
    public static String format(VerifyException e) {
        Throwable cause = e.getCause();
        if (cause instanceof PolicyThrowable) {
            return "请先同意隐私政策";
        }
        String msg = cause != null ? cause.getMessage() : e.getMessage();
        return msg == null ? "一键登录失败" : msg;
    }
}
