/*
 * Compound view that inflates its own layout, which holds a text line and comment, share and
 * want-share buttons, and passes click listeners straight to those buttons. Its left and right
 * padding come from the view's own XML padding, and base_padding is added at the bottom. Both init
 * and showShareOnly keep the top padding at zero.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class FilmDetailGradeShareCommentView extends FrameLayout {

    private TextView textView;
    private TextView subtitleView;

    private View wantShareView;
    private View commentView;
    private View shareView;

    /**
     * Left and right padding are captured from the XML padding in init, so later setPadding calls
     * keep them.
     */
    private int leftPadding, rightPadding;
    int topPadding, bottomPadding;

    public FilmDetailGradeShareCommentView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void applyPadding(boolean top) {
        if (top) {
            setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        } else {
            setPadding(leftPadding, 0, rightPadding, bottomPadding);
        }
    }

    private void init() {
        View base = LayoutInflater.from(getContext()).inflate(R.layout.film_detail_grade_share_comment_view, this);
        textView = (TextView) base.findViewById(R.id.text);
        subtitleView = (TextView) base.findViewById(R.id.subtitle);

        wantShareView = findViewById(R.id.want_share_button);

        commentView = findViewById(R.id.comment_button);
        shareView = findViewById(R.id.share_button);

        // Top and bottom both come from base_padding, but init applies only the bottom one;
        // applyPadding(true) is the path that adds the top.
        topPadding = bottomPadding = getResources().getDimensionPixelSize(R.dimen.base_padding);
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        setPadding(leftPadding, 0, rightPadding, bottomPadding);

        setBackgroundResource(R.mipmap.init);
    }

    /**
     * Hides the want-share button and shows the split view, while the padding keeps no top.
     */
    public void showShareOnly() {
        applyPadding(false);

        wantShareView.setVisibility(GONE);
        findViewById(R.id.split).setVisibility(VISIBLE);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * Reads the text back from the TextView, so it reflects the last setText or the layout's
     * initial text.
     */
    public String getText() {
        return textView.getText().toString();
    }

    public void setOnCommentClickListener(OnClickListener onClickListener) {
        this.commentView.setOnClickListener(onClickListener);
    }

    public void setOnShareClickListener(OnClickListener onClickListener) {
        this.shareView.setOnClickListener(onClickListener);
    }

    public void setOnWantShareClickListener(OnClickListener onClickListener) {
        this.wantShareView.setOnClickListener(onClickListener);
    }
}
