// Stand-in for the video SDK's component manager: keeps the last server settings it is given.
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.IComponentManager;

public class ComponentManager implements IComponentManager {

    private String serverConfig;

    @Override
    public synchronized void setServerConfig(String config, Object extra, Context context) {
        serverConfig = config;
    }
}
