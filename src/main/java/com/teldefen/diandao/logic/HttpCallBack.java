/*
 * Hooks for an OkHttp call's lifecycle, taking the Request before sending and on exception, and
 * the Response on success or error.
 */
package com.teldefen.diandao.logic;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp的回调接口
 */
public interface HttpCallBack {
    void onLoadingBefore(Request request);

    void onFailure(Request request, Exception e);

    void onSuccess(Response response);

    void onError(Response response);
}
