/*
 * Serializable record for a start-page image. It holds an app id, large and small picture paths, a
 * description, a topic name and an online and offline time stored as ints. The fields are
 * package-private, so classes in the same package can read and write them without going through
 * the accessors.
 */
package com.mivaro.gamemarket.core.model;

import java.io.Serializable;

/**
 * 启动页图片保存具体信息
 */
public class StartPageModel implements Serializable {

    /**
     * Kept as text; nothing here checks that it is set or numeric.
     */
    String apkId;
    /**
     * 大图片的路径
     */
    String bigPicPath;

    /**
     * 描述
     */
    String description;

    /**
     * 下线时间
     */
    int offline_time;

    /**
     * 上线时间
     */
    int online_time;

    /**
     * 小图片的路径
     */
    String picPath;

    /**
     * 专题名
     */
    String specialName;

    public String getApkId() {
        return apkId;
    }

    public String getBigPicPath() {
        return bigPicPath;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returned as stored. Nothing here compares it with online_time, so an offline time earlier
     * than the online time passes through unchanged.
     */
    public int getOffline_time() {
        return offline_time;
    }

    /**
     * Returned as stored; no unit conversion or range check happens here.
     */
    public int getOnline_time() {
        return online_time;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public void setBigPicPath(String bigPicPath) {
        this.bigPicPath = bigPicPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOffline_time(int offline_time) {
        this.offline_time = offline_time;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

}
