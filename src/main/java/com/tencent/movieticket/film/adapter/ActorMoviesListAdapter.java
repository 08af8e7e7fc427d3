/*
 * Feeds an actor's film list to a BaseAdapter, showing poster, title, first date and a role line
 * for each MovieInfoBean. setMovies replaces the list without notifying observers, so the caller
 * must call notifyDataSetChanged itself. getView uses the holder pattern: a new row is inflated
 * and its child views are cached in the tag, while a recycled row reuses that cache before every
 * field is bound again.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.film.model.ActorsDetails;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class ActorMoviesListAdapter extends BaseAdapter {
    private List<ActorsDetails.MovieInfoBean> movies;
    private Context context;
    private DisplayImageOptions imageOptions;

    public ActorMoviesListAdapter(Context context){
        this.context = context;
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_poster_pic);
    }

    /**
     * Empty or "null" text (in any case) clears the view and hides it with INVISIBLE, keeping its
     * space, so a recycled row drops its old value.
     */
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

    public void setMovies(List<ActorsDetails.MovieInfoBean> movies){
        this.movies = movies;
    }
    @Override
    public int getCount() {
        return movies != null ? movies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be in range.
        return movies != null && movies.size() > 0 ? movies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in the tag; otherwise the cached holder is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_actor_movies_list,null);
            holder.poster = (EnhancedImageView)convertView.findViewById(R.id.actor_recently_film_adapter_poster);
            holder.poster.setRoundAngle(5.0F);
            holder.title = (TextView)convertView.findViewById(R.id.actor_recently_film_adapter_tv_title);
            holder.score = (TextView)convertView.findViewById(R.id.actor_recently_film_adapter_tv_score);
            holder.date = (TextView)convertView.findViewById(R.id.actor_movies_list_adapter_date);
            holder.actorType = (TextView)convertView.findViewById(R.id.tv_oart);
            holder.buttonHidden = (TextView)convertView.findViewById(R.id.button_cinemas);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The fields start as null and posterURL as "", so a null entry binds a blank row: all
        // texts are hidden and an empty URL is passed to the loader.
        ActorsDetails.MovieInfoBean movieInfoBean = movies.get(position);
        String title = null;
        String date = null;
        String oArt = null;
        String actorType = null;
        String posterURL = "";
        if(movieInfoBean != null){
            if (movieInfoBean.getMovieCovers() != null) {
                posterURL = movieInfoBean.getMovieCovers().getSmall();
            }
            title = movieInfoBean.getMovieNameChs();
            date = movieInfoBean.getFirstTime();
            oArt = movieInfoBean.getOart();
            actorType = movieInfoBean.getMovieActorType();
        }

        setTextOrHide(holder.title,title);
        setTextOrHide(holder.date,date);

        if(!TextUtils.isEmpty(oArt) && !"null".equalsIgnoreCase(oArt)){
            // When oArt is present, the role line is actorType followed by oArt formatted through
            // tv_oart_text. An empty or "null" actorType becomes "", so only the formatted part
            // shows. Without oArt, actorType is shown alone or hidden.
            setTextOrHide(holder.actorType,(TextUtils.isEmpty(actorType) || "null".equalsIgnoreCase(actorType) ? "" : actorType)+context.getString(R.string.tv_oart_text, oArt));
        }else{
            setTextOrHide(holder.actorType,actorType);
        }


        // The load is started on every bind, even with an empty URL, so the poster is always
        // handed to the loader for the current film.
        ImageLoader.getInstance().displayImage(posterURL, holder.poster, imageOptions);
        // The cinema button from the shared layout is always hidden in this list; INVISIBLE keeps
        // its space.
        holder.buttonHidden.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder{
        EnhancedImageView poster;
        TextView title , score , date , actorType , buttonHidden;
    }
}
