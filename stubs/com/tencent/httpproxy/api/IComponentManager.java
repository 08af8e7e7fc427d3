// Stand-in for the video SDK's component manager interface: takes the server's settings for the player's parts.
package com.tencent.httpproxy.api;

import android.content.Context;

public interface IComponentManager {

    /** config is the server's settings as JSON text; extra is optional (callers pass null). */
    void setServerConfig(String config, Object extra, Context context);
}
