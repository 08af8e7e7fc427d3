/*
 * Shows a top-anchored dialog with a horizontal gallery of the movies listed for the user's last
 * or default city, so the user can browse and pick one to switch to. onCreateView inflates the
 * layout, wires the previous and next arrows and calls loadMovies. loadMovies requests the list
 * asynchronously and installs the selection and click listeners. When data arrives, the gallery
 * jumps to the film given through setSelectedFilmId, and each selection change redraws the blurred
 * background, title, remarks and score area. Clicking the already centered item reports its id to
 * the weakly held SwitchListener and dismisses the dialog.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MovieListRequest;
import com.tencent.movieticket.base.net.bean.MovieListResponse;
import com.tencent.movieticket.business.adapter.HotMovieGalleryAdapter;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.view.MovieGallery;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

import java.lang.ref.WeakReference;

public class SwitchingFilmDialog extends DialogFragment {

    /**
     * Held through a WeakReference, so the dialog does not keep the listener reachable; the
     * referent may be collected, so the click handler checks get() for null before calling it.
     */
    private WeakReference<SwitchListener> switchListener;

    /**
     * Film id to center once the movie list arrives, compared with each movie id after
     * String.valueOf; it must be set before the response comes back, and null leaves the gallery
     * where it is.
     */
    private String selectedFilmId;

    private MovieGallery gallery;
    private ImageView backgroundView;
    private TextView nameView;
    private TextView scoreView;

    private TextView remarksView;
    private TextView wantLabelView;

    private ImageView prevButton;
    private ImageView nextButton;

    private HotMovieGalleryAdapter adapter;

    /**
     * These formats and colors are read in onStart, not onCreateView; the selection listener uses
     * them, so it depends on onStart having run before the first item is selected.
     */
    private String remarksFormat;
    private String scoreFormat;
    private int wantColor;
    private int scoreColor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can be cancelled and has no title bar.
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the default dialog, then gives its window the top popup animation style and lets
        // a touch outside the window cancel it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setWindowAnimations(R.style.PopupWindowAnimTop);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_switching_film, container, true);
        gallery = (MovieGallery) rootView.findViewById(R.id.gallery);
        gallery.setZoomRatio(0.33f);
        adapter = new HotMovieGalleryAdapter(getActivity());
        gallery.setAdapter(adapter);
        backgroundView = (ImageView) rootView.findViewById(R.id.background_view);
        nameView = (TextView) rootView.findViewById(R.id.name_view);
        scoreView = (TextView) rootView.findViewById(R.id.score_view);
        wantLabelView = (TextView) rootView.findViewById(R.id.want_label_view);
        remarksView = (TextView) rootView.findViewById(R.id.remarks_view);
        prevButton = (ImageView) rootView.findViewById(R.id.prev_button);

        nextButton = (ImageView) rootView.findViewById(R.id.next_button);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Steps back one item; at position 0 the click does nothing, and arrow visibility
                // is handled by the selection listener.
                int position = gallery.getSelectedItemPosition();
                if (position > 0) {
                    gallery.setSelection(position - 1);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                int position = gallery.getSelectedItemPosition();
                // Moves forward only while a next item exists: with 5 movies at position 4, 4 + 1
                // < 5 fails and nothing happens.
                if (position + 1 < adapter.getCount()) {
                    gallery.setSelection(position + 1);
                }
            }
        });

        // Loading starts here because the callback and listeners need the gallery and adapter
        // created above.
        loadMovies();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, once the dialog window exists: full width,
        // pinned to the top, only as tall as its content, over a transparent background.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        remarksFormat = getString(R.string.remarks);
        scoreFormat = getString(R.string.film_score);
        wantColor = getResources().getColor(R.color.main_color);
        scoreColor = getResources().getColor(R.color.score_color);
    }

    /**
     * Receives the id of the film the user confirmed, as a string.
     */
    public interface SwitchListener {
        void onFilmSelected(String selectedFilmId);
    }

    public void setSwitchListener(SwitchListener listener) {
        switchListener = new WeakReference<SwitchListener>(listener);
    }

    public void setSelectedFilmId(String selectedFilmId) {
        this.selectedFilmId = selectedFilmId;
    }


    private void loadMovies() {

        // The city id is the last chosen city or the default one, turned into a string by
        // concatenation.
        String cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId() + "";
        MovieListRequest request = new MovieListRequest(cityId, "1", "", false);
        request.fromCacheOrNet();
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MovieListRequest, MovieListResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, MovieListRequest apiRequest, MovieListResponse apiResponse) {
                // The request status and the response's own success flag must both hold and data
                // must be non-null; otherwise the gallery stays empty and nothing is shown to the
                // user.
                if (status.isSucceed() && apiResponse != null) {
                    if (apiResponse.isSucceed() && apiResponse.data != null) {
                        adapter.setMovies(apiResponse.data);
                        // Defaults to the gallery's current selection, so if no movie matches
                        // selectedFilmId this position is simply applied again.
                        int position = gallery.getSelectedItemPosition();
                        if (selectedFilmId != null) {
                            for (int i = 0; i < apiResponse.data.size(); i++) {
                                if (selectedFilmId.equals(String.valueOf(apiResponse.data.get(i).id))) {
                                    position = i;
                                    break;
                                }
                            }
                            gallery.setSelection(position);
                        }
                        // The adapter is notified after setMovies so the gallery redraws with the
                        // new list.
                        adapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the header for the newly centered movie: blurred poster as background,
                // name, formatted remarks and the score area below.
                Movie movie = adapter.getMovie(position);
                BlurImageHelper.getInstance().displayBlurImage(movie.poster_url, backgroundView, false);

                nameView.setText(movie.name);
                remarksView.setText(String.format(remarksFormat, movie.simple_remarks));
                // Movies where isWill() holds show the want-to-see label and their want count in
                // the want color with no icon; a negative count is shown as 0.
                if (movie.isWill()) {
                    wantLabelView.setVisibility(View.VISIBLE);
                    scoreView.setTextColor(wantColor);
                    scoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    scoreView.setText(StringUtils.formatNumber(movie.wantcount > 0 ? movie.wantcount : 0));
                } else {
                    //已上映，根据分数添加icon
                    if (movie.getFilmScoreInt() > 90) {
                        // Thresholds: a score above 90 gets this icon and below 60 the rotten one;
                        // 60 to 90 inclusive falls to the last branch, so 90 itself gets the
                        // smashed icon.
                        scoreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.film_ticket_list_tomato, 0, 0, 0);
                    } else if (movie.getFilmScoreInt() < 60) {
                        scoreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.film_ticket_list_rotten_tomatoes, 0, 0, 0);
                    } else {
                        scoreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.film_ticket_list_smashed_tomatoes, 0, 0, 0);

                    }
                    wantLabelView.setVisibility(View.GONE);
                    scoreView.setTextColor(scoreColor);
                    scoreView.setText(String.format(scoreFormat, movie.getFilmScoreStr()));
                }
                // Both arrows are reset to visible, then hidden at the ends: with 3 movies,
                // position 0 hides prev and position 2 hides next, and a single movie hides both.
                // INVISIBLE keeps their layout space.
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                if (position <= 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                }
                if (position + 1 >= adapter.getCount()) {
                    nextButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click on the item already centered counts as a pick; clicking a side item
                // just lets the gallery scroll to it. The dialog closes even when the listener is
                // gone or the movie is null.
                if (position == gallery.getSelectedItemPosition()) {
                    if (switchListener != null && switchListener.get() != null && adapter.getMovie(position) != null) {
                        // The numeric id is passed on as a string through concatenation, and an
                        // analytics event is logged after the callback.
                        switchListener.get().onFilmSelected(adapter.getMovie(position).id + "");
                        TCAgent.onEvent(getActivity(), "31131");
                    }
                    dismiss();
                }
            }
        });

    }
}
