// Stand-in for the Sina Weibo share SDK's TextObject (not served): shared text, valid when not empty.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }
}
