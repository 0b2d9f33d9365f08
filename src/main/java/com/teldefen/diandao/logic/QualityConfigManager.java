/*
 * Loads one named level from the bundled quality_config.json into a QualityConfig and keeps it in
 * a single shared instance. readQualityFile must run before getConfig can return anything but
 * null.
 */
package com.teldefen.diandao.logic;

import android.content.Context;

import com.teldefen.diandao.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets/quality_config.json 中的质量等级：0 normal，1 loose，2 strict。
 */
public class QualityConfigManager {
    private static final QualityConfigManager instance = new QualityConfigManager();
    private static final String[] LEVELS = {"normal", "loose", "strict"};
    private QualityConfig config;

    public static QualityConfigManager getInstance() {
        return instance;
    }

    public void readQualityFile(Context context, int level) {
        // Cleared first so that an out-of-range level or a failed read leaves null rather than the
        // config from an earlier call.
        config = null;
        if (level < 0 || level >= LEVELS.length) {
            return;
        }
        try (InputStream in = context.getAssets().open("quality_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole asset is buffered and decoded as UTF-8, then the level index picks the
            // key; for example, level 2 reads the "strict" object.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            config = new QualityConfig(json.getJSONObject(LEVELS[level]));
        } catch (IOException | JSONException e) {
            LogUtils.e(getClass(), "readQualityFile: " + e);
        }
    }

    /**
     * 文件或等级缺失、格式错误时为 null
     */
    public QualityConfig getConfig() {
        return config;
    }
}
