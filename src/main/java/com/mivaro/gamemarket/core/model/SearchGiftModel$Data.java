package com.mivaro.gamemarket.core.model;

import java.util.ArrayList;

/**
 * Unlike MyGiftModel$Data, this class keeps no reference to its wrapper. list is null until
 * setList is called.
 */
public class SearchGiftModel$Data {
    private String error_code;
    private String error_msg;
    private ArrayList<SearchGiftModel$Data$GiftInfoModel> list;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public ArrayList<SearchGiftModel$Data$GiftInfoModel> getList() {
        return list;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * The list is stored, not copied, so later changes made by the caller show through getList.
     */
    public void setList(ArrayList<SearchGiftModel$Data$GiftInfoModel> list) {
        this.list = list;
    }

}
