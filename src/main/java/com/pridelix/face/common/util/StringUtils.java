/*
 * String helpers for removing all whitespace and formatting money.
 */
package com.pridelix.face.common.util;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 去掉空格、制表符和换行 */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /** 金额格式：¥99.00 */
    public static String getMoneyType(BigDecimal money) {
        // Rounds half up to two places, so null shows ¥0.00 and 9.995 shows ¥10.00.
        return "¥" + (money == null ? BigDecimal.ZERO : money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
