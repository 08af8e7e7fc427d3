/*
 * Draws a compact long-comment row for a list: author header, title, one cover image, a text
 * preview, score, time and counts, plus a like toggle. bindComment stores the comment and fills
 * the views. The click handlers read the stored comment at tap time rather than capturing it. A
 * like tap updates the comment and its counts locally, plays an animation, and sends a favor
 * request. Taps on the row go to the OnLongCommentClickListener.
 */
package com.tencent.movieticket.film.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.unit.LongCommentUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.anim.AnimController;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

import java.util.List;

/**
 *
 * 长影评item
 */
public class LongCommentItemView extends LinearLayout {
    private Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout userLayout;
    private CircleImageView avatarView;
    private ImageView badgeView;
    private TextView nickNameView;
    private TextView summaryView;
    private LinearLayout contentContainer;
    private ImageView scoreIcon;
    private TextView scoreText;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private EnhancedImageView coverImage;
    private TextView replyCountView;
    private TextView favorCountView;
    private FavImageView favImageView;
    /**
     * Replaced by bindComment and toggleFavor, and read by the row and like click handlers when
     * they run.
     */
    private Comment comment;
    private OnLongCommentClickListener clickListener;
    private boolean compact;
    /**
     * Created on the first like tap and reused for later taps.
     */
    private AnimController animController;

