/*
 * Puts a control overlay (UIManager) on top of a TVK media player and ties the two together in
 * both directions. attachPlayer stores the player and container, registers the player listeners
 * once, and builds the overlay. It also adds the overlay to the container. Player callbacks are
 * moved onto the UI thread with ThreadUtil and update playState. The prepared callbacks and
 * togglePlay use that state to decide whether to start playback at once or wait for the user. The
 * listener field is how the overlay drives the player back, and videoInfo is built in init and
 * then filled from the net video info callback.
 */
package edu.velnero.tinyplayer.uicontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import edu.velnero.tinyplayer.uicontroller.api.IUIController;

import java.util.ArrayList;
import java.util.List;

public class UIController implements IUIController
{
    /**
     * Chosen in attachPlayer: mContext when it is an Activity, otherwise the context of the
     * container's root view; it is given to the new UIManager.
     */
    private Context     activityContext;
    /**
     * Set only by attachPlayer. seekTo, getDuration, setVideoScale and getCurrentPosition in the
     * listener use it without a null check, so they need attachPlayer to have run first.
     */
    private TVK_IMediaPlayer player;
    /**
     * Container that receives the overlay. Removing the overlay and adding it again makes it the
     * last child, so it is drawn above whatever the player put in the container since.
     */
    private ViewGroup   parentView;
    private UIManager   uiManager;
    /**
     * Reset to NO_REQUEST whenever reopenVideo takes the reopen path.
     */
    private UIControllerListener.RECOMMANDSTATE recommandState = UIControllerListener.RECOMMANDSTATE.NO_REQUEST;
    private Context mContext;
    /**
     * Last position read from the player; getCurrentPosition returns it unchanged while
     * isReopening is true.
     */
    private int cachedPosition;
    private String lastVideoId = null;
    /**
     * Host callbacks for overlay clicks; may be null, and each use checks for that.
     */
    private TVK_IMediaPlayer.OnControllerClickListener controllerClickListener;

    /**
     * Filled by initDlnaSearch when DLNA is enabled in the config; stays null otherwise.
     */
    private TVK_IDlnaMgr dlnaMgr;

    private boolean attached = false;
    /**
     * While true, attachPlayer and the prepared callback leave the container's children alone and
     * do not add or reorder the overlay.
     */
    private boolean layoutSuspended = false;
    /**
     * The posted runnable reads this field when it runs, not the argument. For example, if
     * dispatchState(21) and dispatchState(22) are both queued before either runs, both runnables
     * act on 22.
     */
    private int infoState;

