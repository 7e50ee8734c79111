package com.pelsavo.novel.utils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayInputStream;

/**
 * Web pages' ad images are answered with an empty resource instead of being fetched.
 */
public class AdBlocker {

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
