// Stand-in for the Sina Weibo share SDK's media object base (not served): what a shared item carries.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap thumb) {
        this.thumbImage = thumb;
    }

    /** Whether the item holds what it needs to be shared. */
    public abstract boolean checkArgs();
}
