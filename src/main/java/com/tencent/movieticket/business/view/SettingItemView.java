/*
 * A settings row that inflates a fixed layout into itself and exposes its two icons and two
 * labels. The AttributeSet is passed through but not read.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.super8.R;

public class SettingItemView extends FrameLayout {
    private ImageView leftIcon;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;

    public SettingItemView(Context context) {
        super(context);
        initAttrs(null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.hd4_item_setting_psersonal, this, true);
        leftIcon = (ImageView) findViewById(R.id.left_pic);
        rightIcon = (ImageView) findViewById(R.id.right_pic);
        leftText = (TextView) findViewById(R.id.set_left_txt);
        rightText = (TextView) findViewById(R.id.set_right_txt);
    }

    /**
     * All three arguments are resource ids, so the texts are resolved as string resources. The
     * right icon is not set here; callers reach it through getRighIv.
     */
    public void setItemContent(int imageId, int leftstring, int rigntInt) {
        leftIcon.setImageResource(imageId);
        leftText.setText(leftstring);
        rightText.setText(rigntInt);
    }

    /**
     * These getters hand out the inflated child views so callers can change them beyond
     * setItemContent.
     */
    public ImageView getLeftIv() {
        return leftIcon;
    }

    public TextView getLeftTv() {
        return leftText;
    }

    public ImageView getRighIv() {
        return rightIcon;
    }

    public TextView getRightTv() {
        return rightText;
    }



}
