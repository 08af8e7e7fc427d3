/*
 * Shows the detail screen for one pee point and shares it. start packs the Pee, duration, current
 * position and image URL into an Intent and logs an analytics event. onCreate reads them back,
 * builds the pager controller in detail mode and routes the share button to it. When the
 * controller calls onShare, a logged-in user gets a share dialog built around a ShareUrineView
 * card, and anyone else is sent to login.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.Pee;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

public class UrinePointActivity extends BaseActivity implements View.OnClickListener,
        UrinePointPagerController.UrineShareListener {

    private Pee pee;
    private String postUrl;
    private String shareUrl;
    private ShareUrineView shareView;
    private ImageView actionButton;

    /**
     * pee must not be null, because its id is read for the analytics event after launching.
     */
    public static void start(Context context, Pee pee, int total, int first,
            String imageUrl, String content) {

        Intent intent = new Intent(context, UrinePointActivity.class);
        intent.putExtra("PEE", pee);
        intent.putExtra("duration", total);
        intent.putExtra("current", first);
        intent.putExtra("posturl", imageUrl);
        intent.putExtra("shareurl", content);
        AnimaUtils.startActivityFromContext(context, intent);
        TCAgent.onEvent(context, "URINE_POINT_ENTER_URINE", pee.id);
    }

    /**
     * Picks the share text from type: EGG uses share_egg, TITLE_SHARE uses share_title, and
     * URINE_TOO or anything else uses share_too, each with the movie name. The same choice is made
     * for the card title, the initial entry fill and again just before each share.
     */
    private void share(final PeeInfo peeInfo, final UrineShareType type) {
        // Copying the eggs text onto peeInfo lets the card's egg layout show it.
        peeInfo.eggs = pee.eggs;
        // The AShareViewUrine constructor creates its ShareEntry and calls fillShareEntry at once,
        // so pee and shareUrl must already be set.
        shareView.setShareData(new ShareUrineView.AShareViewUrine(getBaseContext()) {
            @Override
            public PeeInfo getPeeInfo() {
                return peeInfo;
            }

            @Override
            public String getShareTitle() {
                String des = "";
                switch (type) {
                    case EGG:
                        des = getResources().getString(R.string.share_egg, pee.movie_name);
                        break;
                    case URINE_TOO:
                        des = getResources().getString(R.string.share_too, pee.movie_name);
                        break;
                    case TITLE_SHARE:
                        des = getResources().getString(R.string.share_title, pee.movie_name);
                        break;
                    default:
                        des = getResources().getString(R.string.share_too, pee.movie_name);
                        break;
                }
                return des;
            }

            @Override
            public void fillShareEntry(ShareEntry shareEntry) {
                String des = "";
                switch (type) {
                    case EGG:
                        des = getResources().getString(R.string.share_egg, pee.movie_name);
                        break;
                    case URINE_TOO:
                        des = getResources().getString(R.string.share_too, pee.movie_name);
                        break;
                    case TITLE_SHARE:
                        des = getResources().getString(R.string.share_title, pee.movie_name);
                        break;
                    default:
                        des = getResources().getString(R.string.share_too, pee.movie_name);
                        break;
                }
                // The description stays blank; the chosen text goes in the summary, the link is
                // shareUrl and the image title is the movie name.
                shareEntry.setDescription("")
                .setSummary(des)
                .setTargetUrl(shareUrl).setImageTitle(pee.movie_name);
            }

        });
        // Final so the listener below can dismiss this dialog after a successful share.
        final ShareDialogEx dialog = new ShareDialogEx(this);
        // The reused shareView card is shown in the dialog together with postUrl.
        dialog.showCustomView(this, shareView, postUrl,
                new BaseShareListener(this.getBaseContext()) {

                    @Override
                    protected void onBeforeShare(ShareEntry shareEntry, ShareDestination dest) {
                        String des = "";
                        switch (type) {
                            case EGG:
                                des = getResources().getString(R.string.share_egg, pee.movie_name);
                                break;
                            case URINE_TOO:
                                des = getResources().getString(R.string.share_too, pee.movie_name);
                                break;
                            case TITLE_SHARE:
                                des = getResources().getString(R.string.share_title, pee.movie_name);
                                break;
                            default:
                                des = getResources().getString(R.string.share_too, pee.movie_name);
                                break;
                        }
                        shareEntry.setDescription("")
                        .setSummary(des)
                        .setTargetUrl(shareUrl).setImageTitle(pee.movie_name);
                    }

                    @Override
                    public void onShareSuccess(ShareEntry shareEntry) {
                        super.onShareSuccess(shareEntry);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The values read here are discarded; the only effect is to finish the activity when reading
     * an extra throws. loadData reads them again.
     */
    private void readIntent() {
        try {
            getIntent().getSerializableExtra("PEE");
            getIntent().getIntExtra("duration", 0);
            getIntent().getIntExtra("current", 0);
            getIntent().getStringExtra("posturl");
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        // One card is created here and reused for every share; each setShareData call overwrites
        // its content.
        shareView = new ShareUrineView(this);
        actionButton = (ImageView) findViewById(R.id.growth_the_same);
    }

    private void loadData() {
        this.pee = (Pee) getIntent().getSerializableExtra("PEE");
        int total = getIntent().getIntExtra("duration", 0);
        int first = getIntent().getIntExtra("current", 0);
        postUrl = getIntent().getStringExtra("posturl");
        shareUrl = "http://promotion.example/down/mobile/download.html";
        // The layout's pager view is handed to the controller, which drives what it shows.
        UrinePointPagerController pagerController = new UrinePointPagerController(this, findViewById(R.id.pager), UrinePointPagerController.MODE_DETAIL, 2);
        pagerController.bindData(this.pee, total, first, "","");
        // The listener must be set so the controller's share clicks reach onShare.
        pagerController.setShareListener(this);
        // The share button's clicks are handled by the controller, which then calls back onShare.
        actionButton.setOnClickListener(pagerController.getShareClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urinepoint);
        readIntent();
        // Stops setup when readIntent has already finished the activity.
        if (isFinishing()) return;
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShare(final PeeInfo peeInfo, final UrineShareType type) {
        // Sharing needs a logged-in user; otherwise the login screen opens and this share is not
        // resumed here.
        if (LoginManager.getInstance().isLogin()) {
            share(peeInfo, type);
        } else {
            LoginAndRegisterActivity.start(UrinePointActivity.this);
        }
        // The event is logged on every share request, whether or not the user is logged in.
        TCAgent.onEvent(this, "3131");
    }
}
