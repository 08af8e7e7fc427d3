/*
 * Shows one cinema's details, its films and their schedules, and lets the user pick a film, a day
 * and a showing to buy. onCreate looks up the views, binds the listeners and then runs
 * onNewIntent. onNewIntent reads the extras and starts loadData, which fetches the cinema detail
 * and, only on success, the schedule list, which updateContentView turns into the film gallery.
 * Selecting a gallery item runs showMovieInfo and hands that film's schedule to the date switcher,
 * whose date changes come back through dateChangedListener to rebuild the discount labels and the
 * schedule list. Bulletin, snack and VIP-card requests run alongside and fill their own sections.
 * Shared fields (cinemaDetail, schedules, selectedSchedule, vipCard, and the pending purchase)
 * link these asynchronous callbacks to later clicks, and onVerified and onCancel use the pending
 * purchase once login is verified or cancelled.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.CinemaDetailRequest;
import com.tencent.movieticket.base.net.bean.CinemaDetailResponse;
import com.tencent.movieticket.base.net.bean.FavCinemaRequest;
import com.tencent.movieticket.base.net.bean.FavCinemaResponse;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.CinemaDetail;
import com.tencent.movieticket.business.data.CinemaFilmDiscount;
import com.tencent.movieticket.business.data.CinemaFilmDiscountInfo;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.discount.UserDiscountHelper;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.login.BindMoileActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.seat.SeatSelectionActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.view.MovieGallery;
import com.tencent.movieticket.cinema.model.CinemaVipCard;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.model.FilmScheduleContent;
import com.tencent.movieticket.cinema.model.Snack;
import com.tencent.movieticket.cinema.net.CinemaScheduleParam;
import com.tencent.movieticket.cinema.net.CinemaScheduleRequest;
import com.tencent.movieticket.cinema.net.CinemaScheduleResponse;
import com.tencent.movieticket.cinema.net.CinemaVipCardsParam;
import com.tencent.movieticket.cinema.net.CinemaVipCardsRequest;
import com.tencent.movieticket.cinema.net.CinemaVipCardsResponse;
import com.tencent.movieticket.cinema.net.SnackParam;
import com.tencent.movieticket.cinema.net.SnackRequest;
import com.tencent.movieticket.cinema.net.SnackResponse;
import com.tencent.movieticket.cinema.view.SnachEntrance;
import com.tencent.movieticket.event.VipCardEvent;
import com.tencent.movieticket.event.WPEvent;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.SharePreferenceUtil;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.system.ScreenUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.PopupDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.view.StickyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CinemaDetailActivity extends BaseFragmentActivity implements ILoginVerify {

    /**
     * Intent extra keys shared by the start overloads, which write them, and onNewIntent, which
     * reads them back.
     */
    public static String KEY_CINEMA_ID = "cinemaId";
    public static String KEY_CINEMA_NAME = "cinema_name";
    public static String KEY_MOVIE_ID = "movieId";
    public static String KEY_FAV_TIPS = "favTips";
    public static String KEY_DATE = "date";
    public static String KEY_CITY_ID = "cityid";
    public static String KEY_PID = "pid";
    public static String KEY_PAYMENT_TYPE = "paymentType";
    private CinemaDetailGalleryAdapter galleryAdapter = null;
    /**
     * Starts as the last or default city and is overwritten in onNewIntent from KEY_CITY_ID, with
     * the same fallback when that extra is empty. The detail, schedule and VIP-card requests all
     * send this value.
     */
    private String cityIdValue = UIConfigManager.getInstance().getLastCityOrDefault().getId();
    private TextSwitcher titleSwitcher;
    private TextView titleMovieName;
    private TextView scoreText;
    private TextView movieInfoText;
    /**
     * Despite its name, this is true while the title switcher shows empty text. showScrollTitle
     * writes the cinema name and sets it false, and hideScrollTitle clears the text and sets it
     * true, so repeated scroll events do not replay the switcher animation.
     */
    private boolean titleVisible = true;
    private MovieSelectController movieSelectController;
    /**
     * Schedule of the film currently chosen in the gallery, set by onItemSelected and by
     * updateContentView. The share button and the date-layout click both depend on it being
     * non-null.
     */
    private FilmSchedule selectedSchedule;
    private Film film;
    private NetLoadingView loadingView;
    private List<FilmSchedule> schedules;
    private String cinemaId;
    private String movieId;
    private String dateParam;
    private CinemaDetail cinemaDetail;
    private RelativeLayout rootLayout;
    private LinearLayout dateLayout;
    private StickyScrollView scrollView;
    private CinemaMoiveScheView scheduleView;
    private FilmSchedDatesSwitchView datesSwitch;
    private LinearLayout serviceLayout;
    private LinearLayout sortFeatureLayout;
    private View scheduleAnchor;
    private CinemaInfoView cinemaInfoView;
    private View titleBar;
    private ImageView backButton;
    private ImageButton shareButton;
    private ImageView favButton;
    private ShareDialogEx shareDialog;
    private ShareListener shareListener;
    private ImageView infoButton;
    private MovieGallery movieGallery;
    private TextView movieNameText;
    private TextView cinemaNameText;
    private TextView addressText;
    private String cinemaName;
    /**
     * Together with pendingSchedule, this is stored by buyTicket before the login check, so
     * onVerified can resume the same purchase after login and onCancel can drop it.
     */
    private FilmDailySchedule pendingDailySchedule;
    private FilmSchedule pendingSchedule;
    private LinearLayout discountContainer;
    /**
     * Both offsets are captured in onWindowFocusChanged and are zero until the window first gains
     * focus. calculateFlyPosition subtracts them to turn window coordinates into content
     * coordinates.
     */
    private int titleTopOffset;
    private int titleBarHeight;
    /**
     * Set when a VIP area is tapped while logged out. The next successful loadVipCards response
     * consumes it, either opening the card link or showing the cannot-buy toast.
     */
    private boolean pendingVipLogin = false;
    /**
     * Last card returned by loadVipCards, and null until one arrives. Its status gates the promote
     * popup (status 1 or lower) and the VIP click handling.
     */
    private CinemaVipCard vipCard;
    private ImageView vipStatusImage;
    private ImageView vipDiscountImage;
    private TextView vipTitleText;
    private TextView vipLabelText;
    private TextView vipActionText;
    private TextView vipTipsText;
    private RelativeLayout vipLayout;
    private LinearLayout vipBottomLayout;
    private SnachEntrance snackEntrance;
    private List<Snack> snacks;
    /**
     * Discount id taken from KEY_PID. While it is non-empty, addDiscountLabels shows no daily
     * labels at all.
     */
    private String pid;
    private PopupWindow promotePopup;
    /**
     * Kept so that setupScrollLayout can remove the previous listener before adding a new one.
     * onNewIntent can run several times, and without the removal the listeners would pile up on
     * the same view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener scheduleLayoutListener;

    /**
     * Registered on datesSwitch in bindListeners. For every date change, the labels are rebuilt
     * first, then the schedule view is bound, then the popup is placed. This order matters because
     * showPromotePopup reads the discountContainer visibility and the label count that
     * addDiscountLabels has just set.
     */
    private FilmSchedDatesSwitchView.OnDateChangedListener dateChangedListener = new FilmSchedDatesSwitchView.OnDateChangedListener() {

        @Override
        public void onDateChanged(FilmScheduleContent filmScheduleContent, FilmSchedule filmSchedule) {
            // With no content for the date, a null list is passed, so addDiscountLabels returns 0
            // with the container hidden and the schedule view is bound with no rows.
            if (filmScheduleContent == null) {
                int count = addDiscountLabels(null, null, filmSchedule);
                scheduleView.bind(null, null, filmSchedule);
                showPromotePopup(count);
            } else {
                int count = addDiscountLabels(filmScheduleContent.getFilmSchedulesAvailabel(), filmScheduleContent.date, filmSchedule);
                scheduleView.bind(filmScheduleContent.getFilmSchedulesAvailabel(), filmScheduleContent.date, filmSchedule);
                showPromotePopup(count);
            }
        }
    };

    /**
     * 添加今日今时优惠标签
     *
     * @return 显示几个优惠标签
     */
    private int addDiscountLabels(List<FilmDailySchedule> schedules, String date, FilmSchedule filmSchedule) {
        int count = 0;
        // The container is cleared and hidden on every call, so labels from the previous date or
        // film never remain, and each early return leaves it hidden.
        discountContainer.removeAllViews();
        discountContainer.setVisibility(View.GONE);
        // When an external link supplied a pid, no daily labels are shown and 0 is returned, so
        // showPromotePopup adds no label height to its offset.
        if (!TextUtils.isEmpty(pid)) {
            return 0;
        }
        // filmSchedule must be non-null whenever the list is non-empty, because hasDiscount is
        // called on it. With an empty list, no labels are built even if the film has discounts.
        if (schedules != null && !schedules.isEmpty() && filmSchedule.hasDiscount()) {
            List<CinemaFilmDiscount> disLabels = filmSchedule.disLabel;
            if (disLabels != null && !disLabels.isEmpty()) {
                // 查找当天的优惠标签
                List<CinemaFilmDiscountInfo> items = null;
                // Every discount entry whose date equals the selected date contributes all of its
                // info items, and all of them are counted. For example, two entries for that date
                // holding 2 and 1 items give a returned count of 3.
                for (CinemaFilmDiscount discount : disLabels) {
                    items = discount.info;
                    if (TextUtils.equals(discount.date, date) && items != null && items.size() > 0) {
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View item;
                        // This ends up holding only the separator of the last inflated item.
                        // Making that separator visible, and the non-null test on it, is what
                        // reveals the container.
                        View discountSeparator = null;
                        for (final CinemaFilmDiscountInfo herItem : items) {
                            item = inflater.inflate(R.layout.discount_container_item, null);
                            TextView tvTitle = (TextView) item.findViewById(R.id.discount_title);
                            tvTitle.setText(herItem.disFlg);

                            TextView tvTag = (TextView) item.findViewById(R.id.discount_tag);
                            tvTag.setText(herItem.disDes);
                            discountSeparator = item.findViewById(R.id.discount_separator);

                            discountContainer.addView(item);
                            count++;
                            item.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    // The guard ensures no dialog is opened on an activity that is
                                    // already finishing.
                                    if (((FragmentActivity) v.getContext()).isFinishing()) {
                                        return;
                                    }
                                    // The label's description becomes the dialog title and its
                                    // detail becomes the body, with the body's "<br />" tags
                                    // turned into line breaks by formatContent.
                                    showInfoDialog(herItem.disDes, herItem.disDtl);
                                }
                            });
                        }
                        if (discountSeparator != null) {
                            discountSeparator.setVisibility(View.VISIBLE);
                            discountContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Appends one map of the form {"resId": resId} when sort_feature contains the value and
     * returns the same list. The break means a value repeated in sort_feature still adds only one
     * icon; for example, {7, 7, 1} matched against 7 adds a single entry.
     */
    private List<Map<String, Integer>> addIconIfMatch(List<Map<String, Integer>> data,
                                                      int[] sort_feature, int sort_feature_value, int resId) {
        for (int svalue : sort_feature) {
            if (svalue == sort_feature_value) {
                Map<String, Integer> item = new HashMap<String, Integer>();
                item.put("resId", resId);
                data.add(item);
                break;
            }
        }
        return data;
    }

    private void showPromotePopup(int count) {

        int screenWidth = ScreenUtils.getScreenWidthPixels(this);
        int screenHeight = ScreenUtils.getScreenHeightPixels(this);

        // The popup is considered only when the VIP action text sits at or beyond the screen's
        // horizontal and vertical midpoints. On a 1080x1920 screen, a location of (900, 1500)
        // passes, while (400, 1500) or (900, 800) returns at once.
        int[] loc = new int[2];
        vipActionText.getLocationOnScreen(loc);
        if (loc[0] < screenWidth / 2 || loc[1] < screenHeight / 2) {
            return;
        }

        // The anchor is placed half the view's width left of its left edge and one view height
        // above its top.
        int x = loc[0] - vipActionText.getWidth() / 2;
        int y = loc[1] - vipActionText.getHeight();

        // While discount labels are visible, the anchor moves down by the tag padding plus one
        // item padding per label, using the count from addDiscountLabels. For example, a tag
        // padding of 10px, an item padding of 40px and a count of 2 add 90px to y.
        if (discountContainer.getVisibility() == View.VISIBLE) {
            int tempHeight = getResources().getDimensionPixelSize(R.dimen.discount_item_tag_padding) + count
                    * getResources().getDimensionPixelSize(R.dimen.discount_item_padding);
            y += tempHeight;
            WYLogger.logInfo("wy_loc", "tempHeight=" + tempHeight);
        }

        // A popup that is already showing is left in place rather than replaced.
        if (promotePopup != null && promotePopup.isShowing()) {
            return;
        }

        // Shown only for a card with status 1 or lower, and only once per install. The "hasShown"
        // flag in the "sp_promote" preferences is written straight after the popup appears, so
        // later calls skip it, even after a restart.
        if (vipCard != null && vipCard.status <= 1) {
            SharedPreferences sp = getSharedPreferences("sp_promote", Context.MODE_PRIVATE);

            boolean hasShown = SharePreferenceUtil.readBoolean(sp, "hasShown", false);
            if (!hasShown) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.popup_promote, null);
                promotePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                promotePopup.setContentView(contentView);
                promotePopup.setFocusable(true);
                promotePopup.setOutsideTouchable(true);
                promotePopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.tooltip_drawable));
                // The popup is shifted left by half its width dimension and up by its height
                // dimension, so it sits centred above the computed anchor.
                x -= getResources().getDimensionPixelSize(R.dimen.popup_promote_width) / 2;
                y -= getResources().getDimensionPixelSize(R.dimen.popup_promote_height);
                promotePopup.showAtLocation(vipActionText, Gravity.NO_GRAVITY, x, y);

                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("hasShown", true);
                SharePreferenceUtil.applyEditor(editor);
            }
        }
    }

    /**
     * Delegates with favTips set to false, so only the cinema id and name extras matter here.
     */
    public static void start(Context context, String cinemaName, String cinemaId) {
        start(context, cinemaName, cinemaId, false);
    }

    /**
     * Passing a movie id and a date makes updateContentView preselect that film in the gallery and
     * apply the date to its schedule.
     */
    public static void start(Context context, String cinemaName, String cinemaId, String movieId, String date) {
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra(KEY_CINEMA_ID, cinemaId);
        intent.putExtra(KEY_CINEMA_NAME, cinemaName);
        intent.putExtra(KEY_MOVIE_ID, movieId);
        intent.putExtra(KEY_DATE, date);
        context.startActivity(intent);
    }

    /**
     * 外链参数，有城市id，优惠pid参数
     *
     * @param context
     * @param cinemaId
     * @param movieId
     * @param cityId
     * @param pid         优惠pid
     * @param paymentType 支付类型
     */
    public static void start(Context context, String cinemaId, String movieId, String cityId, String pid, String paymentType) {
        // No cinema-name extra is sent from this entry, so showScrollTitle relies on
        // cinemaDetail.name once the detail has loaded.
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra(KEY_CINEMA_ID, cinemaId);
        intent.putExtra(KEY_MOVIE_ID, movieId);
        intent.putExtra(KEY_CITY_ID, cityId);
        intent.putExtra(KEY_PID, pid);
        intent.putExtra(KEY_PAYMENT_TYPE, paymentType);
        context.startActivity(intent);
    }

    public static void start(Context context, String cinemaName, String cinemaId, boolean favTips) {
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra(KEY_CINEMA_ID, cinemaId);
        intent.putExtra(KEY_CINEMA_NAME, cinemaName);
        intent.putExtra(KEY_FAV_TIPS, favTips);
        context.startActivity(intent);
    }

    /**
     * 收藏/取消收藏
     *
     * @param view
     */
    private void toggleFavorite(final View view) {
        // Does nothing when no user info exists. The fav button's click handler already sends such
        // users to login before calling this.
        WYUserInfo u = LoginManager.getInstance().getUserInfo();
        if (u != null) {
            String openid = u.getOpenId();
            FavCinemaRequest req = new FavCinemaRequest(cinemaId, openid);
            // The view's selected state stands for "currently favourited" and decides which action
            // is sent. The state flips only in the callback, and only when the server reports data
            // true.
            if (!view.isSelected()) {
                req.setAction("favorite");
            } else {
                req.setAction("nofavorite");
            }

            ApiManager.getInstance().getAsync(req,
                    new ApiManager.ApiListener<FavCinemaRequest, FavCinemaResponse>() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus status,
                                                  FavCinemaRequest request, FavCinemaResponse response) {
                            if (status.isSucceed() && response != null) {
                                // The branch is chosen from the selection state at the moment the
                                // response arrives. A success status with data false shows the
                                // matching failure toast and leaves the state unchanged.
                                if (view.isSelected()) {
                                    if (response.data) {
                                        view.setSelected(false);
                                        Toast.makeText(CinemaDetailActivity.this.getBaseContext(),
                                                getString(R.string.unfav_tips), Toast.LENGTH_SHORT).show();
                                        TCAgent.onEvent(CinemaDetailActivity.this,
                                                "CINEMA_FAV", "REMOVE");
                                    } else {
                                        Toast.makeText(CinemaDetailActivity.this.getBaseContext(),
                                                getString(R.string.unfav_failed_tips), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (response.data) {
                                        view.setSelected(true);
                                        Toast.makeText(CinemaDetailActivity.this.getBaseContext(),
                                                getString(R.string.fav_tips), Toast.LENGTH_SHORT).show();
                                        TCAgent.onEvent(CinemaDetailActivity.this,
                                                "CINEMA_FAV", "ADD");
                                    } else {
                                        Toast.makeText(CinemaDetailActivity.this.getBaseContext(),
                                                getString(R.string.fav_failed_tips), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // A local broadcast goes out only when the server confirmed the
                                // change, so listeners for FAV_CHANGE_ACTION refresh only on an
                                // actual change.
                                if (response.data) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.tencent.movieticket.CINEMA_DETAIL.FAV_CHANGE_ACTION");
                                    LocalBroadcastManager.getInstance(CinemaDetailActivity.this).sendBroadcast(intent);
                                }
                            } else {
                                // Network or status failures show the failure toast for the action
                                // that was attempted, using the unchanged selection state.
                                if (view.isSelected()) {
                                    Toast.makeText(CinemaDetailActivity.this.getBaseContext(),
                                            getString(R.string.unfav_failed_tips), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CinemaDetailActivity.this.getBaseContext(),
                                            getString(R.string.fav_failed_tips), Toast.LENGTH_SHORT).show();
                                }
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * 显示会员卡
     *
     * @param cards
     */
    private void showVipCard(CinemaVipCard cards) {
        // The card is stored first, because the VIP click handlers, loadVipCards and
        // showPromotePopup read this.vipCard later. Both VIP layouts become visible for every
        // status, even for statuses outside 0 to 4, which set no texts in the switch below.
        this.vipCard = cards;

        vipLayout.setVisibility(View.VISIBLE);
        vipBottomLayout.setVisibility(View.VISIBLE);
        SpannableStringBuilder style;
        switch (vipCard.status) {
            case 0:
            case 1:
                // For discount 0, the cinema_pro_normal title has its last 3 characters in the
                // primary color. Otherwise, the cinema_pro_gift title has its last 4 characters in
                // the primary color. For a 10-character string, characters 0 to 7 (or 0 to 6) get
                // the sub color, and the string must be at least that many characters long for the
                // span indices to stay valid.
                if (vipCard.discount == 0) {
                    style = new SpannableStringBuilder(
                            getString(R.string.cinema_pro_normal));
                    int length = style.length();
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.sub_color_title)), 0, length - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.primary_color)), length - 3, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    vipTitleText.setText(style);
                    vipLabelText.setTextColor(ContextCompat.getColor(this, R.color.sub_color_title));
                    vipDiscountImage.setVisibility(View.GONE);
                    vipActionText.setTextColor(ContextCompat.getColor(this, R.color.sub_color_title));
                } else {
                    style = new SpannableStringBuilder(
                            getString(R.string.cinema_pro_gift));
                    int length = style.length();
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.sub_color_title)), 0, length - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(
                            R.color.primary_color)), length - 4, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    vipTitleText.setText(style);
                    vipLabelText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                    vipDiscountImage.setVisibility(View.VISIBLE);
                    vipActionText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                }

                vipLabelText.setText(vipCard.label);
                vipLabelText.setVisibility(View.VISIBLE);
                vipStatusImage.setVisibility(View.GONE);

                // An empty tips or label value is shown as an empty string, so the previous text
                // never stays on screen.
                vipTipsText.setText(TextUtils.isEmpty(vipCard.tips) ? "" : vipCard.tips);
                vipActionText.setText(TextUtils.isEmpty(vipCard.label) ? "" : vipCard.label);
                vipActionText.setVisibility(View.VISIBLE);

                break;
            case 2:
                // Statuses 2, 3 and 4 all highlight the last 3 characters of their title. Status 2
                // keeps the label and action text visible in the sub color and uses the fixed
                // cinema_pro_all_tips text.
                style = new SpannableStringBuilder(getString(R.string.cinema_pro_all));
                int length = style.length();
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.sub_color_title)), 0, length - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.primary_color)), length - 3, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                vipTitleText.setText(style);

                vipLabelText.setText(vipCard.label);
                vipLabelText.setVisibility(View.VISIBLE);
                vipLabelText.setTextColor(ContextCompat.getColor(this, R.color.sub_color_title));
                vipStatusImage.setVisibility(View.GONE);
                vipDiscountImage.setVisibility(View.GONE);

                vipTipsText.setText(getString(R.string.cinema_pro_all_tips));
                vipActionText.setText(vipCard.label);
                vipActionText.setTextColor(ContextCompat.getColor(this, R.color.sub_color_title));
                vipActionText.setVisibility(View.VISIBLE);
                break;
            case 3:
                style = new SpannableStringBuilder(getString(R.string.cinema_pro_me_title));
                length = style.length();
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.sub_color_title)), 0, length - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.primary_color)), length - 3, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                vipTitleText.setText(style);
                vipStatusImage.setVisibility(View.VISIBLE);
                vipLabelText.setVisibility(View.GONE);
                vipDiscountImage.setVisibility(View.GONE);
                vipTipsText.setText(vipCard.tips);
                // INVISIBLE rather than GONE keeps the action text's space in the layout while
                // hiding it. Statuses 3 and 4 differ only in their tips text.
                vipActionText.setVisibility(View.INVISIBLE);
                break;
            case 4:
                style = new SpannableStringBuilder(getString(R.string.cinema_pro_me_title));
                length = style.length();
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.sub_color_title)), 0, length - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.primary_color)), length - 3, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                vipTitleText.setText(style);
                vipStatusImage.setVisibility(View.VISIBLE);
                vipLabelText.setVisibility(View.GONE);
                vipDiscountImage.setVisibility(View.GONE);
                vipTipsText.setText(getString(R.string.cinema_pro_me_tip));
                vipActionText.setVisibility(View.INVISIBLE);
        }

        // Runs after every branch, passing the status and whether the card has non-empty tips to
        // the schedule view.
        scheduleView.setItemSelected(vipCard.status, !TextUtils.isEmpty(vipCard.tips));
    }

    private void buyTicket(FilmDailySchedule dailySchedule, FilmSchedule schedule) {
        // The pending pair is saved before the login check, so onVerified can call this method
        // again with the same showing once the user logs in.
        pendingSchedule = schedule;
        pendingDailySchedule = dailySchedule;
        boolean loggedIn = isLoggedIn();
        if (loggedIn) {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            // A user who is logged in and has a mobile number goes straight to seat selection with
            // that number. Without a number, a showing with a daily discount sends the user to the
            // bind-mobile screen with request code 101, and any other showing opens seat selection
            // with a null number. cinemaDetail must already be loaded, because its name is read
            // here.
            if (!TextUtils.isEmpty(userInfo.getMobileNo())) {
                SeatSelectionActivity.launch(CinemaDetailActivity.this, cinemaId, cinemaDetail.name, dailySchedule, schedule, userInfo.getMobileNo());
            } else {
                if (schedule.hasDailyDiscount()) {
                    BindMoileActivity.startForResult(this, 101, true, userInfo);
                } else {
                    SeatSelectionActivity.launch(CinemaDetailActivity.this, cinemaId, cinemaDetail.name, dailySchedule, schedule, null);
                }
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * The dialog body is built with formatContent, so a null description shows as empty text.
     */
    private void showInfoDialog(String title, String desc) {
        PopupDialog dialog = new PopupDialog(this, true);
        dialog.setTitle(title);
        dialog.setContentLayout(R.layout.popup_dialog_cinema_info);
        TextView info = (TextView) dialog.findViewById(R.id.widget_cinema_info_content);
        info.setText(formatContent(desc));
        dialog.show();
    }

    private void updateSnackEntrance(List<Snack> snacks) {

        Snack bestSnack = null;
        // 找到价格最便宜的套餐显示在入口上，默认取第一个
        if (snacks != null && snacks.size() > 0) {
            // Starts from the first snack and keeps the cheapest non-negative price. For prices
            // [30, 20, -1, 25] the result is the 20 snack. If the first price is negative, no
            // replacement ever happens, so [-1, 10] keeps the first snack.
            int cheapSnacks = snacks.get(0).getSellPrice();
            bestSnack = snacks.get(0);
            for (Snack snack : snacks) {
                if (cheapSnacks >= 0 && snack.getSellPrice() >= 0 && snack.getSellPrice() < cheapSnacks) {
                    cheapSnacks = snack.getSellPrice();
                    bestSnack = snack;
                }
            }
        }
        if (bestSnack != null) {
            // The entrance receives the chosen snack and the total count of snacks. A null or
            // empty list leaves the entrance unbound.
            snackEntrance.bindSnack(bestSnack, snacks.size());
        }
    }

    /**
     * 显示影院服务标签，最多六个
     *
     * @param sort_feature
     */
    private void showServiceIcons(int[] sort_feature) {
        if (sort_feature != null && sort_feature.length != 0) {
            List<Map<String, Integer>> data = getServiceIcons(sort_feature);
            // An empty result, meaning no listed feature matched, hides the whole service row.
            if (data == null || data.size() == 0) {
                serviceLayout.setVisibility(View.GONE);
                return;
            }

            // At most six icons are kept, chosen in the fixed priority order of getServiceIcons.
            if (data.size() > 6) {
                data = data.subList(0, 6);
            }
            sortFeatureLayout.removeAllViews();
            Bitmap temp;
            // nameWidth is the space reserved beside the icons: twice the item spacing, the info
            // button's measured width and the content padding. The info button's measured width is
            // 0 if it has not been measured yet.
            int itemPadding = getResources().getDimensionPixelSize(R.dimen.item_spacing_padding) * 2;
            int paddingRight = getResources().getDimensionPixelSize(R.dimen.content_padding);
            int screenWidth = ScreenUtils.getScreenWidthPixels(this);
            int margin = (int) getResources().getDimension(R.dimen.service_container_padding_right);
            int nameWidth = itemPadding + infoButton.getMeasuredWidth() + paddingRight;
            int curWidth = 0;

            for (int i = 0; i < data.size(); i++) {
                temp = null;
                try {
                    temp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                            data.get(i).get("resId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An icon that fails to decode is skipped, but its index still counts, so the next
                // drawn icon still gets a left margin when i > 0.
                if (temp != null) {
                    // Icons are added until the next one would pass the screen width. For example,
                    // with curWidth 300, nameWidth 200, an icon 100 wide, i = 3 and margin 10, the
                    // check is 300 + 200 + 100 + 20 = 620, which fits on a 1080-wide screen.
                    if (curWidth + nameWidth + temp.getWidth() + (i - 1) * margin > screenWidth) {
                        break;
                    }
                    curWidth += temp.getWidth();
                    ImageView img = (ImageView) View.inflate(this, R.layout.item_server_img, null);
                    img.setImageBitmap(temp);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        params.leftMargin = margin;
                        curWidth += params.leftMargin;
                    }
                    sortFeatureLayout.addView(img, params);
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sortFeatureLayout
                    .getLayoutParams();
            // The container width can only shrink to the icons' total width. Layout constants such
            // as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so Math.min leaves them
            // unchanged.
            params.width = Math.min(params.width, curWidth);
            sortFeatureLayout.setLayoutParams(params);

            serviceLayout.setVisibility(View.VISIBLE);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 影院服务标签
     *
     * @param sort_feature
     * @return
     */
    private List<Map<String, Integer>> getServiceIcons(int[] sort_feature) {
        // Each listed feature value maps to one drawable, and values not listed here are ignored.
        // The order of these calls sets the priority that decides which icons survive the six-icon
        // cap.
        List<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();
        data = addIconIfMatch(data, sort_feature, 1002, R.drawable.ic_activity_threed);
        data = addIconIfMatch(data, sort_feature, 7, R.drawable.ic_activity_imax3d);
        data = addIconIfMatch(data, sort_feature, 1003, R.drawable.ic_activity_imax);
        data = addIconIfMatch(data, sort_feature, 8, R.drawable.ic_activity_imax2d);
        data = addIconIfMatch(data, sort_feature, 1005, R.drawable.ic_activity_mx4d);
        data = addIconIfMatch(data, sort_feature, 1004, R.drawable.ic_activity_cx);
        data = addIconIfMatch(data, sort_feature, 11, R.drawable.ic_activity_fourd);
        data = addIconIfMatch(data, sort_feature, 1, R.drawable.ic_activity_led);
        data = addIconIfMatch(data, sort_feature, 3, R.drawable.ic_activity_leddecade);
        data = addIconIfMatch(data, sort_feature, 4, R.drawable.ic_activity_ledcx);
        data = addIconIfMatch(data, sort_feature, 2, R.drawable.ic_activity_ledsurround);
        data = addIconIfMatch(data, sort_feature, 6, R.drawable.ic_activity_iscreenimax);
        data = addIconIfMatch(data, sort_feature, 5, R.drawable.ic_activity_digitfour);
        data = addIconIfMatch(data, sort_feature, 9, R.drawable.ic_activity_vipson);
        return data;
    }

    /**
     * 加载电影信息
     */
    private void loadMovieDetail(final FilmSchedule filmSchedule) {
        MovieInfoParam param = null;
        // The city comes from the last or default city, not from cityIdValue taken from the
        // intent.
        String cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        param = MovieInfoParam.create(cityId, filmSchedule.movieId);

        MovieInfoRequest movieInfoRequest = new MovieInfoRequest(param, new IRequestListener<MovieInfoResponse>() {

            @Override
            public void onResult(MovieInfoResponse response) {
                if (response != null && response.isSuccess()) {
                    // On success, the loading overlays are hidden and the film is kept in the film
                    // field, which onPlayClick later passes to the trailer screen. Any failure
                    // shows the empty state, and tapping that state reruns onNewIntent.
                    if (loadingView.isAnyShown()) {
                        loadingView.hideAll();
                    }
                    film = response.getFilm();
                    movieSelectController.bind(filmSchedule, film);
                    movieSelectController.show();
                } else {
                    loadingView.showEmpty();
                }
            }
        });

        RequestManager.getInstance().submitRequest(movieInfoRequest);
    }

    /**
     * 显示影片的排期
     */
    private void showSchedule(FilmSchedule filmSchedule) {
        WYLogger.logInfo("wy_select", " displayMovieSche is invoking, will set data");
        // Hands the whole film schedule to the date switcher. Later date selections report back
        // through dateChangedListener.
        datesSwitch.setData(filmSchedule);
        loadingView.hideAll();
    }

    /**
     * 显示公告
     *
     * @param content
     */
    private void showBulletin(String content) {
        // Called only with non-empty bulletin content, so an empty bulletin keeps the board in its
        // layout-defined visibility.
        BulletinBoardView boardView = (BulletinBoardView) findViewById(R.id.board_bulletin);
        boardView.setText(content);
        boardView.setVisibility(View.VISIBLE);
    }

    /**
     * 查找当前影片的索引
     *
     * @param movieId
     * @return
     */
    private int indexOfMovie(String movieId) {
        // A linear search by movie id. When nothing matches it returns 0, so an unknown id from an
        // intent selects the first film. schedules must be non-null here.
        for (int i = 0; i < schedules.size(); i++) {
            if (TextUtils.equals(movieId, schedules.get(i).movieId)) {
                return i;
            }
        }
        return 0;
    }

    private String formatContent(String content) {
        // Null or empty text becomes "". Only the exact "<br />" form is replaced by a newline;
        // other line-break tags stay in the text.
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            if (content.contains("<br />")) {
                content = content.replaceAll("<br />", "\n");
            }
        }
        return content;
    }

    /**
     * 请求零食套餐
     */
    private void requestSnacks(String cinemaid) {
        SnackParam param = new SnackParam(cinemaid);
        SnackRequest request = new SnackRequest(param, new IRequestListener<SnackResponse>() {

            @Override
            public void onResult(SnackResponse response) {
                // The list is stored for openSnackActivity. A null response or an empty list hides
                // the entrance, and any other result shows it and binds the cheapest snack.
                if (response != null) {
                    snacks = response.getSnacks();
                    if (snacks == null || snacks.size() <= 0) {
                        hideSnackEntrance();
                    } else {
                        showSnackEntrance();
                        updateSnackEntrance(snacks);
                    }
                } else {
                    hideSnackEntrance();
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * 点选套餐入口
     */
    private void bindSnackEntrance() {
        snackEntrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A logged-out user only gets the login screen, and the snack list is not opened
                // automatically after login.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginAndRegisterActivity.start(CinemaDetailActivity.this);
                } else {
                    openSnackActivity(cinemaId);
                }
            }
        });
    }

    /**
     * 打开零食套餐列表页面
     */
    private void openSnackActivity(String cinemaid) {
        Intent intent = new Intent(this, SnackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cinemaid", cinemaid);
        bundle.putString("cinemaName", cinemaName);
        // Sends the most recently loaded list, which is null if no snack response has arrived yet.
        bundle.putSerializable("Snacks", (Serializable) snacks);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setupScrollLayout() {
        // With a name from the intent, the title starts empty, and the name appears only once
        // scrolling calls showScrollTitle.
        if (!TextUtils.isEmpty(cinemaName)) {
            titleSwitcher.setText("");
        }

        // 设置影院排期列表高度
        if (scheduleLayoutListener != null) {
            scheduleView.getViewTreeObserver().removeGlobalOnLayoutListener(scheduleLayoutListener);
        }
        scheduleLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // On each global layout, if the schedule's bottom is above the scroll
                        // view's height, the schedule is stretched to fill down to the bottom. For
                        // example, a scroll height of 1600, a schedule top of 900 and a schedule
                        // bottom of 1200 give a minimum height of 700. After that the condition
                        // fails and nothing changes.
                        int scrollHeight = scrollView.getHeight();
                        int scheduleHeight = scheduleView.getBottom();

                        if (scrollHeight > 0 && scheduleHeight < scrollHeight) {
                            int scheduleTop = scheduleView.getTop();
                            scheduleView.setMinimumHeight(scrollHeight - scheduleTop);
                            scrollView.requestLayout();
                            // The sticky header height follows the title bar, so stuck content
                            // stops below it.
                            scrollView.setStickTopHeight(titleBar.getHeight());
                        }
                    }
                };
        scheduleView.getViewTreeObserver().addOnGlobalLayoutListener(scheduleLayoutListener);
    }

    private void prepareShare() {
        // The dialog and listener are created once and reused. The listener reads cinemaDetail
        // only when a share starts, and the share button calls this only after a film is selected,
        // which happens after the detail has loaded.
        if (shareDialog == null) {
            shareDialog = new ShareDialogEx(this);
            shareListener = new BaseShareListener(this) {
                @Override
                public void onShareSuccess(ShareEntry entry) {
                    super.onShareSuccess(entry);
                    shareDialog.dismiss();
                }

                @Override
                protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
                    // Starts from the share_movie_group_summary text and the cinema address as the
                    // description, then picks the summary and target URL by destination.
                    entry.setType(ShareType.SHARE_IMAGE_CONTENT);
                    String description = cinemaDetail.addr;
                    String summary = getResources().getString(
                            R.string.share_movie_group_summary,
                            cinemaDetail.name);
                    String targetUrl = null;

                    // When there is no last city, an empty city id goes into the share URL.
                    String city = "";
                    City lastCity = UIConfigManager.getInstance().getLastCityOrDefault();
                    if (lastCity != null) {
                        city = lastCity.getId();
                    }

                    // The friend-group and Weixin destinations both use the Weixin share URL and
                    // the wechat summary. Sina uses the Weibo URL and QZone uses the QQ URL, both
                    // with the default summary. The QQ destination sets no URL, so targetUrl stays
                    // null.
                    if (ShareDestination.SHARE_DEST_FRIEND_GROUP
                            == destination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3137");
                        summary = getResources().getString(
                                R.string.share_wechat_summary,
                                cinemaDetail.name);
                        targetUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_WEIXIN, city);
                    } else if (ShareDestination.SHARE_DEST_WEIXIN
                            == destination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3136");
                        summary = getResources().getString(
                                R.string.share_wechat_summary,
                                cinemaDetail.name);
                        targetUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_WEIXIN, city);
                    } else if (ShareDestination.SHARE_DEST_SINA
                            == destination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3138");
                        targetUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_WEIBO, city);
                    } else if (ShareDestination.SHARE_DEST_QZONE
                            == destination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3140");
                        targetUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_QQ, city);
                    } else if (ShareDestination.SHARE_DEST_QQ
                            == destination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3139");
                    }
                    entry.setDescription(description);
                    entry.setSummary(summary);
                    entry.setImageTitle(cinemaDetail.name);

                    // The middle size of the first logo image becomes the share image. Without
                    // logos, no default image URL is set.
                    if (cinemaDetail.cinema_detail.logoImgList != null
                            && cinemaDetail.cinema_detail.logoImgList.size() > 0) {
                        entry.setDefaultImageUrl(cinemaDetail.cinema_detail.logoImgList.get(0).middle);
                    }

                    entry.setTargetUrl(targetUrl);
                }
            };
        }
        shareDialog.showPlain(CinemaDetailActivity.this, shareListener);
    }

    /**
     * Called once from onCreate before onNewIntent, so every control already has its handler
     * before any data arrives.
     */
    private void bindListeners() {
        // 标题
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });

        vipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                TCAgent.onEvent(CinemaDetailActivity.this, "1130");
                C.retryCount = 0;

                // A logged-out user is flagged with pendingVipLogin and sent to login, and
                // onVerified then reloads the cards so loadVipCards can finish the action. A
                // logged-in user with no card triggers a reload, and one with a card opens its
                // link when the link is present.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    pendingVipLogin = true;
                    LoginAndRegisterActivity.start(CinemaDetailActivity.this);
                } else {
                    if (vipCard == null) {
                        loadVipCards();
                    } else if (!TextUtils.isEmpty(vipCard.link)) {
                        UrlHandler.openUrl(CinemaDetailActivity.this, vipCard.link);
                    }
                }
            }
        });

        // The same flow as the upper VIP area, with a different analytics event.
        vipBottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                TCAgent.onEvent(CinemaDetailActivity.this, "1131");
                C.retryCount = 0;

                if (!LoginManager.getInstance().isLoggedIn()) {
                    pendingVipLogin = true;
                    LoginAndRegisterActivity.start(CinemaDetailActivity.this);
                } else {
                    if (vipCard == null) {
                        loadVipCards();
                    } else if (!TextUtils.isEmpty(vipCard.link)) {
                        UrlHandler.openUrl(CinemaDetailActivity.this, vipCard.link);
                    }
                }
            }
        });

        // 分享
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Sharing is ignored until the gallery has selected a film.
                if (selectedSchedule != null) {
                    TCAgent.onEvent(CinemaDetailActivity.this, "1065");
                    prepareShare();
                }
            }
        });

        // 影院详情
        infoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                TCAgent.onEvent(CinemaDetailActivity.this, "1066", "SHOW");
                showCinemaInfo();
            }
        });

        // 影院服务
        sortFeatureLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                TCAgent.onEvent(CinemaDetailActivity.this, "1066", "SHOW");
                showCinemaInfo();
            }
        });

        // 显示地址
        addressText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A longitude of 0 counts as "no location", so the map is not opened.
                if (cinemaDetail == null || cinemaDetail.longitude == 0) {
                    return;
                }
                TCAgent.onEvent(CinemaDetailActivity.this, "1082");
                CinemaLocationMapActivity.start(CinemaDetailActivity.this, cinemaDetail.longitude, cinemaDetail.latitude,
                        cinemaDetail.name, cinemaDetail.addr);
            }
        });

        movieGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes schedules directly. That works because the adapter is built
                // from the same list, and the null check ignores selections made before
                // updateContentView sets the adapter.
                WYLogger.logInfo("wy_select", " gallery selected " + position);
                if (galleryAdapter != null) {
                    selectedSchedule = schedules.get(position);
                    WYLogger.logInfo("wy_select", " gallery selected " + (selectedSchedule == null ? " is null" : "has data"));
                    showMovieInfo(selectedSchedule);
                    TCAgent.onEvent(CinemaDetailActivity.this, "1068", "" + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // ignore
            }
        });

        movieGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the item that is already selected opens the movie detail. Taps on
                // other items are ignored by this handler.
                if (view == movieGallery.getSelectedView()) {
                    FilmSchedule schedule = (FilmSchedule) parent.getAdapter().getItem(position);
                    calculateFlyPosition();
                    loadMovieDetail(schedule);

                    TCAgent.onEvent(CinemaDetailActivity.this, "1067", schedule.movieName);
                }
            }
        });

        // The close action only hides the layout. The buy action opens the film detail screen. The
        // play action uses the film stored by the last successful loadMovieDetail.
        movieSelectController.setDismissListener(new MovieSelectController.MovieSelectDismissListener() {
            @Override
            public void onCloseClick(RelativeLayout layout) {
                layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBuyClick(RelativeLayout layout, FilmSchedule film) {
                // 进入影片详情
                if (film != null) {
                    FilmDetailActivity.start(CinemaDetailActivity.this, film.movieId);
                    TCAgent.onEvent(CinemaDetailActivity.this, "3168");
                    TCAgent.onEvent(CinemaDetailActivity.this, "3171");
                }
            }

            @Override
            public void onPlayClick(RelativeLayout layout) {
                // 播放
                TCAgent.onEvent(CinemaDetailActivity.this, "3170");
                TrailerActivity.start(CinemaDetailActivity.this, film);
            }
        });

        cinemaInfoView.setOnCloseBtnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                hideCinemaInfo();
                TCAgent.onEvent(CinemaDetailActivity.this, "1066", "HIDE");
            }
        });

        // 收藏
        favButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo == null) {
                    LoginAndRegisterActivity.start(CinemaDetailActivity.this);
                } else {
                    toggleFavorite(v);
                }
            }
        });

        // The date layout shares this handler, which opens the same movie detail as a gallery tap,
        // but for selectedSchedule.
        OnClickListener loadMovieDetailListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                calculateFlyPosition();
                loadMovieDetail(selectedSchedule);
                TCAgent.onEvent(CinemaDetailActivity.this, "1069");
            }
        };

        dateLayout.setOnClickListener(loadMovieDetailListener);
        datesSwitch.setOnDateChangedListener(dateChangedListener);
        // The schedule view's "view next" action is routed to the date switcher's own listener.
        scheduleView.setOnViewNextListener(datesSwitch.getmOnViewNextListener());
        scheduleView.setOnClickBuyListener(new CinemaMoiveScheView.OnClickBuyListener() {
            @Override
            public void onBuyClick(FilmDailySchedule dailySchedule, FilmSchedule schedule) {
                buyTicket(dailySchedule, schedule);
            }
        });
        scrollView.setOnScrollListener(new StickyScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The title switches once the scroll offset t reaches a threshold. For example,
                // with an anchor bottom of 900, a date layout of 120, a movie-name bottom of 60
                // and height of 40, and a title bar whose visible bottom is 200, scrollBottom is
                // 680 - t, so the cinema name appears from t = 680.
                Rect frame = new Rect();
                titleBar.getGlobalVisibleRect(frame);

                // 切换标题 向上滚动时，进行切换。
                int scrollBottom = scheduleAnchor.getBottom() - dateLayout.getHeight()
                        + titleMovieName.getBottom() + titleMovieName.getHeight() - t - frame.bottom;

                if (scrollBottom <= 0) {
                    showScrollTitle();
                } else {
                    hideScrollTitle();
                }
            }
        });
        // The empty state's click replays the current intent, which reruns all of the loading in
        // onNewIntent.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onNewIntent(getIntent());
            }
        });

        // Returning true consumes the touches while the cinema info panel is visible, so the
        // content behind it cannot scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v,event);
                return cinemaInfoView.getVisibility() == View.VISIBLE;
            }
        });
    }

    private void calculateFlyPosition() {
        TCAgent.onEvent(this, "3169");

        // The selected gallery item must exist, because its width and height are read here.
        View view = movieGallery.getSelectedView();
        int[] globalLelfTopPoint = {0, 0};
        movieGallery.getLocationInWindow(globalLelfTopPoint);

        // Works out the selected item's left x and top y as if the item were scaled by 1.21. The
        // status-bar offset and title bar height from onWindowFocusChanged are subtracted, plus a
        // fixed 8 pixels.
        double GallerycenterX = movieGallery.getWidth() / 2 + movieGallery.getOffsetX();
        double selectedViewStartX = GallerycenterX - view.getWidth() * 1.21 / 2;

        double selectdViewTopY = globalLelfTopPoint[1];
        double selectedViewY = selectdViewTopY + ((movieGallery.getHeight() - view.getHeight() * 1.21) / 2)
                - titleTopOffset - titleBarHeight + 8;
    }

    private void loadData() {
        // Starts three independent requests: the cinema detail, which chains into loadSchedule,
        // the bulletin and the snacks. Only a failed detail request shows the empty state.
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(
                new CinemaDetailRequest(cinemaId, cityIdValue),
                new ApiManager.ApiListener<CinemaDetailRequest, CinemaDetailResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus status,
                                              CinemaDetailRequest request, CinemaDetailResponse response) {
                        if (status.isSucceed() && response != null && response.data != null) {
                            // Schedules are requested only after the detail is stored, so
                            // updateContentView always runs with cinemaDetail set on this path.
                            cinemaDetail = response.data;
                            loadSchedule();
                        } else {
                            loadingView.showEmpty();
                        }
                        return false;
                    }
                });

        AnnounceParam param = AnnounceParam.create("1", cinemaId, null);
        RequestManager.getInstance().submitRequest(
                new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {

                    @Override
                    public void onResult(AnnounceResponse response) {
                        // A missing, failed or empty announcement leaves the bulletin board
                        // untouched.
                        if (response != null && response.isSuccess() && response.getInfo() != null) {
                            String content = response.getInfo().sContent;
                            if (!TextUtils.isEmpty(content)) {
                                showBulletin(content);
                            }
                        }
                    }
                }));

        requestSnacks(cinemaId);
    }

    private void loadSchedule() {
        CinemaScheduleParam param = new CinemaScheduleParam(cinemaId, cityIdValue);
        CinemaScheduleRequest request = new CinemaScheduleRequest(param,
                new IRequestListener<CinemaScheduleResponse>() {
                    @Override
                    public void onResult(CinemaScheduleResponse response) {
                        // A successful response with null or empty data still reaches
                        // updateContentView, which then shows the error view.
                        if (response == null || !response.isSuccess()) {
                            loadingView.showEmpty();
                        } else {
                            schedules = response.data;
                            updateContentView();
                        }
                    }
                });
        RequestManager.getInstance().submitRequest(request);
    }

    private void loadVipCards() {
        CinemaVipCardsParam param = new CinemaVipCardsParam(cinemaId);
        param.setCityId(cityIdValue);
        CinemaVipCardsRequest request = new CinemaVipCardsRequest(param, new IRequestListener<CinemaVipCardsResponse>() {

            @Override
            public void onResult(CinemaVipCardsResponse response) {
                // Any failure, or a missing card, hides both VIP layouts.
                if (response == null || !response.isSuccess() || response.vipCard == null) {
                    vipLayout.setVisibility(View.GONE);
                    vipBottomLayout.setVisibility(View.GONE);
                } else {
                    showVipCard(response.vipCard);

                    // Finishes the VIP tap made before login. A card with status above 1 only
                    // shows the cannot-buy toast, and a lower status opens the card link when one
                    // is present.
                    if (pendingVipLogin) {
                        pendingVipLogin = false;
                        if (vipCard.status > 1) {
                            ToastAlone.show(CinemaDetailActivity.this, R.string.cannot_buy_vip);
                        } else {
                            if (!TextUtils.isEmpty(vipCard.link)) {
                                UrlHandler.openUrl(CinemaDetailActivity.this, vipCard.link);
                            }
                        }
                    }
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    private void gotoLogin() {
        LoginAndRegisterActivity.start(CinemaDetailActivity.this);
    }

    private void showErrorView() {
        // Replaces the content with the no-data view, and tapping that view closes the screen.
        findViewById(R.id.layout_cinema_content).setVisibility(View.GONE);
        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }

    private void hideErrorView() {
        findViewById(R.id.layout_cinema_content).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data).setVisibility(View.GONE);

    }

    /**
     * 显示影院信息
     */
    private void showCinemaInfo() {
        if (cinemaDetail != null) {
            Rect frame = new Rect();
            // The panel's top margin is the mask view's screen top minus the status bar height,
            // but never above the title bar's bottom. For example, a mask top of 700, a status bar
            // of 60 and a title bottom of 150 give 640, while a mask scrolled up to 100 gives
            // max(40, 150) = 150.
            findViewById(R.id.cinema_mask).getGlobalVisibleRect(frame);
            int anchorTop = frame.top;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cinemaInfoView.getLayoutParams();
            int top = titleBar.getBottom();
            params.topMargin = Math.max(anchorTop - AppUtils.getStatusBarHeight(this), top);
            cinemaInfoView.setLayoutParams(params);
            // Does nothing until the cinema detail has loaded.
            cinemaInfoView.showDetail(cinemaDetail);
        }
    }

    /**
     * 隐藏影院信息
     */
    private void hideCinemaInfo() {
        cinemaInfoView.hide();
    }

    private void hideSnackEntrance() {
        if (snackEntrance != null) {
            snackEntrance.setVisibility(View.GONE);
        }
    }

    private void showSnackEntrance() {
        if (snackEntrance != null) {
            snackEntrance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示电影基本信息
     */
    protected void showMovieInfo(final FilmSchedule filmSchedule) {
        WYLogger.logInfo("wy_select", " showMovieInfo method is invoking");
        if (filmSchedule != null) {
            if (TextUtils.isEmpty(filmSchedule.movieName)) {
                movieNameText.setText("");
                titleMovieName.setText("");
            } else {
                movieNameText.setText(filmSchedule.movieName);
                titleMovieName.setText(filmSchedule.movieName);
            }

            // 评分
            int grade = 0;
            // A score that is not an integer, such as "8.5" or null, fails to parse and leaves
            // grade at 0. The want-count text is then shown instead of the score.
            try {
                grade = Integer.parseInt(filmSchedule.score);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (grade > 0) {
                scoreText.setText(getString(R.string.xiapian_score, filmSchedule.getFilmScoreStr()));
            } else {
                String displayString = getString(R.string.film_popular_toast, filmSchedule.wantCount);
                // The last 3 characters of the want-count text are drawn at the text_h8 size, so
                // the formatted string must be at least 3 characters long.
                int indexOf = displayString.length() - 3;
                SpannableString spannable = new SpannableString(displayString);
                int size = getResources().getDimensionPixelSize(R.dimen.text_h8);
                spannable.setSpan(new AbsoluteSizeSpan(size), indexOf, displayString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreText.setText(spannable);
            }
            String type = filmSchedule.tags;
            if (!TextUtils.isEmpty(filmSchedule.tags)) {
                // Only the first tag is shown, so "Drama/Crime" becomes "Drama". Empty tags are
                // passed on unchanged.
                String[] tags = filmSchedule.tags.split("/");
                if (tags != null && tags.length > 0) {
                    type = tags[0];
                }
            }

            String actors = filmSchedule.actor;
            if (!TextUtils.isEmpty(filmSchedule.actor)) {
                // Only lists of more than three actors are cut to the first three, so "A/B/C/D"
                // becomes "A/B/C". Three or fewer names stay as they are.
                String[] actorArray = filmSchedule.actor.split("/");
                if (actorArray != null && actorArray.length > 3) {
                    actors = actorArray[0] + "/" + actorArray[1] + "/" + actorArray[2];
                }
            }

            movieInfoText.setText(getResources().getString(R.string.movie_info,
                    type, filmSchedule.longs, actors));

            // Finishing with showSchedule hands this film's schedule to the date switcher and
            // hides the loading view.
            showSchedule(filmSchedule);
        }
    }

    @Override
    protected void onWPEvent(WPEvent event) {
        super.onWPEvent(event);
        // A VIP card event reloads both the cinema data and the VIP card, so the schedules and the
        // card section reflect the new card state.
        if (event != null && event instanceof VipCardEvent) {
    		/*重新加载列表*/
            loadData();

    		/*重新加载VIP卡信息*/
            loadVipCards();
        }
    }

    @Override
    public void onVerified(boolean verified, WYUserInfo userInfo) {
        // Runs on every login verification because this activity registered itself in onCreate. It
        // reloads the data whenever a cinema id is known.
        if (!TextUtils.isEmpty(cinemaId)) {
            loadData();
            loadVipCards();
        }

        // Resumes the purchase only when login was verified and both pending values are present.
        // buyTicket then stores the pair again before its own checks.
        if (verified && pendingDailySchedule != null && pendingSchedule != null) {
            buyTicket(pendingDailySchedule, pendingSchedule);
        }
    }

    protected void updateContentView() {
        WYLogger.logInfo("wy_select", " updateContentView method is invoking");
        if (cinemaDetail != null) {
            // The current view is always a TextView, because ViewFactoryImp creates every child of
            // the switcher. The title is cleared when it differs from the loaded name.
            String title = ((TextView) titleSwitcher.getCurrentView()).getText().toString();
            if (!TextUtils.equals(cinemaDetail.name, title)) {
                titleSwitcher.setText("");
            }

            if (TextUtils.isEmpty(cinemaDetail.name)) {
                cinemaNameText.setText("");
            } else {
                cinemaNameText.setText(cinemaDetail.name);
            }

            if (TextUtils.isEmpty(cinemaDetail.addr)) {
                addressText.setText("");
            } else {
                addressText.setText(cinemaDetail.addr);
            }

            // 显示服务标签
            showServiceIcons(cinemaDetail.sort_feature);
        }

        // 收藏
        if (cinemaDetail == null) {
            favButton.setSelected(false);
        } else {
            // A favourite value above 0 marks the button as selected, and toggleFavorite reads
            // that selection to choose its action.
            favButton.setSelected(cinemaDetail.favourite > 0);
        }

        // The adapter is rebuilt on every call, even when schedules is null or empty, so the
        // gallery never keeps the previous cinema's films.
        galleryAdapter = new CinemaDetailGalleryAdapter(this, schedules);
        movieGallery.setAdapter(galleryAdapter);

        if (schedules == null || schedules.size() == 0) {
            showErrorView();
        } else {
            hideErrorView();

            // onNewIntent turns a null movie id into "", so an intent without one selects the
            // first film.
            if (TextUtils.isEmpty(movieId)) {
                movieGallery.setSelection(0);
                WYLogger.logInfo("wy_select", " movie id is empty, default select 0");
            } else {
                int index = indexOfMovie(movieId);
                selectedSchedule = schedules.get(index);
                if (index < 0 || index >= schedules.size()) {
                    movieGallery.setSelection(0);
                    WYLogger.logInfo("wy_select", " movie id not empty, has data, select 0");
                } else {
                    // The date from the intent is applied to the matched schedule before
                    // setSelection, so the chosen day is already set on that schedule when the
                    // gallery selects it.
                    if (dateParam != null) {
                        selectedSchedule.setSelectedDayByDate(dateParam);
                    }
                    WYLogger.logInfo("wy_select", " has data, index=" + index + ", size=" + schedules.size());
                    movieGallery.setSelection(index);
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled login drops the purchase it was for, so a later login does not resume it.
        pendingSchedule = null;
        pendingDailySchedule = null;
    }

    private class ViewFactoryImp implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView textView = new TextView(CinemaDetailActivity.this);
            textView.setTextColor(getResources().getColor(R.color.main_color_text));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_h4));
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }

    }

    protected void showScrollTitle() {
        if (titleVisible) {
            // Uses the loaded cinema name when available, and otherwise the name from the intent,
            // which may be null.
            titleSwitcher.setText(cinemaDetail != null ? cinemaDetail.name : cinemaName);
            titleVisible = false;
        }
    }

    protected void hideScrollTitle() {
        if (!titleVisible) {
            titleSwitcher.setText("");
            titleVisible = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the cinema info panel, then the movie select panel, and only then
        // leaves the screen.
        if (cinemaInfoView.getVisibility() == View.VISIBLE) {
            hideCinemaInfo();
        } else if (movieSelectController != null && movieSelectController.isShowing()) {
            movieSelectController.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view must be looked up before bindListeners and onNewIntent, because both
        // dereference these fields directly.
        setContentView(R.layout.activity_cinema_detail);
        rootLayout = (RelativeLayout) findViewById(R.id.tl_root);
        loadingView = new NetLoadingView(this, R.id.loading);
        titleBar = findViewById(com.pribero.super8.R.id.title_bar);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleSwitcher = (TextSwitcher) findViewById(R.id.tv_title);
        titleSwitcher.setFactory(new ViewFactoryImp());
        titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                com.pribero.super8.R.anim.fade_in));
        titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.fade_out));
        movieNameText = (TextView) findViewById(R.id.movie_name);
        cinemaNameText = (TextView) findViewById(R.id.cinema_name);
        addressText = (TextView) findViewById(R.id.cinema_address);
        sortFeatureLayout = (LinearLayout) findViewById(R.id.sort_feature_container);
        serviceLayout = (LinearLayout) findViewById(R.id.layout_server_sign);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        infoButton = (ImageView) findViewById(R.id.btn_info);
        favButton = (ImageView) findViewById(R.id.btn_fav);
        scheduleAnchor = findViewById(R.id.schedule_anchor);
        movieGallery = (MovieGallery) findViewById(R.id.gallery_movie);
        dateLayout = (LinearLayout) findViewById(R.id.ll_movie_date);
        titleMovieName = (TextView) findViewById(R.id.tv_movie_name);
        scoreText = (TextView) findViewById(R.id.tv_score);
        movieInfoText = (TextView) findViewById(R.id.tv_movie_info);
        cinemaInfoView = (CinemaInfoView) findViewById(R.id.cinema_info);
        scrollView = (StickyScrollView) findViewById(R.id.sticky_container);
        datesSwitch = (FilmSchedDatesSwitchView) findViewById(R.id.mv_date_switch);
        datesSwitch.setWhere(0);
        scheduleView = (CinemaMoiveScheView) findViewById(R.id.cinema_movie_schedule);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_layout);
        vipLayout.setVisibility(View.GONE);
        vipTitleText = (TextView) findViewById(R.id.vip_title);
        vipLabelText = (TextView) findViewById(R.id.vip_label);
        vipStatusImage = (ImageView) findViewById(R.id.vip_indicator);
        vipDiscountImage = (ImageView) findViewById(R.id.vip_indicator2);
        vipDiscountImage.setVisibility(View.GONE);
        vipBottomLayout = (LinearLayout) findViewById(R.id.vip_bottom_layout);
        vipBottomLayout.setVisibility(View.GONE);
        vipActionText = (TextView) findViewById(R.id.vip_action);
        vipTipsText = (TextView) findViewById(R.id.vip_tips);
        discountContainer = (LinearLayout) findViewById(R.id.discount_container);
        movieSelectController = new MovieSelectController(this, rootLayout);

        scrollView.setDrawingCacheEnabled(true);
        // 初始化零食套餐的相关的数据
        snackEntrance = (SnachEntrance) findViewById(R.id.snack_entrance);
        // The snack entrance stays hidden until requestSnacks returns a non-empty list.
        hideSnackEntrance();

        bindListeners();
        // The launching intent goes through the same path as a later intent, which reads the
        // extras and starts the loading.
        onNewIntent(getIntent());
        UserDiscountHelper.getInstance().markResetNext();

        bindSnackEntrance();
        // Registration is balanced by unregisterLoginVerify in onDestroy. Until then, onVerified
        // and onCancel receive login results for this screen.
        LoginManager.getInstance().registerLoginVerify(this);
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().unregisterLoginVerify(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Every extra is read again on each call, so pid becomes null when a new intent lacks it.
        // An empty city id falls back to the last or default city.
        cityIdValue = intent.getStringExtra(KEY_CITY_ID);
        pid = intent.getStringExtra(KEY_PID);
        if (TextUtils.isEmpty(cityIdValue)) {
            cityIdValue = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        }

        this.cinemaId = intent.getStringExtra(KEY_CINEMA_ID);
        this.cinemaName = intent.getStringExtra(KEY_CINEMA_NAME);
        if (!TextUtils.isEmpty(cinemaName)) {
            try {
                // The name may carry HTML and is converted to plain text. If the conversion fails,
                // the raw name is kept.
                cinemaName = Html.fromHtml(cinemaName).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.movieId = intent.getStringExtra(KEY_MOVIE_ID);
        this.dateParam = intent.getStringExtra(CinemaDetailActivity.KEY_DATE);
        // The payment type is parsed into C.count. An empty or non-numeric value gives 0, so "2"
        // gives 2 and "abc" gives 0.
        String count = intent.getStringExtra(KEY_PAYMENT_TYPE);
        if (!TextUtils.isEmpty(count)) {
            try {
                C.count = Integer.parseInt(count);
            } catch (Exception e) {
                C.count = 0;
            }
        } else {
            C.count = 0;
        }

        if (movieId == null) {
            movieId = "";
        }

        // Without a cinema id nothing is requested and only the empty state is shown. With an id,
        // the layout listener is installed before the loading starts.
        if (!TextUtils.isEmpty(cinemaId)) {
            setupScrollLayout();
            loadData();
            loadVipCards();
        } else {
            loadingView.showEmpty();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Recaptures the status-bar offset and the title bar height on every focus change, for use
        // by calculateFlyPosition.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        titleTopOffset = frame.top;
        titleBarHeight = titleBar.getHeight();
    }
}
