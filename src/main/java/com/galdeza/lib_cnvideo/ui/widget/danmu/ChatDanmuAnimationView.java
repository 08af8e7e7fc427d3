/*
 * One danmu row: it queues ChatMessages and scrolls them across one at a time, reusing a single
 * ChatDanmuMessageView. showNext sizes and times the next queued message and starts a
 * TranslateAnimation, and DanmuAnimationListener calls showNext again when that ends, which drains
 * the queue. reset empties the queue, and getShowCount lets the parent layout pick the least busy
 * row.
 */
package com.galdeza.lib_cnvideo.ui.widget.danmu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.model.ChatMessage;
import com.galdeza.lib_cnvideo.ui.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class ChatDanmuAnimationView extends FrameLayout {
    /**
     * Messages are not removed once shown; nextIndex marks the first one not shown yet.
     */
    private List messages = new ArrayList();
    private LayoutInflater inflater;
    private int nextIndex = 0;
    private int duration;
    private Animation.AnimationListener animationListener = new DanmuAnimationListener(this);
    private long lastShowTime;
    ChatDanmuMessageView messageView;
    private int index;

    public ChatDanmuAnimationView(Context context) {
        this(context, null);
    }

    public ChatDanmuAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        messageView = (ChatDanmuMessageView) inflater.inflate(ResourceIds.getLayoutId(getContext(), "galdeza_view_chat_danmu_item"), this, false);
        messageView.setVisibility(GONE);
        addView(messageView);
    }

    public void showNext() {
        if (messages.size() == 0 || nextIndex >= messages.size()) {
            return;
        }
        // Only one message per row is in flight: a call before the previous duration has passed
        // returns, and the end callback retries.
        if (System.currentTimeMillis() < lastShowTime + duration) {
            return;
        }
        int orientation = ((Activity) getContext()).getRequestedOrientation();
        boolean isLandscape = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        int screenWidth = ScreenUtils2.getScreenWidth(getContext());
        int screenHeight = ScreenUtils2.getScreenHeight(getContext());
        // In landscape the travel distance is the screen width; otherwise it is the screen height
        // value.
        int screen = isLandscape ? screenWidth : screenHeight;

        float contentWidth = messageView.contentView.getPaint().measureText(((ChatMessage) messages.get(nextIndex)).getMessage());
        float nameWidth = messageView.nameView.getPaint().measureText(((ChatMessage) messages.get(nextIndex)).getName() + ":");
        float width = contentWidth + nameWidth + ScreenUtils2.dpToPx(getContext(), 22.0F);
        // Example: landscape 1920x1080 gives rate 5000*1920/1080 ≈ 8888. A 960 px message (ratio
        // 0.5, raised to 1) lasts 8888 ms; a 3840 px one (ratio 2) lasts 17777 ms.
        float rate = isLandscape ? 5000f * screenWidth / screenHeight : 5000f;
        duration = (int) (rate * Math.max(width / screen, 1));
        // Moves from x = screen, just past the right edge, to x = -width, fully past the left
        // edge.
        Animation animation = new TranslateAnimation(screen, -width, 0, 0);
        animation.setDuration(duration);
        animation.setAnimationListener(animationListener);
        messageView.setBackgroundResource(ResourceIds.getDrawableId(getContext(), ((ChatMessage) messages.get(nextIndex)).isSelf() ?
                "galdeza_chat_on" : "galdeza_chat_off"));
        // The bubble width is the measured name and message text plus 22 dp, set before binding so
        // the layout uses it.
        messageView.getLayoutParams().width = (int) width;
        messageView.setData(((ChatMessage) messages.get(nextIndex)));
        messageView.setVisibility(VISIBLE);
        messageView.startAnimation(animation);
        lastShowTime = System.currentTimeMillis();
        nextIndex++;
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
        showNext();
    }

    public void reset() {
        messages.clear();
        nextIndex = 0;
        messageView.clearAnimation();
        messageView.setVisibility(GONE);
    }

    public int getIndex() {
        return index;
    }

    public int getShowCount() {
        int count = messages.size() - nextIndex;
        // Unshown messages, plus one while the message view is visible.
        return count + (messageView.getVisibility() == VISIBLE ? 1 : 0);
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
