/*
 * Holds four text values. All four have setters, but only text4 has a getter, so text1 to text3
 * cannot be read from outside.
 */
package com.tencent.movieticket.utils;

public class DateEntry {
    private String text1;
    private String text2;
    private String text3;
    private String text4;

    public String getText4() {
        return text4;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }
}
