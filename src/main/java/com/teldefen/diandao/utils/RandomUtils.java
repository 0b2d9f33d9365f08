/*
 * Returns a random int from 0 up to n - 1; n must be positive, or nextInt throws
 * IllegalArgumentException.
 */
package com.teldefen.diandao.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * 返回 [0, n) 的随机整数
     */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }
}
