/*
 * Pages through an actor's recent films in a ViewPager, one page per film. Each page shows poster,
 * title, score, genre and role, plus a button that opens the cinema list when the film is on sale.
 * setMovies builds every page view up front and keeps only the films that produced a view, so
 * movies and itemViews stay aligned by index. instantiateItem attaches the prebuilt view for a
 * position and wires its click to open the detail screen for the film at that same index.
 * destroyItem leaves pages in place, so each view is created once per setMovies call and is
 * reattached whenever the pager shows its position.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.model.ActorsDetails;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近上映的电影
 */
public class ActorRecentlyFilmAdapter extends PagerAdapter{


    private Context context;
    /**
     * Prebuilt page views, aligned by index with movies; null until setMovies receives a non-null
     * list.
     */
    private List<View> itemViews;
    private DisplayImageOptions imageOptions;
    private List<ActorsDetails.MovieInfoBean> movies;

    public ActorRecentlyFilmAdapter(Context context){
        this.context = context;
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_poster_pic);
    }

    @Override
    public int getCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, because instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports every page as unchanged in position.
        return super.getItemPosition(object);
    }

    private View createItemView(final ActorsDetails.MovieInfoBean movie){
        // A null film yields no view, and setMovies then drops that film so the indices stay
        // aligned.
        if(movie == null){
            return null;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_actor_recently_film,null);
        EnhancedImageView poster = (EnhancedImageView)view.findViewById(R.id.actor_recently_film_adapter_poster);
        poster.setRoundAngle(5.0F);
        //title
        TextView tvTitle = (TextView)view.findViewById(R.id.actor_recently_film_adapter_tv_title);
        //score
        TextView tvScore = (TextView)view.findViewById(R.id.actor_recently_film_adapter_tv_score);
        //genre
        TextView tvGenre = (TextView)view.findViewById(R.id.tv_genre);
        //actorType
        TextView tvOart = (TextView)view.findViewById(R.id.tv_oart);
        //buy ticket
        TextView buttonCinemas = (TextView)view.findViewById(R.id.button_cinemas);


        String posterURL = "";
        if (movie.getMovieCovers() != null) {
            posterURL = movie.getMovieCovers().getSmall();
        }
        final String movieName = movie.getMovieNameChs();
        final String movieId = movie.getMovieId();

        String genre = movie.getGenre();
        // The score is converted to text first, so the checks below compare strings such as "0.0"
        // and "null".
        String score = movie.getScore()+"";
        final String oart = movie.getOart();
        int hasTicket = movie.getBuy_flag();
        setTextOrHide(tvTitle,movieName);

        // A score appears only for films on sale (buy_flag 1) that have a usable value; otherwise
        // the score view is hidden.
        if(hasTicket != 1 || TextUtils.isEmpty(score) || "0.0".equals(score) || "null".equals(score)){
            setTextOrHide(tvScore,"");
        }else{
            try {
                // The stored score is divided by ten: "85" becomes 8.5 and is formatted through
                // tv_score_text. Text that is not a number is caught and hides the score.
                float scoreFloat = Float.valueOf(score) / 10f;
                setTextOrHide(tvScore,context.getString(R.string.tv_score_text,scoreFloat+""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                setTextOrHide(tvScore,"");
            }
        }




        setTextOrHide(tvGenre,genre);


        // Unlike the list adapters, the role line has no fallback to movieActorType here; without
        // oart it is hidden.
        if(!TextUtils.isEmpty(oart) && !"null".equalsIgnoreCase(oart)){
            setTextOrHide(tvOart,context.getString(R.string.tv_oart_text, oart));
        }else{
            setTextOrHide(tvOart,"");
        }


        if(!TextUtils.isEmpty(posterURL)) {
            ImageLoader.getInstance().displayImage(posterURL, poster, imageOptions);
        }
        // Only films with buy_flag 1 get the cinema button; otherwise GONE removes it from the
        // layout.
        if(hasTicket == 1){
            buttonCinemas.setVisibility(View.VISIBLE);
            buttonCinemas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // movieName and movieId are captured when the page is built, so the button
                    // always refers to the film it was created for.
                    openCinemas(movieName,movieId);
                }
            });
        }else{
            buttonCinemas.setVisibility(View.GONE);
        }
        return view;
    }

    private void setTextOrHide(TextView tv, String text) {
        if (tv != null) {
            if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setText("");
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void openCinemas(String filmName,String movieId){
        // Both a name and an id are needed to start the cinema list; otherwise the click does
        // nothing.
        if(TextUtils.isEmpty(filmName) || TextUtils.isEmpty(movieId)){
            return;
        }
        FilmCinemasActivity.startWithFilm(context,filmName,movieId);
    }

    public void setMovies(List<ActorsDetails.MovieInfoBean> movies){
        List<View> listViews = null;
        if(movies == null){
            listViews = null;
        }else {
            listViews = new ArrayList<>();
            List<ActorsDetails.MovieInfoBean> shownMovies = new ArrayList<>();
            // Each film is turned into a page. Films for which createItemView returns null are
            // skipped in both lists, keeping shownMovies and listViews aligned by index.
            for(int index = 0; index < movies.size();index++){
                View view = createItemView(movies.get(index));
                if(view !=null){
                    listViews.add(view);
                    shownMovies.add(movies.get(index));
                }
            }
            // movies is replaced by the filtered list, so getCount matches the number of prebuilt
            // views.
            this.movies = shownMovies;
        }
        this.itemViews = listViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A prebuilt view may still be attached from an earlier instantiateItem. It is detached
        // first because adding a view that already has a parent throws IllegalStateException.
        final View view = itemViews.get(position);
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
        // The listener is set again on every instantiation and reads movies at this position,
        // relying on movies and itemViews sharing indices.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ActorsDetails.MovieInfoBean movieInfoBean = movies.get(position);
                if(movieInfoBean != null && !TextUtils.isEmpty(movieInfoBean.getMovieId())){
                    FilmDetailActivity.start(context,movieInfoBean.getMovieId());
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {}
}
