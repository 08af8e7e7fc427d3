// Stand-in for the qqlive player SDK's MediaControllerView (not served), the control bar whose listener pieces
// (MediaControllerView$1..$28) are in the tree. The bar itself (play/pause, the seek bar with the played and total
// time, back, full screen, the more panel, showing and hiding) is the built player's
// edu.velnero.tinyplayer.uicontroller.playerController.MediaControllerView, which this extends; here are what
// only this SDK's bar has: definitions, bullet comments, casting, the video app's banner, and the pieces set on
// the shared buttons. It reads and drives the player through this SDK's UIControllerListener.
// (No anonymous classes here: their names are the pieces'.)
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.StoragePaths;
import com.tencent.qqlive.mediaplayer.uicontroller.DefnInfoUI;
import com.tencent.qqlive.mediaplayer.uicontroller.Download;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.VideoInfoUI;
import com.tencent.qqlive.mediaplayer.uicontroller.apiInner.IMediaControllerView;

import java.io.File;
import java.util.List;

import pi.android.FileSystem;

public class MediaControllerView extends edu.velnero.tinyplayer.uicontroller.playerController.MediaControllerView
        implements IMediaControllerView {

    enum BannarState { NODOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED }

    private static final String VIDEO_APP = "com.tencent.qqlive";

    UIControllerListener mPlayListener;
    AudioManager mAudioManager;
    int mMaxVolume;

    boolean mIsChangeDefn;
    boolean mIsBullet;
    boolean mIsDlnaShowing;

    TextView mDefn;
    TextView mDanmu;
    TextView mDlna;
    LinearLayout mDefnLayout;
    /** The episode list: no caller hands this bar episodes, so there is none. */
    View mEspiLayout;
    Animation mFadeInAnim;
    final SparseArray<DefnInfoUI> mDefnInfoUIs = new SparseArray<>();

    boolean mHaveBannar;
    TextView mBannarLayout;
    BannarState mBannarState;
    boolean mIsNeedUpdate;
    boolean mIsNeedDelete;
    Thread mDownloadThread;

    public MediaControllerView(Context context, UIControllerListener listener, boolean isLimitPlay) {
        super(context, null, isLimitPlay, false);
        mPlayListener = listener;
        mHandler = new MediaControllerView$16(this);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // a trial play shows no banner for the video app
        mHaveBannar = !isLimitPlay;
        mDownloadThread = new Thread(new MediaControllerView$28(this));
        addOwnViews();
        checkBannar();
    }

    /** This SDK's buttons in the shared bar, before more and full screen, and its panels. */
    private void addOwnViews() {
        View.OnClickListener keep = new MediaControllerView$1(this);
        mTopBar.setOnClickListener(keep);
        mBottomBar.setOnClickListener(keep);
        mBackButton.setOnClickListener(new MediaControllerView$23(this));
        mPlaySeekBar.setOnSeekBarChangeListener(new MediaControllerView$18(this));
        mMoreButton.setOnClickListener(new MediaControllerView$26(this));
        mFullScreenButton.setOnClickListener(new MediaControllerView$20(this));

        int at = mBottomBar.indexOfChild(mMoreButton);
        mDefn = label("清晰度");
        mDefn.setVisibility(GONE);
        mDefn.setOnClickListener(new MediaControllerView$21(this));
        mBottomBar.addView(mDefn, at++);
        mDanmu = label("弹幕");
        mDanmu.setVisibility(GONE);
        mDanmu.setOnClickListener(new MediaControllerView$24(this));
        mBottomBar.addView(mDanmu, at++);
        mDlna = label("投屏");
        mDlna.setOnClickListener(new MediaControllerView$25(this));
        mBottomBar.addView(mDlna, at);

        mDefnLayout = new LinearLayout(mContext);
        mDefnLayout.setOrientation(LinearLayout.VERTICAL);
        mDefnLayout.setGravity(Gravity.CENTER);
        mDefnLayout.setBackgroundColor(0xcc000000);
        mDefnLayout.setVisibility(GONE);
        mDefnLayout.setOnClickListener(new MediaControllerView$14(this));
        addView(mDefnLayout, new LayoutParams(dp(120), LayoutParams.MATCH_PARENT, Gravity.RIGHT));

        mBannarLayout = label("");
        mBannarLayout.setBackgroundColor(0xccff7000);
        mBannarLayout.setVisibility(GONE);
        mBannarLayout.setOnClickListener(new MediaControllerView$27(this));
        LayoutParams bannarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        bannarParams.topMargin = dp(48);
        addView(mBannarLayout, bannarParams);
    }

    @Override
    protected void togglePlay(boolean play) {
        if (mPlayListener != null) {
            mPlayListener.startPlayOnClick(play);
        }
    }

    @Override
    protected void reopen(int position) {
        if (mPlayListener != null) {
            mPlayListener.reOpen(position, null, null, null);
        }
    }

    /** While a definition is being switched to, the position is not read. */
    @Override
    protected boolean followsVideo() {
        return mPlayListener != null && !mIsChangeDefn;
    }

    @Override
    protected long duration() {
        return mPlayListener != null ? mPlayListener.getTotlePlayTime() : 0L;
    }

    @Override
    protected long position() {
        return mPlayListener != null ? mPlayListener.getPlayPostion() : 0L;
    }

    @Override
    public void showController() {
        super.showController();
        if (mHaveBannar && !mIsDlnaShowing) {
            mHandler.removeMessages(5);
            mBannarLayout.setVisibility(VISIBLE);
        }
    }

    /** Message 8: the definition, episode and more panels close. */
    @Override
    public void dealview() {
        super.dealview();
        mDefnLayout.setVisibility(GONE);
        if (mEspiLayout != null) {
            mEspiLayout.setVisibility(GONE);
        }
    }

    /** The definitions to choose from, current marked. */
    void upDateDefn(List<DefnInfoUI> defns, String current) {
        mDefnLayout.removeAllViews();
        mDefnInfoUIs.clear();
        View.OnClickListener choose = new MediaControllerView$15(this);
        for (DefnInfoUI defn : defns) {
            TextView item = label(defn.getmDefn());
            item.setId(View.generateViewId());
            item.setTextColor(TextUtils.equals(defn.getmDefn(), current) ? Color.rgb(255, 112, 0) : Color.WHITE);
            item.setOnClickListener(choose);
            mDefnInfoUIs.put(item.getId(), defn);
            mDefnLayout.addView(item);
        }
        if (current != null) {
            mDefn.setText(current);
        }
        mDefn.setVisibility(defns.isEmpty() ? GONE : VISIBLE);
    }

    /** The more panel, with the banner hidden while it is open. */
    @Override
    public void showMore() {
        super.showMore();
        if (mHaveBannar) {
            mBannarLayout.setVisibility(GONE);
            mHandler.removeMessages(5);
        }
    }
    /** Where Download and HttpDownload put the video app's package. */
    private File videoAppApk() {
        String root = StoragePaths.getStorageRoot();
        return root == null ? null : FileSystem.getProperFile(root, "download", Download.DOWNLOADFILENAME);
    }

    /** Whether the video app is installed, or its package downloaded, sets the banner. */
    private void checkBannar() {
        if (!mHaveBannar || mBannarState == BannarState.DOWNLOADING) {
            return;
        }
        File apk = videoAppApk();
        boolean installed;
        try {
            mContext.getPackageManager().getPackageInfo(VIDEO_APP, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            mBannarState = BannarState.INSTALLED;
            if (mIsNeedDelete && apk != null) {
                apk.delete();
                mIsNeedDelete = false;
            }
        } else {
            mBannarState = apk != null && apk.isFile() ? BannarState.DOWNLOADED : BannarState.NODOWNLOAD;
        }
        mIsNeedUpdate = false;
        updateBANNAR();
    }

    /** Message 6: the banner tells what a click on it does. */
    void updateBANNAR() {
        if (mBannarState == BannarState.INSTALLED) {
            mBannarLayout.setText("打开视频App");
        } else if (mBannarState == BannarState.DOWNLOADED) {
            mBannarLayout.setText("安装视频App");
        } else if (mBannarState == BannarState.DOWNLOADING) {
            mBannarLayout.setText("下载中");
        } else {
            mBannarLayout.setText("下载视频App");
        }
    }

    /** Message 7: how far the download has come, in percent. */
    void updateBANNARDownload(int percent) {
        if (percent >= 100) {
            mBannarState = BannarState.DOWNLOADED;
            updateBANNAR();
        } else {
            mBannarLayout.setText("下载中 " + percent + "%");
        }
    }

    /** Message 5. */
    void hideBannar() {
        mBannarLayout.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTap();
        }
        return true;
    }

    @Override
    public void addViewTo(ViewGroup viewGroup) {
        attachView(viewGroup);
    }

    @Override
    public void playTimer() {
        setup();
    }

    @Override
    public void stopTimer() {
        mTimerOn = false;
        mHandler.removeMessages(4);
        setPlaying(false);
        if (mLastTotleTime > 0 && mLastPosition >= mLastTotleTime - 1000) {
            mVideoState = VideoState.PLAY_END;
        }
    }

    @Override
    public void startInit(Context activityContext) {
        setActivityContext(activityContext);
        mIsChangeDefn = false;
        if (mVideoState == VideoState.PLAY_IDLE) {
            // the video starts (a live one runs no timer)
            setPlaying(true);
        }
        if (mIsNeedUpdate) {
            checkBannar();
        }
        VideoInfoUI info = mPlayListener != null ? mPlayListener.getVideoInfoUI() : null;
        if (info != null && info.getmDefnList() != null && mDefnInfoUIs.size() == 0) {
            upDateDefn(info.getmDefnList(), null);
        }
        showController();
    }

    @Override
    public void preparedDanmu(boolean isPlaying) {
        mDanmu.setVisibility(VISIBLE);
        if (isPlaying && mIsBullet && mIsfullScreen && mPlayListener != null) {
            mPlayListener.startDanmu();
        }
    }

    @Override
    public void preparedDlna(boolean showing) {
        mHandler.sendEmptyMessage(showing ? 10 : 11);
    }

    @Override
    public void addTheView(View view) {
        if (view.getParent() == null) {
            addView(view);
        }
    }

    @Override
    public void setListener(UIControllerListener listener) {
        mPlayListener = listener;
    }

    @Override
    public void Adcomplete() {
        showController();
    }
}
