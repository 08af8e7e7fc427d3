/*
 * RecyclerView adapter that shows a caller-supplied list of friend film traces as poster cards,
 * each with a name and an optional score. The generic create and bind callbacks cast to, and
 * delegate to, the typed TraceViewHolder versions. Every item view shares the one click listener
 * given to the constructor. Binding tags each view with its holder, whose trace field holds the
 * bound item, so the listener can read the clicked trace from the tag.
 */
package com.tencent.movieticket.business.friend;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.MyPageForFriendResponse;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class FilmTraceGalleryAdapter extends RecyclerView.Adapter {
    /**
     * Rounded corners of radius 6 are applied to every poster.
     */
    private DisplayImageOptions displayOptions;
    /**
     * The caller's list is stored by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private List<MyPageForFriendResponse.Trace> traces;
    private View.OnClickListener onClickListener;

    public static class TraceViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        TextView nameText;
        View scoreLayout;
        ImageView scoreImage;
        TextView scoreText;
        /**
         * The trace most recently bound into this holder.
         */
        public MyPageForFriendResponse.Trace trace;

        public TraceViewHolder(View view) {
            super(view);
            this.posterImage = (ImageView) view.findViewById(R.id.movieIv);
            this.nameText = (TextView) view.findViewById(R.id.avatarTv);
            this.scoreLayout = view.findViewById(R.id.userScoreLayout);
            this.scoreImage = (ImageView) view.findViewById(R.id.grade_image);
            this.scoreText = (TextView) view.findViewById(R.id.grade_text);
        }
    }

    public FilmTraceGalleryAdapter(List<MyPageForFriendResponse.Trace> list, View.OnClickListener onClickListener) {
        this.traces = list;
        this.displayOptions = ImageLoaderConfiger.getInstance().newOptionsBuilder().displayer(new RoundedBitmapDisplayer(6)).build();
        this.onClickListener = onClickListener;
    }

    public TraceViewHolder onCreateTraceViewHolder(ViewGroup viewGroup, int viewType) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.film_detail_trace_item, viewGroup, false);
        TraceViewHolder traceViewHolder = new TraceViewHolder(viewInflate);
        // The same listener instance serves every item.
        traceViewHolder.itemView.setOnClickListener(this.onClickListener);
        return traceViewHolder;
    }

    public void onBindTraceViewHolder(TraceViewHolder traceViewHolder, int position) {
        MyPageForFriendResponse.Trace trace = this.traces.get(position);
        traceViewHolder.nameText.setText(trace.name);
        // A non-empty userScore must parse as an int, since Integer.parseInt throws otherwise; the
        // parsed value drives both the label and the star icon.
        if (!TextUtils.isEmpty(trace.userScore)) {
            traceViewHolder.scoreLayout.setVisibility(View.VISIBLE);
            int score = Integer.parseInt(trace.userScore);
            traceViewHolder.scoreText.setText(FilmDetailHelper.getScoreLabel(score));
            traceViewHolder.scoreImage.setImageResource(FilmDetailHelper.getStarIconForScore(score));
        } else {
            // Hidden explicitly because a recycled holder may still show the previous item's
            // score.
            traceViewHolder.scoreLayout.setVisibility(View.GONE);
        }
        traceViewHolder.trace = trace;
        ImageLoader.getInstance().displayImage(trace.poster_url, traceViewHolder.posterImage, this.displayOptions);
        // Lets the shared click listener find the holder, and through it the trace.
        traceViewHolder.itemView.setTag(traceViewHolder);
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        if (this.traces == null) {
            return 0;
        }
        return this.traces.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindTraceViewHolder((TraceViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateTraceViewHolder(viewGroup, viewType);
    }
}
