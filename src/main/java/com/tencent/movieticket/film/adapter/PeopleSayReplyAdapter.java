/*
 * Shows reply comments with avatar, nickname, content and a relative time. The list is held by
 * reference: setComments stores the caller's list, and clear, addComment and appendComments change
 * that list in place, so caller and adapter share it. None of these methods calls
 * notifyDataSetChanged, so the caller refreshes the view.
 */
package com.tencent.movieticket.film.adapter;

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
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

/**
 * Reply Adapter
 */
public class PeopleSayReplyAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> comments;
    /**
     * Built once from the default poster drawable and reused for every avatar load.
     */
    private DisplayImageOptions imageOptions;

    public PeopleSayReplyAdapter(Context context) {
        this.context = context;
        imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_poster_pic);
    }

    /**
     * Empty text or the literal "null" in any case blanks the view and makes it INVISIBLE, keeping
     * its space.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Empties the list in place; a null list stays null.
     */
    public void clear() {
        if (comments != null && comments.size() > 0) {
            comments.clear();
        }
    }

    /**
     * Each new reply goes first at index 0; it is ignored while no list has been set.
     */
    public void addComment(Comment comment) {
        if (comments != null) {
            comments.add(0, comment);
        }
    }

    public void setComments(List<Comment> replies) {
        this.comments = replies;
    }

    /**
     * With no list yet, the given list itself becomes the backing list.
     */
    public void appendComments(List<Comment> replies) {
        if (comments != null) {
            comments.addAll(replies);
        } else {
            setComments(replies);
        }
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return comments != null && comments.size() > 0 ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_people_say_reply, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_people_say_reply_header);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_people_say_reply_nickname);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_people_say_reply_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_people_say_reply_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (comments != null && comments.size() > 0) {
            Comment comment = comments.get(position);

            // 设置用户信息
            Comment.CommentUserInfo userInfo = comment.getUserInfo();
            // A missing user still resets the avatar and the nickname, so a recycled row shows
            // nothing of a previous user.
            if (userInfo != null) {
                String headerUrl = userInfo.photo;
                String nickName = userInfo.nickName;
                ImageLoader.getInstance().displayImage(headerUrl, holder.avatar, imageOptions);
                setTextOrHide(holder.nickName, nickName);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.avatar, imageOptions);
                setTextOrHide(holder.nickName, null);
            }

            String content = comment.content;
            long created = comment.created;
            // Times are in seconds and are multiplied by 1000 for milliseconds; the edit time is
            // used only when it is later than the creation time, e.g. created 100 and updated 250
            // shows the time for 250000 ms.
            long updated = comment.updated;

            // 设置评论内容
            setTextOrHide(holder.contentText, content);

            // 设置时间
            if (updated > created) {
                // 已编辑
                String time = DateUtil.formatRelativeTime(updated * 1000L);
                setTextOrHide(holder.timeText, time);
            } else {
                String time = DateUtil.formatRelativeTime(created * 1000L);
                setTextOrHide(holder.timeText, time);
            }
        }
        return convertView;
    }

    /**
     * Cached row views, reused through the view's tag.
     */
    class ViewHolder {
        CircleImageView avatar;
        TextView nickName;
        TextView contentText;
        TextView timeText;
    }
}
