/*
 * Home movie screen fragment that fetches several independent home-page sections in parallel and
 * renders each one as its response arrives. onCreateView builds the views, the module controllers
 * and the initial cityId; onActivityCreated wires the gallery listeners, creates the adapter and
 * calls loadData. loadData fires banner, coming-soon, module, now-showing and announcement
 * requests. Only the now-showing response ends the loading state or shows the error view. A
 * city-change broadcast, registered in setupRootView, and the retry button both rerun loadData.
 * The bulletin's height is fed back through sizeChangeListener to push the movie list down.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.adapter.HotMovieGalleryAdapter;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.homepage.DiscoveryModuleController;
import com.tencent.movieticket.business.homepage.HomeADBanner;
import com.tencent.movieticket.business.homepage.MovieComingSoonController;
import com.tencent.movieticket.business.homepage.MovieShowController;
import com.tencent.movieticket.business.homepage.VideoModuleController;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tencent.movieticket.net.bean.HomeADBannerRequest;
import com.tencent.movieticket.net.bean.HomeADBannerResponse;
import com.tencent.movieticket.net.bean.HomepageModuleRequest;
import com.tencent.movieticket.net.bean.HomepageModuleResponse;
import com.tencent.movieticket.net.bean.MovieListRequest;
import com.tencent.movieticket.net.bean.MovieListResponse;
import com.tencent.movieticket.view.MovieGallery;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PagerScrollView;
import com.tendcloud.tenddata.TCAgent;

/**
 * 电影首页
 */
public class MovieFragment extends BaseFragment {
    
    /**
     * Its top margin is replaced by sizeChangeListener with the bulletin height.
     */
    View movieListContainer;
    // 正在热映
    MovieGallery movieGallery;

    /** 正在热映电影名称 */
    TextView movieNameView;

    /** 正在热映电影评分 */
    TextView scoreView;

    /** 正在热映电影简评 */
    TextView remarksView;

    /** 正在热映电影海报 */
    View posterView;


    // 模块
    HomeADBanner homeADBanner;
    /**
     * Wraps a ViewStub, so ensureInflated must run before any count is set on it; both list
     * callbacks do this.
     */
    MovieShowController movieShowController;
    MovieComingSoonController comingSoonController;
    VideoModuleController videoModuleController;
    DiscoveryModuleController discoveryModuleController;
    
    /**
     * Assigned only in setupRootView; until then the null checks in loadData and showLoadError
     * skip it.
     */
    private View emptyStateView;
    
    /** 顶部滚动效果遮罩 */
    View headerMask;
    
    /**
     * Its scroll callback drives the headerMask alpha.
     */
    private PagerScrollView scrollView;
    
    private BulletinBoardView bulletinBoard;

    /**
     * 电影列表所在城市
     */
    int cityId = -1;

    /**
     * 正在热映电影列表数据
     */
    HotMovieGalleryAdapter galleryAdapter = null;

    /**
     * 本地广播管理器
     */
    private LocalBroadcastManager localBroadcastManager = null;

    /**
     * 正在加载视图
     */
    NetLoadingView loadingView = null;

    /**
     * 对话框
     */
    private AlertDialog dialog = null;


    /**
     * 用于切换城市时更新电影列表
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards on the action even though the filter uses the same string; an intent without
            // an action would throw here.
            if (null != intent && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                City city = AppPreference.getInstance().getCity();
                if (null != city) {
                    try {
                        // Reloads only on a real change: with cityId 10, a stored id "10" does
                        // nothing and "20" sets cityId to 20 and reloads; a non-numeric id is
                        // ignored and the old cityId is kept.
                        int newCityId = Integer.parseInt(city.getId());
                        if (newCityId != cityId) {
                            cityId = newCityId;
                            loadData();
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }

        }
    };

    /**
     * Installed in onCreateView; onActivityCreated later replaces it with a listener that does the
     * same thing.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            loadData();
        }
    };
    
    /**
     * 首页从服务器得到数据重新开始进行渲染
     */
    final void loadData() {
        // The mask is made fully opaque while loading and cleared only when the now-showing list
        // succeeds.
        if (null != headerMask) {
            headerMask.setAlpha(1);
        }
        
        if (null != emptyStateView) {
            emptyStateView.setVisibility(View.VISIBLE);
        }
        
        // Every request below is asynchronous; only the now-showing callback hides this again, so
        // the other sections can finish before or after it.
        loadingView.showLoading();
        
        // 广告条
        ApiManager.getInstance().getAsync(new HomeADBannerRequest(cityId + ""), new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(Object token, ApiManager.ErrorStatus result, Object request,
                                      Object response) {
                return handleBannerResponse(token, result, (HomeADBannerRequest) request,
                        (HomeADBannerResponse) response);
            }

            public boolean handleBannerResponse(Object token, ApiManager.ErrorStatus result, HomeADBannerRequest request,
                                                HomeADBannerResponse response) {
                // On any failure the previous banner contents stay, because clear runs only on
                // success.
                if (result.isSucceed() && null != response && response.isSucceed()) {
                    homeADBanner.clear();
                    homeADBanner.setData(response.data);
                }
                return false;
            }
        });

