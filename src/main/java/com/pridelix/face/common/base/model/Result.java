/*
 * Parses the common result code and message of an API response with Gson and reports whether the
 * call succeeded.
 */
package com.pridelix.face.common.base.model;

import com.google.gson.Gson;

/**
 * 接口返回的公共部分: {"resultCode":"100","resultMessage":"…"}
 * 100 成功, 200 登录失效, 300 第三方账号未绑定
 */
public class Result extends Entity {
    private String resultCode;
    private String resultMessage;

    /**
     * 解析失败时返回空的 Result(不成功, code 为 -1), 不返回 null
     */
    public static Result getResult(String json) {
        Result result = null;
        try {
            result = new Gson().fromJson(json, Result.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Gson returns null for empty input, so both that case and a parse error yield a blank
        // Result whose OK() is false.
        return result != null ? result : new Result();
    }

    public boolean OK() {
        return "100".equals(resultCode);
    }

    public int getCode() {
        try {
            // A null code throws NullPointerException, which is caught as a RuntimeException, so a
            // null code or text like "abc" gives -1.
            return Integer.parseInt(resultCode.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public String getMsg() {
        return resultMessage;
    }
}
