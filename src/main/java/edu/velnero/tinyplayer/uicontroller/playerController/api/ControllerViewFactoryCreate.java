package edu.velnero.tinyplayer.uicontroller.playerController.api;

import android.content.Context;

import edu.velnero.tinyplayer.uicontroller.UIControllerListener;

public class ControllerViewFactoryCreate {

    /**
     * Built by reflection, as LimiteViewFactoryCreate builds the limit view, so this class needs no
     * compile-time link to the view classes. Returns null when the class is not there or can't be
     * built; the caller casts the result.
     */
    public static Object createMediaController(Context context, UIControllerListener listener, boolean isLimitPlay, boolean showAnimation) {
        Object view = null;
        try {
            view = Class.forName("edu.velnero.tinyplayer.uicontroller.playerController.MediaControllerView")
                    .getConstructor(Context.class, UIControllerListener.class, Boolean.class, Boolean.class)
                    .newInstance(context, listener, isLimitPlay, showAnimation);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return view;
    }

    public static Object createLoadingView(Context context) {
        Object view = null;
        try {
            view = Class.forName("edu.velnero.tinyplayer.uicontroller.playerController.Loading")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return view;
    }
}
