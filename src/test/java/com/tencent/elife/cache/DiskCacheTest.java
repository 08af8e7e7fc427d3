/*
 * Checks that the singleton disk cache returns a multi-line text unchanged: mount shadow external
 * storage with block stats, initialise the cache on the application, store the text under a URL
 * key, then read it back by that key.
 */
package com.tencent.elife.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import localserver.LocalServer;

/** The file cache: a text put in comes back as it went in. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    /**
     * The local server starts before Robolectric builds the application.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void aCachedTextKeepsItsLineBreaks() {
        // External storage is reported mounted, and its directory is given block stats, before the
        // cache is initialised.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        DiskCache cache = DiskCache.getInstance();
        cache.init(RuntimeEnvironment.getApplication(), null, 10, 1);
        assertTrue(cache.addToDiskCache("first line\nsecond line", "http://film.example/news", 60000));
        assertEquals("first line\nsecond line", cache.getStringFromDiskCache("http://film.example/news"));
    }
}
