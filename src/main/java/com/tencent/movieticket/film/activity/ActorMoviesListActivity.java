/*
 * Shows the movies an actor appeared in for a given city and lets the user share that list. start
 * packs the city id, actor id and actor name into the intent, and onCreate reads them back, builds
 * the views and calls reload, which shows the loading view and submits an actor-details request.
 * On a successful response the callback stores the details and movie list, fills the adapter,
 * builds the bracketed movie-name string and reveals the share button. The share dialog later
 * reads those stored fields. A failed response or an empty list shows the error view, and tapping
 * that view sends the request again.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.film.adapter.ActorMoviesListAdapter;
import com.tencent.movieticket.film.model.ActorsDetails;
import com.tencent.movieticket.film.network.actors.ActorsDetailsParam;
import com.tencent.movieticket.film.network.actors.ActorsDetailsRequest;
import com.tencent.movieticket.film.network.actors.ActorsDetailsResponse;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.util.List;

/**
 * 演员参演电影列表界面
 */
public class ActorMoviesListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * All three values are read back in onCreate, and a request is only sent when cityId and
     * actorId are both non-empty.
     */
    public static void start(Activity activity, String cityId, final String actorId, final String actorName)
    {
        Intent intent = new Intent(activity, ActorMoviesListActivity.class);
        intent.putExtra(EXTRA_CITY_ID, cityId);
        intent.putExtra(EXTRA_ACTOR_ID, actorId);
        intent.putExtra(EXTRA_ACTOR_NAME, actorName);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * Each call creates a new builder, so a null list leaves movieNames empty rather than null.
     * Titles are wrapped in 《》 with no separator, so the titles A and B give 《A》《B》.
     */
    private void buildMovieNames(final List<ActorsDetails.MovieInfoBean> beanList)
    {
        movieNames = new StringBuilder();

        if (null == beanList)
        {
            return;
        }

        for (final ActorsDetails.MovieInfoBean bean : beanList)
        {
            // Null beans and beans with an empty Chinese title are skipped and leave no brackets
            // behind.
            if (null != bean && !TextUtils.isEmpty(bean.getMovieNameChs()))
            {
                movieNames.append('《');
                movieNames.append(bean.getMovieNameChs());
                movieNames.append('》');
            }
        }
    }

    private void showMovies(final List<ActorsDetails.MovieInfoBean> beanList)
    {
        // A null or empty list never reaches the adapter and shows the error view in its place.
        if (null == beanList || beanList.size() <= 0)
        {
            showError();
        }
        else
        {
            adapter.setMovies(beanList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // readIntentExtras calls finish() if reading the extras throws, so returning here keeps
        // the layout and the request from running on a closing activity.
        if (isFinishing()) return;

        setContentView(R.layout.activity_actor_movies_list);

        // actorName must be set before initViews, because the title text is formatted from it.
        actorName = getIntent().getStringExtra(EXTRA_ACTOR_NAME);
        actorId = getIntent().getStringExtra(EXTRA_ACTOR_ID);
        cityId = getIntent().getStringExtra(EXTRA_CITY_ID);

        // initViews must run first, since bindListeners uses the buttons it assigns.
        initViews();
        bindListeners();

        reload();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void readIntentExtras()
    {
        try
        {
            getIntent().getStringExtra(EXTRA_ACTOR_NAME);
            getIntent().getStringExtra(EXTRA_ACTOR_ID);
            getIntent().getStringExtra(EXTRA_CITY_ID);
        }
        catch (Exception e)
        {
            finish();
        }
    }

    private void initViews()
    {
        loadingView = new NetLoadingView(this, R.id.loading_view);
        loadingView.setEmptyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                // Tapping the empty or error area shows loading again and repeats the same
                // request.
                reload();
            }
        });

        final TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.title_actor_participated_movies, actorName));

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImageResource(R.drawable.button_back_normal_white);

        shareButton = (ImageButton) findViewById(R.id.share_button);
        shareButton.setImageResource(R.drawable.button_actor_share_normal);
        // The share button stays hidden until a successful response has set actorDetails and
        // movieNames.
        shareButton.setVisibility(View.INVISIBLE);

        final ListView listView = (ListView) findViewById(R.id.actor_movies_list);
        adapter = new ActorMoviesListAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes movieInfoList, the same list that showMovies handed to the
                // adapter, so each row maps to its movie.
                final String filmId = movieInfoList.get(position).getMovieId();
                FilmDetailActivity.start(ActorMoviesListActivity.this, filmId);
            }
        });
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void reload()
    {
        showLoading();
        requestActorDetails();
    }

    private void share()
    {
        // Nothing happens until a successful response has set actorDetails.
        if (null != actorDetails)
        {
            final ShareDialogEx shareDialog = new ShareDialogEx(this);
            shareDialog.showPlain(this, new BaseShareListener(this)
            {
                @Override
                public void onShareSuccess(ShareEntry shareEntry)
                {
                    super.onShareSuccess(shareEntry);
                    shareDialog.dismiss();
                }

                @Override
                protected void onBeforeShare(ShareEntry shareEntry, ShareDestination type)
                {
                    // Each entry field is set only when its source value is non-empty, so the
                    // entry keeps its own value otherwise.
                    if (!TextUtils.isEmpty(actorDetails.getActorNameChs()))
                    {
                        shareEntry.setSummary(ActorMoviesListActivity.this.getString(R.string.title_actor_participated_movies,
                                actorDetails.getActorNameChs()));
                    }

                    // movieNames is non-null here because buildMovieNames runs in the same success
                    // branch that sets actorDetails.
                    final String movieNamesStr = ActorMoviesListActivity.this.getMovieNames();
                    if (!TextUtils.isEmpty(movieNamesStr))
                    {
                        shareEntry.setDescription(movieNamesStr);
                    }

                    final String headImage = actorDetails.getHeadImage();
                    if (!TextUtils.isEmpty(headImage))
                    {
                        shareEntry.setDefaultImageUrl(headImage);
                    }

                    final String nameChs = actorDetails.getActorNameChs();
                    if (!TextUtils.isEmpty(nameChs))
                    {
                        shareEntry.setTargetUrl(nameChs);
                    }
                }
            });
        }
    }

    private String getMovieNames()
    {
        // This throws if movieNames is still null; share() only reaches it after actorDetails is
        // set, by which point the builder exists.
        return movieNames.toString();
    }

    private void requestActorDetails()
    {
        // If either id is empty, no request is sent and the loading view shown by reload stays
        // visible.
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(actorId))
        {
            final ActorsDetailsParam param =
                    ActorsDetailsParam.create(actorId, cityId, 1);
            final ActorsDetailsRequest request = new ActorsDetailsRequest(param, new IRequestListener<ActorsDetailsResponse>()
            {
                @Override
                public void onResult(final ActorsDetailsResponse response)
                {
                    // Loading is hidden before branching, so either the list or the error view
                    // takes its place.
                    hideLoading();
                    // Success needs a non-null response, a true success flag and non-null details.
                    if (null != response && response.isSuccess() && null != response.getDetails())
                    {
                        actorDetails = response.getDetails();

                        // The list is kept in a field because the item click listener looks movies
                        // up in it by position.
                        movieInfoList = actorDetails.getMovieInfo();
                        showMovies(movieInfoList);

                        // The names are built and the share button is shown even when showMovies
                        // found an empty list and showed the error view.
                        buildMovieNames(movieInfoList);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        showError();
                    }
                }
            });
            RequestManager.getInstance().submitRequest(request);
        }
    }

    public void showLoading()
    {
        if (null != loadingView)
        {
            loadingView.showLoading();
        }
    }

    public void hideLoading()
    {
        // Hiding happens only while one of the loading view's states is on screen.
        if (null != loadingView && loadingView.isAnyShown())
        {
            loadingView.hideAll();
        }
    }

    private void showError()
    {
        if (null != loadingView)
        {
            loadingView.showErrorWithoutMessage();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        // Clicks from any other view ids fall through the switch and are ignored.
        switch (v.getId())
        {
            case R.id.back_button:
            {
                finish();
                break;
            }
            case R.id.share_button:
            {
                share();
                break;
            }
        }
    }

    private NetLoadingView loadingView;

    private ImageButton backButton;
    private ImageButton shareButton;
    private ActorMoviesListAdapter adapter;

    private ActorsDetails actorDetails;
    private List<ActorsDetails.MovieInfoBean> movieInfoList;
    private StringBuilder movieNames;

    private String actorName;
    private String actorId;
    private String cityId;

    private static final String EXTRA_ACTOR_NAME = "actor_name";
    private static final String EXTRA_ACTOR_ID = "actor_id";
    private static final String EXTRA_CITY_ID = "city_id";
}
