/*
 * Shows a friend's profile page. start puts the friend's ids, avatar, verification level, summary
 * and entry channel into an Intent, and onCreate reads them back, builds the views and starts an
 * asynchronous page request. If the request succeeds, the response payload is stored in pageData
 * and bindData fills the header and the two film galleries. If it fails, the loading view shows
 * its empty state, whose retry button runs the request again. Click handlers open film detail or
 * full-list screens and record analytics events, reading the Intent values and pageData set
 * earlier.
 */
package com.tencent.movieticket.business.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MyPageForFriendRequest;
import com.tencent.movieticket.base.net.bean.MyPageForFriendResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.view.TitleBarGallery;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

/**
 * Acts as its own click listener both for the views in its layout and for the loading view's retry
 * button.
 */
public class MyHomePageForFriend extends BaseActivity implements View.OnClickListener,
        NetLoadingView.OnNetLoadingViewClickListener {

    /**
     * Copied from the Intent by readParams. ucid and uid key the page request and are passed on to
     * the full-list screens.
     */
    private String ucid;
    private String uid;
    private String avatar;
    private String summary;
    /**
     * Verification level: 1 picks the red icon, 2 the blue one, and any other value hides it,
     * including the default 0 used when the extra is absent.
     */
    private int star;
    private String channelId;

    private NetLoadingView loadingView;

    private ImageView avatarImage;
    private DisplayImageOptions displayOptions;
    private TextView nicknameText;
    private TextView ageText;
    private TextView cityText;
    private TextView sexText;
    private TitleBarGallery traceGallery;
    private TitleBarGallery wantGallery;
    private LinearLayout infoLayout;
    private ImageView starIcon;
    private TextView summaryText;
    /**
     * Summary shown when no summary was passed in.
     */
    private String defaultSummary = "";

    /**
     * Response payload. It stays null until a request succeeds, and bindData and onClick both read
     * it.
     */
    private MyPageForFriendResponse.MyPageData pageData;

    /**
     * @param context  Context
     * @param ucid     用户的ucid
     * @param uid      用户的uid
     * @param avatar   用户的头像
     * @param star     用户的加V标识（1 或 2）
     * @param summary  用户的简介
     * @param ChannelId  访问这个好友主页的入口
     */
    public static void start(Context context, String ucid, String uid, String avatar, int star, String summary,String  ChannelId) {
        // The extra keys here must match the ones readParams reads. The parameter ChannelId is
        // stored under the key "channelId".
        Intent i = new Intent(context, MyHomePageForFriend.class);
        i.putExtra("ucid", ucid);
        i.putExtra("uid", uid);
        i.putExtra("avatar", avatar);
        i.putExtra("star", star);
        i.putExtra("summary", summary);
        i.putExtra("channelId", ChannelId);
        AnimaUtils.startActivityFromContext(context, i);
    }

    /**
     * Returns false only if reading the Intent throws. Absent string extras come back as null and
     * an absent star becomes 0, and both still count as success.
     */
    private boolean readParams() {
        try {
            ucid = getIntent().getStringExtra("ucid");
            uid = getIntent().getStringExtra("uid");
            avatar = getIntent().getStringExtra("avatar");
            summary = getIntent().getStringExtra("summary");
            star = getIntent().getIntExtra("star", 0);
            channelId = getIntent().getStringExtra("channelId");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void initViews() {
        // Ties the loading and empty overlays to content_layout. Its retry button reaches onClick
        // as btn_retry.
        loadingView = new NetLoadingView(this, R.id.content_layout);
        loadingView.setClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        avatarImage = (ImageView)findViewById(R.id.iv_user);
        // Uses the circle displayer so the avatar is drawn round.
        displayOptions = ImageLoaderConfiger.getInstance().newOptionsBuilder()
                .displayer(new CircleBitmapDisplayer())
                .build();
        nicknameText = (TextView)findViewById(R.id.tv_username);
        ageText = (TextView)findViewById(R.id.tv_age);
        cityText = (TextView)findViewById(R.id.tv_city);
        sexText = (TextView)findViewById(R.id.tv_sex);
        traceGallery = (TitleBarGallery)findViewById(R.id.tbg_friend_film_trace);
        // Placeholder titles. bindData replaces them with titles that include counts when the
        // friend's lists are non-empty.
        traceGallery.setTitles(getString(R.string.txt_friend_film_trace_title_default),
                getString(R.string.txt_look_more));
        traceGallery.setOnClickListener(this);
        wantGallery = (TitleBarGallery)findViewById(R.id.tbg_friend_film_want);
        wantGallery.setTitles(getString(R.string.txt_my_home_page_film_want_title),
                getString(R.string.txt_look_more));
        wantGallery.setOnClickListener(this);
        infoLayout = (LinearLayout)findViewById(R.id.ll_info);
        starIcon = (ImageView)findViewById(R.id.star_icon);
        summaryText = (TextView)findViewById(R.id.tv_summary);
    }

    private void requestPageData() {
        // Shows loading first so the overlay covers the content until onComplete either binds data
        // or shows the empty state.
        loadingView.showLoading();
        ApiManager.getInstance().getAsync(new MyPageForFriendRequest(ucid, uid),
                new ApiManager.ApiListener<MyPageForFriendRequest, MyPageForFriendResponse>(){

            @Override
            public boolean onComplete(Object caller, ApiManager.ErrorStatus errorStatus,
                                      MyPageForFriendRequest request, MyPageForFriendResponse response) {
                // On success the payload is stored before binding because bindData reads pageData.
                // On failure only the empty state is shown, so pageData keeps its previous value.
                if(errorStatus.isSucceed()){
                    pageData = response.data;
                    bindData();
                } else {
                    loadingView.showEmpty();
                }
                return false;
            }
        });
    }

    private void bindData() {
        // Removes the loading and empty overlays before the content is filled in.
        loadingView.hideAll();
        MyPageForFriendResponse.MyPageProfile profile = pageData.profile;

        //设置头像
        if(!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, avatarImage, displayOptions);
        } else if (!TextUtils.isEmpty(profile.photo)) {
            ImageLoader.getInstance().displayImage(profile.photo, avatarImage, displayOptions);
        }

        //设置子信息的有效性
        infoLayout.setVisibility(View.VISIBLE);

        //设置认证图标
        if (isStarOne()) {
            starIcon.setVisibility(View.VISIBLE);
            starIcon.setImageResource(R.drawable.star_red);
        } else if (isStarTwo()) {
            starIcon.setVisibility(View.VISIBLE);
            starIcon.setImageResource(R.drawable.star_blue);
        } else {
            starIcon.setVisibility(View.GONE);
        }

        //设置描述
        if (!TextUtils.isEmpty(summary)) {
            summaryText.setText(summary);
        } else {
            summaryText.setText(defaultSummary);
        }

        //设置年龄
        if (TextUtils.isEmpty(profile.getAgeStr())) {
            ageText.setVisibility(View.GONE);
        } else {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(profile.getAgeStr());
        }

        //设置城市
        if (TextUtils.isEmpty(profile.city)) {
            cityText.setVisibility(View.GONE);
        } else {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(profile.city);
        }

        //设置性别
        if (TextUtils.isEmpty(profile.getSexStr())) {
            sexText.setVisibility(View.GONE);
        } else {
            sexText.setVisibility(View.VISIBLE);
            sexText.setText(profile.getSexStr());
        }

        //设置昵称
        nicknameText.setText(profile.nickName);

        //设置影迹列表
        if (pageData.trace != null && pageData.trace.size() > 0) {
            FilmTraceGalleryAdapter rightFilmGalleryAdapter = new FilmTraceGalleryAdapter(
                    pageData.trace, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Each item view's tag holds its holder, whose movie_id is sent with the
                    // analytics event and passed as a string to the film detail screen.
                    FilmTraceGalleryAdapter.TraceViewHolder viewHolder = (FilmTraceGalleryAdapter.TraceViewHolder)v.getTag();
                    TCAgent.onEvent(MyHomePageForFriend.this, "70004", String.valueOf(viewHolder.trace.movie_id));
                    FilmDetailActivity.start(MyHomePageForFriend.this, viewHolder.trace.movie_id + "");
                }
            });
            traceGallery.setTitles(String.format(getString(R.string.txt_friend_film_trace_title),
                    String.valueOf(pageData.profile.seenCount)), getString(R.string.txt_look_more));
            traceGallery.setAdapter(rightFilmGalleryAdapter);
            traceGallery.setEmptyView(false);
        } else {
            traceGallery.setEmptyState(true, R.drawable.nodata_trace);
            traceGallery.hideRightText();
        }

        //设置想看列表
        if (pageData.want != null && pageData.want.size() > 0) {
            FilmWantGalleryAdapter rightFilmGalleryAdapter = new FilmWantGalleryAdapter(
                    pageData.want, new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    FilmWantGalleryAdapter.WantViewHolder viewHolder = (FilmWantGalleryAdapter.WantViewHolder)v.getTag();
                    TCAgent.onEvent(MyHomePageForFriend.this, "70005", viewHolder.want.id);
                    FilmDetailActivity.start(MyHomePageForFriend.this, viewHolder.want.id + "");
                }
            });
            wantGallery.setTitles(String.format(getString(R.string.txt_friend_film_want_title),
                    String.valueOf(pageData.profile.wantCount)), getString(R.string.txt_look_more));
            wantGallery.setAdapter(rightFilmGalleryAdapter);
            wantGallery.setEmptyView(false);
        } else {
            wantGallery.setEmptyState(true, R.drawable.nodata_want);
            wantGallery.hideRightText();
        }
    }

    /**
     * True when the Intent star value is 1, which selects the red badge.
     */
    public boolean isStarOne() {
        return star == 1;
    }

    /**
     * True when the Intent star value is 2, which selects the blue badge.
     */
    public boolean isStarTwo() {
        return star == 2;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the default back handling first, then finishes with the reverse transition
        // animation.
        AnimaUtils.finishActivityWithReverseAnim(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Dispatches on view id for the back button, both gallery bars and the loading view's
        // retry button.
        switch (view.getId()) {
        case R.id.back_btn:
            AnimaUtils.finishActivityWithReverseAnim(this);
            break;
        case R.id.tbg_friend_film_trace:
            //查看好友影迹
            if (pageData.trace != null && pageData.trace.size() > 0) {
                TCAgent.onEvent(this, "70002");
                FriendFilmTraceActivity.start(this, ucid, uid,channelId);
            }
            break;
        case R.id.tbg_friend_film_want:
            //查看好友想看
            if (pageData.want != null && pageData.want.size() > 0) {
                TCAgent.onEvent(this, "70003");
                FriendFilmWantActivity.start(this, ucid, uid);
            }
            break;
        case R.id.btn_retry:
            // Retry sends the same request again, which shows the loading overlay again.
            requestPageData();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_page);
        // Finishes at once if the Intent could not be read. Otherwise the views must be set up
        // before requestPageData, since it calls loadingView.
        if (!readParams()) {
            finish();
        } else {
            initViews();
            requestPageData();
        }
    }

}
