package com.renlemex.base.http.retrofit;

/**
 * How a request is sent: GET with query, POST as a form, POST_RAW with a JSON body, and EVENT_GET
 * for fire-and-forget reports.
 */
public enum HttpMethod {
    GET, POST, POST_RAW, EVENT_GET
}
