/*
 * Shows one cinema's detail page. It loads the cinema's info first, then its per-film schedules on
 * a worker thread, and from these builds a film gallery, header, service icons and a date and
 * showtime list. onCreate binds views and listeners, then calls onNewIntent, so the first launch
 * and later intents share one load path driven by intent extras. Gallery selection posts a delayed
 * message to handler, which rebuilds the header and schedule for the chosen film. Buying a
 * showtime goes through selectSeat, which checks login and a bound mobile number and keeps the
 * pending showtime so onLoginVerify can resume it.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.business.data.CinemaDetail;
import com.tencent.movieticket.business.data.CinemaFilmSchedule;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.discount.UserDiscountHelper;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.login.BindMoileActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.seat.SeatSelectionActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.view.MovieGallery;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tencent.movieticket.net.bean.CinemaDetailRequest;
import com.tencent.movieticket.net.bean.CinemaDetailResponse;
import com.tencent.movieticket.net.bean.CinemaScheRequest;
import com.tencent.movieticket.net.bean.CinemaScheResponse;
import com.tencent.movieticket.net.bean.FavCinemaRequest;
import com.tencent.movieticket.net.bean.FavCinemaResponse;
import com.tencent.movieticket.net.bean.FilmDetailRequest;
import com.tencent.movieticket.net.bean.FilmDetailResponse;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.view.NetLoadingView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ILoginVerify so the login callbacks can resume a purchase stored in pendingSchedule
 * and pendingDays, or drop it.
 */
public class CinemaDetailActivity extends BaseFragmentActivity implements ILoginVerify{

    /**
     * Extra keys shared by the static start helpers and onNewIntent. They are public static and
     * not final, so both sides read whatever value the field holds at the time.
     */
    public static String extraCinemaId = "cinemaId";
    public static String extraCinemaName = "cinema_name";
    public static String extraMovieId = "movieId";
    public static String extraFavTips = "favTips";
    public static String extraDate = "date";
    public static String extraCityId = "cityid";
    public static String extraPid = "pid";
    public static String extraPaymentType = "paymentType";

    StickyScrollView scrollView;
    TextView filmNameText;
    FilmSchedDatesSwitchView datesSwitchView;
    private RelativeLayout selectLayout;
    private RelativeLayout contentLayout;
    
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;
    
    private ImageView backButton;
    private ImageButton shareButton;
    private ImageView expandButton;
    private ImageView favButton;
    
    private TextView headerTitle;
    private TextSwitcher titleSwitcher;
    
    CinemaDetailGalleryAdapter galleryAdapter = null;
    
    private TextView cinemaNameText;
    private TextView addressText;
    private TextView scoreText;
    private TextView stopTimeText;
    private TextView infoText;
    private LinearLayout iconContainer;
    
    /**
     * Inverted flag: true means the title bar text is currently cleared and showTitle may fill it;
     * false means the cinema name is showing.
     */
    private boolean titleShowing = true;
    
    MovieSelectController movieSelectController;
    
    LinearLayout datesLayout;
    View scheduleAnchor;
    MovieGallery movieGallery;
    CinemaMoiveScheView scheduleView;
    CinemaInfoView infoView;
    View headerView;
    NetLoadingView loadingView;
    
    /**
     * Filled on the worker thread in loadCinemaData and read on the main thread only after message
     * 4. Gallery positions index into this list, because the gallery adapter is built from it.
     */
    List<CinemaFilmScheduleDays> scheduleDays;
    /**
     * Film whose schedule is on screen. It stays null until the gallery first selects an item; the
     * share button and the date bar do nothing while it is null.
     */
    CinemaFilmScheduleDays selectedDays;
    
    /**
     * titleBarHeight and windowTop are set in onWindowFocusChanged and are read only by
     * reportSelectedPosition.
     */
    private int titleBarHeight;
    private int windowTop;
    
    /**
     * Film detail from the last successful loadFilmDetail call. The selector's dismiss listener
     * hands it to TrailerActivity.
     */
    Film film;
    ShareDialogEx shareDialog;
    
    private ShareListener shareListener;
    
    /**
     * Appends at most one icon map, holding the drawable under "resId", even when type appears
     * several times in serviceType, because the loop breaks on the first match. It returns the
     * same list it was given, so calls can be chained.
     */
    private List<Map<String, Integer>> addIconIfMatched(List<Map<String, Integer>> icons, int[] serviceType, int type, int resId) {
        for (int i = 0; i < serviceType.length; i++) {
            if (serviceType[i] == type) {
                Map<String, Integer> icon = new HashMap<String, Integer>();
                icon.put("resId", resId);
                icons.add(icon);
                break;
            }
        }
        return icons;
    }
    
    /**
     * Same as startWithFavTips with the favorite tip turned off.
     */
    public static void start(Context context, String name, String cinemaId) {
        startWithFavTips(context, name, cinemaId, false);
    }
    
    /**
     * Opens the page with a film and date to preselect. No city extra is sent, so onNewIntent
     * falls back to the city stored in preferences.
     */
    public static void startWithDate(Context context, String cinemaName, String cinemaId, String movieId, String date) {
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra(extraCinemaId, cinemaId);
        intent.putExtra(extraCinemaName, cinemaName);
        intent.putExtra(extraMovieId, movieId);
        intent.putExtra(extraDate, date);
        context.startActivity(intent);
    }
    
