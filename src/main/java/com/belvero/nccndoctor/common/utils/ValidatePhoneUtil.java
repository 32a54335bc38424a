/*
 * Checks a string against the mainland China mobile number pattern.
 */
package com.belvero.nccndoctor.common.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class ValidatePhoneUtil {

    // 中国大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean validateMobileNumber(String phone) {
        // Null returns false. matches() needs the whole string to fit the pattern, so surrounding
        // spaces or a country prefix fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
