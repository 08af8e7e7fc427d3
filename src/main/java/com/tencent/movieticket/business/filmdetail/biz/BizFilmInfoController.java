/*
 * Fills the film detail header with name, English name, release date, tags, length, score and
 * status, and opens the trailer screen when the poster is tapped. For a film that is not out yet
 * (days left above 0), it shows the countdown, a "want" icon and the want count instead of the
 * rating and the seen count.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * 影片详情头部.
 * 固定高度为屏幕高度减去状态栏和标题栏的高度.
 */
public class BizFilmInfoController implements View.OnClickListener {

    private Context context;
    private View container;

    /** 上映日期 **/
    private TextView showDateView;

    /** 标签. 剧情/动作 **/
    private TextView tagsView;

    /** 片长 **/
    private TextView longsView;

    /** 分数. 8.5  **/
    private TextView scoreView;

    /** 英文名. Interstellar**/
    private TextView engNameView;

    /** 状态. 439万人看过  **/
    private TextView statusView;

    /** 电影名. 星际穿越  **/
    private TextView nameView;

    /** 剩余天数  **/
    private TextView daysLeftView;
    private View daysLeftContainer;

    private Film film;

    public BizFilmInfoController(Context context, View root, int containerId) {
        this.container = root.findViewById(containerId);
        // A view without layout params gets match-parent params, so that only the computed height
        // needs to be set.
        ViewGroup.LayoutParams lp = this.container.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Example: a 1920 px screen minus a 72 px status bar and a 144 px action bar gives 1704
        // px.
        int height = DimensionUtils.getScreenHeight()
                - DimensionUtils.getStatusBarHeightOrDefault()
                - context.getResources().getDimensionPixelSize(R.dimen.action_bar_height);

        lp.height = height;
        this.container.setLayoutParams(lp);

        this.context = context;
        showDateView = (TextView) this.container.findViewById(R.id.show_date);
        tagsView = (TextView) this.container.findViewById(R.id.tags);
        longsView = (TextView) this.container.findViewById(R.id.longs);
        scoreView = (TextView) this.container.findViewById(R.id.tv_score);
        engNameView = (TextView) this.container.findViewById(R.id.name_eng);
        statusView = (TextView) this.container.findViewById(R.id.status);
        nameView = (TextView) this.container.findViewById(R.id.name);
        daysLeftView = (TextView) this.container.findViewById(R.id.days_left);
        daysLeftContainer = this.container.findViewById(R.id.days_left_container);
        View posterView = this.container.findViewById(R.id.poster);
        posterView.setOnClickListener(this);
    }

    /**
     * Must be called before a poster tap does anything; onClick checks whether film is set.
     */
    public void bindFilm(Film film) {
        this.film = film;
        showDateView.setText(film.getShowDateStr(context));
        tagsView.setText(film.tags);
        longsView.setText(film.longs);

        int daysLeft = film.getWillShowDayLeft();

        int levelIcon;
        String score;
        String statue;

        // For example, 3 days left shows "3天" with the want icon and the want count in the score
        // slot, and the status text turns white.
        if (daysLeft > 0) {
            daysLeftView.setText(daysLeft + "天");
            daysLeftContainer.setVisibility(View.VISIBLE);
            levelIcon = R.drawable.icon_score_want;
            score = film.wantCount + "";
            statue = context.getResources().getString(R.string.share_fivm_item_desc_2);
            statusView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            daysLeftContainer.setVisibility(View.GONE);
            levelIcon = FilmDetailHelper.getLevelIcon(film.getFilmScoreInt());
            score = film.getFilmScoreStr();
            statue = context.getResources().getString(R.string.biz_movie_see_count, film.seenCount);
        }

        // The level icon goes to the left of the score text; the zeros mean no drawable on the
        // other sides.
        scoreView.setCompoundDrawablesWithIntrinsicBounds(levelIcon, 0, 0, 0);
        engNameView.setText(film.getNameEng());
        nameView.setText(film.name);
        statusView.setText(statue);
        scoreView.setText(score);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A tap before bindFilm does nothing.
        if (film != null) {
            TCAgent.onEvent(context, "9102", film.id);
            TrailerActivity.start(context, film);
        }
    }
}
