/*
 * Holds share details for a result (title, text, image, link, plus watch and win counts) and
 * builds a ShareEntry from them for the sharing library. Only title, content and link reach the
 * entry.
 */
package com.pribero.super8.net.response.bean;

import android.content.Context;

import com.pribero.sdklite.share.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

public class ShareData {

    /**
     * Public as well as having a setter, so it can be changed directly without going through
     * setTitle.
     */
    public String title;
    private String content;
    private String image;
    private String link;
    private int watchAmount;
    private int winCount;

    /**
     * Builds an entry of type ShareType.SHARE_IMGAGE_ONLY and chains the title, content and given
     * URL onto it; image is not passed here.
     */
    private ShareEntry getShareEntry(Context context, String url) {
        ShareEntry shareEntry = new ShareEntry(context, ShareType.SHARE_IMGAGE_ONLY);
        shareEntry.setTitle(title).setContent(content)
                .setShareUrl(url);
        return shareEntry;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public ShareEntry getShareEntry(Context context) {
        return getShareEntry(context, link);
    }

    public String getTitle() {
        return title;
    }

    public int getWatchAmount() {
        return watchAmount;
    }

    public int getWinCount() {
        return winCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatchAmount(int watchAmount) {
        this.watchAmount = watchAmount;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }
}
