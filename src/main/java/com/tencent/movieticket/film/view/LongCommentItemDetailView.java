/*
 * Shows one long comment in full: author avatar, badge, nickname and summary, time, reply and like
 * counts, title, star score, and a body laid out as separate text and image rows. The constructor
 * runs initView, which finds every view field before bindComment reads them. bindComment fills the
 * views and tags several of them with the comment or its author info. Handlers attached through
 * setOnFavClickListener and setUserIconOnClickListener can read those tags. setHighlighted only
 * switches the background and divider styling.
 */
package com.tencent.movieticket.film.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.unit.LongCommentUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.super8.R;

import java.util.List;

/**
 *
 * 长影评item
 */
public class LongCommentItemDetailView extends LinearLayout {
    /**
     * Inflating with this as the root attaches the layout and returns the root, so this field
     * refers to this view itself.
     */
    private View itemContentView;

    //头像
    private CircleImageView headView;
    //加V用户标记
    private ImageView starBadge;
    private RelativeLayout userInfoLayout;
    private TextView nickNameView;
    private TextView summaryView;

    //电影评分图标
    private ImageView scoreIcon;
    //电影评分文字
    private TextView scoreText;

    //影评创建时间
    private TextView timeView;
    //影评标题
    private TextView titleView;

    //点赞数量
    private TextView favorText;
    //点赞按钮
    private FavImageView favImageView;

    //影评内容图片和文字混排布局
    private LinearLayout imageContainer;

    //底部附加按钮区域
    private LinearLayout extraLayout;

    /**
     * Kept so renderContent can inflate the content rows.
     */
    private Context context;
    /**
     * Used only for the avatar. It caches in memory and on disk, and shows the default head icon
     * while loading, for an empty URL and when loading fails.
     */
    private DisplayImageOptions displayOptions;

    private LinearLayout backgroundLayout;
    private View divider;

    //评论数量
    private TextView replyCountView;

