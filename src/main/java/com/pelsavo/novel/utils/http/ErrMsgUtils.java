/*
 * Maps exception text to a user message by substring, checked in order: timeout, then connection,
 * then HTTP. Null text or no match gives the general network message.
 */
package com.pelsavo.novel.utils.http;

/**
 * Transport exception text to a user message.
 */
public class ErrMsgUtils {

    public static String getMess(String exception) {
        if (exception == null) {
            return "网络异常，请稍后重试";
        }
        // Timeout is tested first, so text matching both timeout and connection gets the timeout
        // message.
        if (exception.contains("SocketTimeoutException") || exception.contains("timeout")) {
            return "网络连接超时，请稍后重试";
        }
        if (exception.contains("ConnectException") || exception.contains("UnknownHostException")) {
            return "网络连接失败，请检查网络";
        }
        if (exception.contains("HttpException")) {
            return "服务器异常，请稍后重试";
        }
        return "网络异常，请稍后重试";
    }
}
