/*
 * Shows players as an avatar and a name in a RecyclerView. The list is given once in the
 * constructor and kept by reference, with no setter, so whoever changes it must notify the
 * adapter. onCreateViewHolder and onBindViewHolder hand their work to newViewHolder and
 * bindViewHolder.
 */
package com.pribero.super8.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.net.response.WeeklyRecordResponse;

import java.util.List;

public class WinPlayerAdapter extends RecyclerView.Adapter {

    public static class WinPlayerViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;

        public WinPlayerViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private Context context;
    private List<WeeklyRecordResponse.WinPlayersBean> players;
    private ImageLoader2 imageLoader;

    /**
     * A null list is allowed and shows no rows, as getItemCount checks for it.
     */
    public WinPlayerAdapter(Context context, List<WeeklyRecordResponse.WinPlayersBean> players) {
        this.context = context;
        this.players = players;
        imageLoader = new ImageLoader2(context);
    }

    public WinPlayerViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context and no parent, so the layout's root layout_*
        // attributes are not applied.
        View view = View.inflate(context, R.layout.super8_item_win_player, null);
        final WinPlayerViewHolder holder = new WinPlayerViewHolder(view);
        return holder;
    }

    /**
     * Position must be within the list passed to the constructor, since each field is read through
     * players.get(position).
     */
    public void bindViewHolder(WinPlayerViewHolder holder, int position) {
        imageLoader.displayOrFallback(players.get(position).getAvatar(), 250, R.drawable.default_avatar, holder.avatar);
        holder.name.setText(players.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return players != null ? players.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WinPlayerViewHolder
        // instances.
        bindViewHolder((WinPlayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
