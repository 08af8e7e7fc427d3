/*
 * Shows a list of PeopleSayBean comments handed in through the launching intent, lets the user
 * open each one in PeopleSayDetailActivity, and shares the film's comment page. The list is never
 * fetched here: onCreate reads the beans, film id, name and poster URL from the extras, builds the
 * views, and loadData pushes that same list into the adapter. Edits reported by the adapter or
 * returned from the detail screen are collected in changedBeans by id. They go back to the caller
 * as result code 200 under key_change_people_say_beans, with resultIntent and resultBundle reused
 * across updates.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.film.adapter.PeopleSayListAdapter;
import com.tencent.movieticket.film.model.PeopleSayBean;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleSayListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comment list passed by the caller; onActivityResult changes its items in place and then sets
     * it on the adapter again.
     */
    private List<PeopleSayBean> beans;
    private String filmId;
    private String filmName;
    private String posterUrl;

    private NetLoadingView loadingView;
    private TextView titleView;
    private ImageButton backButton, shareButton;
    private ListView listView;
    private PeopleSayListAdapter adapter;
    /**
     * Share text built by updateLikers from reviewer nicknames; stays null while no bean has a
     * nickname.
     */
    private String likersText;
    /**
     * Changed comments keyed by id, one entry per id holding the latest bean; created in onCreate
     * and serialized whole into the result each time it changes.
     */
    private Map<String, PeopleSayBean> changedBeans;
    /**
     * Created on the first change and then reused, so every later setResult carries all changes
     * made so far.
     */
    private Intent resultIntent;
    private Bundle resultBundle;

    /**
     * 启动评论列表界面
     */
    public static void start(Activity activity, int requestCode, Serializable beans, String filmId, String name, String posterUrl) {
        // Packs the list and film details into extras under the same keys onCreate reads back; the
        // requestCode lets the caller match the result that carries changed comments.
        Intent intent = new Intent(activity, PeopleSayListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_people_say_bean", beans);
        bundle.putString("key_film_id", filmId);
        bundle.putString("key_film_name", name);
        bundle.putString("key_film_poster_url", posterUrl);
        intent.putExtras(bundle);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    private void showShareDialog(final String text, final String picUrl) {
        // Platforms are added only while the list is empty, so the field keeps them across dialogs
        // and repeated taps add no duplicates.
        if (sharePlatforms != null && sharePlatforms.size() <= 0) {
            sharePlatforms.add(new SharePlatForm(6));
            sharePlatforms.add(new SharePlatForm(7));
            sharePlatforms.add(new SharePlatForm(2));
        }

        final ShareDialogEx shareDialog = new ShareDialogEx(this, sharePlatforms);
        shareDialog.showPlain(this, new BaseShareListener(this) {
            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
                // With an empty film name the title stays empty instead of filling the template.
                String shareTitle = text;
                if(!TextUtils.isEmpty(text)){
                    shareTitle = PeopleSayListActivity.this.getString(R.string.people_say_share_title_template, text);
                }
                String shareText = "";
                if (!TextUtils.isEmpty(getLikersText())) {
                    shareText = getLikersText();
                }
                String shareImageUrl = "";
                if(!TextUtils.isEmpty(picUrl)){
                    shareImageUrl = picUrl;
                }
                String url = "";
                // QZone and WeChat get title, text and image separately; the friend-group branch
                // folds the likers text into the title and clears the text, but only when both are
                // non-empty, otherwise it sets just the image. Other destinations get nothing set
                // and no target URL.
                switch (destination) {
                    case SHARE_DEST_QZONE:
                        entry.setTitle(shareTitle);
                        entry.setText(shareText);
                        entry.setImageUrl(shareImageUrl);
                        url = getQzoneShareUrl();
                        break;
                    case SHARE_DEST_FRIEND_GROUP:
                        if (!TextUtils.isEmpty(getLikersText()) && !TextUtils.isEmpty(shareTitle)) {
                            entry.setText("");
                            entry.setTitle(shareTitle + ", " + shareText);
                        }

                        entry.setImageUrl(shareImageUrl);
                        url = getWeixinShareUrl();
                        break;
                    case SHARE_DEST_WEIXIN:
                        entry.setTitle(shareTitle);
                        entry.setText(shareText);
                        entry.setImageUrl(shareImageUrl);
                        url = getWeixinShareUrl();
                        break;
                    default:
                        break;
                }
                // Skipped for destinations the switch does not handle, since they leave url empty.
                if(!TextUtils.isEmpty(url))
                    entry.setTargetUrl(url);
            }

            @Override
            public void onShareSuccess(ShareEntry entry) {
                super.onShareSuccess(entry);
                // Closes the dialog once the share has succeeded, after the base listener's own
                // handling.
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Builds likersText from the non-empty nicknames in order: one name uses a single-name
     * template, two use a two-name template, three or more show the first two plus the total. For
     * example nicknames A, empty, B, C give size 3 and the template filled with A, B and 3. With
     * no names likersText keeps its previous value.
     */
    private void updateLikers(List<PeopleSayBean> beans) {
        List<String> nameList = new ArrayList<String>();
        if (beans != null && beans.size() > 0) {
            String nickName = "";
            for (PeopleSayBean bean : beans) {
                nickName = bean.getUser().getNick_name();
                if (!TextUtils.isEmpty(nickName)) {
                    nameList.add(nickName);
                }
            }
        }

        int size = nameList.size();

        if (size == 1) {
            likersText = getString(R.string.template_like_people_say_movie_code, nameList.get(0));
        } else if (size == 2) {
            likersText = getString(R.string.template_people_say_two_like_me, nameList.get(0), nameList.get(1));
        } else if (size > 2) {
            likersText = getString(R.string.template_people_say_more_like_me, nameList.get(0), nameList.get(1), size);
        }
    }

    /**
     * A null or empty list switches the loading view to its error state; otherwise the adapter
     * gets the data and the loading state is hidden.
     */
    private void refreshList(List<PeopleSayBean> results) {
        if (results != null && results.size() > 0) {
            adapter.setData(results);
            adapter.notifyDataSetChanged();
            hideLoading();
        } else {
            showEmpty();
        }
    }

    /**
     * Makes a launch without extras end early: if getExtras() returns null the call throws, the
     * catch finishes the activity, and onCreate stops on isFinishing().
     */
    private void readIntentExtras() {
        try {
            Serializable beanSerializable = getIntent().getExtras().getSerializable("key_people_say_bean");
            String filmId = getIntent().getExtras().getString("key_film_id");
            String filmName = getIntent().getExtras().getString("key_film_name");
            String filmPosterUrl = getIntent().getExtras().getString("key_film_poster_url");
        } catch (Exception e) {
            finish();
        }
    }


    private void initViews() {
        loadingView = new NetLoadingView(PeopleSayListActivity.this, R.id.loading_container);
        // Retry clicks rerun loadData, which shows the list from the intent again rather than
        // fetching anything.
        loadingView.setClickListener(new NetLoadingView.OnNetLoadingViewClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData();
            }
        });

        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(getString(R.string.review));

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImageResource(R.drawable.page_title_icon_back);
        shareButton = (ImageButton) findViewById(R.id.share_button);
        shareButton.setImageResource(R.drawable.page_title_share_white);

        listView = (ListView) findViewById(R.id.list_view);
        // Item clicks open the detail screen with request code 200, which onActivityResult
        // matches.
        adapter = new PeopleSayListAdapter(this, new PeopleSayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PeopleSayBean bean) {
                PeopleSayDetailActivity.start(PeopleSayListActivity.this, 200, bean, filmId, filmName, posterUrl);
                TCAgent.onEvent(PeopleSayListActivity.this.context, "3300", filmId);
            }

            @Override
            public void onItemUpdated(PeopleSayBean bean) {
                // Creates the result holders if needed, replaces any earlier entry for this id,
                // then sets result 200 with the whole map so the caller gets every change so far.
                if (resultIntent == null) {
                    resultIntent = new Intent();
                }
                if(resultBundle == null){
                    resultBundle = new Bundle();
                }
                if(changedBeans.get(bean.getId()) == null){
                    changedBeans.put(bean.getId(), bean);
                }else{
                    changedBeans.remove(bean.getId());
                    changedBeans.put(bean.getId(), bean);
                }
                // The cast holds because HashMap implements Serializable.
                resultBundle.putSerializable("key_change_people_say_beans", (Serializable) changedBeans);
                resultIntent.putExtras(resultBundle);
                setResult(200, resultIntent);
            }
        });
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Shows the loading state first; refreshList then hides it or shows the empty state, and the
     * likers text is rebuilt from the same list.
     */
    private void loadData() {
        showLoading();

        refreshList(beans);
        updateLikers(beans);
    }

    private String getLikersText() {
        return likersText;
    }

    /**
     * Both share URLs embed the film id; WeChat and friend-group shares use this one, QZone uses
     * getQzoneShareUrl.
     */
    private String getWeixinShareUrl() {
        StringBuilder shareUrl = new StringBuilder();
        shareUrl.append("https://wx.movieshare.example/majors?movieid=")
                .append(filmId)
                .append("&timeline=1&from=singlemessage&isappinstalled=0");

        return shareUrl.toString();
    }

    private String getQzoneShareUrl() {
        StringBuilder shareUrl = new StringBuilder();
        shareUrl.append("http://mqq.movieshare.example/index.html?_wv=2101249#/movies/")
                .append(filmId)
                .append("/actorSaid");
        return shareUrl.toString();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading() {
        // Hides only when some state is showing, so repeated calls do nothing extra.
        if (loadingView != null && loadingView.isAnyShown()) {
            loadingView.hideAll();
        }
    }

    private void showEmpty() {
        if (loadingView != null) {
            loadingView.showErrorWithoutMessage();
        }
    }

    /**
     * Share destinations for ShareDialogEx, filled on the first showShareDialog call.
     */
    private List<SharePlatForm> sharePlatforms = new ArrayList<SharePlatForm>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PeopleSayBean peopleSayBean = null;
        String peopleSayId = null;

        // Only request code 200, used when opening the detail screen, is handled.
        switch (requestCode) {
            case 200:
                if (data != null) {
                    peopleSayId = data.getStringExtra("people_say_id");
                    if(resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    if(resultBundle == null){
                        resultBundle = new Bundle();
                    }
                    resultIntent.putExtra("people_say_id", peopleSayId);
                    // Linear search for the first bean whose non-empty id equals the returned id;
                    // beans with empty ids are skipped.
                    for (int i = 0; i < beans.size(); i++) {
                        String id = beans.get(i).getId();
                        if (!TextUtils.isEmpty(id)) {
                            if (peopleSayId.equals(id)) {
                                peopleSayBean = beans.get(i);
                                break;
                            }
                        }
                    }

                    if (peopleSayBean != null) {
                        // Counts are copied only when the detail screen returns 200; missing
                        // extras default to 0, so an omitted count sets the bean's value to zero.
                        // Either way the adapter is refreshed whenever the bean was found.
                        if(resultCode == 200){
                            int click = data.getIntExtra("clicks_count", 0);
                            int replyCount = data.getIntExtra("reply_count", 0);
                            int likeCount = data.getIntExtra("like_count", 0);
                            int isLike = data.getIntExtra("is_like", 0);

                            peopleSayBean.setClicks(click);
                            peopleSayBean.setReplyCount(replyCount);
                            peopleSayBean.setFavor(isLike);
                            peopleSayBean.setFavorCount(likeCount);
                            if(changedBeans.get(peopleSayBean.getId()) == null){
                                changedBeans.put(peopleSayBean.getId(), peopleSayBean);
                            }else{
                                changedBeans.remove(peopleSayBean.getId());
                                changedBeans.put(peopleSayBean.getId(), peopleSayBean);
                            }
                            resultBundle.putSerializable("key_change_people_say_beans", (Serializable) changedBeans);
                            resultIntent.putExtras(resultBundle);
                            setResult(200, resultIntent);
                        }

                        adapter.setData(beans);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, leaving for the caller whatever result setResult last stored.
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.share_button:
                // Shares with the film name as title text and the poster as image.
                showShareDialog(filmName, posterUrl);
                TCAgent.onEvent(this.context, "3302", filmId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // readIntentExtras may have called finish(); stop before touching the layout or the
        // missing extras.
        if (isFinishing()) return;
        setContentView(R.layout.activity_people_say_list);
        // Unchecked cast: the caller must pass a List of PeopleSayBean as the Serializable given
        // to start.
        beans = (List<PeopleSayBean>) getIntent().getExtras().getSerializable("key_people_say_bean");
        changedBeans = new HashMap<String, PeopleSayBean>();
        filmId = getIntent().getExtras().getString("key_film_id");
        filmName = getIntent().getExtras().getString("key_film_name");
        posterUrl = getIntent().getExtras().getString("key_film_poster_url");
        // Views must exist before loadData, since refreshList uses the adapter and the loading
        // view.
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity finished in onCreate before initViews built the
        // adapter.
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.release();
        }
    }
}
