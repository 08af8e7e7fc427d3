/*
 * Shows the signed-in user's paged list of watched-film traces and lets the user share one, open
 * its long comment, or delete it. loadTraces fetches the page held in `page`, hands the rows to
 * OrbitAdapter and advances `page`; pull refresh, a refresh result and a finished delete reset it
 * to 1. A tap on a row either builds a share preview from the trace turned into a Film, or, for a
 * comment over 140 characters, loads movie info, then the user's comment, then opens
 * CommentDetailLongActivity. The right button toggles the adapter's edit mode, whose delete action
 * goes through a dialog, a delete request and a reload from page 1.
 */
package com.tencent.movieticket.business.orbit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.DeleteTraceParam;
import com.tencent.movieticket.base.net.bean.DeleteTraceRequest;
import com.tencent.movieticket.base.net.bean.ViewTraceParam;
import com.tencent.movieticket.base.net.bean.ViewTraceRequest;
import com.tencent.movieticket.base.net.bean.ViewTraceResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.Orbit;
import com.tencent.movieticket.business.filmdetail.CommentDetailLongActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailDataManager;
import com.tencent.movieticket.business.view.ShareViewForWatched;
import com.tencent.movieticket.business.view.ShareViewForWatchedNoComment;
import com.tencent.movieticket.business.view.ShareViewMyForOrbit2;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the title buttons and, through NetLoadingView, the retry and empty-state
 * buttons.
 */
public class OrbitListActivity extends BaseActivity implements View.OnClickListener, NetLoadingView.OnNetLoadingViewClickListener {

    /**
     * Starts the screen with a plain intent and no extras; everything shown is loaded from the
     * network.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrbitListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Running copy of every trace received, appended once per non-empty page; cleared on pull
     * refresh and on a refresh result.
     */
    private List<Orbit.Trace> traces = new ArrayList<>();
    private Orbit orbit;
    /**
     * One-based number of the next page loadTraces will request; it only advances after a
     * successful response.
     */
    private int page = 1;
    private PinnedHeaderListView listView;
    private OrbitAdapter adapter;
    private WYPullRefreshMoreView pullRefreshView;
    private NetLoadingView loadingView;
    private TextView headerText;
    private ShareViewMyForOrbit2 shareView;
    private View sharePreview;
    /**
     * Last tapped trace, compared by reference so that a tap on a different row resets the share
     * view's background flag.
     */
    private Orbit.Trace selectedTrace;
    private Button toggleButton;

