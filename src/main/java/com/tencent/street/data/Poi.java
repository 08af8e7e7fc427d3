package com.tencent.street.data;

/**
 * A place of interest listed with a street.
 */
public class Poi extends Pojo {
    public Poi() {
        super();
    }
}
