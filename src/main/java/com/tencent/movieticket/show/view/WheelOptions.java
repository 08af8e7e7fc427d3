/*
 * Drives up to three linked picker wheels for province, city and district. setPickerData stores
 * the nested lists, sets each wheel's adapter starting at index 0 and hides the wheels whose level
 * is null. When linkage is on, it adds listeners so that turning a higher wheel reloads the wheels
 * below it. getCurrentItems then reports the three selected indices.
 */
package com.tencent.movieticket.show.view;

import android.view.View;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class WheelOptions<T extends AddressBase> {

    private View view;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private ArrayList<T> provinces;
    private ArrayList<ArrayList<T>> cities;
    private ArrayList<ArrayList<ArrayList<T>>> districts;
    /**
     * This is read inside setPickerData, so it must be set before that call to have any effect.
     */
    public int scale;

    public WheelOptions(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * @param provinces 省级列表
     * @param cities    地市级列表
     * @param districts 区县列表
     */
    public void setPickerData(ArrayList<T> provinces,
                              ArrayList<ArrayList<T>> cities,
                              ArrayList<ArrayList<ArrayList<T>>> districts, boolean linkage) {

        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
        // This width value goes only to the province adapter and grows as levels are dropped. It
        // is 4 with all three levels, 8 without districts, and 12 whenever cities is null, because
        // that check runs last and overrides the others.
        int len = 4;

        if (this.districts == null) {
            len = 8;
        }

        if (this.cities == null) {
            len = 12;
        }

        // 省级
        provinceWheel = (WheelView) view.findViewById(R.id.province_wv);
        provinceWheel.setAdapter(new AddressAdapter<T>(this.provinces, len));
        provinceWheel.setCurrentItem(0);

        // 地市级
        cityWheel = (WheelView) view.findViewById(R.id.city_wv);
        // The city wheel starts with province 0's list, so cities must have at least one entry
        // when it is non-null.
        if (this.cities != null)
            cityWheel.setAdapter(new AddressAdapter<T>(this.cities.get(0)));
        // This is province index 0 at this point, which was just set on the province wheel.
        cityWheel.setCurrentItem(provinceWheel.getCurrentItem());

        // 区县级
        districtWheel = (WheelView) view.findViewById(R.id.country_wv);
        // The district wheel starts with the list for province 0 and city 0.
        if (this.districts != null)
            districtWheel.setAdapter(new AddressAdapter<T>(this.districts.get(0).get(0)));
        districtWheel.setCurrentItem(districtWheel.getCurrentItem());

        // The math is integer division, so the result moves in whole steps. For example, a scale
        // of 150 gives 150/100*2 = 2, and any scale below 100 gives 0.
        provinceWheel.itemScale = scale / 100 * 2;
        cityWheel.itemScale = scale / 100 * 2;
        districtWheel.itemScale = scale / 100 * 2;

        if (this.cities == null) {
            cityWheel.setVisibility(View.GONE);
        }
        if (this.districts == null) {
            districtWheel.setVisibility(View.GONE);
        }

        // The city wheel is reset to 0 before the district lookup. That lookup reads
        // cityWheel.getCurrentItem(), so the districts always come from the first city of the new
        // province.
        OnWheelChangedListener wheelListenerProvince = new OnWheelChangedListener() {

            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
                // 地市级
                if (WheelOptions.this.cities != null) {
                    cityWheel.setAdapter(new AddressAdapter<T>(WheelOptions.this.cities.get(provinceWheel.getCurrentItem())));
                    cityWheel.setCurrentItem(0);
                }
                // 区县级
                if (WheelOptions.this.districts != null) {
                    districtWheel.setAdapter(new AddressAdapter<T>(WheelOptions.this.districts.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem())));
                    districtWheel.setCurrentItem(0);
                }
            }
        };

        // Only the districts are reloaded here; the province wheel keeps its selection.
        OnWheelChangedListener wheelListenerCity = new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
                // 区县级
                if (WheelOptions.this.districts != null) {
                    districtWheel.setAdapter(new AddressAdapter<T>(WheelOptions.this.districts.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem())));
                    districtWheel.setCurrentItem(0);
                }
            }
        };

        // Without linkage, no listeners are added. The lower wheels then keep showing the lists
        // for province 0 and city 0 whatever is selected above them.
        if (cities != null && linkage) {
            provinceWheel.addChangingListener(wheelListenerProvince);
        }
        if (districts != null && linkage) {
            cityWheel.addChangingListener(wheelListenerCity);
        }
    }

    /**
     * The result holds the province, city and district indices in that order. Hidden wheels still
     * report their own current item. The wheels are first assigned in setPickerData, so this must
     * be called after it.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = provinceWheel.getCurrentItem();
        currentItems[1] = cityWheel.getCurrentItem();
        currentItems[2] = districtWheel.getCurrentItem();
        return currentItems;
    }
}
