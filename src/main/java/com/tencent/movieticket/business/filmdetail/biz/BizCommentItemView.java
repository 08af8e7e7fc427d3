/*
 * A FrameLayout that inflates one comment row and fills it from a Comment: relative time,
 * nickname, content and, when the score passes the helper's threshold, a star icon with a
 * one-decimal score. The comment is set as the tag of this view and of the content view so that
 * click handlers can get it back.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.Locale;

/**
 * 评论部件, 用于绑定评论数据.
 */
public class BizCommentItemView extends FrameLayout {

    private Comment comment;
    private TextView timeView;
    private TextView nickNameView;
    private TextView contentView;
    private ImageView scoreIcon;
    private TextView scoreView;

    public BizCommentItemView(Context context) {
        super(context);
        initView();
    }

    public BizCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BizCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this, so the child views exist whether the row is built in code or
     * from XML; attachToRoot true makes the inflated layout a child of this frame.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_comment_list_item, this, true);
        timeView = (TextView) findViewById(R.id.time);
        nickNameView = (TextView) findViewById(R.id.username);
        contentView = (TextView) findViewById(R.id.content);
        scoreIcon = (ImageView) findViewById(R.id.score_icon);
        scoreView = (TextView) findViewById(R.id.score);
    }

    public void bindComment(Comment comment) {
        this.comment = comment;
        // created holds seconds; the cast to long comes before the multiplication by 1000, so the
        // millisecond value cannot overflow an int.
        timeView.setText(DateUtil.formatRelativeTime((long) comment.created * 1000));

        // A null or empty nickname is shown as an empty string.
        nickNameView.setText(TextUtils.isEmpty(comment.getUserInfo().nickName)
                ? "" : comment.getUserInfo().nickName);
        contentView.setText(comment.content);

        // Scores are stored in tenths, so 85 is shown as "8.5"; Locale.CHINA keeps the dot as the
        // decimal separator. Below the threshold, the icon and score views are left unchanged.
        if (FilmDetailHelper.isThreshold(comment.getScore())) {
            int score = comment.getScore();
            int icon = FilmDetailHelper.getStarIconForScore(score);
            scoreIcon.setImageResource(icon);
            scoreView.setText(String.format(Locale.CHINA, "%.1f", (score / 10f)));
        }

        contentView.setTag(comment);
        this.setTag(comment);
    }
}
