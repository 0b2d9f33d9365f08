/*
 * Builds request addresses by appending a path to serverUrl. Both send methods return the same
 * string, so "/login" becomes serverUrl followed by "/login", with no slash added or removed. The
 * fields are read from system properties at class load and can be reassigned later.
 */
package com.teldefen.diandao.utils;

/**
 * 服务器地址集中在这里；每项都可用同名系统属性覆盖（如 -Ddiandao.serverUrl=...）。
 */
public class Utils {
    // 业务服务器，getSendMsgUrl 与 getSendMsgUrl_1 共用
    public static String serverUrl = System.getProperty("diandao.serverUrl", "http://127.0.0.1:8080");
    // 百度人脸搜索接口
    public static String faceApiUrl = System.getProperty("diandao.faceApiUrl", "https://aip.baidubce.com");
    // 百度 BOS 存储
    public static String bosEndpoint = System.getProperty("diandao.bosEndpoint", "https://bj.bcebos.com");

    public static String getSendMsgUrl(String path) {
        return serverUrl + path;
    }

    public static String getSendMsgUrl_1(String path) {
        return serverUrl + path;
    }

    public static String getServerPath() {
        return serverUrl;
    }
}
