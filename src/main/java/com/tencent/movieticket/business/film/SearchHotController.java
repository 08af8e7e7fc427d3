/*
 * Adds a hot-movies section to the given parent and fills it from an asynchronous movie-list
 * request for the stored city. Up to four titles are shown, each with the icon for its position,
 * and tapping a row passes that title to the listener. If the request fails, the section stays
 * without rows.
 */
package com.tencent.movieticket.business.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.MovieListRequest;
import com.tencent.movieticket.net.bean.MovieListResponse;

import java.util.ArrayList;

public class SearchHotController {

    private ViewGroup parent;
    private Context context;
    private LinearLayout container;
    OnItemClickedListener listener;

    /**
     * One icon per displayed position; showMovies caps the rows at 4, the length of this array, so
     * every row index has an icon.
     */
    private static final int[] iconResIds = new int[]{R.drawable.ic_popular1, R.drawable.ic_popular2, R.drawable.ic_popular3, R.drawable.ic_popular4};

    public SearchHotController(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        initView();
        // Loading starts in the constructor, so rows appear whenever the response arrives, whether
        // before or after a listener is set.
        loadHotMovies();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.section_search_hot, parent, false);
        container = (LinearLayout) view.findViewById(R.id.history_container);
        parent.addView(view);
    }

    private void loadHotMovies() {
        // Falls back to -1 when no city is stored or its id is not an integer; the value is sent
        // as a string.
        int cityId = -1;
        if (AppPreference.getInstance().getCity() != null) {
            try {
                cityId = Integer.parseInt(AppPreference.getInstance().getCity().getId());
            } catch (NumberFormatException e) {
                cityId = -1;
            }
        }
        MovieListRequest request = new MovieListRequest(cityId + "", "1", "", true);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MovieListRequest, MovieListResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus status, MovieListRequest request, MovieListResponse response) {
                // Rows are filled only when both the transport status and the response report
                // success; any other outcome is ignored.
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    showMovies(response.data);
                }
                return false;
            }
        });
    }

    public void setOnItemClickedListener(OnItemClickedListener listener){
        this.listener = listener;
    }

    /**
     * 展示热门电影
     *
     * @param movies
     */
    public void showMovies(ArrayList<Movie> movies) {
        if (movies == null) {
            return;
        }
        // Old rows are cleared first, so a second call replaces the list instead of appending to
        // it.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // For example, 7 movies give 4 rows and 2 movies give 2.
        int showCount = Math.min(movies.size(), 4);
        for (int i = 0; i < showCount; i++) {
            View view = inflater.inflate(R.layout.item_search_hot, container, false);
            TextView movieName = (TextView) view.findViewById(R.id.movie_name);
            movieName.setCompoundDrawablesWithIntrinsicBounds(iconResIds[i], 0, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    NBSEventTrace.onClickEvent(v);
                    if (listener != null) {
                        // The title is read from the tapped row's view at click time rather than
                        // captured when the row is built.
                        String keyword = ((TextView)v.findViewById(R.id.movie_name)).getText().toString();
                        listener.onHotItemClicked(keyword);
                    }
                }
            });
            movieName.setText(movies.get(i).name);
            container.addView(view);
        }
    }

    public interface OnItemClickedListener{
        public void onHotItemClicked(String keyword);
    }
}
