/*
 * Shows up to five question results as rows that appear one by one and open on tap to show movie
 * details. Construction inflates the layout, binds five parallel slots of views by index, and
 * posts one reveal task five times. Each run animates the next row and fades in its detail panel.
 * The end of that fade hides the panel again, and after the fifth fade rows 2 to 5 are re-anchored
 * below the previous panel. setResults fills the slots by position, and a tap on a row collapses
 * every other panel and toggles its own, telling the registered OnResultClick after it expands.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;
import com.torvitor.game.wepiaoguess.net.response.bean.QuestionResult;
import com.torvitor.game.wepiaoguess.utils.ExpandCollapseHelper;

import java.util.List;

public class ResultNewView extends RelativeLayout implements View.OnClickListener {
    Context context;
    /**
     * Index i in every array below stands for the same result row; all arrays have five slots,
     * filled in that order by initViews.
     */
    RelativeLayout[] itemLayouts = new RelativeLayout[5];
    RelativeLayout[] expandLayouts = new RelativeLayout[5];

    /**
     * Detail panel ids; also used as anchors when rows are re-laid out after the reveal.
     */
    int[] expandLayoutIds = new int[]{
            R.id.create_movie_game_info_layout_1,
            R.id.create_movie_game_info_layout_2,
            R.id.create_movie_game_info_layout_3,
            R.id.create_movie_game_info_layout_4,
            R.id.create_movie_game_info_layout_5
    };
    int[] itemLayoutIds = new int[]{
            R.id.game_info_item_layout_1,
            R.id.game_info_item_layout_2,
            R.id.game_info_item_layout_3,
            R.id.game_info_item_layout_4,
            R.id.game_info_item_layout_5
    };
    int[] time1ViewIds = new int[]{
            R.id.game_info_time_1,
            R.id.game_info_time_2,
            R.id.game_info_time_3,
            R.id.game_info_time_4,
            R.id.game_info_time_5,
    };
    int[] time2ViewIds = new int[]{
            R.id.game_info_time2_1,
            R.id.game_info_time2_2,
            R.id.game_info_time2_3,
            R.id.game_info_time2_4,
            R.id.game_info_time2_5,
    };
    int[] movieNameViewIds = new int[]{
            R.id.create_question_movie_name_1,
            R.id.create_question_movie_name_2,
            R.id.create_question_movie_name_3,
            R.id.create_question_movie_name_4,
            R.id.create_question_movie_name_5,
    };
    int[] player1IconIds = new int[]{
            R.id.player_1_icon_1,
            R.id.player_1_icon_2,
            R.id.player_1_icon_3,
            R.id.player_1_icon_4,
            R.id.player_1_icon_5,
    };
    int[] player2IconIds = new int[]{
            R.id.player_2_icon_1,
            R.id.player_2_icon_2,
            R.id.player_2_icon_3,
            R.id.player_2_icon_4,
            R.id.player_2_icon_5,
    };
    int[] coverViewIds = new int[]{
            R.id.create_result_movie_cover_1,
            R.id.create_result_movie_cover_2,
            R.id.create_result_movie_cover_3,
            R.id.create_result_movie_cover_4,
            R.id.create_result_movie_cover_5,
    };
    int[] directorViewIds = new int[]{
            R.id.create_result_director_1,
            R.id.create_result_director_2,
            R.id.create_result_director_3,
            R.id.create_result_director_4,
            R.id.create_result_director_5,
    };
    int[] actorViewIds = new int[]{
            R.id.create_result_actor_1,
            R.id.create_result_actor_2,
            R.id.create_result_actor_3,
            R.id.create_result_actor_4,
            R.id.create_result_actor_5,
    };
    int[] yearViewIds = new int[]{
            R.id.create_result_year_1,
            R.id.create_result_year_2,
            R.id.create_result_year_3,
            R.id.create_result_year_4,
            R.id.create_result_year_5,
    };

    private TextView[] time1Views = new TextView[5];
    private TextView[] time2Views = new TextView[5];
    private TextView[] movieNameViews = new TextView[5];
    private ImageView[] player1Icons = new ImageView[5];
    private ImageView[] player2Icons = new ImageView[5];
    private ImageView[] coverViews = new ImageView[5];
    private TextView[] directorViews = new TextView[5];
    private TextView[] actorViews = new TextView[5];
    private TextView[] yearViews = new TextView[5];

    /**
     * Index of the next row to reveal; each run of revealRunnable advances it, so the five posts
     * reveal rows 0 to 4 in order.
     */
    int animIndex = 0;

    Handler handler = new Handler();
    // Reveals the next item; posted once per item with a growing delay.
    Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            Animation itemAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_reveal_item);
            Animation holderAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_reveal_item_holder);
            holderAnim.setAnimationListener(animEndListener);
            itemLayouts[animIndex].setAnimation(itemAnim);
            // The detail panel is made visible only for its fade; animEndListener sets it GONE
            // again when the fade ends.
            expandLayouts[animIndex].setVisibility(View.VISIBLE);
            expandLayouts[animIndex].setAnimation(holderAnim);

            itemAnim.start();
            holderAnim.start();

            // This replaces the INVISIBLE state set in initViews.
            itemLayouts[animIndex].setVisibility(View.VISIBLE);
            animIndex ++;
        }
    };
    private PicassoImageLoader imageLoader;
    /**
     * Counts finished panel fades and is also used as the index of the panel to hide, so fades
     * must end in the order they started.
     */
    int animEndCount = 0;
    Animation.AnimationListener animEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            expandLayouts[animEndCount].setVisibility(View.GONE);
            animEndCount ++;
            // After the fifth fade, rows 2 to 5 get new WRAP_CONTENT params placed BELOW the
            // previous row's panel, so an opened panel pushes the following rows down; row 1 keeps
            // the params it was inflated with.
            if (animEndCount == 5) {
                for (int i = 0; i < 5; i++) {
                    if (i > 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, expandLayoutIds[i - 1]);
                        itemLayouts[i].setLayoutParams(params);
                    }
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public ResultNewView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
        imageLoader = new PicassoImageLoader(context);
    }

    public ResultNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
        imageLoader = new PicassoImageLoader(context);
    }

    public ResultNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
        imageLoader = new PicassoImageLoader(context);
    }


    /**
     * Every panel except the tapped one is collapsed, each with a listener that sets it GONE. The
     * tapped panel is then closed if it is visible and opened otherwise.
     */
    private void toggleExpand(final int index) {
        for (int i = 0; i < 5; i++) {
            if (i != index) {
                final int otherIndex = i;
                ExpandCollapseHelper.collapse(expandLayouts[i], new AnimatorListenerAdapter() {
                    @Override
                    public void b(Animator animation) {
                        super.b(animation);

                        expandLayouts[otherIndex].setVisibility(GONE);
                    }
                });
            }
        }
        // Visibility is the only record of whether a panel is open.
        if (expandLayouts[index].getVisibility() == VISIBLE) {
            ExpandCollapseHelper.collapse(expandLayouts[index], new AnimatorListenerAdapter() {
                @Override
                public void b(Animator animation) {
                    super.b(animation);
                    expandLayouts[index].setVisibility(View.GONE);
                }
            });
        } else {
            ExpandCollapseHelper.expand(expandLayouts[index], new AnimatorListenerAdapter() {
                @Override
                public void b(Animator animation) {
                    super.b(animation);
                    // resultClickListener is called without a null check, so it must be set before
                    // any row is expanded.
                    resultClickListener.onClick(index);
                    expandLayouts[index].setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Binds one result to row index. isLast hides the opponent's time and skips choosing a winner.
     */
    private void bindQuestionResult(int index, QuestionResult result, boolean isLast) {
        QuestionResult.PlayerAnswerInfo myAnswer = null;
        QuestionResult.PlayerAnswerInfo otherAnswer = null;
        // The current user may be either player. Whichever side has the matching uid becomes
        // myAnswer, whose time goes to time1Views and whose win shows in player1Icons.
        if (result.getPlayer1().getUid() == QQMovieTicketApp.getCurrentUser().getUid()) {
            otherAnswer = result.getPlayer2();
            myAnswer = result.getPlayer1();
        } else {
            otherAnswer = result.getPlayer1();
            myAnswer = result.getPlayer2();
        }

        if (myAnswer.getIsRight()) {
            time1Views[index].setTextColor(context.getResources().getColor(R.color.right_color));
        } else {
            time1Views[index].setTextColor(context.getResources().getColor(R.color.game_result_record_error));
        }
        // With isLast the opponent's colour is forced to right_color, so the colour does not
        // reveal whether the opponent was right.
        if (isLast || otherAnswer.getIsRight()) {
            time2Views[index].setTextColor(context.getResources().getColor(R.color.right_color));
        } else {
            time2Views[index].setTextColor(context.getResources().getColor(R.color.game_result_record_error));
        }
        // Example: both right, my time 3.2 and the other 2.5; 3.2 > 2.5 picks
        // showWinnerIcon(false), so the opponent's icon shows. Equal times go to the current user.
        // When both are wrong, neither icon is changed.
        if (!isLast) {
            if (myAnswer.getIsRight() && otherAnswer.getIsRight()) {
                if (myAnswer.getTime() > otherAnswer.getTime()) {
                    showWinnerIcon(false, index);
                } else {
                    showWinnerIcon(true, index);
                }
            } else if (myAnswer.getIsRight() && !otherAnswer.getIsRight()) {
                showWinnerIcon(true, index);
            } else if (!myAnswer.getIsRight() && otherAnswer.getIsRight()) {
                showWinnerIcon(false, index);
            }
        }
        time1Views[index].setText(myAnswer.getTimeStr());
        if (isLast) {
            time2Views[index].setText("?");
        } else {
            time2Views[index].setText(otherAnswer.getTimeStr());
        }
        movieNameViews[index].setText(result.getMovie().getName());
        imageLoader.display(result.getMovie().getCoverUrl(), R.drawable.default_cover, R.drawable.default_cover, coverViews[index]);
        directorViews[index].setText(context.getString(R.string.director, result.getMovie().getDirector()));
        actorViews[index].setText(context.getString(R.string.actor, result.getMovie().getActor()));
        yearViews[index].setText(context.getString(R.string.year_v2, result.getMovie().getYear()));
    }

    /**
     * Inflates result_new_layout into this view and binds all five slots. The reveal starts here
     * on its own timer, whether or not setResults has been called yet.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.result_new_layout, this);
        for (int i = 0; i < 5; i++) {
            expandLayouts[i] = (RelativeLayout) findViewById(expandLayoutIds[i]);
            itemLayouts[i] = (RelativeLayout) findViewById(itemLayoutIds[i]);
            // INVISIBLE keeps the row's space in the layout until its reveal runs.
            itemLayouts[i].setVisibility(View.INVISIBLE);

            itemLayouts[i].setOnClickListener(this);
            time1Views[i] = (TextView) findViewById(time1ViewIds[i]);
            time2Views[i] = (TextView) findViewById(time2ViewIds[i]);
            movieNameViews[i] = (TextView) findViewById(movieNameViewIds[i]);
            player1Icons[i] = (ImageView) findViewById(player1IconIds[i]);
            player2Icons[i] = (ImageView) findViewById(player2IconIds[i]);
            coverViews[i] = (ImageView) findViewById(coverViewIds[i]);
            directorViews[i] = (TextView) findViewById(directorViewIds[i]);
            actorViews[i] = (TextView) findViewById(actorViewIds[i]);
            yearViews[i] = (TextView) findViewById(yearViewIds[i]);
            // Row i is revealed after (i + 1) * 300 ms, so at 300, 600, 900, 1200 and 1500 ms.
            // Every post uses the same runnable, which takes its row from animIndex.
            handler.postDelayed(revealRunnable, (i + 1) * 300);
        }
    }



    /**
     * isPlayer1 means the current user's slot (player1Icons), not getPlayer1 of the result.
     */
    private void showWinnerIcon(boolean isPlayer1, int index) {
        if (isPlayer1) {
            player1Icons[index].setVisibility(VISIBLE);
            player2Icons[index].setVisibility(GONE);
        } else {
            player1Icons[index].setVisibility(GONE);
            player2Icons[index].setVisibility(VISIBLE);
        }
    }

    /**
     * results may hold at most five entries, since each index goes straight into the five-slot
     * arrays; with fewer, the remaining rows stay unbound. isReject is passed as isLast to every
     * row, so it hides the opponent's time in all of them.
     */
    public void setResults(List<QuestionResult> results, boolean isReject) {
        for (int i = 0; i < results.size(); i++) {
            bindQuestionResult(i, results.get(i), isReject);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // An id that is not one of the five rows leaves index at 0.
        int index = 0;
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.game_info_item_layout_1:
                index = 0;
                break;
            case R.id.game_info_item_layout_2:
                index = 1;
                break;
            case R.id.game_info_item_layout_3:
                index = 2;
                break;
            case R.id.game_info_item_layout_4:
                index = 3;
                break;
            case R.id.game_info_item_layout_5:
                index = 4;
                break;
        }
        toggleExpand(index);
    }

    OnResultClick resultClickListener;

    public void setOnResultClick(OnResultClick listener) {
        this.resultClickListener = listener;
    }

    /**
     * Receives the 0-based row index once that row's panel has expanded.
     */
    public interface OnResultClick {
        void onClick(int index);
    }
}
