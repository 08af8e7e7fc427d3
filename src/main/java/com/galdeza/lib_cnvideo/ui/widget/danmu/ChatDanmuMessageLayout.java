/*
 * Vertical stack of five ChatDanmuAnimationView rows, each 42 dp tall and indexed 0-4. Each new
 * message goes to the row that ViewOrderComparator ranks first. Hiding the layout resets every row
 * and drops its queue.
 */
package com.galdeza.lib_cnvideo.ui.widget.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdeza.lib_cnvideo.model.ChatMessage;
import com.galdeza.lib_cnvideo.ui.ScreenUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatDanmuMessageLayout extends LinearLayout {
    public List views;

    public ChatDanmuMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDanmuMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        views = new ArrayList();
        for (int i = 0; i < 5; i++) {
            ChatDanmuAnimationView view = new ChatDanmuAnimationView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils2.dpToPx(getContext(), 42.0F));
            view.setLayoutParams(layoutParams);
            view.setIndex(i);
            addView(view);
            views.add(view);
        }
    }

    public void showNextAll() {
        // Each row starts its next queued message only if its current one has run its full
        // duration.
        for (ChatDanmuAnimationView view : (List<ChatDanmuAnimationView>) views) {
            view.showNext();
        }
    }

    public void addMessage(ChatMessage message) {
        // Sorting reorders only this list, not the child views on screen, so rows keep their
        // places while views.get(0) becomes the least busy row.
        Collections.sort(views, new ViewOrderComparator(this));
        if (views == null || views.size() <= 0) {
            return;
        }
        ((ChatDanmuAnimationView) views.get(0)).addMessage(message);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE clear every queue and stop running animations.
        if (visibility != VISIBLE) {
            for (ChatDanmuAnimationView view : (List<ChatDanmuAnimationView>) views) {
                view.reset();
            }
        }
    }
}
