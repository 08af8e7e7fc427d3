/*
 * Shows a movie-ticket order as a scrolling page with film and show details, seat cards with QR
 * codes and seat codes, a cinema map marker with distance, an optional movie guide and the two
 * newest comments. onCreate restores the MyOrderDetail from saved state or the launch intent,
 * binds every view, draws the order it already has, then starts three async loads: order detail,
 * comments and film score. The order-detail callback chains into the movie-guide load. Those three
 * callbacks (order detail, guide, comments) each bump a shared counter, and the third one triggers
 * an automatic scroll chosen by time to showtime. A slide-out menu and onClick scroll to sections
 * or open other screens, and onActivityResult reloads comments or the guide when those screens
 * return.
 */
package com.tencent.movieticket.business.assistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.client.android.CreateQrCodeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdu.didi.openapi.DiDiWebActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.adapter.ViewPagerAdapter;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.filmdetail.CommentDetailActivity;
import com.tencent.movieticket.business.filmdetail.EditCommentActivity;
import com.tencent.movieticket.business.filmdetail.FilmCommentsActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailCommentItemView;
import com.tencent.movieticket.business.filmdetail.FilmDetailDataManager;
import com.tencent.movieticket.business.filmdetail.UserCommentPopWindow;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.business.order.Rotate3DController;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.model.CommentSort;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmParam;
import com.tencent.movieticket.film.network.comment.CommentFilmRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmResponse;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.network.MyOrderDetailParam;
import com.tencent.movieticket.setting.network.MyOrderDetailRequest;
import com.tencent.movieticket.setting.network.MyOrderDetailResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.anim.AnimController;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that hosts the map view and handles every click on the menu, section buttons and
 * machine-ticket card through onClick.
 */
