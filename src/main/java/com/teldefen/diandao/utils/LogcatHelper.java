/*
 * Runs the logcat command on one daemon thread and appends its output line by line to a dated file
 * under a dianxue directory. That directory is on external storage when it is mounted and in the
 * app files directory otherwise. It is fixed by the context of the first getInstance call, and
 * start launches a new thread only when none is alive.
 */
package com.teldefen.diandao.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 后台线程把本应用的 logcat 输出保存到日志目录（与 MyApplication 的 FileLog 目录相同）。
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final String logDir;
    private Thread dumpThread;

    private LogcatHelper(Context context) {
        String root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath();
        logDir = root + "/dianxue";
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (dumpThread != null && dumpThread.isAlive()) {
            return;
        }
        dumpThread = new Thread(this::dump, "LogcatHelper");
        // Daemon so that the endless logcat read never keeps the process alive.
        dumpThread.setDaemon(true);
        dumpThread.start();
    }

    private void dump() {
        // The date is taken once when the thread starts, so a run that passes midnight keeps
        // writing to the first day's file.
        File file = new File(logDir, "logcat_" + TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF.get()) + ".txt");
        Process process = null;
        try {
            file.getParentFile().mkdirs();
            // 普通应用的 logcat 只能读到自己的日志
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                 Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                String line;
                // readLine blocks until logcat prints, so the loop ends only when logcat exits or
                // its stream fails; each line is flushed so the file stays current if the app
                // dies.
                while ((line = reader.readLine()) != null) {
                    writer.write(line + "\n");
                    writer.flush();
                }
            }
        } catch (Exception e) {
            // logcat 不可用（如单元测试环境）时只记录，不影响应用
            Log.w("LogcatHelper", "logcat dump stopped: " + e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
