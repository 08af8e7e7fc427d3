/*
 * Prepares cinema lists for display. removeUnavailableCinemas drops cinemas whose two seat flags
 * are not "1" or that lack coordinates. updateDistanceAndCollection fills in each cinema's
 * distance and favourite flag, and sortCinemas puts favourites first, then nearer cinemas.
 * buildFilterItems counts cinemas per area, brand and known special format to build filter items,
 * and filterCinemas applies one chosen item. Favourite state comes from AppPreference; a favourite
 * request goes through ApiManager and is marked locally only after a successful reply.
 */
package com.tencent.movieticket.business.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.CinemaFilterCategory;
import com.tencent.movieticket.business.data.CinemaFilterItem;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.FavCinemaRequest;
import com.tencent.movieticket.net.bean.FavCinemaResponse;
import com.tencent.movieticket.utils.LBSManager;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据助手
 */
public class CinemaDataHelper {

    /**
     * 按收藏、距离排序比较方法
     */
    private static Comparator COLLECTION_DISTANCE_COMPARATOR = new Comparator() {
        // Raw Comparator, so elements are cast to Cinema, and a list holding anything else throws
        // ClassCastException.
        public int compare(Object o1, Object o2) {
            return compareByCollectionAndDistance((Cinema) o1, (Cinema) o2);
        }
    };

