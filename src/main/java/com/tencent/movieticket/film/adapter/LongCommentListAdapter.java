/*
 * Binds a list of long film reviews to rows that show the author, a title, a body or preview with
 * an optional cover photo, a score, a date, and reply and like counts. getView builds each row's
 * holder once. It wires the like button to the caller's OnItemClickListener and keeps the
 * like-count text in step with the button's state. It then rebinds every field from the Comment at
 * that position. Row taps go to onItemClick, like taps go to onChildClick with the Comment as the
 * button's tag, and taps on the inner layout open the author's home page.
 */
package com.tencent.movieticket.film.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 长影评列表适配器
 */
public class LongCommentListAdapter extends BaseAdapter {
    /**
     * Required, because the click handlers call it without a null check.
     */
    private OnItemClickListener itemClickListener;

    private Context context;
    /**
     * setComments may replace this with any list, including null, which getCount treats as empty.
     */
    private List<Comment> comments = new ArrayList<>();

    public LongCommentListAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        comments = new ArrayList<>();
    }

    /**
     * Empty or null text clears and hides the view, so a recycled row does not keep old text. A
     * null view is ignored.
     */
    private void setTextOrHide(String content, TextView textView) {
        if (textView != null) {
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it show up only after
     * notifyDataSetChanged.
     */
    public List getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list reference as it is.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of throwing.
        return comments != null && comments.size() > 0 ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder and both button listeners are created only for a freshly inflated row.
        // Recycled rows reuse them and are only rebound below.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.long_comment_item, null);

            vh.itemLayout = (RelativeLayout) convertView.findViewById(R.id.comment_item_layout);
            vh.avatarImage = (CircleImageView) convertView.findViewById(R.id.img_user_pic);
            vh.kolBadge = (ImageView) convertView.findViewById(R.id.img_user_kol_badge);
            vh.nickNameText = (TextView) convertView.findViewById(R.id.txt_user_name);
            vh.summaryText = (TextView) convertView.findViewById(R.id.txt_user_summary);
            vh.scoreLayout = (LinearLayout) convertView.findViewById(R.id.layout_comment_score);
            vh.scoreIcon = (ImageView) convertView.findViewById(R.id.img_comment_rank);
            vh.scoreText = (TextView) convertView.findViewById(R.id.txt_comment_rank);
            vh.titleText = (TextView) convertView.findViewById(R.id.txt_comment_title);
            vh.coverImage = (EnhancedImageView) convertView.findViewById(R.id.img_comment_photo);
            vh.contentText = (TextView) convertView.findViewById(R.id.txt_movie_comment);
            vh.dateText = (TextView) convertView.findViewById(R.id.txt_comment_time);
            vh.replyCountText = (TextView) convertView.findViewById(R.id.txt_comment_re_count);
            vh.favorCountText = (TextView) convertView.findViewById(R.id.txt_comment_like_count);
            vh.favButton = (FavImageView) convertView.findViewById(R.id.img_comment_like);
            vh.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    itemClickListener.onChildClick(view);
                }
            });
            // Final locals let the state listener update the count view of this same row, whatever
            // comment the row is later bound to.
            final TextView favCountTextView = vh.favorCountText;
            final FavImageView favImageView = vh.favButton;
            vh.favButton.setStateChangeListener(new FavImageView.StateChangeListener() {
                @Override
                public void onStateChanged(boolean isFafed) {
                    // The button's content string becomes the count text, and the selected state
                    // follows the liked state.
                    favCountTextView.setText(favImageView.getContent());
                    favCountTextView.setSelected(isFafed);
                }
            });
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // For a null or empty list the inflated row is returned without any data bound.
        if (comments != null && comments.size() > 0) {
            final Comment comment = comments.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // Item clicks are reported only when the adapter was built with an Activity
                    // context.
                    if (context != null && context instanceof Activity) {
                        itemClickListener.onItemClick(view, comment);
                    }
                }
            });

            if (comment != null) {
                Comment.CommentUserInfo userInfo = comment.getUserInfo();

                if (userInfo != null) {
                    //头像
                    if (!TextUtils.isEmpty(userInfo.photo)) {
                        String photoUrl = userInfo.photo;
                        ImageLoader.getInstance().displayImage(photoUrl, vh.avatarImage);
                    } else {
                        // Cancelling the pending load first stops a photo requested for an earlier
                        // row from landing on this recycled avatar.
                        ImageLoader.getInstance().cancelDisplayTask(vh.avatarImage);
                        vh.avatarImage.setImageDrawable(null);
                    }

                    //kol或达人标签
                    if (userInfo.is_star()) {
                        // The star badge takes precedence when a user is both a star and a KOL.
                        vh.kolBadge.setVisibility(View.VISIBLE);
                        vh.kolBadge.setImageResource(
                                R.drawable.bg_user_daren_badge
                        );
                    } else if (userInfo.isKOL()) {
                        vh.kolBadge.setVisibility(View.VISIBLE);
                        vh.kolBadge.setImageResource(
                                R.drawable.bg_user_kol_badge
                        );
                    } else {
                        vh.kolBadge.setVisibility(View.GONE);
                    }

                    //昵称
                    String nickName = userInfo.nickName;
                    // Names longer than five characters are cut to five plus "...", e.g.
                    // "abcdefgh" shows as "abcde..."; shorter names pass through unchanged.
                    nickName = !TextUtils.isEmpty(nickName) && nickName.length() > 5 ? nickName.substring(0, 5) + "..." : nickName;
                    setTextOrHide(nickName, vh.nickNameText);

                    //名片
                    String summary = userInfo.summary;
                    // Same rule with a ten-character limit.
                    summary = !TextUtils.isEmpty(summary) && summary.length() > 10
                            ? summary.substring(0, 10) + "..." : summary;
                    setTextOrHide(summary, vh.summaryText);
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(vh.avatarImage);
                    vh.avatarImage.setImageDrawable(null);
                    vh.kolBadge.setVisibility(View.GONE);
                    setTextOrHide(null, vh.nickNameText);
                    setTextOrHide(null, vh.summaryText);
                }

                //评论标题
                setTextOrHide(comment.comment_title, vh.titleText);

                // Type "3" comments show a preview taken from firstContent: with a first photo the
                // text gets 3 lines beside the cover, and without one it gets 5 lines. All other
                // types show content in up to 20 lines and hide the cover.
                if ("3".equals(comment.comment_type)) {
                    if (!TextUtils.isEmpty(comment.firstPhoto)) {
                        vh.contentText.setMaxLines(3);
                        ImageLoader.getInstance().displayImage(comment.firstPhoto, vh.coverImage);
                        vh.coverImage.setVisibility(View.VISIBLE);
                    } else {
                        vh.contentText.setMaxLines(5);
                        vh.coverImage.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(comment.firstContent)) {
                        setTextOrHide(comment.firstContent, vh.contentText);
                        vh.contentText.setVisibility(View.VISIBLE);
                    } else {
                        vh.contentText.setVisibility(View.GONE);
                    }
                } else {
                    vh.contentText.setMaxLines(20);
                    vh.coverImage.setVisibility(View.GONE);
                    //评论内容
                    setTextOrHide(comment.content, vh.contentText);
                }

                //评分
                if (FilmDetailHelper.isThreshold(comment.getScore())) {
                    // The icon and the label are shown only when isThreshold accepts the score;
                    // otherwise both are hidden.
                    vh.scoreIcon.setImageResource(FilmDetailHelper.getStarIconForScore(comment.getScore()));
                    vh.scoreText.setText(FilmDetailHelper.getScoreLabel(comment.getScore()));
                    vh.scoreIcon.setVisibility(View.VISIBLE);
                    vh.scoreText.setVisibility(View.VISIBLE);
                } else {
                    vh.scoreIcon.setVisibility(View.GONE);
                    vh.scoreText.setVisibility(View.GONE);
                }

                //评论时间
                long time = comment.created * 1000L;
                String dateText = DateUtil.formatRelativeTime(time);
                setTextOrHide(dateText, vh.dateText);

                //回复数
                String replyCountText = String.valueOf(comment.replyCount);
                // A numeric count becomes text such as "0", which is not empty, so setTextOrHide
                // keeps the view visible at zero.
                setTextOrHide(replyCountText, vh.replyCountText);

                //点赞数
                String favorCountText = String.valueOf(comment.favorCount);
                setTextOrHide(favorCountText, vh.favorCountText);

                // The button holds its own count and liked state so its state listener can refresh
                // the count text. The tag passes the Comment through the view to the handler
                // behind onChildClick.
                vh.favButton.setContent("" + comment.favorCount);
                vh.favButton.setSelected(comment.isILike());
                vh.favButton.setTag(comment);

                // Opens the author's home page. Nothing happens when the comment has no user info.
                vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        Comment.CommentUserInfo userInfo = comment.getUserInfo();
                        if (userInfo != null) {
                            MyHomePageForFriend.start(context, userInfo.ucid,
                                    userInfo.uid, userInfo.photo,
                                    userInfo.is_star, userInfo.summary, comment.channelId);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Views looked up once for each inflated row.
     */
    class ViewHolder {
        RelativeLayout itemLayout;
        CircleImageView avatarImage;
        ImageView kolBadge;
        TextView nickNameText;
        TextView summaryText;
        LinearLayout scoreLayout;
        ImageView scoreIcon;
        TextView scoreText;
        TextView titleText;
        EnhancedImageView coverImage;
        TextView contentText;
        TextView dateText;
        TextView replyCountText;
        TextView favorCountText;
        FavImageView favButton;
    }

    /**
     * onItemClick receives the row's Comment directly; onChildClick receives only the like button,
     * whose tag holds the Comment.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Comment comment);

        void onChildClick(View view);
    }
}
