package com.tencent.qqlive.mediaplayer.uicontroller;

import edu.velnero.tinyplayer.uicontroller.UIconfig;

/**
 * What the player's error and TV-cast views ask of the player that shows them.
 */
public interface UIControllerListener {
    void UIClickResponse(UIconfig.RESPANSESTATE state);

    void exitFullScreen();

    void stopDlnaByCancel();

    String getDlnaDeviceName();
}
