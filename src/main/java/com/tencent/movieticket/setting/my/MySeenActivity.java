/*
 * Shows the user's seen films and seen shows as two pull-to-refresh lists in a ViewPager, switched
 * either by swiping or by the left/right toggle in the title bar. onCreate creates the data lists
 * and adapters, inflates both pages, binds listeners and then sets adapters, which also starts the
 * first load of each list; each step uses objects made by an earlier one, so the order matters.
 * Each list has its own 1-based page counter: pull-down resets it to 1, pull-up increments it, and
 * a failed load-more steps it back. A tapped film is remembered and dropped from the list when its
 * detail screen returns most result codes.
 */
package com.tencent.movieticket.setting.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.SeenListRequest;
import com.tencent.movieticket.base.net.bean.SeenListResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.view.ToggleTextView;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.model.ShowSeenInfo;
import com.tencent.movieticket.show.net.ShowSeenListRequest;
import com.tencent.movieticket.show.net.ShowSeenListResponse;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;
import com.tencent.movieticket.show.view.MYTextView;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 你看过结果页面
 */
public class MySeenActivity extends WYBaseTitleActivity {

    // 看过的影片
    private ListView seenListView;
    private WYPullRefreshMoreView seenRefreshView;
    private NetLoadingView seenLoadingView;
    private MySeenAdapter seenAdapter;
    /**
     * Films shown by seenAdapter; a page 1 result replaces the contents and later pages are
     * appended.
     */
    private List<SeenListResponse.Seen> seenList;
    /**
     * Page number sent with the next film request, starting at 1; each request asks for 10 films
     * per page.
     */
    private int seenPage = 1;
    // 看过的演出
    private ListView showSeenListView;
    private WYPullRefreshMoreView showSeenRefreshView;
    private NetLoadingView showSeenLoadingView;
    private MyShowSeenAdapter showSeenAdapter;
    /**
     * Shows backing showSeenAdapter, filled the same way as seenList.
     */
    private List<ShowSeenInfo> showSeenList;
    /**
     * Page number for the next show request; a successful page 1 result clears showSeenList first.
     */
    private int showSeenPage = 1;

    /**
     * Film last tapped in the film list, kept so onActivityResult can remove it when its detail
     * screen returns.
     */
    private SeenListResponse.Seen selectedSeen = null;
    private DisplayImageOptions posterOptions;
    private ToggleTextView toggleTextView; // 标题栏切换按钮
    private ViewPager viewPager;//滑动看过区

