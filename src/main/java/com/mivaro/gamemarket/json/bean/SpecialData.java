/*
 * Holds the strings for one special entry: id, name, logo path, picture path, big picture path and
 * description. Values pass through the getters and setters unchanged, and the class is not
 * Serializable. toString builds its text with a chained StringBuffer.
 */
package com.mivaro.gamemarket.json.bean;

public class SpecialData {
    private String specialId;
    private String specialName;
    private String specialLogoPath;
    private String specialPicPath;
    private String bigPicPath;
    private String description;

    public String getBigPicPath() {
        return bigPicPath;
    }

    public String getDescription() {
        return description;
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

    public void setBigPicPath(String bigPicPath) {
        this.bigPicPath = bigPicPath;
    }

    public void setDescription(String description) {
        this.description = description;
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

    @Override
    public String toString() {
        // StringBuffer.append of a null String adds the text null, so unset fields print as null
        // instead of throwing. The buffer's synchronization does not change the output.
        StringBuffer sb = new StringBuffer("SpecialData [specialId=").append(specialId).append(", specialName=")
                .append(specialName).append(", specialLogoPath=").append(specialLogoPath)
                .append(", specialPicPath=").append(specialPicPath).append(", bigPicPath=").append(bigPicPath)
                .append(", description=").append(description).append("]");
        return sb.toString();
    }

}
