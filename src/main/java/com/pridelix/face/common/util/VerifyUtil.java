/*
 * Regex checks for phone number and password input.
 */
package com.pridelix.face.common.util;

/**
 * 输入校验
 */
public class VerifyUtil {

    /** 中国大陆 11 位手机号 */
    public static boolean isMobileNO(String mobile) {
        // matches covers the whole string, so 13812345678 passes while a number with a +86 prefix
        // fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 长度大于等于6位的数字或字母 */
    public static boolean isPassWord(String password) {
        return password != null && password.matches("[0-9A-Za-z]{6,}");
    }
}
