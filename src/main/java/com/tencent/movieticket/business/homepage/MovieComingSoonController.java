/*
 * Shows a horizontally scrolling strip of upcoming movies on the home page. The constructor
 * inflates the section into the parent, hidden. It sets up a Gallery backed by the inner adapter
 * and installs a default more-link action that logs an analytics event and opens the film list.
 * setMovies shows the section only when the list has entries, then hands the list to the adapter,
 * which draws each movie's name, formatted date and poster. Poster taps go to the
 * ItemClickListener a caller sets, and more-link taps go to whichever more-click listener was set
 * last.
 */
package com.tencent.movieticket.business.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.activity.WYFilmListActivity;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.utils.SyncImageLoader;

import java.util.List;

public class MovieComingSoonController implements View.OnClickListener {
    Context context;

    private View rootView;
    private Gallery gallery;
    GalleryAdapter adapter;

    private SyncImageLoader imageLoader = null;

    public MovieComingSoonController(Context context, ViewGroup parent) {
        this.context = context;
        setupViews(parent);
    }

    private void setupViews(ViewGroup parent) {
        rootView = View.inflate(context, R.layout.home_page_movie_coming_soon, null);
        parent.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setVisibility(View.GONE);

        gallery = (Gallery) rootView.findViewById(R.id.movie_gallery);
        imageLoader = new SyncImageLoader();
        adapter = new GalleryAdapter();
        gallery.setAdapter(adapter);
        // Item taps are forwarded only when a listener has been set. The movie passed on is null
        // if getMovie finds the position past the end of the list.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (itemClickListener != null) {
                    itemClickListener.onMovieClick(adapter.getMovie(position));
                }
            }
        });
        gallery.setUnselectedAlpha(100.f);
        // The controller itself is the click target, and onClick delegates to moreClickListener.
        // Replacing that listener therefore changes the action without rewiring the view.
        rootView.findViewById(R.id.check_more).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.module_name)).setText(R.string.coming_soon);

        // This is the default more action; a later call to setMoreClickListener replaces it. Index
        // 1 is the same one MovieShowController passes for its coming-soon button.
        setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                TCAgent.onEvent(context, "CLICK_MOVIE_COMING_SOON_ALL", "ALL");
                WYFilmListActivity.start(context, 1);
            }
        });
    }

    private View.OnClickListener moreClickListener;

    public void setMoreClickListener(View.OnClickListener l) {
        this.moreClickListener = l;
    }

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null or empty list hides the section, but the adapter still receives it. getCount then
     * drops to 0 and the gallery empties instead of keeping old movies.
     */
    public void setMovies(List<Movie> movies) {
        if (movies == null || movies.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        adapter.setMovies(movies);
    }

    private static final class ViewHolder {
        ImageView posterView;
        TextView nameView;
        TextView dateView;
    }

    class GalleryAdapter extends BaseAdapter {
        private List<Movie> movies;

        private GalleryAdapter() {
        }

        /**
         * The lookup is bounds-checked: it returns null when no list is set or the position is at
         * or past the end. For example, position 3 on a 3-item list gives null.
         */
        public Movie getMovie(int position) {
            return movies != null && movies.size() > position ? movies.get(position) : null;
        }

        /**
         * The list is stored by reference, and notifyDataSetChanged makes the gallery redraw from
         * it.
         */
        public void setMovies(List<Movie> movies) {
            this.movies = movies;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return movies != null ? movies.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getMovie(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // With no recycled view offered, a new row is inflated and its child views are looked
            // up. Otherwise the holder is read from the recycled view's tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_home_coming_movie, null);
                holder = new ViewHolder();
                holder.posterView = (ImageView) convertView.findViewById(R.id.movie_poster);
                holder.nameView = (TextView) convertView.findViewById(R.id.movie_name);
                holder.dateView = (TextView) convertView.findViewById(R.id.release_date);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Movie movie = getMovie(position);
            // A null movie leaves the row's views showing whatever they held before.
            if (movie != null) {
                holder.nameView.setText(movie.name);
                String moviedate = DateUtil.formatDate(movie.date);
                holder.dateView.setText(moviedate);

                imageLoader.loadImage(movie.poster_url,
                        holder.posterView, position);
            }
            return convertView;
        }

    }

    /**
     * Implemented by the caller to react when a poster is tapped. It receives null when the tapped
     * position is out of range.
     */
    public static interface ItemClickListener {
        public void onMovieClick(Movie movie);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the more link is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.check_more:
                if (moreClickListener != null) {
                    moreClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