    /**
     * No cinema name is sent, so the title uses cinemaDetail.name once it loads. pid becomes
     * payReduceId, which is forwarded to the schedule request. paymentType is parsed into
     * QQMovieTicketApp.paymentType.
     */
    public static void startWithPayment(Context context, String cinemaId, String movieId, String cityId, String pid, String paymentType) {
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra(extraCinemaId, cinemaId);
        intent.putExtra(extraMovieId, movieId);
        intent.putExtra(extraCityId, cityId);
        intent.putExtra(extraPid, pid);
        intent.putExtra(extraPaymentType, paymentType);
        
        context.startActivity(intent);
    }
    
    public static void startWithFavTips(Context context, String name, String cinemaId, boolean showFavTips) {
        Intent intent = new Intent(context, CinemaDetailActivity.class);
        intent.putExtra(extraCinemaId, cinemaId);
        intent.putExtra(extraCinemaName, name);
        intent.putExtra(extraFavTips, showFavTips);
        
        context.startActivity(intent);
    }
    
    /**
     * Evaluated when the activity object is built; onNewIntent overwrites it before any request
     * uses it.
     */
    String cityId = AppPreference.getInstance().getCity().getId();
    CinemaDetail cinemaDetail;
    protected Bitmap posterBitmap;
    private boolean favTips;
    String payReduceId;
    