        // 即将上映
        ApiManager.getInstance().getAsync(new MovieListRequest(cityId + "", "2", ""),
                new ApiManager.ApiListener() {

                    @Override
                    public boolean onComplete(Object token, ApiManager.ErrorStatus result, Object request, Object response) {
                        return handleComingSoonResponse(token, result, (MovieListRequest) request,
                                (MovieListResponse) response);
                    }

                    public boolean handleComingSoonResponse(Object token, ApiManager.ErrorStatus result, MovieListRequest request,
                                                            MovieListResponse response) {

                        // The city is sent as cityId + "", so an unparsed city sends "-1".
                        if (result.isSucceed() && null != response && response.isSucceed()) {
                            comingSoonController.setMovies(response.data);

                            // Counts are set only for a non-empty list, so an empty response
                            // leaves the show module as it was.
                            if (null != response.data && response.data.size() > 0) {
                                movieShowController.ensureInflated();
                                movieShowController.setComingSoonCount(response.data.size());
                            }

                        }
                        return false;
                    }
                });

        // 视频、发现模块
        ApiManager.getInstance().getAsync(new HomepageModuleRequest(), new ApiManager.ApiListener() {

            @Override
            public boolean onComplete(Object token, ApiManager.ErrorStatus result, Object request, Object response) {
                return handleHomepageResponse(token, result, (HomepageModuleRequest) request,
                        (HomepageModuleResponse) response);
            }

            public boolean handleHomepageResponse(Object token, ApiManager.ErrorStatus result, HomepageModuleRequest request,
                                                  HomepageModuleResponse response) {

                // This request carries no city, so a city change reloads these modules with the
                // same parameters.
                if (result.isSucceed() && null != response && response.isSucceed()) {
                    videoModuleController.showModule(response.VideoModule);
                    discoveryModuleController.showModule(response.DiscoveryModule);
                }

                return false;
            }
        });

        // 正在热映
        ApiManager.getInstance().getAsync(new MovieListRequest(cityId + "", "1", ""), new ApiManager.ApiListener() {

            @Override
            public boolean onComplete(Object token, ApiManager.ErrorStatus result, Object request, Object response) {
                return handleNowShowingResponse(token, result, (MovieListRequest) request, (MovieListResponse) response);
            }

            public boolean handleNowShowingResponse(Object token, ApiManager.ErrorStatus result, MovieListRequest request,
                                                    MovieListResponse response) {
                // Runs before the result check, so the loading view ends on both success and
                // failure.
                if (null != loadingView) {
                    loadingView.hideLoading();
                }

                if (result.isSucceed() && null != response && response.isSucceed()) {
                    galleryAdapter.setMovies(response.data);
                    galleryAdapter.notifyDataSetChanged();

                    // Left opaque when the fragment is not visible.
                    if (isVisible() && null != headerMask) {
                        headerMask.setAlpha(0);
                    }

                    if (null != response.data && response.data.size() > 0) {
                        movieShowController.ensureInflated();
                        movieShowController.setReleaseCount(response.data.size());
                    }

                    // Moving the selection to -1 and back reapplies the same position after the
                    // adapter data is replaced, which can refresh the header fields that
                    // onItemSelected fills.
                    int selectedPosition = movieGallery.getSelectedItemPosition();
                    movieGallery.setSelection(-1);
                    movieGallery.setSelection(selectedPosition);
                } else {
                    // A failure here shows the error view even if the other sections loaded.
                    showLoadError();
                }
                return false;
            }
        });

