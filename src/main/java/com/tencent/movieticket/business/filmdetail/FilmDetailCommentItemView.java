/*
 * Displays one comment row with the author's avatar, badge, nickname, short bio, score icon and
 * label, text, relative date, reply count and like count. bindComment fills each part from a
 * Comment and stores the comment, and the author info, as view tags, so that click listeners set
 * by the owner can get the data back from the clicked view. When the author is the logged-in user,
 * the badge, bio and a home-page click on the user area come from the login account. Those values
 * are also written back into the comment's author info, and binding is skipped once the hosting
 * activity is finishing.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.super8.R;

/**
 * 影评item
 */
public class FilmDetailCommentItemView extends LinearLayout {
    /**
     * Indexed by FilmDetailHelper.indexOfThreshold, so slot i belongs to the score at position i
     * of 100, 80, 60, 40, 20, 0; for example, a score of 60 uses the third entry.
     */
    public static final int[] scoreIcons = new int[]{// 图标--按评分刻度位置排列
            R.drawable.film_detail_comment_item_view_score_icons,
            R.drawable.film_detail_comment_item_view_score_icons_4,
            R.drawable.film_detail_comment_item_view_score_icons_3,
            R.drawable.score_icons,
            R.drawable.film_detail_comment_item_view_score_icons_2,
            R.drawable.film_detail_comment_item_view_score_icons_5
    };

    private TextView nickNameText;// 昵称
    private ImageView scoreIcon;// 评分图标
    private TextView scoreText;// 评分文字
    private TextView contentText;// 内容
    private TextView dateText;// 发表时间
    private TextView replyCountText;//回复数量
    private TextView likeText;// 点赞数量
    private CircleImageView headView;// 头像
    private TextView summaryText;//个人信息--用户宣言
    private ImageView badgeView;//徽章
    private FavImageView favImageView;//点赞按钮
    private LinearLayout contentLayout;//文字内容布局容器
    private RelativeLayout userInfoLayout;//用户信息的布局

    private View contentBackground;//回复布局的背景容器
    private View bottomBackground;//气泡背景图

    private View itemView;//布局
    /**
     * Kept so the user-area click handler can start the home page.
     */
    private Context context;
    /**
     * Avatar options built once per row, with memory and disk caching and one placeholder for
     * loading, failure and empty URL.
     */
    private DisplayImageOptions imageOptions;

    public FilmDetailCommentItemView(Context context) {
        super(context);
        initViews(context);
    }

