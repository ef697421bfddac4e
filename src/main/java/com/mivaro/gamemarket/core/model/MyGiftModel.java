package com.mivaro.gamemarket.core.model;

/**
 * 类功能描述：我的礼包
 */
public class MyGiftModel {
    /**
     * Response wrapper for the gift list. total is kept as a String, not a number.
     */
    private MyGiftModel$Data data;
    private  String msg;
    private String total;
    public MyGiftModel$Data getData() {
        return data;
    }
    public String getMsg() {
        return msg;
    }
    public String getTotal() {
        return total;
    }
    /**
     * Stores the reference as given; the caller must not pass null if getData() results are used
     * directly.
     */
    public void setData(MyGiftModel$Data data) {
        this.data = data;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setTotal(String total) {
        this.total = total;
    }
}
