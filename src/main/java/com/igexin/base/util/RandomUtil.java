/*
 * Produces random integers with a given number of decimal digits from one shared Random.
 */
package com.igexin.base.util;

import java.util.Random;

public final class RandomUtil {

    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    public static int getRandomInt(int digits) {
        int low = 1;
        for (int i = 1; i < digits; i++) {
            low *= 10;
        }
        // low is 10^(digits-1), so the result lies in [low, 10*low). For example, digits 3 gives
        // 100 to 999, and digits of 1 or less gives 1 to 9; the range holds while low*9 fits in an
        // int.
        return low + RANDOM.nextInt(low * 9);
    }
}
