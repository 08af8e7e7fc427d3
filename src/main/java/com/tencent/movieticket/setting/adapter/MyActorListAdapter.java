/*
 * Backs a list view of actors, with each row showing a round head image and a name. The adapter
 * owns its actor list, and setActors and addActors replace or extend it, each calling
 * notifyDataSetChanged. getView recycles rows through a ViewHolder and loads images with
 * ImageLoader. On a tap, it reports the actor id and displayed name to the listener set by
 * setOnItemClickListener.
 */
package com.tencent.movieticket.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.setting.model.MyActorsList;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class MyActorListAdapter extends BaseAdapter{
    private Context context;
    private List<MyActorsList.Actor> actors;
    private DisplayImageOptions imageOptions;
    private List<String> extraNames;
    private OnItemClickListener itemClickListener;

    class ViewHolder {
        CircleImageView icon;
        TextView name;
    }

    public interface OnItemClickListener{
        public void onItemClick(String actorId, String actorName);
    }

    public MyActorListAdapter(Context context) {
        this.context = context;
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.image_default_cinema);
        this.actors = new ArrayList<MyActorsList.Actor>();
        this.extraNames = new ArrayList<String>();
    }

    /**
     * Hides the view (INVISIBLE keeps its space) when the text is empty or the literal string
     * "null" in any case, e.g. "NULL". The text is blanked so a recycled row never shows an
     * earlier name.
     */
    private void setTextOrHide(TextView tv, String text){
        if(tv!=null){
            if(!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)){
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }else{
                tv.setText("");
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clear(){
        if(actors != null){
            actors.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's list.
     * Passing null just empties it.
     */
    public void setActors(List<MyActorsList.Actor> actorsList){
        if(this.actors == null){
            this.actors = actorsList;
        }else{
            this.actors.clear();
            if(actorsList != null){
                this.actors.addAll(actorsList);
            }
        }
        notifyDataSetChanged();
    }

    public void addActors(List<MyActorsList.Actor> actorsList){
        if(this.actors == null){
            setActors(actorsList);
        }else{
            this.actors.addAll(actorsList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return actors!=null?actors.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty.
        return actors!=null && actors.size()>0?actors.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null) {
            holder = new ViewHolder();
            convertView =  View.inflate(context, R.layout.my_actor_list_item, null);
            holder.icon  = (CircleImageView) convertView.findViewById(R.id.actor_head_image);
            holder.name = (TextView)convertView.findViewById(R.id.actor_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        final MyActorsList.Actor actor = actors.get(position);
        ImageLoader.getInstance().displayImage(actor.headImage, holder.icon, imageOptions);

        // actorNameChs is preferred; actorNameEng is shown only when actorNameChs is empty or
        // null.
        if(!TextUtils.isEmpty(actor.actorNameChs)){
            setTextOrHide(holder.name, actor.actorNameChs);
        }else{
            setTextOrHide(holder.name, actor.actorNameEng);
        }

        // The handler is reattached on every bind, so a recycled row reports the actor it now
        // shows. The listener is called without a null check, so setOnItemClickListener must be
        // called before rows can be tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(actor.actorNameChs)){
                    itemClickListener.onItemClick(actor.id, actor.actorNameEng);
                }else{
                    itemClickListener.onItemClick(actor.id, actor.actorNameChs);
                }

            }
        });

        return convertView;
    }


}
