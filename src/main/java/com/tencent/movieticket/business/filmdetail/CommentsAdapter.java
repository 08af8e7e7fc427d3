/*
 * Adapts a list of comments to FilmDetailCommentItemView rows for a list view. Each bind reuses a
 * recycled row only when it is of that type, fills it through bindComment and loads the author's
 * avatar with the shared image loader. It also re-applies the three click listeners, so listeners
 * changed after rows were created still take effect. The setters only swap the list and listeners;
 * callers must call notifyDataSetChanged themselves.
 */
package com.tencent.movieticket.business.filmdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.film.model.Comment;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private List<Comment> comments = new ArrayList<Comment>();
    private DisplayImageOptions imageOptions;
    private View.OnClickListener favClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener userIconClickListener;

    public CommentsAdapter(List<Comment> comments) {
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_account_icon);
        this.setComments(comments);
    }

    public void setOnFavClickListener(View.OnClickListener listener) {
        favClickListener = listener;
    }

    public void setComments(List<Comment> comments) {
        // The list is held by reference, not copied; null is allowed and makes getCount return 0.
        this.comments = comments;
    }

    public void setOnItemClickListener(android.view.View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnUserIconClickListener(final View.OnClickListener listener) {
        userIconClickListener = listener;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int i) {
        // This has no null check, unlike getCount; the list view only asks for positions below
        // getCount.
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FilmDetailCommentItemView view;
        // A convertView of any other type is not reused, so a new row is built instead.
        if (convertView != null && convertView instanceof FilmDetailCommentItemView) {
            view = (FilmDetailCommentItemView) convertView;
        }else {
            view = new FilmDetailCommentItemView(viewGroup.getContext());
            view.setOnClickListener(itemClickListener);
        }
        Comment comment = comments.get(i);
        if (comment != null) {
            view.bindComment(comment);
            if (comment.getUserInfo() != null) {
                // The avatar is loaded only when the comment has user info.
                ImageLoader.getInstance().displayImage(comment.getUserInfo().photo, view.getHeadView(), imageOptions);
            }
        }
        // These are set on every bind, reused rows included.
        view.setOnFavClickListener(favClickListener);
        view.setUserIconOnClickListener(userIconClickListener);
        view.setOnClickListener(itemClickListener);
        return view;
    }
}
