/*
 * Shows one weekly record in a dialog and lets the user share it as an image. The constructor
 * prepares an image-only share entry. onCreate fills the on-screen layout, then fills a second,
 * unattached layout with the same record data. Every click first renders that unattached copy into
 * a bitmap and attaches it to the share entry. The click then closes the dialog, reveals the
 * animated share panel, or passes the entry to the share manager for one of four destinations and
 * dismisses; touching the overlay hides the panel again.
 */
package com.torvitor.game.wepiaoguess.dialog;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.torvitor.game.wepiaoguess.R;
import com.torvitor.game.wepiaoguess.adapter.WeeklyRecordPlayersAdapter;
import com.torvitor.game.wepiaoguess.net.response.WeeklyRecordResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.ShareData;
import com.torvitor.game.wepiaoguess.utils.ScreenUtils;

public class WeeklyRecordShareDialog extends Dialog implements View.OnClickListener{

    /**
     * Host activity, used for resources, inflation, animations and analytics events, and as the
     * context handed to the share manager.
     */
    private Activity activity = null;
    private ShareData shareData = null;

    private ShareListener shareListener = null;
    /**
     * Single data source for both layouts; bindViews dereferences it, so it must be non-null by
     * the time onCreate runs.
     */
    private WeeklyRecordResponse.WeeklyRecord weeklyRecord;
    /**
     * Assigned in bindViews and then reassigned in inflateShareLayout, so after onCreate it refers
     * to the share view's adapter rather than the on-screen one.
     */
    private WeeklyRecordPlayersAdapter playersAdapter;

    private TextView rankText;
    private TextView ratioText;


    private TextView loseCountText;
    private TextView fightCountText;
    private TextView winCountText;
    private TextView dateText;
    private RecyclerView playersRecyclerView;
    private ImageView emptyPlayersImage;

    private ImageView closeButton;

    private ImageView weixinButton;
    private ImageView friendGroupButton;
    private ImageView sinaButton;
    private ImageView qzoneButton;
    /**
     * Its visibility alternates with sharePanel: a click on it hides it and shows the panel, and
     * an overlay touch reverses that.
     */
    ImageView shareToggleButton;

    private View overlayView;
    View sharePanel;

    /**
     * Never attached to a window; it stays null until onCreate, and onClick captures it on every
     * click, so clicks rely on onCreate having run.
     */
    private View shareView;

    private View normalRankBadge;
    private View topRankBadge;
    private ImageView rankIconSecondary;
    private ImageView rankIconPrimary;


    /**
     * Created once in the constructor; onClick swaps a fresh bitmap into it before each share.
     */
    private ShareEntry shareEntry = null;

    private Bitmap shareBitmap = null;

