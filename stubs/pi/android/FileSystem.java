// Stand-in for the pi.android FileSystem helper of the video SDK (not served): the folders and files the
// player's downloads go to, made when missing.
package pi.android;

import android.content.Context;

import java.io.File;

public class FileSystem {

    private static File made(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A folder of the app's cache: on external storage when there is one, else internal. */
    public static File getProperCacheDirectory(Context context, String name) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return made(new File(cache, name));
    }

    /** A folder of the app's internal files. */
    public static File getInternalDirectory(Context context, String name) {
        return made(new File(context.getFilesDir(), name));
    }

    /** The file name in the folder dir under the storage root; the folder is made when missing. */
    public static File getProperFile(String root, String dir, String name) {
        return new File(made(new File(root, dir)), name);
    }
}
