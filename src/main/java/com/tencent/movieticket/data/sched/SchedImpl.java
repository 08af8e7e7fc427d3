/*
 * Keeps schedule items in lists under string keys, plus a primary flag that turns true once an
 * added item has status 1 and is never reset. addItem appends, getSortedItems sorts a key's stored
 * list in place with SchedItemComparator and returns it, and hasSeat reports whether any item
 * under the given keys carries a seat.
 */
package com.tencent.movieticket.data.sched;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class SchedImpl {
	
	protected boolean primary = false; 
	protected HashMap itemMap = new HashMap();
	
	protected SchedImpl(){
		
	}
	
	public void addItem( String key, SchedItem item ){
		if( key != null && item != null ){
			ArrayList itemList = (ArrayList)itemMap.get(key);
			if( itemList== null ){
				itemList = new ArrayList();
			} else {
				// The sort runs before the append, so the new item sits at the end until
				// getSortedItems sorts again.
				Collections.sort(itemList, new SchedItemComparator());
			}
			
			itemList.add(item);
			itemMap.put(key, itemList);
			if( !primary && item.getStatus()==1 )
				primary = true;
		}
	}
	
	public boolean hasSeat( String[] keys ){

		if( keys == null || keys.length == 0 ) 
			return  false;
		for( int i=0; i<keys.length; i++ ){
			ArrayList itemList = (ArrayList)itemMap.get(keys[i]);
			if( itemList != null ){
				for( int j=0; j<itemList.size(); j++ ){
					SchedItem item = (SchedItem)itemList.get(j);
					if( item.getSeat() != null  )
						return true;
				}
			}
		}
		return false;
	}
	
	public ArrayList getKeys(){
		ArrayList keyList = new ArrayList();
		for( String key:(Set< String > )itemMap.keySet() ){
			keyList.add(key);
		}
		return keyList;
	}
	
	public ArrayList getSortedItems( String key ){

		ArrayList itemList = null; 
		if( TextUtils.isEmpty(key) == false){
			 itemList = (ArrayList)itemMap.get(key);
			if( itemList != null ){
				// The stored list itself is sorted and returned, so caller changes reach this
				// instance; a null, empty or unknown key gives null.
				Collections.sort(itemList, new SchedItemComparator());
			}	
		}
		
		return itemList;
	}

	public boolean isPrimary() {
		return primary;
	}

}
