// Stand-in for the qqlive video catalog SDK's Category (not served; not in the tree).
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class Category {

	public static class CategoryItem {

		private String typeName;
		private int typeId;

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public void setTypeId(int typeId) {
			this.typeId = typeId;
		}
	}

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

	public void addCategoryItem(CategoryItem item) {
		items.add(item);
	}

	public void addCategoryItem(int index, CategoryItem item) {
		items.add(index, item);
	}
}
