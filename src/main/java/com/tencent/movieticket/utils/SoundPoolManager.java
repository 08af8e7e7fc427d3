/*
 * Preloads a list of sound files into a SoundPool that plays one stream at a time, then plays them
 * by their position in that list. The constructor loads everything. play and stopPlaying share the
 * last stream id, so starting a sound stops the previous one first, and release frees the pool.
 */
package com.tencent.movieticket.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SoundPoolManager {
	/**
	 * Stream id returned by the last play call. 0 means nothing has played yet, and the id is not
	 * reset after stopping.
	 */
	private int currentStreamId;

	private SoundPool soundPool;
    // 播放路径的Id
	private Map<Integer, Integer> loadedSoundIds = new ArrayMap<>();
	private Map<String, Integer> soundIdsByPath = new ArrayMap<>();
	private List<String> soundPaths;
	
	public SoundPoolManager(List<String> paths) {
		// maxStreams is 1, so only one sound can play at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);	
		loadSounds(paths);
	}
	
	private void loadSounds(List<String> paths) {
		soundPaths = paths;
		if (soundPaths == null) {
			return;
		}

		for (int i = 0; i < soundPaths.size(); i++) {			
			String path = soundPaths.get(i);
			// Missing files are skipped and load exceptions are swallowed; in both cases that
			// index has no entry, so play on it does nothing.
			if (new File(path).exists()) {				
				try{
					int soundId = soundPool.load(path, 0);	
					// Keyed by list index, not by path: for paths [a, b] with a missing, the map
					// holds only {1 -> id}.
					loadedSoundIds.put(i, soundId);
				} catch(Exception e) {}

			}
		}
		
	}

	public void release() {
		soundPool.release();
		try{
            if (loadedSoundIds != null && loadedSoundIds.keySet() != null) {	
	            for (int i: loadedSoundIds.keySet()) {
	            	soundPool.unload(loadedSoundIds.get(i));
	            }
	        }
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
	public void play(int i) {
		// Stops the previous stream first, even when the requested index has no loaded sound.
		stopPlaying();
        
        Integer soundId = loadedSoundIds.get(i);
        if (soundId != null) {
        	currentStreamId = soundPool.play(soundId, 1, 1, 0, 0, 1f);
        }
	}
    
    public void stopPlaying() {

        // A stream id of 0 means nothing has been started, so stop is skipped.
        if (currentStreamId != 0) {
        	soundPool.stop(currentStreamId);
        }
    }

}
