/*
 * Abstract contract for want-list controllers: refresh, and select or clear all items.
 */
package com.tencent.movieticket.business.mywant;

public abstract class AbsractWantController {
    public abstract void refresh();

    public abstract void setSelectAll(boolean selectAll);
}
