package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The like icon of a comment. It holds the text shown beside it (the like count) and tells its
 * listener whenever that text or the selected (liked) state changes, so the text view follows it.
 */
public class FavImageView extends ImageView {

    public interface StateChangeListener {
        void onStateChanged(boolean selected);
    }

    private String content;
    private StateChangeListener stateChangeListener;

    public FavImageView(Context context) {
        super(context);
    }

    public FavImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        notifyStateChanged();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(isSelected());
        }
    }
}
