/*
 * Holds the parsed reply for the user's gift list. The reply has a top-level msg and total, a Data
 * block with an error code, an error message and a list of MyGiftInfoModel entries. Each entry
 * keeps its gift fields together with the fields of the app it belongs to. It maps those app
 * fields onto the BaseApkModel getters, so an entry can be passed anywhere a BaseApkModel is
 * expected. Setters store values unchanged, and the parent references in Data and MyGiftInfoModel
 * are set only through their constructors.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 类功能描述：我的礼包
 */
public class MyGiftModel {
    /**
     * Null until setData is called, so callers reading getData().getList() must allow for a null
     * Data as well as a null list.
     */
    private Data data;
    private  String msg;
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
     * Groups the error fields and the entry list; its constructor takes the enclosing reply, and
     * that reference cannot be replaced later.
     */
    public static class Data {
        /**
         * Package-private, final back reference to the enclosing reply; it holds whatever the
         * constructor was given, including null.
         */
        final MyGiftModel model;
        private String error_code;
        private String error_msg;
        /**
         * Null until setList is called; the setter keeps the passed list itself, so later changes
         * to that list show here.
         */
        private ArrayList<MyGiftInfoModel> list;
        public Data(MyGiftModel model) {
            this.model = model;
        }
        public String getError_code() {
            return error_code;
        }
        public String getError_msg() {
            return error_msg;
        }
        public ArrayList<MyGiftInfoModel> getList() {
            return list;
        }
        public void setError_code(String error_code) {
            this.error_code = error_code;
        }
        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }
        public void setList(ArrayList<MyGiftInfoModel> list) {
            this.list = list;
        }

        public static class MyGiftInfoModel extends BaseApkModel {
            /**
             * Back reference to the owning Data block, fixed by the constructor.
             */
            final Data data;
            private String icon;
            /**
             * Stored as an int and turned into text by getApkId, so an entry whose id was never
             * set reports "0".
             */
            private int anzhi_softid;
            private String number;
            private long endtime;
            private int total_number;
            private String path;
            private String intro;
            private long change_start;
            private String prop_name;
            private String actintro;
            private long starttime;
            private String name;
            private int softfrom;
            private int effective_number;
            private int id;
            private long change_end;
            private String pack;
            private int prop_id;
            private String apkSize;

            /**
             * Version number kept as text; getApkVersionCode parses it again on every call instead
             * of caching an int.
             */
            private String apkVerNum;

            private String apkVerName;

            /**
             * Returned by getApkCompletePath, getApkDownloadPath and getDownLoadpath alike, so all
             * three always give the same value.
             */
            private String apkDownloadPath;

            public MyGiftInfoModel(Data data) {
                super();
                this.data = data;
            }

            public String getActintro() {
                return actintro;
            }

            public int getAnzhi_softid() {
                return anzhi_softid;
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

            /**
             * String concatenation turns the int into text, for example 1234 becomes "1234".
             */
            @Override
            public String getApkId() {
                return "" + anzhi_softid;
            }

            /**
             * No MD5 is held for these entries, so this always returns null.
             */
            @Override
            public String getApkMD5() {
                return null;
            }

            @Override
            public String getApkName() {
                return name;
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

            public String getApkVerNum() {
                return apkVerNum;
            }

            /**
             * Parses apkVerNum and falls back to 0 when it cannot be read as an integer.
             */
            @Override
            public int getApkVersionCode() {
                int vercode = 0;
                try {
                    // Integer.valueOf throws NumberFormatException for null, empty or non-integer
                    // text. The empty catch keeps the default, so "15" gives 15, while "1.2" or
                    // null gives 0.
                    vercode = Integer.valueOf(apkVerNum);
                } catch (Exception e) {
                }
                return vercode;
            }

            @Override
            public String getApkVersionName() {
                return apkVerName;
            }

            public long getChange_end() {
                return change_end;
            }

            public long getChange_start() {
                return change_start;
            }

            @Override
            public String getDownLoadpath() {
                return apkDownloadPath;
            }

            public int getEffective_number() {
                return effective_number;
            }

            public long getEndtime() {
                return endtime;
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

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getPack() {
                return pack;
            }

            public String getPath() {
                return path;
            }

            public int getProp_id() {
                return prop_id;
            }

            public String getProp_name() {
                return prop_name;
            }

            public int getSoftfrom() {
                return softfrom;
            }

            public long getStarttime() {
                return starttime;
            }

            public int getTotal_number() {
                return total_number;
            }

            public void setActintro(String actintro) {
                this.actintro = actintro;
            }

            public void setAnzhi_softid(int anzhi_softid) {
                this.anzhi_softid = anzhi_softid;
            }

            public void setApkDownloadPath(String apkDownloadPath) {
                this.apkDownloadPath = apkDownloadPath;
            }

            public void setApkSize(String apkSize) {
                this.apkSize = apkSize;
            }

            public void setApkVerName(String apkVerName) {
                this.apkVerName = apkVerName;
            }

            public void setApkVerNum(String apkVerNum) {
                this.apkVerNum = apkVerNum;
            }

            public void setChange_end(long change_end) {
                this.change_end = change_end;
            }

            public void setChange_start(long change_start) {
                this.change_start = change_start;
            }

            public void setEffective_number(int effective_number) {
                this.effective_number = effective_number;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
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

            public void setName(String name) {
                this.name = name;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setPack(String pack) {
                this.pack = pack;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setProp_id(int prop_id) {
                this.prop_id = prop_id;
            }

            public void setProp_name(String prop_name) {
                this.prop_name = prop_name;
            }

            public void setSoftfrom(int softfrom) {
                this.softfrom = softfrom;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public void setTotal_number(int total_number) {
                this.total_number = total_number;
            }

            /**
             * Two objects are equal when Gson turns both into identical JSON text, so every field
             * Gson serializes takes part, superclass fields included. A null argument becomes the
             * text "null", which never matches the object JSON of an entry. An object of another
             * class counts as equal only if its JSON text happens to match.
             */
            @Override
            public boolean equals(Object o) {
                return new Gson().toJson(this)
                        .equals(new Gson().toJson(o));
            }

        }
    }
}
