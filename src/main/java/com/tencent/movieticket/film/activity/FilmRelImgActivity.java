/*
 * Shows a film's related images in a swipeable pager, with one tab per image group plus an "all"
 * tab. start() passes a required Film and an optional Poster through the Intent. onCreate reads
 * them back in checkIntentData, then either binds the given Poster at once or requests the image
 * list (page "1", size "100") and binds the response in its callback. bindPoster builds a
 * position-keyed SparseArray and a matching title list and hands both to TagPagerAdapter, which
 * creates one FilmRelPicFragment per position; setupIndicator then links the tab indicator to the
 * pager. initViews must run before either bind path, since both use posterLayout, pagerAdapter and
 * loadingView.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.film.fragment.FilmRelPicFragment;
import com.tencent.movieticket.film.model.Poster;
import com.tencent.movieticket.film.network.poster.PosterParam;
import com.tencent.movieticket.film.network.poster.PosterRequest;
import com.tencent.movieticket.film.network.poster.PosterResponse;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.R;
import com.pribero.sdk.view.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmRelImgActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TagPagerAdapter pagerAdapter;
    private NetLoadingView loadingView;
    private Film film;
    private Poster poster;
    private View posterLayout;

    /**
     * Fails fast with IllegalArgumentException on a null activity or film. Poster is optional:
     * when it is absent the opened screen fetches the images itself. The keys "movie" and "data"
     * must match the ones checkIntentData reads.
     */
    public static void start(Activity context, Film data, Poster poster){
        if( context== null){
            throw  new IllegalArgumentException("param 'activity' must not be null");
        }

        if( data == null ){
            throw  new IllegalArgumentException("param 'film' must not be null");
        }

        Intent intent = new Intent(context, FilmRelImgActivity.class);
        intent.putExtra("movie", data);
        if( poster != null){
            intent.putExtra("data", poster);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_film_related_img_activity);

        // The film is needed for the title and for the request id, so without it the screen closes
        // before any view is set up.
        if( !checkIntentData() ){
            finish();
            return ;
        }

        initViews();

        if(poster != null){ // show directly
            bindPoster(poster);
        }else{ // 需要拉取所有的图片列表
            loadPoster(film.id, "1", "100");
        }
    }

    /**
     * Returns true only when the "movie" extra deserializes to a non-null Film. A failed cast is
     * logged and swallowed. If the film is read but the poster cast throws, the film stays set and
     * the poster stays null, so onCreate falls back to loading from the network.
     */
    private boolean checkIntentData(){

        Intent intent = getIntent();
        if( intent == null || !intent.hasExtra("movie")){
            return false;
        }

        try {
            film = (Film) intent.getSerializableExtra("movie");
            poster = (Poster) intent.getSerializableExtra("data");
        }catch (Exception e){
            WYLogger.logError("FilmRelImgActivity", "checkData()", e);
        }

        return film != null ;
    }

    /**
     * A null poster comes from a successful response that carried no poster data; it hides the
     * pager and shows the error state instead of empty tabs.
     */
    private void bindPoster(Poster poster){

        // 异常 或者 返回数据为空
        if(poster == null){
            posterLayout.setVisibility(View.GONE);
            loadingView.showErrorWithoutMessage();
        }else{ // 正常

            // 合并海报、剧照、场照数据
            List <Poster.FilmImgItem> mergList = new ArrayList<Poster.FilmImgItem>();

            // count holds how many of the four groups are non-empty. The has* flags record which
            // groups later get their own tab. The merged "all" list keeps the order stills,
            // posters, work images, news.
            int count = 0;
            boolean hasStill = false;
            boolean hasPoster = false;
            boolean hasWorkingImg = false;
            boolean hasNews = false;

            if( poster.getIMG_STILL() != null && poster.getIMG_STILL().size() >0) {
                hasStill = true;
                count ++;
                mergList.addAll(poster.getIMG_STILL());
            }

            if( poster.getIMG_POSTER()!= null && poster.getIMG_POSTER().size() >0) {
                hasPoster = true;
                count ++;
                mergList.addAll(poster.getIMG_POSTER());
            }

            if( poster.getIMG_WORK()!= null && poster.getIMG_WORK().size() >0) {
                hasWorkingImg = true;
                count ++;
                mergList.addAll(poster.getIMG_WORK());
            }

            if( poster.getIMG_NEWS()!= null && poster.getIMG_NEWS().size() >0) {
                hasNews = true;
                count ++;
                mergList.addAll(poster.getIMG_NEWS());
            }

            // With fewer than two groups a tab bar adds nothing, so one untitled-bar page holds
            // the merged list. For example, only stills gives a single page showing the stills.
            // With no groups at all this is a single page holding an empty list.
            if( count < 2 ){
                // 不够两个栏目就没必要显示tab了
                posterLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.id_stickynavlayout_indicator).setVisibility(View.GONE);

                SparseArray<List<Poster.FilmImgItem>> sparseArray =
                        new SparseArray<List<Poster.FilmImgItem>>(1);
                sparseArray.put(0, mergList);
                List<String> titles = new ArrayList<String>();
                titles.add(getString(R.string.film_pic_group_all));

                pagerAdapter.setData(sparseArray, titles);
                setupIndicator();
            }else{
                posterLayout.setVisibility(View.VISIBLE);

                // The pre-increment reserves room for the extra "all" tab; the value is only a
                // capacity hint. For example, stills and news present gives count 2, then 3, and
                // pages 0 all, 1 stills, 2 news.
                SparseArray<List<Poster.FilmImgItem>> sparseArray =
                        new SparseArray<List<Poster.FilmImgItem>>(++count);

                List<String> titles = new ArrayList<String>();

                // i advances only for groups that are present, so positions stay contiguous from
                // 0. getCount uses the array size and getItem looks up by position, so a gap would
                // leave a page without data. titles.add(i, …) keeps each title at the same index
                // as its page.
                int i = 0;
                sparseArray.put(i, mergList);
                titles.add(0, getString(R.string.film_pic_group_all));

                if( hasStill ){
                    sparseArray.put(++i, poster.getIMG_STILL());
                    titles.add(i, getString(R.string.film_pic_group_still));
                }

                if( hasPoster ){
                    sparseArray.put(++i, poster.getIMG_POSTER());
                    titles.add(i, getString(R.string.film_pic_group_poster));
                }

                if( hasWorkingImg ){
                    sparseArray.put(++i, poster.getIMG_WORK());
                    titles.add(i, getString(R.string.film_pic_group_work));
                }

                if( hasNews ){
                    sparseArray.put(++i, poster.getIMG_NEWS());
                    titles.add(i, getString(R.string.film_pic_group_news));
                }

                pagerAdapter.setData(sparseArray, titles);
                setupIndicator();
            }
        }
    }


    /**
     * The request is submitted before the loading state is shown; the callback hides it again. A
     * null result shows the empty view, which retries on tap, plus a toast. A failed result tries
     * to show the response's own "message". Success goes to bindPoster, which also handles a null
     * poster.
     */
    private void loadPoster(String filmId, String page, String pageSize){
        PosterParam param = PosterParam.create(filmId,page,pageSize);
        PosterRequest posterRequest = new PosterRequest(param, new IRequestListener<PosterResponse>() {
            @Override
            public void onResult(PosterResponse result) {
                loadingView.hideAll();

                if (result == null) {
                    loadingView.showEmpty();
                    ToastAlone.show(FilmRelImgActivity.this, R.string.toast_network_err_after_refresh_failed);
                    return;
                }

                if (!result.isSuccess()) {
                    loadingView.showEmpty();

                    String message = getString(R.string.toast_network_err_after_refresh_failed);
                    try {
                        // If the content is not JSON or has no "message" key, the JSONException is
                        // logged and the generic network-error text is kept.
                        JSONObject object = NBSJSONObjectInstrumentation.init(result.content());
                        message = object.getString("message");
                    } catch (JSONException e) {
                        WYLogger.logWarning("FilmRelImgActivity", "", e);
                    }
                    ToastAlone.show(FilmRelImgActivity.this, message);
                    return;
                }

                bindPoster(result.getPoster());
            }
        });

        RequestManager.getInstance().submitRequest(posterRequest);
        loadingView.showLoading();
    }

    private void initViews(){
        findViewById(R.id.wy_title_icon_left).setOnClickListener(this);
        // film.name fills the format placeholder of the title string.
        String title = String.format(getString(R.string.film_pic_title), film.name);
        ((TextView) findViewById(R.id.wy_title_txt)).setText(title);
        // INVISIBLE rather than GONE keeps the right icon's space, so the title layout does not
        // shift.
        findViewById(R.id.wy_title_icon_right).setVisibility(View.INVISIBLE);

        posterLayout = findViewById(R.id.id_film_related_img_activity_viewpager_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager_activity_film_related_img);
        viewPager.setPageMargin(1);
        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Wraps the loading/empty/error layout; bindPoster and loadPoster switch its states.
        loadingView = new NetLoadingView(this, R.id.layout_film_related_img_loading_view);
        initLoading();
    }

    /**
     * Tapping the empty view repeats the full request with the same page arguments as onCreate.
     */
    private void initLoading(){
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadPoster(film.id,"1","100");
            }
        });
    }

    /**
     * An inner, non-static class so getItem can pass the activity's film to each fragment.
     * FragmentStatePagerAdapter creates fragments on demand from getItem.
     */
    class TagPagerAdapter extends FragmentStatePagerAdapter{

        private SparseArray<List<Poster.FilmImgItem>> itemsByPosition;
        private List<String> titles;

        public TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 设置数据，并刷新View
         */
        public void setData(SparseArray<List<Poster.FilmImgItem>> data, List<String> titles){
            // Null data is ignored, so the pages already shown stay in place.
            if( data == null )
                return;
            itemsByPosition = data;
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero pages until setData has run, so the pager shows nothing before binding.
            return itemsByPosition == null? 0 : itemsByPosition.size();
        }

        @Override
        public Fragment getItem(int position) {

            return FilmRelPicFragment.newInstance(itemsByPosition.get(position), film);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to an empty title when titles is null or the position is out of range;
            // the exception is only logged.
            String res = "";
            try{
                res = titles.get(position);
            }catch (Exception e){
                WYLogger.logError("","",e);
            }

            return res;
        }


    }

    /**
     * Called after setData in both branches of bindPoster, so the pager already has its final
     * pages when it is attached here.
     */
    private void setupIndicator(){
        SimpleViewPagerIndicator mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mIndicator.setTexTSizeSP(14);
        mIndicator.setGravityType(Gravity.CENTER);//center
        mIndicator.setTitleColors(getResources().getColor(R.color.film_tag_indicator_text_pressed_color),
                getResources().getColor(R.color.film_tag_indicator_text_normal_color));
        // Converts 2dp to pixels for the underline thickness; for example, a display density of
        // 3.0 gives 6px.
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mIndicator.setUnderline(getResources().getColor(R.color.film_tag_indicator_underline_focus_color), pixel);
        mIndicator.setViewPager(viewPager);
        mIndicator.setTvTitleColor(0);
    }

    /**
     * Only the left title icon is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.wy_title_icon_left:
                finish();
                break;
        }
    }
}
