// Stand-in for the Sina Weibo share SDK's WebpageObject (not served): a shared page, valid with an id and a link.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;

    @Override
    public boolean checkArgs() {
        return identify != null && identify.length() > 0 && actionUrl != null && actionUrl.length() > 0;
    }
}