    /**
     * Uses the button's selected state as the current favorite state, both to pick the request
     * action and, when the response arrives, to pick the branch. The view's selection and the
     * local favorite list change only when the server returns data true. With no logged-in user
     * the method does nothing; the click handler sends such users to login before calling it.
     */
    private void toggleFavorite(final View view) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String openid = userInfo.getOpenId();
            FavCinemaRequest request = new FavCinemaRequest(cinemaId, openid);
            // Not selected means not yet a favorite, so ask to add it; selected means ask to
            // remove it.
            if (!view.isSelected())
                request.setAction("favorite");
            else 
                request.setAction("nofavorite");
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<FavCinemaRequest, FavCinemaResponse>() {

                @Override
                public boolean onComplete(Object rspTag, ApiManager.ErrorStatus error, FavCinemaRequest request, FavCinemaResponse response) {

                    Toast toast;
                    // A successful call can still carry data false. That case shows the matching
                    // failure toast and leaves both the view and the preferences unchanged.
                    if (error.isSucceed() && response != null) {
                        if (!view.isSelected()) {
                            if (response.data) {
                                AppPreference.getInstance().addFavoriteCinema(cityId, cinemaId);
                                view.setSelected(true);
                                toast = Toast.makeText(getBaseContext(), 
                                        getString(R.string.cinema_add_favorite), Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                                TCAgent.onEvent(CinemaDetailActivity.this, "CINEMA_FAV", "ADD");
                            } else {
                                toast = Toast.makeText(getBaseContext(), 
                                        getString(R.string.cinema_fav_failed), Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        } else {
                            if (response.data) {
                                AppPreference.getInstance().removeFavoriteCinema(cityId, cinemaId);
                                view.setSelected(false);
                                toast = Toast.makeText(getBaseContext(), 
                                        getString(R.string.cinema_remove_favorite), Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                                TCAgent.onEvent(CinemaDetailActivity.this, "CINEMA_FAV", "REMOVE");
                            } else {
                                toast = Toast.makeText(getBaseContext(), 
                                        getString(R.string.cinema_cancel_fav_failed), Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                            }
                        }
                        
                        // Other screens are told through a local broadcast only when the server
                        // confirmed the change.
                        if (response.data) {
                            Intent intent = new Intent();
                            intent.setAction("com.tencent.movieticket.CINEMA_DETAIL.FAV_CHANGE_ACTION");
                            LocalBroadcastManager.getInstance(CinemaDetailActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        // On a failed call the toast wording follows the state the user tried to
                        // leave: selected means removal failed, otherwise adding failed.
                        if (view.isSelected()) {
                            toast = Toast.makeText(getBaseContext(), 
                                    getString(R.string.cinema_cancel_fav_failed), Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        } else {
                            toast = Toast.makeText(getBaseContext(), 
                                    getString(R.string.cinema_fav_failed), Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                    return false;
                }
                
            });
        }
    }
    
    private String cinemaNameExtra;
    private String targetMovieId;
    private String targetDate;
    
    /**
     * Builds each of the TextViews that titleSwitcher alternates between. Each is single-line,
     * centered and ellipsized at the end, so long cinema names fit the bar.
     */
    private class ViewFactoryImp implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView children = new TextView(CinemaDetailActivity.this);
            children.setTextColor(getResources().getColor(R.color.gray_1));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            children.setLayoutParams(params);

            children.setSingleLine();
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; any
            // other unit would scale the size a second time.
            children.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(
                            R.dimen.title_text_size));
            children.setGravity(Gravity.CENTER);
            children.setEllipsize(TextUtils.TruncateAt.END);
            return children;
        }

    }
    
    /**
     * The showtime is stored as pending before any check, so a login that finishes later can retry
     * it through onLoginVerify. Logged-in users with a mobile number go straight to seat
     * selection; the number is passed only when isWanDaCinema() is true. Users without a number
     * must first bind one when the showtime has a discount or isWanDaCinema() is true. For
     * example, a discounted showtime opens BindMoileActivity with request code 101, while an
     * ordinary one opens seat selection with a null number. cinemaDetail must already be loaded,
     * since its name is passed on.
     */
    private void selectSeat(CinemaFilmSchedule schedule, CinemaFilmScheduleDays daySchedule) {
        // 选座
        pendingDays = daySchedule;
        pendingSchedule = schedule;
        if (isLoggedIn()) {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            // This reads userInfo without a null check, relying on isLoggedIn() having returned
            // true.
            if (!TextUtils.isEmpty(userInfo.getMobileNo())) {
                if (schedule.isWanDaCinema()) {
                    SeatSelectionActivity.start(this, cinemaId, cinemaDetail.name, schedule, daySchedule, userInfo.getMobileNo());
                } else {
                    SeatSelectionActivity.start(this, cinemaId, cinemaDetail.name, schedule, daySchedule, null);
                }
            } else {
                if (schedule.hasDiscount() || schedule.isWanDaCinema()) {
                    BindMoileActivity.startForResult(this, 101, true, userInfo);
                } else {
                    SeatSelectionActivity.start(this, cinemaId, cinemaDetail.name, schedule, daySchedule, null);
                }
            }
        } else {
            // Not logged in: pendingSchedule and pendingDays stay set so a successful login can
            // resume the purchase.
            openLogin(100);
        }
    }

    /**
     * pendingDays and pendingSchedule hold the purchase awaiting login; onLoginCanceled clears
     * both.
     */
    private CinemaFilmScheduleDays pendingDays;

    private CinemaFilmSchedule pendingSchedule;

    /**
     * Hides both the icon row and the expand button when there are no feature codes or none map to
     * an icon. Otherwise it shows at most six icons and sums their widths. Each icon after the
     * first adds one cinema_tag_margin. For example, three 40 px icons with a 6 px margin give 40
     * + 46 + 46 = 132.
     */
    private void showServiceIcons(int[] sortFeatures) {
        if (sortFeatures == null || sortFeatures.length == 0) {
            iconContainer.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            return;
        }
        
        List<Map<String, Integer>> icons = buildServiceIcons(sortFeatures);
        if (icons == null || icons.size() == 0) {
            iconContainer.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            return;
        }
        
        // subList is a view over the built list, which is not used again, so only the first six
        // icons in the fixed order of buildServiceIcons are drawn.
        if (icons.size() > 6) {
            icons = icons.subList(0, 6);
        }
        
        int totalWidth = 0;
        for (int i = 0; i < icons.size(); i++) {
            // Each drawable is decoded to a Bitmap so its pixel width can be added to totalWidth
            // before the view is placed.
            Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), icons.get(i).get("resId"));
            totalWidth += bm.getWidth();
            ImageView iconImageView = (ImageView) View.inflate(this, R.layout.cinema_icon, null);
            iconImageView.setImageBitmap(bm);
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = (int) getResources().getDimension(R.dimen.cinema_tag_margin);
                totalWidth += params.leftMargin;
            }
            iconContainer.addView(iconImageView, params);
        }
        
        // A fixed layout width is narrowed to the icons' total. MATCH_PARENT and WRAP_CONTENT are
        // negative constants, so Math.min keeps them unchanged.
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) iconContainer.getLayoutParams();
        layoutParams.width = Math.min(layoutParams.width, totalWidth);
        iconContainer.setLayoutParams(layoutParams);
        
        iconContainer.setVisibility(View.VISIBLE);
    }
    
    /**
     * The order of these calls, not the order of sortFeatures, sets the display order; codes not
     * listed here are ignored. For example, {4, 1002} yields cinema_tag_3d first and
     * cinema_tag_wifi second.
     */
    private List<Map<String, Integer>> buildServiceIcons(int[] sortFeatures) {
        final List<Map<String, Integer>> icons = new ArrayList<Map<String, Integer>>();
        addIconIfMatched(icons, sortFeatures, 1002, R.drawable.cinema_tag_3d);
        addIconIfMatched(icons, sortFeatures, 7, R.drawable.cinema_tag_giant);
        addIconIfMatched(icons, sortFeatures, 1003, R.drawable.cinema_tag_hodo);
        addIconIfMatched(icons, sortFeatures, 8, R.drawable.cinema_tag_imax);
        addIconIfMatched(icons, sortFeatures, 1005, R.drawable.cinema_tag_imax_enhance);
        addIconIfMatched(icons, sortFeatures, 1004, R.drawable.cinema_tag_surround);
        addIconIfMatched(icons, sortFeatures, 1, R.drawable.cinema_tag_insurance);
        addIconIfMatched(icons, sortFeatures, 3, R.drawable.cinema_tag_vip);
        addIconIfMatched(icons, sortFeatures, 4, R.drawable.cinema_tag_wifi);
        addIconIfMatched(icons, sortFeatures, 2, R.drawable.cinema_tag_card);
        addIconIfMatched(icons, sortFeatures, 6, R.drawable.cinema_tag_food);
        addIconIfMatched(icons, sortFeatures, 5, R.drawable.cinema_tag_delicatessen);
        addIconIfMatched(icons, sortFeatures, 9, R.drawable.cinema_tag_soho);
        return icons;
    }
    
    private void openLogin(int requestCode) {
        LoginAndRegisterActivity.start(this);
    }

    // what 3: the selected film changed; what 4: the schedules are loaded
    protected Handler handler = new Handler () {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Debounced: the gallery listener removes any pending 3 before sending a new one
                // 200 ms later, so fast scrolling rebuilds the header only for the item where it
                // stops.
                case 3:
                    if (selectedDays != null) {
                    updateHeader(selectedDays);
                    }
                    break;
                // Sent from the worker thread in loadCinemaData. The Handler was created during
                // activity construction on the main thread, so updateCinemaInfo touches views on
                // that thread.
                case 4:
                    updateCinemaInfo();
                    break;
            }
        }
        
    };

    /**
     * Requests full detail for the film id of the given schedule, using the city from preferences
     * rather than the cityId field. A failed call, an empty body or data whose isValid() is false
     * shows the error view. Otherwise the film is kept in film and the selector overlay is bound
     * and shown.
     */
    private void loadFilmDetail(final CinemaFilmScheduleDays selectedDays2) {
        FilmDetailRequest request = new FilmDetailRequest(selectedDays2.id, 
                AppPreference.getInstance().getCity().getId());
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<FilmDetailRequest, FilmDetailResponse>() {

            @Override
            public boolean onComplete(Object rspTag, ApiManager.ErrorStatus error, FilmDetailRequest request, FilmDetailResponse response) {
                if (!error.isSucceed() || response == null || response.data == null || !response.data.isValid()) {
                    loadingView.showErrorWithoutMessage();
                } else {
                    if (loadingView.isShowing()) {
                        loadingView.hide();
                    }
                    film = response.data;
                    movieSelectController.bind(selectedDays2, response.data);
                    movieSelectController.show();
                }
                return false;
            }
            
        });
    }

    /**
     * The bulletin view stays hidden until this runs, which happens only when the announcement
     * request returns content.
     */
    private void showAnnouncement(String sContent) {
        BulletinBoardView boardView = (BulletinBoardView) findViewById(R.id.broadcast_view);
        boardView.setText(sContent);
        boardView.setVisibility(View.VISIBLE);
    }

    /**
     * Linear search over scheduleDays by film id. It returns 0 when nothing matches, so an unknown
     * target film falls back to the first film; for example, ids [a, b, c] with target "b" give 1
     * and target "z" gives 0. scheduleDays must be non-null.
     */
    private int findDayIndex(String movieId) {
        for (int i = 0; i < scheduleDays.size(); i++) {
            if (movieId.equals(scheduleDays.get(i).id))
                return i;
        }
        return 0;
    }
    
    /**
     * Hands the chosen film's schedule to the date switcher, which drives scheduleView through the
     * listener set in bindListeners, then removes the loading overlay.
     */
    private void updateSchedule(CinemaFilmScheduleDays daySchedule) {
        datesSwitchView.setData(daySchedule);
        loadingView.hide();
    }

    /**
     * The favorite state comes from local preferences here, with no network call. The layout
     * listener is never removed, so it runs on every layout pass. While the schedule list ends
     * above the bottom of the scroll view, it stretches the list to fill the rest, e.g. a 1600 px
     * scroll view with the list top at 900 gives a minimum height of 700. It also pins the sticky
     * top to the header height and caps the list at the scroll height minus the header and date
     * bar.
     */
    private void prepareLoad() {
        if (!TextUtils.isEmpty(cinemaNameExtra)) {
            titleSwitcher.setText("");
        }
        
        favButton.setSelected(AppPreference.getInstance().isFavoriteCinema(cityId, cinemaId));
        scheduleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int scrollViewHeight = scrollView.getHeight();
                int scheduleViewHeight = scheduleView.getBottom();
                if (scrollViewHeight > 0 && scheduleViewHeight < scrollViewHeight) {
                    scheduleView.setMinimumHeight(scrollViewHeight - scheduleView.getTop());
                    scrollView.requestLayout();
                    scrollView.setStickTopHeight(headerView.getHeight());
                    scheduleView.setListViewMaxHeight(scrollViewHeight - (headerView.getMeasuredHeight() + datesSwitchView.getMeasuredHeight()));
                }
            }
        });
    }

    String cinemaId;

    /**
     * The dialog and its listener are created once and reused on later taps. onPrepareShare reads
     * cinemaDetail when a share starts; the share button calls this only after a film is selected,
     * and by then the detail has loaded.
     */
    final void showShareDialog() {
        if (shareDialog == null) {

            shareDialog = new ShareDialogEx(CinemaDetailActivity.this);
            shareListener = new BaseShareListener(CinemaDetailActivity.this) {
                @Override
                public void onShareComplete(ShareEntry shareEntry) {
                    super.onShareComplete(shareEntry);
                    shareDialog.dismiss();
                }

                @Override
                protected void onPrepareShare(ShareEntry shareEntry,
                                 ShareDestination shareDestination) {
                    shareEntry.setShareType(ShareType.SHARE_IMAGE_CONTENT);
                    String address = cinemaDetail.addr;
                    String cinemaname = getResources().getString(
                            R.string.msg_share_cinameaname_desc,
                            cinemaDetail.name);
                    String shareUrl = null;
                    City city = AppPreference.getInstance().getCity();
                    // This local copy shadows the cityId field and comes from the preference city,
                    // or "" when none is set.
                    String cityId = "";
                    if (city != null) {
                        cityId = city.getId();
                    }

                    // Each destination logs its own event and picks a share URL built from
                    // cinemaDetail; the two SHARE_FOR_WEIXIN destinations also use the _pyq title
                    // string.
                    if (ShareDestination.SHARE_DEST_FRIEND_GROUP == shareDestination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3137");
                        cinemaname = getResources().getString(
                                R.string.msg_share_cinameaname_desc_pyq,
                                cinemaDetail.name);
                        shareUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_WEIXIN, cityId);//分享给微信朋友圈
                    } else if (ShareDestination.SHARE_DEST_WEIXIN == shareDestination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3136");
                        cinemaname = getResources().getString(
                                R.string.msg_share_cinameaname_desc_pyq,
                                cinemaDetail.name);
                        shareUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_WEIXIN, cityId);//分享给微信好友
                    }else if (ShareDestination.SHARE_DEST_SINA == shareDestination) {
                        TCAgent.onEvent(CinemaDetailActivity.this, "3138");
                        shareUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_WEIBO, cityId);//分享给微博
                    }else if(ShareDestination.SHARE_DEST_QZONE == shareDestination){
                        TCAgent.onEvent(CinemaDetailActivity.this, "3140");
                        shareUrl = cinemaDetail.getShareUrl(CinemaDetail.SHARE_FOR_QQ, cityId);//分享给QZone
                    }else if(ShareDestination.SHARE_DEST_QQ == shareDestination){
                        // The QQ branch only logs an event, so shareUrl stays null for that
                        // destination.
                        TCAgent.onEvent(CinemaDetailActivity.this, "3139");
                    }

                    shareEntry.setDescription(address);
                    shareEntry.setTitle(cinemaname);
                    shareEntry.setText(cinemaDetail.name);
                    
                    // The first logo's middle image is used only when the list has entries;
                    // otherwise no image URL is set.
                    if (cinemaDetail.cinema_detail.logoImgList != null && cinemaDetail.cinema_detail.logoImgList.size() > 0)
                    shareEntry.setImageUrl(cinemaDetail.cinema_detail.logoImgList.get(0).middle);
                    shareEntry.setTargetUrl(shareUrl);
                }
            };
        }
        shareDialog.showPlain(CinemaDetailActivity.this, shareListener);
    }

    /**
     * Must run after onCreate has found every view and built movieSelectController, and before
     * onNewIntent starts loading, so the callbacks exist when data arrives.
     */
    private void bindListeners() {
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                if (posterBitmap != null && !posterBitmap.isRecycled()) {
                }
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        
        shareButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Nothing happens until a film has been selected, which also means cinemaDetail is
                // present for the share text.
                if (selectedDays != null) {
                    TCAgent.onEvent(CinemaDetailActivity.this, "1065");
                    showShareDialog();
                }
            }
        });
        
        // The expand button and the icon row both open the same info panel and log the same event.
        expandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                TCAgent.onEvent(CinemaDetailActivity.this, "1066", "SHOW" );
                showInfoPanel();
            }
        });
        
        iconContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                TCAgent.onEvent(CinemaDetailActivity.this, "1066", "SHOW" );
                showInfoPanel();
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // A longitude of 0 is treated as no location, so the map screen does not open.
                if (cinemaDetail != null && cinemaDetail.longitude != 0) {
                    TCAgent.onEvent(CinemaDetailActivity.this, "1082");
                    CinemaLocationMapActivity.start(CinemaDetailActivity.this, 
                            cinemaDetail.longitude, cinemaDetail.latitude, cinemaDetail.name, cinemaDetail.addr);
                }
            }
        });
        
        movieGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // galleryAdapter is assigned in updateCinemaInfo, so selections fired before the
                // data loads are ignored. Positions map straight into scheduleDays because the
                // adapter is built from that list.
                if (galleryAdapter != null) {
                    CinemaFilmScheduleDays daySchedules = scheduleDays.get(position);
                    selectedDays = daySchedules;
                    
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 200);
                    TCAgent.onEvent(CinemaDetailActivity.this, "1068", "" + position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        

        movieGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only a tap on the item already in the selected slot opens the film detail
                // overlay; taps on other items do nothing in this handler.
                if (view == movieGallery.getSelectedView()) {
                    CinemaFilmScheduleDays daySchedule = (CinemaFilmScheduleDays) parent.getAdapter().getItem(position);
                    reportSelectedPosition();
                    loadFilmDetail(daySchedule);
                    TCAgent.onEvent(CinemaDetailActivity.this, "1067", daySchedule.name);
                }
            }
        });
        
        movieSelectController.setDismissListener(new MovieSelectController.MovieSelectDismissListener() {
            
            @Override
            public void onDismissAnimated(RelativeLayout selectLayout, boolean isAutoHide) {
                // Both branches open the trailer for the last loaded film; the mode argument is 0
                // for an automatic hide and 1 otherwise.
                if (isAutoHide) {
                	TCAgent.onEvent(CinemaDetailActivity.this, "3170");
                	TrailerActivity.start(CinemaDetailActivity.this, 0, film);
                } else {
                	TCAgent.onEvent(CinemaDetailActivity.this, "3170");
                    TrailerActivity.start(CinemaDetailActivity.this, 1, film);
                }
            }
            
            @Override
            public void onDismiss(RelativeLayout selectLayout) {
                selectLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSelectDays(RelativeLayout selectLayout, CinemaFilmScheduleDays days) {
                // Opens the film's own detail page only when the selector reports a film.
                if (days != null) {
                	FilmDetailActivity.start(CinemaDetailActivity.this, days.id);
                	TCAgent.onEvent(CinemaDetailActivity.this, "3168");
                	TCAgent.onEvent(CinemaDetailActivity.this, "3171");
                }
            }
        });
        
        infoView.setOnCloseBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                hideInfoPanel();
                TCAgent.onEvent(CinemaDetailActivity.this, "1066", "HIDE" );
            }
        });
        
        favButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Logged-out users go to the login screen; the favorite request runs only for a
                // logged-in user.
                if (LoginManager.getInstance().getUserInfo() == null) {
                    LoginAndRegisterActivity.start(CinemaDetailActivity.this);
                } else {
                    toggleFavorite(v);
                }
            }
        });
        
        View.OnClickListener datesClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Tapping the date bar opens the film detail overlay for the current film, the
                // same as tapping the centered gallery item.
                if (selectedDays != null) {
                    reportSelectedPosition();
                    loadFilmDetail(selectedDays);
                }
                TCAgent.onEvent(CinemaDetailActivity.this, "1069");
            }
        };
        datesLayout.setOnClickListener(datesClickListener);
        // Two-way wiring: date changes reach scheduleView, and scheduleView's requests to see the
        // next date go back through the switcher's listener.
        datesSwitchView.setOnDateChangedListener(scheduleView);
        scheduleView.setOnViewNextListener(datesSwitchView.getmOnViewNextListener());
        scheduleView.setOnClickBuyListener(new CinemaMoiveScheView.OnClickBuyListener() {

            @Override
            public void onBuy(CinemaFilmSchedule filmSchedule, CinemaFilmScheduleDays daySchedule) {
                // 选座
                selectSeat(filmSchedule, daySchedule);
            }

        });
        // Shows the title once the film name has scrolled under the header. For example, with
        // anchor bottom 600, date bar height 100, name bottom 80, name height 40 and header
        // visible bottom 150, the sum is 600 - 100 + 80 + 40 - 150 = 470, so the title appears
        // when t reaches 470. showTitle and hideTitle change the text only when crossing that
        // point.
        scrollView.setOnScrollListener(new StickyScrollView.OnScrollListener() {
            
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Rect scrollBounds = new Rect();
                headerView.getGlobalVisibleRect(scrollBounds);
                if (scheduleAnchor.getBottom()-datesLayout.getHeight()
                    +filmNameText.getBottom()+filmNameText.getHeight()
                    -t-scrollBounds.bottom<=0) {
                    showTitle();
                } else {
                    hideTitle();
                }
            }
        });
        
        loadingView.setOnRetryClickListener(new View.OnClickListener() {
            
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Retry reruns the whole load from getIntent(), which still returns the launch
                // intent because setIntent is never called.
                onNewIntent(getIntent());
            }
        });
        
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Returning true while the info panel is visible consumes the touch, so the scroll
                // view does not scroll under the panel.
                return infoView.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Logs an event and works out where the centered gallery item sits when drawn 1.21 times
     * larger. For example, a 1080 px gallery with offset 0 gives a center of 540 (the width is
     * halved in integer math first), and a 200 px item gives left = 540 - 121 = 419. The gallery
     * must have a selected view.
     */
    final void reportSelectedPosition() {
        TCAgent.onEvent(CinemaDetailActivity.this, "3169");
        View selectedView = movieGallery.getSelectedView();
        int[] pos = new int[2];
        movieGallery.getLocationInWindow(pos);
        double selectedCenterX = movieGallery.getWidth() / 2 + movieGallery.getOffsetX();
        double left = selectedCenterX - selectedView.getWidth() * 1.21 / 2;
        double top = pos[1] + (movieGallery.getHeight() - selectedView.getHeight() *1.21) / 2 - windowTop - titleBarHeight + 8;
    }

    /**
     * Two independent calls run here. The cinema detail request chains into the schedule request,
     * and the announcement request runs alongside them. A failure at either stage of the chain
     * shows the error view. cinemaId must parse as an int for the announcement request; a
     * non-numeric id throws NumberFormatException from parseInt.
     */
    private void loadCinemaData() {
        loadingView.showLoading();
        CinemaDetailRequest detailRequest = new CinemaDetailRequest(cinemaId, cityId);
        ApiManager.getInstance().getAsync(detailRequest, new ApiManager.ApiListener<CinemaDetailRequest, CinemaDetailResponse>() {

            @Override
            public boolean onComplete(Object rspTag, ApiManager.ErrorStatus error, CinemaDetailRequest request, CinemaDetailResponse response) {
                if (error.isSucceed() && response != null && response.data != null) {
                    // cinemaDetail is assigned before the schedules are requested, so it is
                    // present by the time message 4 reaches updateCinemaInfo.
                    cinemaDetail = response.data;
                    CinemaScheRequest req = new CinemaScheRequest(cityId, cinemaId);
                    // payReduceId may be null when the page was not opened with a pid extra.
                    req.setPay_reduce_id(payReduceId);
                    ApiManager.getInstance().getAsync(req, new ApiManager.ApiListener<CinemaScheRequest, CinemaScheResponse>(){

                        @Override
                        public boolean onComplete(Object rspTag,
                                ApiManager.ErrorStatus error, CinemaScheRequest request, final CinemaScheResponse response) {
                            if (error.isSucceed() && response != null && response.data != null) {
                                // prepareSchedules and the cache write run on a new thread; the
                                // results reach the UI only through message 4 on handler.
                                new Thread(){

                                    @Override
                                    public void run() {
                                        
                                        response.prepareSchedules(getBaseContext());
                                        
                                        scheduleDays = response.data;
                                        // The prepared days are also stored in CinemaScheCache
                                        // under this cinema id.
                                        CinemaScheCache.getInstance().setDays(cinemaId, scheduleDays);
                                        handler.sendEmptyMessage(4); // what=4, obj=null;
                                    }
                                    
                                }.start();
                            } else {
                                loadingView.showErrorWithoutMessage();
                            }
                            return false;
                        }
                        
                    });
                } else {
                    loadingView.showErrorWithoutMessage();
                }
                return false;
            }
            
        });
        
        AnnounceRequest request = new AnnounceRequest();
        request.setPosition(1);
        request.setCinemaId(Integer.parseInt(cinemaId));
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<AnnounceRequest, AnnounceResponse>() {

            @Override
            public boolean onComplete(Object rspTag, ApiManager.ErrorStatus error, AnnounceRequest request, AnnounceResponse response) {
                if (error.isSucceed() && response != null && response.isSucceed() 
                        && response.data != null) {
                    String sContent = response.data.sContent;
                    if(!com.ta.utdid2.android.utils.StringUtils.a(sContent)){
                        showAnnouncement(sContent);
                    }
                }
                return false;
            }
            
        });
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }
    
    /**
     * Replaces the main content with the empty-state view; tapping that view closes the activity.
     */
    private void showEmptyState() {
        findViewById(R.id.main_content).setVisibility(View.GONE);
        findViewById(R.id.empty_state_view).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_state_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }
    
    private void hideEmptyState() {
        findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_state_view).setVisibility(View.GONE);
    }

    /**
     * Places the panel below whichever is lower: the content view's on-screen top minus the status
     * bar, or the header's bottom. For example, content top 700, status bar 60 and header bottom
     * 150 give 640; after scrolling to a content top of 100, the result is 150, so the panel never
     * covers the header. It does nothing before cinemaDetail loads.
     */
    final void showInfoPanel() {
        if (cinemaDetail != null) {
            Rect scrollBounds = new Rect();
            View content = findViewById(R.id.content_view);
            content.getGlobalVisibleRect(scrollBounds);
            int top  = scrollBounds.top;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
            int topMargin = Math.max(top - AppUtils.getStatusBarHeight(this), headerView.getBottom());
            params.topMargin = topMargin;
            infoView.setLayoutParams(params);
            infoView.showDetail(cinemaDetail);
        }
    }
    
    final void hideInfoPanel() {
        infoView.hide();
    }
    
    /**
     * Fills the header from one film's schedule and ends by passing that schedule to the date
     * switcher. A what=1 message carrying the poster URL is posted 200 ms later, replacing any one
     * still pending; onDestroy removes these messages.
     */
    protected void updateHeader(final CinemaFilmScheduleDays daySchedule) {
        headerTitle.setText(daySchedule.name);
        filmNameText.setText(daySchedule.name);
        // Films with a positive score show it. Otherwise the want count is shown, with the last
        // three characters of the formatted string enlarged; for a 10-character string the span
        // covers indexes 7 to 10.
        if (daySchedule.getFilmScoreInt() > 0) {
            scoreText.setText(getString(R.string.movie_desc_score, daySchedule.getFilmScoreStr()));
        } else {
            String wantStr = getString(R.string.movie_desc_give_score, StringUtils.formatCount((int) daySchedule.wantcount));
            int index = wantStr.length()-3;
            SpannableString spannableString = new SpannableString(wantStr);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_xlarge)), index, wantStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            scoreText.setText(spannableString);
        }
        
        // Only the first "/"-separated tag is kept, e.g. "Action/Comedy" becomes "Action".
        String[]tagsArray = daySchedule.tags.split("/");
        String tags = daySchedule.tags;
        if (tagsArray.length > 0) {
            tags = tagsArray[0];
        }
        
        // More than three actors are cut to the first three, e.g. "A/B/C/D" becomes "A/B/C"; three
        // or fewer are kept whole.
        String[]actorArray = daySchedule.actor.split("/");
        String actors = daySchedule.actor;
        if (actorArray.length > 3) {
            actors = actorArray[0] + "/" + actorArray[1] + "/" + actorArray[2];
        }
        infoText.setText(getResources().getString(R.string.movie_desc_info, tags, daySchedule.longs, actors));
        handler.removeMessages(1);
        Message message = Message.obtain(handler);
        message.what = 1;
        message.obj = daySchedule.poster_url;
        handler.sendMessageDelayed(message, 200);
        
        updateSchedule(daySchedule);
    }

    @Override
    public void onLoginVerify(boolean success, WYUserInfo userInfo) {
        // Resumes the stored purchase only when login succeeded and both pending fields are still
        // set.
        if (success && pendingSchedule != null && pendingDays != null) {
            selectSeat(pendingSchedule, pendingDays);
        }
    }

    /**
     * Runs on the main thread from message 4, after both cinemaDetail and scheduleDays are set. A
     * stop time of 0 is shown as 30 minutes. The gallery adapter is built even from an empty list,
     * in which case the loading view is hidden and the empty state is shown.
     */
    protected void updateCinemaInfo() {
        if (!cinemaDetail.name.equals(((TextView) titleSwitcher.getCurrentView()).getText().toString())) {
            // The title is cleared if it does not already show this cinema's name.
            titleSwitcher.setText("");
        }
        cinemaNameText.setText(cinemaDetail.name);
        addressText.setText(cinemaDetail.addr);
        int stopMin = cinemaDetail.stop_time == 0 ? 30 : cinemaDetail.stop_time;
        stopTimeText.setText(String.format(getString(R.string.stop_min), stopMin));
        if (cinemaDetail != null)
            showServiceIcons(cinemaDetail.sort_feature);
        
        galleryAdapter = new CinemaDetailGalleryAdapter(this, scheduleDays);
        movieGallery.setAdapter(galleryAdapter);

        if (scheduleDays == null || scheduleDays.size() == 0) {
            loadingView.hide();
            showEmptyState();
            return;
        }

        hideEmptyState();
        // findDayIndex returns a value from 0 to size minus 1 for any non-empty list, so this
        // range check passes and the target date, when given, is applied to the film it found.
        // Without a target film, the first film is selected.
        if (!TextUtils.isEmpty(targetMovieId)) {
            int index = findDayIndex(targetMovieId);
            // selectedDays is set here ahead of the gallery's own selection callback, so the share
            // button and date bar work at once.
            selectedDays = scheduleDays.get(index);
            if (index >= 0 && index < scheduleDays.size()) {
                if (targetDate != null)
                    selectedDays.setSelectedDayByDate(targetDate);
                movieGallery.setSelection(index);
            } else {
                movieGallery.setSelection(0);
            }
        } else {
            movieGallery.setSelection(0);
        }
    }
    
    @Override
    public void onLoginCanceled() {
        // Drops the stored purchase so a later, unrelated login does not reopen seat selection.
        pendingSchedule = null;
        pendingDays = null;
        
    }

    /**
     * Sets the text only on the change from hidden to shown, because each setText on the switcher
     * runs its fade animation. Before the detail loads, it falls back to the name from the intent.
     */
    protected void showTitle() {
        if (titleShowing) {
            titleSwitcher.setText(cinemaDetail != null ? cinemaDetail.name : cinemaNameExtra);
            titleShowing  = false;
        }
    }
    
    /**
     * Clears the title only once per crossing back above the threshold.
     */
    protected void hideTitle() {
        if (!titleShowing) {
            titleSwitcher.setText("");
            titleShowing  = true;
        }
    }
    
    /**
     * Back closes the info panel first, then the film selector overlay, and leaves the page only
     * when neither is open.
     */
    @Override
    public void onBackPressed() {
        if (infoView.getVisibility() == View.VISIBLE) {
            hideInfoPanel();
        } else if (movieSelectController != null && movieSelectController.isShowing()) {
            movieSelectController.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters: views are found first, then movieSelectController is built, then
     * listeners are bound, and only then does onNewIntent start loading with the launch intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cinema_detail_activity_new);

        fadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.cinema_detail_bkg_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.cinema_detail_bkg_out);

        selectLayout = (RelativeLayout) findViewById(R.id.select_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        loadingView = new NetLoadingView(this, R.id.loading_layout);
        
        headerView = findViewById(R.id.header_view);
        
        backButton = (ImageView) findViewById(R.id.back_button);
        
        titleSwitcher = (TextSwitcher) findViewById(R.id.tvTitle);
        titleSwitcher.setFactory(new ViewFactoryImp());
        titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_fade_in));
        titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_fade_out));
        
        headerTitle = (TextView) findViewById(R.id.header_title);
        
        cinemaNameText = (TextView) findViewById(R.id.cinema_name);
        addressText = (TextView) findViewById(R.id.address);
        iconContainer = (LinearLayout) findViewById(R.id.icon_container);
        shareButton = (ImageButton) findViewById(R.id.share_button);
        expandButton = (ImageView) findViewById(R.id.expand_button);
        favButton = (ImageView) findViewById(R.id.favoriate_button);
        
        scheduleAnchor = findViewById(R.id.scheduleAnchor);
        movieGallery = (MovieGallery) findViewById(R.id.movie_gallery);
        datesLayout = (LinearLayout) findViewById(R.id.selected_date);
        filmNameText = (TextView) findViewById(R.id.filmName);
        scoreText = (TextView) findViewById(R.id.score_text);
        stopTimeText = (TextView) findViewById(R.id.stop_time);
        infoText = (TextView) findViewById(R.id.infoText);
        infoView = (CinemaInfoView) findViewById(R.id.info_view);
        scrollView = (StickyScrollView) findViewById(R.id.scrollView);
        datesSwitchView = (FilmSchedDatesSwitchView) findViewById(R.id.dates_switch_view);
        datesSwitchView.setWhere(0);
        scheduleView = (CinemaMoiveScheView) findViewById(R.id.schedule_view);
        
        movieSelectController = new MovieSelectController(this, selectLayout);
        scrollView.setDrawingCacheEnabled(true);

        bindListeners();

        // Reuses onNewIntent so the first launch and later intents run the same extra parsing and
        // loading.
        onNewIntent(getIntent());
        UserDiscountHelper.getInstance().refresh();
    }
    
    @Override
    protected void onDestroy() {
        // Removes pending what=1 poster messages so none is delivered after the activity is
        // destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // A missing city extra falls back to the city stored in preferences below.
        cityId = intent.getStringExtra(extraCityId);
        payReduceId = intent.getStringExtra(extraPid);
        
        // setShowHuodong gets true only when no pid extra was passed.
        scheduleView.setShowHuodong(TextUtils.isEmpty(payReduceId));
        if (TextUtils.isEmpty(cityId)) {
            cityId = AppPreference.getInstance().getCity().getId();
        }
        
        cinemaId = intent.getStringExtra(extraCinemaId);
        cinemaNameExtra = intent.getStringExtra(extraCinemaName);
        targetMovieId = intent.getStringExtra(CinemaDetailActivity.extraMovieId);
        targetDate = intent.getStringExtra(extraDate);
        favTips = intent.getBooleanExtra(extraFavTips, false);
        
        // The payment type string is parsed into the app-wide field: "2" gives 2, while "abc" or a
        // missing extra gives 0.
        String pType = intent.getStringExtra(extraPaymentType);
        if (!TextUtils.isEmpty(pType)) {
            try {
                QQMovieTicketApp.paymentType = Integer.parseInt(pType);
            } catch (Exception e) {
                QQMovieTicketApp.paymentType = 0;
            }
        } else {
            QQMovieTicketApp.paymentType = 0;
        }
        // Normalised to "" so updateCinemaInfo can test it with TextUtils.isEmpty.
        if (targetMovieId == null) {
            targetMovieId = "";
        }
        
        // Without a cinema id nothing is requested and the error view is shown.
        if (!TextUtils.isEmpty(cinemaId)) {
            prepareLoad();
            loadCinemaData();
        } else {
            loadingView.showErrorWithoutMessage();
        }
        
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setPageGroup(this, "CinemaDetail");
        if (!TextUtils.isEmpty(cinemaId)) {
            growingIO.setPS1(this, cinemaId);
        }
        if (!TextUtils.isEmpty(cinemaNameExtra)) {
            growingIO.setPS2(this, cinemaNameExtra);
        }
        
    }
    
    /**
     * Records the top of the visible window frame and the header height each time focus changes;
     * reportSelectedPosition subtracts both when working out the item position.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        windowTop = frame.top;
        titleBarHeight = headerView.getHeight();
    }
    
}
