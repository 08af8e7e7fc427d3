// Stand-in for the street-view engine's Poi (not served; not in the tree).
package com.tencent.street.data;

/**
 * A place of interest listed with a street.
 */
public class Poi extends Pojo {
    public Poi() {
        super();
    }
}
