/*
 * Carries one daily push item as plain string fields: id, source, title, text and images.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

public class DayPush implements UnProguardable {

    public String iId;

    public String sSource;

    public String sTitle;

    public String sText;

    public String sImages;
}
