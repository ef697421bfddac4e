/*
 * Holds one gallery item as five strings: a picture path, a big picture path, an apk id, a special
 * id and a special name. The class only stores them. Nothing here requires either id to be set or
 * chooses between them, so callers decide which id applies.
 */
package com.mivaro.gamemarket.json.bean;

public class TopGalleryData {

    private String picPath;
    private String apkId;
    private String specialId;
    private String specialName;
    private String bigPicPath;

    public String getApkId() {
        return apkId;
    }

    public String getBigPicPath() {
        return bigPicPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getSpecialId() {
        return specialId;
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

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    @Override
    public String toString() {
        // Concatenation prints unset fields as null, in declaration order.
        return "TopGalleryData [picPath=" + picPath + ", apkId=" + apkId + ", specialId=" + specialId + ", specialName="
                + specialName + ", bigPicPath=" + bigPicPath + "]";
    }

}
