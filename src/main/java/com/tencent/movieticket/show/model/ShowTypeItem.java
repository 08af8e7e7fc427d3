/*
 * Groups show list items under one type id and name.
 */
package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class ShowTypeItem implements UnProguardable, Serializable{
	public static final long serialVersionUID = 1497138469019537507L;
	public String typeId;
	public String typeName;
	public int num;
	/**
	 * num is a separate field and is not derived from items, so the two can differ.
	 */
	public List<ShowListItem> items;
	
	
}
