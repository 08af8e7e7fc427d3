/*
 * Turns a CinemaFilter into the option lists for the area, brand and special categories. Each list
 * opens with a "全部" (all) item and then gets one item per filter entry, with that entry's
 * identifier stored in label. A null filter yields only the three all items. Both branches put all
 * three keys into the map, so every category has a list with at least one item.
 */
package com.tencent.movieticket.utils;

import android.support.v4.util.ArrayMap;

import com.tencent.movieticket.cinema.CinemaFilterCategory;
import com.tencent.movieticket.cinema.CinemaFilterItem;
import com.tencent.movieticket.cinema.model.CinemaArea;
import com.tencent.movieticket.cinema.model.CinemaFilter;
import com.tencent.movieticket.cinema.model.CinemaSpecial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CinemaDataHelper {

    public static Map<CinemaFilterCategory, List<CinemaFilterItem>> buildFilterMap(CinemaFilter filter) {

        Map<CinemaFilterCategory, List<CinemaFilterItem>> map = new ArrayMap<CinemaFilterCategory, List<CinemaFilterItem>>();
        List<CinemaFilterItem> aeraList = new ArrayList<CinemaFilterItem>();
        List<CinemaFilterItem> brandList = new ArrayList<CinemaFilterItem>();
        List<CinemaFilterItem> specialList = new ArrayList<CinemaFilterItem>();

        // With no filter, each category still gets its single all item.
        if (filter == null) {
            CinemaFilterItem item = new CinemaFilterItem(CinemaFilterCategory.AERA, "全部", 0);
            aeraList.add(item);
            item = new CinemaFilterItem(CinemaFilterCategory.BRAND, "全部", 0);
            brandList.add(item);
            item = new CinemaFilterItem(CinemaFilterCategory.SPECIAL, "全部", 0);
            specialList.add(item);
            map.put(CinemaFilterCategory.AERA, aeraList);
            map.put(CinemaFilterCategory.BRAND, brandList);
            map.put(CinemaFilterCategory.SPECIAL, specialList);
        } else {
            // The all items get no label here, unlike the items added from the filter.
            CinemaFilterItem item = new CinemaFilterItem(CinemaFilterCategory.AERA, "全部", 0);
            aeraList.add(item);
            item = new CinemaFilterItem(CinemaFilterCategory.BRAND, "全部", 0);
            brandList.add(item);
            item = new CinemaFilterItem(CinemaFilterCategory.SPECIAL, "全部", 0);
            specialList.add(item);

            // Area items show area_name and carry area_id as label.
            if (filter.area != null && !filter.area.isEmpty()) {
                for (CinemaArea area : filter.area) {
                    item = new CinemaFilterItem(CinemaFilterCategory.AERA, area.area_name, 0);
                    item.label = area.area_id;
                    aeraList.add(item);
                }

            }

            if (filter.brand != null && !filter.brand.isEmpty()) {
                // Brand strings serve as both display text and label.
                for (String b : filter.brand) {
                    item = new CinemaFilterItem(CinemaFilterCategory.BRAND, b, 0);
                    item.label = b;
                    brandList.add(item);
                }
            }

            if (filter.special != null && !filter.special.isEmpty()) {
                // Special items show text and carry type as label.
                for (CinemaSpecial spec : filter.special) {
                    item = new CinemaFilterItem(CinemaFilterCategory.SPECIAL, spec.text, 0);
                    item.label = spec.type;
                    specialList.add(item);
                }
            }

            map.put(CinemaFilterCategory.AERA, aeraList);
            map.put(CinemaFilterCategory.BRAND, brandList);
            map.put(CinemaFilterCategory.SPECIAL, specialList);
        }
        return map;
    }
}
