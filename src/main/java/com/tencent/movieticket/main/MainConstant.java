package com.tencent.movieticket.main;

public final class MainConstant {

    /**
     * Public and not final, so any caller can change this shared default.
     */
    public static int defaultLimit = 5;
}
