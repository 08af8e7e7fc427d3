/*
 * Shows up to four hot-search keywords, taken from the names of the first movies in a movie list
 * request for the last used or default city. The constructor inflates the panel into the parent
 * and immediately starts the asynchronous request. When a successful, non-empty response arrives,
 * showKeywords replaces the rows. Tapping a row passes its displayed text to the listener, which
 * can be set after construction because it is read only at click time.
 */
package com.tencent.movieticket.film.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MovieListRequest;
import com.tencent.movieticket.base.net.bean.MovieListResponse;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.utils.UIConfigManager;
import com.pribero.super8.R;

import java.util.ArrayList;

public class FilmSearchHotController {
    public interface OnItemClickedListener {
        void onItemClick(String keyword);
    }

    private OnItemClickedListener itemClickListener;
    private LinearLayout listLayout;

    private Context context;
    private ViewGroup parent;

    public FilmSearchHotController(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        this.initView();
        this.loadHotMovies();
    }

    private void initView() {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.controller_film_search_hot,
                        parent, false);

        listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        parent.addView(view);
    }

    private void showKeywords(ArrayList<String> keywords) {
        if (keywords == null) {
            return;
        }

        // One icon per row position. The array holds four entries, which is why count is capped at
        // 4 below; a fifth row would index past its end.
        final int[] drawables = new int[]{
                R.drawable.show_keywords,
                R.drawable.film_search_hot_controller_show_keywords_2,
                R.drawable.film_search_hot_controller_show_keywords_3,
                R.drawable.film_search_hot_controller_show_keywords
        };

        // Old rows are dropped so a later response replaces them rather than appending.
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        // For example, three keywords give count 3 and use the first three icons, while six
        // keywords still give 4.
        int count = Math.min(keywords.size(), 4);
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.controller_film_search_hot_show_keywords, listLayout,
                    false);
            TextView textView = (TextView) view.findViewById(R.id.content);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[i], 0, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (itemClickListener != null) {
                        // The keyword is read back from the row's own TextView at click time
                        // rather than captured in the loop.
                        itemClickListener.onItemClick(
                                ((TextView) v.findViewById(R.id.content)).getText().toString());
                    }
                }
            });

            textView.setText(keywords.get(i));
            listLayout.addView(view);
        }
    }

    private void loadHotMovies() {
        // The request is keyed by the id of the last used city, or the default one when none is
        // stored.
        MovieListRequest movieListInfo = new MovieListRequest(
                UIConfigManager.getInstance().getLastCityOrDefault().getId(), "1", "", true);
        ApiManager.getInstance().getAsync(movieListInfo, new ApiManager.ApiListener() {
            public boolean handleResponse(Object o, ApiManager.ErrorStatus status, MovieListRequest request, MovieListResponse response) {
                // Failure, a null response or an empty movie list leaves the panel as inflated,
                // with no rows.
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    ArrayList<Movie> movies = response.data;
                    ArrayList<String> keywords = new ArrayList<>();
                    if (movies != null && movies.size() > 0) {
                        int count = Math.min(movies.size(), 4);
                        for (int i = 0; i < count; i++) {
                            keywords.add(movies.get(i).name);
                        }
                        showKeywords(keywords);
                    }
                }
                return false;
            }

            @Override
            public boolean onComplete(Object o, ApiManager.ErrorStatus status, Object request, Object response) {
                // Casts the untyped arguments to the movie list types before handling; a response
                // of another type would throw ClassCastException here.
                return handleResponse(o, status, (MovieListRequest) request, (MovieListResponse) response);
            }
        });
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }
}
