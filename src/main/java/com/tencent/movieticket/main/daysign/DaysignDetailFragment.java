/*
 * Shows one day-sign entry, passed in as a serialized argument, by creating a
 * DaySignContentContoller over the inflated layout. The controller's button clicks lead to sharing
 * a snapshot of the content, opening the entry's linked page, leaving the screen, or showing a
 * month list in the hosting DaySignActivity. When the fragment is paused or hidden from the user,
 * the content is paused; when it becomes visible again, video resumes, and entries without video
 * play music. Sharing captures the content view's drawing cache as a bitmap, with the controller
 * switched into playback mode until the share dialog closes.
 */
package com.tencent.movieticket.main.daysign;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.util.ArrayList;
import java.util.List;

public class DaysignDetailFragment extends BaseFragment {

    private Activity activity;

    private DaySign daySign;

    private DaySignContentContoller contentController;

    private boolean userVisible;

    public static DaysignDetailFragment newInstance(DaySign daySignDetail) {
        DaysignDetailFragment fragment = new DaysignDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putSerializable("day_sign_list", daySignDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            daySign = (DaySign) getArguments().getSerializable("day_sign_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container no view or controller is created, so the later pause and show calls
        // do nothing.
        if (container == null)
            return null;
        View view = inflater.inflate(R.layout.day_sign_item, container, false);
        activity = getActivity();
        setupContent(view);
        return view;
    }

    private void setupContent(View contentView) {
        if (this.daySign != null) {
            contentController = new DaySignContentContoller(getActivity(), contentView);
            contentController.setData(daySign);
            // The content starts paused and then loads using the visibility recorded by
            // setUserVisibleHint, which may have been set before the view existed.
            contentController.onPause();
            contentController.loadContent(userVisible);
            final String yearMonth = daySign.getYearMonth();
            contentController.setOnButtonClickListener(new DaySignContentContoller.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    switch (v.getId()) {
                        case R.id.day_sign_share_tv:
                            shareContent(contentController);
                            break;

                        case R.id.goto_detail_btn:
                            openDetailUrl(contentController);
                            // The activity finishes whether or not openDetailUrl found a link to
                            // open.
                            activity.finish();
                            break;
                        case R.id.day_sign_close_tv:
                            exitDetail(contentController, true);
                            break;
                        case R.id.back_area_tv:
                            exitDetail(contentController, true);
                            break;
                        case R.id.title_bar:
                            if (activity != null) {
                                // Assumes the host activity is a DaySignActivity; any other host
                                // makes this cast fail.
                                TCAgent.onEvent(activity, "10882");
                                ((DaySignActivity) activity).showMonthList(yearMonth);
                            }
                            break;
                    }

                }
            });
        }
    }

