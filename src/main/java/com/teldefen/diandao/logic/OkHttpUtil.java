/*
 * Builds and sends one POST request per builder instance. Calls run as url, then headers and
 * parameters, then post, post(boolean) or postStrJson to fix the body, then async to enqueue the
 * call on the shared client. async reads the body, so one of the post methods must run before it.
 * Results reach ICallBack on an OkHttp thread: the response text for a 2xx, or a message for
 * network errors, non-2xx codes and body read failures.
 */
package com.teldefen.diandao.logic;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求（链式调用）：OkHttpUtil.builder().url(..).addHeader(..).addParam(..).post().async(callBack)。
 * 回调在 OkHttp 的工作线程上执行，不是主线程。
 */
public class OkHttpUtil {
    /**
     * Content type used for every JSON body, in UTF-8.
     */
    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    // 所有请求共用一个 client
    static final OkHttpClient client = new OkHttpClient();

    private String url;
    /**
     * Insertion-ordered, so headers go out in the order they were added; adding the same key again
     * replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    // addParam(key, value) 的参数
    private final Map<String, String> params = new LinkedHashMap<>();
    // addParam(JsonObject) / addParam(String json) 的 JSON 文本
    private String json;
    /**
     * Stays null until one of the post methods runs.
     */
    private RequestBody body;

    public interface ICallBack {
        /**
         * HTTP 2xx，body 为响应原文
         */
        void onSuccess(Call call, String body);

        /**
         * 网络错误或非 2xx 响应
         */
        void onFailure(Call call, String errorMsg);
    }

    public static OkHttpUtil builder() {
        return new OkHttpUtil();
    }

    public OkHttpUtil url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 值为 null 的请求头不发送（如登录前的 token）
     */
    public OkHttpUtil addHeader(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public OkHttpUtil addParam(String key, String value) {
        // A repeated key overwrites the earlier value but keeps its first position in the map.
        params.put(key, value);
        return this;
    }

    public OkHttpUtil addParam(JsonObject jsonObject) {
        // Only the last JSON given is kept, and in post(true) it takes precedence over the
        // key-value params.
        json = jsonObject.toString();
        return this;
    }

    public OkHttpUtil addParam(String json) {
        this.json = json;
        return this;
    }

    /**
     * JSON 方式提交
     */
    public OkHttpUtil post() {
        return post(true);
    }

    /**
     * isJsonPost 为 true 时以 JSON 提交（addParam 的 JSON，或把键值参数组成 JSON 对象），false 时键值参数以表单提交。
     */
    public OkHttpUtil post(boolean isJsonPost) {
        if (!isJsonPost) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
            return this;
        }
        // The key-value params become a flat JSON object of strings only when no JSON text was
        // given; for example, addParam("a","1") followed by post() sends {"a":"1"}.
        if (json == null) {
            JsonObject jsonObject = new JsonObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.addProperty(entry.getKey(), entry.getValue());
            }
            json = jsonObject.toString();
        }
        body = RequestBody.create(json, JSON);
        return this;
    }

    /**
     * 原样提交 addParam(String json) 给的 JSON 字符串
     */
    public OkHttpUtil postStrJson() {
        // A null JSON string is sent as an empty body instead of failing.
        body = RequestBody.create(json == null ? "" : json, JSON);
        return this;
    }

    public void async(ICallBack callBack) {
        // Every request is a POST, built from the url and the body fixed by the last post call.
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, "网络请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                // try-with-resources closes the response, and with it the body, on every path.
                try (Response res = response) {
                    if (res.isSuccessful()) {
                        text = res.body().string();
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported through the same onFailure path
                    // as a network error.
                    onFailure(call, e);
                    return;
                }
                if (text == null) {
                    // A non-2xx response leaves text null, and the message carries the status
                    // code: a 500 gives "服务器错误，HTTP 500".
                    callBack.onFailure(call, "服务器错误，HTTP " + response.code());
                } else {
                    callBack.onSuccess(call, text);
                }
            }
        });
    }
}