public class AssistantActivity extends MapActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private ScrollView scrollView;
    private View filmSection;
    private View guideSection;
    private View commentSection;
    private View routeSection;
    private View showTimeSection;
    /**
     * Menu state is read straight from menuPanel's visibility: VISIBLE means open, anything else
     * means closed.
     */
    private View menuPanel;
    private View menuOverlay;
    private ImageView menuToggleIcon;
    private WeatherController weatherController;
    private MapView mapView;
    private Rotate3DController rotateController;
    private View machineDescView;
    /**
     * Replaced wholesale by the fresh detail when loadOrderDetail succeeds, so later reads see the
     * server copy.
     */
    private MyOrderDetail order;
    /**
     * Request code used when opening the comment editor; onActivityResult must qualify it with the
     * class name because its own parameter has the same name.
     */
    public static int requestCode = 100;

    /**
     * Puts the order under the key "order", which onCreate reads back with getSerializableExtra
     * and keeps only if it is a MyOrderDetail.
     */
    public static void launch(Activity context, MyOrderDetail order) {
        Intent intent = new Intent(context, AssistantActivity.class);
        intent.putExtra("order", order);
        AnimaUtils.startActivityWithAltAnim(context, intent);
    }

    /**
     * Counts finished async loads; only the order-detail, movie-guide and comment callbacks
     * increment it.
     */
    private int loadedCount;

    /**
     * The auto-scroll runs only when the count equals exactly 3, so reloads after that (for
     * example from onActivityResult) push it past 3 and never scroll again. If a load is skipped
     * because the order lacks a movie id, its callback never fires and no auto-scroll happens.
     */
    private void onLoadFinished() {
        loadedCount++;
        if (loadedCount == 3) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getShowTime is in seconds and is scaled to milliseconds before subtracting
                    // the current time.
                    long remainTime = order.getShowTime() * 1000L - System.currentTimeMillis();
                    if (remainTime > 0) {
                        // One hour or more away: show the film section. Example: show in 30
                        // minutes gives 1,800,000 ms, below 3,600,000, so the route section is
                        // shown; a show already started gives a negative value and lands on the
                        // show-time section.
                        if (remainTime >= 3600000) {
                            scrollView.smoothScrollTo(0, filmSection.getTop());
                        } else {
                            scrollView.smoothScrollTo(0, routeSection.getTop());
                        }
                    } else {
                        scrollView.smoothScrollTo(0, showTimeSection.getTop());
                    }
                }
            }, 500);
        }
    }

    /**
     * Any exception while reading the "order" extra finishes the activity; onCreate checks
     * isFinishing right after this call and returns.
     */
    private void loadOrder(Bundle input) {
        try {
            if (input != null) {
                input.getSerializable("order");
            } else {
                getIntent().getSerializableExtra("order");
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Reveals the guide section, its menu entry, divider and label, which stay hidden until a
     * guide with a title arrives.
     */
    private void bindMovieGuide(final MovieGuide guide) {
        findViewById(R.id.view_guide_section).setVisibility(View.VISIBLE);
        findViewById(R.id.menu_guide).setVisibility(View.VISIBLE);
        findViewById(R.id.menu_guide_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_movie_guide_label).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_movie_guide_title)).setText(guide.title);
        ((TextView) findViewById(R.id.tv_movie_guide_click_num)).setText(
                String.format(getString(R.string.movie_guide_click_num), guide.pv_count));

        final EnhancedImageView ivPoster = (EnhancedImageView) findViewById(R.id.iv_movie_guide_poster);
        final int corner = (int) getResources().getDimension(R.dimen.dimen_5dp);
        // Rounds only the top two corners of the poster by 5dp.
        ivPoster.setCornerRadii(corner, corner, 0, 0);
        ImageLoader.getInstance().displayImage(order.poster_url, ivPoster);

        final ImageView ivPosterMask = (ImageView) findViewById(R.id.iv_movie_guide_poster_mask);
        // The same poster URL also fills the mask view layered with the poster.
        ImageLoader.getInstance().displayImage(order.poster_url, ivPosterMask);

        Button btnMovieGuide = (Button) findViewById(R.id.btn_movie_guide);

        if (guide.isTake()) {
            btnMovieGuide.setText(R.string.movie_guide_open);
        } else {
            btnMovieGuide.setText(R.string.movie_guide_take);
        }

        // The listener checks guide.isTake() at click time, so it opens the guide if already taken
        // and otherwise asks the server to take it.
        btnMovieGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                TCAgent.onEvent(AssistantActivity.this, "32003");
                if (guide.isTake()) {
                    openMovieGuide(guide);
                } else {
                    takeMovieGuide(guide);
                }
            }
        });
    }

    /**
     * Starts CommentDetailActivity with the tapped item's position and height.
     */
    private void openCommentDetail(Comment comment, View commentView) {
        // 点击时间指针位置
        int[] startLocation = new int[2];
        commentView.getLocationInWindow(startLocation);

        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);// 获取根布局位置

        // When the root layout is pushed down on screen (status bar, for example), its top offset
        // is subtracted so the y value is relative to the root. Example: item at window y 800,
        // root at screen y 75, start y becomes 725.
        if (location[1] > 0) {// 根布局 与 窗口 不相等
            startLocation[1] = startLocation[1] - location[1];
        }
        CommentDetailActivity.start(this, Film.fromMovieOrder(order), comment, startLocation,
                commentView.getHeight(), 0);
    }

    /**
     * Filled asynchronously by loadFilmDetail and passed to the comment editor; both can still be
     * null if the user taps write before that load returns.
     */
    private Comment myComment;
    private CommentScore myScore;

    /**
     * Updates the comment, count and icon at once, then sends the request; the response is
     * ignored, so a failed request leaves the local change in place. Example: favorCount 5,
     * tapping an unselected icon makes isFav true and shows 6; tapping again returns to 5.
     */
    private void favorComment(Comment comment, boolean isFav, ImageView v) {
        comment.setILike(isFav);
        if (isFav) {
            comment.favorCount++;
        } else {
            comment.favorCount--;
        }

        // Only FavImageView shows the count text; any other ImageView just toggles its selected
        // state.
        if (v instanceof FavImageView) {
            FavImageView favorView = (FavImageView) v;
            favorView.setContent(comment.favorCount + "");
        }
        v.setSelected(isFav);
        // One AnimController is created on first use and reused for every later favor tap.
        if (favorAnimController == null) {
            favorAnimController = new AnimController(this, rootLayout, v, R.drawable.comment_favor_anim);
        }
        favorAnimController.startAnimationOn(isFav, v);

        CommentFavorParam params = new CommentFavorParam();
        params.commentId(comment.id);
        params.favor(isFav ? 1 : 0);
        RequestManager.getInstance().submitRequest(new CommentFavorRequest(params, new IRequestListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {

            }
        }));
    }

    /**
     * Stores the user's own score and comment for the write-comment button; a null score leaves
     * myComment unchanged.
     */
    private void loadFilmDetail(String filmId) {
        new FilmDetailDataManager().requestFilmData(filmId, new FilmDetailDataManager.FilmDataListener() {
            @Override
            public void onLoaded(CommentScore commentScore) {
                myScore = commentScore;
                if (myScore != null) {
                    myComment = myScore.getMyComment();
                }
            }
        });
    }

    private AnimController favorAnimController;
    private LinearLayout commentContainer;

    /**
     * Rebuilds the comment list from scratch each call, so reloading after returning from the
     * editor does not duplicate items.
     */
    private void showComments(final List<Comment> comments) {
        commentContainer.removeAllViews();
        commentContainer.setVisibility(View.VISIBLE);
        int count = comments.size();
        for (int i = 0; i < count; i++) {
            final Comment comment = comments.get(i);
            FilmDetailCommentItemView commentItemView = new FilmDetailCommentItemView(this);
            commentItemView.bindComment(comment);
            commentItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    TCAgent.onEvent(AssistantActivity.this, "32005");
                    openCommentDetail(comment, view);
                }
            });

            // The handler reads the comment from the clicked view's tag, so the item view must tag
            // its favor icon with the Comment and that icon must be an ImageView.
            commentItemView.setOnFavClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    favorComment((Comment) view.getTag(), !view.isSelected(), (ImageView) view);
                }
            });

            // The user icon's tag must be a Comment.CommentUserInfo; a null tag does nothing, a
            // star opens a popup and anyone else opens their home page with ucid and uid.
            commentItemView.setUserIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    Comment.CommentUserInfo info = (Comment.CommentUserInfo) view.getTag();
                    if (info != null) {
                        if (info.is_star()) {
                            new UserCommentPopWindow(AssistantActivity.this).showUserInfo(view, info);
                        } else {
                            Intent intent = new Intent(AssistantActivity.this, MyHomePageForFriend.class);
                            intent.putExtra("ucid", info.ucid);
                            intent.putExtra("uid", info.uid);
                            startActivity(intent);
                        }
                    }
                }
            });
            commentContainer.addView(commentItemView);
        }
    }

    private void openMovieGuide(MovieGuide guide) {
        // Opens the guide for the city from getCityId and expects the result under
        // REQUEST_OPEN_GUIDE so onActivityResult reloads the guide.
        MovieGuideActivity.startForResult(this, guide.movieId, getCityId(), REQUEST_OPEN_GUIDE);
    }

    /**
     * Places a custom marker view at the cinema's coordinates on the map, with the name and, if
     * the address is non-empty, the address formatted through cinema_list_distance, then updates
     * the distance row.
     */
    private void showCinemaMarker() {
        LatLng latLng = new LatLng(order.latitude, order.longitude);

        View markerView = View.inflate(this, R.layout.layout_cinema_marker, null);
        TextView tvCinemaName = (TextView) markerView.findViewById(R.id.tv_cinema_name);
        TextView tvCinemaAddr = (TextView) markerView.findViewById(R.id.tv_cinema_addr);

        tvCinemaName.setText(order.cinemaName);
        if (!TextUtils.isEmpty(order.cinemaAddr)) {
            tvCinemaAddr.setText(String.format(getString(R.string.cinema_list_distance),
                    order.cinemaAddr));
        }

        MarkerOptions markerOptions = new MarkerOptions().a(false).a(latLng).a(markerView);
        mapView.getMap().a(markerOptions);
        mapView.getMap().a(latLng);
        mapView.getMap().a(16);
        mapView.getUiSettings().a(false);
        mapView.getUiSettings().b(false);
        mapView.getUiSettings().c(false);
        mapView.invalidate();
        // The marker click listener returns true for every marker.
        mapView.getMap().a(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean a(Marker marker) {
                return true;
            }
        });
        showDistance();
    }

    /**
     * Does nothing when the order has no movie id. Only a successful call whose response.data is
     * true changes the button.
     */
    private void takeMovieGuide(final MovieGuide guide) {
        if (order != null && order.movieInfo != null && order.movieInfo.id != null) {

            ApiManager.getInstance().getAsync(new TakeMovieGuideRequest(order.movieInfo.id), new ApiManager.ApiListener<TakeMovieGuideRequest, TakeMovieGuideResponse>() {
                @Override
                public boolean onComplete(Object token, ApiManager.ErrorStatus err, TakeMovieGuideRequest request, TakeMovieGuideResponse response) {
                    if (err.isSucceed()) {
                        if (response != null && response.data) {
                            Button btn = (Button) findViewById(R.id.btn_movie_guide);
                            btn.setText(getString(R.string.movie_guide_open));
                            // Replaces the button's listener so later taps open the guide directly
                            // instead of checking guide.isTake() again.
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTrace.onClickEvent(view);
                                    openMovieGuide(guide);
                                }
                            });
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Needs mapView and machineDescView already bound, since it ends in showCinemaMarker and
     * touches the machine card; onCreate calls it only after the lookups.
     */
    private void showOrderInfo() {
        if (order != null && order.movieInfo != null) {
            ((TextView) findViewById(R.id.tv_order_film_name)).setText(order.movieInfo.name);
            ((TextView) findViewById(R.id.tv_order_show_date)).setText(order.getShowWeekDate());
            ((TextView) findViewById(R.id.tv_order_show_hall)).setText(order.movieInfo.hallName);
            ((TextView) findViewById(R.id.tv_order_show_cinema)).setText(order.cinemaName);

            ((TextView) findViewById(R.id.tv_cinema_film_name)).setText(order.movieInfo.name);
            ((TextView) findViewById(R.id.tv_cinema_show_date)).setText(order.getShowWeekDate());
            ((TextView) findViewById(R.id.tv_cinema_show_hall)).setText(order.movieInfo.hallName);
            ((TextView) findViewById(R.id.tv_cinema_show_cinema)).setText(order.cinemaName);

            // A null machineDesc hides the card and skips the image; an empty one hides the
            // description view but still loads the image when its URL is non-empty.
            if (order.machineDesc != null) {
                //machineDesc 影响 machineImgUrl 的显示
                if (TextUtils.isEmpty(order.machineDesc)) {
                    machineDescView.setVisibility(View.GONE);
                } else {
                    machineDescView.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_machine_desc)).setText(order.machineDesc);
                }

                try {
                    ImageView ivMachinePoster = (ImageView) findViewById(R.id.iv_machine_poster);
                    if (!TextUtils.isEmpty(order.machineImgUrl)) {
                        ImageLoader.getInstance().displayImage(order.machineImgUrl, ivMachinePoster);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                machineDescView.setVisibility(View.GONE);
            }

            showCinemaMarker();
        }
    }

    /**
     * Refreshes the order from the server using the orderId of the order passed in.
     */
    private void loadOrderDetail() {
        if (order != null) {
            MyOrderDetailParam param = MyOrderDetailParam.create(order.orderId);
            RequestManager.getInstance().submitRequest(new MyOrderDetailRequest(param, new IRequestListener<MyOrderDetailResponse>() {
                @Override
                public void onResult(MyOrderDetailResponse response) {
                    // Ignores late results once the activity is finishing, before any view is
                    // touched.
                    if (isFinishing()) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        order = response.getOrderDetail();
                        // weatherController must exist before this callback runs; onCreate creates
                        // it before calling loadOrderDetail.
                        weatherController.requestWeather(order.latitude, order.longitude, System.currentTimeMillis());
                        showOrderInfo();
                        showSeats();
                    }
                    // Counted and chained into loadMovieGuide on success and failure alike, so the
                    // guide request uses either the fresh or the original order.
                    onLoadFinished();
                    loadMovieGuide();
                }
            }));
        }
    }

    /**
     * Builds one card and one indicator dot per non-null seat; null entries are skipped without a
     * card or dot.
     */
    private void showSeats() {
        if (order == null || order.movieInfo == null || order.movieInfo.seatInfo == null) {
            return;
        }
        int count = order.movieInfo.seatInfo.size();

        // Clears earlier cards and dots so a repeated call does not append to the old pager.
        pageIndicator.removeAllViews();
        seatViews.clear();
        seatPager.removeAllViews();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "HelveticaNeueLt.ttf");

        for (int i = 0; i < count; i++) {
            MyOrderDetail.SeatInfoBean seat = order.movieInfo.seatInfo.get(i);
            if (seat == null) {
                continue;
            }
            if (!TextUtils.isEmpty(seat.code)) {
                // splitCode fills the seat's label and code fields from its raw code before they
                // are read below.
                seat.splitCode(seat.code);
            }
            View v = View.inflate(this, R.layout.assistant_seat_card_layout, null);

            TextView tvLabelFirst = (TextView) v.findViewById(R.id.tv_label_first);
            tvLabelFirst.setTypeface(typeface);
            TextView tvLabelSecond = (TextView) v.findViewById(R.id.tv_label_second);
            tvLabelSecond.setTypeface(typeface);

            if (TextUtils.isEmpty(seat.firstLabel) || TextUtils.isEmpty(seat.firstLabelText)) {
                v.findViewById(R.id.ll_label_first).setVisibility(View.GONE);
            } else {
                ((TextView) v.findViewById(R.id.tv_label_1)).setText(seat.firstLabel);
                ((TextView) v.findViewById(R.id.tv_label_first)).setText(seat.firstLabelText);
            }

            if (TextUtils.isEmpty(seat.secondLabel) || TextUtils.isEmpty(seat.secondLabelText)) {
                v.findViewById(R.id.ll_label_second).setVisibility(View.GONE);
            } else {
                ((TextView) v.findViewById(R.id.tv_label_2)).setText(seat.secondLabel);
                ((TextView) v.findViewById(R.id.tv_label_second)).setText(seat.secondLabelText);
            }

            ImageView ivQrcode = (ImageView) v.findViewById(R.id.iv_part_map);
            ivQrcode.setVisibility(View.GONE);
            // The QR image stays hidden unless seat.qrCode is non-empty and CreateQrCodeUtils.a
            // returns a non-null bitmap.
            if (!TextUtils.isEmpty(seat.qrCode)) {
                Bitmap bitmap = CreateQrCodeUtils.a(seat.qrCode, 0);
                if (bitmap != null) {
                    ivQrcode.setVisibility(View.VISIBLE);
                    ivQrcode.setImageBitmap(bitmap);
                }
            }

            View codeContainer = v.findViewById(R.id.ll_code_container);
            if (!TextUtils.isEmpty(seat.originalCode)) {

                // Codes are split on the full-width comma; at most the first two pieces are shown.
                // Example: "A1，B2，C3" shows A1 and B2, "A1" shows only A1, and a string of only
                // commas yields no pieces and hides the container.
                String[] codes = seat.originalCode.split("，");
                if (codes == null) {
                    codeContainer.setVisibility(View.GONE);
                } else {
                    codeContainer.setVisibility(View.VISIBLE);

                    TextView tvCode1 = (TextView) v.findViewById(R.id.tv_seat_code_1);
                    TextView tvCode2 = (TextView) v.findViewById(R.id.tv_seat_code_2);

                    if (codes.length == 1) {
                        tvCode1.setVisibility(View.VISIBLE);
                        tvCode1.setText(codes[0]);
                        tvCode2.setVisibility(View.GONE);
                    } else if (codes.length > 1) {
                        tvCode1.setVisibility(View.VISIBLE);
                        tvCode1.setText(codes[0]);
                        tvCode2.setVisibility(View.VISIBLE);
                        tvCode2.setText(codes[1]);
                    } else {
                        codeContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                codeContainer.setVisibility(View.GONE);
            }

            ImageView dotImageView = new ImageView(this);
            dotImageView.setImageResource(R.drawable.dot_bg);

            // The first card built gets the enabled dot and every later one a disabled dot,
            // marking page 0 as current.
            if (seatViews.isEmpty()) {
                dotImageView.setEnabled(true);
            } else {
                dotImageView.setEnabled(false);
            }
            // Dot size and margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.rightMargin = 10;
            params.leftMargin = 10;
            pageIndicator.addView(dotImageView, params);

            seatViews.add(v);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        seatPager.setAdapter(adapter);
        adapter.setViews(seatViews);

        seatPager.measure(seatPager.getMeasuredWidth(), seatPager.getMeasuredHeight());
        // A single card (or none) hides the indicator because there is nothing to page through.
        if (seatViews.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when the order has no movie id, in which case onLoadFinished is not called from
     * here.
     */
    private void loadMovieGuide() {
        if (order != null && order.movieInfo != null && order.movieInfo.id != null) {
            ApiManager.getInstance().getAsync(new GetMovieGuideRequest(order.movieInfo.id), new ApiManager.ApiListener<GetMovieGuideRequest, GetMovieGuideResponse>() {
                @Override
                public boolean onComplete(Object token, ApiManager.ErrorStatus err, GetMovieGuideRequest request, GetMovieGuideResponse response) {
                    // A guide with an empty title is treated as absent and its section stays
                    // hidden.
                    if (err.isSucceed() && response != null && response.data != null
                            && !TextUtils.isEmpty(response.data.title)) {
                        bindMovieGuide(response.data);
                    }
                    onLoadFinished();
                    return false;
                }
            });
        }
    }

    private List<View> seatViews = new ArrayList<>();
    private LinearLayout pageIndicator;
    private ViewPager seatPager;

    /**
     * Request code for the guide screen; onActivityResult reloads the guide for it whatever the
     * result code.
     */
    public static final int REQUEST_OPEN_GUIDE = 107;

    /**
     * Falls back to "-1" when no last or default city is available.
     */
    private String getCityId() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        return city != null ? city.getId() : "-1";
    }

    /**
     * Requests page 1 with 2 comments sorted by time; a failed or empty response leaves the
     * comment container untouched but still counts as a finished load.
     */
    private void loadComments() {
        if (order != null && order.movieInfo != null && order.movieInfo.id != null) {
            CommentFilmParam param = new CommentFilmParam();
            param.movieId(order.movieInfo.id);
            param.sortBy(CommentSort.TIME.toString());
            param.page(1);
            param.num(2);
            RequestManager.getInstance().submitRequest(new CommentFilmRequest(param, new IRequestListener<CommentFilmResponse>() {
                @Override
                public void onResult(CommentFilmResponse response) {
                    if (response != null && response.isSuccess() && response.getCommentData() != null &&
                            response.getCommentData().comments != null && response.getCommentData().comments.size() > 0) {
                        showComments(response.getCommentData().comments);
                    }
                    onLoadFinished();
                }
            }));
        }
    }

    /**
     * Menu panel and overlay change together, and the toggle icon changes to match the new state.
     */
    private void toggleMenu() {
        if (menuPanel.getVisibility() != View.VISIBLE) {
            menuPanel.setVisibility(View.VISIBLE);
            menuOverlay.setVisibility(View.VISIBLE);
            menuToggleIcon.setImageResource(R.drawable.assistant_menu_icon_moving);
        } else {
            menuPanel.setVisibility(View.GONE);
            menuOverlay.setVisibility(View.GONE);
            menuToggleIcon.setImageResource(R.drawable.assistant_menu_icon_silde_menu);
        }
    }

    /**
     * Hides the distance row first, so it stays hidden unless location succeeded, both cinema
     * coordinates are positive and the distance is not -1.
     */
    public void showDistance() {

        // 距离计算
        findViewById(R.id.arrived_layout).setVisibility(View.GONE);
        if (LBSManager.getInstance().isLocateSuccess()) {

            double cinemaLongitude = Double.valueOf(order.longitude);
            double cinemaLatitude = Double.valueOf(order.latitude);

            double userLongitude = LBSManager.getInstance().getLongitude();
            double userLatitude = LBSManager.getInstance().getLatitude();

            if (cinemaLongitude > 0 && cinemaLatitude > 0) {
                int distance = (int) LBSManager.distanceMeters(userLongitude,
                        userLatitude, cinemaLongitude, cinemaLatitude);
                if (distance != -1) {
                    findViewById(R.id.arrived_layout).setVisibility(View.VISIBLE);
                    // Under 1000 m shows whole metres; otherwise kilometres with two decimals, for
                    // example 1500 shows "1.50" km. String.format uses the default locale, so the
                    // decimal separator can vary.
                    if (distance < 1000) {
                        ((TextView) findViewById(R.id.tv_distance)).setText("" + distance);
                        ((TextView) findViewById(R.id.tv_distance_unit)).setText("m");
                    } else {
                        double km = (double) distance / 1000.0;
                        ((TextView) findViewById(R.id.tv_distance)).setText(String.format("%.2f", km));
                        ((TextView) findViewById(R.id.tv_distance_unit)).setText("km");
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 from the comment editor opens the film detail and refreshes comments;
        // results for request 101 from the all-comments screen match neither branch.
        if (AssistantActivity.requestCode == requestCode && resultCode == 200) {
            if (order != null && order.movieInfo != null && order.movieInfo.id != null) {
                FilmDetailActivity.start(this, order.movieInfo.id);
                loadComments();
            }
        } else if (REQUEST_OPEN_GUIDE == requestCode) {
            loadMovieGuide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and only leaves the screen when the menu is already
        // closed.
        if (menuPanel.getVisibility() == View.VISIBLE) {
            toggleMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            // Tapping the open panel or the switch icon both toggle the menu; each menu entry
            // closes the menu and scrolls to its section.
            case R.id.view_menu_panel:
            case R.id.view_menu_switch:
                toggleMenu();
                break;
            case R.id.menu_guide:
                toggleMenu();
                scrollView.smoothScrollTo(0, guideSection.getTop());
                break;
            case R.id.menu_comment:// 大家说
                toggleMenu();
                scrollView.smoothScrollTo(0, commentSection.getTop());
                break;
            case R.id.menu_film:// 影片信息
                toggleMenu();
                scrollView.smoothScrollTo(0, filmSection.getTop());
                break;
            case R.id.menu_route:// 去影院
                toggleMenu();
                scrollView.smoothScrollTo(0, routeSection.getTop());
                break;
            case R.id.menu_show_time:// 观影须知
                toggleMenu();
                scrollView.smoothScrollTo(0, showTimeSection.getTop());
                break;

            // Tapping either face of the machine-ticket card flips it through the
            // Rotate3DController built on the flipper.
            case R.id.layout_machine_desc://点击翻转
            case R.id.layout_machine_poster://点击翻转
                rotateController.flip();
                break;
            case R.id.btn_write_comment:
                TCAgent.onEvent(this, "32007");
                // Passes whatever myComment and myScore loadFilmDetail has stored so far, possibly
                // null.
                EditCommentActivity.startEditComment(this, Film.fromMovieOrder(order), myComment, myScore, requestCode);
                break;
            case R.id.btn_view_all_comments:
                TCAgent.onEvent(this, "32006");
                FilmCommentsActivity.start(this, Film.fromMovieOrder(order), null, null, 101);
                break;
            // Builds start and destination parameters as strings from the current location and the
            // cinema, then hands them to DiDiWebActivity.a.
            case R.id.btn_didi:
                TCAgent.onEvent(this, "32004");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("fromlat", "" + LBSManager.getInstance().getLatitude());
                params.put("fromlng", "" + LBSManager.getInstance().getLongitude());

                params.put("tolat", "" + order.latitude);
                params.put("tolng", "" + order.longitude);
                params.put("toaddr", order.cinemaAddr);
                params.put("toname", order.cinemaName);
                DiDiWebActivity.a(this, params);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before loadOrder and all findViewById calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);
        loadOrder(savedInstanceState);
        if (isFinishing()) return;
        String DIDI_APP_KEY = "YOUR_DIDI_APP_KEY";
        String DIDI_APP_SECRET = "YOUR_DIDI_APP_SECRET";
        DiDiWebActivity.a(this, DIDI_APP_KEY, DIDI_APP_SECRET);
        // The order is read again here: saved state takes priority over the intent, and anything
        // that is not a MyOrderDetail leaves order null and finishes the activity.
        Serializable o = null;
        if (savedInstanceState != null) {
            o = savedInstanceState.getSerializable("order");
        } else {
            if (getIntent() != null) {
                o = getIntent().getSerializableExtra("order");
            }
        }

        if (o != null && o instanceof MyOrderDetail) {
            order = (MyOrderDetail) o;
        }

        if (order == null) {
            finish();
            return;
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBackPressed();
            }
        });

        // The same asset font is used for the distance number and the seat labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "HelveticaNeueLt.ttf");
        ((TextView) findViewById(R.id.tv_distance)).setTypeface(typeface);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        // 下面是侧边栏
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        filmSection = findViewById(R.id.view_film_section);
        guideSection = findViewById(R.id.view_guide_section);
        commentSection = findViewById(R.id.view_comment_section);
        routeSection = findViewById(R.id.view_route_section);
        showTimeSection = findViewById(R.id.view_show_time_section);

        menuPanel = findViewById(R.id.view_menu_panel);
        menuPanel.setOnClickListener(this);
        menuOverlay = findViewById(R.id.view_menu_overlay);
        menuToggleIcon = (ImageView) findViewById(R.id.view_menu_switch);
        menuToggleIcon.setOnClickListener(this);
        findViewById(R.id.menu_film).setOnClickListener(this);
        findViewById(R.id.menu_guide).setOnClickListener(this);
        findViewById(R.id.menu_comment).setOnClickListener(this);
        findViewById(R.id.menu_route).setOnClickListener(this);
        findViewById(R.id.menu_show_time).setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map_view);
        findViewById(R.id.btn_didi).setOnClickListener(this);

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
        rotateController = new Rotate3DController(flipper);

        machineDescView = findViewById(R.id.layout_machine_desc);
        machineDescView.setOnClickListener(this);
        findViewById(R.id.layout_machine_poster).setOnClickListener(this);

        seatPager = (ViewPager) findViewById(R.id.vp_seat_page);
        pageIndicator = (LinearLayout) findViewById(R.id.ll_show_seat_indicator);

        findViewById(R.id.btn_view_all_comments).setOnClickListener(this);
        findViewById(R.id.btn_write_comment).setOnClickListener(this);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        // Draws the order passed in at launch right away; loadOrderDetail redraws it with the
        // server copy later.
        showOrderInfo();
        weatherController = new WeatherController(this, findViewById(R.id.view_film_section));

        // Three loads start in parallel; their callbacks, together with the chained guide load,
        // drive the counter in onLoadFinished.
        loadOrderDetail();
        loadComments();
        loadFilmDetail(Film.fromMovieOrder(order).id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current order, possibly the refreshed one, under the same key onCreate reads
        // on restore.
        outState.putSerializable("order", order);
        super.onSaveInstanceState(outState);
    }
}
