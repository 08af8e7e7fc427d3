/*
 * Drives a swipeable pager of cards for a film's pee points (plus an optional easter-egg card),
 * kept in step with a UrinePointView timeline and a PagePoint dot indicator. bindData checks the
 * Pee and stores it with the duration and source fields, then configures the timeline, calls
 * buildPages to inflate one card per PeeInfo, and calls setPageViews to install them in a fresh
 * adapter. Swipes on the pager move the timeline and dots; taps on the timeline move the pager.
 * Toggling a card's pee button updates the count at once, sends a request, and then sends a local
 * broadcast that any controller registered through setChangeListener turns into an
 * onUrinePointChanged callback. In preview mode, taps on cards or the root open UrinePointActivity
 * at the matching index.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.DrawableRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.FilmUrineRequest;
import com.tencent.movieticket.business.adapter.ViewPagerAdapter;
import com.tencent.movieticket.business.data.Pee;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.view.PagePoint;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager's page-change listener and as the timeline's click listener, so both
 * directions of syncing go through this one object.
 */
public class UrinePointPagerController implements ViewPager.OnPageChangeListener, UrinePointView.UrinePointClickListener {

    public static int MODE_PREVIEW = 0;

    public static int MODE_DETAIL = 1;

    /**
     * Only a value of 3 changes layout, giving the share styling in bindData; values 1 and 2 only
     * choose which analytics event ids are logged.
     */
    private int pageType;

    /**
     * Preview mode truncates text and makes cards clickable into the detail screen; detail mode
     * shows up to 99 lines and adds no card click handlers.
     */
    private int mode = MODE_PREVIEW;

    /**
     * The given view must contain every child id looked up here, because later methods use these
     * references without null checks.
     */
    public UrinePointPagerController(Context context, View view, int mode, int pageType) {
        this.mode = mode;
        this.context = context;
        this.rootView = view;
        headerView = view.findViewById(R.id.urine_header);
        footerView = view.findViewById(R.id.urine_foot);
        viewPager = (ViewPager) view.findViewById(R.id.urine_pager);
        viewPager.addOnPageChangeListener(this);
        pagePoint = (PagePoint) view.findViewById(R.id.urine_point);
        urinePointView = (UrinePointView) view.findViewById(R.id.urine_view);
        urinePointView.setUrinePointClickListener(this);
        titleView = view.findViewById(R.id.urine_title);
        this.pageType = pageType;
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private void goToLogin() {
        LoginAndRegisterActivity.startFromContext(context);
    }

    /**
     * Reused on each build: buildPages clears it and refills it, and setPageViews hands the same
     * list to a new adapter.
     */
    List<View> pageViews = new ArrayList<>();

    private Context context;
    private View rootView;
    private View titleView;
    private View headerView;
    private View footerView;

    private UrinePointView urinePointView;

    private ViewPager viewPager;

    private PagePoint pagePoint;

    private BroadcastReceiver changeReceiver = null;

    /**
     * Unregisters from the same LocalBroadcastManager that setChangeListener registered with;
     * nothing happens if no listener was ever set.
     */
    public void unregisterChangeReceiver() {
        if (null != changeReceiver && null != context) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(changeReceiver);
        }
    }

    /**
     * Paints the header, footer and root with one drawable; bindData calls it for the share page
     * type before overriding the footer again.
     */
    public void setBackgroundRes(@DrawableRes int res) {
        headerView.setBackgroundResource(res);
        footerView.setBackgroundResource(res);
        rootView.setBackgroundResource(res);
    }

