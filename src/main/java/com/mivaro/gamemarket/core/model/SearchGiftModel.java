/*
 * Holds the parsed reply of a gift search. The reply has msg and total at the top and a Data block
 * with an error code, an error message and a list of GiftInfoModel entries. Each GiftInfoModel
 * maps its app fields onto the BaseApkModel getters and takes the version code straight from the
 * int apkVerNum. Entries compare equal by prop_id alone, so list calls such as contains, indexOf
 * or remove treat two entries with the same prop_id as one gift. toString renders an entry as Gson
 * JSON.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 类功能描述：查询礼包
 */
public class SearchGiftModel {
    /**
     * Null until setData is called; readers must allow for a missing Data block.
     */
    private Data data;
    private String msg;
    /**
     * Kept as text; nothing here parses it or checks it against the size of the list.
     */
    private String total;

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotal() {
        return total;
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
     * Unlike MyGiftModel.Data, this class keeps no reference to its wrapper. list is null until
     * setList is called.
     */
    public static class Data {
        private String error_code;
        private String error_msg;
        /**
         * The setter keeps the passed list itself rather than a copy, so later changes to that
         * list show through getList.
         */
        private ArrayList<GiftInfoModel> list;

        public String getError_code() {
            return error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public ArrayList<GiftInfoModel> getList() {
            return list;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public void setList(ArrayList<GiftInfoModel> list) {
            this.list = list;
        }

        /**
         * 类功能描述：查询礼包
         */
        public static class GiftInfoModel extends BaseApkModel {
            private String actintro;

            private String apkDownloadPath;
            /**
             * Kept as text and returned unchanged by getApkId, unlike MyGiftInfoModel, which
             * builds the id from an int.
             */
            private String apkId;
            private String apkName;
            private String apkSize;
            private String apkVerName;
            /**
             * Already an int, so getApkVersionCode returns it directly with no parsing and no
             * fallback value.
             */
            private int apkVerNum;

            private String brilliant;
            /**
             * Kept as text here, while the matching count in MyGiftInfoModel is an int.
             */
            private String effective_number;
            private long endtime;
            private long endtime1;
            private int exchange_flag;
            private String icon;
            private int id;
            private String intro;
            private String pack;
            private int prop_id;
            private String prop_name;
            private long starttime;
            private long starttime1;
            private int status;
            private String total_number;

            /**
             * Against another GiftInfoModel only prop_id is compared. For example, two entries
             * with prop_id 12 are equal even when their names or times differ.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof GiftInfoModel) {
                    return prop_id == ((GiftInfoModel) o).prop_id;
                }
                // Any other argument, including null, is judged by BaseApkModel's equals.
                return super.equals(o);
            }

            public String getActintro() {
                return actintro;
            }

            /**
             * No separate complete path is stored; the download path is reused.
             */
            @Override
            public String getApkCompletePath() {
                return apkDownloadPath;
            }

            public String getApkDownloadPath() {
                return apkDownloadPath;
            }

            @Override
            public String getApkIconPath() {
                return icon;
            }

            @Override
            public String getApkId() {
                return apkId;
            }

            /**
             * No MD5 is held for search entries, so this always returns null.
             */
            @Override
            public String getApkMD5() {
                return null;
            }

            @Override
            public String getApkName() {
                return apkName;
            }

            @Override
            public String getApkPackageName() {
                return pack;
            }

            @Override
            public String getApkSize() {
                return apkSize;
            }

            /**
             * The size exists only as the apkSize text, so the numeric size is always reported as
             * 0.
             */
            @Override
            public long getApkSizelong() {
                return 0;
            }

            public String getApkVerName() {
                return apkVerName;
            }

            public int getApkVerNum() {
                return apkVerNum;
            }

            @Override
            public int getApkVersionCode() {
                return apkVerNum;
            }

            @Override
            public String getApkVersionName() {
                return apkVerName;
            }

            public String getBrilliant() {
                return brilliant;
            }

            /**
             * Same value as getApkCompletePath and getApkDownloadPath.
             */
            @Override
            public String getDownLoadpath() {
                return apkDownloadPath;
            }

            public String getEffective_number() {
                return effective_number;
            }

            public long getEndtime() {
                return endtime;
            }

            public long getEndtime1() {
                return endtime1;
            }

            public int getExchange_flag() {
                return exchange_flag;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getIntro() {
                return intro;
            }

            public String getPack() {
                return pack;
            }

            public int getProp_id() {
                return prop_id;
            }

            public String getProp_name() {
                return prop_name;
            }

            public long getStarttime() {
                return starttime;
            }

            public long getStarttime1() {
                return starttime1;
            }

            public int getStatus() {
                return status;
            }

            public String getTotal_number() {
                return total_number;
            }

            public void setActintro(String actintro) {
                this.actintro = actintro;
            }

            public void setApkDownloadPath(String apkDownloadPath) {
                this.apkDownloadPath = apkDownloadPath;
            }

            public void setApkId(String apkId) {
                this.apkId = apkId;
            }

            public void setApkName(String apkName) {
                this.apkName = apkName;
            }

            public void setApkSize(String apkSize) {
                this.apkSize = apkSize;
            }

            public void setApkVerName(String apkVerName) {
                this.apkVerName = apkVerName;
            }

            public void setApkVerNum(int apkVerNum) {
                this.apkVerNum = apkVerNum;
            }

            public void setBrilliant(String brilliant) {
                this.brilliant = brilliant;
            }

            public void setEffective_number(String effective_number) {
                this.effective_number = effective_number;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public void setEndtime1(long endtime1) {
                this.endtime1 = endtime1;
            }

            public void setExchange_flag(int exchange_flag) {
                this.exchange_flag = exchange_flag;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setPack(String pack) {
                this.pack = pack;
            }

            public void setProp_id(int prop_id) {
                this.prop_id = prop_id;
            }

            public void setProp_name(String prop_name) {
                this.prop_name = prop_name;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public void setStarttime1(long starttime1) {
                this.starttime1 = starttime1;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            /**
             * Builds the text with a new Gson on each call, reading fields by reflection; Gson
             * leaves out null fields by default.
             */
            @Override
            public String toString() {
                return new Gson().toJson(this);
            }

        }
    }
}
