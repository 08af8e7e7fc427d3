/*
 * Lists movie comments. clear and addComments maintain the backing list and trigger a refresh.
 * getView binds each comment into a recycled row through a view holder, showing a star rating, a
 * relative time with an optional nickname, and the text. formatTime turns a 14-digit timestamp
 * into a minutes, hours, days or month/day label by comparing it with the current clock.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseGetComment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ResponseGetComment.Comment> comments;
	private DateFormat dateFormat;
	private Resources resources;

	/**
	 * Stored as int: a day is 86,400,000 ms, well below Integer.MAX_VALUE.
	 */
	private final int oneHourMillis = 60 * 60 * 1000;
	private final int oneDayMillis = 24 * oneHourMillis;

	public CommentListAdapter(Context context) {
		this.context = context;
		this.resources = this.context.getResources();

		inflater = LayoutInflater.from(this.context);
		comments = new ArrayList<ResponseGetComment.Comment>();
		// Matches the yyyyMMddHHmmss timestamps that formatTime accepts, parsed in the device's
		// default time zone.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	}

	private String formatTime(String timeStr) {
		// Any string that is not exactly 14 characters yields an empty label without a parse
		// attempt.
		if (TextUtils.isEmpty(timeStr) || timeStr.length() != 14)
			return "";

		String month = timeStr.substring(4, 6);
		String date = timeStr.substring(6, 8);

		try {
			Date time = dateFormat.parse(timeStr);
			long delta = System.currentTimeMillis() - time.getTime();
			// Buckets by age: up to one hour, then whole hours, then whole days up to three days,
			// then the month and day cut from the string. For example, 5.5 hours gives 5 hours,
			// 2.7 days gives 2 days, and 4 days gives month/day. A timestamp in the future has a
			// negative delta and lands in the first bucket.
			if (delta <= oneHourMillis) {
				return resources.getString(R.string.minute_before);
			} else if (delta > oneHourMillis && delta <= oneDayMillis) {
				return resources.getString(R.string.hour_before, delta
						/ oneHourMillis + "");
			} else if (delta > oneDayMillis && delta <= 3 * oneDayMillis) {
				return resources.getString(R.string.day_before, delta
						/ oneDayMillis + "");
			} else {
				return resources.getString(R.string.month_day_time, month, date);
			}
		} catch (Exception e) {

		}

		// Reached only when parsing throws, so an unparseable 14-character string also gives an
		// empty label.
		return "";
	}

	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}

	public void addComments(ArrayList list) {
		// Null or empty input is ignored and does not trigger a refresh.
		if (list == null || list.size() == 0)
			return;
		comments.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResponseGetComment.Comment comment = comments.get(position);
		CommentViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.movie_comment_item, parent,
					false);
			// The rating bar is given a max of 10 over 5 stars below, so each star covers two
			// score points: a score of 7 fills three and a half stars.
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.movie_comment_rating);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.movie_comment_time);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.movie_comment_content);
			( viewHolder.ratingBar ).setMax(10);
			( viewHolder.ratingBar ).setNumStars(5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}

		int grade = 0;
		try {
			// A missing or non-numeric score falls back to 0, which hides the rating bar instead
			// of showing zero stars.
			grade = Integer.valueOf(comment.getScore());
		} catch (Exception e) {

		}
		if (grade == 0) {
			( viewHolder.ratingBar ).setVisibility(View.GONE);
		} else {
			( viewHolder.ratingBar ).setVisibility(View.VISIBLE);
			( viewHolder.ratingBar ).setProgress(grade);
		}

		String commentTime = this.formatTime(comment.getTime());
		// The nickname follows three spaces, so an empty time label leaves the row starting with
		// those spaces.
		if (!TextUtils.isEmpty(comment.getNickname())) {
			commentTime = commentTime + "   by " + comment.getNickname();
		}

		( viewHolder.timeView ).setText(commentTime);
		( viewHolder.contentView ).setText(comment.getContent());

		return convertView;
	}

}
