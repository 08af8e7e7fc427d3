/*
 * Live stream player screen for one channel, built on the library's player activity. onCreate
 * reads the channel and makes sure a user is logged in, so the viewer's nickname can go into the
 * video message. It also fetches share content in the background. A playback error triggers an ad
 * lookup; if no ad comes back, a timeout dialog appears and the screen closes itself after three
 * seconds. The activity stays registered as a login verifier until onDestroy, which also cancels
 * the pending auto-close and the dialog.
 */
package com.tencent.movieticket.galdeza.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdeza.lib_cnvideo.model.VideoMessage;
import com.galdeza.lib_cnvideo.ui.GaldezaPlayerActivity;
import com.ksyun.media.player.IMediaPlayer;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.LiveShareInfoRequest;
import com.tencent.movieticket.base.net.bean.LiveShareInfoResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.url.UrlShareInfo;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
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

/**
 * 直播Activity
 */
public class GaldeZaActivity extends GaldezaPlayerActivity implements ILoginVerify {
    /**
     * Channel ID from the launch intent. Both network requests and the video message use it, so it
     * must be set before either runs.
     */
    private String channel;

    /**
     * Stays null until the share request succeeds with data. shareViewClick does nothing while it
     * is null.
     */
    private UrlShareInfo shareInfo;

    /**
     * Response data kept for the per-destination share titles and the target URL.
     */
    private LiveShareInfoResponse.LiveShareInfo liveShareInfo;

    /**
     * Created in onCreate before any play error can post it. It is posted only when the timeout
     * dialog shows and is removed in onDestroy.
     */
    private Runnable autoFinishTask; // 延迟无法连接后自动退出页面

    private Dialog timeoutDialog;

    /**
     * @param context
     * @param channel 直播频道ID
     */
    public static void start4(Context context, String channel) {
        // The channel goes into the "channel" extra that onCreate reads.
        Intent intent = new Intent(context, GaldeZaActivity.class);
        intent.putExtra("channel", channel);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    private void updateVideoMessage(WYUserInfo user) {
        // Pairs the channel with the user's nickname, so channel must already be read from the
        // intent.
        VideoMessage videoMessage = new VideoMessage(channel, user.getNickName());
        setVideoMessage(videoMessage);
    }

    private void startChat() {
        try {
            // The value read here is thrown away. An exception closes the screen, and onCreate
            // checks for that right after this call.
            getIntent().getStringExtra("channel");
        } catch (Exception ex) {
            finish();
        }
    }

    private void requestPlugins() {
        // Only a successful status with a non-null response and data stores the data and builds
        // share content. Otherwise shareInfo stays null and sharing stays off.
        LiveShareInfoRequest request = new LiveShareInfoRequest(channel);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<LiveShareInfoRequest, LiveShareInfoResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, LiveShareInfoRequest request, LiveShareInfoResponse response) {
                if (status.isSucceed() && response != null) {
                    if (response.data != null) {
                        liveShareInfo = response.data;

                        // 设置分享内容
                        shareInfo = new UrlShareInfo();
                        shareInfo.icon = liveShareInfo.pic_link;
                        shareInfo.content = liveShareInfo.share_content;
                        List<SharePlatForm> platFormList = new ArrayList<>();
                        // Three share platforms are offered, in this order.
                        platFormList.add(new SharePlatForm(6));
                        platFormList.add(new SharePlatForm(7));
                        platFormList.add(new SharePlatForm(2));
                        shareInfo.setPlatFormList(platFormList);
                    }
                }
                return false;
            }
        });
    }

    private void connectChat() {
        // 查询是否有广告
        String cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        // Asks for ad banners for the last or default city. The result decides whether the timeout
        // dialog appears.
        WYADBannerRequest request = new WYADBannerRequest("75", cityId);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerRequest request, WYADBannerResponse response) {
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    // An ad counts only when the advertising block and its list exist and the list
                    // is not empty. A failed request or failed response shows nothing at all.
                    boolean advertise = false;
                    if (response.advertising != null &&
                            response.advertising.getAdvertisements() != null &&
                            response.advertising.getAdvertisements().size() > 0) {
                        advertise = true;
                    }
                    if (!advertise) {
                        TorvitorDialog.Builder dlgBuilder = new TorvitorDialog.Builder(GaldeZaActivity.this);
                        dlgBuilder.setMessage(R.string.connect_live_time_out).setCancelable(true)
                                .setNeutralButton(GaldeZaActivity.this.getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        GaldeZaActivity.this.finish();
                                    }
                                });
                        timeoutDialog = dlgBuilder.create();
                        timeoutDialog.show();

                        // The dialog's OK button and this delayed task both call finish, so the
                        // screen closes after three seconds even if the user does nothing.
                        getWindow().getDecorView().postDelayed(autoFinishTask, 3000); // 3秒后自动退出
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onVerified(boolean success, WYUserInfo userInfo) {
        if (success) {
            updateVideoMessage(userInfo);
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the login screen may be started below, so the verification result
        // reaches onVerified.
        LoginManager.getInstance().addLoginVerify(this);
        setContentView(R.layout.activity_galdeza);
        startChat();
        // startChat may already have called finish; setup stops here in that case.
        if (isFinishing()) return;

        channel = getIntent().getStringExtra("channel");
        // A logged-in user gets the message at once. Otherwise the login screen opens and
        // onVerified supplies the user later.
        if (LoginManager.getInstance().isLogined()) {
            updateVideoMessage(LoginManager.getInstance().getUserInfo());
        } else {
            LoginAndRegisterActivity.start(this);
        }

        autoFinishTask = new Runnable() {
            @Override
            public void run() {
                GaldeZaActivity.this.finish();
            }
        };
        requestPlugins();
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginVerify(this);
        // Cancelling the pending finish and dismissing the dialog stops both from outliving the
        // destroyed activity.
        getWindow().getDecorView().removeCallbacks(autoFinishTask);
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPlayStateError(IMediaPlayer mediaPlayer, int what, int extra) {
        super.onPlayStateError(mediaPlayer, what, extra);
        // After the library handles the error, the ad check decides whether the timeout dialog
        // appears.
        connectChat();
    }

    @Override
    protected void shareViewClick() {
        // A tap on share before the share info has loaded does nothing.
        if (shareInfo != null) {
            final ShareDialogEx dlg = new ShareDialogEx(this, shareInfo.getPlatFormList(GaldeZaActivity.this));
            dlg.showPlain(GaldeZaActivity.this, new BaseShareListener(GaldeZaActivity.this) {
                @Override
                protected void onBeforeShare(ShareEntry sharReq, ShareDestination defaultDestination) {
                    super.onBeforeShare(sharReq, defaultDestination);

                    // Sets the share link from the stored data. SHARE_DEST_FRIEND_GROUP and
                    // SHARE_DEST_WEIXIN use the same title and QZone uses its own. Other
                    // destinations keep whatever summary the base listener set.
                    if (liveShareInfo != null) {
                        sharReq.setTargetUrl(liveShareInfo.share_url);
                        switch (defaultDestination) {
                            case SHARE_DEST_FRIEND_GROUP:
                            case SHARE_DEST_WEIXIN:
                                sharReq.setSummary(liveShareInfo.wx_share_title);
                                break;
                            case SHARE_DEST_QZONE:
                                sharReq.setSummary(liveShareInfo.qzone_share_title);
                                break;
                        }
                    }
                }

                @Override
                protected void onSharerDone(Sharer sharer, ShareEntry entry) {
                    super.onSharerDone(sharer, entry);
                    // Closes the share dialog once the sharer finishes.
                    dlg.dismiss();
                }
            });
        }
    }
}
