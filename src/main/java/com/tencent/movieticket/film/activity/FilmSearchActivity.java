/*
 * Searches films, cinemas and show schedules as the user types. Every text change goes through
 * textWatcher to handleTextChange and search. Blank input restores the history/hot panel owned by
 * FilmSearchContentController; other input requests page "1" of size "3" for the current city.
 * showResult flattens the response into typed FilmSearchResaultItem rows: per section a header
 * row, up to three entries and, for full movie and cinema sections, a trailing extra row. The
 * adapter's first and second "more" callbacks call loadMoreMovies and loadMoreCinemas, which page
 * through the stored keyword with size 10. keyword, moviePage and cinemaPage are the state these
 * paths share; every call to search resets both counters to 1.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.film.adapter.FilmSearchListAdapter;
import com.tencent.movieticket.film.extend.FilmSearchContentController;
import com.tencent.movieticket.film.extend.FilmSearchHistoryController;
import com.tencent.movieticket.film.extend.FilmSearchHotController;
import com.tencent.movieticket.film.model.FilmSearchResaultItem;
import com.tencent.movieticket.film.model.SearchMore;
import com.tencent.movieticket.film.network.search.SearchMoreParam;
import com.tencent.movieticket.film.network.search.SearchMoreRequest;
import com.tencent.movieticket.film.network.search.SearchMoreResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class FilmSearchActivity extends BaseActivity implements View.OnClickListener {
    private View clearButton;
    private EditText searchInput = null;

    private FilmSearchContentController contentController;

    private String keyword;

    private ListView listView;
    private FilmSearchListAdapter listAdapter;
    private RelativeLayout emptyResultLayout;
    private TextView emptyHintText = null;
    private NetLoadingView loadingView=null;
    private Context context;

    /**
     * Next page number for each "more" request. It is reset to 1 by search and incremented only
     * after a non-empty "more" response.
     */
    private int moviePage = 1;
    private int cinemaPage = 1;
    /**
     * Sent as a string; the hasMore checks in the load-more callbacks compare against the literal
     * 10, so the two must change together.
     */
    private String pageSize = "10";
    /**
     * Replaced in onCreate by the last chosen or default city, then sent with every request.
     */
    private String cityId = "-1";

    /**
     * 搜索栏的文本监听器
     */
    TextWatcher textWatcher = new TextWatcher() {
        // Carries the last seen text between calls. handleTextChange returns it, and this class
        // does not read it anywhere else.
        String prevTxt = "";// 前一次的搜搜关键字（中间可能存在非关键字的，）

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Order matters here. For blank text handleTextChange already calls search(null),
            // which brings back the history panel. The list is then cleared, and only non-blank
            // text starts a real request. Any text change, including setText from the history and
            // hot items, ends up here.
            prevTxt = handleTextChange(s, prevTxt);
            listAdapter.clear(); // 由展示历史记录转为提示性搜索信息（即字符框不为空置，则，列表自动清空）

            // 会在这里，发起search请求
            if (s != null && !TextUtils.isEmpty(s.toString().trim())){
                search(s.toString());
            }
        }
    };

    /**
     * The keyboard's search action searches the trimmed text. Returning false leaves the editor's
     * default action handling in place.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String txt = v.getText().toString();
                search(txt.trim());
            }

            return false;
        }
    };

    /**
     * 响应文本改变事件
     */
    private String handleTextChange(Editable s, String prevData) {
        String curTxt = null;
        // Blank or whitespace-only input calls search(null), which hides the result list and shows
        // the history panel.
        if(TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())){
            // 字符串开始如果为空格，则清空列表
            search(null);
        }

        // Strips a trailing newline. Editing s inside afterTextChanged makes the watcher run again
        // with the shortened text.
        if (s.length() > 0) {// 去掉末尾的换行符
            if (s.charAt(s.length() - 1) == '\n') {
                s.delete(s.length() - 1, s.length());
            }

            curTxt = s.toString();
            // After this, prevData equals the current text whenever the text is non-empty; empty
            // text leaves the previous value.
            if (prevData == null || !prevData.equals(curTxt)) {
                prevData = curTxt;
            }

            // The clear button shows for any non-empty text, whitespace included.
            clearButton.setVisibility(View.VISIBLE);

        } else {
            clearButton.setVisibility(View.GONE);
        }

        return prevData;
    }

    /**
     * 启动方法
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FilmSearchActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.layout_film_search_main_activity);
        cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the controller's clearHistory each time the screen comes back to the foreground,
        // the same call a successful search makes.
        if (contentController != null) {
            contentController.clearHistory();
        }
    }

    /**
     * 初始化各个控件和相关变量
     */
    private void initViews() {

        emptyResultLayout = (RelativeLayout) findViewById(R.id.layout_search_no_result);
        emptyResultLayout.setVisibility(View.GONE);

        emptyHintText = (TextView)findViewById(R.id.tv_search_tips);

        searchInput = (EditText) findViewById(R.id.edittxt_searchkey);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setHint(getString(R.string.film_search_imput_key_hint));

        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        clearButton = findViewById(R.id.imgbtn_clear);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lv_result);
        // Row taps pass the adapter position to onResultItemClick, which decides by row type.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onResultItemClick(position);
            }
        });

        listAdapter = new FilmSearchListAdapter(context);
        listView.setAdapter(listAdapter);
        // The first "more" callback pages movies and the second pages cinemas.
        listAdapter.setOnMoreClickListener(new FilmSearchListAdapter.OnMoreClickListener(){

            @Override
            public void onFirstMoreClick() {
                loadMoreMovies();
            }

            @Override
            public void onSecondMoreClick() {
                loadMoreCinemas();
            }
        });

        // The controller manages the area below the result list. Both init calls come before the
        // click listeners are set.
        contentController = new FilmSearchContentController(context, (ViewGroup) findViewById(R.id.layout_film_search_main_below_result));
        contentController.initHistoryController();
        contentController.initHotController();

        // Setting the text triggers the watcher, which runs the search. setSelection moves the
        // cursor to the end. The analytics event is sent even when data is null.
        contentController.setHistoryItemClickListener(new FilmSearchHistoryController.OnItemClickedListener() {
            @Override
            public void onItemClick(String data) {
                if( data  != null ){
                    searchInput.setText(data);
                    searchInput.setSelection(data.length());
                }

                TCAgent.onEvent(FilmSearchActivity.this, "MOVIE_SEARCH_HISTORY_ITEM");
            }
        });

        contentController.setHotItemClickListener(new FilmSearchHotController.OnItemClickedListener() {
            @Override
            public void onItemClick(String data) {
                if( data  != null ){
                    searchInput.setText(data);
                    searchInput.setSelection(data.length());
                }
            }
        });

        // Hidden at start. Tapping its empty view repeats search with the last stored keyword.
        loadingView =  new NetLoadingView(this, R.id.layout_search_loading_view);
        loadingView.hideAll();
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                search(keyword);
            }
        });
    }

    /**
     * Only the schedule (1), cinema (6) and movie (3) row types open a detail screen; header and
     * extra rows (0, 2, 4, 5, 7) do nothing. Rows whose bean is null are ignored. Numeric ids are
     * turned into strings by concatenating them with "".
     */
    private void onResultItemClick(int position) {
        FilmSearchResaultItem item = (FilmSearchResaultItem) listAdapter.getItem(position);
        if(item == null) return;

        switch (item.getType()){
            case 1: // 场次
                SearchMore.SchedulesBean schedulesBean = item.getSchedulesBean();
                if (schedulesBean != null) {
                    // The schedule's show timestamp is passed as a compact date string together
                    // with the cinema and movie numbers.
                    CinemaDetailActivity.start(activity, schedulesBean.getCinemaName(),
                            "" + schedulesBean.getCinemaNo(), "" + schedulesBean.getMovieNo(), DateUtil.formatCompactDate(schedulesBean.getShowTimestamp()));
                }
                break;

            case 6: // 影院
                SearchMore.CinemasBean cinemasBean = item.getCinemasBean();
                if (cinemasBean != null) {
                    CinemaDetailActivity.start(context, cinemasBean.getCinemaName(), "" + cinemasBean.getCinemaNo(), false);
                }
                break;

            case 3: // 影片
                SearchMore.MoviesBean moviesBean = item.getMoviesBean();
                if (moviesBean != null) {
                    FilmDetailActivity.start(context, "" + moviesBean.getMovie_id());
                    // Movie taps log the tapped list position as the event value.
                    TCAgent.onEvent(FilmSearchActivity.this, "MOVIE_SEARCH_HISTORY_RESULT_ITEM", "" + position);
                }
                break;
        }
    }

    /**
     * Rebuilds the list from scratch in a fixed section order: schedules, then movies, then
     * cinemas.
     */
    private void showResult(SearchMore data){
        if (listAdapter != null) {
            listAdapter.clear();
        }

        List<FilmSearchResaultItem> results = new ArrayList<>();

        addSchedules( results, data );
        addMovies(results, data);
        addCinemas(results, data);
        listAdapter.addItems(results);
    }

    /**
     * The schedule header (type 0) also carries the first schedule, and there is never an extra
     * trailing row here. For example, 5 schedules give the header plus 3 rows, and 2 schedules
     * give the header plus 2 rows.
     */
    private void addSchedules(List<FilmSearchResaultItem> results, SearchMore data){
        List<SearchMore.SchedulesBean> list = data.getSchedules();

        if(list != null && list.size() >0){
            FilmSearchResaultItem titleItem = new FilmSearchResaultItem();
            List<FilmSearchResaultItem> itemList = new ArrayList<>();

            titleItem.setType(0);
            titleItem.setSchedulesBean(list.get(0));
            itemList.add(titleItem);

            if( list.size() >= 3){
                for(int i = 0 ; i < 3 ; i++){
                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                    item.setType(1);
                    item.setSchedulesBean(list.get(i));

                    itemList.add(item);
                }
            }else{
                for(SearchMore.SchedulesBean e: list){
                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                    item.setType(1);
                    item.setSchedulesBean(e);

                    itemList.add(item);
                }
            }

            results.addAll(itemList);
        }
    }

    /**
     * The movie header is type 2 and the entries are type 3. A type 4 row follows only when at
     * least three movies came back. search asks for 3 per section, so a full first page gives
     * header, 3 rows and the extra row (5 rows), while 2 movies give 3 rows.
     */
    private void addMovies(List<FilmSearchResaultItem> results, SearchMore data){
        List<SearchMore.MoviesBean> list = data.getMovies();
        if(list != null && list.size() >0){
            FilmSearchResaultItem titleItem = new FilmSearchResaultItem();
            titleItem.setType(2);
            results.add(titleItem);

            if( list.size() >= 3){
                for(int i = 0 ; i < 3 ; i++){
                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                    item.setType(3);
                    item.setMoviesBean(list.get(i));

                    results.add(item);
                }

                FilmSearchResaultItem moreItem = new FilmSearchResaultItem();
                moreItem.setType(4);
                results.add(moreItem);
            }else{
                for(SearchMore.MoviesBean e: list){
                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                    item.setType(3);
                    item.setMoviesBean(e);

                    results.add(item);
                }
            }
        }
    }

    /**
     * Same layout as addMovies with types 5 (header), 6 (entry) and 7 (trailing extra row). Rows
     * are collected in itemList and appended once.
     */
    private void addCinemas(List<FilmSearchResaultItem> results, SearchMore data){
        List<SearchMore.CinemasBean> list = data.getCinemas();
        List<FilmSearchResaultItem> itemList = new ArrayList<>();

        if(list != null && list.size() >0){
            FilmSearchResaultItem titleItem = new FilmSearchResaultItem();
            titleItem.setType(5);
            itemList.add(titleItem);

            if( list.size() >= 3){
                for(int i = 0 ; i < 3 ; i++){
                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                    item.setType(6);
                    item.setCinemasBean(list.get(i));

                    itemList.add(item);
                }

                FilmSearchResaultItem moreItem = new FilmSearchResaultItem();
                moreItem.setType(7);
                itemList.add(moreItem);
            }else{
                for(SearchMore.CinemasBean e: list){
                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                    item.setType(6);
                    item.setCinemasBean(e);

                    itemList.add(item);
                }
            }

            results.addAll(itemList);
        }
    }


    /**
     * 搜索方法
     */
    private void search(final String key) {
        moviePage = 1;
        cinemaPage = 1;

        if( TextUtils.isEmpty(key)){
            emptyResultLayout.setVisibility(View.GONE);
            contentController.setVisibility(View.VISIBLE);
            listAdapter.clear();

            if( listView.getVisibility() == View.VISIBLE ){
                listView.setVisibility(View.GONE);
            }

            return;
        }

        if(listView.getVisibility() == View.GONE){
            listView.setVisibility(View.VISIBLE);
        }
        contentController.setVisibility(View.GONE);
        keyword = key;

        IRequestListener<SearchMoreResponse> listener = new IRequestListener<SearchMoreResponse>() {
            @Override
            public void onResult(SearchMoreResponse result) {
                // A null or failed response shows the no-result hint with the key filled in.
                if(result == null || !result.isSuccess()){
                    emptyResultLayout.setVisibility(View.VISIBLE);
                    emptyHintText.setText(String.format(getString(R.string.film_search_emppty_result_hint), key));
                    return ;
                }

                // The key is added to history only after a successful response.
                contentController.addHistory(key);
                contentController.clearHistory();

                SearchMore sm = result.getSearchMore();
                if( sm != null ){
                    // The no-result hint appears only when all three lists are present and empty.
                    // A null list does not count as empty here; it goes to showResult, whose add*
                    // methods skip null lists.
                    if( sm.getMovies() != null &&
                            sm.getMovies().size() == 0 &&
                            sm.getCinemas() != null &&
                            sm.getCinemas().size() == 0 &&
                            sm.getSchedules() != null &&
                            sm.getSchedules().size() == 0 ){

                        emptyResultLayout.setVisibility(View.VISIBLE);
                        emptyHintText.setText(String.format(getString(R.string.film_search_emppty_result_hint), key));

                    }else{
                        emptyResultLayout.setVisibility(View.GONE);
                        showResult(sm);
                    }
                }else{
                    emptyResultLayout.setVisibility(View.VISIBLE);
                    emptyHintText.setText(String.format(getString(R.string.film_search_emppty_result_hint), key));
                }
            }
        };

        // Requests page 1 with 3 entries per section, the same number the preview sections show.
        SearchMoreParam param = SearchMoreParam.create(key, "1", "3");
        param.cityId(cityId);
        SearchMoreRequest request = new SearchMoreRequest(param, listener);
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * hasMore is computed before trimming, so a full page of 10 means more may follow. On page 1
     * the first three entries, the count already shown in the preview, are dropped. For example,
     * 10 results on page 1 give hasMore true and 7 appended rows, and moviePage becomes 2. Then 4
     * results give hasMore false and 4 rows. An empty list calls the adapter with no rows and
     * false. A null result, data or list changes nothing, including the page.
     */
    private void loadMoreMovies(){
        // request
        SearchMoreParam param = SearchMoreParam.create(keyword, moviePage+"", pageSize);
        param.cityId(cityId);
        param.more("movies");

        SearchMoreRequest request = new SearchMoreRequest(param, new IRequestListener<SearchMoreResponse>() {
            @Override
            public void onResult(SearchMoreResponse result) {
                // check result
                if (result != null && result.isSuccess()) {

                    SearchMore data = result.getSearchMore();
                    if (data != null) {

                        List<FilmSearchResaultItem> items = new ArrayList<FilmSearchResaultItem>();
                        List<SearchMore.MoviesBean> resultList = data.getMovies();
                        if( resultList!= null ){
                            if( resultList.size() >0){
                                boolean hasMore = resultList.size() == 10;

                                if( 1 == moviePage && resultList.size() >=3  ){
                                    for(int i = 0 ; i<3 ; i++){
                                        resultList.remove(0);
                                    }
                                }

                                moviePage ++;
                                for (SearchMore.MoviesBean e : resultList) {
                                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                                    item.setType(3);
                                    item.setMoviesBean(e);

                                    items.add(item);
                                }

                                listAdapter.replaceFromMorePosition(items, hasMore);
                            }else{
                                listAdapter.replaceFromMorePosition(items, false);
                            }
                        }
                    }
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Mirrors loadMoreMovies using cinemaPage and cinema rows (type 6), but hands the rows to the
     * adapter's replaceLastItem instead of replaceFromMorePosition. For example, 10 results on
     * page 1 give hasMore true and 7 rows after the first three are dropped.
     */
    private void  loadMoreCinemas(){
        // request
        SearchMoreParam param = SearchMoreParam.create(keyword, cinemaPage+"", pageSize);
        param.cityId(cityId);
        param.more("cinemas");

        SearchMoreRequest request = new SearchMoreRequest(param, new IRequestListener<SearchMoreResponse>() {
            @Override
            public void onResult(SearchMoreResponse result) {
                // check result
                if (result != null && result.isSuccess()) {

                    SearchMore data = result.getSearchMore();
                    if (data != null) {

                        List<FilmSearchResaultItem> items = new ArrayList<FilmSearchResaultItem>();
                        List<SearchMore.CinemasBean> resultList = data.getCinemas();

                        if( resultList!= null ){
                            if( resultList.size() >0){
                                boolean hasMore = resultList.size() == 10;

                                if( 1 == cinemaPage && resultList.size()>= 3 ){
                                    for(int i = 0 ; i<3 ; i++){
                                        resultList.remove(0);
                                    }
                                }

                                cinemaPage ++;
                                for (SearchMore.CinemasBean e : resultList) {
                                    FilmSearchResaultItem item = new FilmSearchResaultItem();

                                    item.setType(6);
                                    item.setCinemasBean(e);

                                    items.add(item);
                                }

                                listAdapter.replaceLastItem(items, hasMore);
                            }else{
                                listAdapter.replaceLastItem(items, false);
                            }
                        }
                    }
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * The back button behaves like the system back key. Clearing sets the text to null, and the
     * watcher then restores the history panel.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.imgbtn_back:
                onBackPressed();
                break;

            case R.id.imgbtn_clear:
                searchInput.setText(null);
                break;
        }
    }

}
