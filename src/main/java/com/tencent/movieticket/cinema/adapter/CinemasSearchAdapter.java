/*
 * Feeds a list of cinema search results that mixes three row kinds: a no-result prompt (entry type
 * 5), a load-more footer (type 7) and cinema rows (type 6). getView inflates a layout per row kind
 * through createItemView, caches its child views in a ViewHolder through bindHolderViews, and
 * fills them on every bind through bindViewHolder. Cinema rows get a highlighted name and address,
 * a distance, a favourite mark and at most five tags picked by bindCinemaTags and showSpecialTags.
 * The adapter owns the row list, and clear, append and appendPage each end with
 * notifyDataSetChanged so the list redraws.
 */
package com.tencent.movieticket.cinema.adapter;

import android.content.Context;
import android.text.Html;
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
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.model.CinemaSpecial;
import com.tencent.movieticket.cinema.model.CinemasSearch;
import com.tencent.movieticket.cinema.model.CinemasSearchItem;
import com.tencent.movieticket.utils.TorvitorUtils;
import com.pribero.sdk.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class CinemasSearchAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows in display order; the getType() of each entry picks its row kind, and appendPage treats
	 * the last entry as a tail row kept behind newly added pages.
	 */
	private List<CinemasSearch> searches = new ArrayList<CinemasSearch>();
	
	/**
	 * Called when the load-more footer is tapped; set through setOnMoreClickListener.
	 */
	private OnMoreClickListener moreClickListener;
	
	public interface OnMoreClickListener {
		void onMoreClick();
	}
	
	public CinemasSearchAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Inflates the layout for the row's view type: 0 gives the empty prompt, 1 the load-more
	 * footer, 2 a cinema row, and any other value leaves the result null.
	 */
	private View createItemView(int position, ViewGroup parent) {
		View convertView = null;
		switch (getItemViewType(position)) {
		case 0:
			convertView = inflater.inflate(R.layout.search_item_empty, parent, false);
			break;
		case 1:
			convertView = inflater.inflate(R.layout.search_item_more, parent, false);
			break;
		case 2:
			convertView = inflater.inflate(R.layout.search_cinema_item, parent, false);
			break;
		default:
			break;
		}
		return convertView;
	}	
	
	// 将搜索结果中的<em>高亮标签替换为带颜色的font标签
	private String replaceEmTags(String source) {
		// Null or empty input is returned unchanged; otherwise each tag is swapped, so "Star
		// <em>City</em>" becomes "Star <font color=#FFAC00>City</font>" for Html.fromHtml to
		// colour.
		return !TextUtils.isEmpty(source) ? source.replace("<em>", "<font color=#FFAC00>").replace("</em>", "</font>") : source;
	}

	
	/**
	 * Looks up only the views of the row's own kind, so a holder made for an empty or footer row
	 * leaves every cinema field null; the view type keeps recycled views matched to the same kind.
	 */
	private void bindHolderViews(int position, View convertView, ViewHolder holder) {
		switch (getItemViewType(position)) {
		case 0:
			holder.emptyText = (TextView) convertView.findViewById(R.id.txtContent);
			holder.emptyView = (TextView) convertView.findViewById(R.id.txtPrompt);
			break;
		case 1:
			holder.moreText = (TextView) convertView.findViewById(R.id.txt_more);
			holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.btn_more);
			break;
		case 2:
			holder.cinemaNameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.favorIcon = (ImageView) convertView.findViewById(R.id.favor_icon);
			holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.tags_layout);
			holder.refundTag = convertView.findViewById(R.id.refundTag);
			holder.discountTag = convertView.findViewById(R.id.discountTag);
			holder.couponTag = convertView.findViewById(R.id.couponTag);
			holder.giftTag = convertView.findViewById(R.id.giftTag);
			holder.tag10 = convertView.findViewById(R.id.tag_10);
			holder.tag5 = convertView.findViewById(R.id.tag_5);
			holder.seatTag = convertView.findViewById(R.id.seatTag);
			holder.tag2 = convertView.findViewById(R.id.tag_2);
			holder.tag3 = convertView.findViewById(R.id.tag_3);
			holder.snackTag = convertView.findViewById(R.id.snack);
			holder.memCardTag = convertView.findViewById(R.id.mem_card);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches on the raw entry type (5, 6, 7) while the holder was filled by view type (0, 1, 2),
	 * so the mapping in getItemViewType must stay in step with these cases; a null entry leaves
	 * the view as it was.
	 */
	private void bindViewHolder(ViewHolder holder, int position) {
		CinemasSearch search = searches.get(position);
		if (search == null) {
			return;
		}
		switch (search.getType()) {
		case 5:
			holder.emptyView.setVisibility(View.GONE);
			holder.emptyText.setText(context.getString(R.string.search_empty));
			break;
		case 7:
			holder.moreText.setText(context.getString(R.string.search_more));
			// A new listener is set on every bind, replacing whatever a recycled footer carried.
			holder.moreLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					moreClickListener.onMoreClick();
					
				}
			});
			break;
		case 6:
			CinemasSearchItem cinemasBean = search.getCinemasBean();
			if (cinemasBean == null) {
				break;
			}
			// The mark needs both a positive favor value and a logged-in user; otherwise it is
			// hidden so a recycled row does not keep it.
			if (cinemasBean.favor > 0 && LoginManager.getInstance().isLoggedIn()) {
				holder.favorIcon.setVisibility(View.VISIBLE);
			} else {
				holder.favorIcon.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(cinemasBean.CinemaName)) {
				// Only text carrying <em> highlight tags goes through the HTML path; plain text is
				// set as is, so characters such as < in it are not parsed.
				if (cinemasBean.CinemaName.contains("<em>")) {
					holder.cinemaNameView.setText(Html.fromHtml(replaceEmTags(cinemasBean.CinemaName)));
				} else {
					holder.cinemaNameView.setText(cinemasBean.CinemaName);
				}
			} else {
				holder.cinemaNameView.setText("");
			}
			if (!TextUtils.isEmpty(cinemasBean.Address)) {
				if (cinemasBean.Address.contains("<em>")) {
					holder.addressView.setText(Html.fromHtml(replaceEmTags(cinemasBean.Address)));
				} else {
					holder.addressView.setText(cinemasBean.Address);
				}
			} else {
				holder.addressView.setText("");
			}
			if (TextUtils.isEmpty(cinemasBean.distance)) {
				holder.distanceView.setText("");
			} else {
				holder.distanceView.setText(cinemasBean.distance + "km");
			}
			bindCinemaTags(holder, cinemasBean);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides every tag first, then shows and counts the refund, snack and membership-card tags, and
	 * lets showSpecialTags fill the remaining slots up to five; the tag row shows when a fixed tag
	 * is on or the special list is non-empty.
	 */
	private void bindCinemaTags(ViewHolder holder, CinemasSearchItem item) {
		holder.hideAllTags();
		int tagCount = 0;
		boolean hasTag = false;
		if (TorvitorUtils.isActiveStatus(item.refund)) {
            holder.refundTag.setVisibility(View.VISIBLE);
            hasTag = true;
            tagCount++;
        } else {
            holder.refundTag.setVisibility(View.GONE);
        }
        if (item.snack > 0) {
            holder.snackTag.setVisibility(View.VISIBLE);
            hasTag = true;
            tagCount++;
        } else {
            holder.snackTag.setVisibility(View.GONE);
        }
        if (item.mem_card > 0) {
            holder.memCardTag.setVisibility(View.VISIBLE);
            hasTag = true;
            tagCount++;
        } else {
            holder.memCardTag.setVisibility(View.GONE);
        }

        hasTag |= showSpecialTags(item.special, tagCount, holder);
		holder.tagsLayout.setVisibility(hasTag ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Returns true for any non-empty list when prevCount is at most 7, even if no checked entry
	 * has a known type code. Only the first 5 - prevCount entries are checked; a null entry or an
	 * unknown code still uses a slot, and repeated codes show the same view once.
	 */
	private boolean showSpecialTags(List<CinemaSpecial> special, int prevCount, ViewHolder holder) {
		if (special == null || special.isEmpty()) {
			return false;
		}
		
		int cutCount = prevCount;
        if (cutCount > 7) {
            return false;
        }
        // 最多显示5个标签，扣除已显示的数量
        int count = special.size();
        // With refund and snack shown (prevCount 2) and four specials, count becomes 5 - 2 = 3, so
        // only the first three entries are checked.
        if (count > 5 - cutCount) {
            count = 5 - cutCount;
        }
        for (int i = 0; i < count; i++) {
            if (special.get(i) == null) {
                continue;
            }
            switch (special.get(i).type) {
                case "0":
                	holder.discountTag.setVisibility(View.VISIBLE);
    				break;
                case "1":
                	holder.couponTag.setVisibility(View.VISIBLE);
    				break;
                case "6":
                	holder.giftTag.setVisibility(View.VISIBLE);
    				break;
                case "10":
                	holder.tag10.setVisibility(View.VISIBLE);
    				break;
                case "5":
                	holder.tag5.setVisibility(View.VISIBLE);
    				break;
                case "4":
                	holder.seatTag.setVisibility(View.VISIBLE);
    				break;
                case "2":
                	holder.tag2.setVisibility(View.VISIBLE);
    				break;
                case "3":
                	holder.tag3.setVisibility(View.VISIBLE);
    				break;
                default:
                	break;
            }
        }
        return true;
	}

	public void clear() {
		if (searches != null) {
			searches.clear();
		}
		notifyDataSetChanged();
	}
	
	public void setOnMoreClickListener(OnMoreClickListener l) {
		this.moreClickListener = l;
	}
	
	/**
	 * Adds the entries after all current rows, so they land behind any footer already there; list
	 * must not be null since addAll reads it.
	 */
	public void append(List<CinemasSearch> list) {
		if (searches != null) {
			searches.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Moves the current last row behind a new page: rows [A, B, F] with page [C, D] become [A, B,
	 * C, D, F] when more is true and [A, B, C, D] when false. A null page or an empty adapter
	 * leaves everything unchanged.
	 */
	public void appendPage(List<CinemasSearch> list, boolean more) {
		if (list == null) {
			return;
		}
		
		if (searches == null || searches.size() <= 0) {
			return;
		}
		
		CinemasSearch dataTail = searches.get(searches.size() - 1);
		searches.remove(dataTail);
		searches.addAll(list);
		if (more) {
			CinemasSearch moreItem = dataTail;
			searches.add(moreItem);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return searches.size();
	}

	@Override
	public Object getItem(int position) {
		return searches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Maps entry type 5 to view 0, 7 to 1 and 6 to 2; any other type falls back to BaseAdapter's
	 * default of 0, the empty-row layout.
	 */
	@Override
	public int getItemViewType(int position) {
		if (searches != null) {
			switch (searches.get(position).getType()) {
			case 5:
				return 0;
			case 7:
				return 1;
			case 6:
				return 2;
			default:
				break;
			}
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (searches == null || searches.isEmpty()) return convertView;
		ViewHolder holder = null;
		// The holder is built once per inflated view and stored as its tag; recycled views reuse
		// it, so bindViewHolder must reset every view it may have changed.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createItemView(position, parent);
			bindHolderViews(position, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindViewHolder(holder, position);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the 0 to 2 range returned by getItemViewType, since list views need every
		// view type below this count.
		return 3;
	}
	
	class ViewHolder {
		// 无结果
		TextView emptyText;
		TextView emptyView;
		
		// 加载更多
		TextView moreText;
		RelativeLayout moreLayout;
		
		// 电影院
		TextView cinemaNameView;
		TextView addressView;
		TextView distanceView;
		ImageView favorIcon;
		LinearLayout tagsLayout;
		public View refundTag;
	    private View discountTag;
	    private View couponTag;
	    private View giftTag;
	    private View snackTag;
	    private View memCardTag;
	    private View tag10;
	    private View tag5;
	    private View seatTag;
	    private View tag2;
	    private View tag3;

	    /**
	     * Resets all eleven tag views so a recycled cinema row does not keep the tags of the
	     * cinema it showed before.
	     */
	    private void hideAllTags() {
	        refundTag.setVisibility(View.GONE);
	        discountTag.setVisibility(View.GONE);
	        couponTag.setVisibility(View.GONE);
	        giftTag.setVisibility(View.GONE);
	        snackTag.setVisibility(View.GONE);
	        memCardTag.setVisibility(View.GONE);
	        tag10.setVisibility(View.GONE);
	        tag5.setVisibility(View.GONE);
	        seatTag.setVisibility(View.GONE);

	        tag2.setVisibility(View.GONE);
	        tag3.setVisibility(View.GONE);
	    }
	}
	

}