    /**
     * Runs initView while compact still holds its default value, false.
     */
    public LongCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, this.compact);
    }

    public LongCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * compact is set before initView, so the flag is already in place when the views are built.
     */
    public LongCommentItemView(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        initView(context, this.compact);
    }

    /**
     * 初始化
     *
     * @param context
     * @param compact
     */
    private void initView(Context context, boolean compact) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as the only child at the end of initView.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_long_comment_item, null);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // clickListener is used directly, so setLongCommentClickListener has to be called
                // before the row can be tapped.
                clickListener.onClick(comment);
            }
        });
        userLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_user_info);
        avatarView = (CircleImageView) rootLayout.findViewById(R.id.civ_avatar);
        badgeView = (ImageView) rootLayout.findViewById(R.id.iv_item_star_badge);
        nickNameView = (TextView) rootLayout.findViewById(R.id.tv_item_nick_name);
        summaryView = (TextView) rootLayout.findViewById(R.id.tv_item_summary);
        contentContainer = (LinearLayout) rootLayout.findViewById(R.id.ll_text_and_image);
        scoreIcon = (ImageView) rootLayout.findViewById(R.id.item_score_icon);
        scoreText = (TextView) rootLayout.findViewById(R.id.item_score_text);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        coverImage = (EnhancedImageView) rootLayout.findViewById(R.id.iiv_cover_image);
        contentView = (TextView) rootLayout.findViewById(R.id.tv_content);
        timeView = (TextView) rootLayout.findViewById(R.id.tv_item_time);
        replyCountView = (TextView) rootLayout.findViewById(R.id.tv_reply_count);
        favorCountView = (TextView) rootLayout.findViewById(R.id.tv_favor_count);
        favImageView = (FavImageView) rootLayout.findViewById(R.id.iv_item_favor);
        addView(rootLayout);
    }

    /**
     * Null or empty text hides the view with GONE, which removes its space. This helper has no
     * null check, so callers pass a view that exists.
     */
    private void setTextOrHide(String str, TextView view) {
        if (TextUtils.isEmpty(str)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(str);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads favorCount again from the stored comment. A count of 0 becomes "0", which is not
     * empty, so the view stays visible.
     */
    public void refreshFavorCount() {
        Comment comment = getComment();
        if (comment != null) {
            setTextOrHide(String.valueOf(comment.favorCount), favorCountView);
        }
    }

    /**
     * A null comment is stored and nothing else changes. Otherwise the header comes from the
     * comment's user info, and it is overridden when the author is the signed-in user.
     */
    public void bindComment(final Comment comment) {
        setComment(comment);

        if (comment != null) {
            final Comment.CommentUserInfo userInfo = comment.getUserInfo();
            if (userInfo != null) {
                // The avatar loads only for a non-empty photo URL. With an empty URL the view
                // keeps whatever image it already had.
                if (!TextUtils.isEmpty(userInfo.photo)) {
                    String photoUrl = userInfo.photo;
                    ImageLoader.getInstance().displayImage(photoUrl, this.avatarView);
                }

                if (userInfo.is_star()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.dp_star);
                } else if (userInfo.isKOL()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.icon_verified_v);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
                String nickName = userInfo.nickName;
                // A name over five characters is cut. For example, a twelve-character name shows
                // its first five characters followed by "...".
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 5) {
                    nickName = nickName.substring(0, 5) + "...";
                }
                setTextOrHide(nickName, nickNameView);

                if (!TextUtils.isEmpty(userInfo.summary)) {
                    summaryView.setVisibility(View.VISIBLE);
                    String summary = userInfo.summary;
                    if (summary.length() > 10) {
                        summary = summary.substring(0, 10) + "...";
                    }
                    setTextOrHide(summary, summaryView);
                } else {
                    summaryView.setVisibility(View.GONE);
                }

                // Opens the author's home page with the values from the comment's user info.
                userLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        MyHomePageForFriend.start(context, userInfo.ucid, userInfo.uid, userInfo.photo, userInfo.is_star, userInfo.summary, comment.channelId);
                    }
                });

                final WYUserInfo userInfo1 = LoginManager.getInstance().getUserInfo();
                // When the author is the signed-in user and has an auth type, the nickname, badge
                // and summary come from the login record. The header click set below then replaces
                // the one set above.
                if (!TextUtils.isEmpty(userInfo.uid) && userInfo1 != null && !TextUtils.isEmpty(userInfo1.getUID()) && userInfo.uid.equals(userInfo1.getUID())) {
                    if (userInfo1.getAuthType() != null) {
                        if (userInfo1.getAuthType().is_star()) {
                            badgeView.setVisibility(View.VISIBLE);
                            badgeView.setImageResource(R.drawable.dp_star);
                        } else if (userInfo1.getAuthType().isKOL()) {
                            badgeView.setVisibility(View.VISIBLE);
                            badgeView.setImageResource(R.drawable.icon_verified_v);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                        String nickName1 = userInfo1.getNickName();
                        if (!TextUtils.isEmpty(nickName1) && nickName1.length() > 5) {
                            nickName1 = nickName1.substring(0, 5) + "...";
                        }
                        setTextOrHide(nickName1, nickNameView);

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

                        final String finalUcid = userInfo.ucid;
                        final String finalUid = userInfo1.getUID();
                        userLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                // The star flag and summary are read from the login record when
                                // the header is clicked, not when the row is bound.
                                MyHomePageForFriend.start(context, finalUcid, finalUid, userInfo.photo, userInfo1.getAuthType().getIs_star(), userInfo1.getAuthType().getSummary(), comment.channelId);
                            }
                        });
                    }
                }
            }

            setTextOrHide(comment.comment_title, titleView);

            // Only the first image line becomes the cover, because the loop stops at that line.
            List<String> contentSplit = LongCommentUtils.splitLines(comment.content);
            boolean isFindImage = false;
            coverImage.setVisibility(View.GONE);
            if (contentSplit != null) {
                for (String line : contentSplit) {
                    if (LongCommentUtils.isImageUrl(line)) {
                        isFindImage = true;
                        String url = LongCommentUtils.extractUrl(line);
                        ImageLoader.getInstance().displayImage(url, coverImage);
                        coverImage.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                // Line limits: comment_type "2" allows 100 lines, a row with a cover allows 3, and
                // plain text allows 5.
                if ("2".equals(comment.comment_type)) {
                    contentView.setMaxLines(100);
                } else if (isFindImage) {
                    contentView.setMaxLines(3);
                } else {
                    contentView.setMaxLines(5);
                }

                // The preview shows only the first line that is not an image line. For example,
                // lines [intro, image line, more] show the cover and the text "intro".
                for (String line : contentSplit) {
                    if (!LongCommentUtils.isImageUrl(line)) {
                        setTextOrHide(line, contentView);
                        break;
                    }
                }
            }

            /* 影评评星 */
            if(FilmDetailHelper.isThreshold(comment.getScore())){
                this.scoreIcon.setImageResource(FilmDetailHelper.getStarIconForScore(comment.getScore()));
                scoreText.setText(FilmDetailHelper.getScoreLabel(comment.getScore()));
                this.scoreIcon.setVisibility(View.VISIBLE);
                scoreText.setVisibility(View.VISIBLE);
            }else{
                this.scoreIcon.setVisibility(View.GONE);
                scoreText.setVisibility(View.GONE);
            }

            // created is multiplied by a long, so 1,500,000,000 becomes 1,500,000,000,000 with no
            // int overflow.
            setTextOrHide(DateUtil.formatRelativeTime(comment.created * 1000L), timeView);
            setTextOrHide(String.valueOf(comment.replyCount), replyCountView);
            setTextOrHide(String.valueOf(comment.favorCount), favorCountView);

            favImageView.setContent(String.valueOf(comment.favorCount));
            favImageView.setSelected(comment.isILike());
            // Uses the comment stored at click time and flips the current selection, so the
            // request matches what the user sees.
            favImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    toggleFavor(getComment(), !v.isSelected(), favImageView);
                }
            });

            // Keeps favorCountView in step with the heart's content and selection.
            favImageView.setStateChangeListener(new FavImageView.StateChangeListener() {
                @Override
                public void onStateChanged(boolean isSelected) {
                    favorCountView.setText(favImageView.getContent());
                    favorCountView.setSelected(isSelected);
                }
            });
        }
    }

    /**
     * Updates the comment locally before the request is sent. For example, with favorCount 7 and
     * no like yet, a tap sets isToFav true, raises the count to 8, selects the heart, and sends
     * favor 1 for the comment id. A second tap brings the count back to 7 and sends 0.
     */
    private void toggleFavor(final Comment comment, boolean isToFav, final ImageView target) {
        comment.setILike(isToFav);
        if (isToFav) {
            comment.favorCount++;
        } else {
            comment.favorCount--;
        }
        // Only a FavImageView carries the count text. A plain ImageView just gets its selection.
        if (target instanceof FavImageView) {
            FavImageView ftv = (FavImageView) target;
            ftv.setContent(comment.favorCount + "");
        }
        target.setSelected(isToFav);

        // 播放点赞动画
        if (animController == null) {
            // The controller is built with rootLayout and the first target it sees, and that same
            // instance is reused afterwards.
            animController = new AnimController(context, rootLayout, target, R.drawable.like_des);
        }
        animController.startAnimationOn(isToFav, target);

        CommentFavorParam param = new CommentFavorParam();
        param.commentId(comment.id);
        param.favor(isToFav ? 1 : 0);
        // The listener does nothing with the response, so the local state set above stays as it
        // is.
        RequestManager.getInstance().submitRequest(new CommentFavorRequest(param, new IRequestListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
            }
        }));
        // Stores the changed comment and redraws the count text beside the heart.
        setComment(comment);
        refreshFavorCount();
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setLongCommentClickListener(OnLongCommentClickListener onLongCommentClickListener) {
        this.clickListener = onLongCommentClickListener;
    }

    /**
     * 长影评点击监听器
     */
    public interface OnLongCommentClickListener {
        /**
         * Receives the comment that is stored on the row at the moment of the tap.
         */
        public void onClick(Comment comment);
    }

}
