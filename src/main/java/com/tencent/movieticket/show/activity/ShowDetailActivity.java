/*
 * Displays one show item's detail page and the actions on it. onCreate reads an online id from the
 * intent, plus a ready item when the page comes from the quick-buy entry. It then either binds
 * that item directly or requests item detail, extra info and mall goods, while the comment score
 * and the first comment page load alongside. bindItemInfo stores the item in currentItem and fills
 * the header, footer and buy-bar views, and updateBuyState with a countdown timer keeps the buy
 * button in step. Clicks go through one onClick switch and the listeners set in initListener, and
 * child screens report back through onActivityResult request codes 101, 102, 103 and 108.
 */
package com.tencent.movieticket.show.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.business.filmdetail.NavigationSlidingController;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.AlignLeftAutoLayout;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.business.view.ShareViewMyForOrbit2;
import com.tencent.movieticket.mall.MallListActivity;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.adapter.ShowStillAdapter;
import com.tencent.movieticket.show.choose.seat.ShowChooseSectionActivity;
import com.tencent.movieticket.show.comment.ShowCommentDetailActivity;
import com.tencent.movieticket.show.comment.ShowCommentsActivity;
import com.tencent.movieticket.show.comment.ShowCommentsListView;
import com.tencent.movieticket.show.comment.ShowDetailCommentItemView;
import com.tencent.movieticket.show.comment.ShowEditCommentActivity;
import com.tencent.movieticket.show.comment.ShowFilterWordController;
import com.tencent.movieticket.show.controller.detail.ShowTourController;
import com.tencent.movieticket.show.model.ShowGoods;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowMyLabelStatus;
import com.tencent.movieticket.show.net.ShowDetailMallRequest;
import com.tencent.movieticket.show.net.ShowDetailMallResponse;
import com.tencent.movieticket.show.net.ShowItemDeatilInfoResponse;
import com.tencent.movieticket.show.net.ShowItemDetailInfoRequest;
import com.tencent.movieticket.show.net.ShowQueryItemExtraInfoRequest;
import com.tencent.movieticket.show.net.ShowQueryItemExtraInfoResponse;
import com.tencent.movieticket.show.net.ShowWishCollectRequest;
import com.tencent.movieticket.show.net.ShowWishCollectResponse;
import com.tencent.movieticket.show.net.ShowWishCollectStatusAddRequest;
import com.tencent.movieticket.show.net.ShowWishCollectStatusRemoveRequest;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreParam;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreRequest;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreResponse;
import com.tencent.movieticket.show.net.comment.ShowFavorParam;
import com.tencent.movieticket.show.net.comment.ShowFavorRequest;
import com.tencent.movieticket.show.net.model.ShowCommentScoreData;
import com.tencent.movieticket.show.net.model.ShowCommentSort;
import com.tencent.movieticket.show.net.model.ShowComments;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.tencent.movieticket.show.un.choose.seat.ShowUnChooseSeatActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.ColorUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.anim.AnimController;
import com.tencent.movieticket.view.dialog.ShowSellPushDialog;
import com.tencent.movieticket.view.dialog.ShowSellRemindDialog;
import com.tencent.movieticket.view.dialog.SingleButtonDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

/**
 * The activity registers itself as the click listener of most header and bar views, so onClick
 * handles them by view id. State lives in fields: onlineId names the item to load, currentItem is
 * what the views show, and itemInfo is what sharing, wish/collect and buying read. After either
 * load path both reference the same object, but they are assigned at different moments.
 */
public class ShowDetailActivity extends ShowBaseActivity
{
    private ImageView blurBackground;
    private ImageButton backButton;
    private ImageButton shareButton;

    private RecyclerView stillRecyclerView;

    private NavigationSlidingController navigationController;
    private Button buyButton;
    private View wishButton;
    private View collectButton;

    private ShowCommentsListView commentsListView;
    private View headerView;
    private View footerView;

    private View titleBar;
    private TextView toolbarTitleView;
    private TextView writeCommentView;

    private RelativeLayout adBannerLayout;
    private HomeADBanner adBanner;


    //static header part
    private View posterLayout;
    private ImageView selectSeatIcon;
    private ImageView posterView;
    private EnhancedImageView coverImage;
    private ImageButton playButton;
    private TextView venueNameView;
    private TextView venueAddressView;
    private TextView titleView;
    private TextView lengthView;
    private TextView priceView;
    private ImageView posterBadgeView;
    private TextView showTimeView;
    private TextView commentCountView;
    /**
     * Score data from loadCommentScore. It is passed to the edit and comment-list screens, and it
     * is cleared when the edit screen returns result 202.
     */
    private ShowCommentScoreData commentScoreData;
    private TextView xiaoBianSaidView;

    private LinearLayout commentScoreLayout;
    private LinearLayout countdownLayout;
    private LinearLayout activitiesLayout;
    private LinearLayout activitiesContainer;
    private LinearLayout shopGuideContainer;
    private LinearLayout stillContainer;

    private TextView stillCountView;
    private TextView introView;
    private TextView summaryView;

    private ShowStillAdapter stillAdapter;

    private ShowCommentSort commentSort;
    private ShowFilterWordController filterWordController;

    private TextView commentCountText;
    private TextView noCommentText;

    /**
     * The user's own comment. It is taken from the score data, replaced by a 200 result for
     * request 108, and cleared on result 202; refreshCommentView shows it or else the write
     * prompt.
     */
    private ShowCommentsInfo myComment;
    private ShowDetailCommentItemView commentItemView;
    private View emptyCommentView;
    private ShowSellRemindDialog sellRemindDialog;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView millisView;
    /**
     * Only the latest timer is kept. updateBuyState and onDestroy cancel it, so a replaced item or
     * a closed page does not keep writing to the countdown views.
     */
    private ADCountDownTimer countDownTimer;
    private ShowSellPushDialog sellPushDialog;

    private NetLoadingView loadingView;

    /**
     * Id of the item on screen. The tour listener overwrites it, and loadComments,
     * loadCommentScore, the loading-view retry, the traffic-control dialog and the comment screens
     * all read this field rather than a parameter.
     */
    private String onlineId;
    /**
     * Stays true only until the first onResume, which clears it after showing the quick-buy alert.
     * While it is true, loadItemData binds the intent's item instead of requesting one.
     */
    private Boolean isFromQuickBuy = false;

    private ShowTourController tourController;

    //item details
    private ShowMyLabelStatus labelStatus;
    /**
     * Set by bindItemInfo. The countdown timer, buy routing, comment screens and share view read
     * it, so those paths need an item bound first.
     */
    private ShowItemDetailInfo.ItemDetalInfoItem currentItem;
    /**
     * Filled from the intent extra, or from the detail response just before binding. Sharing, the
     * still viewer, the trailer screens, wish/collect requests and onBuyClick use it.
     */
    private ShowItemDetailInfo.ItemDetalInfoItem itemInfo;
    private BaseShareListener shareListener;
    /**
     * Stays null until the extra-info request succeeds, and it is never requested on the quick-buy
     * path. In that case createShareView shows a count of 0.
     */
    private ShowQueryItemExtraInfoResponse.ExtraInfoData extraInfo;

    /**
     * Category id from the mall response, kept as text. It is parsed with Integer.valueOf only
     * when the shop-guide header is clicked.
     */
    private String catId;

    private RelativeLayout rootLayout;
    /**
     * Built lazily by toggleFavor on the first favor tap and reused for every later one.
     */
    private AnimController favorAnimController;

    private SingleButtonDialog singleButtonDialog;
    private TorvitorDialog torvitorDialog;

    /**
     * Names the numeric itemStatus values sent by the server. Only index is compared, never the
     * ordinal, both in updateBuyButtonText and in the buy click. A status that is not listed here
     * leaves the button disabled with empty text.
     */
    public enum ItemStatus
    {
        NoSell(-1),//暂无售卖状态
        UnSell(1),//未售状态
        Selling(2),//售卖状态
        PreSell(3),//预售状态
        PreArrange(4),//预约状态
        Shakedown(5),//摇座状态
        EmptySite(6),//无座位状态
        Overdue(7);//过期状态

