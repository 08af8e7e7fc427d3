/*
 * Shows one film list. It fetches the list's details by the list id passed in the Intent, then
 * fills the header: title, counts, author image, description and favourite icon. It also builds a
 * row of text tabs paired with a ViewPager of fragments from FilmListDetailFragmentAdapter.
 * onCreate must prepare image options, ids and views before requestFilmList, whose callback runs
 * bindFilmListInfo and then setupViewPager. The fetched InfoBean is kept in a field and shared by
 * the favourite toggle, the share button and onBackPressed, which tells a caller started through
 * startForResult whether the favourite state now differs from the one first loaded. Tab clicks and
 * page swipes both go through currentTab, setCurrentPage and updateTabSelection, which keeps tabs
 * and pages in step.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.film.adapter.FilmListDetailFragmentAdapter;
import com.tencent.movieticket.film.fragment.FilmListDetailFragment;
import com.tencent.movieticket.film.model.FilmListInfo;
import com.tencent.movieticket.film.network.film.FilmListInfoParam;
import com.tencent.movieticket.film.network.film.FilmListInfoRequest;
import com.tencent.movieticket.film.network.film.FilmListInfoResponse;
import com.tencent.movieticket.film.network.film.LikeFilmListParam;
import com.tencent.movieticket.film.network.film.LikeFilmListRequest;
import com.tencent.movieticket.film.network.film.LikeFilmListResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.util.ArrayList;
import java.util.List;

public class FilmListDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageButton backButton;
    private ImageButton shareButton;

    private TextView titleView;
    private TextView totalView;
    private TextView collectView;

    private ImageView authorImage;

    private LinearLayout favouriteLayout;
    private ImageView favouriteIcon;

    private TextView descView;
    private LinearLayout descToggleLayout;
    private ImageView descToggleIcon;
    /**
     * True while the description may show up to 10 lines, false while it is capped at 3; flipped
     * on each tap of descToggleLayout.
     */
    private boolean descExpanded;

    private LinearLayout tabLayout;
    private ImageView moreButton;
    private ViewPager viewPager;
    /**
     * Tab TextViews in the same order as the tab names and the pager pages, so index i in this
     * list, in the names list and in the ViewPager all refer to the same tab.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();
    private NetLoadingView loadingView;

    private String listId;
    private Context context;
    private String userId;
    /**
     * Index of the selected tab and page; written both by tab clicks and by onPageSelected.
     */
    private int currentTab;
    /**
     * InfoBean from the last successful fetch; it stays null until then, which is why
     * toggleFavourite and onBackPressed check it. toggleFavourite changes its favourite flag and
     * collect count in place.
     */
    private FilmListInfo.InfoBean filmListInfo;
    /**
     * Favourite flag as first received from the server; onBackPressed compares the current flag
     * against it.
     */
    private int initialFavourite;
    private DisplayImageOptions imageOptions;
    /**
     * Share data from the fetched list; the share button does nothing while this is null.
     */
    private FilmListInfo.InfoBean.ShareBean shareInfo;

    private void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Puts the request code into the Intent as "request_code" as well as passing it to
     * startActivityForResult, because onBackPressed reads it back to decide whether to set a
     * result. start() adds no code, so the extra falls back to -1 there.
     */
    public static void startForResult(@NonNull Activity activity, @NonNull String listid, int requestCode) {
        Intent intent = new Intent()
                .setClass(activity, FilmListDetailActivity.class)
                .putExtra("request_code", requestCode)
                .putExtra("listId", listid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String listid) {
        Intent intent = new Intent(context, FilmListDetailActivity.class);
        intent.putExtra("listId", listid);
        context.startActivity(intent);
    }

    /**
     * Opens a share dialog over the platforms in the share data. The listener fills each
     * ShareEntry just before it is sent and dismisses the dialog once sharing succeeds.
     */
    private void showShareDialog(final FilmListInfo.InfoBean.ShareBean shareBean) {
        final ShareDialogEx myShareDialog = new ShareDialogEx(this, shareBean.getShare_platform());
        BaseShareListener baseShareListener = new BaseShareListener(this) {
            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
                entry.setDescription(shareBean.getShareContent());
                entry.setSummary(shareBean.getShareTitle());
                entry.setDefaultImageUrl(shareBean.getShareImg());
                // The target URL comes from the first platform whose destination matches the
                // chosen one; with no match it stays the empty string.
                String destUrl = "";
                for (SharePlatForm sharePlatForm : shareBean.getShare_platform()) {
                    if (destination == sharePlatForm.getShareDestination()) {
                        destUrl = sharePlatForm.url;
                        break;
                    }
                }
                entry.setTargetUrl(destUrl);
            }

            @Override
            public void onShareSuccess(ShareEntry shareEntry) {
                super.onShareSuccess(shareEntry);
                myShareDialog.dismiss();
            }
        };
        myShareDialog.showPlain(this, baseShareListener);
    }

    /**
     * Fills the header from the response. Each call overwrites the stored InfoBean, the initial
     * favourite flag and the share data. A missing InfoBean leaves the views and fields as they
     * were. Any favourite value above 0 shows the full icon here.
     */
    private void bindFilmListInfo(FilmListInfo filmListInfo) {
        FilmListInfo.InfoBean infoBean = filmListInfo.getInfo();
        if (infoBean != null) {
            this.filmListInfo = infoBean;
            this.initialFavourite = this.filmListInfo.getFavourite();
            this.shareInfo = infoBean.getShare();
            String title = infoBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            totalView.setText(String.format(getString(R.string.str_film_list_sum), filmListInfo.getTotal()));
            collectView.setText(String.format(getString(R.string.str_film_list_collect), infoBean.getCollect_num()));
            if (infoBean.getFavourite() > 0) {
                favouriteIcon.setImageResource(R.drawable.icon_full_cloud);
            } else {
                favouriteIcon.setImageResource(R.drawable.icon_empty_cloud);
            }
            ImageLoader.getInstance().displayImage(infoBean.getAuthor_image(), authorImage, imageOptions);
            // The description is author plus text, turned into HTML by StringUtils.getUserContent;
            // any exception is printed and the view keeps its previous text.
            try {
                descView.setText(Html.fromHtml(StringUtils.getUserContent(infoBean.getAuthor(), infoBean.getDesc())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toggle arrow is shown only when the description has more than 3 lines. The view
            // is then capped at 3 lines, matching descExpanded being false.
            if(descView.getLineCount() <= 3) {
                descToggleIcon.setVisibility(View.GONE);
            } else {
                descToggleIcon.setVisibility(View.VISIBLE);
            }
            descView.setMaxLines(3);
        }
    }

    /**
     * Adds one TextView per tab name to tabLayout and tabViews. The raw name is stored as the tag
     * so a click can find its index with indexOf, while the label shown is a localized text, with
     * item counts for the svipmovie and buy_flag tabs. The first tab starts selected and red; the
     * rest start gray with a 20 px left margin.
     */
    private void buildTabs(final FilmListInfo filmListInfo, final List<String> tabNames) {
        for (int i = 0; i < tabNames.size(); ++i) {
            String tabName = tabNames.get(i);
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setMaxLines(1);
            textView.setTag(tabNames.get(i));
            if (0 == i) {
                layoutParams.leftMargin = 0;
                textView.setTextColor(FilmListDetailActivity.this.getResources().getColor(R.color.theme_red));
                textView.setSelected(true);
            } else {
                layoutParams.leftMargin = 20;
                textView.setSelected(false);
                textView.setTextColor(FilmListDetailActivity.this.getResources().getColor(R.color.light_gray));
            }
            textView.setPadding(12, 6, 12, 6);
            textView.setBackgroundResource(R.drawable.textview_round_shape_background);
            // Ids start at 1000, so tab i gets id 1000 + i.
            textView.setId(i + 1000);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // startsWith is used because the first tab's name is a combined string such as
            // "all,buy_flag", built in setupViewPager.
            if(tabName != null && tabName.startsWith("all")) {
                tabName = getString(R.string.str_film_list_tab_all);
            } else if("svipmovie".equals(tabName)){
                tabName = String.format(getString(R.string.str_film_list_tab_svipmovie), filmListInfo.getSvipmovie_num());
            } else if("buy_flag".equals(tabName)) {
                tabName = String.format(getString(R.string.str_film_list_tab_buy_flag), filmListInfo.getBuy_flag_num());
            }
            textView.setText(tabName);
            tabLayout.addView(textView, layoutParams);
            tabViews.add(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    String tab = (String)v.getTag();
                    // indexOf finds the clicked tab's position. Each name appears at most once,
                    // because setupViewPager adds the "all..." name once and each other tab at
                    // most once.
                    currentTab = tabNames.indexOf(tab);
                    setCurrentPage(currentTab);
                    updateTabSelection(currentTab);
                    // Uses the same name matching as the label mapping above, so each kind of tab
                    // reports its own analytics event.
                    if(tab != null && tab.startsWith("all")) {
                        TCAgent.onEvent(context, "10013");
                    } else if("svipmovie".equals(tab)) {
                        TCAgent.onEvent(context, "10008");
                    } else if("buy_flag".equals(tab)) {
                        TCAgent.onEvent(context, "10007");
                    }
                }
            });
        }
    }

    /**
     * Marks only the tab at the given index as selected and red, and all others as unselected and
     * gray; an index outside the list clears every tab.
     */
    private void updateTabSelection(int tab) {
        for(int i = 0; i < tabViews.size(); ++i) {
            if(i == tab) {
                tabViews.get(i).setSelected(true);
                tabViews.get(i).setTextColor(FilmListDetailActivity.this.getResources().getColor(R.color.theme_red));
            } else {
                tabViews.get(i).setSelected(false);
                tabViews.get(i).setTextColor(FilmListDetailActivity.this.getResources().getColor(R.color.light_gray));
            }
        }
    }

    /**
     * Builds the tab names, then the tabs and the pager from the same list. Example: buy_flag_num
     * 3 and svipmovie_num 0 give ["all,buy_flag", "buy_flag"], so two tabs and two pages; with
     * both counts at 0 only "all" remains.
     */
    private void setupViewPager(FilmListInfo filmListInfo) {
        if (filmListInfo != null) {
            List<String> tabNames = new ArrayList<String>();
            // The first tab combines every category the list contains
            StringBuilder builder = new StringBuilder();
            builder.append("all");
            builder.append(filmListInfo.getBuy_flag_num() > 0? ",buy_flag" : "");
            builder.append(filmListInfo.getSvipmovie_num() > 0? ",svipmovie" : "");
            tabNames.add(builder.toString());
            if (filmListInfo.getBuy_flag_num() > 0) {
                tabNames.add("buy_flag");
            }
            if (filmListInfo.getSvipmovie_num() > 0) {
                tabNames.add("svipmovie");
            }
            buildTabs(filmListInfo, tabNames);
            // The adapter receives the same names list and the list id, so pager page i matches
            // tab i.
            FilmListDetailFragmentAdapter fragmentAdapter = new FilmListDetailFragmentAdapter(getSupportFragmentManager(), tabNames, listId);
            viewPager.setAdapter(fragmentAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentTab = position;
                    setCurrentPage(currentTab);
                    updateTabSelection(currentTab);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Binds the header and tab views and sets click listeners; the NetLoadingView covers the root
     * layout for the loading and empty states. Must run before requestFilmList, which uses
     * loadingView at once.
     */
    private void findViews() {
        backButton = (ImageButton) findViewById(R.id.ib_view_title_header_back);
        shareButton = (ImageButton) findViewById(R.id.ib_view_title_header_right);
        backButton.setImageResource(R.drawable.btn_back);
        shareButton.setImageResource(R.drawable.btn_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_activity_film_list_title);
        totalView = (TextView) findViewById(R.id.tv_activity_film_list_movies_count);
        collectView = (TextView) findViewById(R.id.tv_activity_film_list_collections);

        authorImage = (ImageView) findViewById(R.id.iv_activity_film_list_head);

        favouriteLayout = (LinearLayout) findViewById(R.id.ll_activity_film_list_followed);
        favouriteLayout.setOnClickListener(this);

        favouriteIcon = (ImageView) findViewById(R.id.iv_activity_film_list_followed);

        descView = (TextView) findViewById(R.id.tv_activity_film_list_desc);
        descToggleLayout = (LinearLayout) findViewById(R.id.ll_activity_film_list_desc_container);
        descToggleLayout.setOnClickListener(this);
        descToggleIcon = (ImageView) findViewById(R.id.iv_activity_film_list_toggle);

        moreButton = (ImageView)findViewById(R.id.iv_activity_film_list_more);
        moreButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_activity_film_list_movies);
        tabLayout = (LinearLayout) findViewById(R.id.ll_activity_filmlist_tag);
        loadingView = new NetLoadingView(this, R.id.ll_activity_film_list_detail_root);
    }

    /**
     * Shows the loading state and requests the list. On success it hides loading and, if the body
     * holds a FilmListInfo, binds the header and then the tabs; a null or failed response shows
     * the empty state instead.
     */
    private void requestFilmList() {
        loadingView.showLoading();
        // userId here is the id that onCreate took from the last or default city.
        FilmListInfoParam param = FilmListInfoParam.create(listId, "20", "1", userId);
        RequestManager.getInstance().submitRequest(new FilmListInfoRequest(param, new IRequestListener<FilmListInfoResponse>() {
            @Override
            public void onResult(FilmListInfoResponse response) {
                if (response != null && response.isSuccess()) {
                    loadingView.hideAll();
                    FilmListInfo filmListInfo = response.getFilmListInfo();
                    if (filmListInfo != null) {
                        bindFilmListInfo(filmListInfo);
                        setupViewPager(filmListInfo);
                    }
                } else {
                    loadingView.showEmpty();
                }
            }
        }));
    }

    /**
     * Unlike bindFilmListInfo, only a flag of exactly 1 shows the full icon.
     */
    private void updateFavouriteIcon() {
        if(1 == filmListInfo.getFavourite()) {
            favouriteIcon.setImageResource(R.drawable.icon_full_cloud);
        } else {
            favouriteIcon.setImageResource(R.drawable.icon_empty_cloud);
        }
    }

    /**
     * Sends the opposite of the current favourite flag: 0 becomes a request with 1, and any other
     * value a request with 0. Without login it opens the login page instead. The flag is captured
     * before the request so the callback knows which way the change went.
     */
    private void toggleFavourite() {
        if (LoginManager.getInstance().isLogin()) {
            if(filmListInfo != null) {
                final int favourite = filmListInfo.getFavourite();
                LikeFilmListParam param = LikeFilmListParam.create(0 == favourite? 1 : 0, listId);
                RequestManager.getInstance().submitRequest(new LikeFilmListRequest(param, new IRequestListener<LikeFilmListResponse>() {
                    @Override
                    public void onResult(LikeFilmListResponse likeFilmListResponse) {
                        if(likeFilmListResponse != null && likeFilmListResponse.isSuccess()) {
                            String msg = "";
                            // When the server confirms, the local flag and collect count are
                            // flipped by the captured value: from 0 the flag becomes 1 and the
                            // count rises by 1; from 1 the flag becomes 0 and the count falls by
                            // 1. A captured value other than 0 or 1 changes nothing but the icon.
                            // A null or unsuccessful response shows no toast.
                            if(likeFilmListResponse.getLike()) {
                                if(0 == favourite) {
                                    filmListInfo.setFavourite(1);
                                    msg = getResources().getString(R.string.str_follow_film_list_success);
                                    filmListInfo.setCollect_num(filmListInfo.getCollect_num() + 1);
                                    collectView.setText(String.format(getString(R.string.str_film_list_collect), filmListInfo.getCollect_num()));
                                    TCAgent.onEvent(context, "10005");
                                } else if(1 == favourite){
                                    filmListInfo.setFavourite(0);
                                    msg = getResources().getString(R.string.str_cancel_follow_success);
                                    filmListInfo.setCollect_num(filmListInfo.getCollect_num() - 1);
                                    collectView.setText(String.format(getString(R.string.str_film_list_collect), filmListInfo.getCollect_num()));
                                    TCAgent.onEvent(context, "10006");
                                }
                                updateFavouriteIcon();
                            } else {
                                msg = getResources().getString(R.string.str_follow_film_list_failed);
                            }
                            Toast.makeText(FilmListDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
            }
        } else {
            LoginAndRegisterActivity.start(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The code is -1 when started through start(), which sets no request code. Only request
        // code 1 sets a result: 2 if the favourite flag now differs from the first fetched one,
        // else 1. Example: loaded with flag 0, then followed, then back pressed gives result 2.
        // Other codes set no result.
        int requestCode = getIntent().getIntExtra("request_code", -1);
        // Tell the caller whether the favourite state has changed
        if (requestCode == 1) {
            if(filmListInfo != null && filmListInfo.getFavourite() != initialFavourite) {
                setResult(2);
            } else {
                setResult(1);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ib_view_title_header_back:
                // The back button goes through onBackPressed, so the result is set the same way as
                // for the system back key.
                onBackPressed();
                break;
            case R.id.ib_view_title_header_right:
                if (shareInfo != null) {
                    showShareDialog(shareInfo);
                }
                break;
            case R.id.ll_activity_film_list_followed:
                toggleFavourite();
                break;
            case R.id.ll_activity_film_list_desc_container:
                // Expanded shows up to 10 lines and collapsed shows 3; requestLayout makes the new
                // cap take effect.
                if(!descExpanded) {
                    descToggleIcon.setImageResource(R.drawable.icon_arrow_up);
                    descView.setMaxLines(10);
                    descView.requestLayout();
                } else {
                    descToggleIcon.setImageResource(R.drawable.icon_arrow_down);
                    descView.setMaxLines(3);
                    descView.requestLayout();
                }
                descExpanded = !descExpanded;
                break;
            case R.id.iv_activity_film_list_more:
                // Passes the tapped ImageView to every fragment's toggleLayout so all pages switch
                // together, then logs an event. Nothing happens before the adapter exists.
                FilmListDetailFragmentAdapter pagerAdapter = (FilmListDetailFragmentAdapter) viewPager.getAdapter();
                if(pagerAdapter != null) {
                    List<FilmListDetailFragment> fragments = pagerAdapter.getFragments();
                    if(fragments!= null) {
                        for(FilmListDetailFragment fragment : fragments) {
                            fragment.toggleLayout((ImageView) v);
                        }
                        TCAgent.onEvent(context, "10009");
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmlist_detail);

        // The image options draw the author image as a circle. They are built before
        // requestFilmList because bindFilmListInfo uses them.
        DisplayImageOptions.Builder builder =
                ImageLoaderConfiger.getInstance().newOptionsBuilder();
        imageOptions = builder.displayer(new CircleBitmapDisplayer()).build();
        listId = getIntent().getStringExtra("listId");
        userId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        // context is used by tab creation and analytics calls, so it is set before any request can
        // complete.
        context = this;

        findViews();
        requestFilmList();
    }
}
