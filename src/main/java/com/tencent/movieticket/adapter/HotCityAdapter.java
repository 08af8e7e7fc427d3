/*
 * Feeds a grid of hot cities whose list is rebuilt by updateCities. The list holds the caller's
 * cities, preceded by a location entry when LBSManager has located a city or is still locating,
 * and followed by an all-cities entry. The constructor registers a LocationReceiver on the local
 * broadcast manager for the LBS location action, so unregisterLocationReceiver must be called when
 * the adapter is discarded. getView highlights the entry whose name equals the selected city and
 * remembers the location row's text view.
 */
package com.tencent.movieticket.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.city.City;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.location.LBSManager;

import java.util.ArrayList;

public class HotCityAdapter extends BaseAdapter {
	private Context context;
	ArrayList cities; // 首项可能是定位城市，末项是全部城市入口
	boolean hasLocation;

	private int itemHeight = 0;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Built around this adapter and registered in the constructor. The same instance is needed
	 * later to unregister it.
	 */
	private BroadcastReceiver locationReceiver = new LocationReceiver(this);
	private String selectedCity;
	TextView locationTextView;

	public HotCityAdapter(Context context) {
		this.context = context.getApplicationContext();
		this.cities = new ArrayList();
		this.hasLocation = false;

		this.selectedCity = "";
		this.locationTextView = null;

		// Scales a 96-pixel height on a 1280-high design to the real screen: a 1920-pixel screen
		// gives 1920*96/1280 = 144.
		this.itemHeight = (MemoryCacheManager.getInstance().getHeight() * 96) / 1280;

		broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.registerReceiver(this.locationReceiver,
				new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));
	}

	/**
	 * Clears the list and all location-related state, so updateCities always rebuilds from
	 * nothing.
	 */
	private void resetState() {
		this.cities.clear();
		this.hasLocation = false;

		this.selectedCity = "";
		this.locationTextView = null;
	}

	public City getCity(int position) {
		return (City) cities.get(position);
	}

	public void unregisterLocationReceiver() {
		try {
			// Exceptions are swallowed, so an unregister failure never propagates to the caller.
			broadcastManager.unregisterReceiver(this.locationReceiver);
		} catch (Exception e) {

		}
	}

	public void updateCities(ArrayList citiesList, String selectCityStr) {
		// cities is never null after construction, so this branch always runs. A null citiesList
		// throws from addAll.
		if (cities != null) {
			this.resetState();
			this.selectedCity = selectCityStr;
			cities.addAll(citiesList);

			City cityLoc = new City();
			// A finished location wins over an ongoing one. In either case the entry goes to index
			// 0, and hasLocation marks it so getView treats position 0 specially. For example,
			// three cities while locating give [locating, c1, c2, c3, all cities], a count of 5.
			if (LBSManager.getInstance().isLocateSuccess()) {
				cityLoc.setName(LBSManager.getInstance().getCityName());
				cityLoc.setId(CityUtils.getCityIdByName(LBSManager.getInstance().getCityName()));
				cities.add(0, cityLoc);
				hasLocation = true;
			} else if (LBSManager.getInstance().isLocating()) {
				cityLoc.setName(context.getString(R.string.locating));
				cities.add(0, cityLoc);
				hasLocation = true;
			}

			// Always appended last, so the count is the caller's size plus one, plus one more when
			// a location entry exists.
			City cityAll = new City();
			cityAll.setName(context.getString(R.string.all_city_pinyin));
			cities.add(cityAll);

			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hot_city_item, parent, false);
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView
					.getLayoutParams();
			// Forces the row height to the screen-scaled value from the constructor. This is done
			// only for new views; recycled ones keep it.
			params.height = itemHeight;
			convertView.setLayoutParams(params);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.hot_city_name);
			holder.subNameView = (TextView) convertView
					.findViewById(R.id.hot_city_sub_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		if (position <= getCount() - 1) {
			City city = this.getCity(position);
			// Only the location row shows the sub-name. Recycled rows hide it again so it does not
			// carry over to ordinary cities.
			if (position == 0 && hasLocation) {
				// Keeps the location row's name view in locationTextView until resetState drops it
				// on the next updateCities.
				locationTextView = holder.nameView;
				holder.subNameView.setVisibility(View.VISIBLE);

			} else {
				holder.subNameView.setVisibility(View.GONE);
			}

			// Matching is by name only, so any entry with the selected name is highlighted,
			// including the location entry.
			if (selectedCity.equals(city.getName())) {
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.city_item_select));
			} else {
				// Non-selected rows get the selector's color state list, parsed from XML on every
				// bind. If parsing fails the previous color stays, and the parser is closed in
				// finally either way.
				XmlResourceParser colors = context.getResources().getXml(
						R.drawable.txt_item_bg_selector);
				try {
					ColorStateList colorStateList = ColorStateList
							.createFromXml(context.getResources(), colors);
					holder.nameView.setTextColor(colorStateList);
				} catch (Exception e) {

				} finally {
					colors.close();
				}
			}
			holder.nameView.setText(getCity(position).getName());
		}

		return convertView;
	}
}
