/*
 * Adapts a list of wanted films to RecyclerView cells that show a poster with rounded corners, the
 * film name and its score. onCreateViewHolder inflates each cell and gives every cell the same
 * click listener. onBindViewHolder fills the cell from the list entry at that position. Binding
 * also stores the holder, which carries its Want, as the cell's tag, so the shared listener can
 * work out from the clicked view which film was picked.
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
import com.tencent.movieticket.base.net.bean.MyPageForFriendResponse.Want;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class FilmWantGalleryAdapter extends RecyclerView.Adapter {
    
    /**
     * Held by reference, not copied, so the caller's later changes to this list show up once the
     * adapter is notified.
     */
    private List<Want> mWants;
    private DisplayImageOptions mDisplayOptions;
    private View.OnClickListener itemClickListener;

    public FilmWantGalleryAdapter(List<Want> wants, View.OnClickListener itemClickListener) {
        this.mWants = wants;
        // Built once and reused for every poster; RoundedBitmapDisplayer(6) rounds the corners
        // with a radius of 6.
        mDisplayOptions = ImageLoaderConfiger.getInstance().newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(6)).build();
        this.itemClickListener = itemClickListener;
    }

    public WantViewHolder createWantViewHolder(ViewGroup viewGroup, int viewType) {
        WantViewHolder wantViewHolder = new WantViewHolder(LayoutInflater
                .from(viewGroup.getContext()).inflate(R.layout.item_fm_want, viewGroup, false));
        // One listener serves all cells and relies on the tag set during binding to find the film.
        wantViewHolder.itemView.setOnClickListener(itemClickListener);
        return wantViewHolder;
    }

    public void bindWantViewHolder(WantViewHolder wantViewHolder, int position) {
        Want want = mWants.get(position);
        wantViewHolder.want = want;
        wantViewHolder.nameText.setText(want.name);
        wantViewHolder.scoreText.setText(want.getFilmScoreStr());
        // An empty URL cancels any load still pending for this recycled ImageView and clears it,
        // so a poster from an earlier bind does not linger.
        if (!TextUtils.isEmpty(want.poster_url))
            ImageLoader.getInstance()
                    .displayImage(want.poster_url, wantViewHolder.poster, mDisplayOptions);
        else {
            ImageLoader.getInstance().cancelDisplayTask(wantViewHolder.poster);
            wantViewHolder.poster.setImageDrawable(null);
        }
        wantViewHolder.itemView.setTag(wantViewHolder);
    }

    @Override
    public int getItemCount() {
        return mWants == null ? 0 : mWants.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WantViewHolder instances.
        bindWantViewHolder((WantViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWantViewHolder(parent, viewType);
    }

    public static class WantViewHolder extends RecyclerView.ViewHolder {

        ImageView poster;
        TextView nameText;
        TextView scoreText;

        Want want;

        public WantViewHolder(View convertView) {
            super(convertView);

            poster = (ImageView) convertView.findViewById(R.id.want_item_img);
            nameText = (TextView) convertView.findViewById(R.id.film_want_list_item_title);
            scoreText = (TextView) convertView.findViewById(R.id.want_item_score);
        }
    }

}
