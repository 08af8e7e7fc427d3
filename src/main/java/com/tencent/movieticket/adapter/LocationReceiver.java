/*
 * Updates the hot city list when a location broadcast arrives. On success, the head item takes the
 * located city's name and id, and the label follows. If locating has stopped without success, the
 * head item is dropped.
 */
package com.tencent.movieticket.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.movieticket.data.city.City;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.utils.CityUtils;

/**
 * When locating ends, the head item of the hot cities becomes the located city; a failed attempt
 * drops the "locating" head item.
 */
class LocationReceiver extends BroadcastReceiver {
    private final HotCityAdapter adapter;

    LocationReceiver(HotCityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no location slot or an empty list, there is no head item to change.
        if (!adapter.hasLocation || adapter.cities.isEmpty()) {
            return;
        }
        if (LBSManager.getInstance().isLocateSuccess()) {
            String name = LBSManager.getInstance().getCityName();
            City city = adapter.getCity(0);
            city.setName(name);
            city.setId(CityUtils.getCityIdByName(name));
            if (adapter.locationTextView != null) {
                adapter.locationTextView.setText(name);
            }
        } else if (!LBSManager.getInstance().isLocating()) {
            // Removing index 0 shifts every city up one, and clearing hasLocation makes later
            // broadcasts return early.
            adapter.cities.remove(0);
            adapter.hasLocation = false;
            adapter.locationTextView = null;
        }
        adapter.notifyDataSetChanged();
    }
}
