/*
 * Plain holder for an announcement's name and content text.
 */
package com.tencent.movieticket.business.data;

public class AnnounceInfo {
    public String sName;
    public String sContent;
}
