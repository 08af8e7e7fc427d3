/*
 * Turns a list of City objects into rows for a city-picker ListView. Cities are sorted by the
 * upper-cased first letter of their pinyin, and a section header row is inserted before each new
 * letter. displayList holds the rows on screen, while allItems keeps the full set, so filterCities
 * can narrow the view and restore it without rebuilding. The same rows back the adapter methods,
 * the letter jumps of the section index and the pinned header, which reads each row's letter as
 * the list scrolls. Hot cities are collected as a side effect of computing sort letters.
 */
package com.tencent.movieticket.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.utils.misc.HanYuUtil;
import com.tencent.movieticket.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 城市选择的列表适配器
 */
public class CityListApapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    private Context context;
    /**
     * Header rows and city rows mixed in display order; filterCities replaces its contents, and
     * the position-based methods all read from it.
     */
    private ArrayList<CityItemList> displayList = null; // 当前显示的项目列表
    /**
     * Copy of the rows built by rebuildItems, used to restore the full list after filtering and to
     * look up city ids.
     */
    private ArrayList<CityItemList> allItems = null; // 全部城市
    /**
     * Loaded in rebuildItems before any header row is built, because the one-argument CityItemList
     * constructor reads it.
     */
    private String headerTitle; // 区段为"0"时显示的标题

    // 当前UI城市列表的偏移量
    private int sectionStartOffset = 0;
    // section
    private String[] sectionLetters = null;
    /**
     * Filled by getSortLetter with cities whose ishot is "1"; getHotCities and the empty-filter
     * branch of filterCities return this list itself.
     */
    private List<City> hotCities = null;
    /**
     * Needed for getHeaderViewsCount, since ListView positions count the list's own header views
     * before the adapter rows.
     */
    private ListView listView;

    // 为true时不显示列表头部区域的标题
    private boolean headerDisabled = false;

    // 排序的类，全部按照pinyin字段来进行比较
    private Comparator comparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            City c1 = (City) o1;
            City c2 = (City) o2;
            // Only the one-letter sortPy is compared; Collections.sort is stable, so cities with
            // the same letter keep their input order.
            return c1.sortPy.compareTo(c2.sortPy);
        }
    };

    public CityListApapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        displayList = new ArrayList<CityItemList>();
        allItems = new ArrayList<CityItemList>();
        hotCities = new ArrayList<City>();
    }

    /**
     * 将数据转换为当前显示的项目列表
     * 
     * @param cities
     */
    private void rebuildItems(List<City> cities) {
        // All three lists are cleared first, so a null or empty input leaves the adapter empty
        // rather than showing old rows.
        displayList.clear();
        allItems.clear();
        hotCities.clear();

        if ((cities == null) || (cities.size() == 0)) {
            return;
        }

        headerTitle = context.getResources().getString(R.string.gps_listview_header);
        // 按照拼音首字母排序
        List<City> listForSort = new ArrayList<City>(cities);
        // getSortLetter is called for its side effects: it fills in missing pinyin, sets sortPy
        // and collects hot cities; its return value is not used here.
        for (int i = 0; i < listForSort.size(); i++) {
            this.getSortLetter(listForSort.get(i));
        }
        Collections.sort(listForSort, comparator);

        // 按照字母顺序重新组织
        String tmpSection;
        // The first sorted city's letter opens the first section, so the rebuilt list always
        // starts with a header row.
        String current = listForSort.get(0).sortPy;
        displayList.add(new CityItemList(current));
        for (int i = 0; i < listForSort.size(); i++) {
            City city = listForSort.get(i);
            tmpSection = city.sortPy;
            // A header is added each time the letter changes; e.g. sorted letters A, B, B give
            // rows [A header, city, B header, city, city].
            if (current.equals(tmpSection) == false) { // 新区段
                current = tmpSection;
                displayList.add(new CityItemList(tmpSection));
            }
            // City rows keep their section letter too, which lets the pinned header show the
            // section of any row.
            displayList.add(new CityItemList(tmpSection, city));
        }

        // 记录全部城市
        allItems.addAll(displayList);
    }

    /**
     * 获取PinnedHeader位置
     * 
     * @param sectionIndex
     * @return
     */
    private int getSectionHeaderPosition(int sectionIndex) {
        // Counts header rows in order until the sectionIndex-th one (zero-based) is reached; with
        // rows [A, a1, B, b1], section 1 gives index 2. When no such section exists, 0 is
        // returned.
        int tmp = 0;
        for (int i = 0; i < displayList.size(); i++) {
            CityItemList item = displayList.get(i);
            if (item.isHeader == false) {
                continue;
            }
            if (sectionIndex == tmp) {
                return i;
            }
            tmp += 1;
        }
        return 0;
    }

    public CityItemList getListItem(int position) {
        // Positions at or past the end give null; getView relies on this when it looks at the row
        // after the last one.
        if (position >= displayList.size()) {
            return null;
        }
        return displayList.get(position);
    }

    public String getSortLetter(City c) {
        String sortPinyin = c.getPinyin();
        // Missing pinyin is computed from the name and written back to the City, so filterCities
        // can later match on it.
        if (TextUtils.isEmpty(sortPinyin)) {
            sortPinyin = HanYuUtil.toPinyin(c.getName());
            c.setPinyin(sortPinyin);
        }
        // Hot status is only recorded here, so hotCities is filled only while rebuildItems runs.
        if ("1".equals(c.ishot)) {
            hotCities.add(c);
        }
        // sortPy becomes the first pinyin character upper-cased, e.g. "beijing" gives "B".
        c.sortPy = sortPinyin.substring(0, 1).toUpperCase();
        return c.sortPy;
    }

    /**
     * 查找一个城市的ID
     * 
     * @param name - 名称
     * @return id，如果无法查询到，返回 -1
     */
    public String findCityId(String name) {
        // Hot cities are searched first; a match whose id is "-1" is skipped and the search goes
        // on, falling through to the full list.
        if (hotCities != null && !TextUtils.isEmpty(name)) { // 查找热门城市
            for (City city : hotCities) {
                if (name.equals(city.name)) {
                    if ("-1".equals(city.id)) {
                        continue;
                    } else {
                        return city.id;
                    }
                }
            }
        }

        if (allItems != null && !TextUtils.isEmpty(name)) { // 查找全部城市
            for (CityItemList item : allItems) {
                // Header rows carry no city and are skipped.
                if (item.isHeader) {
                    continue;
                }
                if (name.equals(item.city.name)) {
                    if ("-1".equals(item.city.id)) {
                        continue;
                    } else {
                        return item.city.id;
                    }
                }
            }
        }
        // Empty names, unknown names and names found only with id "-1" all end here.
        return "-1";
    }

    public List<City> getHotCities() {
        return hotCities;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (header == null) {
            return;
        }
        TextView headerTextView;
        // While headers are enabled, a negative position gets a fixed label chosen by how many
        // header views the list has; e.g. with 6, positions -5 and below show current_province, -3
        // and -4 show era, and -1 and -2 show gps_listview_header. Other header counts set no
        // text.
        if (headerDisabled == false && position < 0) {
            if (listView.getHeaderViewsCount() == 2) {
                headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
                headerTextView.setText(R.string.current_province);
            } else if (listView.getHeaderViewsCount() == 4) {
                if (position < -2) {
                    headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
                    headerTextView.setText(R.string.current_province);
                } else {
                    headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
                    headerTextView.setText(R.string.gps_listview_header);
                }
            } else if (listView.getHeaderViewsCount() == 6) {
                if (position < -4) {
                    headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
                    headerTextView.setText(R.string.current_province);
                } else if (position < -2) {
                    headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
                    headerTextView.setText(R.string.era);
                } else {
                    headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
                    headerTextView.setText(R.string.gps_listview_header);
                }
            }
        } else {
            CityItemList sectionItem;
            // Otherwise the label is the letter of the row at the position, with negatives clamped
            // to 0, or empty past the end.
            if (position < 0) {
                position = 0;
            }
            sectionItem = getListItem(position);
            headerTextView = (TextView) header.findViewById(R.id.indexerLayout_indexer);
            headerTextView.setText(sectionItem == null ? "" : sectionItem.letter);
        }
    }

    // 刷新城市列表
    public void updateCities(List<City> cities, String[] sectionLetters) {
        // sectionLetters must be set before getPositionForSection is called with a non-zero
        // section.
        this.sectionLetters = sectionLetters;
        rebuildItems(cities);
        // Makes the ListView reread the rebuilt rows.
        notifyDataSetChanged();
    }

    public void setHeaderDisabled(boolean disabled) {
        this.headerDisabled = disabled;
    }

    // 返回固定标题的状态值（0、1、2），由PinnedHeaderListView解释
    @Override
    public int getPinnedHeaderState(int position) {
        // For negative positions, even values from -2 to -6 give 1, odd values from -1 to -5 give
        // 2, and anything lower gives 0.
        if (position < 0) {
            if (position == -2 || position == -4 || position == -6) {
                return 1;
            } else if (position == -1 || position == -3 || position == -5) {
                return 2;
            } else {
                return 0;
            }
        }
        if (displayList.size() == 0) {
            return 0;
        }

        // The row just above the next section's header gives 2; e.g. with rows [A, a1, B, b1],
        // position 1 is in section 0 and the next header is at 2, so the state is 2. In the last
        // section the lookup returns 0, which no position here matches, so the result is 1.
        int section = this.getSectionForPosition(position);
        int headerPos = this.getSectionHeaderPosition(section + 1);
        if (headerPos != -1 && position == headerPos - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    public List<City> filterCities(String filterString) {
        // A non-empty filter rebuilds displayList from allItems, and an empty one restores the
        // full list; the return value is always a list of hot cities.
        if (TextUtils.isEmpty(filterString) == false) {
            if (allItems != null) {
                displayList.clear();
                CityItemList item;
                CityItemList last = null;
                for (Iterator<CityItemList> itor = allItems.iterator(); itor.hasNext();) {
                    item = itor.next();
                    if (item.isHeader) {
                        continue;
                    }
                    // Names match as typed, while pinyin matches ignoring case.
                    if (item.city.getName().contains(filterString)
                            || item.city.getPinyin().toLowerCase()
                                    .contains(filterString.toLowerCase())) {
                        // A fresh header is added before the first match and whenever a match's
                        // sortPy differs from the previous match's; e.g. matched letters B, B, S
                        // give [B, city, city, S, city].
                        if (last == null) {
                            displayList.add(new CityItemList(item.city.sortPy));
                        } else if (!last.city.sortPy.equals(item.city.sortPy)) {
                            displayList.add(new CityItemList(item.city.sortPy));
                        }
                        // The original city row object is reused, not copied.
                        displayList.add(item);
                        last = item;
                    }
                }
                this.notifyDataSetChanged();
            }
            // Hot cities are matched on their own: by name, or by stored pinyin against the filter
            // both as typed and lowercased. The result goes back to the caller and does not change
            // the list.
            List<City> filterCities = new ArrayList<City>();
            if (hotCities != null) {
                for (City city : hotCities) {
                    if (city.getName().contains(filterString)) {
                        filterCities.add(city);
                    } else if (city.getPinyin().contains(filterString)) {
                        filterCities.add(city);
                    } else if (city.getPinyin().contains(filterString.toLowerCase())) {
                        filterCities.add(city);
                    }
                }
            }
            return filterCities;
        } else {
            // With an empty filter every row comes back, and the live hotCities list is returned.
            displayList.clear();
            displayList.addAll(allItems);
            this.notifyDataSetChanged();
            return hotCities;
        }
    }

    public boolean isHeaderDisabled() {
        return headerDisabled;
    }

    /**
     * 数据项的定义
     */
    public class CityItemList {
        /**
         * Null for header rows.
         */
        public City city = null;
        public boolean isHeader = false;
        /**
         * For header rows the shown title, for city rows their section letter.
         */
        public String letter = null;

        // 数据项目是城市的
        public CityItemList(String section, City city) {
            this.city = city;
            this.letter = section;
        }

        // 数据项目是区段的
        public CityItemList(String section) {
            this.isHeader = true;
            // 特殊处理0 为 省份
            if ("0".equals(section)) {
                this.letter = headerTitle;
            } else {
                this.letter = section;
            }
        }
    }

    @Override
    public int getCount() {
        return (displayList == null) ? 0 : displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids change when filtering moves rows.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        int position = -1;

        // Section 0 maps to a list header view two places before the end of the header views; e.g.
        // with 4 header views, position 2.
        if (section == 0) {
            position = listView.getHeaderViewsCount() - 2;
        } else {
            // Other sections take their letter from sectionLetters and scan for the first header
            // whose title contains it, or whose upper-cased first character equals it.
            String sectionString = sectionLetters[section];
            int start = sectionStartOffset + 0;
            for (int i = start; i < displayList.size(); i++) {
                CityItemList item = displayList.get(i);
                if (item.isHeader) {
                    if (item.letter.contains(sectionString)) {
                        // The list's own header views come before adapter rows, so their count is
                        // added; e.g. 4 header views and a header at row 5 give 9.
                        position = listView.getHeaderViewsCount() + i;
                        break;
                    } else if (item.letter.toUpperCase().substring(0, 1).equals(sectionString)) {
                        position = listView.getHeaderViewsCount() + i;
                        break;
                    }
                }
            }
        }
        // -1 means that no matching header was found.
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        CityItemList item;
        // Counts header rows from 0 through position and subtracts one, giving a zero-based
        // section; rows [A, a1, B, b1] at position 3 give 1.
        for (int i = 0; i <= position; i++) {
            item = displayList.get(i);
            if (item.isHeader) {
                section++;
            }
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        // Section titles are not exposed here; getPositionForSection reads sectionLetters instead.
        return null;
    }

    /**
     * Keeps a row's three text views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView titleView = null;
        TextView cityNameView = null;
        TextView dividerView = null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityItemList item;
        CityItemList next;

        ViewHolder viewHolder = null;
        View rowView = convertView;

        // A recycled row is reused, and only a missing row is inflated.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(R.layout.poi_locate_listview_item, null);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.indexerLayout_indexer);
            viewHolder.cityNameView = (TextView) rowView.findViewById(R.id.cityname);
            viewHolder.dividerView = (TextView) rowView.findViewById(R.id.divider_bottom);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        item = getListItem(position);
        if (item == null) {
            // A position past the end returns null instead of a view.
            return null;
        }

        // Header rows show only the title and no divider.
        if (item.isHeader) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.cityNameView.setVisibility(View.GONE);
            viewHolder.titleView.setText(item.letter);
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.cityNameView.setVisibility(View.VISIBLE);
            if (item.city != null && !TextUtils.isEmpty(item.city.getName())) {
                viewHolder.cityNameView.setText(item.city.getName());
            } else {
                viewHolder.cityNameView.setText("");
            }

            // The bottom divider is hidden when the next row is a header, and shown between city
            // rows and after the last row.
            next = getListItem(position + 1); // 判断下一项是不是一个section
            if (next != null && next.isHeader == true) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Passes the first visible position so the pinned header can be redrawn; this runs only if
        // the adapter is set as the list's scroll listener.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Only positions matter for the pinned header, so scroll-state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
