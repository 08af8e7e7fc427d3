/*
 * Renders one show comment row. The constructors inflate a fixed layout and cache its child views,
 * and bindData copies a ShowCommentsInfo into those views; callers then attach click listeners and
 * set the highlight state. bindData reads the avatar and nickname from either getUserInfo() or the
 * user field, depending on whether the row sits in the hot list. It also fills the time, reply
 * count, favour count and content, and shows or hides the score face. The comment is stored as the
 * tag of several children and of the view itself, so click listeners can recover it, and the
 * favour image and its text label stay in step through the image's state listener.
 */
package com.tencent.movieticket.show.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.super8.R;

public class ShowDetailCommentItemView extends LinearLayout {
	private View rootView;
    private View dividerView;
    private TextView timeView;
    private TextView tagView;
    private ImageView scoreIcon;
    private TextView scoreView;
    private TextView contentView;
    private DisplayImageOptions displayOptions;
    private TextView favTextView;
    private FavImageView favImageView;
    private TextView replyCountView;
    private View backgroundView;
    private CircleImageView avatarView;
    private ImageView vipIcon;
    private TextView nicknameView;

	/**
	 * Indexed by FilmDetailHelper.indexOfThreshold, so that value must fall in 0..5 to pick one of
	 * these six faces.
	 */
	public static final int[] scoreIcons = new int[] { R.drawable.pic_angry_90, R.drawable.pic_cool_90, R.drawable.pic_crying_90, R.drawable.pic_happy_90,
		R.drawable.pic_sad_90, R.drawable.pic_wink_90 };

	
	public ShowDetailCommentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ShowDetailCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}


	public ShowDetailCommentItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// With this view passed as root, inflate attaches the layout to this LinearLayout and
		// returns the root itself, so rootView is this view.
		rootView = inflate(getContext(), R.layout.ticket_film_detail_comment_item_for_show, this);
		avatarView = (CircleImageView) findViewById(R.id.ticket_comment_avatar);
		vipIcon = (ImageView) findViewById(R.id.ticket_comment_vip_icon);
		
		nicknameView = (TextView) findViewById(R.id.ticket_comment_nickname);
		timeView = (TextView) findViewById(R.id.ticket_comment_time);
		scoreIcon = (ImageView) findViewById(R.id.ticket_comment_score_icon);
		scoreView = (TextView) findViewById(R.id.ticket_comment_score);
		contentView = (TextView) findViewById(R.id.ticket_comment_content);

		favTextView = (TextView) findViewById(R.id.ticket_comment_favor_text);
		favImageView = (FavImageView) findViewById(R.id.ticket_comment_favor_iamge);
        tagView = (TextView) findViewById(R.id.ticket_comment_tag);

		// Whenever the favour image changes state, for example after a tap toggles it, the label
		// copies the image's content and its selected state.
		favImageView.setStateChangeListener(new FavImageView.StateChangeListener() {
			@Override
			public void onStateChanged(boolean favored) {
				favTextView.setText(favImageView.getContent());
				favTextView.setSelected(favored);
			}
		});

		dividerView = findViewById(R.id.ticket_comment_divider);
		backgroundView = findViewById(R.id.ticket_comment_background);
		replyCountView = (TextView) findViewById(R.id.ticket_comment_reply_count);

		// Avatar options cache images in memory and on disk, and show the default avatar while
		// loading, on failure and for an empty URL.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.icon_show_user_avatar_default_bg).showImageOnFail(R.drawable.icon_show_user_avatar_default_bg)
				.showImageOnLoading(R.drawable.icon_show_user_avatar_default_bg).build();
	}
	
	/**
	 * A missing context counts as finishing; any context that is not an Activity counts as not
	 * finishing.
	 */
	private boolean isActivityFinishing() {
		Context context = getContext();
		if (context == null) {
			return true;
		}
		if (context instanceof Activity) {
			return ((Activity) context).isFinishing();
		}
		return false;
	}

	/**
	 * Binding is skipped when the host is finishing or the comment is null, which leaves earlier
	 * content in place. When the chosen user source is null, the avatar and nickname keep their
	 * previous values, which matters when this view is reused for another comment.
	 */
	public void bindData(ShowCommentsInfo comment, boolean isInHotComment) {
		if (isActivityFinishing()) {
			return;
		}
		if (comment == null) {
			return;
		}
		
		if (isInHotComment) {
			if (comment.getUserInfo() != null) {
				ImageLoader.getInstance().displayImage(comment.getUserInfo().photo, avatarView, displayOptions);
				nicknameView.setText(comment.getUserInfo().nickName);
				// A null or empty nickname becomes an empty string, and that value replaces the
				// raw one set on the line above.
				String nick = TextUtils.isEmpty(comment.getUserInfo().nickName) ? "" : comment.getUserInfo().nickName;
				nicknameView.setText(nick);
			}
		} else {
			if (comment.user != null) {
				ImageLoader.getInstance().displayImage(comment.user.photo, avatarView, displayOptions);
				nicknameView.setText(comment.user.nickName);
				String nick = TextUtils.isEmpty(comment.user.nickName) ? "" : comment.user.nickName;
				nicknameView.setText(nick);
			}
		}
		// created is in seconds. Multiplying by 1000L as a long gives milliseconds without int
		// overflow; for example, 1500000000 becomes 1500000000000.
		timeView.setText(DateUtil.formatRelativeTime(comment.created * 1000L));
		// The count is appended to "" so that TextView.setText gets a string rather than an int,
		// which it would take as a string resource id.
		replyCountView.setText(comment.replyCount + "");
		
		favImageView.setContent(comment.favorCount + "");
		favImageView.setSelected(comment.isFavor());		
		contentView.setText(comment.content);

		// The icon and label are only set and made visible when the score passes isThreshold.
		// Otherwise they are hidden.
		if (FilmDetailHelper.isThreshold(comment.getScore())) {
			scoreIcon.setImageResource(scoreIcons[FilmDetailHelper.indexOfThreshold(comment.getScore())]);
			scoreView.setText(FilmDetailHelper.getScoreLabel(comment.getScore()));

			scoreIcon.setVisibility(VISIBLE);
			scoreView.setVisibility(VISIBLE);
		} else {
			scoreIcon.setVisibility(GONE);
			scoreView.setVisibility(GONE);
		}
		
		ShowCommentsInfo.User user = comment.user;

		// These tags let the listeners set through setOnFavClickListener and
		// setUserIconOnClickListener find the comment from the clicked view. The avatar gets
		// comment.user even for hot comments.
		favImageView.setTag(comment);
		replyCountView.setTag(comment);
		contentView.setTag(comment);
		rootView.setTag(comment);
		avatarView.setTag(user);
		setTag(comment);
	}

	/**
	 * Highlighted rows get a white background and the divider drawable; other rows get the gray
	 * background and no divider. Nothing happens if either view is missing from the layout.
	 */
	public void setHighlighted(boolean highlighted) {
		if (backgroundView == null || dividerView == null) {
			return;
		}
		if (highlighted) {
			backgroundView.setBackgroundColor(getResources().getColor(R.color.white));
			dividerView.setBackgroundResource(R.drawable.ticket_highlighted_comment_divider);
		} else {
			backgroundView.setBackgroundColor(getResources().getColor(R.color.ticket_common_bg_gray));
			dividerView.setBackgroundDrawable(null);
		}
	}

	public ImageView getHeadView() {
		return avatarView;
	}

	/**
	 * The text label forwards its clicks to the image through performClick, so taps on either one
	 * reach the same listener l.
	 */
	public void setOnFavClickListener(OnClickListener l) {
		favImageView.setOnClickListener(l);
		favTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				favImageView.performClick();				
			}
		});
	}

	
	public void setUserIconOnClickListener(OnClickListener l) {
		avatarView.setOnClickListener(l);
	}
}
