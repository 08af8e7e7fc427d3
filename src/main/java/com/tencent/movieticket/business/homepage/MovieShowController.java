/*
 * Lazily inflates a ViewStub holding two count buttons, one for movies now showing and one for
 * movies coming soon. Tapping either button opens the film list at the matching index.
 * ensureInflated must run before setReleaseCount or setComingSoonCount, because those setters
 * write to views it looks up. Each setter then re-checks whether the section should show.
 */
package com.tencent.movieticket.business.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.activity.WYFilmListActivity;
import com.tendcloud.tenddata.TCAgent;

public class MovieShowController implements View.OnClickListener {
    private Context context;
    private View rootView;
    private ViewStub viewStub;

    private TextView releaseCountView;
    private TextView comingSoonCountView;

    public MovieShowController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    /**
     * This compares the displayed text, so the section hides only when both counts read "0". For
     * example, 0 released and 5 coming soon keeps it visible.
     */
    private void updateVisibility() {
        if ("0".equals(releaseCountView.getText()) && "0".equals(comingSoonCountView.getText())) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void ensureInflated() {
        // A ViewStub can be inflated only once, so the rootView check turns repeat calls into
        // no-ops.
        if (viewStub != null && rootView == null) {
            rootView = viewStub.inflate();
            releaseCountView = (TextView) rootView.findViewById(R.id.release_count);
            comingSoonCountView = (TextView) rootView.findViewById(R.id.coming_soon_count);
            rootView.findViewById(R.id.release_btn).setOnClickListener(this);
            rootView.findViewById(R.id.coming_soon_btn).setOnClickListener(this);
        }
    }

    public void setReleaseCount(int count) {
        releaseCountView.setText("" + count);
        updateVisibility();
    }

    public void setComingSoonCount(int count) {
        comingSoonCountView.setText("" + count);
        updateVisibility();
    }

    @Override
    public void onClick(View v) {
        // The index defaults to 1, the same value the coming-soon button picks, for any other id.
        int index = 1;
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.release_btn:
                TCAgent.onEvent(context, "CLICK_MOVIE_RELEASE_BTN");
                index = 0;
                break;
            case R.id.coming_soon_btn:
                TCAgent.onEvent(context, "CLICK_MOVIE_COMING_SOON_BTN");
                index = 1;
                break;
        }
        WYFilmListActivity.start(context, index);
    }
}
