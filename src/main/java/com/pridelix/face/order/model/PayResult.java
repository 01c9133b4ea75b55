/*
 * Splits a raw Alipay result string into its key={value} pairs with one regex, keeping only the
 * resultStatus and result values. Other keys such as memo are matched but dropped, and a key that
 * never appears leaves its field null.
 */
package com.pridelix.face.order.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝返回：resultStatus={9000};result={…};memo={…}
 */
public class PayResult {
    /**
     * The value match is lazy and ends only at a closing brace followed by another ;key={ or by
     * the end of input, so braces inside a value survive. For example,
     * resultStatus={9000};result={a}b};memo={} yields 9000 and a}b.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?\\s*$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
