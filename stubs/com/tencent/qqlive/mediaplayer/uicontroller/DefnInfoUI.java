// Stand-in for the qqlive player SDK's DefnInfoUI (not served): one definition of the playing video. It is the
// built player's DefnInfoUI, read under the SDK's getter name.
package com.tencent.qqlive.mediaplayer.uicontroller;

public class DefnInfoUI extends edu.velnero.tinyplayer.uicontroller.DefnInfoUI {

    public String getmDefn() {
        return getDefn();
    }
}
