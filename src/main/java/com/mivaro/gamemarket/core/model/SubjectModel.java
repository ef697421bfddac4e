/*
 * Serializable container for one topic. It holds an id, logo, big and topic picture paths, a name,
 * a description, a template type, a count and two ApkModel lists. Every accessor stores or returns
 * values as given, and count is kept on its own rather than worked out from the size of either
 * list. toString renders the whole object, both lists included, as Gson JSON.
 */
package com.mivaro.gamemarket.core.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 类功能描述:专题数据装载model
 */
public class SubjectModel implements Serializable {

    /**
     * 专题id
     */
    private String specialId;

    /**
     * 小图片的路径
     */
    private String specialLogoPath;

    /**
     * 专题名
     */
    private String specialName;

    /**
     * 大图片的路径
     */
    private String bigPicPath;

    /**
     * 描述
     */
    private String description;

    /**
     * 专题图片路径
     */
    private String specialPicPath;

    /**
     * 模板类型
     */
    private int topicClass;
    /**
     * 数目
     */
    private int count;
    /**
     *软件数据列表
     */
    private List<ApkModel> softinfo;
    /**
     *软件数据列表
     */
    private List<ApkModel> softlist;


    public String getBigPicPath() {
        return bigPicPath;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }


    /**
     * softinfo and softlist are separate lists with separate setters; each setter keeps the passed
     * list itself, so later changes to it show through these getters.
     */
    public List<ApkModel> getSoftinfo() {
        return softinfo;
    }

    public List<ApkModel> getSoftlist() {
        return softlist;
    }

    public String getSpecialId() {
        return specialId;
    }

    public String getSpecialLogoPath() {
        return specialLogoPath;
    }

    public String getSpecialName() {
        return specialName;
    }


    public String getSpecialPicPath() {
        return specialPicPath;
    }

    public int getTopicClass() {
        return topicClass;
    }

    public void setBigPicPath(String bigPicPath) {
        this.bigPicPath = bigPicPath;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSoftinfo(List<ApkModel> softinfo) {
        this.softinfo = softinfo;
    }

    public void setSoftlist(List<ApkModel> softlist) {
        this.softlist = softlist;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setSpecialLogoPath(String specialLogoPath) {
        this.specialLogoPath = specialLogoPath;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setSpecialPicPath(String specialPicPath) {
        this.specialPicPath = specialPicPath;
    }

    public void setTopicClass(int topicClass) {
        this.topicClass = topicClass;
    }

    /**
     * Builds the text with a new Gson on each call; by Gson's default, null fields are left out of
     * the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
