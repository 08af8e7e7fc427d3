/*
 * Shows one people-say post as a header above a paged list of its replies, lets a logged-in user
 * post a reply, and offers the post for sharing. onCreate checks the launch extras, builds the
 * views, wires listeners and then calls reload, which binds the header and requests the first
 * reply page. Later pages load when the list is scrolled to its end while the footer is still
 * visible. Reply requests run through RequestManager, and their callbacks update pageIndex,
 * loadingReplies, the adapter and the footer. Count changes reported by the header are collected
 * in resultIntent and returned to the caller when the user leaves.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.film.adapter.PeopleSayReplyAdapter;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.PeopleSayBean;
import com.tencent.movieticket.film.network.comment.CommentReplyListParam;
import com.tencent.movieticket.film.network.comment.CommentReplyListRequest;
import com.tencent.movieticket.film.network.comment.CommentReplyListResponse;
import com.tencent.movieticket.film.network.comment.CommentReplyParam;
import com.tencent.movieticket.film.network.comment.CommentReplyRequest;
import com.tencent.movieticket.film.view.PeopleSayItemView;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影人说详情页
 */
public class PeopleSayDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Covers loading, empty and error states over the page; its empty-state click runs reload, so
     * it is the retry path after a failed load.
     */
    private NetLoadingView loadingView;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton shareButton;
    private ListView replyListView;
    private PeopleSayReplyAdapter replyAdapter;
    private PeopleSayItemView itemView;

    /**
     * The reply panel stays hidden until a reply page loads successfully, and then slides in with
     * slideInAnimation.
     */
    private View replyPanel;
    private EditText inputEditText;
    private TextView sendButton;

    private Animation slideInAnimation;

    /**
     * Stays null until the header reports a count change, so leaving before any change returns
     * result code 200 with no data.
     */
    private Intent resultIntent;

    /**
     * Taken out of the layout and used as the list footer. Its visibility also serves as the "more
     * pages remain" flag that the scroll listener checks before loading.
     */
    private View loadMoreFooter;

    private PeopleSayBean peopleSayBean;

    private String filmId;
    private String filmName;
    private String posterUrl;
    private String commentId;
    private String userNickName;
    private String tips;
    /**
     * Guards against overlapping list requests: set just before a request is submitted and cleared
     * at the start of its callback.
     */
    private boolean loadingReplies = false;
    /**
     * One-based number of the next reply page to request, raised by one after each successful
     * page.
     */
    private int pageIndex = 1;
    private int totalCount;
    /**
     * Filled on the first share only and reused by later share dialogs.
     */
    private List<SharePlatForm> sharePlatforms = new ArrayList<SharePlatForm>();

    /**
     * Stores the film id, name, poster URL and bean under the keys that initViews reads back. The
     * screen is started for a result, so the caller receives resultIntent when the user leaves.
     */
    public static void start(Activity context, int requestCode, PeopleSayBean bean, String filmId, String filmName, String filmPosterUrl) {
        Intent intent = new Intent(context, PeopleSayDetailActivity.class);

        Bundle extras = new Bundle();
        extras.putString("key_people_say_film_id", filmId);
        extras.putString("key_people_say_film_name", filmName);
        extras.putString("key_people_say_film_poster_url", filmPosterUrl);
        extras.putSerializable("key_people_say_bean", bean);
        intent.putExtras(extras);

        AnimaUtils.startActivityForResultWithAltAnim(context, intent, requestCode);
    }

    /**
     * Only opens the login screen. Nothing here sends the reply afterwards, so the user has to tap
     * send again once logged in.
     */
    private void startLogin(final Context activity) {
        LoginAndRegisterActivity.startFromContext(activity);
    }

    /**
     * Builds the header view once and rebinds it on every call, because reload reuses it. The
     * header and adapter are attached only while the list has no header, so repeated reloads don't
     * stack headers. The header is added before setAdapter, which older ListView versions require.
     * A null bean does nothing.
     */
    private void showPeopleSay(PeopleSayBean bean) {
        if (bean != null) {
            if (itemView == null) {
                itemView = new PeopleSayItemView(this, false);
            }
            itemView.bind(bean, filmId, filmName, posterUrl);

            if (itemView != null && replyListView.getHeaderViewsCount() == 0) {
                replyListView.addHeaderView(itemView);
                replyListView.setAdapter(replyAdapter);
            }

            itemView.setOnPeopleSayClickListener(new PeopleSayItemView.OnPeopleSayClickListener() {
                @Override
                public void onClick(String s, String s1, String s2, String s3) {

                }

                @Override
                public void onCountsChanged(String peopleSayId, int clicksCount, int replyCount, int likeCount, int isLike) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }

                    // 记录点赞数等的变化
                    resultIntent.putExtra("people_say_id", peopleSayId);
                    resultIntent.putExtra("clicks_count", clicksCount);
                    resultIntent.putExtra("reply_count", replyCount);
                    resultIntent.putExtra("like_count", likeCount);
                    resultIntent.putExtra("is_like", isLike);
                }
            });

            // Caches the tips and author nickname for the share text. getUser() must not return
            // null here.
            setTips(bean.getTips());
            setUserNickName(bean.getUser().getNick_name());
        }
    }

    /**
     * Appends filmId and commentId, unencoded, as the movieid and cid query values of the share
     * link.
     */
    private String buildWeixinUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("https://wx.ticketapp.example/majorland?movieid=").append(filmId).append("&cid=").append(commentId);
        return builder.toString();
    }

    /**
     * Appends filmId and commentId as path segments of the share link. The query string before the
     * fragment is fixed.
     */
    private String buildQzoneUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://mqq.ticketapp.example/index.html?_vacf=qw&_wv=2101249&_wwv=4#/movies/")
                .append(filmId).append("/actorSaid/").append(commentId);
        return builder.toString();
    }

    /**
     * Called with the film name as title and the poster URL as image. The dialog reads the share
     * text only in onBeforeShare, once a destination has been picked.
     */
    private void showShareDialog(String title, String imageUrl) {
        // The list is built on the first call only. The platform codes are passed to SharePlatForm
        // as they are.
        if (sharePlatforms != null && sharePlatforms.size() <= 0) {
            sharePlatforms.add(new SharePlatForm(6));
            sharePlatforms.add(new SharePlatForm(7));
            sharePlatforms.add(new SharePlatForm(2));
        }

        ShareDialogEx shareDialog = new ShareDialogEx(this, sharePlatforms);

        shareDialog.showPlain(this, new BaseShareListener(this) {
            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination dest) {
                String summary = title;

                // The summary defaults to the bare title. It uses the formatted string only when
                // both the title and the author nickname are present.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(getUserNickName())) {
                    summary = getString(R.string.share_people_say_summary, title, getUserNickName());
                }

                // Null or empty tips become "", and a missing image URL becomes "", so the entry
                // never receives null for these fields.
                String desc = getTips();

                if (!TextUtils.isEmpty(desc)) {
                    desc = getTips();
                } else {
                    desc = "";
                }

                String imageUrl2 = imageUrl;

                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrl2 = imageUrl;
                } else {
                    imageUrl2 = "";
                }

                String shareUrl = null;

                switch (dest) {
                    case SHARE_DEST_WEIXIN: {
                        entry.setSummary(summary);
                        entry.setDescription(desc);
                        entry.setDefaultImageUrl(imageUrl2);
                        shareUrl = buildWeixinUrl();
                        break;
                    }

                    // Folds the tips into the summary and clears the description. For example,
                    // summary "X" with tips "Y" gives "X, Y". If either is empty, neither field is
                    // set here.
                    case SHARE_DEST_FRIEND_GROUP: {
                        if (!TextUtils.isEmpty(getTips()) && !TextUtils.isEmpty(summary)) {
                            entry.setDescription("");
                            entry.setSummary(summary + ", " + desc);
                        }

                        entry.setDefaultImageUrl(imageUrl2);
                        shareUrl = buildWeixinUrl();
                        break;
                    }

                    case SHARE_DEST_QZONE: {
                        entry.setSummary(summary);
                        entry.setDescription(desc);
                        entry.setDefaultImageUrl(imageUrl2);
                        shareUrl = buildQzoneUrl();
                        break;
                    }
                }

                // Destinations other than the three handled cases leave shareUrl null, so no
                // target URL is set.
                if (!TextUtils.isEmpty(shareUrl)) {
                    entry.setTargetUrl(shareUrl);
                }
            }

            @Override
            public void onShareSuccess(ShareEntry entry) {
                // The dialog is dismissed only on a successful share and otherwise stays open.
                super.onShareSuccess(entry);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Writes count plus one into the header's bean and redraws the count. Called with the current
     * count, it adds one per posted reply, for example 7 becomes 8.
     */
    private void updateReplyCount(int count) {
        if (itemView != null) {
            itemView.getPeopleSayBean().setReplyCount(count + 1);
            itemView.refreshReplyCount();
        }
    }

    private void setUserNickName(String nickName) {
        userNickName = nickName;
    }

    private String getUserNickName() {
        return userNickName;
    }

    /**
     * A launch without an extras bundle makes getExtras() return null, and the exception is caught
     * and finishes the activity. onCreate checks isFinishing() straight afterwards.
     */
    private void readIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            extras.getSerializable("key_people_say_bean");
            extras.getString("key_people_say_film_id");
            extras.getString("key_people_say_film_name");
            extras.getString("key_people_say_film_poster_url");
        } catch (Exception e) {
            finish();
        }
    }

    private void setTips(String tips2) {
        tips = tips2;
    }

    private String getTips() {
        return tips;
    }

    private void initViews() {
        Bundle extras = getIntent().getExtras();
        peopleSayBean = (PeopleSayBean) extras.getSerializable("key_people_say_bean");
        filmId = extras.getString("key_people_say_film_id");
        filmName = extras.getString("key_people_say_film_name");
        posterUrl = extras.getString("key_people_say_film_poster_url");
        // peopleSayBean must be present, or getId() throws. commentId is used for both reply
        // requests and share links.
        commentId = peopleSayBean.getId();

        loadingView = new NetLoadingView(this, R.id.net_loading_view);
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                reload();
            }
        });

        titleView = (TextView) findViewById(R.id.title);

        // Falls back to a generic title string when no film name was passed.
        if (TextUtils.isEmpty(filmName)) {
            titleView.setText(getString(R.string.people_say_detail));
        } else {
            titleView.setText(filmName);
        }

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImageResource(R.drawable.arrow_left_xml);
        shareButton = (ImageButton) findViewById(R.id.share_button);
        shareButton.setImageResource(R.drawable.share_xml);

        replyListView = (ListView) findViewById(R.id.reply_list);
        replyAdapter = new PeopleSayReplyAdapter(this);

        replyPanel = findViewById(R.id.reply_panel);
        inputEditText = (EditText) findViewById(R.id.reply_input);
        sendButton = (TextView) findViewById(R.id.send_button);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);

        loadMoreFooter = findViewById(R.id.loading_more_footer);
        loadMoreFooter.setVisibility(View.VISIBLE);

        // A view can have only one parent, so the footer is detached from its layout before it is
        // added to the list. The cast assumes that parent is a RelativeLayout.
        if (loadMoreFooter.getParent() != null) {
            ((RelativeLayout) loadMoreFooter.getParent()).removeView(loadMoreFooter);
        }

        // ListView expects its children to carry AbsListView.LayoutParams, so the RelativeLayout
        // params the footer had are replaced before it is added.
        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreFooter.setLayoutParams(footerParams);
        replyListView.addFooterView(loadMoreFooter);
    }

    /**
     * Reads the reply count from the header's bean, or 0 when no header exists yet.
     */
    private int getReplyCount2() {
        int count = 0;

        if (itemView != null) {
            count = itemView.getPeopleSayBean().getReplyCount();
        }

        return count;
    }

    /**
     * Posts one reply for commentId behind a progress dialog. The callback does nothing if the
     * activity is already finishing.
     */
    private void sendReply(final String content) {
        CommentReplyParam param = new CommentReplyParam();
        param.commentId(commentId);
        param.content(content);

        showProgressDialog();

        RequestManager.getInstance().submitRequest(new CommentReplyRequest(param, new IRequestListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                if (!isFinishing()) {
                    dismissProgressDialog();

                    if (response != null && response.isSuccess()) {
                        // On success the new reply is built locally from the logged-in user's info
                        // and appended, with no refetch of the list.
                        Comment comment = new Comment();
                        WYUserInfo loginBean = LoginManager.getInstance().getUserInfo();
                        Comment.CommentUserInfo commentUserInfo = new Comment.CommentUserInfo();

                        if (loginBean != null) {
                            commentUserInfo.uid = loginBean.getUID();
                            commentUserInfo.nickName = loginBean.getNickName();
                            commentUserInfo.photo = loginBean.getPhoto();
                            comment.uid = commentUserInfo.uid;
                            comment.content = content;
                            comment.setUserInfo(commentUserInfo);
                            comment.updated = System.currentTimeMillis();
                        }

                        // The adapter normally exists from initViews. This only covers a null
                        // adapter.
                        if (replyAdapter == null) {
                            replyAdapter = new PeopleSayReplyAdapter(getApplicationContext());
                            replyListView.setAdapter(replyAdapter);
                        }

                        // Raises the header's reply count before the new comment is shown.
                        updateReplyCount(getReplyCount2());

                        replyAdapter.addComment(comment);
                        replyAdapter.notifyDataSetChanged();
                        clearInput();
                    } else {
                        Toast.makeText(getBaseContext(), R.string.reply_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
    }

    private void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the send button between its idle and active styles depending on whether
                // the input is empty. This only changes how it looks; submitReply still checks the
                // content.
                if (TextUtils.isEmpty(s.toString())) {
                    sendButton.setTextColor(getResources().getColor(R.color.texts_color));
                    sendButton.setBackgroundResource(R.drawable.send_button_xml);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.white));
                    sendButton.setBackgroundResource(R.drawable.send_button_orange_xml);
                }
            }
        });

        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loadingReplies) {
                    //handle load more when last item reached
                    if (totalItemCount > 2) {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            // After the last page the footer is GONE and removed, so scrolling
                            // stops triggering loads.
                            if (loadMoreFooter.getVisibility() == View.VISIBLE) {
                                loadReplies();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs after every successful page, so the slide-in animation replays each time.
     */
    private void showReplyPanel() {
        replyPanel.setVisibility(View.VISIBLE);
        replyPanel.startAnimation(slideInAnimation);
    }

    /**
     * Runs from onCreate and from the empty-state click. It rebinds the header and requests page
     * pageIndex, which is not reset here.
     */
    private void reload() {
        showLoading();
        showPeopleSay(peopleSayBean);
        loadReplies();
    }

    private void loadReplies() {
        // Returns at once while a request is in flight, so fast scroll callbacks can't request the
        // same page twice.
        if (!loadingReplies) {
            loadingReplies = true;

            final CommentReplyListParam param = new CommentReplyListParam();
            param.commentId(commentId);
            param.page(pageIndex);
            // Asks for param.NUM replies per page. The same value decides below whether more pages
            // remain.
            param.num(param.NUM);

            RequestManager.getInstance().submitRequest(new CommentReplyListRequest(param, new IRequestListener<CommentReplyListResponse>() {
                @Override
                public void onResult(CommentReplyListResponse response) {
                    // Hides the loading view and clears the guard before checking the result, so a
                    // failed request can be retried.
                    hideLoading();
                    loadingReplies = false;
                    if (response != null && response.isSuccess()) {
                        if (response.getReplyList() != null) {
                            totalCount = response.getReplyList().getTotalCount();

                            // This is the last page when the total fits in the pages fetched so
                            // far. With NUM 10 and a total of 25, pages 1 and 2 keep the footer
                            // and page 3 removes it (25 ≤ 30).
                            if (totalCount <= pageIndex * param.NUM) {
                                loadMoreFooter.setVisibility(View.GONE);
                                replyListView.removeFooterView(loadMoreFooter);
                            } else {
                                loadMoreFooter.setVisibility(View.VISIBLE);
                            }

                            pageIndex++;

                            if (pageIndex == 1) {
                                if (replyAdapter != null) {
                                    replyAdapter.clear();
                                }
                            }

                            if (pageIndex > 1) {
                                replyAdapter.appendComments(response.getReplyList().getReplies());
                                replyAdapter.notifyDataSetChanged();
                            } else {
                                replyAdapter.setComments(response.getReplyList().getReplies());
                                replyAdapter.notifyDataSetChanged();
                            }

                            showReplyPanel();
                        } else {
                            // A successful response without a reply list goes to showEmpty, and a
                            // failed or null response goes to showError.
                            showEmpty();
                        }
                    } else {
                        showError();
                    }
                }
            }));
        }
    }

    /**
     * Each loading-view helper does nothing until initViews has created loadingView.
     */
    public void showLoading() {
        if (loadingView != null)
            loadingView.showLoading();
    }

    /**
     * Calls hideAll only when some state is showing.
     */
    public void hideLoading() {
        if (loadingView != null && loadingView.isAnyShown())
            loadingView.hideAll();
    }

    private void showEmpty() {
        if (loadingView != null)
            loadingView.showErrorWithoutMessage();
    }

    private void showError() {
        if (loadingView != null)
            loadingView.showEmpty();
    }

    /**
     * Accepts trimmed content of 5 to 120 characters inclusive. For example, "abcd" gets the
     * too-short toast, 120 characters are sent and 121 are rejected. Empty input shows the hint
     * toast instead.
     */
    private void submitReply() {
        String content = inputEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {
            if (content.length() < 5) {
                Toast.makeText(this, R.string.content_length_too_short, Toast.LENGTH_SHORT).show();
            } else if (content.length() > 120) {
                Toast.makeText(this, R.string.reply_failed2, Toast.LENGTH_SHORT).show();
            } else {
                sendReply(content);
            }
        } else {
            Toast.makeText(this, R.string.reply_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the same result as the back button: code 200 with resultIntent, which may be null.
     */
    @Override
    public void onBackPressed() {
        setResult(200, resultIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Records the click for tracking before dispatching on the view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back_button: {
                setResult(200, resultIntent);
                finish();
                break;
            }

            case R.id.share_button: {
                // Opens the share dialog, then logs an analytics event with the film id.
                showShareDialog(filmName, posterUrl);
                TCAgent.onEvent(context, "3303", filmId);
                break;
            }

            case R.id.send_button: {
                // Sending requires a login. Otherwise the login screen opens and the typed text
                // stays in the input.
                if (isLoggedIn()) {
                    submitReply();
                    TCAgent.onEvent(this, "3039");
                } else {
                    startLogin(context);
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * readIntentExtras runs before setContentView, so a bad launch finishes without inflating the
     * layout. initViews must come before bindListeners, which attaches to the views it finds.
     * reload comes last, once the list, footer and loading view exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        if (isFinishing()) return;
        setContentView(R.layout.activity_people_say_detail);
        initViews();
        bindListeners();
        reload();
    }

    @Override
    protected void onDestroy() {
        // Lets the header view free its own resources when the screen is destroyed.
        super.onDestroy();

        if (itemView != null) {
            itemView.release();
        }
    }

    @Override
    protected void onPause() {
        // Stops any voice playback in the header when the screen leaves the foreground.
        super.onPause();

        if (itemView != null) {
            itemView.stopAllVoice();
        }
    }
}