        private int index;

        ItemStatus(int index)
        {
            this.index = index;
        }
    }

    /**
     * Only a positive remaining time shows the countdown; zero or negative hides it. The caller,
     * updateBuyState, cancels any running timer first, so only one timer ever writes to the
     * countdown views.
     */
    private void startCountDown(long time)
    {
        if (time > 0)
        {
            countdownLayout.setVisibility(View.VISIBLE);
            // For example, a sale opening at now plus 90 minutes gives 5,400,000 ms. The timer
            // then runs down to zero and calls onFinish.
            countDownTimer = new ADCountDownTimer(time);
            countDownTimer.start();
        }
        else
        {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks every 100 ms, so the tenths digit shown in millisView can change on each tick. It
     * reads and writes activity fields directly, so it must be cancelled before currentItem or the
     * views are replaced.
     */
    private class ADCountDownTimer extends CountDownTimer
    {

        ADCountDownTimer(long millisInFuture)
        {
            super(millisInFuture, 100);
        }

        /**
         * When the countdown ends, the bar is hidden and both sale flags on currentItem are
         * zeroed. The button then falls back to the status-based text and enabled state chosen in
         * updateBuyButtonText.
         */
        @Override
        public void onFinish()
        {
            // CountDownTimer callbacks can still arrive after the activity has started finishing.
            // This guard stops writes to views that are going away.
            if (context == null || context.isFinishing()) return;
            countdownLayout.setVisibility(View.GONE);
            //重置当前需要倒计时的item
            currentItem.saleCountdownStatus = 0;
            currentItem.saleReminderStatus = 0;
            //更新按钮状态
            updateBuyButtonText(currentItem);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            if (context == null || context.isFinishing()) return;

            // The formatted text is split on ':' into up to four parts, used as hours, minutes,
            // seconds and milliseconds. Any part that is missing defaults to "0".
            String times = DateUtil.formatTimeWithMillis(millisUntilFinished);

            if (TextUtils.isEmpty(times))
            {
                countdownLayout.setVisibility(View.GONE);
                return;
            }

            String[] allTimes = times.split(":");
            if (allTimes == null || allTimes.length == 0) return;
            String h = allTimes[0];
            // Above 24 hours the hour text is recomputed from the raw milliseconds and capped at
            // 99. For example, 108,000,000 ms shows "30", and 120 hours shows "99".
            if (millisUntilFinished > 24L * 60 * 60 * 1000)
            {
                long temp = millisUntilFinished / 3600000L;
                h = String.valueOf(temp <= 99 ? temp : 99);
            }

            String m = allTimes.length > 1 ? allTimes[1] : "0";
            String s = allTimes.length > 2 ? allTimes[2] : "0";
            // Only the tenths of the millisecond part are shown, prefixed with "0". A part of
            // "750" gives 750 / 100 = 7, shown as "07".
            String ms = "0" + (allTimes.length > 3 ? Integer.valueOf(allTimes[3]).intValue() / 100 : 0);

            hourView.setText(h);
            minuteView.setText(m);
            secondView.setText(s);
            millisView.setText(ms);

            //只要时间小于半小时,按钮就不可点击
            if (millisUntilFinished < 30 * 60 * 1000)
            {
                // The threshold is 1,800,000 ms. Below it, each tick disables the button and sets
                // the buy text, overriding the enabled remind button that updateBuyState may have
                // set.
                buyButton.setEnabled(false);
                buyButton.setText(getResources().getString(R.string.show_detail_activity_buy_button_text));
            }
        }
    }

    /**
     * Starts the page with only an online id, so onCreate fetches the item from the server.
     */
    public static void launch(Context context, String id)
    {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra("show_detail_item_online_id", id);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * Also passes the serialized item and the quick-buy extra. The first loadItemData then binds
     * that item without a detail request, and onResume shows the quick-buy alert.
     */
    public static void launchFromQuickBuy(Context context, String id, boolean isFromQuickBuy, ShowItemDetailInfo.ItemDetalInfoItem itemInfo)
    {
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra("show_detail_item_online_id", id);
        intent.putExtra("show_detail_is_from_quick_buy", true);
        intent.putExtra("show_detail_item_show_item_info", itemInfo);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * The listener is built on the first call and reused afterwards. Its image, target URLs and
     * title text are read from the itemInfo field at the moment of sharing.
     */
    private void shareItem(final ShowItemDetailInfo.ItemDetalInfoItem item)
    {
        if (item == null) return;

        if (shareListener == null)
        {
            shareListener = new BaseShareListener(this)
            {
                @Override
                protected void onBeforeShare(ShareEntry entry, ShareDestination dest)
                {
                    // The cover view's drawing cache is handed over as the share bitmap. The
                    // item's full picture URL, decoded, serves as the default image.
                    Bitmap bitmap = coverImage.getDrawingCache();
                    entry.setSummary(getResources().getString(R.string.f_share_desc, itemInfo.itemTitleCN)).
                            setDescription(getResources().getString(R.string.f_share_title, itemInfo.itemTitleCN)).setDefaultImageUrl(Uri.decode(itemInfo.itemPicFull)).setExtra(this).setBitmap(bitmap, false);
                    // WeChat gets the URL from getShareWxUrl; every other destination uses
                    // getShareUrl.
                    if (ShareDestination.SHARE_DEST_WEIXIN == dest)
                    {
                        entry.setTargetUrl(itemInfo.getShareWxUrl());
                    }
                    else
                    {
                        entry.setTargetUrl(itemInfo.getShareUrl());
                    }
                }
            };
        }

        // A new dialog is built on each tap, while the listener above is reused.
        ShareDialogEx shareDialog = new ShareDialogEx(this);
        shareDialog.showPlain(this, shareListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Order matters: views must exist before listeners are attached, and both before
        // loadItemData, because quick-buy binding and request callbacks write into those views.
        setContentView(R.layout.activity_show_detail_page);
        // Probes the extras inside a try. If reading them throws, the page finishes and the check
        // below returns before any view lookup or request.
        parseIntentExtras();
        if (isFinishing()) return;
        // onlineId is stored in the field here because later loads, retries and comment screens
        // read the field.
        onlineId = getIntent().getStringExtra("show_detail_item_online_id");
        isFromQuickBuy = getIntent().getBooleanExtra("show_detail_is_from_quick_buy", false);
        itemInfo = (ShowItemDetailInfo.ItemDetalInfoItem) getIntent().getSerializableExtra("show_detail_item_show_item_info");
        initViews();
        initListener();
        loadItemData(onlineId);
        // Score and comments need only onlineId, so they are requested alongside the item load
        // instead of waiting for the detail response.
        loadCommentScore();
        loadComments();
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        noCommentText.setOnClickListener(this);
        writeCommentView.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        activitiesContainer.setOnClickListener(this);
        wishButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        stillCountView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        summaryView.setOnClickListener(this);
        //按钮以推荐点击的itemID为准
        tourController.setItemClickListener(new ShowTourController.ItemClickListener()
        {
            @Override
            public void onTourClick(String id)
            {
                //进行点击上报
                ShowReport.reportDetailTourItem();
                // The field is replaced before the reloads because loadCommentScore and
                // loadComments read onlineId from the field. Once onResume has cleared
                // isFromQuickBuy, loadItemData requests the tapped id rather than rebinding the
                // intent's item.
                onlineId = id;
                loadItemData(id);
                loadCommentScore();
                loadComments();
            }
        });

        stillAdapter.setItemClickListener(new ShowStillAdapter.ShowStillItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                // Opens the image viewer on itemInfo at the tapped still's position.
                FilmImageActivity.startWithShowItem(ShowDetailActivity.this, itemInfo, position);
            }
        });

        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The header's top becomes negative as the list scrolls up. Its distance divided
                // by the poster height, clamped to 1, fades in the title bar. With a 400 px poster
                // and a top of -200 the alpha is 0.5 and the icons stay white; at -600 the ratio
                // of 1.5 is clamped to 1.
                int scrollY = headerView.getTop();
                int maxScrollY = posterView.getHeight();
                float alpha = (float) (Math.abs(scrollY)) / maxScrollY;
                alpha = alpha > 1 ? 1 : alpha;
                titleBar.setAlpha(alpha);
                toolbarTitleView.setAlpha(alpha);
                // The back and share icons are tinted from white toward the dark text colour in
                // proportion to alpha. Above 0.5 their drawables also switch to the black
                // versions.
                backButton.setColorFilter(ColorUtils.blendColors(Color.WHITE, getResources().getColor(R.color.patent_black_txt_color), alpha));
                shareButton.setColorFilter(ColorUtils.blendColors(Color.WHITE, getResources().getColor(R.color.patent_black_txt_color), alpha));
                if (alpha > 0.5f)
                {
                    backButton.setImageResource(R.drawable.patent_header_back_icon_black);
                    shareButton.setImageResource(R.drawable.patent_all_share_icon_black);
                }
                else
                {
                    backButton.setImageResource(R.drawable.patent_header_back_icon_white);
                    shareButton.setImageResource(R.drawable.patent_all_share_icon_white);
                }

            }
        });

        navigationController.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isLoggedIn())
                {
                    // The goods item is taken from the tapped view's tag, and a view without a tag
                    // does nothing. Otherwise the product URL opens and an analytics event is
                    // logged with the product id.
                    ShowGoods goodsItem = (ShowGoods) v.getTag();
                    if (goodsItem != null)
                    {
                        ShowReport.reportCode20422();
                        UrlHandler.openUrl(ShowDetailActivity.this, goodsItem.productUrl);
                        TCAgent.onEvent(ShowDetailActivity.this, "30158", String.valueOf(goodsItem.productId));
                    }
                }
                else
                {
                    goToLogin(1000);
                }
            }
        });

        final ShowCommentsListView.ShowCommentWidgetListener widgetListener = new ShowCommentsListView.ShowCommentWidgetListener()
        {
            @Override
            public void onWriteCommentClicked(View writeCommentView)
            {
                TCAgent.onEvent(getApplicationContext(), "3017", "3");
                editComment();
            }

            @Override
            public void onCommentsLoaded(ShowComments comments, ShowComments comments1, ShowCommentSort sort)
            {
                // Only the second ShowComments argument is used, and a null leaves the header
                // unchanged. Its totalCount picks either the count heading or the no-comment text,
                // and it is also passed to the filter words.
                if (comments1 == null) return;
                String text = comments1.totalCount > 0 ? getString(R.string.show_comments_detail_comments_wrape) : getString(R.string.show_comment_detail_no_comment);
                commentCountText.setText(text);
                emptyCommentView.setVisibility(View.GONE);
                filterWordController.refreshSelectedText(comments1.totalCount);
            }

            @Override
            public void onItemClicked(View view)
            {
                if (isLoggedIn())
                {
                    // Request code 102 brings the edited comment back to onActivityResult, which
                    // patches the list entry and reloads.
                    openCommentDetail((ShowCommentsInfo) view.getTag(), view, 102);
                }
                else
                {
                    //未登录情况下登录
                    goToLogin(1000);
                }
            }

            @Override
            public void onFavorClicked(View view)
            {
                if (isLoggedIn())
                {
                    // The new favor state is the opposite of the view's current selection, so each
                    // tap toggles it.
                    toggleFavor((ShowCommentsInfo) view.getTag(), !view.isSelected(), (ImageView) view);
                }
                else
                {
                    //未登录情况下登录
                    goToLogin(1000);
                }
            }

            @Override
            public void onUserIconClicked(View view)
            {
            }
        };
        commentsListView.setCommentWidgetListener(widgetListener);
        commentsListView.setPageNum(4);
        commentsListView.setCompactMode(true, this);

        filterWordController.setOnItemWordClickedListener(new ShowFilterWordController.OnItemWordClickedListener()
        {
            @Override
            public void onItemWordClicked(ShowCommentSort sort)
            {
                // Any sort other than HOT clears recommendFlag before the full comment list opens
                // with request code 103. That screen's result reloads score and comments here, and
                // the launch reads currentItem, so an item must be bound.
                commentSort = sort;
                if (sort != ShowCommentSort.HOT)
                {
                    recommendFlag = false;
                }
                ShowCommentsActivity.launch(ShowDetailActivity.this, onlineId, currentItem.itemTitleCN, currentItem.getPosterUrl(), currentItem.venueName, myComment, commentScoreData, commentSort, recommendFlag, 103);
            }
        });
    }

    /**
     * Passed to the comments list view in loadComments and to the full comment list. The
     * filter-word listener clears it for non-HOT sorts.
     */
    private boolean recommendFlag = false;


    /**
     * Updates the comment model, its count and the view first, then tells the server. The response
     * is not read, so the local change stays whatever the server answers. For example, a comment
     * with 4 favors becomes selected with 5 on a tap, and drops back to 4 on the next tap.
     */
    private void toggleFavor(ShowCommentsInfo comment, boolean favor, final ImageView favImageView)
    {
        comment.setFavor(favor);
        if (favor)
        {
            comment.favorCount += 1;
        }
        else
        {
            comment.favorCount -= 1;
        }
        if (favImageView instanceof FavImageView)
        {
            FavImageView fav = (FavImageView) favImageView;
            fav.setContent(comment.favorCount + "");
        }

        favImageView.setSelected(favor);

        // The controller is created with the first tapped view and rootLayout. Later taps pass the
        // current view to startAnimationOn.
        if (favorAnimController == null)
        {
            favorAnimController = new AnimController(this, rootLayout, favImageView, R.drawable.show_detail_comment_favor_icon_selected);
        }
        favorAnimController.startAnimationOn(favor, favImageView);

        //提交修改,不管成功失败
        boolean favorType = !favor;//favorType需要取反
        ShowFavorParam param = new ShowFavorParam();
        param.setPath(comment.id);
        // The server field carries the inverse of the new state: favoring sends false, and
        // unfavoring sends true.
        param.setFavorType(favorType);
        RequestManager.getInstance().submitRequest(new ShowFavorRequest(param, new IRequestListener()
        {
            @Override
            public void onResult(BaseResponse response)
            {

            }
        }));
    }

    private void openCommentDetail(ShowCommentsInfo comment, View itemView, int requestCode)
    {
        // The item's window position is made relative to rootLayout by subtracting the root's
        // screen y when that is positive. An item at 900 with the root at 75 gives 825. That
        // position and the item height go to the detail screen along with the request code.
        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        int[] location2 = new int[2];
        rootLayout.getLocationOnScreen(location2);
        if (location2[1] > 0) location[1] -= location2[1];
        ShowCommentDetailActivity.start(ShowDetailActivity.this, currentItem.itemTitleCN, currentItem.getPosterUrl(), comment, location, itemView.getHeight(), requestCode);
    }

    private boolean isLoggedIn()
    {
        return LoginManager.getInstance().isLoggedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Request codes map as follows: 101 is the comment editor, 103 the full comment list, 102
        // one comment's detail, and 108 the detail of the user's own comment. Any other code goes
        // to the superclass.
        switch (requestCode)
        {
            case 101:
            case 103:
            {
                // A result of 200 or 201 reloads both the score and the comment page. A result of
                // 202 drops the user's comment and the score data, shows the write prompt, and
                // reloads only the comments.
                if (resultCode == 200 || resultCode == 201)
                {
                    loadCommentScore();
                    loadComments();
                }
                else if (resultCode == 202)
                {
                    myComment = null;
                    commentScoreData = null;
                    refreshCommentView();
                    loadComments();
                }
                break;
            }
            case 102:
            {
                if (resultCode == 200)
                {
                    // The updated comment comes back under KEY_COMMENT. It is patched into the
                    // list before the page reloads.
                    ShowCommentsInfo comment = (ShowCommentsInfo) intent.getSerializableExtra("KEY_COMMENT");
                    commentsListView.onCommentUpdated(comment);
                    loadComments();
                }
                break;
            }
            case 108:
            {
                if (resultCode == 200)
                {
                    // A 200 result replaces the user's comment. Every result re-enables the item
                    // that onClick disabled while the detail screen was open.
                    myComment = (ShowCommentsInfo) intent.getSerializableExtra("KEY_COMMENT");
                    refreshCommentView();
                }
                commentItemView.setClickable(true);
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    private void initViews()
    {
        // These dialogs are created once here and reused by the cover and buy clicks.
        singleButtonDialog = new SingleButtonDialog(this);
        torvitorDialog = new TorvitorDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        loadingView = new NetLoadingView(this, R.id.loading_view);
        // Retrying from the loading view reloads only the item data, not the score or the
        // comments.
        loadingView.setClickListener(new NetLoadingView.OnNetLoadingViewClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSEventTrace.onClickEvent(view);
                loadItemData(onlineId);
            }
        });
        // All loading states start hidden; the item requests show them.
        loadingView.hideAll();

        //list view
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        commentsListView = (ShowCommentsListView) findViewById(R.id.comments_list);
        // The header and footer belong to the comments list. Every headerView and footerView
        // lookup below must therefore come after these lines.
        headerView = commentsListView.getHeaderView();
        footerView = commentsListView.getFooterView();

        //header views
        titleBar = (findViewById(R.id.title_bar));
        // The title bar and toolbar title start fully transparent. The scroll listener raises
        // their alpha as the poster scrolls away.
        titleBar.setAlpha(0);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);

        toolbarTitleView.setAlpha(0);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        shareButton = (ImageButton) findViewById(R.id.share_btn);

        //poster view
        posterLayout = headerView.findViewById(R.id.poster_layout);
        selectSeatIcon = (ImageView) headerView.findViewById(R.id.select_seat_icon);
        blurBackground = (ImageView) headerView.findViewById(R.id.blur_background);
        posterView = (ImageView) headerView.findViewById(R.id.poster_view);
        playButton = (ImageButton) headerView.findViewById(R.id.video_play_btn);
        coverImage = (EnhancedImageView) headerView.findViewById(R.id.cover_image);
        coverImage.setRoundAngle(5);

        //item content views
        titleView = (TextView) headerView.findViewById(R.id.title);
        lengthView = (TextView) headerView.findViewById(R.id.length);
        priceView = (TextView) headerView.findViewById(R.id.price);
        posterBadgeView = (ImageView) headerView.findViewById(R.id.label_icon);
        xiaoBianSaidView = (TextView) headerView.findViewById(R.id.xiao_bian_said);
        wishButton = headerView.findViewById(R.id.wish_btn);
        collectButton = headerView.findViewById(R.id.collect_btn);

        //item notice views
        showTimeView = (TextView) headerView.findViewById(R.id.show_time);
        venueNameView = (TextView) headerView.findViewById(R.id.venue_name);
        venueAddressView = (TextView) headerView.findViewById(R.id.venue_address);

        //tour recommend views
        tourController = new ShowTourController(this, headerView.findViewById(R.id.show_detail_tour_recommend));

        //activities view
        activitiesLayout = (LinearLayout) headerView.findViewById(R.id.activities_layout);
        activitiesContainer = (LinearLayout) headerView.findViewById(R.id.activities_conatiner);

        //still views
        stillContainer = (LinearLayout) headerView.findViewById(R.id.still_containter);
        introView = (TextView) headerView.findViewById(R.id.summary_text);
        summaryView = (TextView) headerView.findViewById(R.id.show_detail_summary_goto);
        stillRecyclerView = (RecyclerView) headerView.findViewById(R.id.still_recycler);
        stillCountView = (TextView) headerView.findViewById(R.id.still_count);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stillRecyclerView.setLayoutManager(layoutManager);
        stillAdapter = new ShowStillAdapter(this);
        stillRecyclerView.setAdapter(stillAdapter);

        //shop guide view
        navigationController = new NavigationSlidingController(this, (RelativeLayout) headerView.findViewById(R.id.navigation_layout), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                try
                {
                    // catId stays null until a mall response with goods arrives, and
                    // Integer.valueOf then throws NumberFormatException. The catch turns that, or
                    // a non-numeric id, into no navigation, while the report below is still sent.
                    MallListActivity.startWithIpOrType(ShowDetailActivity.this, Integer.valueOf(catId), 0);
                }
                catch (Exception e)
                {

                }
                ShowReport.reportCode20423();
            }
        });
        shopGuideContainer = (LinearLayout) footerView.findViewById(R.id.show_shop_guide);

        //ad banner view
        adBannerLayout = (RelativeLayout) footerView.findViewById(R.id.ad_banner_layout);
        adBanner = new HomeADBanner(this, adBannerLayout);

        //buy
        buyButton = (Button) findViewById(R.id.buy_btn);
        countdownLayout = (LinearLayout) findViewById(R.id.show_prepare_sell_layout);
        hourView = (TextView) findViewById(R.id.countdown_hour);
        minuteView = (TextView) findViewById(R.id.countdown_minute);
        secondView = (TextView) findViewById(R.id.countdown_second);
        millisView = (TextView) findViewById(R.id.countdown_millis);
        // The remind and push dialogs are created once and reused by the buy click.
        sellRemindDialog = new ShowSellRemindDialog(this);
        sellPushDialog = new ShowSellPushDialog(this);

        //comment
        commentScoreLayout = (LinearLayout) headerView.findViewById(R.id.score_layout);
        // The score layout stays hidden until refreshCommentView finds the user's own comment.
        commentScoreLayout.setVisibility(View.GONE);
        commentCountView = (TextView) headerView.findViewById(R.id.show_detail_comment_write);
        writeCommentView = (TextView) headerView.findViewById(R.id.edit_comment_btn);

        commentItemView = (ShowDetailCommentItemView) headerView.findViewById(R.id.my_comment_item);
        commentItemView.setOnClickListener(this);
        emptyCommentView = headerView.findViewById(R.id.empty_comment);
        emptyCommentView.setVisibility(View.GONE);

        commentCountText = (TextView) headerView.findViewById(R.id.comment_count);
        noCommentText = (TextView) headerView.findViewById(R.id.write_comment_tips);
        emptyCommentView.setVisibility(View.GONE);

        // Comments start sorted by HOT; the filter-word listener and loadComments keep a non-null
        // sort.
        commentSort = ShowCommentSort.HOT;
        filterWordController = new ShowFilterWordController(this, (AlignLeftAutoLayout) headerView.findViewById(R.id.fw_filter_word_layout));
    }

    private void loadComments()
    {
        // Nothing loads for an empty id. Otherwise the list is pointed at the current id and sort,
        // cleared, and asked for more. A tour switch or a returning child screen therefore
        // replaces the old comments rather than appending to them.
        if (!TextUtils.isEmpty(onlineId))
        {
            if (commentSort == null) commentSort = ShowCommentSort.HOT;
            commentsListView.setSource(onlineId, commentSort);
            commentsListView.setRecommendFlag(recommendFlag);
            commentsListView.resetComments();
            commentsListView.loadMore();
        }
    }

    private void loadCommentScore()
    {
        ShowCommentScoreParam param = new ShowCommentScoreParam();
        param.showId(onlineId);
        RequestManager.getInstance().submitRequest(new ShowCommentScoreRequest(param, new IRequestListener<ShowCommentScoreResponse>()
        {
            @Override
            public void onResult(ShowCommentScoreResponse response)
            {
                // A failed response, or one without data, hides the score layout and leaves the
                // stored score data unchanged.
                if (response == null || !response.isSuccess() || response.data == null)
                {
                    commentScoreLayout.setVisibility(View.GONE);
                    return;
                }

                commentScoreLayout.setVisibility(View.VISIBLE);
                // On success, the score data and its comment replace the current ones, overwriting
                // a comment that came back from request 108. refreshCommentView then settles
                // visibility and hides the layout again when there is no own comment. The filter
                // words are bound with the sort's name and the per-sort counts.
                commentScoreData = response.data;
                myComment = commentScoreData.comment;
                refreshCommentView();
                filterWordController.bindData(commentSort.toString(), commentScoreData.commentSortByCount);
            }
        }));
    }

    private void refreshCommentView()
    {
        // When myComment is null, the score data's comment is used as a fallback. After result 202
        // both are null, so the write prompt shows.
        if (myComment == null && commentScoreData != null && commentScoreData.comment != null)
        {
            myComment = commentScoreData.comment;
        }

        if (myComment != null)
        {
            commentScoreLayout.setVisibility(View.VISIBLE);
            commentItemView.bindData(myComment, true);
            noCommentText.setVisibility(View.GONE);
        }
        else
        {
            commentScoreLayout.setVisibility(View.GONE);
            noCommentText.setVisibility(View.VISIBLE);
        }
    }

    private void editComment()
    {
        // Request code 101 returns to onActivityResult. currentItem supplies the poster, title and
        // venue, so this needs an item bound, and a signed-out user is sent to login instead.
        if (isLoggedIn())
        {
            ShowEditCommentActivity.start(ShowDetailActivity.this, onlineId, currentItem.getPosterUrl(), currentItem.itemTitleCN, currentItem.venueName, myComment, commentScoreData, 101);
        }
        else
        {
            //未登录情况下登录
            goToLogin(1000);
        }
    }

    private void bindItemInfo(final ShowItemDetailInfo.ItemDetalInfoItem item)
    {
        // currentItem is replaced first, and every section below checks its own data. Title,
        // price, show time, length and venue text are written only when the new item has a value.
        // After a tour switch, a missing value therefore leaves the previous item's text in place.
        currentItem = item;

        //poster view
        if (item.getItemImages() != null && item.getItemImages().size() > 0 && !TextUtils.isEmpty(item.getItemImages().get(0).image))
        {
            posterLayout.setVisibility(View.VISIBLE);
            // The first item image is the poster. If it fails to load, the poster area is hidden
            // and the poster URL is shown blurred in the background, the same fallback used when
            // there is no image.
            ImageLoader.getInstance().displayImage(item.getItemImages().get(0).image, posterView, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                    posterLayout.setVisibility(View.GONE);
                    blurBackground.setVisibility(View.VISIBLE);
                    BlurImageHelper.getInstance().loadBlurImage(item.getPosterUrl(), blurBackground, 50, false);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {
                }
            });
        }
        else
        {
            posterLayout.setVisibility(View.GONE);
            blurBackground.setVisibility(View.VISIBLE);
            BlurImageHelper.getInstance().loadBlurImage(item.getPosterUrl(), blurBackground, 50, false);
        }

        //title bar
        if (!TextUtils.isEmpty(item.itemTitleCN))
        {
            titleView.setText(item.itemTitleCN);
            toolbarTitleView.setText(item.itemTitleCN);
        }

        //seat seatType
        if (item.isSelectSeat())
        {
            selectSeatIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            selectSeatIcon.setVisibility(View.GONE);
        }

        //cover and trailer play button
        ImageLoader.getInstance().displayImage(item.getPosterUrl(), coverImage, ImageLoaderConfiger.getInstance().getOptions(R.drawable.cover_image));
        // When the item has videos, the play button shows and posterLayout becomes clickable,
        // opening the trailer screen through onClick. Without videos, both are off.
        if (item.getVideos() != null && item.getVideos().size() > 0)
        {
            playButton.setVisibility(View.VISIBLE);
            posterLayout.setEnabled(true);
        }
        else
        {
            playButton.setVisibility(View.GONE);
            posterLayout.setEnabled(false);
        }

        //price
        if (!TextUtils.isEmpty(item.priceinfo))
        {
            priceView.setText(item.priceinfo);
        }

        //xiao bian said
        if (!TextUtils.isEmpty(item.xiaoBianSaid))
        {
            findViewById(R.id.xiao_bian_said_layout).setVisibility(View.VISIBLE);
            xiaoBianSaidView.setVisibility(View.VISIBLE);
            xiaoBianSaidView.setText(item.xiaoBianSaid);
        }
        else
        {
            findViewById(R.id.xiao_bian_said_layout).setVisibility(View.GONE);
            xiaoBianSaidView.setVisibility(View.GONE);
        }

        //show time
        if (!TextUtils.isEmpty(item.itemShowTime))
        {
            showTimeView.setText(item.itemShowTime);
        }
        // Only a positive screening length is shown, formatted through the show_length string.
        if (item.screeningLength > 0)
        {
            lengthView.setText(getString(R.string.show_length, item.screeningLength));
        }

        //venue
        if (!TextUtils.isEmpty(item.venueName))
        {
            venueNameView.setText(item.venueName);
        }

        if (!TextUtils.isEmpty(item.venueAddress))
        {
            venueAddressView.setText(item.venueAddress);
        }

        // The tour controller receives the item's tour list and its own online id. Its click
        // listener in initListener reloads the page for the tapped id.
        tourController.bindTour(item.showTour, item.onlineId);

        //套餐
        if (item.activities != null && item.activities.size() > 0)
        {
            // The container is emptied before refilling, so a rebind does not duplicate rows.
            activitiesLayout.setVisibility(View.VISIBLE);
            activitiesContainer.removeAllViews();
            for (ShowItemDetailInfo.ActivitiesItem activitiesItem : item.activities)
            {
                View view = LayoutInflater.from(this).inflate(R.layout.show_item_discount_meals, null);
                ImageView tagIcon = (ImageView) view.findViewById(R.id.show_detail_activy_item_icon);
                // Activity types 1 and 2 get the live icon, and type 6 gets the discount icon. Any
                // other type is skipped by continue before addView, so types [1, 4, 6] produce two
                // rows. If no type matches, the section stays visible but empty.
                if (1 == activitiesItem.activityType || 2 == activitiesItem.activityType)
                {
                    tagIcon.setBackgroundResource(R.drawable.detail_live_icon);
                }
                else if (6 == activitiesItem.activityType)
                {
                    tagIcon.setBackgroundResource(R.drawable.show_discount_start_icon);
                }
                else
                {
                    continue;
                }
                TextView tagText = (TextView) view.findViewById(R.id.show_detail_sub_title);
                tagText.setText(activitiesItem.name);
                activitiesContainer.addView(view);
            }
        }
        else
        {
            activitiesLayout.setVisibility(View.GONE);
        }

        //still
        if (item.getItemImages() != null && item.getItemImages().size() > 0)
        {
            findViewById(R.id.on_loading_cancelled).setVisibility(View.VISIBLE);
            // The count label formats still_image_preview_tips with the image count; for example,
            // 8 images pass 8.
            stillCountView.setText(String.format(getString(R.string.still_image_preview_tips), item.getItemImages().size()));
            stillAdapter.setItems(item.getItemImages());
        }
        else
        {
            findViewById(R.id.on_loading_cancelled).setVisibility(View.GONE);
        }

        //summary
        if (!TextUtils.isEmpty(item.itemIntro))
        {
            introView.setVisibility(View.VISIBLE);
            // The intro may contain a literal backslash followed by n. Each such pair becomes a
            // real line break, so two sentences joined that way show on two lines.
            String intro = item.itemIntro.replace("\\n", "\n");
            introView.setText(intro);
        }
        else
        {
            introView.setVisibility(View.GONE);
        }

        //shop guide part
        if (item.getShopGuide() != null && item.getShopGuide().length > 0)
        {
            // Each guide string becomes one row formatted through place_text_with_point. The
            // container is cleared only when the new item has guides.
            shopGuideContainer.removeAllViews();
            for (String guideInfo : item.getShopGuide())
            {
                final View view = View.inflate(ShowDetailActivity.this, R.layout.navigation_text_item, null);
                TextView text = (TextView) view.findViewById(R.id.navigation_text);
                text.setText(String.format(getString(R.string.place_text_with_point), guideInfo));
                shopGuideContainer.addView(view);
            }
        }

        //buy button
        updateBuyState(item);
    }

    /**
     * Hides the countdown bar and cancels any running timer before deciding, so no old timer keeps
     * running after a rebind. Branch order matters: isTimeOrRemind is tested before isTime and
     * isRemind, and the remaining time is saleCountdownTime minus the current clock.
     */
    private void updateBuyState(ShowItemDetailInfo.ItemDetalInfoItem item)
    {
        countdownLayout.setVisibility(View.GONE);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        if (item.isTimeOrRemind())
        {
            // Example: a sale at now plus 2 hours gives 7,200,000 ms. The button starts as an
            // enabled remind button, and once under 30 minutes the tick disables it.
            startCountDown(item.saleCountdownTime - System.currentTimeMillis());
            buyButton.setEnabled(true);
            buyButton.setText(getResources().getString(R.string.show_remind_btn));
        }
        else if (item.isTime())
        {
            startCountDown(item.saleCountdownTime - System.currentTimeMillis());
            buyButton.setEnabled(false);
            buyButton.setText(getResources().getString(R.string.show_detail_activity_buy_button_text));
        }
        else if (item.isRemind())
        {
            buyButton.setEnabled(true);
            buyButton.setText(getResources().getString(R.string.show_remind_btn));
        }
        else
        {
            updateBuyButtonText(item);
        }
    }

    /**
     * Maps itemStatus to the button. Selling, PreSell, PreArrange and Shakedown are enabled;
     * UnSell, EmptySite, Overdue and NoSell are disabled, each with its own text. Any other value
     * keeps the empty text and the disabled state set at the top.
     */
    private void updateBuyButtonText(ShowItemDetailInfo.ItemDetalInfoItem item)
    {
        String buyText = "";
        boolean buyEnable = false;
        if (item.itemStatus == ItemStatus.UnSell.index)
        {
            buyText = getResources().getString(R.string.show_not_buy);
        }
        else if (item.itemStatus == ItemStatus.Selling.index)
        {
            buyText = getResources().getString(R.string.show_buy);
            buyEnable = true;
        }
        else if (item.itemStatus == ItemStatus.PreSell.index)
        {
            buyText = getResources().getString(R.string.show_buy_seat);
            buyEnable = true;
        }
        else if (item.itemStatus == ItemStatus.PreArrange.index)
        {
            buyText = getResources().getString(R.string.show_buy_seat);
            buyEnable = true;
        }
        else if (item.itemStatus == ItemStatus.Shakedown.index)
        {
            buyText = getResources().getString(R.string.show_sell_yao_xiang);
            buyEnable = true;
        }
        else if (item.itemStatus == ItemStatus.EmptySite.index)
        {
            buyText = getResources().getString(R.string.show_buy_sell_out);
        }
        else if (item.itemStatus == ItemStatus.Overdue.index)
        {
            buyText = getResources().getString(R.string.show_buy_cannot_buy);
        }
        else if (item.itemStatus == ItemStatus.NoSell.index)
        {
            buyText = getResources().getString(R.string.show_buy_txt_not_sell);
        }
        buyButton.setEnabled(buyEnable);
        buyButton.setText(buyText);
    }

    private void loadItemData(String onlineId)
    {
        // While the quick-buy flag is set, the intent's item is bound without any request. On that
        // path extraInfo, catId and the mall goods are not requested, and queryWishCollect still
        // fetches the wish and collect state.
        if (itemInfo != null && isFromQuickBuy)
        {
            bindItemInfo(itemInfo);
            queryWishCollect(itemInfo);
            return;
        }

        // Otherwise the detail and mall requests and the separate extra-info request are all sent;
        // each callback fills its own part of the page.
        requestItemDetail(onlineId);
        loadExtraInfo(onlineId);
    }

    private void loadExtraInfo(String onlineId)
    {
        // An empty id shows the error state. Otherwise the loading view is shown, and the detail
        // callback hides it.
        if (TextUtils.isEmpty(onlineId))
        {
            loadingView.showError("onlineId error");
        }
        else
        {
            loadingView.showLoading();
            ShowQueryItemExtraInfoRequest request = new ShowQueryItemExtraInfoRequest(onlineId);
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowQueryItemExtraInfoRequest, ShowQueryItemExtraInfoResponse>()
            {
                @Override
                public boolean onComplete(Object objectTag, ApiManager.ErrorStatus status, ShowQueryItemExtraInfoRequest requester, ShowQueryItemExtraInfoResponse showQueryExtraInfoResponse)
                {
                    if (status.isSucceed() && showQueryExtraInfoResponse != null && showQueryExtraInfoResponse.data != null)
                    {
                        // Only a successful response with data replaces extraInfo, and a failure
                        // keeps the earlier value. After a tour switch, the share counts can
                        // therefore be the previous item's until this returns.
                        extraInfo = showQueryExtraInfoResponse.data;
                    }
                    return false;
                }
            });
        }
    }

    private void requestItemDetail(final String onlineId)
    {
        if (TextUtils.isEmpty(onlineId))
        {
            loadingView.showError("onlineId error");
            return;
        }

        loadingView.showLoading();

        ShowItemDetailInfoRequest request = new ShowItemDetailInfoRequest(onlineId);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowItemDetailInfoRequest, ShowItemDeatilInfoResponse>()
        {
            @Override
            public boolean onComplete(Object objectTag, ApiManager.ErrorStatus status, ShowItemDetailInfoRequest requester, ShowItemDeatilInfoResponse showItemDeatilInfoResponse)
            {
                // The loading view is hidden before the result is checked, so each outcome below
                // sets its own state.
                if (loadingView.isAnyShown()) loadingView.hideAll();
                if (!status.isSucceed() || showItemDeatilInfoResponse == null || !showItemDeatilInfoResponse.isValid() || showItemDeatilInfoResponse.data == null || showItemDeatilInfoResponse.data.ItemInfo == null)
                {
                    // Under traffic control, a dialog is shown for the onlineId field rather than
                    // the parameter, and the callback returns true. Other failures show the empty
                    // state.
                    if (status.isTrafficControl())
                    {
                        if (!TextUtils.isEmpty(ShowDetailActivity.this.onlineId))
                        {
                            TorvitorDialog.showAlertThenOpenDetail(ShowDetailActivity.this, ShowDetailActivity.this.onlineId);
                        }
                        return true;
                    }
                    else
                    {
                        loadingView.showEmpty();
                        return false;
                    }
                }
                // itemInfo is set before binding, so the share, wish and buy paths read the same
                // object that currentItem now holds. The wish and collect state is then fetched
                // for it.
                itemInfo = showItemDeatilInfoResponse.data.ItemInfo;

                bindItemInfo(showItemDeatilInfoResponse.data.ItemInfo);
                queryWishCollect(showItemDeatilInfoResponse.data.ItemInfo);
                return false;
            }
        });

        ShowDetailMallRequest showDetailRequest = new ShowDetailMallRequest(onlineId);
        ApiManager.getInstance().getAsync(showDetailRequest, new ApiManager.ApiListener<ShowDetailMallRequest, ShowDetailMallResponse>()
        {
            @Override
            public boolean onComplete(Object objectTag, ApiManager.ErrorStatus status, ShowDetailMallRequest requester, ShowDetailMallResponse showDetailMallResponse)
            {
                // Only a response with a non-empty goods list updates catId and the navigation
                // row; otherwise both keep their previous state.
                if (status.isSucceed() && showDetailMallResponse != null &&
                        showDetailMallResponse.data != null && showDetailMallResponse.data.goodsList != null && showDetailMallResponse.data.goodsList.size() > 0)
                {
                    catId = showDetailMallResponse.data.catId;
                    navigationController.setData(getString(R.string.buy_hot_coupons), showDetailMallResponse.data.goodsList, 6);
                }
                return false;
            }
        });

    }

    private void queryWishCollect(final ShowItemDetailInfo.ItemDetalInfoItem itemInfo)
    {
        // Signed-out users get no request, so the wish and collect buttons keep whatever selection
        // they had. A failed response switches the loading view to its error state without a
        // message, and a valid one sets the buttons from its data.
        if (isLoggedIn())
        {
            ShowWishCollectRequest wishCollectRequest = new ShowWishCollectRequest(itemInfo.itemId, getLoginId());
            ApiManager.getInstance().getAsync(wishCollectRequest, new ApiManager.ApiListener<ShowWishCollectRequest, ShowWishCollectResponse>()
            {
                @Override
                public boolean onComplete(Object objectTag, ApiManager.ErrorStatus status, ShowWishCollectRequest requester, ShowWishCollectResponse showWishCollectResponse)
                {
                    loadingView.hideAll();
                    if (!status.isSucceed() || showWishCollectResponse == null || !showWishCollectResponse.isValid())
                    {
                        loadingView.showErrorWithoutMessage();
                        return false;
                    }
                    updateLabelStatus(showWishCollectResponse.data);
                    return false;
                }
            });
        }
    }

    /**
     * Opens the login and register screen.
     */
    private void goToLogin(int code)
    {
        LoginAndRegisterActivity.start(ShowDetailActivity.this);
    }

    private void setWishSelected(boolean selected)
    {
        wishButton.setSelected(selected);
    }

    private void setCollectSelected(boolean selected)
    {
        collectButton.setSelected(selected);
    }

    private void updateLabelStatus(ShowMyLabelStatus labelStatus)
    {
        this.labelStatus = labelStatus;
        // Wish and collect are exclusive. "wish" selects only the wish button, "collect" selects
        // only the collect button, and a null status or any other type clears both.
        String type = labelStatus != null ? labelStatus.type : "";

        if ("wish".equals(type))
        {
            setWishSelected(true);
            setCollectSelected(false);
        }
        else if ("collect".equals(type))
        {
            setWishSelected(false);
            setCollectSelected(true);
        }
        else
        {
            setWishSelected(false);
            setCollectSelected(false);
        }
    }

    private void parseIntentExtras()
    {
        try
        {
            // Reading the extras once closes the page on a malformed intent
            getIntent().getStringExtra("show_detail_item_online_id");
            getIntent().getBooleanExtra("show_detail_is_from_quick_buy", false);
            getIntent().getSerializableExtra("show_detail_item_show_item_info");
        }
        catch (Exception ex)
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each click is recorded with the trace hook before it is dispatched by view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId())
        {
            case R.id.back_btn:
                ShowReport.reportDetailBack();
                finish();
                break;
            case R.id.share_btn:
                shareItem(itemInfo);
                break;
            case R.id.poster_layout:
                ShowReport.reportCode20421();
                ShowTrailerActivity.start(this, 0, itemInfo);
                break;
            case R.id.trailer_button:
                ShowTrailerActivity.start(this, 0, itemInfo);
                break;
            case R.id.cover_image:
                if (currentItem != null && !TextUtils.isEmpty(currentItem.getPosterUrl()))
                {
                    torvitorDialog.showStillImage(currentItem.getPosterUrl(), new TorvitorDialog.ShowStillDialogListener()
                    {
                        @Override
                        public void onButtonClick(Dialog dialog)
                        {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.buy_btn:
                if (currentItem != null)
                {
                    ShowReport.reportDetailBuy();
                    // Shakedown items only get an explanation dialog. For a countdown-or-remind
                    // item, any earlier alarm for the online id is cancelled before a sell
                    // reminder is scheduled at saleCountdownTime. A remind-only item opens the
                    // remind dialog, and every other item goes to onBuyClick with its voteType.
                    if (currentItem.itemStatus == ItemStatus.Shakedown.index)
                    {
                        singleButtonDialog.showWithText(this.getResources().getString(R.string.torvitor_dialog_item), getResources().getString(R.string.show_set_show_shake_msg), this.getResources().getString(R.string.I_know), new TorvitorDialog.ShowSingleBtnDialogListener()
                        {
                            @Override
                            public void onButtonClick(Dialog singleButtonDialog)
                            {
                                singleButtonDialog.dismiss();
                            }
                        });
                    }
                    else if (currentItem.isTimeOrRemind())
                    {
                        AlarmUtils.getInstance(this).cancelAlarm(currentItem.onlineId);
                        AlarmUtils.getInstance(this).scheduleSellReminder(currentItem.onlineId, currentItem.onlineId, currentItem.itemTitleCN, currentItem.saleCountdownTime);
                        sellPushDialog.show();
                    }
                    else if (currentItem.isRemind())
                    {
                        sellRemindDialog.showFor(currentItem.onlineId);
                    }
                    else
                    {
                        onBuyClick(currentItem.voteType);
                    }
                }
                break;
            case R.id.write_comment_tips:
            case R.id.edit_comment_btn:
                editComment();
                break;
            case R.id.my_comment_item:
                // The item stays unclickable until onActivityResult handles request 108, which
                // stops a second tap from opening another detail screen meanwhile.
                openCommentDetail(myComment, v, 108);
                commentItemView.setClickable(false);
                break;
            case R.id.video_play_btn:
                ShowReport.reportCode20420();
                break;
            case R.id.wish_btn:
                onWishClick();
                break;
            case R.id.collect_btn:
                onCollectClick();
                break;
            case R.id.activities_conatiner:
                ShowReport.reportCode20424();
                break;
            case R.id.still_count:
                // The still count opens the trailer screen with 1, whereas the poster opens it
                // with 0.
                ShowTrailerActivity.start(this, 1, itemInfo);
                break;
            case R.id.show_detail_summary_goto:
                if (currentItem != null && !TextUtils.isEmpty(currentItem.descriptionForAppUrl))
                {
                    ShowDetailSummaryActivity.start(this, currentItem.descriptionForAppUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The report is sent before the login check. Tapping a selected wish button deselects it, asks
     * the server to remove the mark and, for an unbought item, cancels its type-2 alarm. Otherwise
     * wish is selected, collect is cleared, the mark is added and the share dialog opens.
     */
    private void onWishClick()
    {
        ShowReport.reportDetailWant();
        if (!isLoggedIn())
        {
            goToLogin(1000);
        }
        else if (itemInfo == null || currentItem == null)
        {
            ToastAlone.show(this, getString(R.string.f_must_have_content));
        }
        else if (wishButton.isSelected())
        {
            //选中,点击事件为取消标记,发送一条取消标记请求
            setWishSelected(false);
            removeWishCollectStatus("wish");

            if (!itemInfo.hasBuy())
                AlarmUtils.getInstance(this).cancelAlarmByType(itemInfo.itemId, 2);
        }
        else
        {
            setWishSelected(true);
            setCollectSelected(false);
            addWishCollect("wish", 0);
            shareWithTracking();

            if (!itemInfo.hasBuy())
            {
                // Only a positive screeningTime schedules the type-2 alarm, with its date
                // formatted by compactDatePattern. The first-time tip is shown once, and its flag
                // is stored in UIConfigManager.
                if (itemInfo.screeningTime > 0)
                {
                    String dateString = DateUtil.formatMillis(DateUtil.compactDatePattern, itemInfo.screeningTime);
                    AlarmUtils.getInstance(this).scheduleTypedAlarm(itemInfo.itemId, itemInfo.onlineId, itemInfo.itemTitleCN, dateString, 2);
                }
                if (!UIConfigManager.getInstance().isMovieShowFirst())
                {
                    ToastAlone.show(this, R.string.movie_collect_tips, 1);
                    UIConfigManager.getInstance().setMovieShowFirst(true);
                }
            }
        }
    }

    /**
     * The listener reads wishButton and currentItem when a share starts, not when the dialog
     * opens. The wish state picks one of two summary strings, and each destination logs its own
     * analytics event before the entry is filled. A successful share dismisses the dialog.
     */
    private void shareWithTracking()
    {
        final ShareViewMyForOrbit2 shareView = createShareView();
        final ShareDialogEx dialog = new ShareDialogEx(this);
        dialog.showCustomView(this, shareView, currentItem.getPosterUrl(), new BaseShareListener(getBaseContext())
        {
            @Override
            public void onShareSuccess(ShareEntry entry)
            {
                super.onShareSuccess(entry);
                dialog.dismiss();
            }

            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination dest)
            {
                String summary = wishButton.isSelected() ? getResources().getString(R.string.f_share_seen_for_film_orbit7, currentItem.itemTitleCN) : getResources().getString(R.string.f_share_favour_for_film_orbit7, currentItem.itemTitleCN);
                switch (dest)
                {
                    case SHARE_DEST_FRIEND_GROUP:
                        TCAgent.onEvent(ShowDetailActivity.this, "3164");
                        break;
                    case SHARE_DEST_WEIXIN:
                        TCAgent.onEvent(ShowDetailActivity.this, "3163");
                        break;
                    case SHARE_DEST_SINA:
                        TCAgent.onEvent(ShowDetailActivity.this, "3165");
                        break;
                    case SHARE_DEST_QQ:
                        TCAgent.onEvent(ShowDetailActivity.this, "3166");
                        break;
                    case SHARE_DEST_QZONE:
                        TCAgent.onEvent(ShowDetailActivity.this, "3167");
                        break;
                    default:
                        break;
                }
                entry.setDescription("").setSummary(summary).setTargetUrl(currentItem.getShareUrl()).setImageTitle(currentItem.itemTitleCN);
            }
        });
    }

    /**
     * Works like onWishClick but without alarms or the first-time tip. A selected collect button
     * is cleared and removed on the server; otherwise collect is selected, wish is cleared, the
     * mark is added and the share dialog opens.
     */
    private void onCollectClick()
    {
        ShowReport.reportDetailSeen();
        if (!isLoggedIn())
        {
            goToLogin(1000);
        }
        else if (itemInfo == null || currentItem == null)
        {
            ToastAlone.show(this, getString(R.string.f_must_have_content));
        }
        else if (collectButton.isSelected())
        {
            setCollectSelected(false);
            removeWishCollectStatus("collect");
        }
        else
        {
            setWishSelected(false);
            setCollectSelected(true);
            addWishCollect("collect", 0);
            shareWithTracking();
        }
    }

    private void addWishCollect(String type, int status) throws IllegalArgumentException
    {
        final Context context = ShowDetailActivity.this;
        if (null == itemInfo)
        {
            ToastAlone.show(context, context.getString(R.string.f_must_have_content));
            return;
        }
        // Sends the item id, the login id, the type and the status number as text, which is "0"
        // from both callers. The response is not read, so the buttons reflect only the local
        // change.
        ShowWishCollectStatusAddRequest request = new ShowWishCollectStatusAddRequest(itemInfo.itemId, getLoginId(), type, status + "");
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowWishCollectStatusAddRequest, BaseHttpResponse>()
        {
            @Override
            public boolean onComplete(Object objectTag, ApiManager.ErrorStatus status, ShowWishCollectStatusAddRequest requester, BaseHttpResponse r)
            {
                return false;
            }
        });
    }

    private void removeWishCollectStatus(String type) throws IllegalArgumentException
    {
        final Context context = ShowDetailActivity.this;
        if (null == itemInfo)
        {
            ToastAlone.show(context, context.getString(R.string.f_must_have_content));
            return;
        }

        // Same shape as addWishCollect: the removal is sent and its answer is not read.
        ShowWishCollectStatusRemoveRequest request = new ShowWishCollectStatusRemoveRequest(itemInfo.itemId, getLoginId(), type);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowWishCollectStatusRemoveRequest, BaseHttpResponse>()
        {
            @Override
            public boolean onComplete(Object objectTag, ApiManager.ErrorStatus status, ShowWishCollectStatusRemoveRequest requester, BaseHttpResponse r)
            {
                return false;
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //判断是不是快速入口进入,弹窗提示
        if (isFromQuickBuy)
        {
            // The flag is cleared before the alert so it shows once. From then on, loadItemData
            // requests items from the server.
            isFromQuickBuy = false;
            TorvitorDialog.showSimpleAlert(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown so no tick runs after destruction, then detaches the banner's
        // tracker and page listener.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        if (adBanner != null)
        {
            adBanner.setReportTracker((HomeADBanner.BannerReportTracker) null);
            adBanner.clearPageListener();
        }
    }

    /**
     * The data object reads currentItem, wishButton and extraInfo each time the share view asks,
     * so a call needs an item bound. getDate shows the watching count when wish is selected and
     * the watched count otherwise, with 0 while extraInfo is null. Score is 0, and subtitle and
     * status are null.
     */
    public ShareViewMyForOrbit2 createShareView()
    {
        ShareViewMyForOrbit2 shareView = new ShareViewMyForOrbit2(this);
        shareView.setShowShareData(new ShareViewMyForOrbit2.AShareViewMyData(this)
        {
            @Override
            public String getPosterUrl()
            {
                return currentItem.getPosterUrl();
            }

            @Override
            public void configure(ShareEntry entry)
            {
                String summary = wishButton.isSelected() ? getResources().getString(R.string.f_share_seen_for_film_orbit7, currentItem.itemTitleCN) : getResources().getString(R.string.f_share_favour_for_film_orbit7, currentItem.itemTitleCN);
                entry.setDescription("").setSummary(summary).setTargetUrl(currentItem.getShareUrl()).setImageTitle(currentItem.itemTitleCN);
            }

            @Override
            public int getScore()
            {
                return 0;
            }

            @Override
            public String getSubtitle()
            {
                return null;
            }

            @Override
            public String getStatus()
            {
                return null;
            }

            @Override
            public String getDate()
            {
                return wishButton.isSelected() ? getString(R.string.remove_others_broker_tips, extraInfo != null ? extraInfo.watchingNum : 0) : getString(R.string.remove_my_broker_tips, extraInfo != null ? extraInfo.watchedNum : 0);
            }

            @Override
            public String getDuration()
            {
                return currentItem.itemShowTime;
            }

            @Override
            public String getAddress()
            {
                return currentItem.venueAddress;
            }

            @Override
            public boolean isWatched()
            {
                return wishButton.isSelected();
            }

            @Override
            public String getFilmName()
            {
                return currentItem.itemTitleCN;
            }
        });
        shareView.loadBlurBackground(currentItem.getPosterUrl(), false);
        return shareView;
    }

    /**
     * Buying requires login. voteType 2 or 3 opens the flow without seat choice, and any other
     * value opens the section chooser. Both pass itemInfo's title, ids, question flag, problem
     * list and slider check flag.
     */
    private void onBuyClick(int vote)
    {
        if (!isLoggedIn())
        {
            goToLogin(1000);
            return;
        }

        int voteType = vote;
        if (voteType == 2 || voteType == 3)
        {
            if (itemInfo != null)
            {
                ShowUnChooseSeatActivity.start(this, itemInfo.itemTitleCN, itemInfo.onlineId, itemInfo.itemId, itemInfo.isShowAnswer(), itemInfo.problemList, itemInfo.isShowSliderverify());
            }
        }
        else
        {
            ShowChooseSectionActivity.start(this, itemInfo.itemTitleCN, itemInfo.venueName, itemInfo.onlineId, itemInfo.isShowAnswer(), itemInfo.problemList, itemInfo.isShowSliderverify());
        }
    }
}
