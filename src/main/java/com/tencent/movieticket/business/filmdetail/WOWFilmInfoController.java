/*
 * Fills the film header panel with dates, tags, length and names, plus either a countdown and want
 * count before release or a score and seen count after release. The constructor sizes the panel to
 * the screen height minus the status bar and action bar so it fills the first screen, then looks
 * up its text views. bindFilm has to run before the texts show anything, and a tap on the trailer
 * icon opens the trailer page once a film is bound.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tendcloud.tenddata.TCAgent;

public class WOWFilmInfoController implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView showDateText, tagsText, longsText, scoreText, engNameText, nameText, wantText;
    private TextView dayLeftText;
    private View dayLeftContainer;
    private Film film;

    public WOWFilmInfoController(Context context, View parent, int containId) {
        view = parent.findViewById(containId);
        // Example: a 1920 px screen with a 60 px status bar and a 144 px action bar gives a 1716
        // px panel.
        int contentViewHeight = MemoryCacheManager.getInstance().getHeight() - MemoryCacheManager.getInstance().getStatusBarHeight()
                - context.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without params gets full width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Only the height is overridden; existing width settings are kept.
        params.height = contentViewHeight;
        view.setLayoutParams(params);
        this.context = context;
        showDateText = (TextView) view.findViewById(R.id.tv_show_date);
        tagsText = (TextView) view.findViewById(R.id.tv_show_tags);
        longsText = (TextView) view.findViewById(R.id.tv_show_longs);
        scoreText = (TextView) view.findViewById(R.id.tv_film_score);
        engNameText = (TextView) view.findViewById(R.id.tv_film_name_eng);
        wantText = (TextView) view.findViewById(R.id.tv_want_count);
        nameText = (TextView) view.findViewById(R.id.tv_film_name);
        dayLeftText = (TextView) view.findViewById(R.id.tv_day_left);
        dayLeftContainer = view.findViewById(R.id.rl_day_left_container);
        view.findViewById(R.id.iv_trailer).setOnClickListener(this);
    }


    public void bindFilm(Film film) {
        this.film = film;
        showDateText.setText(film.getShowDateStr(context));
        //============= 标签：国家，语言，类别
        tagsText.setText(film.tags);
        longsText.setText(film.longs);
        // 影片评分/上映剩余天数
        int dayLeft = film.getWillShowDayLeft();
        int score;
        String scoreStr;
        String text;
        // A positive days-left value means the film is not yet released; zero or a negative value
        // takes the score branch.
        if (dayLeft > 0) {
            // 上映前，预计显示 xx天 days
            dayLeftText.setText(dayLeft + "天");
            dayLeftContainer.setVisibility(View.VISIBLE);
            // Before release the score slot shows an arrow icon and the want count in place of a
            // score.
            score = R.drawable.level_improve_arrow;
            // 想看人数
            scoreStr = film.wantcount + "";
            // 想看人数
            text = context.getResources().getString(R.string.have_want_num);
            wantText.setTextColor(this.context.getResources().getColor(R.color.film_detail_want_want_text_color));
        } else {
            // 上映后，显示评分
            dayLeftContainer.setVisibility(View.GONE);
            // After release the icon is chosen from the integer score and the text from its string
            // form.
            score = FilmDetailHelper.getScoreDrawableRes(film.getFilmScoreInt());
            scoreStr = film.getFilmScoreStr();
            text = context.getResources().getString(R.string.have_seen, film.seencount);
        }
        //----- score text
        scoreText.setCompoundDrawablesWithIntrinsicBounds(score, 0, 0, 0);
        engNameText.setText(film.getNameEng());
        nameText.setText(film.name);
        wantText.setText(text);
        scoreText.setText(scoreStr);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        //跳转到预告片页面
        if (film != null) {
            TCAgent.onEvent(context, "9102", film.id);
            TrailerActivity.launch(context, 0, film);
        }
    }
}
