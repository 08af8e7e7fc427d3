/*
 * Presents a list of AddressBase items to a wheel through WheelAdapter, showing each item's
 * getName() and reporting visibleCount (four unless given) as the maximum length.
 */
package com.tencent.movieticket.show.view;

import java.util.ArrayList;

public class AddressAdapter<T extends AddressBase> implements WheelAdapter {

    private static final int DEFAULT_MAX_ITEM_COUNT = 4;

    private ArrayList<T> items;

    private int visibleCount;

    public AddressAdapter(ArrayList<T> items) {
        this(items, DEFAULT_MAX_ITEM_COUNT);
    }

    public AddressAdapter(ArrayList<T> items, int visibleCount) {
        // The caller's list is kept by reference, so later changes to that list show up in the
        // wheel.
        this.items = items;
        this.visibleCount = visibleCount;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // An index outside the list returns null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index).getName();
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return this.visibleCount;
    }
}
