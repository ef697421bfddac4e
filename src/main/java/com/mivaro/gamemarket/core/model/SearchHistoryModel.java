/*
 * Serializable pair of a search keyword and a long _id; the setters store values unchanged and do
 * no checks for duplicate or empty keywords.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

/**
 * 关键词历史记录
 */
public class SearchHistoryModel implements Serializable {

    private long _id;

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public long get_id() {
        return _id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

}
