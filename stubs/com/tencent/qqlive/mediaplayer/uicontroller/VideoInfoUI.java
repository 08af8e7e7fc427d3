// Stand-in for the qqlive player SDK's VideoInfoUI (not served): the playing video as the older control bar
// reads it from UIControllerListener.getVideoInfoUI(): its vid and cid, its play type (1: live, no seeking) and
// its definitions.
package com.tencent.qqlive.mediaplayer.uicontroller;

import java.util.List;

public class VideoInfoUI {
    private final String mVid;
    private final String mCid;
    private final int mPlayType;
    private final List<DefnInfoUI> mDefnList;

    public VideoInfoUI(String vid, String cid, int playType, List<DefnInfoUI> defnList) {
        mVid = vid;
        mCid = cid;
        mPlayType = playType;
        mDefnList = defnList;
    }

    public String getmVid() {
        return mVid;
    }

    public String getmCid() {
        return mCid;
    }

    public int getmPlayType() {
        return mPlayType;
    }

    public List<DefnInfoUI> getmDefnList() {
        return mDefnList;
    }
}
