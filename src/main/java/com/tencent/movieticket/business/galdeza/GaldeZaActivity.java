/*
 * A video player screen for a channel taken from the launch intent, built on a player base
 * activity. It needs a logged-in user: the channel and the user's nickname go into the player
 * either at once or when the login callback reports success, and cancelling login closes the
 * screen. Meanwhile it fetches share data for the channel, which the share button later uses to
 * set the URL and per-destination titles. When playback reports an error it requests an ad banner.
 * If that request succeeds with no advertisements, it shows an end-of-program dialog and finishes
 * three seconds later.
 */
package com.tencent.movieticket.business.galdeza;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdeza.lib_cnvideo.model.VideoMessage;
import com.galdeza.lib_cnvideo.ui.GaldezaPlayerActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ksyun.media.player.IMediaPlayer;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.event.EventShareInfo;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.LiveShareInfoRequest;
import com.tencent.movieticket.net.bean.LiveShareInfoResponse;
import com.tencent.movieticket.net.bean.WYADBannerRequest;
import com.tencent.movieticket.net.bean.WYADBannerResponse;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.utils.Logger;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.Sharer;

import java.util.ArrayList;
import java.util.List;

public class GaldeZaActivity extends GaldezaPlayerActivity implements ILoginVerify {
    /**
     * Read from the "channel" intent extra set by launch.
     */
    private String channel;

    /**
     * Stays null until requestShareInfo succeeds with data; until then the share button does
     * nothing.
     */
    EventShareInfo shareInfo;

    LiveShareInfoResponse.LiveShareInfo liveShareInfo;

    /**
     * Posted on the decor view by requestBanner and removed in onDestroy.
     */
    Runnable finishTask;

    /**
     * Kept so onDestroy can dismiss it if it is still showing.
     */
    TorvitorDialog endDialog;

    public static void launch(Context context, String channel) {
        Intent intent = new Intent(context, GaldeZaActivity.class);
        intent.putExtra("channel", channel);
        AnimaUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the login check, so a login started here reports back through
        // onLoginResult or onLoginCancel.
        LoginManager.getInstance().registerLoginVerify(this);

        setContentView(R.layout.activity_live_play);

        channel = this.getIntent().getStringExtra("channel");
        if (LoginManager.getInstance().isLogin()) {
            applyUserInfo(LoginManager.getInstance().getUserInfo());
        } else {
            // Starts the login screen; the video message is set later, in onLoginResult.
            LoginAndRegisterActivity.start(this);
        }

        finishTask = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        requestShareInfo();
    }

    private void applyUserInfo(WYUserInfo userInfo) {
        // Pairs the channel with the user's nickname for the player.
        setVideoMessage(new VideoMessage(channel, userInfo.getNickName()));
    }

    @Override
    public void onLoginResult(boolean loginSuccess, WYUserInfo wyUserInfo) {
        // A failed login leaves the screen open without setting a video message.
        if (loginSuccess) {
            applyUserInfo(wyUserInfo);
        }
    }

    @Override
    public void onLoginCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().unregisterLoginVerify(this);
        getWindow().getDecorView().removeCallbacks(finishTask);
        if (endDialog != null && endDialog.isShowing()) {
            endDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only logs in debug builds; the result always comes from the base class.
        if (Logger.isDebugEnabled()) {
            Logger.logError("DemoView", "onError");
        }
        return super.onError(iMediaPlayer, what, extra);
    }

    @Override
    protected void onPlayStateError(IMediaPlayer iMediaPlayer, int what, int extra) {
        super.onPlayStateError(iMediaPlayer, what, extra);

        // In debug mode the raw error codes are shown in a toast.
        if (MemoryCacheManager.getInstance().isDebugMode()) {
            ToastUtil.showLongToast(this, "what: " + what + "         extra :" + extra);
        }

        // Whether the program has ended is judged by the banner response.
        requestBanner();
    }

    @Override
    protected void shareViewClick() {
        // No-op until share info has loaded.
        if (shareInfo != null) {
            final ShareDialogEx ex = new ShareDialogEx(this, shareInfo.getPlatFormList(this));
            ex.showPlain(this, new BaseShareListener(GaldeZaActivity.this) {
                @Override
                protected void onShare(Sharer sharer, ShareEntry entry) {
                    super.onShare(sharer, entry);
                    ex.dismiss();
                }

                @Override
                protected void onPrepareEntry(ShareEntry entry, ShareDestination destination) {
                    super.onPrepareEntry(entry, destination);
                    // Only the URL and titles are overridden. SHARE_DEST_QZONE gets the QZone
                    // title, SHARE_DEST_WEIXIN and SHARE_DEST_FRIEND_GROUP get the WeChat title,
                    // and other destinations keep what the base listener set.
                    if (liveShareInfo != null) {
                        entry.setUrl(liveShareInfo.share_url);
                        switch (destination) {

                            case SHARE_DEST_QZONE:
                                entry.setTitle(liveShareInfo.qzone_share_title);
                                break;
                            case SHARE_DEST_WEIXIN:
                            case SHARE_DEST_FRIEND_GROUP:
                                entry.setTitle(liveShareInfo.wx_share_title);
                                break;
                        }
                    }
                }
            });
        }
    }

    private void requestShareInfo() {
        LiveShareInfoRequest request = new LiveShareInfoRequest(channel);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<LiveShareInfoRequest, LiveShareInfoResponse>() {

            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, LiveShareInfoRequest request, LiveShareInfoResponse response) {
                // A response without data leaves both share fields null.
                if (errorStatus.isSucceed() && response != null) {
                    if (response.data != null) {
                        liveShareInfo = response.data;
                        shareInfo = new EventShareInfo();
                        shareInfo.icon = liveShareInfo.pic_link;
                        shareInfo.content = liveShareInfo.share_content;

                        List<SharePlatForm> sharePlatForms = new ArrayList<>();
                        // A fixed list of three platform entries, independent of the response.
                        sharePlatForms.add(new SharePlatForm(6));
                        sharePlatForms.add(new SharePlatForm(7));
                        sharePlatForms.add(new SharePlatForm(2));

                        shareInfo.setPlatFormList(sharePlatForms);
                    }
                }
                return false;
            }
        });
    }

    private void requestBanner() {
        // Fixed channel code; the city id comes from the stored city preference.
        String channel = "75";
        String cityId = AppPreference.getInstance().getCity().getId();
        ApiManager.getInstance().getAsync(new WYADBannerRequest(channel, cityId), new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WYADBannerRequest request, WYADBannerResponse response) {
                // The end dialog appears only when the request and the response both succeed and
                // the advertising block, its list, or the list's contents are missing; any
                // advertisement prevents it.
                if (errorStatus.isSucceed()
                        && response != null
                        && response.isSucceed()
                        && !(response.advertising != null
                        && response.advertising.getAdvertisements() != null
                        && response.advertising.getAdvertisements().size() > 0)) {
                    TorvitorDialog.Builder builder = new TorvitorDialog.Builder(GaldeZaActivity.this);
                    builder.setMessage(R.string.program_is_end).setCancelable(true)
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                    // Confirming finishes at once instead of waiting for the
                                    // delayed task.
                                    finish();
                                }
                            });
                    endDialog = builder.create();
                    endDialog.show();
                    // Finishes after 3000 ms even if the dialog is never tapped.
                    GaldeZaActivity.this.getWindow().getDecorView().postDelayed(finishTask,3000);
                }

                return true;
            }
        });
    }

}
