/*
 * Fills a list widget from ShowListItem entries, drawing each entry as one of three row kinds: a
 * section title, a detailed show row, or a "more" row. getItemViewType sorts each item into type
 * 0, 1 or 2, and getView hands it to the matching binder. Each binder reuses the recycled
 * convertView and its tagged holder when one is given, and inflates a new row otherwise. The list
 * comes in through setItems, which stores the caller's reference. typeNames is loaded once in the
 * constructor and decides which icon a show row gets.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.ShowImageOptionsUtil;

import java.util.List;

public class ShowRecommendAdapter extends BaseAdapter {

	/**
	 * Null until setItems is called; getCount reports 0 until then.
	 */
	private List<ShowListItem> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * bindItemView compares a row's type against indexes 0 to 8 in order, so a type that matches
	 * none of the earlier entries needs at least nine entries here.
	 */
	private String[] typeNames;

	public ShowRecommendAdapter(Context context) {
		this.context = context;
		typeNames = context.getResources().getStringArray(R.array.show_type_names);
		inflater = LayoutInflater.from(context);
	}

	// retain this View or create new one.
	private View loadMoreView(View convertView) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.view_item_more, null);
		}
		return convertView;
	}

	/**
	 * The framework recycles rows per view type, so a non-null convertView here came from this
	 * method and its tag is a TitleViewHolder.
	 */
	private View bindTitleView(ShowListItem item, View convertView) {
		TitleViewHolder holder;

		if (convertView == null) {
			holder = new TitleViewHolder();

			convertView = inflater.inflate(R.layout.show_list_title_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}

		// For a null item or one not flagged as a title, the recycled row keeps whatever text it
		// last showed.
		if (item != null && item.isTitle) {
			if (item.isRecommend) {
				holder.titleView.setText(AppUtil.getString(context, R.string.ht_str_very_recents));
			} else {
				holder.titleView.setText(AppUtil.getString(context, R.string.ht_str_recommend));
			}
		}
		return convertView;
	}

	/**
	 * Null or empty content becomes "", so a recycled row never shows the previous item's text.
	 */
	private void setTextOrEmpty(TextView textView, String content) {
		if (!TextUtils.isEmpty(content)) {
			textView.setText(content);
		} else {
			textView.setText("");
		}
	}

	private View bindItemView(ShowListItem item, View convertView) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.show_list_item_simple, null);
			
			holder.container = (LinearLayout) convertView.findViewById(R.id.container);
			holder.poster = (ImageView) convertView.findViewById(R.id.poster);

			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
			holder.showTimeText = (TextView) convertView.findViewById(R.id.show_time);
			holder.venueText = (TextView) convertView.findViewById(R.id.venue);
			holder.voteText = (TextView) convertView.findViewById(R.id.is_vote);
			holder.realNameText = (TextView) convertView.findViewById(R.id.is_realName);
			holder.statusText = (TextView) convertView.findViewById(R.id.is_status);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);

			holder.divider = convertView.findViewById(R.id.divider);

			holder.typeLabel = (TextView) convertView.findViewById(R.id.type_label);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (item != null) {
			// The poster is fetched through the shared ImageLoader instance with the default
			// display options.
			ImageLoader.getInstance().displayImage(item.itemPicUrl, holder.poster, ShowImageOptionsUtil.getDefaultOptions());
			
			String type = item.itemTypePName;
			setTextOrEmpty(holder.typeText, type);

			String title = item.itemTitleCN;
			setTextOrEmpty(holder.titleText, title);

			String showTime = item.itemShowTime;
			setTextOrEmpty(holder.showTimeText, showTime);

			String venueText = item.venueName;
			setTextOrEmpty(holder.venueText, venueText);

			String priceText = item.priceinfo;
			setTextOrEmpty(holder.priceText, priceText);

			// Both type markers are hidden first so a recycled row starts clean. Then exactly one
			// is shown: the icon if the type equals one of the first nine typeNames, otherwise the
			// text label. For example, a type equal to typeNames[3] shows the opera selector,
			// while a null or unmatched type shows the label.
			holder.typeLabel.setVisibility(View.GONE);
			holder.typeIcon.setVisibility(View.GONE);

			if (typeNames[0].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_concert_selector);
			} else if (typeNames[1].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_exhibition_selector);
			} else if (typeNames[2].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_feature_selector);
			} else if (typeNames[3].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_opera_selector);
			} else if (typeNames[4].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_residue_selector);
			} else if (typeNames[5].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_other_selector);
			} else if (typeNames[6].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_drama_selector);
			} else if (typeNames[7].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_sports_selector);
			} else if (typeNames[8].equals(type)) {
				holder.typeIcon.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageResource(R.drawable.heaven_wood_simple_talkshow_selector);
			} else {
				holder.typeLabel.setVisibility(View.VISIBLE);
			}

			// Only the row flagged isLast drops its divider.
			if (item.isLast) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			// The vote marker shows only when voteType is exactly 1, and the status marker below
			// only when itemStatus is exactly 3.
			if (item.voteType == 1) {
				holder.voteText.setVisibility(View.VISIBLE);
			} else {
				holder.voteText.setVisibility(View.GONE);
			}
			
			// Only the exact string "false" hides the real-name tag; null or any other value shows
			// it.
			if (TextUtils.equals(item.hasRealNameTag, "false")) {
				holder.realNameText.setVisibility(View.GONE);
			} else {
				holder.realNameText.setVisibility(View.VISIBLE);
			}
			
			if ( item.itemStatus == 3) {
				holder.statusText.setVisibility(View.VISIBLE);
			}else {
				holder.statusText.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	/**
	 * Returns null when the list is unset or empty; for a set list, a position out of range throws
	 * from List.get.
	 */
	public ShowListItem getListItem(int position) {
		if (items != null && items.size() > 0) {
			return items.get(position);
		}

		return null;
	}

	public void setItems(List<ShowListItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return ((items != null && items.size() > 0) ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return getListItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 only when the list is unset or empty, and getView then has no binder for it.
		int type = -1;

		if (items != null && items.size() > 0) {
			final ShowListItem item = items.get(position);

			// isTitle is checked before isMoreToFind, so an item carrying both flags is drawn as a
			// title.
			if (item.isTitle) {
				type = 0;
			} else if (item.isMoreToFind) {
				type = 2;
			} else {
				type = 1;
			}
		}

		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The framework only asks for positions below getCount, so the list is set and the
		// position is in range here.
		final ShowListItem item = items.get(position);
		final int viewType = getItemViewType(position);

		final View layout;

		switch (viewType) {
		case 0:
			// title view
			layout = bindTitleView(item, convertView);
			break;
		case 1:
			// item view
			layout = bindItemView(item, convertView);
			break;
		case 2:
			// more to find view
			layout = loadMoreView(convertView);
			break;
		default:
			layout = null;
			break;
		}

		return layout;
	}

	@Override
	public int getViewTypeCount() {
		// This must cover the three values 0, 1 and 2 from getItemViewType, since the framework
		// keeps a separate recycle pool for each type.
		return 3;
	}

	/**
	 * Stored in the title row's tag so the TextView lookup runs only when the row is inflated.
	 */
	class TitleViewHolder {
		TextView titleView;
	}

	/**
	 * Stored in each show row's tag so the findViewById calls run once per inflated row, not on
	 * every bind.
	 */
	class ViewHolder {
		LinearLayout container;

		ImageView poster;

		TextView typeText;
		TextView titleText;
		TextView showTimeText;
		TextView venueText;
		TextView voteText;
		TextView realNameText;
		TextView statusText;
		TextView priceText;

		View divider;

		TextView typeLabel;
		ImageView typeIcon;
	}
}
