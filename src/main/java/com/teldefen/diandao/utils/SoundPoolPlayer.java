/*
 * Preloads every raw sound effect into one SoundPool on the first getInstance call and plays them
 * by raw resource id. It also speaks numbers: ConvertIntToChinese turns an int into Chinese
 * numerals, getSoundIdByStr maps each character that can appear to a raw id for playShortResource,
 * and getSoundTime gives each clip's length from its WAV header. Loading, playing and the load
 * callback share the instance lock, so a sound requested before it finishes loading plays once
 * loading completes.
 */
package com.teldefen.diandao.utils;

import android.media.SoundPool;

import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 播放 res/raw 里的短音效（签到提示、数字播报），创建时预加载全部音效。
 */
public class SoundPoolPlayer {
    /**
     * Each index equals the digit value and matches the positions in DIGITS, which getSoundIdByStr
     * relies on.
     */
    private static final int[] DIGIT_SOUNDS = {R.raw.shu_0, R.raw.shu_1, R.raw.shu_2, R.raw.shu_3, R.raw.shu_4,
            R.raw.shu_5, R.raw.shu_6, R.raw.shu_7, R.raw.shu_8, R.raw.shu_9};
    private static final int[] OTHER_SOUNDS = {R.raw.shi, R.raw.bai, R.raw.qian, R.raw.wan, R.raw.yi,
            R.raw.ge, R.raw.sgin_ok, R.raw.sgin_ok_new, R.raw.sgin_fail};
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    private static SoundPoolPlayer instance;

    private final SoundPool soundPool;
    // rawId -> SoundPool 的 sampleId
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    // 还没加载完、加载完成后要播放的 sampleId
    private final Set<Integer> waitingPlay = new HashSet<>();
    /**
     * rawId -> duration in ms; a 0 from a failed read is cached too, so that file is not read
     * again.
     */
    private final Map<Integer, Long> soundTimes = new HashMap<>();

