// Stand-in for the qqlive SDK's file cache of request bodies (FsCache, not served): one file a
// url under the temp directory, valid while younger than the expire time the caller gives.
package com.tencent.qqlive.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FsCache {
    private static FsCache instance;

    private final File dir = new File(System.getProperty("java.io.tmpdir"), "qqlive-fscache");

    private FsCache() {
    }

    public static synchronized FsCache getInstance() {
        if (instance == null) {
            instance = new FsCache();
        }
        return instance;
    }

    public static boolean isValidString(String s) {
        return s != null && s.trim().length() > 0;
    }

    private File file(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(dir, new BigInteger(1, digest).toString(16));
        } catch (NoSuchAlgorithmException e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    public synchronized boolean hasValidCache(String url, long expireTime) {
        File f = file(url);
        return f.isFile() && System.currentTimeMillis() - f.lastModified() < expireTime;
    }

    /** The cached body, expired or not; null when there is none. */
    public synchronized String get(String url) {
        File f = file(url);
        if (!f.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (InputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String url, String body) {
        if (body == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file(url))) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file(url).delete();
        }
    }

    public synchronized void remove(String url) {
        file(url).delete();
    }
}
