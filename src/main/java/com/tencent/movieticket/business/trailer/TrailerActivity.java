/*
 * Each start variant packs into the intent a tab, either a film or a bare film id, and optionally
 * a trailer id. onCreate builds the trailer and stills controllers over the window and selects the
 * tab. It then shows the film it was given, or fetches the film by id and closes at once if there
 * is no id. Showing a film sets the title, hands the film to the stills controller and requests
 * its trailers, whose response goes to the trailer controller. The fields film and vid are shared
 * with the request callbacks; vid is used up by the first trailer response that has a list.
 */
package com.tencent.movieticket.business.trailer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.trailer.model.MovieTrailers;
import com.tencent.movieticket.business.trailer.network.TrailerParam;
import com.tencent.movieticket.business.trailer.network.TrailerRequest;
import com.tencent.movieticket.business.trailer.network.TrailerResponse;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;

/**
 * A film's trailers (tab 0: the player, the trailer list and hot trailers of other films) and its
 * stills (tab 1). Opened with the film, or with a film id only, in which case the film is loaded
 * first; a trailer id (vid) picks the trailer that plays first.
 */
public class TrailerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any tab value other than TAB_STAGE_PHOTO shows the trailers, as selectTab decides.
     */
    public static final int TAB_TRAILER = 0;
    public static final int TAB_STAGE_PHOTO = 1;

    private static final String EXTRA_TAB = "trailer_tab";
    private static final String EXTRA_FILM = "trailer_film";
    private static final String EXTRA_MOVIE_ID = "trailer_movie_id";
    private static final String EXTRA_VID = "trailer_vid";

    private Film film;
    /**
     * Trailer id to play first; it is cleared once a trailer response with a list has been
     * searched, whether or not it matched.
     */
    private String vid;
    private int tab;
    private TextView titleView;
    private TextView trailerTab;
    private TextView stagePhotoTab;
    private View trailerLayout;
    private View stagePhotoLayout;
    private TrailerController trailerController;
    private StagePhotoController stagePhotoController;

    public static void start(Context context, Film film) {
        start(context, TAB_TRAILER, film);
    }

    public static void start(Context context, int tab, Film film) {
        Intent intent = new Intent(context, TrailerActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_FILM, film);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * Same as start with a tab.
     */
    public static void launch(Context context, int tab, Film film) {
        start(context, tab, film);
    }

    /**
     * Only the id is passed, so onCreate loads the film and the trailer tab is shown.
     */
    public static void start(Context context, String movieId) {
        Intent intent = new Intent(context, TrailerActivity.class);
        intent.putExtra(EXTRA_MOVIE_ID, movieId);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * No tab is passed, so the trailer tab opens.
     */
    public static void start(Context context, Film film, String vid) {
        Intent intent = new Intent(context, TrailerActivity.class);
        intent.putExtra(EXTRA_FILM, film);
        intent.putExtra(EXTRA_VID, vid);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_activity);
        titleView = (TextView) findViewById(R.id.tv_title);
        trailerTab = (TextView) findViewById(R.id.tab_trailer);
        stagePhotoTab = (TextView) findViewById(R.id.tab_stage_photo);
        trailerLayout = findViewById(R.id.layout_trailer);
        stagePhotoLayout = findViewById(R.id.layout_stage_photo);
        findViewById(R.id.iv_back).setOnClickListener(this);
        trailerTab.setOnClickListener(this);
        stagePhotoTab.setOnClickListener(this);

        // Both controllers get the decor view and look up their list and loading views by id
        // across the whole window.
        View decor = getWindow().getDecorView();
        trailerController = new TrailerController(this, decor, R.id.trailer_list, R.id.trailer_loading);
        stagePhotoController = new StagePhotoController(this, decor, R.id.stage_photo_grid, R.id.stage_photo_loading);

        Intent intent = getIntent();
        tab = intent.getIntExtra(EXTRA_TAB, TAB_TRAILER);
        vid = intent.getStringExtra(EXTRA_VID);
        // The controllers must exist before this call, because choosing the stills tab stops the
        // trailer player.
        selectTab(tab);
        film = (Film) intent.getSerializableExtra(EXTRA_FILM);
        if (film != null) {
            showFilm(film);
        } else {
            loadFilm(intent.getStringExtra(EXTRA_MOVIE_ID));
        }
    }

    private String getCityId() {
        City city = UIConfigManager.getInstance().getLastCityOrDefault();
        // Uses -1 when no city is known.
        return city != null ? city.getId() : "-1";
    }

    private void loadFilm(String movieId) {
        // With neither a film nor an id there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(movieId)) {
            finish();
            return;
        }
        RequestManager.getInstance().submitRequest(new MovieInfoRequest(MovieInfoParam.create(getCityId(), movieId),
                new IRequestListener<MovieInfoResponse>() {
                    @Override
                    public void onResult(MovieInfoResponse response) {
                        // A response that arrives after the screen began closing is ignored; the
                        // trailer callback does the same.
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getFilm() != null) {
                            film = response.getFilm();
                            showFilm(film);
                        } else {
                            // On failure the trailer side still gets data, an empty film and no
                            // trailers, while the title and the stills stay unset.
                            trailerController.setFilmData(new Film(), new MovieTrailers());
                        }
                    }
                }));
    }

    private void showFilm(Film film) {
        titleView.setText(film.name);
        stagePhotoController.showFilm(film);
        // The field film is set before this call on both paths, and the trailer callback reads
        // that field, not the argument.
        loadTrailers(film.id);
    }

    /** Loads the trailers of the film with the given id and plays the chosen (or first) one. */
    public void loadTrailers(String movieId) {
        RequestManager.getInstance().submitRequest(new TrailerRequest(TrailerParam.create(movieId, getCityId()),
                new IRequestListener<TrailerResponse>() {
                    @Override
                    public void onResult(TrailerResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        // A missing response or missing trailers become an empty MovieTrailers, so
                        // the controller is never handed null here.
                        MovieTrailers trailers = response != null && response.getMovieTrailers() != null
                                ? response.getMovieTrailers() : new MovieTrailers();
                        trailerController.setFilmData(film, trailers);
                        // Example: with vid "abc" and a list whose second trailer has vid "abc",
                        // that trailer is played; with no match nothing more is played here. vid
                        // is cleared either way, so later reloads do not jump again.
                        if (!TextUtils.isEmpty(vid) && trailers.list != null) {
                            for (MovieTrailers.MovieTrailer trailer : trailers.list) {
                                if (vid.equals(trailer.vid)) {
                                    trailerController.playTrailer(trailer);
                                    break;
                                }
                            }
                            vid = null;
                        }
                    }
                }));
    }

    /** Told by the trailer controller when it asks for the film's detail (the user's want state). */
    public void onFilmDetailRequested() {
        // Shows the activity's loading state until onFilmDetailLoaded.
        showLoading();
    }

    /** Told by the trailer controller once the film's detail has come. */
    public void onFilmDetailLoaded() {
        hideLoading();
    }

    private void selectTab(int tab) {
        this.tab = tab;
        // Example: selectTab(1) hides the trailer layout, shows the stills and stops the player,
        // while 0 or any other value shows the trailers.
        boolean trailer = tab != TAB_STAGE_PHOTO;
        trailerTab.setSelected(trailer);
        stagePhotoTab.setSelected(!trailer);
        trailerLayout.setVisibility(trailer ? View.VISIBLE : View.GONE);
        stagePhotoLayout.setVisibility(trailer ? View.GONE : View.VISIBLE);
        if (!trailer) {
            trailerController.stopPlayer();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The trailer controller sees every touch before normal dispatch, and the value returned
        // is the normal dispatch's alone.
        if (trailerController != null) {
            trailerController.dispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tab_trailer:
                selectTab(TAB_TRAILER);
                break;
            case R.id.tab_stage_photo:
                selectTab(TAB_STAGE_PHOTO);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The loading state is hidden and the player stopped before the activity is torn down.
        hideLoading();
        trailerController.stopPlayer();
        super.onDestroy();
    }
}
