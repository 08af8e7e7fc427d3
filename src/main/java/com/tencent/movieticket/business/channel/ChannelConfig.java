/*
 * Supplies the channel ID through a single shared instance that delegates to the in-memory cache
 * manager.
 */
package com.tencent.movieticket.business.channel;

import com.tencent.movieticket.MemoryCacheManager;

public class ChannelConfig {
	private ChannelConfig() {
	}

	private static ChannelConfig instance = new ChannelConfig();

	public synchronized static ChannelConfig getInstance() {
		return instance;
	}

	/**
	 * Reads the cache manager on every call rather than storing the ID, so later cache changes
	 * show up here.
	 */
	public String getChannelId() {
		return MemoryCacheManager.getInstance().getChannelId();
	}

	@Override
	public String toString() {
		return "ChannelConfig [mChannelId=" + MemoryCacheManager.getInstance().getChannelId() + "]";
	}

}
