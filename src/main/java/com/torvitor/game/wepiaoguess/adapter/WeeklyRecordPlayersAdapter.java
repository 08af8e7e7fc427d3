/*
 * Lists the week's winning players in a RecyclerView; each row shows the player's name and an
 * avatar loaded through PicassoImageLoader with a default avatar as placeholder. The list is
 * passed once to the constructor and kept as given, so later changes to it appear only after the
 * caller notifies the adapter.
 */
package com.torvitor.game.wepiaoguess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;
import com.torvitor.game.wepiaoguess.net.response.WeeklyRecordResponse;

import java.util.List;

public class WeeklyRecordPlayersAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<WeeklyRecordResponse.WinPlayersBean> winPlayers;

    private PicassoImageLoader imageLoader;
    public WeeklyRecordPlayersAdapter(Context context, List<WeeklyRecordResponse.WinPlayersBean> winPlayers){
        this.context = context;

        this.winPlayers = winPlayers;
        imageLoader = new PicassoImageLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        return createHolder(parent,viewType);
    }

    public ViewHolder createHolder(ViewGroup parent,int viewType){
        // Inflated with no parent, so this call does not apply the layout parameters of the row's
        // XML root.
        View view = View.inflate(context, R.layout.view_weekly_record_player_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
        bindHolder((ViewHolder)holder,position);
    }

    public void bindHolder(ViewHolder holder,int position){

        // Both views are set on every bind because a recycled holder still shows the previous
        // player's content.
        imageLoader.loadImage(winPlayers.get(position).getAvatar(),250,R.drawable.default_avatar,holder.avatarView);
        holder.nameView.setText(winPlayers.get(position).getName());
    }


    @Override
    public int getItemCount() {
        // A null list passed to the constructor counts as empty.
        return winPlayers == null ? 0 : winPlayers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView avatarView;
        public TextView  nameView;
        public ViewHolder(View itemView){
            super(itemView);
            avatarView = (ImageView)  itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
