/*
 * Wraps one View so its layout-parameter height and width read and write as plain ints; each
 * setter edits the existing LayoutParams, then calls requestLayout so the new size is measured.
 */
package com.tencent.movieticket.business.view;

import android.view.View;

import com.pribero.sdklite.share.build.UnProguardable;

public class ViewModel implements UnProguardable {

    private final View mView;

    public ViewModel(View view) {
        this.mView = view;
    }

    public int getHeight() {
        return mView.getLayoutParams().height;
    }

    public int getWidth() {
        return mView.getLayoutParams().width;
    }

    public void setHeight(int height) {
        mView.getLayoutParams().height = height;
        mView.requestLayout();
    }

    public void setWidth(int width) {
        mView.getLayoutParams().width = width;
        mView.requestLayout();
    }

}
