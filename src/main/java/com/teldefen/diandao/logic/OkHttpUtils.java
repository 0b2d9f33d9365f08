/*
 * Sends a JSON POST through the client shared with OkHttpUtil and reports the outcome to an
 * HttpCallBack. onLoadingBefore runs on the calling thread before the call is queued. After that,
 * exactly one of onFailure, onSuccess or onError runs on OkHttp's callback thread, with only 2xx
 * codes counting as success.
 */
package com.teldefen.diandao.logic;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧的网络请求封装，回调见 HttpCallBack。与 OkHttpUtil 共用 client。
 */
public class OkHttpUtils {
    private static final OkHttpUtils instance = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return instance;
    }

    /**
     * 以 JSON 提交；2xx 回调 onSuccess，其他状态码 onError，网络错误 onFailure（均在工作线程）。
     */
    public void PostWithJson(String url, String json, HttpCallBack callBack) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, OkHttpUtil.JSON)).build();
        callBack.onLoadingBefore(request);
        OkHttpUtil.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed as soon as the callback returns, so onSuccess and onError
                // must read the body before returning rather than keep the response for later.
                try (Response res = response) {
                    if (res.isSuccessful()) {
                        callBack.onSuccess(res);
                    } else {
                        callBack.onError(res);
                    }
                }
            }
        });
    }
}
