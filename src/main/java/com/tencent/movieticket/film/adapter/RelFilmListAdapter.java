/*
 * Lists film lists sorted by FilmListUnit.collectNumComparator, each row showing a title, a count,
 * a collect count and up to three posters, where a tap opens FilmListDetailActivity with the
 * list's id. setFilms sorts the given list in place and refreshes the view. getView reuses rows
 * through RelFilmListHolder, whose bind fills the views and sets the tap handler. Exceptions while
 * binding are logged instead of thrown.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.film.activity.FilmListDetailActivity;
import com.tencent.movieticket.film.model.MovieFilmList;
import com.tencent.movieticket.film.unit.FilmListUnit;
import com.tencent.movieticket.utils.WYLogger;

import java.util.Collections;
import java.util.List;

public class RelFilmListAdapter extends BaseAdapter {

    private List<MovieFilmList> films;
    private Context context;

    public RelFilmListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sorts the caller's list itself, so the caller sees the new order; it runs on the main thread
     * because it notifies the view.
     */
    @MainThread
    public void setFilms(List<MovieFilmList> films) {
        this.films = films;
        Collections.sort(this.films, FilmListUnit.collectNumComparator);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return films == null ? 0 : films.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelFilmListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rel_film_list, parent, false);
            holder = new RelFilmListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RelFilmListHolder) convertView.getTag();
        }
        // Any exception from binding is logged, and the row is returned showing whatever it showed
        // before.
        try {
            holder.bind(position, films.get(position), context);
        } catch (Exception e) {
            WYLogger.logError(RelFilmListAdapter.class.getSimpleName(), "", e);
        }

        return convertView;
    }

    /**
     * Holds one row's views, looked up once in the constructor and refilled by bind on every
     * reuse.
     */
    private static class RelFilmListHolder {
        private View divider;
        private ImageView posterFirst;
        private ImageView posterSecond;
        private ImageView posterThird;
        private TextView titleText;
        private TextView countText;
        private TextView collectText;
        private View clickContainer;


        public RelFilmListHolder(View view) {
            initViews(view);
        }

        private void bind(int position, final MovieFilmList film, final Context context) {
            if (film == null) return;
            // Only the first row shows the divider.
            if (position == 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(film.getTitle())) {
                titleText.setText("");
            } else {
                titleText.setText(film.getTitle());
            }
            // The patterns are read on each bind and filled with the numbers, e.g. a count of 8 is
            // formatted into count_pattern.
            String count_pattern = clickContainer.getContext().getString(R.string.count_pattern);
            String collect_count_pattern = clickContainer.getContext().getString(R.string.collect_count_pattern);
            countText.setText(String.format(count_pattern, film.getCount()));
            collectText.setText(String.format(collect_count_pattern, film.getCollect_num()));
            // Posters load in order, and a list with fewer than three images throws at the first
            // missing index, which is logged; with two images, for example, only the first two
            // views are loaded.
            try {
                ImageLoader.getInstance().displayImage(film.getImages().get(0), posterFirst);
                ImageLoader.getInstance().displayImage(film.getImages().get(1), posterSecond);
                ImageLoader.getInstance().displayImage(film.getImages().get(2), posterThird);
            } catch (Exception e) {
                WYLogger.logError("FilmListUnit", "", e);
            }
            // Replaced on each bind so that the listener captures the film shown now.
            clickContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    FilmListDetailActivity.start(context, String.valueOf(film.getListId()));
                }
            });
        }

        private void initViews(View view) {
            divider = view.findViewById(R.id.divider);
            posterFirst = (ImageView) view.findViewById(R.id.iv_film_poster_first);
            posterSecond = (ImageView) view.findViewById(R.id.iv_film_poster_second);
            posterThird = (ImageView) view.findViewById(R.id.iv_film_poster_third);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            countText = (TextView) view.findViewById(R.id.tv_count);
            collectText = (TextView) view.findViewById(R.id.tv_collect_count);
            clickContainer = view.findViewById(R.id.ll_click_container);
        }
    }
}
