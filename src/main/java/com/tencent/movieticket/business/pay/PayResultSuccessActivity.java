/*
 * Shows the screen that follows a ticket payment, either confirmed or still pending. The static
 * start methods pack the order details into intent extras, and onCreate then runs four steps in
 * order. ensureLeftVisible reads the extras into fields, ensureRightVisible binds those fields to
 * views and builds the egg and ad widgets, setADBannerTracker wires ad reporting, and
 * loadAnnouncement fires the network loads. The loads are the announcement, the ad banner, movie
 * info (which chains the information list and egg display) and the movie guide. The film and
 * movieGuide fields are filled by async results and read later by click handlers, so both may be
 * null until their responses arrive.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.InformationRequest;
import com.tencent.movieticket.base.net.bean.InformationResponse;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.assistant.AssistWelcomeActivity;
import com.tencent.movieticket.business.assistant.AssistantActivity;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.filmdetail.InformationController;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.order.MyMovieOrderDetailActivity;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.my.MyMovieTicketActivity;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.widget.EggsDialog;
import com.tencent.movieticket.view.widget.EggsToast;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResultSuccessActivity extends WYBaseTitleActivity implements View.OnClickListener {

    /**
     * The bundle keys written by start and read back by ensureLeftVisible; a key renamed on one
     * side only makes the matching value come back null, or false for the pay-wait flag.
     */
    private static final String SEAT_LOCKED_KEY = "SEAT_LOCKED_KEY";

    private static final String MOVIE_NAME_KEY = "MOVIE_NAME_KEY";

    private static final String MOVIE_ID_KEY = "MOVIE_ID_KEY";

    private static final String PAY_WAIT_KEY = "PAY_WAIT_KEY";

    private static final String TICKET = "TICKET";

    private static final String SNACK_KEY = "SNACK_KEY";

    private InformationController informationController;

    private Film film;

    private String roomName;

    private String cinemaName;

    private String playTime;

    private String seatLabel;

    private TextView movieNameView, cinemaRoomView, playTimeView, seatView, snackView;

    private String movieName;

    private Button assistantButton;

    private Context context;

    private City city;

    /**
     * True when the payment is still pending rather than confirmed; it switches the labels, hides
     * the assistant button, skips the ad banner and stops orderDetail from being set.
     */
    private Boolean payWait;

    private SnackListResponse.SnackData snackData;

    /**
     * Set only when a ticket was passed in and payWait is false, so it stays null on the pending
     * path; the order-detail and assistant actions in onClick pass it on.
     */
    private MyOrderDetail orderDetail;

    private ImageView statusImageView;

    private String movieId;

    private HomeADBanner adBanner;

    private RelativeLayout adContainer;

    private EggsDialog eggsDialog;

    private EggsToast eggsToast;

    private RelativeLayout informationContainer;

    /**
     * The guide last shown by showMovieGuide; takeMovieGuide increments its taken_count and
     * reopens it, so it must be set before the take button can be clicked.
     */
    private MovieGuide movieGuide;

    /**
     * Assigned in showMovieGuide, so it is null until a guide response has been shown.
     */
    private TextView actionButton;

    /**
     * Convenience overload for a confirmed payment: it forwards with payWait set to false.
     */
    public static void start(Context context, String movieName, String movieId,
            SeatLockedInfo info, MyOrderDetail ticket, SnackListResponse.SnackData snack) {
        start(context, movieName, movieId, info, ticket, false, snack);
    }

    /**
     * Logs an analytics event, then puts every argument into one Bundle under the keys above and
     * starts the screen; the seat info goes in as a Parcelable and the ticket and snack as
     * Serializables, and those are the types ensureLeftVisible reads back.
     */
    public static void start(Context context, String movieName, String movieId,
            SeatLockedInfo info, final MyOrderDetail ticket, boolean payWait, SnackListResponse.SnackData snack) {
        TCAgent.onEvent(context, "30534");
        final Intent intent = new Intent(context, PayResultSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SEAT_LOCKED_KEY, info);
        bundle.putString(MOVIE_NAME_KEY, movieName);
        bundle.putString(MOVIE_ID_KEY, movieId);
        bundle.putSerializable(TICKET, ticket);
        bundle.putBoolean(PAY_WAIT_KEY, payWait);
        bundle.putSerializable(SNACK_KEY, snack);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fills the guide card from a loaded guide and remembers it in movieGuide; the card itself and
     * the action button each get a click handler.
     */
    private void showMovieGuide(final MovieGuide guide) {
        movieGuide = guide;
        ImageView imageView = (ImageView) findViewById(R.id.album);
        TextView title = (TextView) findViewById(R.id.title);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        TextView takeCount = (TextView) findViewById(R.id.take_count);
        actionButton = (TextView) findViewById(R.id.action_button);

        // The corner radius comes from a dimension resource and is cast to whole pixels for
        // RoundBitmapDisplayer.
        int radios = (int) getResources().getDimension(R.dimen.guide_image_radios);
        // The same square placeholder is used for a missing URL, a failed load and a load in
        // progress.
        ImageLoader.getInstance().displayImage(
                guide.cover_img_large,
                imageView,
                ImageLoaderConfiger.getInstance().newOptionsBuilder()
                        .showImageForEmptyUri(R.drawable.loading_default_1_1)
                        .showImageOnFail(R.drawable.loading_default_1_1)
                        .showImageOnLoading(R.drawable.loading_default_1_1)
                        .displayer(new RoundBitmapDisplayer(radios))
                        .build());

        title.setText(guide.title);

        subtitle.setText(guide.subtitle);

        takeCount.setText(String.format(getString(R.string.take_count),
                guide.getPv_count()));

        // The button says "open" only when the user is logged in and has already taken the guide;
        // in every other case it says "take". The click handler below branches on isTake alone.
        String text = (isLoggedIn() && guide.isTake()) ? getString(R.string.take_open_guide)
                : getString(R.string.take_guide);

        // Tapping anywhere on the card opens the guide, whether or not it has been taken.
        findViewById(R.id.guide_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(context, "3149", guideMovieId());
                openMovieGuide(guide);
            }
        });

        actionButton.setText(text);
        actionButton.setBackgroundResource(R.drawable.pay_result_guide_button_selector);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A taken guide opens directly; otherwise takeMovieGuide runs, and it sends a
                // logged-out user to the login screen first.
                if (guide.isTake()) {
                    openMovieGuide(guide);
                    TCAgent.onEvent(context, "3148", guideMovieId());
                } else {
                    TCAgent.onEvent(context, "3147", guideMovieId());
                    takeMovieGuide();
                }
            }
        });
    }

    private void openMovieGuide(MovieGuide guide) {
        // Opens the guide screen for the guide's movie in the current city, with request code 1.
        MovieGuideActivity.startForResult(this, guide.movieId, getCityId(), 1);
    }

    private void ensureLeftVisible() {
        // Caches the last chosen city, or the default one; getCityId looks the city up again on
        // each call.
        city = UIConfigManager.getInstance().getLastCityOrDefault();

        final Bundle bundle;
        // Any exception while reading the extras, such as missing extras making bundle null, makes
        // the screen finish.
        try {
            bundle = getIntent().getExtras();

            final SeatLockedInfo locked = bundle.getParcelable(SEAT_LOCKED_KEY);
            // Without seat info the room, cinema, play time and seat label all stay null, and
            // ensureRightVisible still binds them.
            if (locked != null) {
                this.roomName = locked.getSRoom();
                this.cinemaName = locked.getICinemaName();
                this.playTime = locked.getSPlayTime();
                this.seatLabel = locked.getSSeatLable();
            }

            this.movieName = bundle.getString(MOVIE_NAME_KEY);
            this.movieId = bundle.getString(MOVIE_ID_KEY);

            // An absent key reads as false, which means a confirmed payment.
            this.payWait = bundle.getBoolean(PAY_WAIT_KEY, false);

            this.snackData = (SnackListResponse.SnackData) bundle.getSerializable(SNACK_KEY);

            final MyOrderDetail ticket = (MyOrderDetail) bundle.getSerializable(TICKET);
            // Only a confirmed order is kept, and its scheduled alarm of type 1 is cancelled
            // through AlarmUtils by order id.
            if (ticket != null && payWait == false) {
                this.orderDetail = ticket;
                AlarmUtils.getInstance(this).cancelAlarmByType(orderDetail.orderId, 1);
            }

        } catch (Exception e) {
            finish();
        }

    }

    private void showBulletin(final String content) {
        // The bulletin view becomes visible only once non-empty announcement text has arrived.
        BulletinBoardView bulletin = (BulletinBoardView) findViewById(R.id.bulletin);
        bulletin.setText(content);
        bulletin.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the login and register screen.
     */
    private void openLogin(int requestCode) {
        LoginAndRegisterActivity.start(this);
    }

    /**
     * Binds the data read by ensureLeftVisible to the views, so it must run after that method.
     */
    private void ensureRightVisible() {
        setTitle(R.string.pay_result_title);

        // The controller is created over the information container here; loadInformation later
        // binds data into it or hides the container.
        informationContainer = (RelativeLayout) findViewById(R.id.information);
        informationController = new InformationController(this, informationContainer);

        movieNameView = (TextView) findViewById(R.id.movie_name);
        cinemaRoomView = (TextView) findViewById(R.id.cinema_room);
        playTimeView = (TextView) findViewById(R.id.play_time);
        seatView = (TextView) findViewById(R.id.seat);
        snackView = (TextView) findViewById(R.id.snack);
        statusImageView = (ImageView) findViewById(R.id.status_image);
        // The egg dialog is added in code over the whole content root and stays GONE until the
        // toast's animation finishes.
        eggsDialog = new EggsDialog(this);
        eggsDialog.setVisibility(View.GONE);
        getContentRoot().addView(eggsDialog, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        eggsToast = (EggsToast) findViewById(R.id.activity_entrance_toast);
        // The egg widgets hand off to each other. Tapping the toast plays its show animation, and
        // when that finishes the dialog appears in its idle state. When the dialog's own animation
        // finishes, the toast is hidden again.
        eggsToast.setAnimFinishCallBack(new EggsToast.AnimFinishCallBack() {

            @Override
            public void onFinish() {
                eggsDialog.setVisibility(View.VISIBLE);
                eggsDialog.showIdle();

            }
        });
        eggsToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eggsToast.show();
            }
        });

        eggsDialog.setCallBack(new EggsDialog.AnimFinishCallBack() {
            @Override
            public void onFinish() {
                eggsToast.hide();
            }
        });
        // Formats the seat label, then styles each match of two resource patterns, one for numbers
        // and one for seats. Every match is drawn in grey at the text_size_12 size, and the spans
        // are exclusive at both ends so they do not grow if text is inserted at their edges.
        String seatNos = SeatLockedInfo.formatSeat(this, seatLabel);
        SpannableString spannableString = new SpannableString(seatNos);
        Matcher matcher = Pattern.compile(getString(R.string.text_regex_number)).matcher(
                spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(
                    R.dimen.text_size_12)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The second pass runs on the same SpannableString, so text matched by both patterns
        // simply carries both sets of spans.
        matcher = Pattern.compile(getString(R.string.text_regex_seat)).matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(
                    R.dimen.text_size_12)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        seatView.setText(spannableString);

        movieNameView.setText(movieName);
        // The cinema and room names are joined with three spaces on one line.
        cinemaRoomView.setText(cinemaName + "   " + roomName);

        // The play time is parsed to milliseconds and divided by 1000 because the formatter takes
        // seconds; for example, 1,500,000,000,000 ms becomes 1,500,000,000 s.
        final long playTimeInMillis = DateUtil.parseDateTimeMillis(playTime);
        final long playTimeInSeconds = playTimeInMillis / 1000;
        playTimeView.setText(DateUtil.formatDateWeekdayTime(playTimeInSeconds));

        // The snack row is removed when there is no snack data or its count is zero or less; a
        // count of 2 shows the snack name with 2.
        if (snackData == null || snackData.defaultCount <= 0) {
            findViewById(R.id.snackArea).setVisibility(View.GONE);
        } else {
            snackView.setText(getString(R.string.purchase_snack, snackData.snackName,
                    snackData.defaultCount));
        }

        Button backButton = (Button) findViewById(R.id.button);
        TextView movieNameNotice = (TextView) findViewById(R.id.movie_name_notice);
        TextView buttonNotice = (TextView) findViewById(R.id.button_notice);

        backButton.setOnClickListener(this);
        // The result-page event is labelled FAILED for a pending payment and SUC for a confirmed
        // one.
        TCAgent.onEvent(this, "ORDER_RESULT_PAGE", payWait ? "FAILED" : "SUC");

        assistantButton = (Button) findViewById(R.id.assistant);
        assistantButton.setOnClickListener(this);

        // On a pending payment the assistant button is hidden and the button, notices, snack text
        // and status image switch to the pending versions, replacing the texts set above.
        if (payWait) {
            assistantButton.setVisibility(View.GONE);
            backButton.setText(R.string.pay_wait_button_text);
            movieNameNotice.setText(R.string.pay_wait_pay_finished);
            buttonNotice.setText(R.string.pay_wait_back_to_my_order_status);
            snackView.setText(this.getString(R.string.pay_wait_pay_finished));
            statusImageView.setImageResource(R.drawable.pay_wait_success);
        }

        adContainer = (RelativeLayout) findViewById(R.id.ad_container);

        // The banner must exist before onCreate calls setADBannerTracker and before loadADBanner's
        // callback uses it.
        adBanner = new HomeADBanner(this, adContainer);
    }

    /**
     * Requests the film for the current city and movie id. A null response, a failure or a missing
     * film returns silently and leaves film null, so guideMovieId keeps using the order's movie
     * id. Once a film is stored, it loads the information list and may show the egg toast.
     */
    private void loadMovieInfo() {
        final MovieInfoParam param = MovieInfoParam.create(getCityId(), movieId);
        RequestManager.getInstance().submitRequest(
                new MovieInfoRequest(param, new IRequestListener<MovieInfoResponse>() {
                    @Override
                    public void onResult(MovieInfoResponse data) {
                        if (data == null) {
                            return;
                        }
                        if (!data.isSuccess()) {
                            return;
                        }
                        film = data.getFilm();
                        if (film == null) {
                            return;
                        }
                        loadInformation();

                        // When the film has non-empty egg text, the dialog gets that text, the
                        // toast is made visible and a hide is posted 500 ms later.
                        if (film.getPee() != null
                                && !TextUtils.isEmpty(film.getPee().eggs)) {
                            eggsDialog.setEggsStr(film.getPee().eggs);
                            eggsToast.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    eggsToast.hide();
                                }
                            }, 500);
                        }

                    }
                }));
    }

    private void loadInformation() {
        // Runs only from loadMovieInfo after film is known to be non-null, since it reads film.id.
        // A failed status, a missing body or an empty list hides the container; otherwise the
        // controller binds the list and the film, and its "more" button is hidden.
        ApiManager.getInstance().getAsync(new InformationRequest(film.id),
                new ApiManager.ApiListener<InformationRequest, InformationResponse>() {
                    @Override
                    public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                            InformationRequest request, InformationResponse response) {
                        if (!status.isSucceed() || response == null || response.data == null
                                || response.data.getList() == null
                                || response.data.getList().size() <= 0) {
                            informationContainer.setVisibility(View.GONE);
                        } else {
                            informationContainer.setVisibility(View.VISIBLE);
                            informationController.bindData(response.data, film);
                            informationController.getMoreButton().setVisibility(View.GONE);
                        }

                        return false;
                    }
                });
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * Fetches the guide for the order's movie. A failure, a missing body or an empty title hides
     * the guide card; otherwise the card is shown and filled by showMovieGuide.
     */
    private void loadMovieGuide() {
        ApiManager.getInstance().getAsync(new GetMovieGuideRequest(movieId),
                new ApiManager.ApiListener<GetMovieGuideRequest, GetMovieGuideResponse>() {
                    @Override
                    public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                            GetMovieGuideRequest request, GetMovieGuideResponse response) {
                        if (!status.isSucceed() || response == null || response.data == null
                                || TextUtils.isEmpty(response.data.title)) {
                            findViewById(R.id.guide_container).setVisibility(View.GONE);
                            return false;
                        }

                        findViewById(R.id.guide_container).setVisibility(View.VISIBLE);

                        showMovieGuide(response.data);
                        return true;
                    }
                });
    }

    /** The film of the guide: the loaded film's id, or the order's movie id before it loads. */
    private String guideMovieId() {
        return film != null ? film.id : movieId;
    }

    /**
     * Logged-out users are sent to login with nothing changed locally. For logged-in users the
     * screen updates at once, before the network call: the button switches to "open" and is
     * rewired to open the guide, taken_count is incremented and the count text is redrawn. The
     * take request is sent afterwards, and a hint toast appears only when it succeeds with data
     * true; a failed request leaves the local changes in place.
     */
    private void takeMovieGuide() {
        if (!isLoggedIn()) {
            openLogin(100);
        } else {
            actionButton.setText(getString(R.string.take_open_guide));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMovieGuide(movieGuide);
                }
            });

            movieGuide.taken_count++;
            TextView takeCount = (TextView) findViewById(R.id.take_count);
            takeCount.setText(String.format(getString(R.string.take_count),
                    movieGuide.getPv_count()));

            ApiManager.getInstance().getAsync(new TakeMovieGuideRequest(guideMovieId()),
                    new ApiManager.ApiListener<TakeMovieGuideRequest, TakeMovieGuideResponse>() {
                        @Override
                        public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                                TakeMovieGuideRequest request, TakeMovieGuideResponse response) {
                            if (status.isSucceed() && response != null && response.data) {
                                ToastAlone.showToast(context, getString(R.string.take_guide_hinter));
                            }
                            return false;
                        }
                    });
        }
    }

    private void loadAnnouncement() {
        // Requests the announcement for this page and shows its content as a bulletin when it is
        // non-empty.
        final AnnounceParam param = AnnounceParam.create("6", null, null);
        RequestManager.getInstance().submitRequest(
                new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
                    @Override
                    public void onResult(AnnounceResponse data) {
                        if (data == null) {
                            return;
                        }
                        if (!data.isSuccess()) {
                            return;
                        }
                        if (data.getInfo() != null) {
                            final String content = data.getInfo().sContent;
                            if (!TextUtils.isEmpty(content)) {
                                showBulletin(content);
                            }
                        }
                    }
                }));

        // The remaining loads are started at once, without waiting for the announcement, and run
        // independently. The ad banner is skipped while the payment is pending.
        if (!payWait) {
            loadADBanner();
        }

        loadMovieInfo();

        loadMovieGuide();
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Falls back to "-1" when no city is available.
     */
    private String getCityId() {
        final City city = UIConfigManager.getInstance().getLastCityOrDefault();
        return city != null ? city.getId() : "-1";
    }

    private void loadADBanner() {
        // Requests banner ads for this page's slot, city and movie. On success an empty or missing
        // list hides the banner, while a non-empty one rebuilds, fills and shows it. On failure
        // the banner is left unchanged.
        WYADBannerRequest bannerRequest = new WYADBannerRequest("161", getCityId());
        bannerRequest.setMovieId(movieId);
        ApiManager.getInstance().getAsync(bannerRequest,
                new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {

                    @Override
                    public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                            WYADBannerRequest request, WYADBannerResponse response) {
                        if (status.isSucceed() && response != null && response.isSucceed()) {
                            if (response.advertising == null
                                    || response.advertising.getAdvertisements() == null
                                    || response.advertising.getAdvertisements().size() <= 0) {
                                adBanner.hide();
                            } else {
                                adBanner.rebuild();
                                adBanner.setBanners(response.advertising.getAdvertisements());
                                adBanner.show();
                            }
                        }
                        return false;
                    }
                });
    }

    private void setADBannerTracker() {
        // Click and show reports go both to ExternalAdReport and to the server with the ad's
        // identifiers and city; clicks also send the ad URL. A null advertisement skips the
        // reports, though the click analytics event is still logged.
        adBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
            @Override
            public void onBannerClick(IWYADBanner advertisement) {
                TCAgent.onEvent(PayResultSuccessActivity.this, "30568", movieId);
                if (advertisement != null) {
                    ExternalAdReport.reportClicks(advertisement);
                    ApiManager.getInstance().getAsync(
                            new WYADBannerClickRequest(advertisement.getAdvertisingId(), advertisement
                                    .getUuid(), advertisement.getMaterialId(), advertisement
                                    .getUrl(), getCityId()),
                            new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                                @Override
                                public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                                        WYADBannerClickRequest request, WYADBannerResponse response) {
                                    return true;
                                }
                            });
                }
            }

            @Override
            public void onBannerShow(IWYADBanner advertisement) {
                if (advertisement != null) {
                    ExternalAdReport.reportShows(advertisement);
                    ApiManager.getInstance().getAsync(
                            new WYADBannerShowRequest(advertisement.getAdvertisingId(), advertisement
                                    .getUuid(), advertisement.getMaterialId(), getCityId()),
                            new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                                @Override
                                public boolean onComplete(Object token, ApiManager.ErrorStatus status,
                                        WYADBannerShowRequest request, WYADBannerResponse response) {
                                    return true;
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first hides a showing egg toast. If the egg dialog is visible, back only hides it
        // and the screen stays open; otherwise the main-page transition starts and the screen
        // closes.
        if (eggsToast.isShowing) {
            eggsToast.hide();
        }
        if (eggsDialog.getVisibility() == View.VISIBLE) {
            eggsDialog.setVisibility(View.GONE);
        } else {
            AnimaUtils.startMainPage(this, 0);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The main button rebuilds a back stack of main screen, then my tickets, and on a
        // confirmed payment also the order detail built from orderDetail. The assistant button
        // opens the assistant directly when isAssistOpenFirst is true, and the welcome screen
        // otherwise.
        switch (view.getId()) {
        case R.id.button:
            if (payWait) {
                TaskStackBuilder.create(context)
                        .addNextIntent(new Intent(context, WYMainActivity.class))
                        .addNextIntent(new Intent(context, MyMovieTicketActivity.class)).startActivities();
                TCAgent.onEvent(this, "PAY_RESULT_REFRESH");
            } else {
                TaskStackBuilder.create(context)
                        .addNextIntent(new Intent(context, WYMainActivity.class))
                        .addNextIntent(new Intent(context, MyMovieTicketActivity.class))
                        .addNextIntent(MyMovieOrderDetailActivity.createIntent(context, orderDetail, ""))
                        .startActivities();
                TCAgent.onEvent(this, "PAY_RESULT_DETAIL");
            }

            break;
        case R.id.assistant:

            if (UIConfigManager.getInstance().isAssistOpenFirst()) {
                AssistantActivity.launch(this, orderDetail);
            } else {
                AssistWelcomeActivity.start(this, orderDetail);
            }
            TCAgent.onEvent(this, "32000");
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // context is used by the click handlers and callbacks that follow, so it has to be set
        // before any of them can run.
        this.context = this;

        AppCore.count = 0;
        // The extras must be read before the views are bound, the banner must exist before its
        // tracker is set, and the loads come last because their callbacks use the views and the
        // banner.
        ensureLeftVisible();

        ensureRightVisible();

        setADBannerTracker();

        loadAnnouncement();

    }

    @Override
    protected void onDestroy() {
        // Clears the tracker, an inner class that holds this activity, and the banner's page
        // listener, so the banner keeps no callback into a destroyed screen.
        if (adBanner != null) {
            adBanner.setReportTracker(null);
            adBanner.clearPageListener();
        }
        super.onDestroy();
    }

}
