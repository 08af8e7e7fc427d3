/*
 * Grade picker made of six buttons plus a good label and a bad label. A tap is turned into a grade
 * and offered to the listener. The grade is applied with setGrade only when a listener exists and
 * returns false. setGrade then moves the selected state to the matching button and highlights the
 * good or bad label. The current grade and the selected button are the shared state, and reset
 * clears both back to no grade.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tendcloud.tenddata.TCAgent;

public class FilmGradeView2 extends FrameLayout implements View.OnClickListener {

    private TextView goodLabel;
    private TextView badLabel;
    private View noGradeView, gradeHintView;

    private View gradeButton1, gradeButton2, gradeButton3, gradeButton4, gradeButton5, gradeButton6;
    private View selectedGradeView;
    /**
     * Buttons in id order; position i stands for grade length - i, so grade_1 is grade 6 and
     * grade_6 is grade 1.
     */
    private View[] gradeViews;

    /**
     * 0 means no grade; changed only by setGrade and reset.
     */
    private int grade;

    private FilmGradeView.OnGradeListener gradeListener;

    public FilmGradeView2(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
        init();
    }

    public FilmGradeView2(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public FilmGradeView2(Context context) {
        super(context);
        init();
    }

    /**
     * Inverse of the mapping in onClick: grade g maps to index 6 - g, e.g. grade 6 to gradeButton1
     * and grade 1 to gradeButton6. Returns null for a grade FilmDetailHelper rejects.
     */
    private View gradeViewAt(int grade) {
        View gradeView = null;
        if (FilmDetailHelper.isValidGrade(grade)) {
            gradeView = gradeViews[gradeViews.length - grade];
        }
        return gradeView;
    }

    private void setLabelSelected(boolean good) {
        if (good) {
            goodLabel.setSelected(true);
            badLabel.setSelected(false);
        } else {
            goodLabel.setSelected(false);
            badLabel.setSelected(true);
        }
    }

    private void init() {
        View base = View.inflate(getContext(), R.layout.film_grade_view_2, this);
        goodLabel = (TextView)base.findViewById(R.id.good);
        badLabel = (TextView)base.findViewById(R.id.bad);
        noGradeView = base.findViewById(R.id.no_grade);
        gradeHintView = base.findViewById(R.id.grade_hint);

        gradeButton1 = base.findViewById(R.id.grade_1);
        gradeButton2 = base.findViewById(R.id.grade_2);
        gradeButton3 = base.findViewById(R.id.grade_3);
        gradeButton4 = base.findViewById(R.id.grade_4);
        gradeButton5 = base.findViewById(R.id.grade_5);
        gradeButton6 = base.findViewById(R.id.grade_6);
        gradeViews = new View[] {gradeButton1, gradeButton2, gradeButton3, gradeButton4, gradeButton5, gradeButton6};

        bindClickListeners();

        // Starts with the good label highlighted even though grade is still 0; reset clears both
        // labels.
        setLabelSelected(true);
    }

    private void bindClickListeners() {
        gradeButton1.setOnClickListener(this);
        gradeButton2.setOnClickListener(this);
        gradeButton3.setOnClickListener(this);
        gradeButton4.setOnClickListener(this);
        gradeButton5.setOnClickListener(this);
        gradeButton6.setOnClickListener(this);
    }

    private void setViewStatus(int grade) {
        setLabelSelected(FilmDetailHelper.isGoodGrade(grade));
    }

    public void reset() {
        grade = 0;
        goodLabel.setSelected(false);
        badLabel.setSelected(false);
        if (selectedGradeView != null) {
            selectedGradeView.setSelected(false);
            selectedGradeView = null;
        }
    }

    public int getGrade() {
        return grade;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A tap on the button that is already selected does nothing.
        if (selectedGradeView != v) {
            for (int i = 0; i < gradeViews.length; i ++) {
                if (v == gradeViews[i]) {
                    // e.g. the third button, at i = 2, gives grade 6 - 2 = 4.
                    int aGrade = gradeViews.length - i;
                    // The grade is kept only when a listener exists and its onGrade returns false,
                    // so with no listener set, taps change nothing. A usage event carrying the
                    // grade is logged before the grade is applied.
                    if (gradeListener != null && !gradeListener.onGrade(aGrade)) {
                        TCAgent.onEvent(getContext(), "FILM_DETAIL_PUBLISH_COMMENT_GRADE", "" +aGrade);
                        setGrade(aGrade);
                    }
                }
            }
        }
    }

    /**
     * An invalid grade resets the view instead, clearing the grade, both labels and the selected
     * button.
     */
    public void setGrade(int grade) {
        if (FilmDetailHelper.isValidGrade(grade)) {
            this.grade = grade;

            setViewStatus(grade);
            // The old button is deselected before the new one is looked up, so at most one stays
            // selected.
            if (selectedGradeView != null) {
                selectedGradeView.setSelected(false);
            }
            selectedGradeView = gradeViewAt(grade);
            if (selectedGradeView != null) {
                selectedGradeView.setSelected(true);
            }
        } else {
            reset();
        }
    }

    public void setOnGradeListener(FilmGradeView.OnGradeListener gradeListener) {
        this.gradeListener = gradeListener;
    }
}
