/*
 * Holds one search entry as a key and a content string, both fixed in the constructor; only
 * content has a getter.
 */
package com.pridelix.face.home.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * 一条搜索记录: key 为保存时间(排序用), content 为搜索内容
 */
public class SearchHistoryModel extends Entity {
    private String key;
    private String content;

    public SearchHistoryModel(String key, String content) {
        this.key = key;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