    // Lays the view out off-screen at a fixed size and returns its drawing cache.
    private Bitmap captureView(View view) {
        // The view has no parent to size it, so it is measured at exactly 375 by 655 dp, converted
        // to pixels, before being laid out at the origin.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dipToPx(375.0F), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dipToPx(655.0F), View.MeasureSpec.EXACTLY)
        );
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Caching was enabled at high quality in inflateShareLayout, which lets this return the
        // freshly built bitmap.
        return view.getDrawingCache();
    }

    public WeeklyRecordShareDialog(Activity activity, WeeklyRecordResponse.WeeklyRecord weeklyRecord, ShareListener shareListener)
    {
        super(activity, R.style.PopupDialogAnimationUpDown);
        this.activity = activity;
        this.shareListener = shareListener;
        this.weeklyRecord = weeklyRecord;
        shareData = new ShareData();
        shareData.setTitle("做为一名老司机，有些片儿....你看的够多吗？");

        shareData.setContent("只为身为影迷的你\r\n");

        shareData.setImage("http://files.example/201606/f649b698338f026.png");


        // The link carries the UID that LoginManager reports, read once here at construction time.
        shareData.setLink("http://app.example/share/?uid=" + LoginManager.a().f().getUID());

        shareEntry = shareData.getShareEntry(activity);
        // The share type is set to image only; onClick later supplies the bitmap through the same
        // entry.
        shareEntry.a(ShareType.SHARE_IMGAGE_ONLY);

        // Runs before captureView ever converts dp values with ScreenUtils.dipToPx.
        ScreenUtils.updateMetrics(this.activity);
    }



    /**
     * Must run after setContentView because every lookup searches the dialog's content.
     * inflateShareLayout mirrors it step for step on the share view, so any change here needs the
     * same change there for the shared image to match.
     */
    private void bindViews() {

        rankText = (TextView)findViewById(R.id.txt_rank);
        ratioText = (TextView)findViewById(R.id.txt_ratio);

        loseCountText = (TextView)findViewById(R.id.txt_loseCount);
        fightCountText = (TextView)findViewById(R.id.txt_fightCount);
        winCountText = (TextView)findViewById(R.id.txt_winCount);

        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        shareToggleButton = (ImageView)findViewById(R.id.img_share);
        shareToggleButton.setOnClickListener(this);

        dateText = (TextView)findViewById(R.id.txt_date);

        playersRecyclerView = (RecyclerView) findViewById(R.id.list_head);

        playersAdapter = new WeeklyRecordPlayersAdapter(activity, weeklyRecord.getWinPlayers());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playersRecyclerView.setLayoutManager(linearLayoutManager);
        playersRecyclerView.setAdapter(playersAdapter);
        playersRecyclerView.setHorizontalScrollBarEnabled(false);


        emptyPlayersImage = (ImageView)findViewById(R.id.img_empty);
        // A null or empty list hides both the heading and the list and shows the empty image
        // instead. layoutPlayers therefore only ever runs with at least one player.
        if(weeklyRecord.getWinPlayers() == null || weeklyRecord.getWinPlayers().size() <= 0){
            findViewById(R.id.txt_defeat_me).setVisibility(View.GONE);
            playersRecyclerView.setVisibility(View.GONE);
            emptyPlayersImage.setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.txt_defeat_me).setVisibility(View.VISIBLE);
            playersRecyclerView.setVisibility(View.VISIBLE);
            emptyPlayersImage.setVisibility(View.GONE);
            layoutPlayers(playersRecyclerView, weeklyRecord.getWinPlayers().size());
        }

        // The ranking and the ratio are substituted into string-resource templates, so their
        // format specifiers must match the types these getters return.
        rankText.setText(String.format(activity.getString(R.string.rank_in_app),weeklyRecord.getWinRanking()));
        ratioText.setText(String.format(activity.getString(R.string.rank_of_win),weeklyRecord.getWinRatio()));


        loseCountText.setText(weeklyRecord.getLoseCount());

        winCountText.setText(weeklyRecord.getWinCount());

        fightCountText.setText(weeklyRecord.getFightCount());

        dateText.setText(weeklyRecord.getDate());


        weixinButton = (ImageView)findViewById(R.id.btn_share_weixin);
        friendGroupButton = (ImageView)findViewById(R.id.btn_share_friend_group);
        sinaButton = (ImageView)findViewById(R.id.btn_share_weibo);
        qzoneButton = (ImageView)findViewById(R.id.btn_share_qzone);

        overlayView = findViewById(R.id.overlay);
        // Returning true consumes every touch on the overlay. The handler reads sharePanel when a
        // touch arrives, and that field is assigned further down in this method.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                NBSEventTrace.onTouchEvent(v, event);
                sharePanel.setVisibility(View.GONE);
                shareToggleButton.setVisibility(View.VISIBLE);
                return true;
            }
        });


        sharePanel = findViewById(R.id.share_panel);

        friendGroupButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);

        normalRankBadge = findViewById(R.id.layout_badge);
        topRankBadge = findViewById(R.id.layout_top_badge);
        rankIconSecondary = (ImageView)findViewById(R.id.img_rank_icon_secondary);
        rankIconPrimary = (ImageView)findViewById(R.id.img_rank_icon);



        // A value of 5 shows only the top badge. Values 1 to 4 pick an icon pair, with 3 and 4
        // sharing one. Any other value shows the normal badge with whatever images the layout
        // defines.
        if(weeklyRecord.winInterval == 5){
            topRankBadge.setVisibility(View.VISIBLE);
            normalRankBadge.setVisibility(View.GONE);
        }
        else{
            topRankBadge.setVisibility(View.GONE);
            normalRankBadge.setVisibility(View.VISIBLE);

            switch (weeklyRecord.winInterval){
                case 1:
                    rankIconPrimary.setImageResource(R.mipmap.weekly_record_badge_guchen);
                    rankIconSecondary.setImageResource(R.mipmap.weekly_record_badge_guchen_back);
                    break;
                case 2:
                    rankIconPrimary.setImageResource(R.mipmap.weekly_record_badge_zhongqingshenglin);
                    rankIconSecondary.setImageResource(R.mipmap.weekly_record_badge_zhongqingshenglin_back);
                    break;
                case 3:
                case 4:
                    rankIconPrimary.setImageResource(R.mipmap.weekly_record_badge_konggudingyi);
                    rankIconSecondary.setImageResource(R.mipmap.weekly_record_badge_konggudingyi_back);
                    break;
            }
        }

    }


    /**
     * Height is fixed and width depends on the player count. For example, 2 players take the
     * width_two dimension, and 4 or more all take width_more.
     */
    private void layoutPlayers(View targetView, int playerCount){
        // Fresh RelativeLayout params replace any the view had, so the rules added below only take
        // effect when the target sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        int height = this.activity.getResources().getDimensionPixelSize(
                R.dimen.weekly_record_player_item_height);

        int width = 0;

        switch (playerCount){
            case 1:
                width = this.activity.getResources().getDimensionPixelSize(
                        R.dimen.weekly_record_player_item_width_one);
                break;
            case 2:
                width = this.activity.getResources().getDimensionPixelSize(
                        R.dimen.weekly_record_player_item_width_two);
                break;
            case 3:
                width = this.activity.getResources().getDimensionPixelSize(
                        R.dimen.weekly_record_player_item_width_three);
                break;
            default:
                width = this.activity.getResources().getDimensionPixelSize(
                        R.dimen.weekly_record_player_item_width_more);
                break;
        }

        layoutParams.width = width;
        layoutParams.height = height;
        // Centres the list horizontally under the heading, which is always visible when this
        // method runs.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.txt_defeat_me);

        targetView.setLayoutParams(layoutParams);

    }


    // Builds the off-screen layout that is captured as the shared image.
    private void inflateShareLayout(){
        // Inflated with a null root, so the view has no parent and no layout pass; captureView
        // therefore measures and lays it out itself.
        shareView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null);

        TextView rankTextView = (TextView)shareView.findViewById(R.id.txt_rank);
        TextView ratioTextView = (TextView)shareView.findViewById(R.id.txt_ratio);


        TextView loseCountTextView = (TextView)shareView.findViewById(R.id.txt_loseCount);
        TextView fightCountTextView = (TextView)shareView.findViewById(R.id.txt_fightCount);
        TextView winCountTextView = (TextView)shareView.findViewById(R.id.txt_winCount);

        TextView dateTextView = (TextView)shareView.findViewById(R.id.txt_date);

        RecyclerView playersView = (RecyclerView) shareView.findViewById(R.id.list_head);

        // Overwrites the adapter created in bindViews; the two lists each keep their own adapter
        // instance.
        playersAdapter = new WeeklyRecordPlayersAdapter(activity, weeklyRecord.getWinPlayers());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playersView.setLayoutManager(linearLayoutManager);
        playersView.setAdapter(playersAdapter);
        playersView.setHorizontalScrollBarEnabled(false);


        ImageView emptyImage = (ImageView)shareView.findViewById(R.id.img_empty);
        // Same empty-list rule as in bindViews: the empty image replaces the heading and list when
        // there are no players.
        if(weeklyRecord.getWinPlayers() == null || weeklyRecord.getWinPlayers().size() <= 0){
            shareView.findViewById(R.id.txt_defeat_me).setVisibility(View.GONE);
            playersView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
        else{
            shareView.findViewById(R.id.txt_defeat_me).setVisibility(View.VISIBLE);
            playersView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);

            layoutPlayers(playersView, weeklyRecord.getWinPlayers().size());
        }

        rankTextView.setText(String.format(activity.getString(R.string.rank_in_app), weeklyRecord.getWinRanking()));
        ratioTextView.setText(String.format(activity.getString(R.string.rank_of_win), weeklyRecord.getWinRatio()));


        loseCountTextView.setText(weeklyRecord.getLoseCount());

        winCountTextView.setText(weeklyRecord.getWinCount());

        fightCountTextView.setText(weeklyRecord.getFightCount());

        dateTextView.setText(weeklyRecord.getDate());

        // Without caching enabled here, captureView's getDrawingCache would not return the
        // rendered bitmap.
        shareView.setDrawingCacheEnabled(true);
        shareView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        View normalRankBadgeView = shareView.findViewById(R.id.layout_badge);
        View topRankBadgeView = shareView.findViewById(R.id.layout_top_badge);

        ImageView rankIconSecondaryView = (ImageView)shareView.findViewById(R.id.img_rank_icon_secondary);
        ImageView rankIconPrimaryView = (ImageView)shareView.findViewById(R.id.img_rank_icon);

        // Same badge selection as bindViews, so the captured image shows the same badge as the
        // dialog.
        if(weeklyRecord.winInterval == 5){
            topRankBadgeView.setVisibility(View.VISIBLE);
            normalRankBadgeView.setVisibility(View.GONE);
        }
        else{
            topRankBadgeView.setVisibility(View.GONE);
            normalRankBadgeView.setVisibility(View.VISIBLE);

            switch (weeklyRecord.winInterval){
                case 1:
                    rankIconPrimaryView.setImageResource(R.mipmap.weekly_record_badge_guchen);
                    rankIconSecondaryView.setImageResource(R.mipmap.weekly_record_badge_guchen_back);
                    break;
                case 2:
                    rankIconPrimaryView.setImageResource(R.mipmap.weekly_record_badge_zhongqingshenglin);
                    rankIconSecondaryView.setImageResource(R.mipmap.weekly_record_badge_zhongqingshenglin_back);
                    break;
                case 3:
                case 4:
                    rankIconPrimaryView.setImageResource(R.mipmap.weekly_record_badge_konggudingyi);
                    rankIconSecondaryView.setImageResource(R.mipmap.weekly_record_badge_konggudingyi_back);
                    break;
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede bindViews for its lookups to succeed. inflateShareLayout
        // must finish before any click, since every click captures shareView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weekly_record_share);
        bindViews();
        inflateShareLayout();
    }


    /**
     * Loaded four times because each Animation object carries its own start offset. This staggers
     * the icons at 0, 50, 100 and 150 ms in weixin, friend group, weibo, qzone order.
     */
    private void startEntryAnimations() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.share_icon_rotate);
        Animation rotateAnimation2 = AnimationUtils.loadAnimation(this.activity, R.anim.share_icon_rotate);
        Animation rotateAnimation3 = AnimationUtils.loadAnimation(this.activity, R.anim.share_icon_rotate);
        Animation rotateAnimation4 = AnimationUtils.loadAnimation(this.activity, R.anim.share_icon_rotate);

        rotateAnimation2.setStartOffset(50);
        rotateAnimation3.setStartOffset(100);
        rotateAnimation4.setStartOffset(150);
        weixinButton.startAnimation(rotateAnimation);
        friendGroupButton.startAnimation(rotateAnimation2);
        sinaButton.startAnimation(rotateAnimation3);
        qzoneButton.startAnimation(rotateAnimation4);
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics and trace hooks see every click before any handling below.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Placeholder value; each share case sets its own destination, and the other cases never
        // read it.
        ShareDestination share_dest = ShareDestination.SHARE_DEST_WEIXIN;

        // The capture happens on every click, including close and toggle. The entry therefore
        // always holds an image of the current share view before any share call.
        shareBitmap = captureView(shareView);
        shareEntry.a(shareBitmap, false);

        switch (v.getId()) {
            case R.id.img_close:
                this.dismiss();
                break;
            case R.id.img_share:
                // Hides the toggle and reveals the panel, the reverse of what an overlay touch
                // does; the icons then animate in.
                shareToggleButton.setVisibility(View.GONE);
                sharePanel.setVisibility(View.VISIBLE);
                startEntryAnimations();
                break;
            case R.id.btn_share_weixin:

                // Each destination logs its own event id, starts the share with the constructor's
                // listener, and then dismisses the dialog.
                TCAgent.onEvent(activity,"130021");

                share_dest = ShareDestination.SHARE_DEST_WEIXIN;
                ShareManager.a().a(this.activity, share_dest, shareEntry, this.shareListener);
                this.dismiss();
                break;
            case R.id.btn_share_friend_group:

                TCAgent.onEvent(activity,"130011");

                share_dest = ShareDestination.SHARE_DEST_FRIEND_GROUP;
                ShareManager.a().a(this.activity, share_dest, shareEntry, this.shareListener);
                this.dismiss();
                break;
            case R.id.btn_share_weibo:

                TCAgent.onEvent(activity, "130041");

                share_dest = ShareDestination.SHARE_DEST_SINA;
                ShareManager.a().a(this.activity, share_dest, shareEntry, this.shareListener);
                this.dismiss();
                break;
            case R.id.btn_share_qzone:

                TCAgent.onEvent(activity,"130031");

                share_dest = ShareDestination.SHARE_DEST_QZONE;
                ShareManager.a().a(this.activity, share_dest, shareEntry, this.shareListener);
                this.dismiss();
                break;
            // Other ids do nothing here, though the bitmap capture above has already run.
            default:
                break;
        }
    }
}
