/*
 * Feeds a RecyclerView with hot trailer entries: each row shows a poster, loaded asynchronously
 * through the shared ImageLoader, and a name. A tap on the poster is passed to the listener given
 * at construction. setTrailers replaces the list wholesale and asks the view to redraw, and
 * getItemCount reads that same list, treating null as empty. onCreateViewHolder builds holders
 * through inflateViewHolder, and onBindViewHolder casts each holder back to TrailerHotViewHolder,
 * so this adapter must only ever create that holder type.
 */
package com.tencent.movieticket.business.trailer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.trailer.model.TrailerHot;
import com.tencent.movieticket.business.view.EnhancedImageView;

import java.util.ArrayList;
import java.util.List;

public class TrailerHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    class TrailerHotViewHolder extends RecyclerView.ViewHolder {
        EnhancedImageView poster;
        TextView name;

        public TrailerHotViewHolder(View view) {
            super(view);
            poster = (EnhancedImageView) view.findViewById(R.id.trailer_hot_poster);
            // The holder reads the enclosing adapter's context, so it can only be built through an
            // adapter instance; the corner radius comes from a dimension resource.
            poster.setRoundAngle(context.getResources().getDimension(R.dimen.common_img_round_angle));
            name = (TextView) view.findViewById(R.id.trailer_hot_name);
        }
    }

    private Context context;

    /**
     * Public and replaceable through setTrailers, so it may become null; getItemCount then reports
     * zero, which means onBindViewHolder is not asked for any rows.
     */
    public List<TrailerHot.Trailer> trailers;

    public interface IOnItemClickListener {
        void onItemClick(View v);
    }
    private IOnItemClickListener itemClickListener;

    public TrailerHotAdapter(Context context, IOnItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.trailers = new ArrayList<TrailerHot.Trailer>();
        this.itemClickListener = listener;
    }

    public TrailerHotViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The constructor already sets the inflater; this rebuilds it from the stored context if
        // it is ever null.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Inflating with parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, because RecyclerView attaches rows itself.
        View inflaterView = inflater.inflate(R.layout.item_trailer_hot, parent, false);
        TrailerHotViewHolder viewHolder = new TrailerHotViewHolder(inflaterView);
        return viewHolder;
    }

    public void clearTrailers() {
        if (trailers != null) {
            // Empties the list in place and sends no change notification.
            trailers.clear();
        }
    }

    public void setTrailers(List<TrailerHot.Trailer> trailers) {
        // Keeps the caller's list by reference, so later edits to that list reach the view only
        // after another notify call.
        this.trailers = trailers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return trailers == null ? 0 : trailers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrailerHot.Trailer trailer = trailers.get(position);
        TrailerHotViewHolder viewHolder = (TrailerHotViewHolder) holder;
        ImageLoader.getInstance().displayImage(trailer.poster_url, viewHolder.poster);
        // the clicked view carries its trailer as tag
        viewHolder.poster.setTag(trailer);
        // A fresh listener is set on every bind, and the receiver reads the trailer from the
        // view's tag set just above, so a recycled holder reports its current row.
        viewHolder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The constructor's listener is called without a check, so it must be non-null
                // whenever posters can be tapped.
                itemClickListener.onItemClick(v);
            }
        });
        viewHolder.name.setText(trailer.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
