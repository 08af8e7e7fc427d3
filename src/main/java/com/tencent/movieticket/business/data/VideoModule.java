/*
 * Titled group of videos for display. The module and each video have a validity check that decides
 * whether there is enough data to show them.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class VideoModule implements UnProguardable, Serializable {
    public List<VideoData> data;
    public String Module_Title;

    // Valid when titled and at least one of the first two videos is valid.
    public boolean isValid() {
        // Items past the second are never checked; with two or more items, one valid item among
        // the first two is enough.
        boolean z = !TextUtils.isEmpty(Module_Title) && data != null && data.size() > 0;
        if (z) {
            if (data.size() == 1) {
                z = data.get(0).isValid();
            } else {
                if (!data.get(0).isValid() && !data.get(1).isValid()) {
                    z = false;
                }
            }
        }
        return z;
    }

    public static class VideoData implements UnProguardable, Serializable {
        public String vid;
        public String tt;
        public String screenshot;
        public Film movie;

        public boolean isValid() {
            // A video needs non-empty tt, screenshot and vid values and a non-null movie.
            boolean z = !TextUtils.isEmpty(tt);
            if (z) {
                z = !TextUtils.isEmpty(screenshot);
            }
            if (z) {
                z = !TextUtils.isEmpty(vid);
            }
            if (z) {
                z = movie != null;
            }
            return z;
        }
    }
}