    // 21 shows the loading view, 22 hides it
    private void dispatchState(int event) {
        // Must be written before posting so the runnable sees this event (or a later one).
        infoState = event;
        // Adding and removing views and changing the overlay must happen on the UI thread, and the
        // info callback that calls this may arrive on another thread.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                if (uiManager != null) {
                    if(parentView != null)
                    {
                        parentView.removeView(uiManager);
                        parentView.addView(uiManager);
                    }
                    // With statusViewEnabled off, only the overlay reordering above takes effect.
                    if(infoState == 21 && UIconfig.config.statusViewEnabled){
                        uiManager.showLoading();
                    }
                    if(infoState == 22 && UIconfig.config.statusViewEnabled) {
                        uiManager.hideLoading();
                    }
                }
            }
        });

    }

    private void initDlnaSearch() {
        if(UIconfig.config.dlnaEnabled)
        {
            // getDlnaInstance may return null, and search is then skipped.
            dlnaMgr = TVK_SDKMgr.getProxyFactory().getDlnaInstance();
            if (dlnaMgr != null) {
                dlnaMgr.search(false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg!=null)
            {
                switch(msg.what)
                {
                    case 1:
                        listener.onIdle();
                        break;
                    case 2:
                        initDlnaSearch();
                        break;
                }
            }
        }
    };


    /**
     * Null until init is given a non-null player info. Listener methods and the completion
     * callback read it, and the completion callback has no null check.
     */
    private VideoInfoUI videoInfo = null;
    /**
     * Set by reopenVideo. Once true, resumePlayback in the limit scheme no longer starts limit
     * play and starts the player instead.
     */
    private boolean reopened = false;
    /**
     * Set when resumePlayback starts limit play. The next reopenVideo then restarts the current
     * player instead of reopening, if the total count is 2.
     */
    private boolean waitingForRestart = false;
    /**
     * Never cleared. Listeners are therefore registered only on the player passed to the first
     * attachPlayer call.
     */
    private boolean listenersAttached = false;

    /**
     * Registers every player callback the overlay relies on. It needs player to be non-null, and
     * calls after the first one do nothing.
     */
    public void attachPlayerListeners() {
        if(!listenersAttached) {

            player.setOnPreAdListener(new TVK_IMediaPlayer.OnPreAdListener() {
                @Override
                public void onPreAdPreparing(TVK_IMediaPlayer iMediaPlayer) {
                }

                @Override
                public void onPreAdPrepared(TVK_IMediaPlayer iMediaPlayer, long l) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The pre-ad starts at once if touch is enabled or the user already
                            // pressed play (togglePlay set VIDEO_START). Otherwise it waits in
                            // PREAD_PREPARED for togglePlay(true). In that case the controller is
                            // shown only if net video info arrived first (VIDEO_NETINFO).
                            if (UIconfig.enableTouch || playState == PLAY_STATE.VIDEO_START) {
                                resumePlayback(true, true);
                                playState = PLAY_STATE.PREAD_PLAYING;
                                if(uiManager != null) {
                                    uiManager.hideLoading();
                                    uiManager.hideController();
                                }
                            } else {
                                if(uiManager != null)
                                {
                                	uiManager.hideLoading();
                                    if(playState == PLAY_STATE.VIDEO_NETINFO) {
                                        uiManager.showController(true);
                                    }
                                }
                                playState = PLAY_STATE.PREAD_PREPARED;
                            }
                            // Runs in both branches: it re-stacks the overlay and, when the status
                            // view is enabled, hides loading again.
                            dispatchState(22);
                        }
                    });
                }
            });

            player.setOnPostrollAdListener(new TVK_IMediaPlayer.OnPostrollAdListener() {
                @Override
                public void onPostrollAdPreparing(TVK_IMediaPlayer iMediaPlayer) {

                }

                @Override
                public void onPostrollAdPrepared(TVK_IMediaPlayer iMediaPlayer, long l) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Post-roll ads start without consulting playState.
                            resumePlayback(true, true);
                        }
                    });
                }
            });

            player.setOnAdClickedListener(new TVK_IMediaPlayer.OnAdClickedListener() {
                @Override
                public void onAdReturnClick(TVK_IMediaPlayer iMediaPlayer) {

                }

                @Override
                public void onAdFullScreenClick(TVK_IMediaPlayer iMediaPlayer) {

                }

                @Override
                public void onAdExitFullScreenClick(TVK_IMediaPlayer iMediaPlayer) {

                }

                @Override
                public void onAdSkipClick(TVK_IMediaPlayer iMediaPlayer, boolean b) {

                }

                @Override
                public void onLandingViewClosed(TVK_IMediaPlayer tvk_iMediaPlayer) {

                }

                @Override
                public void onAdWarnerTipClick(TVK_IMediaPlayer tvk_iMediaPlayer) {

                }
            });

            player.setOnVideoPreparingListener(new TVK_IMediaPlayer.OnVideoPreparingListener() {
                @Override
                public void onVideoPreparing(TVK_IMediaPlayer iMediaPlayer) {

                }
            });

            player.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {
                @Override
                public void onVideoPrepared(TVK_IMediaPlayer iMediaPlayer) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keeps the overlay above the video surface the player has just
                            // prepared.
                            if (uiManager != null && parentView != null && uiManager != null && !layoutSuspended) {
                                parentView.removeView(uiManager);
                                parentView.addView(uiManager);
                            }

                            // Starts at once if touch is enabled, play was requested, or an ad or
                            // the video was already playing. resumePlayback(true, false) shows the
                            // controller and starts the player, or in the limit scheme it may
                            // start limit play instead. Otherwise the video waits as
                            // VIDEO_PREPARED for togglePlay(true).
                            if (UIconfig.enableTouch || playState == PLAY_STATE.VIDEO_START
                                    || playState == PLAY_STATE.PREAD_PLAYING || playState == PLAY_STATE.VIDEO_PLAYING) {
                                resumePlayback(true, false);
                                playState = PLAY_STATE.VIDEO_PLAYING;
                                if (uiManager != null) {
                                    uiManager.hideLoading();
                                    uiManager.showController(false);
                                }
                            } else {

                                playState = PLAY_STATE.VIDEO_PREPARED;
                                if (uiManager != null) {
                                    uiManager.hideLoading();
                                    uiManager.showController(true);
                                }
                            }
                        }
                    });
                }
            });

            player.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(TVK_IMediaPlayer iMediaPlayer) {
                    if (uiManager != null) {
                        // Posted only if an overlay exists when completion fires; inside,
                        // videoInfo must be non-null because its duration is read without a check.
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The only difference between the branches is the second argument
                                // to onDisplayModeChanged: true when the stored duration is
                                // non-zero, false when it is zero.
                                if (videoInfo.getDuration() != 0) {
                                    if (parentView != null && uiManager != null) {
                                        parentView.removeView(uiManager);
                                        parentView.addView(uiManager);
                                        uiManager.onDisplayModeChanged(false, true);
                                    }
                                } else {
                                    if (parentView != null && uiManager != null) {
                                        parentView.removeView(uiManager);
                                        parentView.addView(uiManager);
                                        uiManager.onDisplayModeChanged(false, false);
                                    }
                                }
                            }
                        });
                    }
                }
            });

            player.setOnPermissionTimeoutListener(new TVK_IMediaPlayer.OnPermissionTimeoutListener() {
                @Override
                public void onPermissionTimeout(TVK_IMediaPlayer iMediaPlayer) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uiManager != null) {
                                uiManager.resetLimitPlay();
                            }
                        }
                    });
                }
            });

            player.setOnNetVideoInfoListener(new TVK_IMediaPlayer.OnNetVideoInfoListener() {
                @Override
                public void onNetVideoInfo(TVK_IMediaPlayer iMediaPlayer, TVK_NetVideoInfo netVideoInfo) {
                    // Runs on the callback's thread before the UI post, so videoInfo is filled
                    // before the controller is shown.
                    updateDefinitionInfo(netVideoInfo);
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If a pre-ad is already waiting, the controller is shown now.
                            // Otherwise the state is overwritten with VIDEO_NETINFO so that the
                            // pre-ad prepared callback shows it later. That overwrite also
                            // replaces VIDEO_START: after togglePlay(true) while idle and then net
                            // info, a later pre-ad no longer auto-starts unless touch is enabled.
                            if (uiManager != null && playState == PLAY_STATE.PREAD_PREPARED) {
                                uiManager.showController(true);
                            } else {
                                playState = PLAY_STATE.VIDEO_NETINFO;
                            }
                        }
                    });
                }
            });

            player.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(TVK_IMediaPlayer tvk_iMediaPlayer, int category, int errorType, int errorCode, String errorInfo, Object expansion) {
                    // Errors reach the overlay only when it exists and the status view is enabled;
                    // this listener returns true for every error.
                    forwardError(category, errorType, errorCode, errorInfo, expansion);
                    return true;
                }
            });

            player.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(TVK_IMediaPlayer tvk_iMediaPlayer, int infoType, Object i) {
                    // Only info types 21 and 22 are acted on, and false is returned for every
                    // type.
                    switch (infoType) {
                        case 21:
                            dispatchState(21);
                            break;
                        case 22:
                            dispatchState(22);
                            break;
                    }
                    return false;
                }
            });

            // Set only after every listener is registered, so repeated calls skip the whole block.
            listenersAttached = true;
            return;
        }
    }

    public void forwardError(int category, int errorType, int errorcode, String errorMessage, Object expansion){
        // Without an overlay or with the status view disabled, the error is dropped.
        if(uiManager != null && UIconfig.config.statusViewEnabled) {
            uiManager.showError(category,errorType, errorcode, errorMessage, expansion);
        }
    }

    /**
     * Given to each UIManager created in attachPlayer; it is the overlay's only route to the
     * player and the host.
     */
    UIControllerListener listener = new UIControllerListener() {
        @Override
        public void onReset() {

        }

        @Override
        public void setVideoScale(int displayType, int width, float height) {
            player.setVideoScaleParam(displayType, width, height);
        }

        @Override
        public void reopenVideo(final int position, final String vidPa, final String definitionPa, final TVK_NetVideoInfo.RecommadInfo recommadInfo) {
            // Does nothing before attachPlayer has created both the player and the overlay.
            if(player == null || uiManager == null) {
                return;
            }

            // After limit play set waitingForRestart, the current stream is restarted instead of
            // reopened. videoInfo is non-null here because resumePlayback sets the flag only when
            // videoInfo exists. Any other total count falls through to a full reopen.
            if(waitingForRestart && videoInfo.getTotalCount() == 2) {
                uiManager.refresh();
                player.start();
                waitingForRestart = false;


            } else {
                // Marks the video as reopened so the next resumePlayback in the limit scheme skips
                // limit play.
                reopened = true;
                recommandState = RECOMMANDSTATE.NO_REQUEST;

                // The fallback to the current definition matters only for the open path below,
                // because the switch path runs only when definitionPa is non-null. For example,
                // with definitionPa null and current defn "x", openMediaPlayer is called with "x".
                String definition = definitionPa;
                if(definitionPa == null && videoInfo.getDefinition() != null) {
                    definition = videoInfo.getDefinition().getDefn();
                }

                // The same identity is written as both vid and cid of the stored player info.
                if (vidPa != null) {
                    videoInfo.getPlayerVideoInfo().setVid(vidPa);
                    videoInfo.getPlayerVideoInfo().setCid(vidPa);
                }

                // A non-null definition switches definition on the running player, and position is
                // not used. If switchDefinition throws, the exception is swallowed and isReopening
                // keeps its old value.
                if(definitionPa != null) {
                    try {
                        player.switchDefinition(definition);
                        // getCurrentPosition now returns the cached position until resumePlayback
                        // takes its canPlay=false path and clears this.
                        isReopening = true;
                    } catch (Exception e) {

                    }

                } else {
                    // Stops the player, then opens it again with the constructor's context, the
                    // stored user and player info, the chosen definition and the start position.
                    player.stop();
                    player.openMediaPlayer(mContext, videoInfo.getUserInfo(), videoInfo.getPlayerVideoInfo(), definition, position, 0L);
                    isReopening = true;
                }

                // Tells the host about the reopen only after it has been issued; recommadInfo is
                // passed on as received.
                if(controllerClickListener != null) {
                    controllerClickListener.onReopenClick(recommadInfo);
                }

                if(UIconfig.currentScheme == UIconfig.SCHEME.LIMIT_STYPE) {
                    uiManager.hideLimitPlay();
                }
            }
        }

        @Override
        public void onResponseClick(UIconfig.RESPANSESTATE type) {
            // Each click type goes to the host listener with the current player video info, or
            // null before init; nothing happens without a host listener.
            if(type == UIconfig.RESPANSESTATE.ATTATION_CLICK) {
                if(controllerClickListener != null) {
                    controllerClickListener.onAttationClick(videoInfo != null ? videoInfo.getPlayerVideoInfo() : null);
                }

            } else if(type == UIconfig.RESPANSESTATE.BACK_CLICK) {
                if(controllerClickListener != null) {
                    controllerClickListener.onBackClick(videoInfo != null ? videoInfo.getPlayerVideoInfo() : null);
                }
            } else if(type == UIconfig.RESPANSESTATE.CACHE_CLICK){
                if(controllerClickListener != null) {
                    controllerClickListener.onCacheClick(videoInfo != null ? videoInfo.getPlayerVideoInfo() : null);
                }
            } else if(type == UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN) {
                if(controllerClickListener != null) {
                    controllerClickListener.onBackOnFullScreenClick(videoInfo != null ? videoInfo.getPlayerVideoInfo() : null);
                }
            } else if(type == UIconfig.RESPANSESTATE.FEEDBACK_CLICK) {
                if(controllerClickListener != null) {
                    controllerClickListener.onFeedbackClick(videoInfo != null ? videoInfo.getPlayerVideoInfo() : null);
                }
            } else if(type == UIconfig.RESPANSESTATE.SCREENSHOT_CLICK) {
                if(controllerClickListener != null) {
                    controllerClickListener.onFeedbackClick(videoInfo != null ? videoInfo.getPlayerVideoInfo() : null);
                }
            }
        }

        @Override
        public void togglePlay(boolean play) {
            if(player == null) {
                return;
            }

            // Start and pause act only in these states. In any other state the call records
            // VIDEO_START, even when play is false, so the next prepared callback starts playback.
            if(playState == PLAY_STATE.VIDEO_PREPARED || playState == PLAY_STATE.VIDEO_PLAYING || playState == PLAY_STATE.PREAD_PREPARED) {
                // For example, from VIDEO_PREPARED, play moves to VIDEO_PLAYING and then starts.
                // Pausing does not change playState, so a later play from VIDEO_PLAYING only calls
                // start.
                if(play) {
                    if(playState == PLAY_STATE.PREAD_PREPARED) {
                        playState = PLAY_STATE.PREAD_PLAYING;
                    } else if(playState == PLAY_STATE.VIDEO_PREPARED) {
                        playState = PLAY_STATE.VIDEO_PLAYING;
                    }
                    player.start();
                } else {
                    player.pause();
                }
            } else {
                    playState = PLAY_STATE.VIDEO_START;
            }
        }

        @Override
        public int getDisplayMode() {
            return 0;
        }
        @Override
        public void onBackOnFullScreen() {
            // Goes through onResponseClick, so the host receives onBackOnFullScreenClick.
            onResponseClick(UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN);
        }

        @Override
        public void seekTo(int pos) {
            player.seekTo(pos);
        }

        @Override
        public long getCurrentPosition() {
            // The position is cast to int, so values above Integer.MAX_VALUE wrap around. While
            // reopening, the player is not asked and the last cached value is returned.
            if(isReopening) {
                return cachedPosition;
            } else {
                cachedPosition = (int)player.getCurrentPostion();
                return cachedPosition;
            }
        }

        @Override
        public void onFullScreenClick() {            
        	if(controllerClickListener!=null)
        	{
        		// The host always receives null here, never the video info.
        		controllerClickListener.onFullScreenClick(null);
        	}
        }

        @Override
        public long getDuration() {
            return player.getDuration();
        }

        @Override
        public void onIdle() {

        }

        @Override
        public VideoInfoUI getVideoInfo() {
            // May return null if init has not built the video info yet.
            return videoInfo;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void startDanmu() {
            if(player != null) {
                player.startPlayDanmu();
            }
        }

        @Override
        public void stopDanmu() {
            if(player != null) {
               player.stopPlayDanmu();
            }
        }

        @Override
        public void showTopBar() {
            // The only effect is to hide the loading view.
            if(uiManager  != null) {
				uiManager.hideLoading();
            }

        }
    };

    /**
     * Copies the server's title, definitions and timing into videoInfo. It returns early if either
     * videoInfo or netVideoInfo is null.
     */
    public void updateDefinitionInfo(TVK_NetVideoInfo netVideoInfo) {
        if(videoInfo == null || netVideoInfo == null) {
            return;
        }

        videoInfo.setTitle(netVideoInfo.getmTitle());
        List<DefnInfoUI> definitions = new ArrayList<DefnInfoUI>();
        // Seeds the current definition only when none is set yet. TextUtils.isEmpty is true for
        // null, so a null name is replaced by "" on the net info object itself.
        if(videoInfo.getDefinition() == null && netVideoInfo.getCurDefinition() != null) {
            DefnInfoUI definition = new DefnInfoUI();
            definition.setDefn(netVideoInfo.getCurDefinition().getmDefn());
            if (TextUtils.isEmpty(netVideoInfo.getCurDefinition().getmDefnName())) {
                netVideoInfo.getCurDefinition().setmDefnName("");
            }
            definition.setDefnName(netVideoInfo.getCurDefinition().getmDefnName());
            definition.setVip(netVideoInfo.getCurDefinition().isVip());
            videoInfo.setDefinition(definition);
        }

        // Each entry is copied, and the one whose defn equals the current defn replaces
        // videoInfo's definition. For example, with list [a, b, c] and current b, the definitions
        // are [a, b, c] and b is selected. The current defn must be non-null here, since equals is
        // called on it.
        if(netVideoInfo.getDefinitionList() != null) {
            int count = netVideoInfo.getDefinitionList().size();
            for(int i = 0; i < count; i++) {
                DefnInfoUI definition = new DefnInfoUI();
                definition.setDefn(netVideoInfo.getDefinitionList().get(i).getmDefn());
                definition.setDefnName(netVideoInfo.getDefinitionList().get(i).getmDefnName());
                definition.setVip(netVideoInfo.getDefinitionList().get(i).isVip());
                if(netVideoInfo.getCurDefinition() != null && netVideoInfo.getCurDefinition().getmDefn().equals(netVideoInfo.getDefinitionList().get(i).getmDefn())) {
                    videoInfo.setDefinition(definition);
                }
                definitions.add(definition);
            }
        } else {
            // With no list, the one entry is the current definition, which is null if neither
            // videoInfo nor the net info had one.
            definitions.add(videoInfo.getDefinition());
        }
        videoInfo.setDefinitions(definitions);
        // The pre-play time is narrowed to int.
        videoInfo.setPosition((int)netVideoInfo.getPrePlayTime());
        videoInfo.setDuration(netVideoInfo.getmExem());
        videoInfo.setSelectedIndex(netVideoInfo.getDuration());
    }

    /**
     * States of the ad-then-video sequence. Prepared callbacks, net info and togglePlay move
     * between them to decide whether playback starts by itself or waits for a play request.
     */
    private enum PLAY_STATE {
        PLAY_IDLE,
        PLAY_CGI,
        PREAD_PREPARING,
        PREAD_PREPARED,
        PREAD_PLAYING,
        VIDEO_NETINFO,
        VIDEO_PREPARING,
        VIDEO_PREPARED,
        VIDEO_PLAYING,
        VIDEO_START,
    }

    /**
     * Written by the UI-thread player callbacks and by togglePlay; starts as PLAY_IDLE.
     */
    private PLAY_STATE playState = PLAY_STATE.PLAY_IDLE;
    private int playCount = 0;
    
    /**
     * A null playerInfo leaves any earlier videoInfo untouched. Otherwise a new object takes the
     * vid as id, the cid as subtitle and the play type as total count.
     */
    public void createVideoInfo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo playerInfo) {
        if(playerInfo != null) {
            videoInfo = new VideoInfoUI();
            videoInfo.setId(playerInfo.getVid());
            videoInfo.setSubtitle(playerInfo.getCid());
            videoInfo.setTotalCount(playerInfo.getPlayType());
            videoInfo.setUserInfo(userInfo);
            videoInfo.setPlayerVideoInfo(playerInfo);
        }
    }

    /**
     * True from a reopen or definition switch until resumePlayback takes its canPlay=false path.
     */
    private boolean isReopening = false;

    /**
     * With canPlay false, shows the controller and starts the player. The limit scheme is an
     * exception: on a first open with a non-zero duration, it starts limit play and sets
     * waitingForRestart instead. With canPlay true, it hides the controller and starts. Both paths
     * need an attached player and overlay to do anything.
     */
    public void resumePlayback(boolean justShowController, boolean canPlay) {
        if(!canPlay) {
            if(uiManager != null) {
                uiManager.showController(false);
            }
            if(player != null && uiManager != null) {
                if(UIconfig.currentScheme == UIconfig.SCHEME.LIMIT_STYPE) {
                    // For example, with LIMIT_STYPE, reopened false and duration 120, limit play
                    // starts and the player stays idle until reopenVideo restarts it.
                    if(!reopened && videoInfo != null && videoInfo.getDuration() != 0) {
                        uiManager.startLimitPlay();
                        waitingForRestart = true;
                    } else {
                        uiManager.refresh();
                        player.start();
                    }
                } else {
                    uiManager.refresh();
                    player.start();
                }
            }

            // Cleared even when nothing was started; the canPlay=true path leaves it unchanged.
            isReopening = false;
            return;
        } else {
            // Ad callbacks take this path, which hides the controller rather than showing it.
            if (player != null && uiManager != null) {
                uiManager.hideController();
                player.start();
            }
        }
    }

    /**
     * The stored context is used by reopenVideo and tested for Activity in attachPlayer. The
     * handler field is also built here, so construction must happen on a Looper thread.
     */
    public UIController(Context context)
    {
        mContext = context;

        Utils.initScreenMetrics(context);

    }
 
    @Override
    public void init(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo vInfo, String playerType, long savePlayTime, long definition ) {
        
    	// Builds videoInfo before anything reads it; a null vInfo leaves it unchanged.
    	createVideoInfo(userInfo, vInfo);

        if(UIconfig.config != null && UIconfig.config.recommendEnabled) {
        }
       
        // The condition is checked left to right, so vInfo is dereferenced only in the limit
        // scheme, where it must be non-null.
        if(UIconfig.currentScheme == UIconfig.SCHEME.LIMIT_STYPE && vInfo.getPlayType() == 1) {
            prepareLimitScheme(mContext, userInfo, vInfo, playerType, savePlayTime, definition);
        } 
        
        // Queues the loading view, shown once the UI thread runs it if the status view is enabled.
        dispatchState(21);
    }

    private void prepareLimitScheme(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo vInfo, String playerType, long savePlayTime, long definition) {

    }

    @Override
    public void attachPlayer(ViewGroup videoContainer, TVK_IMediaPlayer player) {
        this.player = player;
        this.parentView = videoContainer;

        // Listeners are registered before the overlay exists; their callbacks check uiManager for
        // null.
        attachPlayerListeners();
        // On a repeated attach, removes the previous overlay before a new one replaces it.
        if(videoContainer != null && uiManager != null && !layoutSuspended) {
            videoContainer.removeView(uiManager);

        }

        if(UIconfig.config.dlnaEnabled) {
            // The DLNA search is posted rather than run directly, so it runs after attachPlayer
            // returns.
            handler.sendEmptyMessage(2);
        }

        // If mContext is not an Activity, videoContainer must be non-null, because its root view
        // supplies the context.
        if(mContext != null && mContext instanceof Activity) {
            activityContext = mContext;
        } else {
            activityContext = videoContainer.getRootView().getContext();
        }

        // A new overlay is made on every attach, and the listener field is shared by all of them.
        uiManager = new UIManager(activityContext, listener);

        // The controller is hidden until a prepared callback decides to show it.
        if(videoContainer != null && uiManager != null && !layoutSuspended) {
            videoContainer.addView(uiManager);
            uiManager.hideController();
        }

        if (videoContainer != null && uiManager != null) {
            uiManager.setmActivityContext(activityContext);
        }

        // Loading is shown until info 22 or a prepared ad hides it.
        dispatchState(21);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        if(uiManager != null) {
            // Touches are passed to the overlay; false is returned when there is no overlay yet.
            return uiManager.handleTouch(event);
        }

        return false;
    }

    @Override
    public void setControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener listener) {
        // Replaces any earlier listener; null turns off host notifications.
        controllerClickListener = listener;
    }
}
