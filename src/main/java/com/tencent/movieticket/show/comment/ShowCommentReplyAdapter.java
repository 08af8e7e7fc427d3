/*
 * Supplies the reply rows of a show comment to a ListView and passes avatar taps on to an outside
 * listener. The list is the one handed to setReplies or to the first appendReplies and is used
 * directly, not copied. Until a list is set, prependReply and clear do nothing and getCount
 * returns 0. getView reuses row views through a ViewHolder kept in the view's tag.
 */
package com.tencent.movieticket.show.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.super8.R;

import java.util.List;

public class ShowCommentReplyAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	/**
	 * Null until setReplies or the first appendReplies, which stores the caller's list itself;
	 * later appends add to that same list.
	 */
	private List<ShowCommentsInfo> replies;
	private DisplayImageOptions imageOptions;
	private OnItemViewClickListener listener;
	
	public interface OnItemViewClickListener {
		
		void onClick(View v);
	}
	
	public ShowCommentReplyAdapter(Context context) {
		this.context = context;
		imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_icon);
	}

	/**
	 * Checks only that the list is non-empty, not that position is in range.
	 */
	public ShowCommentsInfo getReplyAt(int position) {
		if (replies != null && replies.size() > 0) {
			return replies.get(position);
		}
		return null;
	}
	
	public void clear() {
		if (replies != null) {
			replies.clear();
		}
	}
	
	public void setOnItemViewClickListener(OnItemViewClickListener l) {
		listener = l;
	}
	
	public void prependReply(ShowCommentsInfo reply) {
		if (replies != null) {
			replies.add(0, reply);
		}
	}
	
	public void setReplies(List<ShowCommentsInfo> replies) {
		this.replies = replies;
		this.notifyDataSetChanged();
	}
	
	/**
	 * With no list yet, the given list becomes the adapter's list and the adapter is notified;
	 * otherwise the items are added and the caller must call notifyDataSetChanged.
	 */
	public void appendReplies(List<ShowCommentsInfo> replies) {
		if (this.replies != null) {
			this.replies.addAll(replies);
		} else {
			this.setReplies(replies);
		}
	}
	
	@Override
	public int getCount() {
		if (replies != null && replies.size() > 0) {
			return replies.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getReplyAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		
		public ImageView avatarView;
		public TextView nickNameView;
		public TextView timeView;
		public TextView contentView;
		public View dividerView;
	}

	/**
	 * Rows are inflated with a null parent, so the root layout params of the row XML are not
	 * applied.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.show_comment_reply_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.header_profileview);
			holder.nickNameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
			holder.dividerView = convertView.findViewById(R.id.divider_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first reply row shows its divider.
		if (position == 0) {
			holder.dividerView.setVisibility(View.VISIBLE);
		} else {
			holder.dividerView.setVisibility(View.GONE);
		}
		ShowCommentsInfo reply = getReplyAt(position);
		if (reply != null) {
			ShowCommentsInfo.User user = reply.user;
			// Every bound field is reset when the user is missing, so a reused row doesn't keep
			// the previous reply's avatar, name or click handler.
			if (user != null) {
				// The avatar's tag carries the user to whoever handles the forwarded click.
				holder.avatarView.setTag(user);
				holder.avatarView.setOnClickListener(this);
				
				ImageLoader.getInstance().displayImage(user.photo, holder.avatarView, imageOptions);
				holder.nickNameView.setText(TextUtils.isEmpty(user.nickName) ? "" : user.nickName);
			} else {
				holder.avatarView.setTag(null);
				holder.avatarView.setOnClickListener(null);
				ImageLoader.getInstance().displayImage(null, holder.avatarView, imageOptions);
				holder.nickNameView.setText("");
			}
			// created is taken as seconds and multiplied by 1000 for the millisecond time the
			// formatter takes; the literal 1000L makes the product a long so it can't overflow an
			// int.
			holder.timeView.setText(DateUtil.formatRelativeTime(reply.created * 1000L));
			holder.contentView.setText(reply.content);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) { 
		NBSEventTrace.onClickEvent(v);
		// Only avatar taps are forwarded, and only when a listener is set.
		switch (v.getId()) {
		case R.id.header_profileview: {
			if (listener != null) {
				listener.onClick(v);
		}
			break;
		}
	}
		
	}
}
