/*
 * Native-backed batch of record-to-storage moves, made by create(), filled by add() and passed to
 * DownloadFacade.switchRecordStorage.
 */
package com.tencent.p2pproxy;

public class RecordSwitchHelper 
{
	private long nativeHandle = 0;
	private RecordSwitchHelper()
	{
		
	}
	
	public static native RecordSwitchHelper create();
	public native void add(String recordId, String storageId, boolean moveData);
}
