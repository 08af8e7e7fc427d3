/*
 * Inflates one comment row into a frame layout and fills its time, nickname, content and score
 * from a Comment. bindComment also stores the comment as the tag of the view and of the content
 * text, which is how click handlers read the comment back.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Comment;
import com.tencent.movieticket.business.utils.TimeUtil;

import java.util.Locale;

public class WOWCommentItemView extends FrameLayout {
    private TextView timeText;
    private TextView nickText;
    private TextView contentText;
    private ImageView scoreIcon;
    private TextView scoreText;

    private Comment comment;//不是用来显示，仅做备份用


    public WOWCommentItemView(Context context) {
        super(context);
        initViews();
    }

    public WOWCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WOWCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * Each constructor calls this; inflating with attachToRoot true puts the row layout inside
     * this frame before the child views are looked up.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_comment_wow_film_detail, this, true);
        timeText = (TextView) findViewById(R.id.tv_film_comment_time);
        nickText = (TextView) findViewById(R.id.tv_nick_name);
        contentText = (TextView) findViewById(R.id.tv_comment_content);
        scoreIcon = (ImageView) findViewById(R.id.iv_film_score);
        scoreText = (TextView) findViewById(R.id.tv_score);
    }

    public void bindComment(Comment comment) {
        this.comment = comment;
        // created is taken as seconds and multiplied by 1000 for the millisecond formatter; the
        // long cast comes before the multiply, so the product cannot overflow int.
        timeText.setText(TimeUtil.formatRelativeTime(((long) (comment.created)) * 1000));
        // A null or empty nickname shows as an empty string; getUserInfo() itself must return an
        // object.
        nickText.setText(TextUtils.isEmpty(comment.getUserInfo().nickName) ? "" : comment.getUserInfo().nickName);
        contentText.setText(comment.content);
        if (FilmDetailHelper.isValidScore(comment.getScore())) {
            int score = comment.getScore();
            scoreIcon.setImageResource(FilmDetailHelper.getScoreIconRes(score));
            // The score is an integer in tenths, so 85 shows as "8.5". Locale.CHINA keeps '.' as
            // the separator. An invalid score clears the icon and text.
            scoreText.setText(String.format(Locale.CHINA, "%.1f", ((float) score) / 10f));
        } else {
            scoreIcon.setImageDrawable(null);
            scoreText.setText("");
        }
        // Both tags hold the comment, so a click on the row or on the content text can read it.
        contentText.setTag(comment);
        setTag(comment);
    }
}
