/*
 * Binds an actor's films into a RecyclerView grid, one cell per MovieInfoBean showing poster,
 * title, first release date and the actor's role. onCreateViewHolder and onBindViewHolder hand off
 * to the public create and bind methods, which other code can also call directly. Every cell
 * shares the single click listener passed to the constructor. Binding tags each item view with its
 * holder, so that listener can tell which cell was pressed.
 */
package com.tencent.movieticket.film.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.film.model.ActorsDetails;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

/**
 * 演员详情 - 作品风格格子
 */
public class ActorMajorFilmsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ActorsDetails.MovieInfoBean> movies;
    private View.OnClickListener itemClickListener;
    /**
     * Loader options are built once in the constructor and reused for every poster.
     */
    private DisplayImageOptions imageOptions;

    public ActorMajorFilmsAdapter(Context context, List<ActorsDetails.MovieInfoBean> movies, View.OnClickListener clickListener) {
        this.context = context;
        this.movies = movies;
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_poster_pic);
        this.itemClickListener = clickListener;
    }

    /**
     * Text is shown only when it is non-empty and not the literal string "null" in any case.
     * Otherwise it is cleared and set to INVISIBLE, so the view keeps its layout space and the
     * cell stays aligned. A null TextView is ignored.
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

    public ActorMajorFilmsViewHolder createMajorFilmsViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.adapter_actor_major_films,
                parent, false);
        ActorMajorFilmsViewHolder viewHolder = new ActorMajorFilmsViewHolder(view);
        // Holders are kept out of RecyclerView's reuse pool, so a cell is not rebound to a
        // different film; this matters because the poster is only set when a cover URL exists.
        viewHolder.setIsRecyclable(false);
        // The same listener goes on every cell; it identifies the item through the tag set in
        // bindMajorFilmsViewHolder.
        viewHolder.itemView.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    public void bindMajorFilmsViewHolder(ActorMajorFilmsViewHolder holder, int position){
        // position must be within movies; a null or empty list binds nothing and leaves the tag
        // unset.
        if(movies != null && movies.size() > 0){
            ActorsDetails.MovieInfoBean movie = movies.get(position);
            if(movie != null){
                //title
                setTextOrHide(holder.title,movie.getMovieNameChs());
                //date
                setTextOrHide(holder.date,movie.getFirstTime());
                String oart = movie.getOart();
                String movieActorType = movie.getMovieActorType();
                //actorType
                if(!TextUtils.isEmpty(oart) && !"null".equalsIgnoreCase(oart)){
                    // A non-empty oart takes precedence and is formatted into actor_type_text.
                    // movieActorType is shown only when oart is empty or "null".
                    setTextOrHide(holder.actorType,context.getString(R.string.actor_type_text, oart));
                }else {
                    setTextOrHide(holder.actorType,movieActorType);
                }

                //poster
                ActorsDetails.MovieInfoBean.MovieCoversBean movieCovers = movie.getMovieCovers();
                // Without a small cover URL no load is started, so the poster keeps what the
                // inflated layout shows.
                if(movieCovers != null && !TextUtils.isEmpty(movieCovers.getSmall())) {
                    ImageLoader.getInstance().displayImage(movieCovers.getSmall(), holder.poster, imageOptions);
                }
            }
            // The tag is set even when the movie entry is null, so a click still resolves to a
            // holder.
            holder.itemView.setTag(holder);
        }
    }

    @Override
    public int getItemCount() {
        return movies == null ? 0 : movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMajorFilmsViewHolder((ActorMajorFilmsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMajorFilmsViewHolder(parent,viewType);
    }

    public static class ActorMajorFilmsViewHolder extends RecyclerView.ViewHolder{
        EnhancedImageView poster;
        TextView title , date , actorType;
        public ActorMajorFilmsViewHolder(View itemView) {
            super(itemView);
            poster = (EnhancedImageView)itemView.findViewById(R.id.actor_major_films_adapter_poster);
            // The round-corner radius of 5.0 is applied once per holder here rather than on every
            // bind.
            poster.setRoundAngle(5.0F);
            title = (TextView)itemView.findViewById(R.id.actor_major_films_view_holder);
            date = (TextView)itemView.findViewById(R.id.actor_major_films_adapter_date);
            actorType = (TextView)itemView.findViewById(R.id.actor_type);
        }
    }
}
