/*
 * Shows a film's synopsis in a tappable container that expands to full length and collapses back
 * to three lines with a line-by-line animation. Each tap toggles the container's selected state
 * and reposts one runnable, which changes the text's max lines by one per step and reposts itself
 * until it reaches the target.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tendcloud.tenddata.TCAgent;

public class WOWDetailStoryController implements View.OnClickListener {
    private Film film;
    private Context context;
    TextView detailText;
    ViewGroup container;

    public WOWDetailStoryController(Context context, ViewGroup container) {
        this.context = context;
        // The story layout is inflated into the given container, so the text view is looked up
        // inside it.
        View.inflate(context, R.layout.layout_film_detail_story, container);
        detailText = (TextView) container.findViewById(R.id.tv_film_detail);
        this.container = container;
        this.container.setOnClickListener(this);
    }

    public void bindFilm(Film film) {
        // A null film or empty detail hides the whole section and keeps the film field from
        // before.
        if (film == null || TextUtils.isEmpty(film.detail)) {
            container.setVisibility(View.GONE);
        } else {
            this.film = film;
            detailText.setText(film.detail);
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Selected means expanded; it is flipped before the analytics check, so the event fires
        // only when expanding.
        container.setSelected(!container.isSelected());
        if (container.isSelected()) {
            //进来的时候才需要统计，出去不需要统计
            TCAgent.onEvent(context, "9105", (film!=null)?film.id:"");
        }

        // 逐行展开或收起的动画
        container.removeCallbacks(expandRunnable);
        // Removing first keeps a single animation chain when taps come quickly, and a reversed
        // direction continues from the current line count.
        container.postDelayed(expandRunnable, 10);
    }

    Runnable expandRunnable = new Runnable() {
        // Line count seen on the previous step, kept between runs.
        int currentLines = 0;

        @Override
        public void run() {
            int previousLines = currentLines;
            currentLines = detailText.getLineCount();
            if (container.isSelected()) {
                //“剧情介绍”已选，逐渐显示全部行

                if (detailText.isLayoutRequested()) {
                    // Wait for the layout pass so the line count reflects the last maxLines.
                    currentLines = previousLines;
                    container.postDelayed(this, 1);
                } else if (currentLines < 100 && currentLines >= previousLines) {
                    detailText.setMaxLines(++currentLines);
                    container.postDelayed(this, 1);
                } else {
                    container.removeCallbacks(expandRunnable);
                }
            } else {
                //“剧情介绍”没有选中，逐渐缩小显示行，缩小到3行位置

                if (detailText.getLineCount() > 3) {
                    // Shrinks one line per step from the last count until three lines remain.
                    detailText.setMaxLines(--currentLines);
                    container.postDelayed(this, 1);
                } else {
                    //如果此时行数 < 4,说明动画要播放完了
                    container.removeCallbacks(expandRunnable);
                }
            }
        }
    };
}
