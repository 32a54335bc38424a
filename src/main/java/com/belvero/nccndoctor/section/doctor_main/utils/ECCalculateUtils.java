/*
 * Static money helpers that parse strings through one lenient converter and round results half-up
 * to two decimal places.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额计算：用BigDecimal避免浮点误差，结果保留两位小数
 */
public class ECCalculateUtils {

    /**
     * Null, empty and unparsable text, including whitespace-only input that trims to empty, all
     * become zero instead of throwing.
     */
    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 格式化为两位小数的金额，空或非数字按0
     */
    public static String formatMoney(String money) {
        // Example: "12.345" gives "12.35" and "abc" gives "0.00"; toPlainString avoids exponent
        // notation.
        return toDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatMoney(double money) {
        // String.valueOf gives the double's short decimal form, so 0.1 is parsed as 0.1 rather
        // than its full binary expansion.
        return formatMoney(String.valueOf(money));
    }

    /**
     * 减法 v1-v2
     */
    public static String sub(String v1, String v2) {
        // Example: sub("10", "3.333") is 6.667, rounded to "6.67".
        return toDecimal(v1).subtract(toDecimal(v2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 加法 v1+v2
     */
    public static Double add(Double v1, Double v2) {
        // Null operands count as 0 and no rounding is applied, so add(0.1, 0.2) returns exactly
        // 0.3.
        return new BigDecimal(String.valueOf(v1 == null ? 0d : v1))
                .add(new BigDecimal(String.valueOf(v2 == null ? 0d : v2))).doubleValue();
    }

    /**
     * 乘法 v1*v2，保留两位小数
     */
    public static Double mul2(Double v1, int v2) {
        // Example: mul2(1.005, 3) is 3.015, rounded half-up to 3.02.
        return new BigDecimal(String.valueOf(v1 == null ? 0d : v1))
                .multiply(new BigDecimal(v2)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
