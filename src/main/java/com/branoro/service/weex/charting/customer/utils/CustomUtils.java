package com.branoro.service.weex.charting.customer.utils;

import com.branoro.service.weex.charting.utils.Utils;

public class CustomUtils extends Utils {

    private static final int [] POW_10 = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };

    /**
     * Formats the number with digitCount decimal places, using separateChar
     * as the decimal separator.
     */
    public static String formatNumber(float number, int digitCount, char separateChar) {
        char[] out = new char[35];

        if (number == 0.0f) {
            return "0";
        }
        boolean leadingZero = number < 1.0f && number > -1.0f;
        boolean neg = false;
        if (number < 0) {
            neg = true;
            number = -number;
        }
        // Caps the decimals at 9, the largest power held in POW_10.
        if (digitCount > POW_10.length - 1) {
            digitCount = POW_10.length - 1;
        }
        // The product is a double, so Math.round returns a long and results beyond the long range
        // are clamped.
        long lval = Math.round((double) number * POW_10[digitCount]);
        int i = 34;
        int count = 0;
        // Writes digits right to left, inserting the separator after digitCount digits and always
        // emitting at least one integer digit: 3.14159 with 2 gives "3.14", 0.5 with 2 gives
        // ".50".
        while (lval != 0 || count < digitCount + 1) {
            int digit = (int) (lval % 10);
            lval = lval / 10;
            out[i--] = (char) (digit + '0');
            if (++count == digitCount) {
                out[i--] = separateChar;
                ++count;
            }
        }
        // Prepends the integer zero, turning ".50" into "0.50".
        if (leadingZero && out[i + 1] == separateChar) {
            out[i--] = '0';
            ++count;
        }
        if (neg) {
            out[i--] = '-';
            ++count;
        }
        return new String(out, 35 - count, count);
    }
}
