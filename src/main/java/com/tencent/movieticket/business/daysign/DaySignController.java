/*
 * Shows a daily sign entry button in one container and, when it is tapped, a full-screen overlay
 * with a ViewPager holding one page per day. loadData fetches the day list asynchronously.
 * applyContents then stores the list, builds the pages in reverse order so that days.get(0) sits
 * on the last pager page, preloads the other backgrounds, and calls refresh to pick the entry's
 * look. openEntry and close drive the overlay, and onAnimationEnd runs the follow-up step after
 * each animation. The state shared across these methods is days, contents, currentIndex and
 * showing. The share flow and the delayed handlers always reach the visible page through
 * currentIndex.
 */
package com.tencent.movieticket.business.daysign;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.business.data.Event;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.DaySignRequest;
import com.tencent.movieticket.net.bean.DaySignResponse;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.view.DaySignRelativeLayout;
import com.tencent.movieticket.main.daysign.DaySignRightAreaController;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.util.ArrayList;
import java.util.List;

public class DaySignController implements View.OnClickListener, Animation.AnimationListener,
        DaySignContentContoller.OnButtonClickListener {

    /**
     * Both containers are fixed by the constructor and hidden by init; only refresh and openEntry
     * make them visible again.
     */
    private final ViewGroup container, overlay;
    private ViewGroup topView, contentView;
    private ImageView  signButton, hintImage;
    private Animation hintAppear, hintPulse, buttonAppear, overlayShow, overlayHide;
    private List<DaySign> days;
    /**
     * True from openEntry until close; selectPage calls show on the chosen page only while this is
     * set.
     */
    private boolean showing;
    private ViewPager pager;
    /**
     * Parallel to contents: index i in both lists is the same pager page, and setupPages rebuilds
     * both together.
     */
    List<View> pageViews = new ArrayList<>();
    List<DaySignContentContoller> contents = new ArrayList<>();
    /**
     * Set only by selectPage; getCurrentPage reads contents by currentIndex instead of using this
     * field.
     */
    private DaySignContentContoller currentContent;
    DaySignRightAreaController rightArea;
    DaySignRelativeLayout layout;
    private ImageView bgImage;
    private LinearLayout rightLayout;
    private LayoutAnimationController pageAnimation;
    /**
     * Gates refresh, so the entry can be kept hidden even when valid data is loaded.
     */
    private boolean autoShow = true;
    final Context context;

    /**
     * 隐藏所有页面，按当前的页码切换选中的页面
     */
    private void selectPage(int index) {
        // Every page is hidden, including the one about to be shown, so show always starts from a
        // hidden state.
        for (int i = 0; i < contents.size(); i++) {
            DaySignContentContoller controller = contents.get(i);
            if (controller != null)
                controller.onHide(); // 隐藏所有的页面
        }
        // index must lie within contents, otherwise get throws.
        currentContent = contents.get(index);// 选择当前页面
        if (isShowing())
            currentContent.show();
    }

    private void saveBitmap(Bitmap bitmap) {

        // Only the completion callback is wired here; it posts message 11, which shows the success
        // toast and turns off the current page's drawing cache.
        DaySignDownloadUtils.create(context, new DaySignDownloadUtils.SaveListener() {

            @Override
            public void onSaveComplete() {
                handler.sendEmptyMessage(11);
            }

        }).save(bitmap);

    }

    private void savePreferences(DaySign sign) {
        // Persists fields of the given day; applyContents passes days.get(0).
        AppPreference.getInstance().setDaySignTitle(sign.getTitleText());
        AppPreference.getInstance().setDaySignWatchSub(sign.getWatchSub());
        AppPreference.getInstance().setDaySignBackground(sign.iBackground);
    }

    /**
     * A null payload clears days. A null or empty Item list skips page building and refresh, so
     * the entry keeps whatever visibility it had.
     */
    private void applyContents(DaySignResponse.DaySignContents daySignContents) {
        if (daySignContents == null) {
            days = null;
        } else {
            days = daySignContents.Item;
            if (days != null && days.size() >= 1) {
                this.setupPages();
                // Starts at 1: every background except day 0's is warmed into the ImageLoader
                // cache, with no listener.
                for (int i = 1; i < days.size(); i++) {
                    ImageLoader.getInstance().loadImage(days.get(i).iBackground, (ImageLoadingListener) null);
                }
                this.refresh();
                this.savePreferences(days.get(0));
            }

        }

    }

    final void updateRightArea(boolean show) {
        rightArea.setEnabled(show);
    }

    public DaySignController(Context context, ViewGroup entryContainer, ViewGroup overlay) {
        this.context = context;
        this.container = entryContainer;
        this.overlay = overlay;
        // The order matters: views must be inflated before lookup, and looked up before clicks and
        // attachment use them.
        init();
    }

    private void init() {
        // Both stay hidden until data arrives and refresh or openEntry show them.
        container.setVisibility(View.GONE);
        this.overlay.setVisibility(View.GONE);
        inflateViews();
        findViews();
        attachViews();
        bindClicks();
        loadAnimations();
        noOp();
    }


    private void inflateViews() {
        // Inflated with no parent; attachViews adds them to their containers.
        topView = (ViewGroup) View.inflate(context, R.layout.view_day_sign_entry, null);
        contentView = (ViewGroup) View.inflate(context, R.layout.view_day_sign_detail_pager, null);
    }

    /**
     * Read by getCurrentPage and the share listener. It is set to the last page when the pages are
     * built, and onPageSelected keeps it up to date.
     */
    int currentIndex = 6;

    private void findViews() {
        signButton = (ImageView) topView.findViewById(R.id.day_sign_entry_button);
        hintImage = (ImageView) topView.findViewById(R.id.day_sign_entry_hint);
    }

    private void attachViews() {
        container.addView(topView);
        overlay.addView(contentView);

    }

    private void bindClicks() {
        // Overlay and sign button both route to onClick, which dispatches by view id.
        overlay.setOnClickListener(this);
        signButton.setOnClickListener(this);
    }

    private void loadAnimations() {
        hintAppear = AnimationUtils.loadAnimation(context, R.anim.day_sign_entry_hint_appear);
        hintPulse = AnimationUtils.loadAnimation(context, R.anim.day_sign_entry_hint_pulse);
        buttonAppear = AnimationUtils.loadAnimation(context,
                R.anim.day_sign_entry_button_appear);

        overlayShow = AnimationUtils.loadAnimation(context, R.anim.day_sign_overlay_show);
        overlayHide = AnimationUtils.loadAnimation(context, R.anim.day_sign_overlay_hide);

        // hintPulse gets no listener because nothing follows it; the other four chain their next
        // step in onAnimationEnd.
        hintAppear.setAnimationListener(this);
        buttonAppear.setAnimationListener(this);
        overlayShow.setAnimationListener(this);
        overlayHide.setAnimationListener(this);
    }


    /**
     * Builds the right-side area controller, one page per day, and a pager positioned on the last
     * page.
     */
    private void setupPages() {

        layout = (DaySignRelativeLayout) contentView.findViewById(R.id.day_sign_layout);
        rightLayout = (LinearLayout) contentView.findViewById(R.id.day_sign_layout_content);
        Animation ani = AnimationUtils.loadAnimation(context, R.anim.day_sign_right_tools_appear);
        pageAnimation = new LayoutAnimationController(ani);
        pageAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
        bgImage = (ImageView) contentView.findViewById(R.id.day_sign_bg);
        rightArea = new DaySignRightAreaController(context, layout, rightLayout);
        // The right area reports show and hide here; the layout flag is kept in step, and the
        // animated reveal runs only if the area is not already expanded.
        rightArea.setOnShowListener(new DaySignRightAreaController.OnShowListener() {

            @Override
            public void onShow() {
                layout.setRightShow(true);
                if (!rightArea.isExpanded()) {
                    showRightArea();
                }

            }

            @Override
            public void onHide() {
                layout.setRightShow(false);
                hideRightArea();

            }
        });
        // Cleared so that a second load replaces the pages instead of appending to them.
        contents.clear();
        pageViews.clear();
        for (int i = 0; i < days.size(); i++) { // 根据返回的数据来填充页面
            View view = createPageView();
            pageViews.add(view);
            DaySignContentContoller controller = new DaySignContentContoller(context, view);
            this.contents.add(controller);
            // Pages are filled in reverse: with 3 days, page 0 gets days[2] and page 2 gets
            // days[0].
            this.contents.get(i).setDaySign(days.get(days.size() - 1 -i));
            controller.setOnButtonClickListener(this);
        }
        pager = (ViewPager) contentView.findViewById(R.id.day_sign_page);
        pager.setAdapter(new DaySignViewPagerAdapter()); // 关联适配器，显示页面
        // Positioned before the listener is attached, so this jump does not run onPageSelected;
        // currentIndex is set by hand to match. With 3 days both become 2.
        pager.setCurrentItem(pageViews.size() - 1); // 定位
        currentIndex = pageViews.size() - 1;
        this.layout.setLastpage(true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Compares against the previous index before it is overwritten, so swipe direction
                // picks the event id; reselecting the same position logs nothing.
                if (position > currentIndex) {
                    TCAgent.onEvent(context, "1078");
                } else if (position < currentIndex) {
                    TCAgent.onEvent(context, "1077");
                }
                currentIndex = position;
                selectPage(position);
                // Only the last page, which holds days.get(0), enables the right area and marks
                // the layout as being on the last page.
                if (pageViews!=null&&position==pageViews.size()-1) {
                    updateRightArea(true);
                    layout.setLastpage(true);
                } else {
                    layout.setLastpage(false);
                    updateRightArea(false);
                }

            }

        });
    }

    /**
     * 显示右侧区域
     */
    final void showRightArea() {
        // The layout animation is set again on each show so the children animate in every time.
        rightLayout.setLayoutAnimation(pageAnimation);
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右侧区域
     */
    final void hideRightArea() {
        rightLayout.setVisibility(View.GONE);
    }

    final DaySignContentContoller getCurrentPage() {
        // Relies on currentIndex matching the pager position, which setupPages and onPageSelected
        // maintain.
        return contents != null ? contents.get(currentIndex) : null;
    }

    /**
     * Serves the prebuilt views in pageViews instead of creating new ones: instantiateItem re-adds
     * the stored view and returns it as the key, destroyItem removes it, and isViewFromObject
     * checks identity.
     */
    private class DaySignViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private View createPageView() {
        // Inflated without a parent; the adapter attaches it to the pager.
        return LayoutInflater.from(context).inflate(R.layout.view_day_sign_detail_page, null);
    }

    private void noOp() {

    }


    /**
     * Runs after data loads, when autoShow changes, and when the overlay show animation ends, so
     * the entry's state is recomputed after each open.
     */
    private void refresh() {
        // An empty day list is treated like a missing one and hides the entry.
        if (autoShow && days != null && !days.isEmpty() && days.get(0) != null && days.get(0).isValid()) {
            showEntry();
        } else {
            hideEntry();
        }
    }



    /**
     * Picks one of three looks from preferences. If the entry was shown today, it plays the appear
     * animations. If the click count is below day 0's count, it shows the pulsing hint, or the
     * iNimage picture if one is given. Otherwise it shows the done look with iImage. Example:
     * count 3 and clickCount 0 take the middle branch; after onClick stores 3, 3 < 3 fails and the
     * last branch runs.
     */
    private void showEntry() {
        container.setVisibility(View.VISIBLE);
        boolean isToday = AppPreference.getInstance().isDaySignShownToday();
        int clickCount = AppPreference.getInstance().getDaySignClickCount();

        if (isToday) {
            // 今天已经浏览过
            showReady();
        } else if (clickCount < days.get(0).getCount()) {
            // 今日没有浏览过，并且点击次数小于上限
            if (TextUtils.isEmpty(days.get(0).iNimage)) {
                showHint();
            } else {
                showDone();
                ImageLoader.getInstance().displayImage(days.get(0).iNimage, signButton);

            }
        } else {
            showDone();
            if (!TextUtils.isEmpty(days.get(0).iImage)) {
                ImageLoader.getInstance().displayImage(days.get(0).iImage, signButton);
            }
        }
    }

    private void showReady() {
        // Taps are blocked while buttonAppear plays; onAnimationEnd attaches the listener again.
        signButton.setOnClickListener(null);
        signButton.setImageResource(R.drawable.day_sign_entry_button);

        signButton.clearAnimation();
        signButton.startAnimation(buttonAppear);

        hintImage.setVisibility(View.VISIBLE);
        hintImage.clearAnimation();
        // hintAppear chains into hintPulse through onAnimationEnd.
        hintImage.startAnimation(hintAppear);
    }

    private void showHint() {
        signButton.setOnClickListener(this);
        signButton.clearAnimation();
        signButton.setImageResource(R.drawable.day_sign_entry_button);

        hintImage.setVisibility(View.VISIBLE);
        hintImage.clearAnimation();
        hintImage.startAnimation(hintPulse);
    }

    private void showDone() {
        signButton.setOnClickListener(this);
        signButton.clearAnimation();
        // Uses the alternate button drawable and removes the hint altogether.
        signButton.setImageResource(R.drawable.day_sign_entry_button1);

        hintImage.clearAnimation();
        hintImage.setVisibility(View.GONE);
    }

    private void hideEntry() {
        signButton.clearAnimation();
        hintImage.clearAnimation();
        container.setVisibility(View.GONE);
    }

    private void openEntry() {
        if (days != null) {
            // Requires a loaded list whose first day is valid.
            if (days.get(0).isValid()) {
                TCAgent.onEvent(context, "1032");
                // Set before paging so that selectPage shows the target page.
                showing = true;
                overlay.setVisibility(View.VISIBLE);
                overlay.startAnimation(overlayShow);
                if (days != null && days.size() > 0) {
                   int page =  days.size() - 1;
                   // setCurrentItem to the item already selected does not dispatch onPageSelected,
                   // so selectPage is called directly here; otherwise the jump, made without
                   // smooth scrolling, triggers it through the listener.
                   if (page == pager.getCurrentItem()) {
                       selectPage(days.size() - 1);
                   } else {
                       pager.setCurrentItem(page,false);
                   }
                   
                }
            }
        }
    }

    public DaySignContentContoller getCurrentContent() {
        return currentContent;
    }

    public void setAutoShow(boolean value) {
        // refresh runs only when the value actually changes.
        boolean dirty = autoShow != value;
        autoShow = value;
        if (dirty) {
            refresh();
        }
    }

    public void close(boolean viaClick) {
        // An expanded right area is collapsed first and the close stops there; a second call
        // closes the overlay.
        if (rightArea != null && rightArea.isExpanded()) {
            rightArea.collapse();
        } else if (showing) {
            if (viaClick) {
                TCAgent.onEvent(context, "1035");
            }
            showing = false;
            // Clears the app-wide playing video index before each page's video is reset.
            QQMovieTicketApp.playingVideoIndex = -1;
            for (int i = 0; i < contents.size(); i++) {
                DaySignContentContoller controller = contents.get(i);
                if (controller != null) {
                    controller.onHide(); // 隐藏所有的页面
                    controller.resetVideo();
                }
            }
            // The overlay stays visible until overlayHide ends; onAnimationEnd then hides it.
            overlay.startAnimation(overlayHide);
        }

    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hooks run before dispatch for every click.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.day_sign_entry_button:
                if (days != null && days.size() > 0) {
                    // Stores the full count as the click count, so later showEntry calls fail the
                    // clickCount < count test and use the done look.
                    AppPreference.getInstance().setDaySignClickCount(days.get(0).getCount());
                    openEntry();
                }
                break;
            case R.id.day_sign_detail_close:
                if (getCurrentPage() != null) {
                    // Disabled to stop repeat taps while the overlay hides; it is re-enabled when
                    // overlayHide ends.
                    getCurrentPage().setViewClickable(R.id.day_sign_detail_close, false);
                }
                close(true);
                break;
            case R.id.day_sign_detail_share:
                TCAgent.onEvent(context, "1034");
                shareDay();
                break;
            case R.id.button_detail_ok:
                close(false);
                // Runs 200 ms after close starts and reads the page that is current at that
                // moment. It does nothing without a valid sign and an iAddress. An empty sShareUrl
                // opens iAddress directly; otherwise the share fields are copied into an Event and
                // opened as a banner.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DaySign sign = getCurrentPage().getDaySign();
                        if (sign != null && sign.isValid()) {
                            if (TextUtils.isEmpty(sign.iAddress))
                                return;
                            TCAgent.onEvent(context, "1081");
                            if (TextUtils.isEmpty(sign.sShareUrl)) {
                                new EventUrlHandler(context).openUrl(sign.iAddress);
                            } else {
                                Event event = new Event();
                                event.setTitle(sign.sShareTitle);
                                event.setShareContent(sign.sShareSecondTitle);
                                event.setUrl(sign.sShareUrl);
                                event.setShowTitle(sign.sShareShowTitle);
                                event.setShowUrl(sign.iAddress);
                                event.setSharePic(sign.sShareImg);
                                new EventUrlHandler(context).openBanner(event);
                            }

                        }

                    }
                }, 200);
                break;
            case R.id.button_detail_pick:
                close(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == hintAppear) {
            // Chains the pulse after the one-shot appear animation.
            hintImage.startAnimation(hintPulse);
        } else if (animation == buttonAppear) {
            signButton.setOnClickListener(this);
        } else if (animation == overlayShow) {
            // Recomputes the entry after opening; since onClick has just stored the click count,
            // the button switches to the done look.
            refresh();
        } else if (animation == overlayHide) {

            // Re-enables the close button that onClick disabled.
            if (getCurrentPage() != null) {
                getCurrentPage().setViewClickable(R.id.day_sign_detail_close, true);
            }
            overlay.setVisibility(View.GONE);

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void shareDay() {
        // Caching and expanding the page come first; the task below runs 200 ms later, so the
        // expanded view has redrawn before getDrawingCache captures it.
        getCurrentPage().getContentView().setDrawingCacheEnabled(true);
        getCurrentPage().getContentView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        getCurrentPage().setExpanded(true);
        getCurrentPage().getContentView().invalidate();

        // 呼出分享列表
        final List<SharePlatForm> destinations = new ArrayList<SharePlatForm>();
        // Five platform codes are offered, passed to SharePlatForm as they stand.
        destinations.add(new SharePlatForm(6));
        destinations.add(new SharePlatForm(7));
        destinations.add(new SharePlatForm(1));
        destinations.add(new SharePlatForm(2));
        destinations.add(new SharePlatForm(9));
        final Runnable task = new Runnable() {

            @Override
            public void run() {
                final ShareDialogEx dialog = new ShareDialogEx(context, destinations);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Undoes the setExpanded(true) from shareDay whenever the dialog closes,
                        // however it was dismissed.
                        getCurrentPage().setExpanded(false);

                    }
                });

                Bitmap bitmap = getCurrentPage().getContentView().getDrawingCache();
                dialog.showWithBitmap((Activity) context, bitmap,
                        new BaseShareListener(context) {

                            @Override
                            public void onShareComplete(ShareEntry shareEntry) {
                                super.onShareComplete(shareEntry);
                                dialog.dismiss();
                            }

                            @Override
                            protected void onPrepareShare(ShareEntry shareEntry, ShareDestination dest) {
                                switch (dest) {
                                    case SHARE_DEST_QQ:
                                        TCAgent.onEvent(context, "1086");
                                        break;
                                    case SHARE_DEST_QZONE:
                                        TCAgent.onEvent(context,
                                                "1087");
                                        break;
                                    case SHARE_DEST_WEIXIN:
                                        TCAgent.onEvent(context, "1083");
                                        break;
                                    case SHARE_DEST_FRIEND_GROUP:
                                        TCAgent.onEvent(context,
                                                "1084");
                                        break;
                                    case SHARE_DEST_SINA:
                                        TCAgent.onEvent(context,
                                                "1085");
                                        break;
                                    case SHARE_DEST_SAVE:
                                        TCAgent.onEvent(context,
                                                "1088");
                                        break;
                                    default:
                                        break;
                                }
                                // Shares the image only; the content text is the title of the page
                                // at currentIndex, or empty when that day is missing or invalid.
                                shareEntry.setShareType(ShareType.SHARE_IMGAGE_ONLY);
                                DaySignContentContoller cc = contents.get(currentIndex);
                                DaySign sign = cc.getDaySign();
                                shareEntry.setContent(sign != null && sign.isValid() ? sign.getTitleText()
                                        : "");
                                shareEntry.setTargetUrl("http://app.example/topic/mobile/download.html");
                            }

                            @Override
                            public void onSaveImage(ShareEntry shareEntry) {
                                super.onSaveImage(shareEntry);
                                // The bitmap from the share entry goes to saveBitmap, whose
                                // completion posts message 11.
                                saveBitmap(shareEntry.getImage());

                                dialog.dismiss();
                            }

                        });

            }
        };
        handler.postDelayed(task, 200);
    }

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the controller; it also runs the delayed tasks above.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both outcomes show a toast and turn off the drawing cache that shareDay enabled.
            switch (msg.what) {
                case 11:
                    ToastAlone.show(context, R.string.share_day_save_success,
                            Toast.LENGTH_SHORT);
                    getCurrentPage().getContentView().setDrawingCacheEnabled(false);

                    break;
                case 12:
                    ToastAlone.show(context, R.string.share_day_save_failed,
                            Toast.LENGTH_SHORT);
                    getCurrentPage().getContentView().setDrawingCacheEnabled(false);

                    break;
                default:
                    break;
            }
        }

    };

    public void loadData() {

        // Cleared before the request, so a failed or unsuccessful response leaves no data behind.
        days = null;

        DaySignRequest req = new DaySignRequest();
        ApiManager.getInstance().getAsync(req, new ApiManager.ApiListener<DaySignRequest, DaySignResponse>() {
            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus,
                    DaySignRequest daySignRequest, DaySignResponse daySignResponse) {

                // Contents are applied only when both the transport status and the response's own
                // data flag succeed.
                if (errorStatus.isSucceed()) {
                    if (daySignResponse.isDataSuccess()) {
                        applyContents(daySignResponse.data);
                    }
                }
                return false;
            }
        });
    }
}