    /**
     * Orders cinemas by today's schedule count, most first, through compareByScheduleCount.
     */
    private static Comparator SCHEDULE_COUNT_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            return compareByScheduleCount((Cinema) o1, (Cinema) o2);
        }
    };

    @SuppressWarnings("unchecked")
    public static void sortCinemas(List<Cinema> cinemas) {
        // Null lists are ignored; the sort runs in place and is stable, so cinemas that compare
        // equal keep their relative order.
        if (cinemas != null) {
            // 按收藏、距离 排序
            Collections.sort(cinemas, COLLECTION_DISTANCE_COMPARATOR);
        }
    }

    /**
     * 添加订阅影院
     */
    public static void requestFavoriteCinema(final long cinemaId, final int cityId) {
        // Nothing is sent unless a user is logged in, that is, unless getUserInfo returns
        // non-null.
        final WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String openId = userInfo.getOpenId();
            // The cinema id is sent as a decimal string together with the user's open id.
            FavCinemaRequest request = new FavCinemaRequest(cinemaId + "", openId);
            request.setAction("favorite");
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<FavCinemaRequest, FavCinemaResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus status,
                        FavCinemaRequest req, FavCinemaResponse response) {
                    // The cinema is marked as favourite locally only on a succeeded status with a
                    // true data flag; a failure leaves preferences as they were.
                    if (status.isSucceed() && response != null && response.data) {
                        AppPreference.getInstance().markFavoriteCinema(cityId + "",
                                cinemaId + "");
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 按收藏、距离排序比较方法
     */
    private static int compareByCollectionAndDistance(Cinema cinema1, Cinema cinema2) {
        // Favourites come before non-favourites, and within either group nearer cinemas come
        // first. For two favourites at 1.2 and 0.8 the result is 1, so the 0.8 one sorts ahead.
        int result = 0;
        if (cinema1.isCollection && !cinema2.isCollection) {
            result = -1;
        } else if (!cinema1.isCollection && cinema2.isCollection) {
            result = 1;
        } else {
            if (cinema1.distance > cinema2.distance) {
                result = 1;
            } else if (!(cinema1.distance >= cinema2.distance)) {
                result = -1;
            }
        }
        return result;
    }

    /**
     * 按场次数排序比较方法
     */
    private static int compareByScheduleCount(Cinema cinema1, Cinema cinema2) {
        int result = 0;
        // The signs are reversed so larger counts sort first: 5 against 3 gives -1.
        if (cinema1.getSchedTodayNum() > cinema2.getSchedTodayNum()) {
            result = -1;
        } else if (cinema1.getSchedTodayNum() < cinema2.getSchedTodayNum()) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 更新影院的收藏和距离
     */
    public static void updateDistanceAndCollection(List<Cinema> cinemas, int cityId) {
        if (cinemas != null) {
            for (Cinema cinema : cinemas) {
                // 距离
                cinema.distance = LBSManager.cinemaDistance(cinema);
                // The text is derived from the distance just computed, so both are redone for
                // every cinema on each call.
                cinema.distanceStr = LBSManager.formatDistance(cinema.distance);
                // 更新影院收藏状态
                cinema.isCollection = AppPreference.getInstance().isFavoriteCinema(cityId, cinema.id);

                // 需要时请求收藏该影院
                if (AppPreference.getInstance().needFavoriteCinema(cityId, cinema.id)) {
                    // The favourite state above is read before this asynchronous request runs and
                    // is not updated by it.
                    requestFavoriteCinema(cinema.id, cityId);
                }
            }
        }
    }

    /**
     * 筛选影院
     */
    public static List<Cinema> filterCinemas(List<Cinema> allCinemas, CinemaFilterItem item) {
        List<Cinema> result;
        // A null item returns the same list object; otherwise a new list is built and allCinemas
        // is left unchanged.
        if (item == null) {
            result = allCinemas;
        } else {
            result = new ArrayList<Cinema>();
            CinemaFilterCategory category = item.category;
            // 从原影院列表中筛选出符合筛选条件的影院，组成新的影院列表
            for (Cinema cinema : allCinemas) {
                switch (category) {
                case AERA:
                    // Area and brand need an exact, case-sensitive match on the item name, and
                    // null names never match.
                    if (cinema.area_name != null && cinema.area_name.equals(item.itemName)) {
                        result.add(cinema);
                    }
                    break;
                case BRAND:
                    if (cinema.cinema_brand != null && cinema.cinema_brand.equals(item.itemName)) {
                        result.add(cinema);
                    }
                    break;
                case SPECIAL:
                    // Specials are a comma-separated string with untrimmed entries, and the item
                    // must equal a whole entry, so "4D" does not match a cinema listing only
                    // "4DX".
                    if (Arrays.asList(cinema.getSpecialsString().split(",")).contains(item.itemName)) {
                        result.add(cinema);
                    }
                    break;
                default:
                    break;
                }

            }
        }
        return result;
    }

    /**
     * Only these special names become filter items; each maps to a string resource id.
     */
    private static Map<String, Integer> buildSpecialIdMap() {
        Map<String, Integer> SPECIAL_ID_MAP = new HashMap<String, Integer>();
        SPECIAL_ID_MAP.put("Dolby Atmos", R.string.cinema_data_helper_build_special_id_map_text_4);
        SPECIAL_ID_MAP.put("IMAX", R.string.cinema_data_helper_build_special_id_map_text_5);
        SPECIAL_ID_MAP.put("DMAX", R.string.cinema_data_helper_build_special_id_map_text_3);
        SPECIAL_ID_MAP.put("4K", R.string.cinema_data_helper_build_special_id_map_text_2);
        SPECIAL_ID_MAP.put("4DX", R.string.cinema_data_helper_build_special_id_map_text);
        SPECIAL_ID_MAP.put("RealD", R.string.cinema_data_helper_build_special_id_map_text_6);
        SPECIAL_ID_MAP.put("4D", R.string.build_special_id_map_text);
        SPECIAL_ID_MAP.put("ScreenX", R.string.cinema_data_helper_build_special_id_map_text_7);

        return SPECIAL_ID_MAP;
    }

    /**
     * 添加筛选项
     */
    private static void addFilterItems(List<CinemaFilterItem> filterItems, Map<String, Integer> info, CinemaFilterCategory category) {
        // Items follow the map's iteration order, which for ArrayMap is its internal hash order,
        // not insertion order; each name's count is the third argument.
        for (String itemName : info.keySet()) {
            CinemaFilterItem filterItem = new CinemaFilterItem(category, itemName, info.get(itemName));
            filterItems.add(filterItem);
        }
    }

    /**
     * 构建筛选项数据
     */
    public static Map<CinemaFilterCategory, List<CinemaFilterItem>> buildFilterItems(List<Cinema> allCinemas) {
        // Null or empty input still yields all three categories, each holding only a 全部 item with
        // count 0, so every category key is present.
        if (allCinemas == null || allCinemas.size() == 0) {
            // 全部为空
            Map<CinemaFilterCategory, List<CinemaFilterItem>> result = new ArrayMap<CinemaFilterCategory, List<CinemaFilterItem>>();
            List<CinemaFilterItem> areaList = new ArrayList<CinemaFilterItem>();
            areaList.add(new CinemaFilterItem(CinemaFilterCategory.AERA, "全部", 0));
            List<CinemaFilterItem> brandList = new ArrayList<CinemaFilterItem>();
            brandList.add(new CinemaFilterItem(CinemaFilterCategory.BRAND, "全部", 0));
            List<CinemaFilterItem> specialList = new ArrayList<CinemaFilterItem>();
            specialList.add(new CinemaFilterItem(CinemaFilterCategory.SPECIAL, "全部", 0));
            result.put(CinemaFilterCategory.AERA, areaList);
            result.put(CinemaFilterCategory.BRAND, brandList);
            result.put(CinemaFilterCategory.SPECIAL, specialList);
            return result;
        }
        // Built fresh on each call; it limits which specials are counted and later supplies their
        // resource ids.
        Map<String, Integer> SPECIAL_ID_MAP = buildSpecialIdMap();

        // 定义统计对象,记录各个筛选项出现的次数
        ArrayMap<String, Integer> areaMap = new ArrayMap<String, Integer>();
        ArrayMap<String, Integer> brandMap = new ArrayMap<String, Integer>();
        ArrayMap<String, Integer> specialMap = new ArrayMap<String, Integer>();
        // 遍历所有影院
        for (Cinema cinema : allCinemas) {

            // 获取行政区
            String cinemaArea = cinema.area_name;
            // Null or empty names are not counted, so such cinemas appear only under the 全部 item.
            if (cinemaArea != null && !"".equals(cinemaArea)) {
                increaseCount(areaMap, cinemaArea);
            }

            // 获取品牌
            String cinemaBrand = cinema.cinema_brand;
            if (cinemaBrand != null && !"".equals(cinemaBrand)) {
                increaseCount(brandMap, cinemaBrand);
            }

            // 获取特效
            String cinemaSpecialStr = cinema.getSpecialsString();
            String[] cinemaSpecials = cinemaSpecialStr.split(",");
            for (String cinemaSpecial : cinemaSpecials) {
                // Unknown names are skipped, and so is the single empty string that split returns
                // for an empty specials string.
                if (!cinemaSpecial.equals("") && SPECIAL_ID_MAP.containsKey(cinemaSpecial)) {
                    increaseCount(specialMap, cinemaSpecial);
                }
            }
        }

        // 将对象转换成筛选项对象
        List<CinemaFilterItem> areaList = new ArrayList<CinemaFilterItem>();
        List<CinemaFilterItem> brandList = new ArrayList<CinemaFilterItem>();
        List<CinemaFilterItem> specialList = new ArrayList<CinemaFilterItem>();

        // The 全部 items carry the total cinema count, while a cinema with two specials adds to two
        // special counts.
        int count = allCinemas.size();
        // 全部
        areaList.add(new CinemaFilterItem(CinemaFilterCategory.AERA, "全部", count));
        brandList.add(new CinemaFilterItem(CinemaFilterCategory.BRAND, "全部", count));
        specialList.add(new CinemaFilterItem(CinemaFilterCategory.SPECIAL, "全部", count));

        // 添加各个筛选项
        addFilterItems(areaList, areaMap, CinemaFilterCategory.AERA);
        addFilterItems(brandList, brandMap, CinemaFilterCategory.BRAND);
        // Only the special list is reordered afterwards; area and brand items keep the map's
        // order.
        addFilterItems(specialList, specialMap, CinemaFilterCategory.SPECIAL);

        // 按照影院数量将特效筛选项排序
        specialList = sortFilterItems(specialList, SPECIAL_ID_MAP);
        Map<CinemaFilterCategory, List<CinemaFilterItem>> result = new ArrayMap<CinemaFilterCategory, List<CinemaFilterItem>>();
        result.put(CinemaFilterCategory.AERA, areaList);
        result.put(CinemaFilterCategory.BRAND, brandList);
        result.put(CinemaFilterCategory.SPECIAL, specialList);
        return result;
    }

    /**
     * 根据影院数量对筛选项排序
     */
    private static List<CinemaFilterItem> sortFilterItems(List<CinemaFilterItem> filterItems,
            Map<String, Integer> SPECIAL_ID_MAP) {
        if (filterItems == null || filterItems.size() == 0) {
            return filterItems;
        }
        // Items flagged isAll are left as built; every other item gets its resource id from
        // SPECIAL_ID_MAP by name.
        CinemaFilterItem[] filterItemArray = new CinemaFilterItem[filterItems.size()];
        for (int i = 0; i < filterItems.size(); i++) {
            filterItemArray[i] = filterItems.get(i);
            if (!filterItems.get(i).isAll) {
                filterItemArray[i].itemNameId = SPECIAL_ID_MAP.get(filterItemArray[i].itemName);
            }
        }
        int len = filterItemArray.length;
        // Bubble sort by itemCount, highest first; it swaps only on a strictly smaller count, so
        // ties keep their order. Counts 10, 2, 5 end as 10, 5, 2.
        for (int i = 0; i < len - 1; i++) {
            for (int j = 0; j < len - i - 1; j++) {
                if (filterItemArray[j].itemCount < filterItemArray[j + 1].itemCount) {
                    CinemaFilterItem temp = filterItemArray[j];
                    filterItemArray[j] = filterItemArray[j + 1];
                    filterItemArray[j + 1] = temp;
                }
            }
        }
        // The sorted order is written back into the same list, which is also returned.
        filterItems.clear();
        filterItems.addAll(Arrays.asList(filterItemArray));
        return filterItems;
    }

    /**
     * 递增影院数量
     */
    private static void increaseCount(Map<String, Integer> map, String key) {
        int count = 0;
        // A key's first sighting stores 1, and each later one adds one to the stored count.
        if (map.get(key) == null) {
            count = 1;
        } else {
            count = map.get(key);
            count++;
        }
        map.put(key, count);
    }

    // 移除不可选座售票或缺少坐标的影院
    public static List<Cinema> removeUnavailableCinemas(List<Cinema> cinemas) {
        // Removes in place through the iterator, so no ConcurrentModificationException, and
        // returns the same list. The list must support removal; null or empty input is returned as
        // is.
        if (cinemas != null && cinemas.size() > 0) {
            for (Iterator<Cinema> iterator = cinemas.iterator(); iterator.hasNext();) {
                Cinema cinema = iterator.next();
                // A cinema stays only if both seat flags are exactly "1" and both coordinates are
                // non-empty.
                if (!"1".equals(cinema.flag_seat_status) || !"1".equals(cinema.flag_seat_ticket)
                        || TextUtils.isEmpty(cinema.latitude)
                        || TextUtils.isEmpty(cinema.longitude)) {
                    iterator.remove();
                }
            }
        }
        return cinemas;
    }
}
