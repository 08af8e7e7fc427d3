package com.tencent.movieticket.business.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Click on one grade face of FilmDetailSixGradeView: lights the face (or turns it off when it was
 * lit) and reports its grade, which the face's text view carries as its tag, to the grade listener.
 */
class IconGradeClickListener implements View.OnClickListener {

    private final View iconGradeView;

    IconGradeClickListener(View iconGradeView) {
        this.iconGradeView = iconGradeView;
    }

    @Override
    public void onClick(View v) {
        FilmDetailSixGradeView gradeView = findGradeView();
        if (gradeView == null) {
            return;
        }
        gradeView.mCurrentClickView = v;
        gradeView.updateIconState();
        if (gradeView.mOnClickIconGradeListener != null && v.getTag() instanceof View
                && ((View) v.getTag()).getTag() instanceof Integer) {
            gradeView.mOnClickIconGradeListener.onIconGradeClick((Integer) ((View) v.getTag()).getTag());
        }
    }

    private FilmDetailSixGradeView findGradeView() {
        ViewParent parent = iconGradeView.getParent();
        while (parent != null && !(parent instanceof FilmDetailSixGradeView)) {
            parent = parent.getParent();
        }
        return (FilmDetailSixGradeView) parent;
    }
}
