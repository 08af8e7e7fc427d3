// Stand-in for the qqlive player SDK's DeviceInfo (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

/**
 * What the player shows of a device: its names, whether it can play a cast and whether it is the
 * one being cast to.
 */
public class DeviceInfo {
    public String mainName;
    public String subName;
    public boolean usable;
    public boolean actived;
}
