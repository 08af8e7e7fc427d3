// Stand-in for the qqlive player SDK's TVK_NetVideoInfo (not served): what the player learned of the video
// it opened: title, the definitions (stream qualities) it has and the one playing, where play starts, the
// viewing limit and the length. The stand-in fills it from the opened stream itself (see SystemMediaPlayer).
package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;
import java.util.List;

public class TVK_NetVideoInfo {

    /** A definition (stream quality) of the video: its id, its name for the viewer, and whether it is for VIPs. */
    public static class DefnInfo {

        private final String defn;
        private String defnName;
        private final boolean vip;

        DefnInfo(String defn, String defnName, boolean vip) {
            this.defn = defn;
            this.defnName = defnName;
            this.vip = vip;
        }

        public String getmDefn() {
            return defn;
        }

        public String getmDefnName() {
            return defnName;
        }

        public void setmDefnName(String defnName) {
            this.defnName = defnName;
        }

        public boolean isVip() {
            return vip;
        }
    }

    /** A video the SDK recommends after this one; the stand-in recommends none. */
    public static class RecommadInfo {
    }

    private final String title;
    private final DefnInfo curDefinition;
    private final List<DefnInfo> definitionList = new ArrayList<DefnInfo>();
    private final long prePlayTime;
    private final int exem;
    private final int duration;

    TVK_NetVideoInfo(String title, DefnInfo curDefinition, long prePlayTime, int exem, int duration) {
        this.title = title;
        this.curDefinition = curDefinition;
        this.definitionList.add(curDefinition);
        this.prePlayTime = prePlayTime;
        this.exem = exem;
        this.duration = duration;
    }

    public String getmTitle() {
        return title;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public List<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    /** Where play starts, in ms. */
    public long getPrePlayTime() {
        return prePlayTime;
    }

    /** The viewing limit in seconds (a preview of a charged video); 0 when the whole video may be watched. */
    public int getmExem() {
        return exem;
    }

    /** The video's length in seconds. */
    public int getDuration() {
        return duration;
    }
}