    /**
     * Pager pages in display order: index 0 is the film list and index 1 the show list, matching
     * the LEFT and RIGHT toggle buttons.
     */
    private List<View> pageViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_seen);
        // Display options passed to every film poster load in MySeenAdapter, built around the
        // img_film_default drawable.
        posterOptions = ImageLoaderConfiger.getInstance().getCommonOptions(R.drawable.img_film_default);
        // Lists and adapters must exist before setAdapters attaches them, and views must exist
        // before bindListeners registers handlers on them.
        ensureLeftVisible();
        ensureRightVisible();
        bindListeners();
        setAdapters();
    }

    /**
     * Creates the empty backing lists and both adapters; it touches no view, so it can run before
     * the page views are looked up.
     */
    private void ensureLeftVisible() {
        seenList = new ArrayList<SeenListResponse.Seen>();
        showSeenList = new ArrayList<ShowSeenInfo>();
        seenAdapter = new MySeenAdapter();
        showSeenAdapter = new MyShowSeenAdapter();
    }

    /*Initialize the views of both tabs.*/
    private void ensureRightVisible() {
        viewPager = (ViewPager) findViewById(R.id.activity_my_seen_view_pager);
        // Both pages inflate the same pull_to_refresh_listview layout, so each page's views are
        // looked up from its own root rather than from the activity.
        View seenView = View.inflate(this, R.layout.pull_to_refresh_listview, null);
        seenListView = (ListView) seenView.findViewById(R.id.listview);
        seenRefreshView = (WYPullRefreshMoreView) seenView.findViewById(R.id.wy_pull_refresh_more_view);
        // The loading overlay starts hidden; loadSeenList shows it only for the first load.
        seenLoadingView = new NetLoadingView(seenView, R.id.wy_net_loading_container);
        seenLoadingView.hideAll();
        View showSeenView = View.inflate(this, R.layout.pull_to_refresh_listview, null);
        showSeenListView = (ListView) showSeenView.findViewById(R.id.listview);
        showSeenRefreshView = (WYPullRefreshMoreView) showSeenView.findViewById(R.id.wy_pull_refresh_more_view);
        // Added in this order so pager position 0 is films and position 1 is shows.
        pageViews.add(seenView);
        pageViews.add(showSeenView);
        showSeenLoadingView = new NetLoadingView(showSeenView, R.id.wy_net_loading_container);
        showSeenLoadingView.hideAll();
        // Uses toggleTextView created in getCustomTitleView, so that method must have run before
        // this point or the call fails on a null reference.
        toggleTextView.setClickStatus(ToggleTextView.LEFT);//默认显示左边的标签
    }

    private void bindListeners() {
        // Pull-down reloads page 1 and pull-up fetches the next page; both pass false, so the
        // full-screen loading view stays hidden and only the pull indicator is used.
        seenRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout wy_pull_refresh_more_view) {//下拉
                seenPage = 1;
                loadSeenList(false);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout wy_pull_refresh_more_view) {//上拉
                // Example: after the first page, seenPage becomes 2; if that request fails,
                // loadSeenList steps it back to 1, so the next pull-up asks for page 2 again.
                seenPage++;

                loadSeenList(false);
            }
        });

        // Same paging scheme for the show list, driving showSeenPage and loadShowSeenList.
        showSeenRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout wy_pull_refresh_more_view) {
                showSeenPage = 1;
                loadShowSeenList(false);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout wy_pull_refresh_more_view) {
                showSeenPage++;
                loadShowSeenList(false);
            }
        });

        seenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the Seen at that index of seenList; keeping that same
                // object lets onActivityResult remove it later.
                selectedSeen = (SeenListResponse.Seen) parent.getItemAtPosition(position);
                // Opens the film detail screen for the film id with 0 as the second argument, and
                // records a MY_SEEN_ITEM analytics event carrying the same id.
                FilmDetailActivity.start(MySeenActivity.this, selectedSeen.id, 0);
                TCAgent.onEvent(MySeenActivity.this, "MY_SEEN_ITEM", selectedSeen.id);
            }
        });

        showSeenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShowReport.reportSeenItem();
                ShowSeenInfo seenInfo = (ShowSeenInfo) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(MySeenActivity.this, ShowDetailActivity.class);
                // The show detail screen receives the show's onlineId under the
                // show_detail_item_online_id extra.
                intent.putExtra("show_detail_item_online_id", seenInfo.onlineId);
                AnimaUtils.startActivityFromContext(MySeenActivity.this, intent);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title toggle in step when the user swipes instead of tapping it.
                updateToggleStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Attaches both list adapters and the pager adapter, then starts the first load of each list
     * with its loading view shown; the two requests run independently.
     */
    private void setAdapters() {
        seenListView.setAdapter(seenAdapter);
        showSeenListView.setAdapter(showSeenAdapter);
        viewPager.setAdapter(new MySeenPagerAdapter());
        loadSeenList(true);
        loadShowSeenList(true);
    }

    //我看过
    private void loadSeenList(final boolean showLoading) {
        SeenListRequest request = new SeenListRequest();
        request.setNum("10");
        request.setPage("" + seenPage);
        if (showLoading) {
            seenLoadingView.showLoading();
            request.fromCacheAndNet();
        }
        //Request API results.
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SeenListRequest, SeenListResponse>() {
            @Override
            public boolean onComplete(Object userData, ApiManager.ErrorStatus status, SeenListRequest httpRequest, SeenListResponse response) {
                // The loading view is hidden only when this call showed it; the pull indicator is
                // always reset.
                if (showLoading) {
                    seenLoadingView.hideAll();
                }
                seenRefreshView.refreshComplete();
                // A load-more that fails or returns another status steps the page back so it is
                // requested again next time.
                if ((!status.isSucceed() || response.getStatus() != 0) && seenPage > 1) {
                    seenPage--;
                }
                // Only a successful request with status 0 changes the list; any other status just
                // ends the refresh after the page step-back above.
                if (status.isSucceed()) {
                    if (response.getStatus() == 0) {
                        if (response.data != null) {
                            if (response.data.size() > 0) {
                                // Page 1 replaces the list (first load or pull-down), and later
                                // pages append to it.
                                if (seenPage == 1) {
                                    seenList.clear();
                                }
                                seenList.addAll(response.data);
                                seenAdapter.notifyDataSetChanged();
                                seenRefreshView.loadMoreFinish(false, true);
                            } else {
                                // An empty page shows a full-screen no-more-data message on the
                                // first load; otherwise it ends load-more and shows a toast. The
                                // page counter is not stepped back here.
                                if (showLoading) {
                                    seenLoadingView.showError(getResources().getString(R.string.network_result_no_more_data));
                                } else {
                                    seenRefreshView.loadMoreFinish( false, false);
                                    ToastAlone.show(MySeenActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            // A null data list shows the same no-more-data message whether or not
                            // this was the first load.
                            seenLoadingView.showError(getResources().getString(R.string.network_result_no_more_data));
                        }
                    }
                }
                return false;
            }

        });
    }

    //我看过的演出
    private void loadShowSeenList(final boolean showLoading) {
        // Shows come from the "collect" list for the id chosen by getSeenUserId. Unlike films, there
        // is no cache read.
        ShowSeenListRequest request = new ShowSeenListRequest(showSeenPage, getSeenUserId(), "collect");
        if (showLoading) {
            showSeenLoadingView.showLoading();
        }
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowSeenListRequest, ShowSeenListResponse>() {
            @Override
            public boolean onComplete(Object userData, ApiManager.ErrorStatus status, ShowSeenListRequest httpRequest, ShowSeenListResponse response) {
                if (showLoading) {
                    showSeenLoadingView.hideAll();
                }
                showSeenRefreshView.refreshComplete();
                // A null response is handled like a failed request and falls through to the else
                // branch.
                if (status.isSucceed() && response != null) {
                    // Empty data on page 1 (first load or pull-down) clears the list so earlier
                    // entries disappear, and the first load also shows the show_error_text
                    // message; an empty later page ends load-more and shows a toast.
                    if (response.data == null || response.data.size() == 0) {
                        if (showSeenPage == 1) {
                            showSeenList.clear();
                            showSeenAdapter.notifyDataSetChanged();
                            if (showLoading) {
                                showSeenLoadingView.showError(getResources().getString(R.string.show_error_text));
                            }
                        } else {
                            showSeenRefreshView.loadMoreFinish(false, false);
                            ToastAlone.showMessage(getApplicationContext(), "没有更多数据");
                        }
                    } else {
                        // Non-empty data: page 1 replaces the list and later pages append to it.
                        if (showSeenPage == 1) {
                            showSeenList.clear();
                        }
                        showSeenList.addAll(response.data);
                        showSeenAdapter.notifyDataSetChanged();
                        showSeenRefreshView.loadMoreFinish(false, true);
                    }
                } else {
                    // On failure, only the initial load shows the empty view; refresh and
                    // load-more leave the list unchanged, and a load-more steps the page back.
                    if (showSeenPage > 1) {
                        showSeenPage--;
                    }
                    if (showLoading) {
                        showSeenLoadingView.showEmpty();
                    }
                }

                return false;
            }
        });
    }

    /**
     * Returns the id used for the show list: the mobile number if set, else the union id, else the
     * open id, else an empty string. Example: a user with no mobile number but a union id gets the
     * union id.
     */
    private String getSeenUserId() {
        String userId = "";
        WYUserInfo info = LoginManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(info.getMobileNo())) {
            userId = info.getMobileNo();
        } else if (!TextUtils.isEmpty(info.getUnionId())) {
            userId = info.getUnionId();
        } else if (!TextUtils.isEmpty(info.getOpenId())) {
            userId = info.getOpenId();
        }
        return userId;
    }

    /**
     * Builds the title-bar toggle. Tapping left or right moves the pager, and updateToggleStatus
     * moves the toggle back when the pager is swiped, so the two stay in step. Only the right tap
     * sends the ShowReport tab event, and the middle button does nothing.
     */
    @Override
    public View getCustomTitleView() {
        toggleTextView = new ToggleTextView(this);
        toggleTextView.setStyle(R.drawable.bg_season_selected, R.drawable.bg_season_selecting,
                R.drawable.bg_season_normal, R.drawable.bg_season_touched, R.color.season_selected_color, R.color.season_not_selected_color);
        toggleTextView.setToggleClickListener(new ToggleTextView.ToggleClickListener() {
            @Override
            public void onLeftClick() {
                viewPager.setCurrentItem(0);
            }

            @Override
            public void onRightClick() {
                ShowReport.reportSeenTab();
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onMiddleClick() {

            }
        });
        // Labels come from my_see1 for the film tab and my_see2 for the show tab.
        toggleTextView.setButtonText(R.string.my_see1, ToggleTextView.LEFT);
        toggleTextView.setButtonText(R.string.my_see2, ToggleTextView.RIGHT);
        return toggleTextView;
    }

    /**
     *  返回时除结果码105、106外，从列表中移除所选影片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 105 and 106 triggers the removal, whatever the requestCode;
        // List.remove leaves the list unchanged if the film is no longer in it.
        if (resultCode != 105 && resultCode != 106) {
            if (selectedSeen != null) {
                seenList.remove(selectedSeen);
                seenAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        finish();
    }

    /*use to update the toggle status*/
    private void updateToggleStatus(int position) {
        // Positions other than 0 and 1 leave the toggle as it is; the pager has only those two
        // pages.
        switch (position) {
            case 0:
                toggleTextView.setClickStatus(ToggleTextView.LEFT);
                break;
            case 1:
                toggleTextView.setClickStatus(ToggleTextView.RIGHT);
                break;
        }

    }

    /*配置pageView的Adapter*/
    private class MySeenPagerAdapter extends PagerAdapter {

        /**
         * Serves the two prebuilt page views from pageViews instead of inflating new ones, so each
         * list keeps its adapter and rows when its page is removed and added again.
         */
        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup viewpager, int position) {
            // The page view itself is returned as the key object, which is why isViewFromObject
            // can compare by identity.
            View view = pageViews.get(position);
            viewpager.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in pageViews for reuse.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /*看过的影片列表*/
    private class MySeenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return seenList == null ? 0 : seenList.size();
        }

        @Override
        public Object getItem(int position) {
            return seenList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // a ViewHolder tag so recycled rows skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(MySeenActivity.this, R.layout.list_item_my_seen, null);
                holder = new ViewHolder();
                holder.posterView = (ImageView) convertView.findViewById(R.id.list_item_my_seen_poster);
                holder.nameView = (TextView) convertView.findViewById(R.id.list_item_my_seen_name);
                holder.scoreLayout = convertView.findViewById(R.id.list_item_my_seen_score_layout);
                holder.scoreIcon = (ImageView) convertView.findViewById(R.id.list_item_my_seen_score_imageview);
                holder.scoreView = (TextView) convertView.findViewById(R.id.list_item_my_seen_score);
                holder.remarksView = (TextView) convertView.findViewById(R.id.list_item_my_seen_remarks);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SeenListResponse.Seen seen = seenList.get(position);
            ImageLoader.getInstance().displayImage(seen.poster_url, holder.posterView, posterOptions);
            holder.nameView.setText(seen.name);
            // Remarks are wrapped in curly quotes when present, and the view is GONE otherwise, so
            // rows without remarks collapse that space.
            if (!TextUtils.isEmpty(seen.simple_remarks)) {
                holder.remarksView.setVisibility(View.VISIBLE);
                holder.remarksView.setText("“" + seen.simple_remarks + "”");
            } else {
                holder.remarksView.setVisibility(View.GONE);
            }

            // When FilmDetailHelper.isThreshold accepts the score, the row shows the star icon and
            // label that FilmDetailHelper picks for it; otherwise the score area is INVISIBLE,
            // which keeps its space in the row.
            int score = seen.getScore();
            if (FilmDetailHelper.isThreshold(score)) {
                holder.scoreLayout.setVisibility(View.VISIBLE);
                int iconId = FilmDetailHelper.getStarIconForScore(score);
                holder.scoreIcon.setImageResource(iconId);
                holder.scoreView.setText(FilmDetailHelper.getScoreLabel(score));
            } else {
                holder.scoreLayout.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Child views of one film row, stored as the row's tag.
         */
        private class ViewHolder {

            ImageView posterView;
            TextView nameView;
            ImageView scoreIcon;
            View scoreLayout;
            TextView scoreView;
            TextView remarksView;

        }

    }

    /*看过的演出列表*/
    private class MyShowSeenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return showSeenList == null ? 0 : showSeenList.size();
        }

        @Override
        public Object getItem(int i) {
            return showSeenList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View itemView, ViewGroup viewGroup) {
            // Same recycling pattern as MySeenAdapter; posters use ShowImageOptionsUtil default
            // options instead of the film poster options.
            ViewHolder viewHolder = null;
            if (itemView == null) {
                itemView = View.inflate(MySeenActivity.this, R.layout.show_seen_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.posterView = (ImageView) itemView.findViewById(R.id.list_poster);
                viewHolder.titleView = (MYTextView) itemView.findViewById(R.id.showtitle);
                viewHolder.showTimeView = (TextView) itemView.findViewById(R.id.showtime);
                viewHolder.venueView = (TextView) itemView.findViewById(R.id.venue);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }
            ShowSeenInfo seenInfo = showSeenList.get(index);
            ImageLoader.getInstance().displayImage(seenInfo.itemPicFull, viewHolder.posterView, ShowImageOptionsUtil.getDefaultOptions());
            viewHolder.titleView.setText(seenInfo.itemTitle);
            viewHolder.showTimeView.setText(seenInfo.showTime);
            viewHolder.venueView.setText(seenInfo.venueName);
            return itemView;
        }

        private class ViewHolder {

            ImageView posterView;
            MYTextView titleView;
            TextView showTimeView;
            TextView venueView;
        }
    }
}
