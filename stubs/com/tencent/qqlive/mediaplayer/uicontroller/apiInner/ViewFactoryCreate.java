// Stand-in for the qqlive player SDK's ViewFactoryCreate (not served): makes the views of the older UIManager.
// The control bar is MediaControllerView and the loading view the built player's Loading. The limit-play view
// and the recommendation pages are in neither copy of the tree: there are none, and the callers check for null.
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.MediaControllerView;

import edu.velnero.tinyplayer.uicontroller.playerController.Loading;

public class ViewFactoryCreate {

    public static Object createMediaControllerView(Context context, UIControllerListener listener, boolean isLimitPlay) {
        return new MediaControllerView(context, listener, isLimitPlay);
    }

    public static Object createLoading(Context context) {
        return new LoadingView(new Loading(context));
    }

    public static Object createLimitPlayView(Context context, UIControllerListener listener, boolean isComplete) {
        return null;
    }

    public static Object createVideoCompleteView(Context context, RecommendInfo info, UIControllerListener listener) {
        return null;
    }

    public static Object createVideoCompleteViewNew(Context context, RecommendInfo info, UIControllerListener listener) {
        return null;
    }

    /** The built player's Loading under this API. */
    static final class LoadingView implements ILoading {
        private final Loading loading;

        LoadingView(Loading loading) {
            this.loading = loading;
        }

        @Override
        public void addViewTo(ViewGroup viewGroup) {
            loading.addToParent(viewGroup);
        }

        @Override
        public void removeViewFrom(ViewGroup viewGroup) {
            loading.removeFromParent(viewGroup);
        }

        @Override
        public void setViewVisibility(int visibility) {
            loading.setViewVisibility(visibility);
        }

        @Override
        public void start() {
            loading.startLoading();
        }

        @Override
        public void stop() {
            loading.stopLoading();
        }
    }
}
