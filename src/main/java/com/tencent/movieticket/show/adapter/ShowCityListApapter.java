/*
 * Turns a list of City objects into the flat row list behind a city picker with pinned section
 * headers and a letter index. updateCities stores the index letters and calls rebuildItems.
 * rebuildItems always starts the list with a near-by header and one location row. It then appends
 * the cities sorted by a one-character key, with hot cities under key "0" and a header row
 * wherever the key changes. getView, the SectionIndexer methods and the pinned-header methods all
 * read that same items list by position, while a local location broadcast receiver registered in
 * the constructor rewrites row 1 in place until unregisterLocationReceiver detaches it.
 */
package com.tencent.movieticket.show.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.utils.misc.HanYuUtil;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowCityListApapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    Context context = null;
    /**
     * Flat row list where index i is list position i, with header rows and city rows mixed;
     * rebuildItems replaces it wholesale and locationReceiver edits index 1.
     */
    ArrayList<CityItemList> items = null;
    /**
     * Count of leading location rows (the near-by header plus the location row); every
     * rebuildItems branch sets it to 2, and getPositionForSection starts searching after them.
     */
    private int headerCount = 0;
    /**
     * Index letters from updateCities; getPositionForSection looks up its section argument here,
     * so that argument must lie within this array.
     */
    private String[] sectionLetters = null;

    private String currentCityName = null;

    /**
     * Kept so unregisterLocationReceiver can detach the same receiver the constructor registered.
     */
    private LocalBroadcastManager broadcastManager = null;
    /**
     * Updates the location row when a location broadcast arrives. It does anything only after
     * rebuildItems has set hasLocationEntry; the on-screen text changes only while getView holds
     * the row's TextView.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            if (intent != null && intent.getAction().equals("com.tencent.movieticket.LBS.LOCATION")) {
                if (hasLocationEntry) {
                    if (LBSManager.getInstance().isLocated()) {
                        if (locationTextView != null) {
                            locationTextView.setText(LBSManager.getInstance().getCityName());
                        }
                        String cityId = CityUtils.getCityIdByName(LBSManager.getInstance().getCityName());
                        City city = new City();
                        city.setName(LBSManager.getInstance().getCityName());
                        city.setId(cityId);
                        // Replaces the row only when the list holds more than the two location
                        // rows, so with no cities loaded the location row that rebuildItems made
                        // is left as it is.
                        if (items != null && items.size() > 2) {
                            items.set(1, new CityItemList(ShowCityListApapter.this.context
                                    .getString(R.string.show_near_by), city));
                        }
                    } else {
                        if (locationTextView != null) {
                            locationTextView.setText(R.string.locate_out_of_off);
                        }
                        // In the unlocated case the row gets a City with only the out-of-range
                        // text as its name and no id.
                        City city = new City();
                        city.setName(ShowCityListApapter.this.context.getString(R.string.locate_out_of_off));
                        if (items != null && items.size() > 2) {
                            items.set(1, new CityItemList(ShowCityListApapter.this.context
                                    .getString(R.string.show_near_by), city));
                        }
                    }
                }
            }
        };
    };

    /**
     * Set to true by every branch of rebuildItems. locationTextView is the view getView bound to
     * position 1, or null once that view is reused for another row.
     */
    boolean hasLocationEntry = false;
    TextView locationTextView;

    /**
     * Caches the three TextViews of one inflated row; it is stored as the row view's tag so
     * recycled views skip findViewById.
     */
    public static class ViewHolder {
        TextView sectionTitleView = null;
        TextView cityNameView = null;
        TextView dividerView = null;
    }

    /**
     * One row: either a section header (isSectionHeader true, text is the title) or a city row
     * (text is the key of the section it sits in, city is the entry).
     */
    public class CityItemList {
        public boolean isSectionHeader = false;
        public String text = null;
        public City city = null;

        public CityItemList(String headerText) {
            this.isSectionHeader = true;
            // "0" is the key computeSortKey gives hot cities, so the hot header shows
            // defaultSectionTitle; rebuildItems sets that title before it creates any header from
            // a city key.
            if ("0".equals(headerText)) {
                text = defaultSectionTitle;
            } else {
                text = headerText;
            }
        }

        /**
         * City-row constructor, so isSectionHeader stays false; for the location row, text is the
         * near-by string rather than a sort key.
         */
        public CityItemList(String headerText, City city) {
            this.city = city;
            this.text = headerText;

        }

    }

    /**
     * Title used for the "0" section; rebuildItems assigns it only when there are cities to list.
     */
    private String defaultSectionTitle;

    /**
     * Registers the receiver at once, so every adapter built must later call
     * unregisterLocationReceiver or the broadcast manager keeps holding the receiver.
     */
    public ShowCityListApapter(Context c) {
        context = c;
        hasLocationEntry = false;

        items = new ArrayList<CityItemList>();

        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(locationReceiver, new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));
    }

    private void rebuildItems(List<City> cities) {
        items.clear();

        // The three branches below differ only in the location row's City: located gives the LBS
        // city name and its looked-up id, while locating and not located give only a status text
        // as the name.
        City city = new City();
        if (LBSManager.getInstance().isLocated()) {
            items.add(new CityItemList(context.getString(R.string.show_near_by)));
            city.setName(LBSManager.getInstance().getCityName());
            city.setId(CityUtils.getCityIdByName(LBSManager.getInstance().getCityName()));
            items.add(new CityItemList(context.getString(R.string.show_near_by), city));
            headerCount = 2;
            hasLocationEntry = true;
        } else if (LBSManager.getInstance().isLocating()) {
            items.add(new CityItemList(context.getString(R.string.show_near_by)));
            city.setName(context.getString(R.string.locate_locating));
            items.add(new CityItemList(context.getString(R.string.show_near_by), city));
            headerCount = 2;
            hasLocationEntry = true;
        } else {
            items.add(new CityItemList(context.getString(R.string.show_near_by)));
            city.setName(context.getString(R.string.locate_out_of_off));
            items.add(new CityItemList(context.getString(R.string.show_near_by), city));
            headerCount = 2;
            hasLocationEntry = true;
        }

        // With a null or empty city list, the rows end after the two location rows.
        if (cities == null || cities.size() == 0) {
            return;
        }
        defaultSectionTitle = context.getResources().getString(R.string.show_all_hots);

        // computeSortKey writes pinyin and sortPy onto each City, so the sort below depends on
        // this pass running first.
        for (int i = 0; i < cities.size(); i++) {
            computeSortKey(cities.get(i));
        }

        // 排序
        Collections.sort(cities, new Comparator() {
            public int compare(Object o1, Object o2) {
                City item1 = (City) o1;
                return compareBySortKey(item1, (City) o2);
            }

            public int compareBySortKey(City item1, City item2) {
                return item1.sortPy.compareTo(item2.sortPy);
            }
        });

        // The first header comes from the first sorted city, so the loop below adds a header only
        // on a key change; keys 0,0,B,C give header(hot title), city, city, header B, city, header
        // C, city.
        String header = cities.get(0).sortPy;
        items.add(new CityItemList(header));

        for (int i = 0; i < cities.size(); i++) {
            City item = cities.get(i);

            String curSortPy = item.sortPy;

            if (!header.equals(curSortPy)) {
                items.add(new CityItemList(curSortPy));
                header = curSortPy;
            }

            items.add(new CityItemList(header, item));
        }
    }

    /**
     * Returns the list index of the sectionNum-th header, counting from 0 with the near-by header
     * as section 0, or 0 when there are fewer headers; with rows [near-by header, location, hot
     * header, city, city, B header, city], section 1 is at 2 and section 2 is at 5.
     */
    private int findSectionHeaderPosition(int sectionNum) {
        int size = items.size();
        int cnt = 0;
        for (int i = 0; i < size; i++) {
            CityItemList cityItemList = items.get(i);
            if (cityItemList.isSectionHeader) {
                if (sectionNum == cnt) {
                    return i;
                }
                cnt++;
            }
        }
        return 0;
    }

    /**
     * Returns null for positions at or past the end instead of throwing; getView relies on this
     * when it looks at position + 1.
     */
    public CityItemList getItemAt(int position) {
        if (position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    /**
     * Uses the city's stored pinyin, or converts its name through HanYuUtil and caches the result
     * on the city. Hot cities (ishot "1") get key "0" and others get the upper-cased first pinyin
     * character, so "beijing" gives "B". The key is written to city.sortPy and also returned.
     */
    public String computeSortKey(City city) {

        String str = city.getPinyin();
        if (TextUtils.isEmpty(str)) {
            str = HanYuUtil.getPinyin(city.getName());
            city.setPinyin(str);
        }

        // 所有热门城市放置到0
        if ("1".equals(city.ishot)) {
            city.sortPy = "0";
        } else {
            city.sortPy = str.substring(0, 1).toUpperCase();
        }

        return city.sortPy;
    }

    /**
     * Scans city rows in order for an exact name match; returns "-1" when items is null, the name
     * is empty, or no matching row has a usable id.
     */
    public String findCityIdByName(String cityName) {
        if (items == null || TextUtils.isEmpty(cityName)) {
            return "-1";
        }

        for (CityItemList citem : items) {
            if (citem.isSectionHeader) {
                continue;
            }

            // entries without a valid id are skipped, a later entry with the same name may have one
            if (cityName.equals(citem.city.name) && !"-1".equals(citem.city.id)) {
                return citem.city.id;
            }
        }

        return "-1";
    }

    /**
     * Any exception from unregistering is swallowed, so calling this more than once does no harm.
     */
    public void unregisterLocationReceiver() {
        try {
            broadcastManager.unregisterReceiver(locationReceiver);
        } catch (Exception e) {
        }
    }

    // -------------------------------------------------------------
    // 重载方法
    // Pined header need, section indexer need
    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        // Writes the title of the row at position into the pinned header view. City rows carry
        // their section key as text, so a hot-section city row yields "0" and is mapped to the hot
        // title here, while other rows show their text as is.
        if (view != null) {
            CityItemList item = getItemAt(position);

            if ("0".equals(item.text)) {
                ((TextView) view.findViewById(R.id.city_list_section_title)).setText(R.string.show_all_hots);
            } else {
                ((TextView) view.findViewById(R.id.city_list_section_title)).setText(item.text);
            }
        }
    }

    // -------------------------------------------------------------
    // 重载方法
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return (null == items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the saved current city name, stores the index letters, rebuilds the rows and only then
     * notifies, so the list sees the new items only once they are complete.
     */
    public void updateCities(List<City> cities, String[] sectionLetters) {
        City city = AppPreference.getInstance().getCity();
        if (city != null) {
            currentCityName = city.getName();
        }
        this.sectionLetters = sectionLetters;
        rebuildItems(cities);

        notifyDataSetChanged();
    }

    // -------------------------------------------------------------
    // 重载方法
    // 使之符合indexer定义
    @Override
    public int getPositionForSection(int section) {
        // Searches header rows after the location rows for one whose text contains the letter or
        // whose upper-cased first character equals it; letter "B" finds header "B". Returns -1
        // when no header matches.
        String starter = sectionLetters[section];

        int prefix = 0;
        prefix += headerCount;

        for (int i = prefix; i < items.size(); i++) {
            CityItemList item = items.get(i);
            if (!item.isSectionHeader) {
                continue;
            }

            if (item.text.contains(starter) || item.text.toUpperCase().substring(0, 1).equals(starter)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Counts header rows at positions 0 through position, minus one, giving a zero-based
        // section index; with the rows above, position 1 gives 0 and position 3 gives 1.
        int index = -1;
        int size = position + 1;
        for (int i = 0; i < size; i++) {
            CityItemList item = items.get(i);
            if (item.isSectionHeader) {
                index++;
            }
        }

        return index;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; the index letters live in sectionLetters instead.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_city_list_item, null);
            holder.sectionTitleView = (TextView) convertView.findViewById(R.id.city_list_section_title);
            holder.cityNameView = (TextView) convertView.findViewById(R.id.city_list_item_title);
            holder.dividerView = (TextView) convertView.findViewById(R.id.city_list_item_divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only positions past the end give null here, and then no view is returned.
        CityItemList item = getItemAt(position);
        if (item == null) {
            return null;
        }

        // Keeps a handle to the location row's name view for the broadcast receiver, and drops it
        // when that view is recycled for another row, so the receiver cannot write a city name
        // into the wrong row.
        if (position == 1 && hasLocationEntry) {
            locationTextView = holder.cityNameView;
        } else if (locationTextView == holder.cityNameView) {
            locationTextView = null;
        }

        // Header rows show only the title, with the name view and the divider hidden.
        if (item.isSectionHeader) {
            holder.sectionTitleView.setVisibility(View.VISIBLE);
            holder.cityNameView.setVisibility(View.GONE);

            holder.sectionTitleView.setText(item.text);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.sectionTitleView.setVisibility(View.GONE);
            holder.cityNameView.setVisibility(View.VISIBLE);

            // An empty name is set to "" explicitly so a recycled view does not keep the previous
            // row's name.
            if (item.city != null && !TextUtils.isEmpty(item.city.getName())) {
                holder.cityNameView.setText(item.city.getName());
            } else {
                holder.cityNameView.setText("");
            }

            // The divider is hidden directly above a header and shown otherwise, including on the
            // last row, where getItemAt returns null.
            CityItemList nextItem = getItemAt(position + 1);
            if (nextItem != null && nextItem.isSectionHeader) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // Passes the first visible position to the list only when it is a PinnedHeaderListView;
        // scroll events from other list types are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    /*
     * on scroll state changed.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Returns 0 for no header, 1 for a pinned header, and 2 when position is the row just before
     * the next section header. With the rows above, position 4 is in section 1 and the next header
     * is at 5; since 4 == 5 - 1 the result is 2. In the last section findSectionHeaderPosition
     * returns 0, so the result stays 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || items.size() == 0) {
            return 0; // header gone
        }

        int secPos = getSectionForPosition(position);
        int nextSecPosition = findSectionHeaderPosition(secPos + 1);
        if (nextSecPosition != -1 && position == nextSecPosition - 1) {
            return 2; // header pushed up
        }

        // return the pinned header need show.
        return 1;
    }

}