    /**
     * Acts only when the parent is a DaysignDetailListFragment. If the side area is open, the tap
     * just closes it; otherwise the video is paused and released before the activity finishes, and
     * the analytics event is sent only for the default exit.
     */
    public void exitDetail(DaySignContentContoller controller, boolean isDefultExit) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            if (parentFragment instanceof DaysignDetailListFragment) {
                boolean isOpen = ((DaysignDetailListFragment) parentFragment).closeRightAreaIfOpen();
                if (!isOpen) { // 侧边未打开，才执行退出动作
                    if (isDefultExit) {
                        TCAgent.onEvent(activity, "1035");
                    }
                    AppCore.statusCode = -1;
                    if (controller != null) {
                        controller.onPause();
                        controller.releaseVideo();
                    }
                    AnimaUtils.finishActivityWithAltAnim(activity);
                }
            }
        }

    }

    private void shareContent(final DaySignContentContoller controller) {
        // The drawing cache stays enabled until saveBitmap's callback turns it off.
        controller.getContentView().setDrawingCacheEnabled(true);
        controller.getContentView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        controller.setPlaybackMode(true);
        // Invalidating after the mode switch lets the cache built by getDrawingCache below reflect
        // the new mode.
        controller.getContentView().invalidate();

        // Five share targets, given as numeric codes and kept in the order shown to the dialog.
        List<SharePlatForm> plats = new ArrayList<SharePlatForm>();
        plats.add(new SharePlatForm(6));
        plats.add(new SharePlatForm(7));
        plats.add(new SharePlatForm(1));
        plats.add(new SharePlatForm(2));
        plats.add(new SharePlatForm(9));
        final ShareDialogEx shareDialog = new ShareDialogEx(this.activity, plats);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Playback mode is restored however the dialog is closed.
                controller.setPlaybackMode(false);
            }
        });
        Bitmap bmp = controller.getContentView().getDrawingCache();
        shareDialog.showImage(this.activity, bmp, new BaseShareListener(this.activity) {

            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
                switch (destination) {
                    case SHARE_DEST_QQ:
                        TCAgent.onEvent(activity, "1086");
                        break;

                    case SHARE_DEST_QZONE:
                        TCAgent.onEvent(activity, "1087");
                        break;

                    case SHARE_DEST_WEIXIN:
                        TCAgent.onEvent(activity, "1083");
                        break;

                    case SHARE_DEST_FRIEND_GROUP:
                        TCAgent.onEvent(activity, "1084");
                        break;

                    case SHARE_DEST_SINA:
                        TCAgent.onEvent(activity, "1085");
                        break;

                    case SHARE_DEST_SAVE:
                        TCAgent.onEvent(activity, "1088");
                        break;
                }
                // Whatever the destination, the share is forced to be image-only, and the summary
                // is the entry's title text, or empty when the entry is missing or invalid.
                entry.setType(ShareType.SHARE_IMGAGE_ONLY);
                DaySign daySign = controller.getData();
                String summary = "";
                if (daySign != null && daySign.isValid()) {
                    summary = daySign.getTitleText();
                }
                entry.setSummary(summary);
                entry.setTargetUrl("http://app.example/topic/mobile/download.html");
            }

            @Override
            public void onShareSuccess(ShareEntry entry) {
                super.onShareSuccess(entry);
                shareDialog.dismiss();
            }

            @Override
            public void onShareCompleted(ShareEntry entry) {
                super.onShareCompleted(entry);
                // Only a completed share saves the bitmap; a successful share just closes the
                // dialog.
                saveBitmap(entry.getBitmap2(), controller);
                shareDialog.dismiss();
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, final DaySignContentContoller controller) {
        DaySignDownloadUtils.create(activity, new DaySignDownloadUtils.SaveListener() {
            @Override
            public void onSaveFinished() {
                ToastAlone.show(activity, R.string.download_save_path, Toast.LENGTH_SHORT);
                controller.getContentView().setDrawingCacheEnabled(false);
            }
        }).save(bitmap);
    }

    /**
     * Needs a valid entry with a non-empty iAddress. Without a share URL the address is opened
     * directly; otherwise the share fields are packed into an Event, and the address becomes the
     * shown URL of a banner page.
     */
    private void openDetailUrl(DaySignContentContoller controller) {
        DaySign daySign = controller.getData();
        if (daySign != null && daySign.isValid()) {
            if (TextUtils.isEmpty(daySign.iAddress)) return;
            TCAgent.onEvent(activity, "1081");
            if (TextUtils.isEmpty(daySign.sShareUrl)) {
                UrlHandler.openUrl(activity, daySign.iAddress);
            } else {
                Event event = new Event();
                event.setTitle(daySign.sShareTitle);
                event.setShareContent(daySign.sShareSecondTitle);
                event.setUrl(daySign.sShareUrl);
                event.setShowTitle(daySign.sShareShowTitle);
                event.setShowUrl(daySign.iAddress);
                event.setSharePic(daySign.sShareImg);
                UrlHandler.openBanner(activity, event);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseContent();
    }

    private void pauseContent() {
        if (contentController != null) {
            contentController.onPause();
        }
    }

    private void showContent() {
        if (contentController != null) {
            contentController.resumeVideo();
            if (daySign != null && !daySign.hasVideo()) {
                contentController.playMusic();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before acting so that a later setupContent loads with the current
        // visibility.
        userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            pauseContent();
        } else {
            showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
