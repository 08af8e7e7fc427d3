/*
 * Orders Map entries by the natural order of their String keys; a non-String key or a non-entry
 * argument throws ClassCastException.
 */
package com.galdeza.lib_cnvideo.ui;

import java.util.Comparator;
import java.util.Map;

final class KeyComparator implements Comparator {
    public int compareEntries(Map.Entry o1, Map.Entry o2) {
        return ((String) o1.getKey()).compareTo((String) o2.getKey());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((Map.Entry) o1, (Map.Entry) o2);
    }
}
