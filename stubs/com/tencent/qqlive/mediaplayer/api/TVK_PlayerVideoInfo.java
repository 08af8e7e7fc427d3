// Stand-in for the qqlive player SDK's TVK_PlayerVideoInfo (not served): which video to play (video id,
// cover id), how (play type) and whether the SDK's video-info service is to check the viewer's rights to it
// (need charge). The stand-in plays only ids that are stream URLs, which carry no charge.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_PlayerVideoInfo {

    private boolean needCharge;
    private int playType;
    private String vid;
    private String cid;

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }
}
