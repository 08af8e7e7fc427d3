// Stand-in for the street-view engine's street manager (not served): holds the street on show; none is
// loaded here, so it is an empty street.
package com.tencent.street;

import com.tencent.street.data.StreetInfo;

public final class StreetManager {

    private static StreetManager instance;
    private final StreetInfo streetInfo = new StreetInfo();

    public static synchronized StreetManager getInstance() {
        if (instance == null) {
            instance = new StreetManager();
        }
        return instance;
    }

    public StreetInfo getStreetInfo() {
        return streetInfo;
    }
}
