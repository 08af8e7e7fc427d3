/*
 * Provides the show search screen: every edit of the input drives searchShows, which either shows
 * the history and hot-words panel for an empty query or hides it and requests matching shows.
 * Requests are posted to a Handler, and the keyword field holds the latest query so that replies
 * for older queries are dropped. When a search succeeds with no items, loadHotItems fetches hot
 * shows for the current city and lists up to five of them under a one-time header. History and hot
 * words feed back into the input, and the clear button empties it, which returns the screen to the
 * panel. onCreate must set context and cityName before initViews builds the views.
 */
package com.tencent.movieticket.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.show.adapter.ShowSearchListAdapter;
import com.tencent.movieticket.show.extend.ShowSearchContentController;
import com.tencent.movieticket.show.extend.ShowSearchHistoryController;
import com.tencent.movieticket.show.extend.ShowSearchHotController;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.net.ShowHotItemsRequest;
import com.tencent.movieticket.show.net.ShowItemsResponse;
import com.tencent.movieticket.show.net.ShowSearchItemRequest;
import com.tencent.movieticket.show.net.ShowSearchItemResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowSearchActivity extends BaseActivity implements View.OnClickListener, ShowSearchHotController.OnItemClickedListener {
    private RelativeLayout emptyLayout;
    private Context context;
    private View footerView;
    private View clearButton;
    private String cityName;
    private TextView emptyHintView = null;
    private View headerView;
    private EditText searchInput = null;
    private NetLoadingView loadingView = null;
    private ListView resultList;
    private ShowSearchListAdapter searchAdapter;
    private ShowSearchContentController contentController;
    private boolean isSearching = false;
    /**
     * Time of the last posted search; searches that follow within 200 ms first drop any runnable
     * still queued on the handler.
     */
    private long lastSearchTime;
    private Handler handler = new Handler();
    /**
     * Latest query sent; replies for any other keyword are ignored, and the empty-view retry
     * resends this one.
     */
    private String keyword;
    TextWatcher textWatcher = new TextWatcher() {
        // Starts empty and is passed to normalizeKeyword on each edit.
        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips a trailing newline and shows or hides the clear button; for blank text it
            // also returns the screen to the history and hot panel.
            normalizeKeyword(s, previousText);

            // Old results are cleared on every edit; a search starts only when the trimmed text is
            // non-empty, though the untrimmed text is what gets sent.
            searchAdapter.clearItems();
            if (s != null && s.toString().trim().length() > 0) {
                searchShows(s.toString(), false);
            }
        }

    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's search action sends the trimmed text; returning false leaves the
            // action unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchShows(v.getText().toString().trim(), false);
            }
            return false;
        }
    };

    /**
     * Deleting the trailing newline edits the Editable in place, which fires afterTextChanged
     * again with the shorter text; for example "abc\n" becomes "abc" and the clear button is
     * shown.
     */
    private String normalizeKeyword(Editable s, String previousText) {
        // Text that is empty or only spaces, such as "  ", resets the screen to the history and
        // hot panel through searchShows(null).
        if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
            searchShows(null, false);
        }

        if (s.length() > 0) {
            char lastChar = s.charAt(s.length() - 1);
            if (lastChar == '\n') {
                s.delete(s.length() - 1, s.length());
            }

            String newText = s.toString();
            if (previousText == null || !previousText.equals(newText)) {
                previousText = newText;
            }

            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        return previousText;
    }

    public static void startSearch(Activity activity) {
        Intent i = new Intent(activity, ShowSearchActivity.class);
        AnimaUtils.startActivity(activity, i);
    }

    /**
     * An empty keyword hides the result list and its header and shows the history and hot panel;
     * otherwise the list is shown and a request is posted to the handler. With silent set, the
     * current items are kept and the loading view is left alone when the reply arrives.
     */
    private void searchShows(final String keyword, final boolean silent) {
        if (TextUtils.isEmpty(keyword)) {
            emptyLayout.setVisibility(View.GONE);
            contentController.setVisibility(View.VISIBLE);

            searchAdapter.clearItems();
            setFooterVisible(View.GONE);

            if (null != headerView && resultList.getHeaderViewsCount() > 0) {
                resultList.removeHeaderView(headerView);
            }

            if(resultList.getVisibility() == View.VISIBLE){
                resultList.setVisibility(View.GONE);
            }
        } else {
            if (resultList.getVisibility() == View.GONE) {
                resultList.setVisibility(View.VISIBLE);
            }

            contentController.setVisibility(View.GONE);

            if (!silent) {
                searchAdapter.clearItems();
                setFooterVisible(View.GONE);
            }
            this.keyword = keyword;
            // lastSearchTime starts at 0, so the first search never cancels anything; e.g. posts
            // at 0 ms and 150 ms leave only the second if the first has not yet run.
            final long interval = System.currentTimeMillis() - lastSearchTime;
            if (interval < 200) {
                handler.removeCallbacksAndMessages(null);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ApiManager.getInstance().getAsync(new ShowSearchItemRequest(keyword, false),
                            new ApiManager.ApiListener<ShowSearchItemRequest, ShowSearchItemResponse>() {
                                @Override
                                public boolean onComplete(Object target, ApiManager.ErrorStatus status, ShowSearchItemRequest request,
                                        ShowSearchItemResponse response) {
                                    // 保存搜索过的关键词
                                    contentController.addHistory(keyword);

                                    contentController.clearHistory();

                                    // A reply is dropped when a newer keyword has been sent since,
                                    // or when the input has been emptied meanwhile, so a late
                                    // reply cannot overwrite the current screen.
                                    if (!keyword.equals(ShowSearchActivity.this.keyword)
                                            || TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                                        return false;
                                    }

                                    if (!silent) {
                                        loadingView.hideAll();
                                    }
                                    isSearching = false;
                                    // Non-empty results replace the list and remove the hot
                                    // header; an empty result falls back to the hot list, and a
                                    // failed request shows the empty state of the loading view.
                                    if (status.isSucceed() && response != null && response.data != null) {
                                        if (response.data.itemResult != null && response.data.itemResult.items != null
                                                && response.data.itemResult.items.size() > 0) {
                                            searchAdapter.clearItems();
                                            if (resultList.getHeaderViewsCount() > 0) {
                                                resultList.removeHeaderView(headerView);
                                            }
                                            emptyLayout.setVisibility(View.GONE);
                                            searchAdapter.addItems(response.data.itemResult.items);
                                            searchAdapter.notifyDataSetChanged();
                                            setFooterVisible(View.GONE);
                                        } else {
                                            loadHotItems(keyword);
                                        }
                                    } else {
                                        loadingView.showEmpty();
                                    }
                                    return false;
                                }
                            });
                }
            });
            lastSearchTime = System.currentTimeMillis();
        }
    }

    /**
     * position is an adapter index, already corrected for the header by the click listener; the
     * same index is sent as the analytics event's value.
     */
    private void openSearchResult(int position) {
        ShowListItem item = (ShowListItem) searchAdapter.getItem(position);
        if (item != null) {
            ShowDetailActivity.launch(context, item.onlineId);

            String label;
            label = "SHOW_SEARCH_HISTORY_RESULT_ITEM";
            TCAgent.onEvent(mContext, label, "" + position);
        }
    }

    /**
     * Hiding also sets a negative top padding equal to the footer's current height, so it takes no
     * space; before layout that height is 0 and so is the padding.
     */
    private void setFooterVisible(int visible) {
        if (null != footerView) {
            footerView.setVisibility(visible);
            if (visible == View.GONE) {
                footerView.setPadding(0, -footerView.getHeight(), 0, 0);
            } else {
                footerView.setPadding(0, 0, 0, 0);
            }
        }
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_hint_layout);
        emptyHintView = (TextView) findViewById(R.id.empty_hint);

        searchInput = (EditText) findViewById(R.id.et_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setHint(getString(R.string.search_hint_input_show_name));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.lv_searchList);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the hot header present, list position 0 is the header, so positions shift
                // by one: a click at 3 opens adapter item 2.
                if (resultList.getHeaderViewsCount() > 0) {
                    openSearchResult(position - 1);
                } else {
                    openSearchResult(position);
                }
            }
        });

        searchAdapter = new ShowSearchListAdapter(context);
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.rl_content_layout);

        contentController = new ShowSearchContentController(context, contentLayout);
        // 初始化历史、热门
        contentController.initHistory();
        contentController.initHot();
        // 为历史、热门加监听器
        contentController.setHistoryListener(new ShowSearchHistoryController.OnItemClickedListener() {
            @Override
            public void onItemClicked(String words) {
                if (words != null) {
                    searchInput.setText(words);
                    searchInput.setSelection(words.length());
                }

                String label = "MOVIE_SEARCH_HISTORY_ITEM";
                TCAgent.onEvent(mContext, label);
            }
        });

        contentController.setHotListener(this);

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // Starts in the empty-keyword state with the panel visible and the result list hidden;
        // this runs before loadingView exists, and that branch of searchShows does not touch it.
        searchShows(null, false);

        clearButton.setVisibility(View.GONE);

        loadingView = new NetLoadingView(this, R.id.rl_loading_layout);
        loadingView.setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                searchShows(keyword, false);
            }
        });
        loadingView.hideAll();

        // The footer is added before setAdapter and then hidden; setFooterVisible later toggles
        // both its visibility and padding.
        footerView = getLayoutInflater().inflate(R.layout.list_item_footer_common, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        resultList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        resultList.setAdapter(searchAdapter);
    }

    /**
     * Shows the loading view only when none of its states is already visible, then fetches hot
     * shows for cityName, not for the keyword; the keyword is used only in the empty hint.
     */
    private void loadHotItems(final String keyword) {
        if (loadingView != null && !loadingView.isAnyShown()) {
            loadingView.showLoading();
        }
        ApiManager.getInstance().getAsync(new ShowHotItemsRequest(cityName), new ApiManager.ApiListener<BaseCacheRequest, ShowItemsResponse>() {

            @Override
            public boolean onComplete(Object target, ApiManager.ErrorStatus status, BaseCacheRequest request,
                    ShowItemsResponse response) {

                setFooterVisible(View.GONE);

                if (null != loadingView && loadingView.isAnyShown()) {
                    loadingView.hideAll();
                }

                // The hot header is added whatever the outcome, and at most once.
                addSearchHeader();
                if (status.isSucceed() && null != response && response.isValid() && response.data != null) {
                    List<ShowListItem> listItems = new ArrayList<ShowListItem>();
                    searchAdapter.clearItems();
                    if (response.data.items != null && response.data.items.size() > 0) {
                        listItems.addAll(response.data.items);
                    }

                    if (response.data.recommend != null && response.data.recommend.size() > 0) {
                        listItems.addAll(response.data.recommend);
                    }

                    // Items come first, then recommendations, and only the first five are listed:
                    // 3 items and 4 recommendations show the 3 items and 2 recommendations.
                    if (listItems.size() > 0) {
                        final int count = Math.min(listItems.size(), 5);
                        final List<ShowListItem> defaultList = new ArrayList<ShowListItem>();
                        for (int i =0;i<count ; i++){
                            defaultList.add(listItems.get(i));
                        }
                        emptyLayout.setVisibility(View.GONE);
                        searchAdapter.addItems(defaultList);
                        searchAdapter.notifyDataSetChanged();
                    }

                } else {

                    // On failure the empty hint naming the keyword appears only if nothing is
                    // listed yet.
                    if (searchAdapter.getCount() <= 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyHintView.setText(String.format(getString(R.string.search_none_result_with_change_key), keyword));
                    }

                }
                return false;
            }
        });
    }

    private void addSearchHeader() {
        // The header view is built once and reused; it carries the hot-shows title and a guide
        // line with an icon appended to its notice layout.
        if (null == headerView) {
            headerView = View.inflate(this.mContext, R.layout.movie_detail_header_movie_title, null);
            RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.rl_notice);
            TextView noticeTextView = (TextView) headerView.findViewById(R.id.movie_detail_header_tv_movie_title);
            noticeTextView.setText(R.string.search_hot_title);
            noticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            TextView guideTV = new TextView(this.mContext);
            Drawable img = getResources().getDrawable(R.drawable.show_search_guide);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            guideTV.setCompoundDrawables(img, null, null, null);
            guideTV.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_8));
            guideTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            guideTV.setGravity(Gravity.CENTER);
            guideTV.setTextColor(getResources().getColor(R.color.black_user_center));
            guideTV.setText(R.string.show_search_error_guide);

            layout.addView(guideTV);
        }

        if (resultList.getHeaderViewsCount() == 0) {
            // Added as not selectable, so the header takes no item clicks.
            resultList.addHeaderView(headerView, null, false);
        }
    }

    @Override
    public void onWordClicked(String words) {
        searchInput.setText(words);
        searchInput.setSelection(words.length());
        if (!TextUtils.isEmpty(words)) {
            searchShows(words, false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.btn_clear:
                // Emptying the input makes the text watcher reset the screen to the history and
                // hot panel and hide the clear button.
                searchInput.setText(null);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initViews, which passes it to the adapter and the content
        // controller; cityName is read here so the hot-shows request can use it.
        context = this;
        setContentView(R.layout.show_activity_search);
        cityName = UIConfigManager.getInstance().getLastCityOrDefault().getName();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The history panel is cleared every time the screen resumes, including the first time.
        if (contentController != null) {
            contentController.clearHistory();
        }
    }
}
