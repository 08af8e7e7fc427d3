// Stand-in for the qqlive player SDK's TVK_DlnaDevice (not served): a TV found on the local network
// to cast to, by its names, UPnP udn and state.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_DlnaDevice {
    private String mainName;
    private String subName;
    private String udn;
    private boolean usable;
    private boolean actived;

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public boolean isActived() {
        return actived;
    }

    public void setIsActived(boolean actived) {
        this.actived = actived;
    }
}
