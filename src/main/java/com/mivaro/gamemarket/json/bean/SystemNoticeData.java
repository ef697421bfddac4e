/*
 * Stores a notice as a long lastModified and a list of content strings, and is Serializable.
 */
package com.mivaro.gamemarket.json.bean;

import java.io.Serializable;
import java.util.List;

public class SystemNoticeData implements Serializable {
    private static final long serialVersionUID = 1L;
    private long lastModified;
    /**
     * The declared type List is not Serializable. Serializing succeeds only if the list set here
     * is a serializable implementation such as ArrayList; otherwise NotSerializableException is
     * thrown.
     */
    private List<String> content;

    public List<String> getContent() {
        return content;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return "SystemNoticeData [lastModified=" + lastModified + ", content=" + content + "]";
    }

}