    private SoundPoolPlayer() {
        // At most four sounds play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            synchronized (SoundPoolPlayer.this) {
                // remove returns true only for samples that playShortResource queued, so a sample
                // that merely finished preloading is not played; status 0 means the load
                // succeeded.
                if (waitingPlay.remove(sampleId) && status == 0) {
                    pool.play(sampleId, 1, 1, 1, 0, 1);
                }
            }
        });
        for (int rawId : DIGIT_SOUNDS) {
            loadSound(rawId);
        }
        for (int rawId : OTHER_SOUNDS) {
            loadSound(rawId);
        }
    }

    public static synchronized SoundPoolPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPoolPlayer();
        }
        return instance;
    }

    private synchronized int loadSound(int rawId) {
        Integer soundId = soundIds.get(rawId);
        if (soundId == null) {
            // Each raw id is loaded only once; later calls reuse the stored sample id.
            soundId = soundPool.load(MyApplication.context, rawId, 1);
            soundIds.put(rawId, soundId);
        }
        return soundId;
    }

    public synchronized void playShortResource(int rawId) {
        int soundId = loadSound(rawId);
        // 未加载完成时 play 返回 0，等加载完成回调里再播
        if (soundPool.play(soundId, 1, 1, 1, 0, 1) == 0) {
            waitingPlay.add(soundId);
        }
    }

    /**
     * 音效时长（毫秒），由 WAV 头计算：data 块字节数 / 每秒字节数。读不出时返回 0。
     */
    public synchronized long getSoundTime(int rawId) {
        Long time = soundTimes.get(rawId);
        if (time == null) {
            time = readWavTime(rawId);
            soundTimes.put(rawId, time);
        }
        return time;
    }

    private long readWavTime(int rawId) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                MyApplication.context.getResources().openRawResource(rawId)))) {
            // 跳过 "RIFF" <大小> "WAVE"
            in.skipBytes(12);
            int byteRate = 0;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                String chunk = new String(id, StandardCharsets.US_ASCII);
                // WAV sizes are little-endian while DataInputStream reads big-endian, hence
                // reverseBytes; the mask keeps sizes of 2^31 bytes and above positive.
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                if ("data".equals(chunk)) {
                    // For example, 88200 data bytes at 44100 bytes per second give 2000 ms; a data
                    // chunk that comes before fmt gives 0.
                    return byteRate > 0 ? size * 1000 / byteRate : 0;
                }
                // 块按偶数字节对齐
                long skip = size + (size & 1);
                if ("fmt ".equals(chunk)) {
                    // 格式(2) 声道数(2) 采样率(4) 之后是每秒字节数
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt());
                    // Twelve bytes of the fmt chunk have been read here, so a 16-byte chunk leaves
                    // 4 to skip.
                    skip -= 12;
                }
                // A file with no data chunk ends in EOFException, which the catch turns into 0.
                in.skipBytes((int) skip);
            }
        } catch (IOException e) {
            LogUtils.e(getClass(), "getSoundTime " + rawId + ": " + e);
            return 0;
        }
    }

    /**
     * 整数转中文读法，如 10 -> 十，12 -> 十二，105 -> 一百零五，20000 -> 二万（2 一律读"二"）；num <= 0 返回"零"。
     */
    public String ConvertIntToChinese(int num) {
        if (num <= 0) {
            return "零";
        }
        // Splits num into the parts at or above 10^8, between 10^4 and 10^8, and below 10^4; for
        // example, 123456789 -> {1, 2345, 6789} -> 一亿二千三百四十五万六千七百八十九.
        int[] sections = {num / 100000000, num / 10000 % 10000, num % 10000};
        String[] sectionUnits = {"亿", "万", ""};
        StringBuilder sb = new StringBuilder();
        boolean needZero = false;
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == 0) {
                // A skipped zero part is recorded only after something has been written; for
                // example, 100000005 -> {1, 0, 5} -> 一亿零五.
                needZero = sb.length() > 0;
                continue;
            }
            // 前面有内容且中间缺位时补"零"，如 10005 -> 一万零五
            if (sb.length() > 0 && (needZero || sections[i] < 1000)) {
                // A part under 1000 that follows a higher part also gets 零; for example, 1000500
                // -> {0, 100, 500} -> 一百万零五百.
                sb.append('零');
            }
            needZero = false;
            sb.append(sectionToChinese(sections[i])).append(sectionUnits[i]);
        }
        // 开头的"一十"读作"十"
        if (sb.length() > 1 && sb.charAt(0) == '一' && sb.charAt(1) == '十') {
            // Only the very first pair is shortened; for example, 15 reads 十五 while 115 keeps
            // 一百一十五.
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    // 1..9999 的读法
    private String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        boolean needZero = false;
        // Walks the thousands, hundreds, tens and ones places with UNITS[i] as the unit; for
        // example, 105 gives 一百, then a zero, then 零五.
        for (int i = 3, base = 1000; i >= 0; i--, base /= 10) {
            int digit = section / base % 10;
            if (digit == 0) {
                // Leading zeros are dropped because nothing has been written yet; trailing zeros
                // set needZero but nothing follows them, so 20 reads 二十.
                needZero = sb.length() > 0;
                continue;
            }
            if (needZero) {
                sb.append('零');
            }
            needZero = false;
            sb.append(DIGITS.charAt(digit)).append(UNITS[i]);
        }
        return sb.toString();
    }

    /**
     * 中文数字字符对应的音效 rawId；不是数字字符时返回 null。
     */
    public Integer getSoundIdByStr(char c) {
        // The indexOf position is the digit itself, so it indexes DIGIT_SOUNDS directly, with 零 at
        // index 0.
        int digit = DIGITS.indexOf(c);
        if (digit >= 0) {
            return DIGIT_SOUNDS[digit];
        }
        switch (c) {
            case '十':
                return R.raw.shi;
            case '百':
                return R.raw.bai;
            case '千':
                return R.raw.qian;
            case '万':
                return R.raw.wan;
            case '亿':
                return R.raw.yi;
            default:
                return null;
        }
    }
}