    public FilmDetailCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FilmDetailCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Every constructor runs this: it inflates the row layout into this view, and the lookups
     * below then find the row's children.
     */
    private void initViews(Context context) {
        this.context = context;
        itemView = inflate(getContext(), R.layout.adapter_movie_box_office_list, this);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        headView = (CircleImageView) findViewById(R.id.icon_view);
        badgeView = (ImageView) findViewById(R.id.icon_layer_view);
        nickNameText = (TextView) findViewById(R.id.nick_name_text);
        dateText = (TextView) findViewById(R.id.review_date_text);
        scoreIcon = (ImageView) findViewById(R.id.review_score_icon);
        scoreText = (TextView) findViewById(R.id.review_score_text);
        contentText = (TextView) findViewById(R.id.review_content_text);
        likeText = (TextView) findViewById(R.id.do_like_text);
        favImageView = (FavImageView) findViewById(R.id.like_icon_view);
        summaryText = (TextView) findViewById(R.id.summary_text);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // Keeps the like text in step with the icon: when the icon reports a state change, the
        // text copies its count and selection.
        favImageView.setStateChangeListener(new FavImageView.StateChangeListener() {
            @Override
            public void onStateChanged(boolean selected) {
                likeText.setText(favImageView.getContent());
                likeText.setSelected(selected);
            }
        });
        bottomBackground = findViewById(R.id.item_comment_bottom_bg);
        contentBackground = findViewById(R.id.item_comment_head_content);
        replyCountText = (TextView) findViewById(R.id.replies_count);

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.on_state_changed).showImageOnLoading(R.drawable.on_state_changed)
                .showImageForEmptyUri(R.drawable.on_state_changed).build();
    }

    /**
     * Empty or null text clears the view and makes it INVISIBLE, which keeps its layout space;
     * callers that want the space removed set GONE themselves. A null view is ignored.
     */
    private void setTextOrHide(String text, TextView textView) {
        if (textView == null) {
            return;
        }
        // 展示
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        // 隐藏
        else {
            textView.setText("");
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null context counts as finishing and a context that is not an Activity never does;
     * otherwise the Activity's own flag decides.
     */
    private boolean isActivityFinishing() {
        final Context context = getContext();
        return context == null ? true : !(context instanceof Activity) ? false : ((Activity) context)
                .isFinishing();
    }

    /**
     * 绑定内容
     *
     * @param comment comment
     */
    public void bindComment(final Comment comment) {
        // With a null comment or a closing page nothing changes, so the row keeps whatever it
        // showed before.
        if (isActivityFinishing() || comment == null) {
            return;
        }

        // 用户相关
        userInfoLayout.setOnClickListener(null);
        // Removes the handler and clickability left by an earlier bind; setting a listener, even
        // null, marks a view clickable, so clickability is turned off separately, and only the
        // own-comment branch below adds a handler back.
        userInfoLayout.setClickable(false);
        final Comment.CommentUserInfo userInfo = comment.getUserInfo();
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.photo, headView,
                    imageOptions);
            // A star author takes priority over a KOL when both flags hold; with neither, the
            // badge is removed with GONE.
            if (userInfo.is_star()) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setImageResource(R.drawable.badge_view);
            } else if (userInfo.isKOL()) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setImageResource(R.drawable.film_detail_comment_item_view_badge_view);
            } else {
                badgeView.setVisibility(View.GONE);
            }

            String nickName = userInfo.nickName;
            setTextOrHide(nickName, nickNameText);

            // Captured for the home-page click handler set further down.
            final String userCid = userInfo.ucid, userId = userInfo.uid;

            //用户宣言为空的时候不显示这一个字段
            if (!TextUtils.isEmpty(userInfo.summary)) {
                summaryText.setVisibility(View.VISIBLE);
                String summaryStr = userInfo.summary;
                // Bios over 10 characters are cut; for example, a 12-character bio shows its first
                // 10 characters followed by "...".
                if (summaryStr.length() > 10)
                    summaryStr = summaryStr.substring(0, 10) + "...";
                setTextOrHide(summaryStr, summaryText);
            } else {
                summaryText.setVisibility(View.GONE);
            }
            // Read back as CommentUserInfo by the list activity's onUserIconClick.
            headView.setTag(userInfo);

            //如果是我自己，需要更新头像信息
            final WYUserInfo loginUserInfo = LoginManager.getInstance().getUserInfo();
            // The comment counts as the user's own when both uids are non-empty and equal and the
            // login account has auth-type data; only then are the badge, nickname and bio redrawn
            // from the account.
            if (!TextUtils.isEmpty(userInfo.uid) && (loginUserInfo != null) && !TextUtils.isEmpty(loginUserInfo.getUID())
                    && (userInfo.uid.equals(loginUserInfo.getUID())) && loginUserInfo.getAuthType() != null) {
                //有徽标信息才设置徽标
                if (loginUserInfo.getAuthType().is_star()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.badge_view);
                } else if (loginUserInfo.getAuthType().isKOL()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.film_detail_comment_item_view_badge_view);
                } else {
                    badgeView.setVisibility(View.GONE);
                }

                // Nicknames are shortened only here: a 7-character name shows its first 5
                // characters plus "...", while other authors' names are shown in full.
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 5) {
                    nickName = nickName.substring(0, 5) + "...";
                }
                setTextOrHide(nickName, nickNameText);
                String newSummary = loginUserInfo.getAuthType().getSummary();
                if (!TextUtils.isEmpty(newSummary)) {
                    summaryText.setVisibility(View.VISIBLE);
                    if (newSummary.length() > 10)
                        newSummary = newSummary.substring(0, 10) + "...";
                    setTextOrHide(newSummary, summaryText);
                } else {
                    summaryText.setVisibility(View.GONE);
                }

                //需要为自己本身的头像设置跳转属性
                final int authStar = loginUserInfo.getAuthType().getIs_star();
                final String summary = loginUserInfo.getAuthType().getSummary();
                // The user-info area becomes clickable only for the user's own comment; the click
                // opens the home page with the account's photo, star flag, bio and the comment's
                // channel.
                userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        MyHomePageForFriend.start(context, userCid, userId, loginUserInfo.getPhoto(), authStar, summary, comment.channelId);
                    }
                });

                // These are written into the comment's author info and the avatar is tagged again,
                // so a later avatar click sees the account's star flag and bio.
                userInfo.is_star = authStar;
                userInfo.summary = summary;
                userInfo.channelId = comment.channelId;
                headView.setTag(userInfo);
            }
        }

        // 评论时间
        dateText.setText(DateUtil.formatRelativeTime(comment.created * 1000L));
        // 回复数量
        replyCountText.setText("" + comment.replyCount);
        // 点赞数量
        favImageView.setContent(comment.favorCount + "");
        // The selection comes from the comment's own like flag, which setFavor in the list
        // activity updates on each tap.
        favImageView.setSelected(comment.isILike());

        //评论内容
        if (!TextUtils.isEmpty(comment.content)) {
            // Without content the date is removed with GONE, while the content block is only made
            // INVISIBLE and keeps its space.
            dateText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.INVISIBLE);
        }

        contentText.setText(comment.content);

        // 评分
        if (FilmDetailHelper.isThreshold(comment.getScore())) {
            // Only an exact threshold score shows an icon and label: 80 uses index 1, while 70
            // hides both.
            scoreIcon
                    .setImageResource(scoreIcons[FilmDetailHelper
                            .indexOfThreshold(comment.getScore())]);
            scoreText
                    .setText(FilmDetailHelper.getScoreLabel(comment.getScore()));
            scoreIcon.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
        } else {
            scoreIcon.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
        }

        // 绑定tag
        favImageView.setTag(comment);
        // The same comment is tagged on the like icon, reply count, text, inflated layout and the
        // row itself, so any of these views handed to a click listener returns it through getTag.
        replyCountText.setTag(comment);
        contentText.setTag(comment);
        itemView.setTag(comment);
        setTag(comment);
    }

    /**
     * 是否高亮
     *
     * @param hasReplies hasReplies
     */
    public void setHighlight(boolean hasReplies) {
        // Either background view may be missing from the layout, in which case nothing is changed.
        if (contentBackground == null || bottomBackground == null) {
            return;
        }
        // Rows with replies get a white content area and the bubble drawable at the bottom; other
        // rows get the content background colour and no bottom drawable.
        if (hasReplies) {
            contentBackground.setBackgroundColor(getResources().getColor(
                    R.color.white));
            bottomBackground.setBackgroundResource(R.drawable.bottom_background);
        } else {
            contentBackground.setBackgroundColor(getResources().getColor(
                    R.color.content_background_color));
            bottomBackground.setBackgroundDrawable(null);
        }
    }

    /**
     * 获取头像
     *
     * @return icon
     */
    public ImageView getHeadView() {
        return headView;
    }

    /**
     * 点赞按钮的点击事件
     * @param onFavClickListener onFavClickListener
     */
    public void setOnFavClickListener(final OnClickListener onFavClickListener) {
        //点赞图标点击回调
        favImageView.setOnClickListener(onFavClickListener);
        //点赞文字点击回调
        likeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A tap on the count text clicks the icon, so the owner's listener always receives
                // the icon view, whose tag is the comment and which the list activity casts to
                // ImageView.
                favImageView.performClick();
            }
        });
    }

    /**
     * 用户头像点击事件
     * @param userIconOnClickListener userIconOnClickListener
     */
    public void setUserIconOnClickListener(final OnClickListener userIconOnClickListener) {
        // The avatar's tag, set in bindComment, is the author's CommentUserInfo.
        headView.setOnClickListener(userIconOnClickListener);
    }

}
