/*
 * Drives a two-camp vote section inside a container view the caller already holds. The stored camp
 * preference decides which views show: -1 shows the choice buttons and hint, 1 marks the horde
 * badge and 2 marks the alliance badge. initViews must run before refreshVoteState, because the
 * refresh uses the views it finds. A click plays a short tip animation, saves the chosen state
 * locally and refreshes the views. It then sends the movie id and team name in an asynchronous
 * request whose result is not inspected.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.IncrMovieCampRequest;
import com.tencent.movieticket.net.bean.IncrMovieCampResponse;
import com.tendcloud.tenddata.TCAgent;

public class WowVoteController implements View.OnClickListener {

    /**
     * Views are looked up inside this container rather than inflated, so it must already contain
     * every id used below.
     */
    private ViewGroup container;
    private Context context;
    private View unvotedContainer;
    private View unvotedHint;
    private TextView hordeTitle;
    private TextView allianceTitle;
    private ImageView hordeBadge;
    private ImageView allianceBadge;
    /**
     * Both voted layouts are shown or hidden together; only the badge image tells the chosen side.
     */
    private View votedHordeLayout;
    private View votedAllianceLayout;
    private String movieId;

    public WowVoteController(Context context, ViewGroup container, String movieId) {
        this.context = context;
        this.container = container;
        this.movieId = movieId;
        initViews();
        refreshVoteState();
    }

    private void initViews() {
        unvotedContainer = container.findViewById(R.id.unvoted_layout);
        unvotedHint = container.findViewById(R.id.wow_vote_hint);
        hordeTitle = ((TextView) container.findViewById(R.id.view_horde_title));
        allianceTitle = ((TextView) container.findViewById(R.id.view_alliance_title));

        votedHordeLayout = container.findViewById(R.id.voted_horde_layout);
        votedAllianceLayout = container.findViewById(R.id.voted_alliance_layout);

        hordeBadge = (ImageView) container.findViewById(R.id.view_horde_badge);
        allianceBadge = (ImageView) container.findViewById(R.id.view_alliance_badge);

        container.findViewById(R.id.select_horde_btn).setOnClickListener(this);
        container.findViewById(R.id.select_alliance_btn).setOnClickListener(this);
    }

    private void refreshVoteState() {
        int state = AppPreference.getInstance().getWowCamp();
        if (state == -1) {                      // Hasnt vote yet
            unvotedHint.setVisibility(View.VISIBLE);
            unvotedContainer.setVisibility(View.VISIBLE);

            votedHordeLayout.setVisibility(View.GONE);
            votedAllianceLayout.setVisibility(View.GONE);

        } else {                                // Has voted
            votedHordeLayout.setVisibility(View.VISIBLE);
            votedAllianceLayout.setVisibility(View.VISIBLE);

            // Only the chosen side's badge is given an image. Any stored state other than 1 or 2
            // still shows the voted layouts but changes no badge.
            if (state == 1) {
                hordeBadge.setImageResource(R.drawable.wow_horde);
            } else if (state == 2) {
                allianceBadge.setImageResource(R.drawable.wow_alliance);
            }

            unvotedHint.setVisibility(View.GONE);
            unvotedContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the whole container, including every part of the vote section.
     */
    public void hide() {
        container.setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        final View votedLayout;
        final String team;
        final int state;

        // Maps each button to its tip view, the team name sent to the server and the stored state.
        // Alliance maps to "alliance" and 2, and horde maps to "horde" and 1.
        switch (v.getId()) {
            case R.id.select_alliance_btn:
                votedLayout = container.findViewById(R.id.vote_alliance_tip);
                team = "alliance";
                state = 2;
                break;
            case R.id.select_horde_btn:
                votedLayout = container.findViewById(R.id.vote_horde_tip);
                team = "horde";
                state = 1;
                break;

            default:
                votedLayout = null;
                team = "";
                state = -1;
        }

        TCAgent.onEvent(context, "9112",movieId);
        // Voted Animation
        Animation voteAnimation = AnimationUtils.loadAnimation(context, R.anim.image_tip_animation);
        // The tip stays visible only for the length of the animation: it is shown at the start and
        // hidden at the end.
        voteAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                votedLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                votedLayout.setVisibility(View.GONE);
            }
        });

        if (votedLayout != null) {
            // Made visible before the animation starts so that it appears at once, not only when
            // the start callback fires.
            votedLayout.setVisibility(View.VISIBLE);
            votedLayout.startAnimation(voteAnimation);
        }

        // The choice is stored locally before the request is sent, so the views switch to the
        // voted state whatever the server replies.
        AppPreference.getInstance().setWowCamp(state);
        refreshVoteState();
        IncrMovieCampRequest incrWowCampRequest = new IncrMovieCampRequest(movieId, team);
        ApiManager.getInstance().getAsync(incrWowCampRequest, new ApiManager.ApiListener<IncrMovieCampRequest, IncrMovieCampResponse>() {
            @Override
            public boolean onComplete(Object token, ApiManager.ErrorStatus errorStatus, IncrMovieCampRequest request, IncrMovieCampResponse response) {
                // The error status and response are not examined, so a failed request leaves the
                // local choice in place.
                return true;
            }
        });
    }
}
