package com.tencent.movieticket.view.wheelview;

import com.tencent.movieticket.show.view.WheelAdapter;

import java.util.List;

/**
 * Wheel items from a list, shown as their text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;
    private final int maxLength;

    /**
     * @param maxLength the width of the wheel in characters
     */
    public ArrayWheelAdapter(List<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    public ArrayWheelAdapter(List<T> items) {
        this(items, 4);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return String.valueOf(items.get(index));
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
