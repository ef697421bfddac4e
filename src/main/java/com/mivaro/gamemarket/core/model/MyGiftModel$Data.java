package com.mivaro.gamemarket.core.model;

import java.util.ArrayList;

/**
 * Holds the reference to the owning MyGiftModel, given at construction and never reassigned. list
 * stays null until setList is called.
 */
public class MyGiftModel$Data {
    final MyGiftModel model;
    private String error_code;
    private String error_msg;
    private ArrayList<MyGiftModel$Data$MyGiftInfoModel> list;
    /**
     * Takes the owning MyGiftModel. It is stored as passed, including null.
     */
    public MyGiftModel$Data(MyGiftModel model) {
        this.model = model;
    }
    public String getError_code() {
        return error_code;
    }
    public String getError_msg() {
        return error_msg;
    }
    public ArrayList<MyGiftModel$Data$MyGiftInfoModel> getList() {
        return list;
    }
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
    public void setList(ArrayList<MyGiftModel$Data$MyGiftInfoModel> list) {
        this.list = list;
    }

}