        // Called once per loadData, right after the requests are started, not after they finish.
        if (getActivity() instanceof WYMainActivity) {
            ((WYMainActivity) getActivity()).onHomeDataRequested();
        }

        // Position 3 is passed as is to the announcement request.
        AnnounceRequest announceRequest = new AnnounceRequest();
        announceRequest.setPosition(3);
        ApiManager.getInstance().getAsync(announceRequest, new ApiManager.ApiListener() {
            @Override
            public boolean onComplete(final Object token, final ApiManager.ErrorStatus errorStatus, final Object request, final Object response) {
                return handleAnnounceResponse(token, errorStatus, (AnnounceRequest) request, (AnnounceResponse) response);
            }

            public boolean handleAnnounceResponse(final Object token, final ApiManager.ErrorStatus errorStatus, final AnnounceRequest announceRequest, final AnnounceResponse announceResponse) {
                if (errorStatus.isSucceed() && null != announceResponse && announceResponse.isSucceed()) {
                    final String content = announceResponse.data.sContent;
                    // The bulletin is shown only when StringUtils.a returns false for the content;
                    // otherwise nothing changes.
                    if (!com.ta.utdid2.android.utils.StringUtils.a(content)) {
                        showAnnouncement(content);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 展示顶部公告
     *
     * @param content 公告内容
     */
    private void showAnnouncement(final String content) {
        // The content goes through a static field on MovieTabFragment, so it is shared by every
        // instance and the latest load wins.
        MovieTabFragment.bulletinContent = content;
        MovieTabFragment.showBulletin(sizeChangeListener);
    }
    // 顶部通告栏的大小变化后，调整电影列表容器的上边距
    MovieTabFragment.sizeChangeListener sizeChangeListener = new MovieTabFragment.sizeChangeListener() {

        @Override
        public void onSizeChanged(int height) {
            // New params replace the old ones entirely: width MATCH_PARENT, height WRAP_CONTENT
            // and all other margins 0, so a bulletin of 120 px gives margins (0, 120, 0, 0).
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The new top margin is the bulletin height.
            lp.setMargins(0, height, 0, 0);
            movieListContainer.setLayoutParams(lp);
        }
    };

    /**
     * 展示异常
     */
    final void showLoadError() {
        // Hides the root view and switches the loading view to its error state, whose retry button
        // reruns loadData.
        if (null != emptyStateView) {
            emptyStateView.setVisibility(View.GONE);
        }

        if (null != loadingView) {
            loadingView.showError();
        }
    }

    /**
     * Stores the root view and registers the city-change receiver; the receiver is unregistered in
     * onDestroyView.
     */
    public void setupRootView(View v) {
        emptyStateView = v;
        headerMask = v.findViewById(R.id.headerMask);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Local broadcast, so only broadcasts sent through LocalBroadcastManager in this process
        // reach the receiver.
        localBroadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
    }

    public MovieFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs loadingView from onCreateView, so this must run after the view is created.
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData();
            }
        });

        // 电影Gallery
        movieGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Movie currentMovie = galleryAdapter.getMovie(position);
                // Only a tap on the already selected movie opens its details and logs the event; a
                // tap on any other item does nothing here.
                if (movieGallery.getSelectedItemPosition() == position) {
                    FilmDetailActivity.start(getActivity(), currentMovie.id + "");

                    TCAgent.onEvent(getActivity(), "CLICK_MAIN_MOVIE_DETAIL", currentMovie.name);

                }

            }
        });

        movieGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Movie currentMovie = galleryAdapter.getMovie(position);
                movieNameView.setText(currentMovie.name);
                posterView.setTag(currentMovie.poster_url);
                // Scores above 90 get the great icon, below 60 the bad icon, the rest normal: 95
                // is great, 90 and 60 are normal, 59 is bad. The initial value assigned above is
                // always overwritten.
                int score = currentMovie.initscore;
                int scoreDrawable = R.drawable.fraction_point_great;
                if (score > 90) {
                    scoreDrawable = R.drawable.fraction_point_great;
                } else if (score < 60) {
                    scoreDrawable = R.drawable.fraction_point_bad;
                } else {
                    scoreDrawable = R.drawable.fraction_point_normal;
                }

                // The score is shown as a percentage, so 87 becomes "87%".
                scoreView.setText(score + "%");
                scoreView.setCompoundDrawablesWithIntrinsicBounds(scoreDrawable, 0, 0, 0);

                TCAgent.onEvent(getActivity(), "CLICK_MAIN_MOVIE_SELECTED", currentMovie.name);

                // The remarks are placed into the comment_of_blockquote string resource.
                remarksView.setText(MovieFragment.this.getResources().getString(R.string.comment_of_blockquote,
                        currentMovie.simple_remarks));

                // The poster URL is also stored as the view tag before the blurred image is loaded
                // into it.
                BlurImageHelper.getInstance().loadBlurred(currentMovie.poster_url, posterView, false);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Created after the listeners are set and before loadData, since the now-showing callback
        // writes into this adapter.
        galleryAdapter = new HotMovieGalleryAdapter(getActivity());

        movieGallery.setAdapter(galleryAdapter);

        // loadData shows loading again itself.
        loadingView.showLoading();
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.movie_fragment, container, false);
        
        movieGallery = (MovieGallery) v.findViewById(R.id.movie_gallery);
        movieGallery.setZoomRatio(0.33f);
        
        movieListContainer = v.findViewById(R.id.movie_list_container);
        scrollView = (PagerScrollView) v.findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(new PagerScrollView.OnScrollListener() {
        	
        	@Override
            public void onScrollChanged(int t, int oldt, int maxt) {
                // Alpha grows with the scroll position relative to the distance from oldt to maxt
                // and is capped at 1: t 50, oldt 40, maxt 340 gives 150 / 300 = 0.5; t 120, oldt
                // 100, maxt 400 gives 1.2, clamped to 1.
                float alpha = t * 3f / Math.abs(oldt - maxt);
                if (alpha > 1) {
                    alpha = 1;
                }
                headerMask.setAlpha(alpha);
            }
		});
        
        // The loading view is looked up inside the inflated layout by id.
        loadingView = new NetLoadingView(v, 
				R.id.homepage_netloading_view);
        loadingView.setRetryListener(retryListener);
        
        // 顶部电影信息
        movieNameView = (TextView) v.findViewById(R.id.txt_movieName);
        scoreView = (TextView) v.findViewById(R.id.txt_score);
        remarksView = (TextView) v.findViewById(R.id.txt_comment);
        posterView = v.findViewById(R.id.poster);
        
        // 模块视图
        homeADBanner = new HomeADBanner(getActivity(),
                (ViewGroup) v.findViewById(R.id.ad_container));
        
        // Passed the ViewStub, which stays uninflated until a list response calls ensureInflated.
        movieShowController = new MovieShowController(getActivity(), (ViewStub)v.findViewById(R.id.movie_show));
        
        comingSoonController = new MovieComingSoonController(getActivity(),
                (ViewGroup) v.findViewById(R.id.movie_coming_soon));
        comingSoonController.setItemClickListener(new MovieComingSoonController.ItemClickListener() {
            @Override
            public void onMovieClick(Movie movie) {
                if (null != movie) {
                    FilmDetailActivity.start(getActivity(), movie.id + "");

                    TCAgent.onEvent(getActivity(), "CLICK_MOVIE_COMING_SOON_CHILD", movie.name);
                }
            }
        });
        
        videoModuleController = new VideoModuleController(getActivity(),
                (ViewGroup) v.findViewById(R.id.movie_video)); 
        
        discoveryModuleController = new DiscoveryModuleController(getActivity(),
                (ViewGroup) v.findViewById(R.id.discovery_module));
        
        // Read here, before onActivityCreated calls loadData, so the first requests use the stored
        // city; if it is missing or not numeric, cityId stays -1.
        City currentCity = AppPreference.getInstance().getCity();
        if (null != currentCity) {
            try {
                cityId = Integer.parseInt(currentCity.getId());
            } catch (NumberFormatException e) {
            }
        }


        bulletinBoard = (BulletinBoardView) v.findViewById(R.id.announcement);

        return v;
    }

    @Override
    public void onDestroy() {

        // Dismissed only when it exists and is still showing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        try {
            // Any exception from unregistering is caught and ignored, including a
            // NullPointerException when setupRootView never ran.
            localBroadcastManager.unregisterReceiver(cityChangeReceiver);
        } catch (Exception e) {
        }

        super.onDestroyView();

        // Cleared after the view is gone; the now-showing callback and showLoadError check for
        // null before using it.
        loadingView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
