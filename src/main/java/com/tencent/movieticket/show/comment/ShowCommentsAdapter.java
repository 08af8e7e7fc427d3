/*
 * Turns a list of show comments into row views. ShowCommentsListView creates it with no list and
 * later hands it either the whole accumulated list or a short copy through setComments. Its three
 * click listeners are attached to the row on every getView call, so listeners set after rows exist
 * take effect on the next bind.
 */
package com.tencent.movieticket.show.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailCommentItemView;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class ShowCommentsAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by setComments, which stores the given reference as is. Null is allowed
     * and counts as empty.
     */
    private List<ShowCommentsInfo> comments = new ArrayList<ShowCommentsInfo>();
    private DisplayImageOptions imageOptions;
    private View.OnClickListener favorClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener userIconClickListener;

    public ShowCommentsAdapter(List<ShowCommentsInfo> comments) {
        setComments(comments);
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_portrait);
    }

    /**
     * Returns null for a null or empty list. Otherwise a position outside the list throws, as
     * List.get does.
     */
    public ShowCommentsInfo getComment(int position) {
        return comments != null && comments.size() > 0
                ? comments.get(position) : null;
    }

    public void setFavorClickListener(View.OnClickListener favorClickListener) {
        this.favorClickListener = favorClickListener;
    }

    public void setComments(List<ShowCommentsInfo> comments) {
        this.comments = comments;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return comments != null && comments.size() > 0 ? comments.size() : 0;
    }

    public void setUserIconClickListener(View.OnClickListener userIconClickListener) {
        this.userIconClickListener = userIconClickListener;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is replaced.
        return position;
    }

    /**
     * A new row is built when there is no view to reuse. Each bound row gets its comment data,
     * avatar and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowDetailCommentItemView itemView;
        if (convertView == null || !(convertView instanceof FilmDetailCommentItemView)) {
            itemView = new ShowDetailCommentItemView(parent.getContext());
            itemView.setOnClickListener(itemClickListener);
        } else {
            itemView = (ShowDetailCommentItemView) convertView;
        }

        // When the list has headers, ListView wraps this adapter and takes the header rows out of
        // the position, so it indexes comments directly.
        ShowCommentsInfo info = comments.get(position);

        if (info != null) {
            itemView.bindData(info, false);
            // The avatar loads only when the comment has a user. Otherwise the default portrait is
            // shown.
            if (info.user != null) {
                ImageLoader.getInstance().displayImage(info.user.photo, itemView.getHeadView(), imageOptions);
            } else {
                // Cancelling the pending load stops an avatar request from the row's earlier use
                // from replacing the default portrait.
                ImageLoader.getInstance().cancelDisplayTask(itemView.getHeadView());
                itemView.getHeadView().setImageResource(R.drawable.default_portrait);
            }
        }
        // Listeners are set again on every bind, so reused rows always carry the current handlers.
        itemView.setOnFavClickListener(favorClickListener);
        itemView.setUserIconOnClickListener(userIconClickListener);
        itemView.setOnClickListener(itemClickListener);
        return itemView;
    }

}
