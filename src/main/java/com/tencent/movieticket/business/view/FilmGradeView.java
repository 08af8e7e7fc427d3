package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.movieticket.R;
import com.tencent.movieticket.film.model.CommentData;

/**
 * The grade panel of the film detail: the six grade buttons of FilmGradeView2, plus a hint that
 * leads to writing a comment once the user has graded the film.
 */
public class FilmGradeView extends FilmGradeView2 {

    /** Told of a chosen grade; returning true keeps the current grade. */
    public interface OnGradeListener {
        boolean onGrade(int grade);
    }

    /** The film detail's listener: a chosen grade, or a tap on the write-a-comment hint. */
    public interface ScoreViewListener {
        void onGradeTipClick(View v);

        boolean onGradeSelected(int score);
    }

    private int where;
    private CommentData hotsComment;

    public FilmGradeView(Context context) {
        super(context);
    }

    public FilmGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilmGradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnGradeListener(final ScoreViewListener listener) {
        setOnGradeListener(new OnGradeListener() {
            @Override
            public boolean onGrade(int grade) {
                return listener != null && listener.onGradeSelected(grade);
            }
        });
        View hint = findViewById(R.id.grade_hint);
        if (hint != null) {
            hint.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGradeTipClick(v);
                    }
                }
            });
        }
    }

    /** Which screen the panel sits on (0: film detail). */
    public void setWhere(int where) {
        this.where = where;
    }

    /** The user's own grade, shown as selected. */
    public void setInitScore(int score) {
        setGrade(score);
    }

    /** The hot comments of the film, kept for the panel. */
    public void setHotsComment(CommentData hotsComment) {
        this.hotsComment = hotsComment;
    }

    public void showScorePanel() {
        setVisibility(View.VISIBLE);
    }

    public void hideScorePanel() {
        setVisibility(View.GONE);
    }
}
