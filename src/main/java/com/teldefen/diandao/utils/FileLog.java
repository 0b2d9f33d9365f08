/*
 * Appends timestamped lines to one text file per day in the directory given to setConfig. write
 * does nothing until setConfig enables it with a non-empty directory. The file name is worked out
 * again on each write, so logging after midnight moves to the next day's file.
 */
package com.teldefen.diandao.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 日志写文件：每天一个文件，放在 setConfig 指定的目录。
 */
public class FileLog {
    private static String logDir = "";
    private static boolean enable = false;

    public static void setConfig(String dir, boolean isEnable) {
        logDir = dir;
        enable = isEnable;
        new File(dir).mkdirs();
        // 每次启动记一行，当天的日志文件因此不会是空的（OSS 拒绝上传空文件）
        write("FileLog", "start, log dir " + dir);
    }

    /**
     * synchronized so lines from several threads never interleave; the file is opened in append
     * mode and closed on every call.
     */
    public static synchronized void write(String tag, String msg) {
        if (!enable || logDir.isEmpty()) {
            return;
        }
        String line = TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()) + " " + tag + ": " + msg + "\n";
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getLogFile(), true), StandardCharsets.UTF_8)) {
            writer.write(line);
        } catch (IOException e) {
            // 写日志失败不影响业务
        }
    }

    /**
     * 当天日志文件的路径（不存在则创建空文件），用于上传。
     */
    public static synchronized String getUpLoadFilePath() {
        File file = getLogFile();
        try {
            file.getParentFile().mkdirs();
            // createNewFile leaves an existing file untouched, so this only adds an empty file on
            // a day when nothing was logged.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private static File getLogFile() {
        return new File(logDir, "log_" + TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_SDF.get()) + ".txt");
    }
}
