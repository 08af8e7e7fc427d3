/*
 * Describes one discovery entry; it is valid only when its name, label, image and url are all
 * non-empty.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class DiscoveryModule implements UnProguardable, Serializable {

    public String module_name;

    public String label;

    public String img;

    public String url;

    public String content;

    public String title;

    public boolean isValid() {
        // title and content are not part of the check and may be empty.
        return !(TextUtils.isEmpty(module_name) || TextUtils.isEmpty(label) || TextUtils.isEmpty(img) || TextUtils
                .isEmpty(url));
    }
}
