/*
 * Feeds a film search result list that grows by appending pages. addFilms adds results to the end,
 * clear empties the list, and each change refreshes the view. getView reuses rows through a
 * ViewHolder and writes the film name and a summary line built from release date, country and
 * first tag, then loads a rounded poster. A per-row ClickListenerHolder tracks the bound film and
 * forwards taps on the row container to the listener set with setListener, always passing true as
 * the second argument.
 */
package com.tencent.movieticket.business.film.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.FilmSearch;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class MovieSearchListAdapter extends BaseAdapter {
    private CustomBtnClickListener listener;
    private Context context = null;
    private DisplayImageOptions options;
    private List<FilmSearch> films;

    public MovieSearchListAdapter(Context context) {
        this.context = context;
        DisplayImageOptions.Builder builder =  ImageLoaderConfiger.getInstance().getOptionsBuilder();
        builder.showImageForEmptyUri(R.drawable.movie_search_list_adapter).showImageOnFail(R.drawable.movie_search_list_adapter)
                .showImageOnLoading(R.drawable.movie_search_list_adapter);
        // Empty URIs, failures and loading all show the same drawable; the loaded bitmap is drawn
        // through a RoundBitmapDisplayer built with 4.
        this.options = builder.displayer(new RoundBitmapDisplayer(4)).build();
        // Starting with an empty list lets clear and addFilms run before any data arrives, with
        // getCount returning 0 until then.
        this.films = new ArrayList<FilmSearch>();
    }

    /**
     * films is assigned only in the constructor, so the null branch is not reached; index must be
     * in range because films.get is called directly.
     */
    public FilmSearch getFilm(int index) {
        return films != null ? films.get(index) : null;
    }

    public void clear() {
        films.clear();
        notifyDataSetChanged();
    }

    public void setListener(CustomBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends instead of replacing, so results accumulate until clear; the argument must be
     * non-null for addAll.
     */
    public void addFilms(List<FilmSearch> films) {
        this.films.addAll(films);
        notifyDataSetChanged();
    }

    public int getCount() {
        return films != null ? films.size() : 0;
    }

    public Object getItem(int position) {
        return getFilm(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_movie_search_list, null);
            ClickListenerHolder clickListener = new ClickListenerHolder();
            view.findViewById(R.id.container_view).setOnClickListener(clickListener);
            holder.clickListener = clickListener;
            holder.nameText = (TextView) view.findViewById(R.id.name_text);
            holder.tagText = (TextView) view.findViewById(R.id.tag_textview);
            holder.posterView = (ImageView) view.findViewById(R.id.poster_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FilmSearch film = getFilm(position);
        // Set before the null check, so a null film also resets what this row's tap reports.
        holder.clickListener.film = film;
        if( film != null) {
            holder.nameText.setText(film.name);
            // The line joins the converted date, country and first "/"-separated tag; for example,
            // country "C" and tags "A/B" give "<date>   C   A". An empty date or country drops
            // that part along with its three spaces, and tags must be non-null for split.
            String[] tags = film.tags.split("/");
            holder.tagText.setText((TextUtils.isEmpty(film.date) ? "" : DateUtil.convertDate(film.date,DateUtil.compactDatePattern,DateUtil.datePattern) + "   ")
                    + (TextUtils.isEmpty(film.country) ? "" : film.country + "   ")
                    + (tags.length > 0 ? tags[0] : ""));
            ImageLoader.getInstance().displayImage(film.getPosterUrl(), holder.posterView, options);
        }

        return view;
    }

    public static class ViewHolder {
        TextView nameText = null;
        TextView tagText = null;
        ImageView posterView = null;
        ClickListenerHolder clickListener = null;
    }

    private class ClickListenerHolder implements View.OnClickListener {
        private FilmSearch film;

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            NBSEventTrace.onClickEvent(v);
            int id = v.getId();
            if(listener != null) {
                // Only the container is wired to this listener, and a tap always asks the listener
                // to open the film detail.
                if(id == R.id.container_view) {
                    listener.onAction(film, true);
                }
            }
        }
    }

    public interface CustomBtnClickListener {
        public void onAction(FilmSearch data, boolean isOpenFilmDetail);
    }
}
