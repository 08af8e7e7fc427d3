package com.pribero.sdk.net;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting that points the app's API hosts at another server: the system property
 * {@code movieticket.server} (for example http://127.0.0.1:PORT). When it is set,
 * {@code http(s)://<host>.example/<path>} becomes {@code <setting>/<host>.example/<path>};
 * any other url, or any url while it is unset, is left as it is. {@link #images} applies it to the
 * image loader's downloads (the cache keeps the url the app asked for).
 */
public final class ServerSetting {

    public static final String PROPERTY = "movieticket.server";

    private static final Pattern EXAMPLE_URL = Pattern.compile("^https?://([A-Za-z0-9.-]+\\.example)(?::\\d+)?([/?].*)?$");

    private ServerSetting() {
    }

    public static String map(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        Matcher m = EXAMPLE_URL.matcher(url.trim());
        if (!m.matches()) {
            return url;
        }
        String path = m.group(2) == null ? "/" : m.group(2).startsWith("/") ? m.group(2) : "/" + m.group(2);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + "/" + m.group(1) + path;
    }

    /** Whether the url, as the app names it, is on one of the app's hosts ({@code http(s)://<host>.example/...}). */
    public static boolean isAppUrl(String url) {
        return url != null && EXAMPLE_URL.matcher(url.trim()).matches();
    }

    /** The image loader's downloader, fetching each image from the url that {@link #map} gives. */
    public static ImageDownloader images(final ImageDownloader downloader) {
        return new ImageDownloader() {
            @Override
            public InputStream getStream(String imageUri, Object extra) throws IOException {
                return downloader.getStream(map(imageUri), extra);
            }
        };
    }
}