    /**
     * Index i of peeInfos becomes page i, so the pager position, the timeline index and the
     * position passed to UrinePointActivity all refer to the same entry.
     */
    public void buildPages(final Pee pee) {
        ArrayList<PeeInfo> peeInfos = pee.peeInfo;
        pageViews.clear();

        if (null != peeInfos && peeInfos.size() > 0) {
            int count = peeInfos.size();
            for (int i = 0; i < count; i++) {
                final PeeInfo info = peeInfos.get(i);
                // Egg entries inside the list get the egg layout, with text read from the stored
                // Pee, which bindData sets before calling this method.
                if (info.is_egg) {
                    View vw = View.inflate(context, R.layout.view_cartoon_egg, null);
                    TextView eggContent = (TextView) vw.findViewById(R.id.urine_point_last_content);
                    eggContent.setText(this.pee.eggs);
                    if (MODE_DETAIL != mode) {
                        eggContent.setMaxLines(5);
                    } else {
                        eggContent.setMaxLines(99);
                    }

                    // Opens the detail screen at index count - 1, the last entry; for three
                    // entries it opens at 2.
                    if (MODE_PREVIEW == mode) {
                        final int finalI = count - 1;
                        vw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                UrinePointActivity.start(context, UrinePointPagerController.this.pee, duration, finalI, sourceTag, sourceExtra);
                            }
                        });
                    }
                    pageViews.add(vw);
                } else {
                    final View vw = View.inflate(context, R.layout.view_urinepoint, null);
                    final int finalI1 = i;
                    // The page's own index is stored as its tag, so the preview click handler
                    // below can read back where it sits.
                    vw.setTag(finalI1);

                    View followView = vw.findViewById(R.id.layout_user_follow);
                    // The author row needs both a nickname and an open id; if either is empty the
                    // whole row is hidden and no profile click is wired.
                    if (TextUtils.isEmpty(pee.nick_name) || TextUtils.isEmpty(pee.open_id)) {
                        followView.setVisibility(View.GONE);
                    } else {
                        followView.setVisibility(View.VISIBLE);
                        followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                if (MODE_PREVIEW == mode) {
                                    TCAgent.onEvent(context, "31221");
                                } else {
                                    TCAgent.onEvent(context, "31222");
                                }
                                MyHomePageForFriend.start(context, pee.open_id, null, null, 0, null, null);
                            }
                        });
                        TextView followName = (TextView) vw.findViewById(R.id.follow_user_name);
                        followName.setText(pee.nick_name);

                        ImageView followHead = (ImageView) vw.findViewById(R.id.follow_head);
                        // Loads the avatar through the image loader with a circular displayer, so
                        // it shows as a round image.
                        ImageLoader.getInstance().displayImage(pee.head_img, followHead,
                                new DisplayImageOptions.Builder().displayer(new CircleBitmapDisplayer())
                                        .build());
                    }

                    TextView time = (TextView) vw.findViewById(R.id.urinepoint_cartoon_time);
                    // Fills the localized time-range template with the entry's start time and end
                    // time, in that order.
                    time.setText(String.format(context.getString(R.string.urinepoint_time_stamp), info.start_time, info.end_time));

                    TextView reason = (TextView) vw.findViewById(R.id.urine_reason_content);
                    reason.setText(info.pee_reason);

                    TextView advice = (TextView) vw.findViewById(R.id.urine_start_interval_content);
                    advice.setText(info.pee_start_info);

                    // Preview keeps the reason and advice to two lines each so the cards stay
                    // compact; detail mode lets them grow to 99 lines.
                    if (MODE_DETAIL != mode) {
                        advice.setMaxLines(2);
                        reason.setMaxLines(2);
                    } else {
                        reason.setMaxLines(99);
                        advice.setMaxLines(99);
                    }

                    View divider = vw.findViewById(R.id.urine_divider);

                    if (MODE_PREVIEW == mode) {
                        divider.setVisibility(View.GONE);
                    }
                    TextView standard = (TextView) vw.findViewById(R.id.urine_standard_content);
                    standard.setText(info.pee_error_info);

                    final TextView countText = (TextView) vw.findViewById(R.id.urinecartoon_like_count);
                    countText.setText(String.format(context.getString(R.string.urine_point_do_count), info.pee_count));

                    final TextView urineButton = (TextView) vw.findViewById(R.id.urine_button);
                    // A pee_user of 1 means the current user has marked this point, so the button
                    // starts selected with the marked label; any other value shows the default
                    // label.
                    if (1 == info.pee_user) {
                        urineButton.setSelected(true);
                        urineButton.setText(R.string.cartoon_do_urine);
                    } else {
                        urineButton.setSelected(false);
                        urineButton.setText(R.string.cartoon_do_operation);
                    }
                    // The PeeInfo itself is the tag, so the toggle below changes the same object
                    // held in pee.peeInfo, and a later rebuild shows the new count and state.
                    urineButton.setTag(info);

                    urineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Without a login the tap only opens the login screen; nothing is
                            // changed or sent.
                            if (!isLoggedIn()) {
                                goToLogin();
                            } else {
                                PeeInfo info = (PeeInfo) v.getTag();
                                String urineType = null;
                                // Flips the state before the server replies. With pee_count 10 and
                                // pee_user 0, a tap sets pee_user to 1, the count to 11 and sends
                                // "1"; a second tap goes back to 0 and 10 and sends "0".
                                if (info.pee_user == 0) {
                                    v.setSelected(true);
                                    urineButton.setText(R.string.cartoon_do_urine);
                                    info.pee_user = 1;
                                    urineType = "1";
                                    info.pee_count++;
                                } else {
                                    v.setSelected(false);
                                    urineButton.setText(R.string.cartoon_do_operation);
                                    info.pee_user = 0;
                                    urineType = "0";
                                    info.pee_count--;
                                }
                                countText.setText(String.format(context.getString(R.string.urine_point_do_count), info.pee_count));
                                // The reply is not inspected: whatever the status, the change
                                // broadcast goes out, so listeners refresh even when the request
                                // fails.
                                ApiManager.getInstance().getAsync(new FilmUrineRequest(info.t_id, info.p_id, urineType), new ApiManager.ApiListener<FilmUrineRequest, BaseHttpResponse>() {
                                    @Override
                                    public boolean onComplete(Object status, ApiManager.ErrorStatus errorstatus, FilmUrineRequest request, BaseHttpResponse response) {
                                        Intent intent = new Intent("com.tencent.movieticket.ON_URINE_POINT_CHANGE");
                                        LocalBroadcastManager.getInstance(context)
                                                .sendBroadcast(intent);
                                        return false;
                                    }
                                });
                                // Only turning a mark on asks the share listener to offer a share,
                                // and only if one is set; both directions log an analytics event
                                // carrying the point's p_id.
                                if (info.pee_user == 1) { // 尿点
                                    if (null != shareListener) {
                                        shareListener.onShare(info, UrineShareType.URINE_TOO);
                                    }
                                    TCAgent.onEvent(context, "URINE_POINT_DO_URINE", info.p_id);
                                    TCAgent.onEvent(context, "3130");
                                } else {
                                    TCAgent.onEvent(context, "URINE_POINT_CANCEL_URINE", info.p_id);
                                }
                            }
                        }
                    });
                    // In preview mode the whole card opens the detail screen at its own index,
                    // taken from the tag set above.
                    if (MODE_PREVIEW == mode) {
                        vw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                int index = (int) v.getTag();
                                int pageType = UrinePointPagerController.this.pageType;
                                if (3 == pageType) {
                                    TCAgent.onEvent(context, "9116");
                                } else {
                                    TCAgent.onEvent(context, "3125");
                                }
                                UrinePointActivity.start(context, UrinePointPagerController.this.pee, duration, index, sourceTag, sourceExtra);
                            }
                        });
                    }

                    pageViews.add(vw);
                }

            }
        } else {
            // With no entries, a single egg card is built only when eggs text exists; otherwise no
            // pages are added at all.
            if (!TextUtils.isEmpty(pee.eggs)) {
                // Hides the timeline because there are no points to draw on it. bindData shows the
                // timeline before calling buildPages, so this later call wins.
                this.urinePointView.setVisibility(View.GONE);
                View vw = View.inflate(context, R.layout.view_cartoon_egg, null);
                TextView text = (TextView) vw.findViewById(R.id.cartoon_name);
                text.setText("全程无尿点，建议入场前提前放水，结尾有彩蛋");
                TextView eggContent = (TextView) vw.findViewById(R.id.urine_point_last_content);
                eggContent.setText(this.pee.eggs);
                // This lone egg card shows its full text in both modes.
                eggContent.setMaxLines(99);
                if (MODE_PREVIEW == mode) {
                    vw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // The lone egg card is page 0, so the detail screen opens at index 0.
                            UrinePointActivity.start(context, UrinePointPagerController.this.pee, duration, 0, sourceTag, sourceExtra);
                        }
                    });
                }
                pageViews.add(vw);
            }

        }
    }


    private String sourceTag;

    private String sourceExtra;

    private int duration;

    private Pee pee;

    /**
     * Hides the whole root when there is no Pee, the duration is 0, or there is neither a point
     * list nor egg text. A non-null but empty list with no egg text still gets through; buildPages
     * then adds no pages and setPageViews leaves the pager unchanged.
     */
    public void bindData(final Pee pee, int duration, final int position, String sourceTag, String sourceExtra) {
        if (null == pee || 0 == duration || (null == pee.peeInfo && TextUtils.isEmpty(pee.eggs))) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            this.duration = duration;
            this.pee = pee;
            this.sourceTag = sourceTag;
            this.sourceExtra = sourceExtra;
            // The root click reads the controller's fields when it fires, not values captured
            // here, so a later bindData call changes where it leads; only position is fixed from
            // this call.
            if (MODE_PREVIEW == this.mode) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        UrinePointActivity.start(context, UrinePointPagerController.this.pee, UrinePointPagerController.this.duration, position, UrinePointPagerController.this.sourceTag, UrinePointPagerController.this.sourceExtra);
                    }
                });
            }
            this.urinePointView.setVisibility(View.VISIBLE);
            this.urinePointView.setDuration(this.duration);
            this.urinePointView.setArrowBitmap(R.drawable.cartoon_list_arrow);
            // The timeline gets the points plus a flag for whether egg text exists, so it can show
            // an egg marker that routes to onEggClick.
            urinePointView.setPeeInfos(this.pee.peeInfo, (!TextUtils.isEmpty(pee.eggs)));
            urinePointView.setEgg((!TextUtils.isEmpty(pee.eggs)));
            urinePointView.invalidate();
            // Pages must be built before setPageViews and setCurrentItem, because the adapter and
            // the starting position rely on the page list filled here.
            buildPages(this.pee);
            setPageViews(pageViews);
            // Jumps without animation, so the dots are not updated unless the pager reports a page
            // change.
            viewPager.setCurrentItem(position, false);
            // Share page type: restyles header, footer and pager, clears padding, draws the
            // timeline text in white with a different arrow offset, and disables the footer.
            if (3 == pageType) {
                setBackgroundRes(R.drawable.share_urine_bg);
                viewPager.setBackgroundResource(R.drawable.urine_detail_header_color);
                footerView.setBackgroundResource(R.drawable.urine_detail_header_color);
                TextView viewTextView = (TextView) footerView.findViewById(R.id.urine_open);
                viewTextView.setTextColor(0xffffffff);
                rootView.setPadding(0, 0, 0, 0);
                headerView.setPadding(0, 0, 0, 0);
                urinePointView.setTextColors(0xffffffff, 0xffffffff);
                urinePointView.setArrowBitmapAndOffset(R.drawable.share_urine_arrow, context.getResources().getDimensionPixelOffset(R.dimen.urine_point_share_height));
                footerView.setEnabled(false);
            }
        }
    }

    private ViewPagerAdapter pagerAdapter;

    private OnUrinePointChangeListener changeListener;

    /**
     * Stores the listener and, when it is not null, registers a receiver for the same action that
     * the pee toggle broadcasts. Each non-null call creates and registers a new receiver, and
     * unregisterChangeReceiver removes only the latest one.
     */
    public void setChangeListener(OnUrinePointChangeListener listener) {
        this.changeListener = listener;
        if (null != listener) {
            changeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the field when the broadcast arrives, so setting the listener again
                    // changes who is notified.
                    if (null != changeListener) {
                        changeListener.onUrinePointChanged();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.tencent.movieticket.ON_URINE_POINT_CHANGE");
            filter.addAction("com.tencent.movieticket.ON_URINE_POINT_CHANGE");
            LocalBroadcastManager.getInstance(context).registerReceiver(changeReceiver, filter);
        }
    }

    public UrineShareListener shareListener;

    public void setShareListener(UrineShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * A null or empty list is ignored, leaving the previous adapter and dots in place.
     */
    public void setPageViews(List<View> viewList) {
        if (null != viewList && viewList.size() > 0) {
            // A new adapter is installed on each call, and the dot indicator is cleared and
            // rebuilt to match the new page count.
            pagerAdapter = new ViewPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.setViews(viewList);
            pagePoint.clearPoints();
            // One dot on its own carries no information, so the indicator is shown only for two or
            // more pages.
            if (viewList.size() > 1) {
                pagePoint.setVisibility(View.VISIBLE);
            } else {
                pagePoint.setVisibility(View.GONE);
            }
            pagePoint.setPaddingSpaceWidth(CommonUtil.dip2px(context, 3.0F));
            pagePoint.setPointCount(viewList.size(), context);
        }
    }

    /**
     * Shares the entry at the current pager position, as an egg share if that entry is an egg and
     * as a title share otherwise. This relies on page i matching peeInfo index i, which holds when
     * the list is non-empty.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // With no points there is nothing to pick by index, so the tap does nothing; this
            // includes the lone egg card built from egg text alone.
            if (null == pee.peeInfo || pee.peeInfo.isEmpty()) {
                return;
            }
            if (pee.peeInfo.get(viewPager.getCurrentItem()).is_egg) {
                shareListener.onShare(pee.peeInfo.get(viewPager.getCurrentItem()), UrineShareType.EGG);
            } else {
                shareListener.onShare(pee.peeInfo.get(viewPager.getCurrentItem()), UrineShareType.TITLE_SHARE);
            }
        }
    };

    public View.OnClickListener getShareClickListener() {
        return shareClickListener;
    }

    /**
     * Called when the timeline's egg marker is tapped; it jumps to the last page, where the egg
     * card sits.
     */
    @Override
    public void onEggClick() {
        if (null != viewPager) {
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
            if (pageType == 1) {
                TCAgent.onEvent(context, "3123");
            } else if (pageType == 2) {
                TCAgent.onEvent(context, "3128");
            }
        }
    }

    /**
     * Timeline tap on point which; the pager jumps straight there, which in turn fires
     * onPageSelected to update the dots.
     */
    @Override
    public void onClick(int which) {
        if (null != viewPager) {
            viewPager.setCurrentItem(which, false);
            if (pageType == 1) {
                TCAgent.onEvent(context, "3124");
            } else if (pageType == 2) {
                TCAgent.onEvent(context, "3127");
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }

    /**
     * Receives the entry and the share kind: URINE_TOO after marking a point, EGG or TITLE_SHARE
     * from the share button.
     */
    public interface UrineShareListener {
        void onShare(PeeInfo peeinfo, UrineShareType type);
    }

    /**
     * Called from the local broadcast receiver after any pee toggle request completes.
     */
    public interface OnUrinePointChangeListener {
        void onUrinePointChanged();
    }

    /**
     * Forwards the page index and fraction of the swipe, so the timeline indicator follows the
     * drag; halfway between pages 2 and 3 passes 2 and 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.urinePointView.setDragProgress(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Keeps the dot indicator on the selected page and logs the page-change event for page types 1
     * and 2.
     */
    @Override
    public void onPageSelected(int position) {
        if (pageType == 1) {
            TCAgent.onEvent(context, "3123");
        } else if (pageType == 2) {
            TCAgent.onEvent(context, "3126");
        }
        pagePoint.selectPoint(position);
    }
}
