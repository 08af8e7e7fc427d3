package com.tencent.movieticket.main;

public final class MainConstant {

    /**
     * The main screen's tabs: films, shows, match, discovery, mine.
     */
    public static final int TAB_COUNT = 5;

    /**
     * Public and not final, so any caller can change this shared default.
     */
    public static int defaultLimit = 5;
}
