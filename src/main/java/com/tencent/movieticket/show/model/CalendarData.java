/*
 * Holds a list of day strings in days and, in items, ShowListItem lists keyed by string.
 */
package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;
import java.util.Map;

public class CalendarData implements UnProguardable {
    
    public Map<String, List<ShowListItem>> items;
    
    public List<String> days;
    
}
