package com.teldefen.diandao.utils;

/**
 * 全局变量
 */
public class VarDef {
    // 测试版：跳过登录和密码校验
    public static boolean IS_TEST = false;
    // 百度人脸搜索的 access_token
    public static String faceToken = "";
}
