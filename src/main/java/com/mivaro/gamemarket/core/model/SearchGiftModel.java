package com.mivaro.gamemarket.core.model;

/**
 * 类功能描述：查询礼包
 */
public class SearchGiftModel {
    /**
     * Response wrapper for gift search results. total is kept as a String, not a number.
     */
    private SearchGiftModel$Data data;
    private String msg;
    private String total;

    public SearchGiftModel$Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Stores the reference as given; it stays null until this is called.
     */
    public void setData(SearchGiftModel$Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
