/*
 * Sends an analytics event as a fire-and-forget GET to the event host. The request path is
 * eventName, so setEventName must be called before send or the path is null.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

/**
 * 事件上报接口
 */
public class EventLogApi<P> extends BaseApi<P,EventLogApi.Results> {
    public String eventName;

    @Override
    public String getPath() {
        return  eventName;
    }

    @Override
    public String getHost() {
        return ApiConstants.EVENT_HOST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.EVENT_GET;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Keep
    public static class P {


    }
    @Keep
    public static class Results extends BaseResults {
    }
    @Keep
    public static class Data{

    }




}
