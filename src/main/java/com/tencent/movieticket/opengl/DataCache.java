/*
 * Caches objects by integer index in a SparseArray guarded by a read-write lock; getItem reads
 * under the read lock, and the other methods change the array under the write lock. Entries
 * leaving through clearAll or evictFar are released if they are CacheItem and recycled if they are
 * Bitmap.
 */
package com.tencent.movieticket.opengl;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DataCache {
	private int capacity;
	private SparseArray items = null;
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	
	/**
	 * capacity also sizes the SparseArray and sets both the eviction threshold and the window
	 * width used by evictFar.
	 */
	public DataCache( int capacity ){
		this.capacity = capacity;
		this.items = new SparseArray( this.capacity );
	}

	public Object getItem( int index ){
		Object obj = null;
		
		lock.readLock().lock();
		obj = items.get(index);
		lock.readLock().unlock();
		
		return obj;
	}
	
	public void clearAll(){
		lock.writeLock().lock();
		
		int size = items.size();
		for( int i=0; i< size; i++ ){
			Object obj = items.valueAt(i);
			if( obj instanceof CacheItem ){
				((CacheItem) obj).release();
			}else if( obj instanceof Bitmap ){
				((Bitmap) obj).recycle();
			}
		}
		items.clear();
		
		lock.writeLock().unlock();
	}
	
	public void putItem( int index, Object item ){
		// Null items are ignored, so null is never stored and any existing entry under that index
		// stays.
		if( item != null  ){
			lock.writeLock().lock();
			
			items.put(index, item);

			lock.writeLock().unlock();
		}		
	}
	
	// Drops entries whose keys lie outside a window of capacity around index.
	public void evictFar( int index ){
		lock.writeLock().lock();
		
		// Runs only at or above capacity and keeps keys in index plus or minus capacity/2; with
		// capacity 10, index 20 keeps keys 15 to 25, while index 3 gives left -2, which clamps to
		// keys 0 to 9.
		if( items.size() >= capacity ){
			if( items.size() >= capacity ){
					
				int left = index-capacity/2;
				int right = index+capacity/2;
	
				if( left <0 ) {
					left = 0;
					right = left+capacity-1;
				}
				
				// Walks from the largest key down and stops once size drops below capacity, so
				// only enough far entries to get under capacity are removed.
				for( int i= items.size()-1; i>=0; i-- ){
					int curKey = items.keyAt(i);
					if( curKey < left || curKey > right ){
						Object obj = items.valueAt(i);
						if( obj instanceof CacheItem ){
							((CacheItem) obj).release();
						}else if( obj instanceof Bitmap ){
							((Bitmap) obj).recycle();
						}
						
						items.remove(curKey);
						
						if( items.size() < capacity ){
							break;
						}
					}
				}
	
			}
		}		
		
		lock.writeLock().unlock();
	}	
}
