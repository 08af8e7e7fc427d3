/*
 * Serializable name and value pair whose public fields are set directly.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class EncryptInfo implements UnProguardable, Serializable {
    public String name;
    public String value;
}
