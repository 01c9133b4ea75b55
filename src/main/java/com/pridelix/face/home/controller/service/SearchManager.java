/*
 * Static helpers that keep search history in a private SharedPreferences file, one entry per
 * search. Saving first removes any entry with equal content, so a repeated search moves to the
 * newest key.
 */
package com.pridelix.face.home.controller.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 搜索历史, 存于 SharedPreferences: key 为保存时的毫秒时间(13 位, 按字符串排序即按时间), value 为搜索内容
 */
public class SearchManager {
    private static final String SP_NAME = "search_history";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAll(Context context) {
        return sp(context).getAll();
    }

    // 同样的内容只保留最新的一条
    public static void saveSearchHistory(Context context, String content) {
        remove(context, content);
        long time = System.currentTimeMillis();
        // If the key is taken, for example by two saves in the same millisecond t, the second save
        // uses t+1.
        while (sp(context).contains(String.valueOf(time))) {
            time++;
        }
        sp(context).edit().putString(String.valueOf(time), content).commit();
    }

    public static void remove(Context context, String content) {
        // All matches are removed through one editor and one commit.
        SharedPreferences.Editor editor = sp(context).edit();
        for (Map.Entry<String, ?> entry : sp(context).getAll().entrySet()) {
            if (content.equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().commit();
    }
}
