/*
 * Shows a weekly match record in a dialog and lets the user share a picture of it to one of four
 * destinations. onCreate fills the on-screen layout through initViews, then builds a detached copy
 * of the same record in a second layout through inflateShareView. Both read the same
 * WeeklyRecordResponse and branch the same way on winInterval and on the win-player list. On a
 * click, onClick renders that detached copy to a bitmap, attaches it to the ShareEntry prepared in
 * the constructor and passes both to ShareManager with the chosen destination. The share button
 * and the bottom bar of destination buttons swap visibility between onClick and a touch listener
 * on the root view.
 */
package com.pribero.super8.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdklite.share.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.super8.R;
import com.pribero.super8.adapter.WinPlayerAdapter;
import com.pribero.super8.net.response.WeeklyRecordResponse;
import com.pribero.super8.net.response.bean.ShareData;
import com.pribero.super8.utils.ScreenUtils2;

public class WeeklyRecordShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ShareListener shareListener;
    /**
     * Source of every value shown in both layouts. Its winInterval selects the no-data panel
     * (value 5) or the record panel with cup and tip images (values 1 to 4).
     */
    private WeeklyRecordResponse weeklyRecord;
    private RecyclerView winPlayersList;
    /**
     * Reassigned by inflateShareView, so after onCreate this holds the adapter of the detached
     * share view, not the one attached to the on-screen list.
     */
    private WinPlayerAdapter winPlayerAdapter;

    private TextView bankText;
    private TextView winPercentText;
    private TextView loseCountText;
    private TextView matchCountText;
    private TextView winCountText;
    private TextView dateText;
    /**
     * Detached view inflated without a parent. It is never shown; it is only measured, laid out
     * and drawn into a bitmap by renderToBitmap.
     */
    private View shareView;
    private ImageView closeButton;
    private ImageView emptyTipView;
    private ImageView shareButton;

    /**
     * Bar holding the four destination buttons. The share button shows it, and a touch on the root
     * view hides it again.
     */
    private View bottomView;

    private ImageView weixinButton;
    private ImageView friendCircleButton;
    private ImageView weiboButton;
    private ImageView qqZoneButton;

    private Bitmap shareBitmap;
    /**
     * Built once in the constructor and reused for every share; only its thumbnail bitmap is
     * replaced on each click.
     */
    private ShareEntry shareEntry;
    private ShareData shareData = null;

    private View rootView;

    private View recordContentView;

    private View noDataView;

    private ImageView tipImage;

    private ImageView cupImage;

    /**
     * Needs a logged-in user, because the share link is built from the UID that LoginManager
     * returns at construction time.
     */
    public WeeklyRecordShareDialog(Activity activity, WeeklyRecordResponse weeklyRecord, ShareListener shareListener) {
        super(activity, R.style.BaseDialogStyle);
        this.activity = activity;
        this.shareListener = shareListener;
        this.weeklyRecord = weeklyRecord;
        shareData = new ShareData();
        shareData.setTitle("做为一名老司机，有些片儿....你看的够多吗？");
        shareData.setContent("只为身为影迷的你\r\n");
        shareData.setImage("http://files.example/201606/f649b698338f026.png");
        shareData.setLink("http://share.example/share/?uid=" + LoginManager.getInstance().getUserInfo().getUID());
        shareEntry = shareData.getShareEntry(activity);
        // Image-only sharing makes the rendered record bitmap the shared content, even though
        // ShareData also carries a title, text, image URL and link.
        shareEntry.setShareType(ShareType.SHARE_IMGAGE_ONLY);
        // Initialized here because renderToBitmap later converts its dp sizes through
        // ScreenUtils2.
        ScreenUtils2.init(activity);
    }

    /**
     * 将view渲染成bitmap
     *
     * @param view 需要转成bitmap的控件
     * @return Bitmap
     */
    private Bitmap renderToBitmap(View view) {
        // The share view has no parent and has never been measured. Exact specs force a fixed 375
        // by 655 dp canvas whatever the screen size, for example 750 by 1310 pixels at 2 px per
        // dp.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils2.dpToPx(375.0F), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils2.dpToPx(655.0F), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        // Layout must follow measure so that every child has a position before the drawing cache
        // is built from the view.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void initViews() {
        bankText = (TextView) findViewById(R.id.tv_bank);
        winPercentText = (TextView) findViewById(R.id.tv_win_percent);
        loseCountText = (TextView) findViewById(R.id.tv_lose_count);
        matchCountText = (TextView) findViewById(R.id.tv_match_count);
        winCountText = (TextView) findViewById(R.id.tv_win_count);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.tv_weekly_record_time);
        winPlayersList = (RecyclerView) findViewById(R.id.view_player_win);

        winPlayerAdapter = new WinPlayerAdapter(activity, weeklyRecord.getWinPlayers());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        winPlayersList.setLayoutManager(layoutManager);
        winPlayersList.setAdapter(winPlayerAdapter);
        winPlayersList.setHorizontalScrollBarEnabled(false);
        emptyTipView = (ImageView) findViewById(R.id.empty_tip_view);
        // A null or empty player list hides the caption and the list and shows the empty tip
        // instead. Otherwise the list width is sized to the player count.
        if (weeklyRecord.getWinPlayers() != null && weeklyRecord.getWinPlayers().size() > 0) {
            findViewById(R.id.textView).setVisibility(View.VISIBLE);
            winPlayersList.setVisibility(View.VISIBLE);
            emptyTipView.setVisibility(View.GONE);
            layoutWinPlayers(winPlayersList, weeklyRecord.getWinPlayers().size());
        } else {
            findViewById(R.id.textView).setVisibility(View.GONE);
            winPlayersList.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);
        }

        bankText.setText(String.format(activity.getString(R.string.super8_weekly_record_bank), weeklyRecord.getWinRanking()));
        winPercentText.setText(String.format(activity.getString(R.string.super8_weekly_record_win_percent), weeklyRecord.getWinRatio()));
        loseCountText.setText(weeklyRecord.getLoseCount());
        winCountText.setText(weeklyRecord.getWinCount());
        matchCountText.setText(weeklyRecord.getFightCount());
        dateText.setText(weeklyRecord.getDate());

        weixinButton = (ImageView) findViewById(R.id.btn_share01_weixin);
        friendCircleButton = (ImageView) findViewById(R.id.btn_share02_friend_circle);
        weiboButton = (ImageView) findViewById(R.id.btn_share03_weibo);
        qqZoneButton = (ImageView) findViewById(R.id.btn_share04_qq_zone);

        rootView = findViewById(R.id.root_view);
        // The listener reads bottomView, which is looked up a few lines below. This works because
        // touches only arrive after initViews has finished. Returning true consumes every touch on
        // the root.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // When winInterval is 5 the share button must stay hidden, so a touch changes
                // nothing in that case.
                if (weeklyRecord.winInterval != 5) {
                    bottomView.setVisibility(View.GONE);
                    shareButton.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        bottomView = findViewById(R.id.bottom_view);
        friendCircleButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);

        recordContentView = findViewById(R.id.rl_record_content);
        noDataView = findViewById(R.id.rl_record_no_data);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        cupImage = (ImageView) findViewById(R.id.iv_cup);
        // With winInterval 5 the share button is hidden and only the no-data panel shows. Values 1
        // to 4 show the record panel with the first, second or third cup and tip; 3 and 4 share
        // the third set. Any other value shows the record panel and leaves the share button and
        // images as the layout declares them.
        if (weeklyRecord.winInterval == 5) {
            shareButton.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            recordContentView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recordContentView.setVisibility(View.VISIBLE);
            switch (weeklyRecord.winInterval) {
                case 1:
                    shareButton.setVisibility(View.VISIBLE);
                    cupImage.setImageResource(R.drawable.icon_first_cup);
                    tipImage.setImageResource(R.drawable.icon_first_tip);
                    break;
                case 2:
                    shareButton.setVisibility(View.VISIBLE);
                    cupImage.setImageResource(R.drawable.icon_second_cup);
                    tipImage.setImageResource(R.drawable.icon_second_tip);
                    break;
                case 3:
                case 4:
                    shareButton.setVisibility(View.VISIBLE);
                    cupImage.setImageResource(R.drawable.icon_third_cup);
                    tipImage.setImageResource(R.drawable.icon_third_tip);
                    break;
            }
        }
    }

    /**
     * Gives the horizontal player list a fixed-size box centered below the caption view. The box
     * is 50 dp high, and its width grows with the count up to a cap. Callers only pass counts
     * above zero. The params are RelativeLayout ones, so in both layouts the list must sit in a
     * RelativeLayout next to the caption view.
     */
    private void layoutWinPlayers(View view, int count) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int width = 0;
        int height = activity.getResources().getDimensionPixelSize(R.dimen.super8_50dp);
        // Width steps by 45 dp per player: 1 gives 45, 2 gives 90, 3 gives 135. Any count of four
        // or more gives 175 dp; for example, 6 players still get a 175 dp box.
        switch (count) {
            case 1:
                width = activity.getResources().getDimensionPixelSize(R.dimen.super8_45dp);
                break;
            case 2:
                width = activity.getResources().getDimensionPixelSize(R.dimen.super8_90dp);
                break;
            case 3:
                width = activity.getResources().getDimensionPixelSize(R.dimen.super8_135dp);
                break;
            default:
                width = activity.getResources().getDimensionPixelSize(R.dimen.super8_175dp);
                break;
        }
        lp.width = width;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, R.id.textView);
        view.setLayoutParams(lp);
    }

    /**
     * 生成 ShareView View
     */
    private void inflateShareView() {
        // Inflated with a null parent, so layout attributes on the root of that XML have no parent
        // to apply to. Its size comes entirely from the measure specs in renderToBitmap.
        shareView = LayoutInflater.from(activity).inflate(R.layout.super8_weekly_record_share_view, null);
        TextView bankTextView = (TextView) shareView.findViewById(R.id.tv_bank);
        TextView winPercentTextView = (TextView) shareView.findViewById(R.id.tv_win_percent);
        TextView loseCountTextView = (TextView) shareView.findViewById(R.id.tv_lose_count);
        TextView matchCountTextView = (TextView) shareView.findViewById(R.id.tv_match_count);
        TextView winCountTextView = (TextView) shareView.findViewById(R.id.tv_win_count);
        TextView dateTextView = (TextView) shareView.findViewById(R.id.tv_weekly_record_time);
        RecyclerView winPlayersListView = (RecyclerView) shareView.findViewById(R.id.view_player_win);

        // Mirrors initViews against the detached view so the shared picture shows the same record.
        // A change to one of the two methods needs the matching change in the other.
        winPlayerAdapter = new WinPlayerAdapter(activity, weeklyRecord.getWinPlayers());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        winPlayersListView.setLayoutManager(linearLayoutManager);
        winPlayersListView.setAdapter(winPlayerAdapter);
        winPlayersListView.setHorizontalScrollBarEnabled(false);
        ImageView emptyTipView = (ImageView) shareView.findViewById(R.id.empty_tip_view);
        if (weeklyRecord.getWinPlayers() != null && weeklyRecord.getWinPlayers().size() > 0) {
            shareView.findViewById(R.id.textView).setVisibility(View.VISIBLE);
            winPlayersListView.setVisibility(View.VISIBLE);
            emptyTipView.setVisibility(View.GONE);
            layoutWinPlayers(winPlayersListView, weeklyRecord.getWinPlayers().size());
        } else {
            shareView.findViewById(R.id.textView).setVisibility(View.GONE);
            winPlayersListView.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);
        }

        bankTextView.setText(String.format(activity.getString(R.string.super8_weekly_record_bank), weeklyRecord.getWinRanking()));
        winPercentTextView.setText(String.format(activity.getString(R.string.super8_weekly_record_win_percent), weeklyRecord.getWinRatio()));
        loseCountTextView.setText(weeklyRecord.getLoseCount());
        winCountTextView.setText(weeklyRecord.getWinCount());
        matchCountTextView.setText(weeklyRecord.getFightCount());
        dateTextView.setText(weeklyRecord.getDate());

        // Enables the drawing cache that renderToBitmap builds and reads, at high quality for the
        // shared picture.
        shareView.setDrawingCacheEnabled(true);
        shareView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        View recordContentView = shareView.findViewById(R.id.rl_record_content);
        View noDataView = shareView.findViewById(R.id.rl_record_no_data);
        ImageView tipImage = (ImageView) shareView.findViewById(R.id.iv_tip);
        ImageView cupImage = (ImageView) shareView.findViewById(R.id.iv_cup);
        // Same winInterval branching as in the dialog, but without any share button, since the
        // picture has none.
        if (weeklyRecord.winInterval == 5) {
            noDataView.setVisibility(View.VISIBLE);
            recordContentView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recordContentView.setVisibility(View.VISIBLE);
            switch (weeklyRecord.winInterval) {
                case 1:
                    cupImage.setImageResource(R.drawable.icon_first_cup);
                    tipImage.setImageResource(R.drawable.icon_first_tip);
                    break;
                case 2:
                    cupImage.setImageResource(R.drawable.icon_second_cup);
                    tipImage.setImageResource(R.drawable.icon_second_tip);
                    break;
                case 3:
                case 4:
                    cupImage.setImageResource(R.drawable.icon_third_cup);
                    tipImage.setImageResource(R.drawable.icon_third_tip);
                    break;
            }
        }
    }

    /**
     * 分享按钮出现动画
     */
    private void playShareAnimation() {
        // Each button gets its own Animation instance so each can carry a different start offset.
        // The buttons then slide in 50 ms apart, starting at 0, 50, 100 and 150 ms.
        Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        Animation anim3 = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        Animation anim4 = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        anim2.setStartOffset(50);
        anim3.setStartOffset(100);
        anim4.setStartOffset(150);
        weixinButton.startAnimation(anim1);
        friendCircleButton.startAnimation(anim2);
        weiboButton.startAnimation(anim3);
        qqZoneButton.startAnimation(anim4);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Default value; each sharing branch below assigns its own destination anyway.
        ShareDestination sd = ShareDestination.SHARE_DEST_WEIXIN;
        // Rendered on every click, including close and share, before the id is checked, so
        // shareView must already exist. onCreate ensures this by calling inflateShareView before
        // any click can arrive.
        shareBitmap = renderToBitmap(shareView);
        shareEntry.setThumbBitmap(shareBitmap, false);
        int id = v.getId();
        // Each destination branch logs its own analytics event id, shares the same entry with the
        // listener given to the constructor, and then closes the dialog.
        if (id == R.id.btn_share02_friend_circle) {
            TCAgent.onEvent(activity, "130011");
            sd = ShareDestination.SHARE_DEST_FRIEND_GROUP;
            ShareManager.getInstance().share(activity, sd, shareEntry, shareListener);
            dismiss();
        } else if (id == R.id.btn_share01_weixin) {
            TCAgent.onEvent(activity, "130021");
            sd = ShareDestination.SHARE_DEST_WEIXIN;
            ShareManager.getInstance().share(activity, sd, shareEntry, shareListener);
            dismiss();
        } else if (id == R.id.btn_share04_qq_zone) {
            TCAgent.onEvent(activity, "130031");
            sd = ShareDestination.SHARE_DEST_QZONE;
            ShareManager.getInstance().share(activity, sd, shareEntry, shareListener);
            dismiss();
        } else if (id == R.id.btn_share03_weibo) {
            TCAgent.onEvent(activity, "130041");
            sd = ShareDestination.SHARE_DEST_SINA;
            ShareManager.getInstance().share(activity, sd, shareEntry, shareListener);
            dismiss();
        } else if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_share) {
            shareButton.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            playShareAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, whose findViewById calls search this content.
        // inflateShareView runs last so the on-screen views are ready before the detached copy is
        // built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_dialog_weekly_record_share);
        initViews();
        inflateShareView();
    }
}
