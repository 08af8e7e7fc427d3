/*
 * Supplies the day cells of one month grid from a MonthModel. The constructor copies the model's
 * month number, date list and selected date. getView inflates or reuses a cell and colours the day
 * number. It shows the marker for the selected date and a status label for dates with a positive
 * status, and hides both texts for dates outside the month. setSelectedDate replaces the selection
 * and calls notifyDataSetChanged, so the grid redraws its visible cells with the new highlight.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.view.calendar.date.DateTime;
import com.tencent.movieticket.view.calendar.date.MonthModel;
import com.pribero.super8.R;

import java.util.List;

public class MonthGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing list taken from the model; a grid position indexes straight into it, so getCount and
	 * getDate share its bounds.
	 */
	private List<DateTime> dates;
	private DateTime selectedDate = null;
	private Context context;
	/**
	 * Month number of the model; dates whose month differs still take a grid slot but are rendered
	 * invisible further down.
	 */
	private int month;


	public MonthGridAdapter(Context context, MonthModel model) {
		super();
		this.context = context;
		this.month = model.getMonth();
		this.dates = model.getDates();
		this.selectedDate = model.getSelected();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public DateTime getDate(int position) {
		return dates.get(position);
	}

	public void setSelectedDate(DateTime date) {
		this.selectedDate = date;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return getDate(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so nothing may rely on ids to tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reused cells carry their ViewHolder in the tag, so the three findViewById lookups run
		// only once per inflated cell.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_date_in_month, null);
			holder = new ViewHolder();
			holder.dayText = (TextView) convertView.findViewById(R.id.item_date_in_month__day_text);
			holder.selectedMarker = (ImageView) convertView.findViewById(R.id.item_date_in_month__marker);
			holder.statusText = (TextView) convertView.findViewById(R.id.item_date_in_month__status_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int textColor = 0;
		DateTime date = getDate(position);
		// A match needs equal year, month and day plus the grid's own month, so the selected date
		// is not highlighted where it appears in a grid for a different month.
		if (selectedDate != null
				&& selectedDate.getYear().equals(date.getYear())
				&& selectedDate.getMonth().equals(date.getMonth())
				&& selectedDate.getDay().equals(date.getDay())
				&& month == date.getMonth()) {
			textColor = context.getResources().getColor(R.color.white);
			holder.selectedMarker.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMarker.setVisibility(View.INVISIBLE);
			// Unselected cells are black when isValid is set and gray otherwise; a selected cell
			// is white whatever its validity.
			if (date.isValid) {
				textColor = context.getResources().getColor(R.color.font_black);
			} else {
				textColor = context.getResources().getColor(R.color.font_gray);
			}
		}
		// Status 1 and 2 have their own strings; any other positive value, e.g. 3 or 7, falls to
		// the third string.
		if (date.status > 0) {
			holder.statusText.setVisibility(View.VISIBLE);
			String statusStr;
			if (date.status == 1) {
				statusStr = context.getString(R.string.calendar_date_status1);
			} else if (date.status == 2) {
				statusStr = context.getString(R.string.calendar_date_status2);
			} else {
				statusStr = context.getString(R.string.calendar_date_status3);
			}
			holder.statusText.setText(statusStr);
		} else {
			holder.statusText.setVisibility(View.GONE);
		}
		holder.dayText.setTextColor(textColor);
		holder.dayText.setText(String.valueOf(date.getDay()));
		// This pass runs last and overrides the status visibility set above: out-of-month cells
		// hide both texts with INVISIBLE so the cell keeps its size, while in-month cells reapply
		// the status rule.
		if (date.getMonth() != this.month) {
			holder.statusText.setVisibility(View.INVISIBLE);
			holder.dayText.setVisibility(View.INVISIBLE);
		} else {
			holder.statusText.setVisibility(date.status > 0 ? View.VISIBLE : View.GONE);
			holder.dayText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView dayText = null;
		ImageView selectedMarker = null;
		TextView statusText = null;
	}

}
