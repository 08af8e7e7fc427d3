// Stand-in for the Sina Weibo share SDK's ImageObject (not served): a shared image file, valid when the file exists.
package com.sina.weibo.sdk.api;

import java.io.File;

public class ImageObject extends BaseMediaObject {

    public String imagePath;

    @Override
    public boolean checkArgs() {
        return imagePath != null && new File(imagePath).isFile();
    }
}
