/*
 * Serializable single history entry; getContent maps null content to an empty string, while the
 * constructor and setContent store values unchanged, null included.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 历史记录
 * 
 */
public class History implements UnProguardable, Serializable {

    public String content;

    public History() {
    }

    public History(String mContent) {
        this.content = mContent;
    }

    private String checkStringValue(String msg) {
        return msg == null ? "" : msg;
    }

    public String getContent() {
        return checkStringValue(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

}
