package edu.velnero.tinyplayer.uicontroller.playerController.api;

import android.view.ViewGroup;

/**
 * The buffering view of the player UI.
 */
public interface ILoading {

    void addToParent(ViewGroup viewGroup);

    void removeFromParent(ViewGroup viewGroup);

    void setViewVisibility(int visibility);

    void startLoading();

    void stopLoading();
}
