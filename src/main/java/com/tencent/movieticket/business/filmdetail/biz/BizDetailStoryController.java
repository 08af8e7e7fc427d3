/*
 * Shows the film synopsis in a block that collapses and expands, and hides the block when there is
 * no text. A tap flips the container's selected flag and runs a task that raises or lowers
 * maxLines one line per step. Expanding stops when the text is fully shown; collapsing stops at
 * three lines.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tendcloud.tenddata.TCAgent;

/**
 * 电影简介自动适配高度.
 */
public class BizDetailStoryController implements View.OnClickListener {

    private TextView detailView;
    private Context context;
    private Film film;

    private ViewGroup container;

    /**
     * Inflates the synopsis layout into the container, and the whole container becomes the tap
     * target.
     */
    public BizDetailStoryController(Context context, ViewGroup container) {
        this.context = context;
        View.inflate(context, R.layout.detail_story, container);
        detailView = (TextView) container.findViewById(R.id.detail);
        this.container = container;
        this.container.setOnClickListener(this);
    }

    public void bindFilm(Film film) {
        if (film == null || TextUtils.isEmpty(film.detail)) {
            container.setVisibility(View.GONE);
        } else {
            this.film = film;
            detailView.setText(film.detail);
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The selected flag is the expanded state; an analytics event is logged only when
        // expanding, with an empty id if no film is bound.
        container.setSelected(!container.isSelected());

        if (container.isSelected()) {
            TCAgent.onEvent(context, "9105", film != null ? film.id : "");
        }

        // Removing any pending run first keeps a single animation chain going, even after quick
        // repeated taps.
        container.removeCallbacks(toggleLinesTask);
        container.postDelayed(toggleLinesTask, 10);
    }

    Runnable toggleLinesTask = new Runnable() {

        // Keeps its value between runs and tracks the maxLines set most recently.
        int lineCount = 0;

        @Override
        public void run() {
            int previous = lineCount;
            lineCount = detailView.getLineCount();
            if (container.isSelected()) {
                if (detailView.isLayoutRequested()) {
                    // Wait for the layout pass so the line count reflects the last maxLines.
                    lineCount = previous;
                    container.postDelayed(this, 1);
                } else if (lineCount < 100 && lineCount >= previous) {
                    lineCount++;
                    detailView.setMaxLines(lineCount);
                    container.postDelayed(this, 1);
                } else {
                    container.removeCallbacks(toggleLinesTask);
                }
            } else {
                // Collapsing starts from the shown line count and steps down; for example 5 goes
                // to 4 and then to 3, and the next run sees 3, which is not above 3, and stops.
                if (detailView.getLineCount() > 3) {
                    lineCount--;
                    detailView.setMaxLines(lineCount);
                    container.postDelayed(this, 1);
                } else {
                    container.removeCallbacks(toggleLinesTask);
                }
            }
        }
    };
}