    private RoundAngleImageDialog deleteDialog;
    /**
     * Receives row taps and the per-row action (delete) from OrbitAdapter.
     */
    OrbitAdapter.OnItemClick itemClickListener = new OrbitAdapter.OnItemClick() {
        @Override
        public void onItemClick(Orbit.Trace trace) {
            // Tapping the same trace again keeps the share view's background; only a new trace
            // clears it.
            if (selectedTrace != trace) {
                shareView.setBgSetted(false);
                selectedTrace = trace;
            }
            // 长评逻辑
            if (trace != null
                    && trace.getCommentAndScore() != null
                    && trace.getCommentAndScore().getComment() != null) {
                String content = trace.getCommentAndScore().getComment().getContent();
                // Example: a 200-character comment with a movie id skips the share dialog and goes
                // to the long comment page; a 140-character one still shares.
                if (!TextUtils.isEmpty(content) && content.length() > 140
                        && !TextUtils.isEmpty(trace.getMovie_id())) {
                    loadMovieInfo(trace.getMovie_id());
                    return;
                }
            }
            showShareDialog(trace);
        }

        @Override
        public void onActionClick(final Orbit.Trace trace) {
            // trace_id movie_id
            if (trace == null || TextUtils.isEmpty(trace.trace_id) || TextUtils.isEmpty(trace.getMovie_id())) {
                return;
            }
            // Stored in a field because the dialog callback runs later and reads the trace from
            // here rather than from the parameter.
            pendingDeleteTrace = trace;
            deleteDialog = new RoundAngleImageDialog(OrbitListActivity.this);
            deleteDialog.showDialog(
                    getString(R.string.rio_orbit_delete),
                    getString(R.string.rio_orbit_delete_msg),
                    getString(R.string.rio_cancel),
                    getString(R.string.rio_to_delete),
                    new TorvitorDialog.ShowDialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            deleteDialog.dismiss();

                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            deleteDialog.dismiss();
                            // Only this callback starts the delete; the other one just closes the
                            // dialog.
                            deleteTrace(pendingDeleteTrace);
                        }
                    });
        }
    };
    /**
     * Trace awaiting the delete dialog's answer; deleteTrace returns at once while it is null.
     */
    private Orbit.Trace pendingDeleteTrace;

    /**
     * Second step of the long-comment path: fetches the film's comment data, opens the user's own
     * comment, and closes the loading dialog shown by loadMovieInfo.
     */
    private void loadMyComment(final Film film) {

        FilmDetailDataManager manager = new FilmDetailDataManager();
        manager.requestFilmData(film.id, new FilmDetailDataManager.FilmDataListener() {
            @Override
            public void onLoaded(CommentScore score) {
                if (score == null) {
                    dismissLoadingDialog();
                    return;
                }

                Comment myComment = null;
                if (score != null) {
                    myComment = score.getMyComment();
                    openCommentDetail(myComment, film);
                }

                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends a delete for the trace's trace id and movie id, adding the order id when the trace
     * carries an order. A null response and an unsuccessful one each hide the loading view and
     * show a long toast; success reloads the list from page 1.
     */
    private void deleteTrace(final Orbit.Trace trace) {
        if (pendingDeleteTrace == null) {
            return;
        }

        loadingView.showLoading();

        DeleteTraceParam param = new DeleteTraceParam(trace.trace_id, trace.getMovie_id());
        if (trace.getOrder() != null){
            param.setOrderId(trace.getOrder().order_id);
        }
        DeleteTraceRequest request = new DeleteTraceRequest(param, new IRequestListener<BaseResponse>() {

            @Override
            public void onResult(BaseResponse response) {
                if (response == null) {
                    loadingView.hideAll();
                    Toast.makeText(OrbitListActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                } else if (!response.isSuccess()) {
                    loadingView.hideAll();
                    Toast.makeText(OrbitListActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                } else {
                    // The loading view stays up until loadTraces' callback hides it.
                    loadingView.showLoading();
                    page = 1;
                    loadTraces();
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);

    }

    private void openCommentDetail(Comment comment, Film film) {
        CommentDetailLongActivity.start(this, film, comment, null, 0, -1);
    }

    /**
     * Returns -1 when the trace has no comment-and-score or its score text is empty. Expects a
     * comment-and-score to have a score object.
     */
    private int parseScore(Orbit.Trace trace) {
        if (trace.getCommentAndScore() != null && !TextUtils.isEmpty(trace.getCommentAndScore().getScore().score)) {
            return Integer.parseInt(trace.getCommentAndScore().getScore().score);
        }
        return -1;
    }

    /**
     * Builds a minimal Film from trace fields so the share views and poster URL can use it;
     * returns null for a null trace.
     */
    private Film traceToFilm(Orbit.Trace trace) {
        Film film = new Film();
        if (trace == null) {
            film = null;
        } else {
            film.name = trace.getName();
            film.en_name = trace.getEn_name();
            film.poster_url_size3 = trace.getPoster_url_size3();
            // Joined as "director/actor", e.g. "A/B".
            film.actor = trace.getDirector() + "/" + trace.getActor();
            film.tags = trace.getTags();
            film.id = trace.getMovie_id();
            film.date_status = 0;
            film.longs = trace.getLongs();
            // The trace date stamp is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, avoiding int overflow.
            film.date = DateUtil.formatCompactDate(trace.getDateStamp() * 1000L);
        }
        return film;
    }

    /**
     * First step of the long-comment path: shows the loading dialog and requests movie info for
     * the current city, passing a film found in a successful response on to loadMyComment.
     */
    private void loadMovieInfo(String movieId) {
        showLoadingDialog();
        MovieInfoParam param = MovieInfoParam.create(getCityId(), movieId);
        RequestManager.getInstance().submitRequest(new MovieInfoRequest(param, new IRequestListener<MovieInfoResponse>() {
            @Override
            public void onResult(MovieInfoResponse response) {
                if (response != null ) {
                    if ( response.isSuccess()) {
                        Film film = response.getFilm();
                        if (film != null) {
                            loadMyComment(film);
                        }
                        return;
                    }
                }
                // Reached for a null or unsuccessful response, so the dialog does not stay open.
                dismissLoadingDialog();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orbit_activity);
        setTitle(R.string.rio_page_title);
        initViews();
        // Views must exist first because loadTraces' callback writes to the header text, adapter
        // and loading view.
        loadTraces();
    }

    private void initViews() {
        listView = (PinnedHeaderListView) findViewById(R.id.lv_orbit);
        View header = getLayoutInflater().inflate(R.layout.orbit_header, listView, false);
        headerText = (TextView) header.findViewById(R.id.tv_header_text);
        listView.addHeaderView(header);
        pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_view);
        loadingView = new NetLoadingView(this, R.id.rl_container);
        loadingView.setClickListener((NetLoadingView.OnNetLoadingViewClickListener) this);
        shareView = new ShareViewMyForOrbit2(this);

        findViewById(R.id.btn_left).setOnClickListener(this);
        toggleButton = (Button) findViewById(R.id.btn_right);
        toggleButton.setOnClickListener(this);

        // The loading view covers the list until the first loadTraces response hides it.
        loadingView.showLoading();


        adapter = new OrbitAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        View headerView = getLayoutInflater().inflate(R.layout.header_item, listView, false);
        // Pinned header layout; loadTraces sets a freshly inflated one after each non-empty page.
        listView.setPinnedHeaderView(headerView);

        // 滚动时一些其他操作
        pullRefreshView.getLoadMoreContainer().setOnScrollListener(adapter);

        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout container) {
                // Restart from page 1 and drop the accumulated traces; the adapter is replaced
                // because page 1 is passed to updateTraces as a reset.
                page = 1;
                traces.clear();
                loadTraces();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout container) {
                // Requests whatever page `page` now holds, i.e. the one after the last successful
                // load.
                loadTraces();
            }
        });
    }

    /**
     * Picks the share layout from the trace's comment, builds the preview and opens the share
     * dialog with the film poster URL.
     */
    private void showShareDialog(final Orbit.Trace trace) {

        int score = parseScore(trace);
        // A trace without a comment-and-score or comment, or with empty content, selects the
        // no-comment share layout.
        String content = trace.getCommentAndScore() != null && trace.getCommentAndScore().getComment() != null
                ? trace.getCommentAndScore().getComment().getContent() : null;
        final Film film = traceToFilm(trace);

        if (TextUtils.isEmpty(content)) {
            sharePreview = createWatchedNoCommentShareView(film, score);
        } else {
            sharePreview = createWatchedShareView(film, score, content);
        }

        final ShareDialogForFilmDetail dialog = new ShareDialogForFilmDetail(this);
        dialog.share(this, sharePreview, film.getPosterUrl(), new BaseShareListener(
                getBaseContext()) {

            @Override
            protected void onBeforeShare(ShareEntry shareEntry, ShareDestination destination) {
                // Description is the string resource formatted with the film name; the share
                // content is set to an empty string and the link comes from the trace.
                String shareDesc = OrbitListActivity.this.getResources().getString(R.string.shai_share_desc, trace.getName());
                String url = trace.getShareUrl();
                shareEntry.setContent("").setDescription(shareDesc).setUrl(url).setTitle(trace.getName());
            }

            @Override
            public void onShareSuccess(ShareEntry shareEntry) {
                super.onShareSuccess(shareEntry);
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches page `page` of traces and updates the header, adapter, load-more state and empty
     * states.
     */
    private void loadTraces() {
        ViewTraceParam param = new ViewTraceParam(page);
        ViewTraceRequest request = new ViewTraceRequest(param, new IRequestListener<ViewTraceResponse>() {
            @Override
            public void onResult(ViewTraceResponse response) {
                // The response can arrive after the screen is closing; touching views then is
                // skipped.
                if (isFinishing()){
                    return;
                }
                pullRefreshView.refreshComplete();
                // Hides loading, empty or error overlays from an earlier state before deciding
                // what to show.
                if (loadingView.isAnyShown()) {
                    loadingView.hideAll();
                }
                if (response == null || !response.isSuccess() || response.data == null || response.data.getTrace() == null) {
                    // A failure on page 1 shows the empty view; on a later page nothing changes
                    // and `page` is not advanced, so the next load-more retries the same page.
                    if (1 == page) {
                        loadingView.showEmpty();
                    }
                    return;
                }

                orbit = response.data;
                LoginManager loginManager = LoginManager.getInstance();
                // Registration time is in seconds; zero or less leaves the date blank in the
                // header text, which also shows the total trace count.
                long regTime = loginManager.getUserInfo().getRegistTime() * 1000L;
                String regText = regTime > 0 ? DateUtil.formatMillis(DateUtil.datePattern, regTime) : "";
                headerText.setText(String.format(getResources().getString(R.string.rio_page_header), regText, orbit.getTotal() + ""));
                List<Orbit.Trace> tempTraces = orbit.getTrace();
                if (!tempTraces.isEmpty()) {
                    // The second argument tells the adapter to replace its rows on page 1 and
                    // append on later pages.
                    adapter.updateTraces(tempTraces, page == 1);

                    View headerView = getLayoutInflater().inflate(R.layout.header_item, listView, false);
                    listView.setPinnedHeaderView(headerView);
                    adapter.notifyDataSetChanged();
                    // A non-empty page keeps load-more enabled; a short page switches it off just
                    // below.
                    pullRefreshView.loadMoreFinish(false, true);
                    traces.addAll(tempTraces);
                }
                // Fewer than 20 rows marks the last page. Example: 20 rows on page 1 keep
                // load-more on and set page to 2; 7 rows on page 2 are appended and load-more is
                // turned off; 0 rows on page 1 show the empty-data image and text.
                if (tempTraces.size() < 20) {
                    if (page == 1 && tempTraces.size() == 0) {
                        loadingView.showErrorWithImage(getString(R.string.rio_page_empty), R.drawable.empty_data);
                    } else {
                        pullRefreshView.loadMoreFinish(false, false);
                    }
                }
                // Runs after every successful response, even an empty or short one.
                page++;
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Width in pixels of the default display, used to size the share previews.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    /**
     * Falls back to "-1" when no last or default city is available.
     */
    private String getCityId() {
        String cityId = "-1";
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        if (city != null) {
            cityId = city.getId();
        }
        return cityId;
    }

    /**
     * Share preview for a trace with comment text: binds film, score and comment and loads the
     * poster as background.
     */
    public ShareViewForWatched createWatchedShareView(Film film, int score, String comment) {
        ShareViewForWatched watched = new ShareViewForWatched(this);
        watched.setScreenWidth(getScreenWidth());
        watched.bindFilm(film, score, comment);
        watched.loadBackground(film.getPosterUrl(), false);
        return watched;
    }

    /**
     * Share preview for a trace without comment text: film and score only, poster as background.
     */
    public ShareViewForWatchedNoComment createWatchedNoCommentShareView(Film film, int score) {
        ShareViewForWatchedNoComment watchedNoComment = new ShareViewForWatchedNoComment(this);
        watchedNoComment.setScreenWidth(getScreenWidth());
        watchedNoComment.setFilm(film, score);
        watchedNoComment.setBg(film.getPosterUrl());
        return watchedNoComment;
    }

    /**
     * Request code that onActivityResult checks to trigger a full reload.
     */
    static public int requestCodeRefresh = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeRefresh) {
            // Only result code 200 for this request code reloads; any other result leaves the list
            // unchanged.
            if (resultCode == 200) {
                loadingView.showLoading();
                page = 1;
                traces.clear();
                loadTraces();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NetworkBench event tracer before handling it.
        NBSEventTrace.onClickEvent(v);
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_neterror1:
                // Retries from the current `page`, so a failed first load asks for page 1 again.
                loadingView.showLoading();
                loadTraces();
                break;
            case R.id.btn_look:
                // Opens the main page with argument 0 and closes this screen.
                AnimaUtils.startMainPage(this, 0);
                finish();
                break;
            case R.id.btn_right:
                // Edit mode is kept as a Boolean tag keyed by R.id.btn_right. A missing tag means
                // edit mode is off. Each click flips the state and stores the new value; in edit
                // mode the button offers to complete it.
                boolean isEditMode = false;
                if (toggleButton.getTag(R.id.btn_right) != null) {
                    isEditMode = (boolean) toggleButton.getTag(R.id.btn_right);
                }
                if (!isEditMode) {
                    toggleButton.setText(getString(R.string.rio_complete));
                } else {
                    toggleButton.setText(getString(R.string.rio_edit_mode));
                }
                adapter.setEditMode(!isEditMode);
                toggleButton.setTag(R.id.btn_right, !isEditMode);
                break;
        }

    }

}