    public LongCommentItemDetailView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context){
        this.context = context;
        this.itemContentView = inflate(getContext(), R.layout.view_long_comment_detail_item, this);
        headView = (CircleImageView) findViewById(R.id.iv_head);
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        starBadge = (ImageView) findViewById(R.id.iv_star_badge);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        scoreIcon = (ImageView) findViewById(R.id.score_icon);
        scoreText = (TextView) findViewById(R.id.score_text);
        imageContainer = (LinearLayout) findViewById(R.id.content_view);
        titleView = (TextView) findViewById(R.id.content_title);
        favorText = (TextView) findViewById(R.id.tv_favor);
        favImageView = (FavImageView) findViewById(R.id.iv_favor);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        extraLayout = (LinearLayout) findViewById(R.id.extra_area_layout);

        // Keeps the count text beside the heart in step with the FavImageView's content and
        // selected state whenever it changes.
        favImageView.setStateChangeListener(new FavImageView.StateChangeListener() {
            @Override
            public void onStateChanged(boolean z) {
                favorText.setText(favImageView.getContent());
                favorText.setSelected(z);
            }
        });

        divider = findViewById(R.id.divider);
        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
        replyCountView = (TextView) findViewById(R.id.tv_reply);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.icon_default_head).showImageForEmptyUri(R.drawable.icon_default_head).showImageOnFail(R.drawable.icon_default_head).build();
    }

    /**
     * 渲染图片与文字混排内容
     * @param originStr
     */
    private void renderContent(final String originStr) {
        // Clears the rows from an earlier bind before adding new ones, so binding again does not
        // stack the content.
        if (imageContainer != null && imageContainer.getChildCount() > 0) {
            imageContainer.removeAllViews();
        }
        List<String> contentSplit = LongCommentUtils.splitLines(originStr);
        if (contentSplit == null) {
            return;
        }
        for (String line : contentSplit) {
            // Each line gets its own newly inflated row, empty lines included, which become blank
            // text rows. The row is inflated with no parent, so getParent below is null.
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_long_comment_detail_item_split, null);
            EnhancedImageView coverImage = (EnhancedImageView) itemView.findViewById(R.id.iiv_content);
            coverImage.setRoundAngle(6.0f);
            TextView coverText = (TextView) itemView.findViewById(R.id.iv_text);
            // A line with an image extension but no "http" followed by `" ]` gets a null url.
            if (LongCommentUtils.isImageUrl(line)) {
                String url = LongCommentUtils.extractUrl(line);
                ImageLoader.getInstance().displayImage(url, coverImage);
                coverImage.setVisibility(View.VISIBLE);
                coverText.setVisibility(View.GONE);
            } else {
                coverText.setText(line);
                coverImage.setVisibility(View.GONE);
                coverText.setVisibility(View.VISIBLE);
            }

            if (itemView.getParent() == null) {
                imageContainer.addView(itemView);
            }
        }
    }

    /**
     * Empty or null text makes the view INVISIBLE, so it keeps its space in the layout. A null
     * target view is ignored.
     */
    private void setTextOrHide(String str, TextView targetView){
        if(targetView == null){
            return;
        }
        if(!TextUtils.isEmpty(str)){
            targetView.setText(str);
            targetView.setVisibility(View.VISIBLE);
        }else{
            targetView.setText("");
            targetView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null context counts as finished, and a context that is not an Activity counts as still
     * running.
     */
    private boolean isContextFinished(){
        Context context = getContext();
        if (context == null) {
            return true;
        } else if (!(context instanceof Activity)) {
            return false;
        } else {
            return ((Activity) context).isFinishing();
        }
    }

    /**
     * 绑定数据：长影评
     * @param comment 长影评数据
     * @param needRenderConent 是否渲染内容
     */
    public void bindComment(Comment comment, boolean needRenderConent){
        // Skips the whole bind when the host Activity is finishing, before any view is touched.
        if(isContextFinished()){
            return;
        }
        if(comment == null){
            return;
        }

        Comment.CommentUserInfo userInfo = comment.getUserInfo();
        if(userInfo != null) {
            /* 影评用户头像 */
            ImageLoader.getInstance().displayImage(userInfo.photo, headView, displayOptions);
            /* 影评用户加V标识显示 */
            if (userInfo.is_star()) {
                starBadge.setVisibility(View.VISIBLE);
                starBadge.setImageResource(R.drawable.dp_star);
            } else if (userInfo.isKOL()) {
                starBadge.setVisibility(View.VISIBLE);
                starBadge.setImageResource(R.drawable.icon_verified_v);
            } else {
                starBadge.setVisibility(View.GONE);
            }
            /* 用户昵称 */
            String nickName = userInfo.nickName;
            // Nicknames longer than five characters are cut. For example, a nine-character name
            // shows its first five characters followed by "...".
            if (!TextUtils.isEmpty(nickName) && nickName.length() > 5) {
                nickName = nickName.substring(0, 5) + "...";
            }
            setTextOrHide(nickName, nickNameView);

            if (!TextUtils.isEmpty(userInfo.summary)) {
                summaryView.setVisibility(View.VISIBLE);
                String summary = userInfo.summary;
                // Summaries over ten characters keep their first ten characters plus "...". The
                // view is made visible first, and setTextOrHide then sets the text.
                if (summary.length() > 10) {
                    summary = summary.substring(0, 10) + "...";
                }
                setTextOrHide(summary, summaryView);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }

        WYUserInfo userInfo1 = LoginManager.getInstance().getUserInfo();
        // When the comment's author is the signed-in user and that user has an auth type, the
        // badge and summary come from that auth type instead of the comment data.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid) && userInfo1 != null && !TextUtils.isEmpty(userInfo1.getUID()) && userInfo.uid.equals(userInfo1.getUID())) {
            if (userInfo1.getAuthType() != null) {
                if (userInfo1.getAuthType().is_star()) {
                    starBadge.setVisibility(View.VISIBLE);
                    starBadge.setImageResource(R.drawable.dp_star);
                } else if (userInfo1.getAuthType().isKOL()) {
                    starBadge.setVisibility(View.VISIBLE);
                    starBadge.setImageResource(R.drawable.icon_verified_v);
                } else {
                    starBadge.setVisibility(View.GONE);
                }
                String summary = userInfo1.getAuthType().getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    summaryView.setVisibility(View.VISIBLE);
                    if (summary.length() > 10) {
                        summary = summary.substring(0, 10) + "...";
                    }
                    setTextOrHide(summary, summaryView);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
                // Writes the signed-in user's star flag and full, untruncated summary back into
                // the comment's user info. That is the object tagged on userInfoLayout just below,
                // so a click handler reading the tag sees the new values.
                userInfo.is_star = userInfo1.getAuthType().getIs_star();
                userInfo.summary = userInfo1.getAuthType().getSummary();
            }
        }
        // Set even when userInfo is null. A listener added through setUserIconOnClickListener can
        // read the author from this tag.
        userInfoLayout.setTag(userInfo);

        /* 影评创建时间 */
        timeView.setText(DateUtil.formatRelativeTime(comment.created * 1000L));

        /* 影评回复数、点赞数与点赞状态设置 */
        replyCountView.setText(comment.replyCount + "");
        // The like count is turned into a string by concatenation. setSelected shows whether the
        // signed-in user has already liked the comment.
        favImageView.setContent(comment.favorCount + "");
        favImageView.setSelected(comment.isILike());
        /* 影评标题 */
        titleView.setText(comment.comment_title);

        // The body rows are rebuilt only when asked, so a caller can refresh the header and counts
        // without redoing the image rows.
        if (needRenderConent) {
            /* 影评内容渲染（图片 and 文字） */
            renderContent(comment.content);
        }
        /* 影评评星 */
        if(FilmDetailHelper.isThreshold(comment.getScore())){
            // The icon and label come from FilmDetailHelper and are shown only when isThreshold
            // accepts the score.
            scoreIcon.setImageResource(FilmDetailHelper.getStarIconForScore(comment.getScore()));
            scoreText.setText(FilmDetailHelper.getScoreLabel(comment.getScore()));
            scoreIcon.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.VISIBLE);
        } else {
            scoreIcon.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
        }

        // The same comment is tagged on the like button, the reply count, the content area and the
        // item itself. A listener on any of these can read which comment was tapped.
        favImageView.setTag(comment);
        replyCountView.setTag(comment);
        imageContainer.setTag(comment);
        itemContentView.setTag(comment);
        setTag(comment);
    }

    /**
     * Does nothing unless both the background layout and the divider were found. When highlighted,
     * it uses a white background and a divider drawable; otherwise it uses the page background and
     * no divider drawable.
     */
    public void setHighlighted(boolean highlighted) {
        if(backgroundLayout != null && divider != null){
            if (highlighted) {
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
                divider.setBackgroundResource(R.drawable.bg_long_comment_detail_divider_highlighted);
            } else {
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.film_detail_bg));
                divider.setBackgroundDrawable(null);
            }
        }
    }

    public ImageView getHeadView() {
        return headView;
    }

    /**
     * A tap on the count text is forwarded to the heart through performClick, so both run the same
     * listener.
     */
    public void setOnFavClickListener(OnClickListener onClickListener) {
        favImageView.setOnClickListener(onClickListener);
        favorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                favImageView.performClick();
            }
        });
    }

    /**
     * The listener can read the author's info from the tag set in bindComment.
     */
    public void setUserIconOnClickListener(OnClickListener onClickListener){
        userInfoLayout.setOnClickListener(onClickListener);
    }

}
