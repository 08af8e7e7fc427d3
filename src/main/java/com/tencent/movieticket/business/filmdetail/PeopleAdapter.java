/*
 * Shows one card per FilmPeople entry, with avatar, name and role text. Every item view shares the
 * single click listener given to the constructor. Binding stores the holder in the view's tag and
 * the person in the holder, so that listener can recover the tapped person through view.getTag().
 */
package com.tencent.movieticket.business.filmdetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.FilmPeople;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<FilmPeople> people;

    private DisplayImageOptions options;

    private View.OnClickListener clickListener;

    public PeopleAdapter(List<FilmPeople> people, View.OnClickListener clickListener) {
        this.people = people;
        // Avatar images use options from ImageLoaderConfiger keyed by R.drawable.default_avatar,
        // built once and reused for every bind.
        options = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_avatar);
        this.clickListener = clickListener;
    }

    public PeopleViewHolder createPeopleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_people, parent, false);
        PeopleViewHolder holder = new PeopleViewHolder(view);
        // The listener is attached once per holder at creation, not per bind, so recycled views
        // keep it unchanged.
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    public void bindViewHolder(PeopleViewHolder holder, int position) {
        FilmPeople person = people.get(position);
        holder.name.setText(person.getName());
        String roleName = person.getRoleString();
        holder.roleName.setText(roleName);

        holder.person = person;

        ImageLoader.getInstance().displayImage(person.head_image, holder.avatar, options);
        // Setting the tag on every bind keeps it pointing at this holder, whose person field was
        // just updated.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return people == null ? 0 : people.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPeopleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates a PeopleViewHolder, whatever
        // the viewType.
        bindViewHolder((PeopleViewHolder) holder, position);
    }

    public static class PeopleViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        TextView name;
        TextView roleName;

        FilmPeople person;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.people_item_avatar);
            name = (TextView) itemView.findViewById(R.id.people_item_name);
            roleName = (TextView) itemView.findViewById(R.id.people_item_role_name);
        }
    }
}
