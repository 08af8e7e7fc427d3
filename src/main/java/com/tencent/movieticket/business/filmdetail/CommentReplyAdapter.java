/*
 * Renders a list of comment replies into recycled row views, showing each reply's author avatar,
 * name, badge, relative time and text. Rows are inflated once, and their child views are cached in
 * a holder stored as the row's tag, so later binds only update contents. Only the first row shows
 * the header divider. Avatar taps pass through this adapter's own click handler to an optional
 * listener set with setOnItemViewClickListener. The avatar's tag carries the reply's user info, so
 * that listener can read who was tapped.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.adapter.CustomBaseAdapter;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

public class CommentReplyAdapter extends CustomBaseAdapter<Comment> implements View.OnClickListener {
    private Context context;
    private DisplayImageOptions imageOptions;

    public interface OnItemViewClickListener {
        void onClick(android.view.View view);
    }

    public CommentReplyAdapter(Context context) {
        this.context = context;
        // Display options are built once per adapter from the default account icon resource and
        // shared by every row's avatar load.
        this.imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_account_icon);
    }

    private CommentReplyAdapter.OnItemViewClickListener itemClickListener;

    public void setOnItemViewClickListener(CommentReplyAdapter.OnItemViewClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public android.view.View getView(int i, android.view.View convertView, android.view.ViewGroup viewGroup) {
        CommentReplyAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentReplyAdapter.ViewHolder();
            // The row is inflated without a parent, so the layout root's own layout parameters are
            // not applied and the list supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_film_detail_comment_reply, null);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.imgv_film_detail_item_head);
            viewHolder.badgeView = (ImageView) convertView.findViewById(R.id.imgv_comment_vip);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtv_comment_reply_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.txtv_comment_reply_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.txtv_comment_reply_content);
            viewHolder.headerDivider = convertView.findViewById(R.id.view_divider_header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentReplyAdapter.ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the divider visibility must be set both ways on every bind:
        // position 0 shows it and every other position hides it.
        if (i == 0) {
            viewHolder.headerDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerDivider.setVisibility(View.GONE);
        }

        // items comes from the base adapter; a null entry leaves the recycled row showing whatever
        // it last displayed, apart from the divider.
        Comment reply = items.get(i);
        if (reply != null) {
            Comment.CommentUserInfo user = reply.getUserInfo();
            if (user != null) {
                // The tag lets the forwarded avatar click find the user behind the tapped view.
                viewHolder.avatarView.setTag(user);
                viewHolder.avatarView.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(user.photo, viewHolder.avatarView, imageOptions);
                viewHolder.nameView.setText(TextUtils.isEmpty(user.nickName) ? "" : user.nickName);
            } else {
                // With no user info, the recycled row's tag, click handler and any pending image
                // load are cleared, so an earlier row's avatar can't arrive late and a tap can't
                // report a stale user.
                viewHolder.avatarView.setTag(null);
                viewHolder.avatarView.setOnClickListener(null);
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatarView);
                viewHolder.avatarView.setImageResource(R.drawable.default_account_icon);
                viewHolder.nameView.setText("");
            }
            // updated is in seconds, so a value of 90 becomes 90,000 ms; the long literal makes
            // the product a long, so large second counts don't overflow int arithmetic.
            viewHolder.timeView.setText(DateUtil.formatRelativeTime(reply.updated * 1000L));
            viewHolder.contentView.setText(reply.content);


            //设置头像上应该显示的标识图
            Comment.CommentUserInfo usr = reply.getUserInfo();
            // The star takes priority over the KOL badge, so a user who is both gets the star
            // icon; a user who is neither, or a missing user, hides the badge.
            if (usr != null) {
                if (usr.is_star()) {
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                    viewHolder.badgeView.setImageResource(R.drawable.ic_comment_star);
                } else if (usr.isKOL()) {
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                    viewHolder.badgeView.setImageResource(R.drawable.ic_comment_kol);
                } else {
                    viewHolder.badgeView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(android.view.View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the avatar registers this adapter as its click handler, and only its id forwards to
        // the external listener, which may still be unset.
        switch (v.getId()) {
            case R.id.imgv_film_detail_item_head: {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
            break;
        }
    }

    /**
     * Holds the row's child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public ImageView avatarView;
        public ImageView badgeView;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public View headerDivider;
    }
}
