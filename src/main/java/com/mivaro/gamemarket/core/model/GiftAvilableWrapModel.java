/*
 * Envelope for a response that lists GiftAvilableModel items: a top-level msg and total, and a
 * nested Data holding an error code, an error message and the list itself. Every field is a plain
 * getter and setter pair with no checks.
 */
package com.mivaro.gamemarket.core.model;

import java.util.ArrayList;

/**
 * 可领礼包
 *
 */
public class GiftAvilableWrapModel {

    /**
     * Equals the name of the isRead field in GiftAvilableModel, so it can refer to that field by
     * name.
     */
    public static final String COLUMN_NAME_IS_READ = "isRead";

    private Data data;
    private String msg;
    private String total;

    public Data getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getTotal() {
        return this.total;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Non-static inner class, so each Data instance created in code needs an enclosing
     * GiftAvilableWrapModel instance.
     */
    public class Data {
        private String error_code;
        private String error_msg;
        /**
         * Stays null when never set; getList does not substitute an empty list.
         */
        private ArrayList<GiftAvilableModel> list;

        public String getError_code() {
            return error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public ArrayList<GiftAvilableModel> getList() {
            return list;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public void setList(ArrayList<GiftAvilableModel> list) {
            this.list = list;
        }

    }

}
