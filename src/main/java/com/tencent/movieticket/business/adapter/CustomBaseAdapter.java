/*
 * Generic list adapter backed by a public List. Its clear, prepend, replace and append operations
 * each call notifyDataSetChanged, and its count and item lookups tolerate a null list.
 */
package com.tencent.movieticket.business.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 可以添加、清空对象的基本Adapter
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {

	public List<T> items;

	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	// 已有数据前面增加新数据
	public void addItem(T item) {
		if (items != null && null != item) {
			items.add(0, item);
			notifyDataSetChanged();
		}
	}

	public void setItems(List<T> items) {
		if (this.items == null) {
			// The first call adopts the caller's list object itself, so later clear and addAll
			// calls modify that same list.
			this.items = items;
		} else {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
		}

		notifyDataSetChanged();
	}

	public void appendItems(List<T> items) {
		if (this.items != null) {
			// 列表结尾增加新项目
			this.items.addAll(items);
			notifyDataSetChanged();
		} else {
			setItems(items);
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.items != null && this.items.size() > 0) {
			count = this.items.size();
		}

		return count;
	}

	@Override
	public T getItem(int index) {
		// A negative or out-of-range index returns null instead of throwing.
		if (this.items != null && index >= 0 && index < this.items.size()) {
			return this.items.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
}
