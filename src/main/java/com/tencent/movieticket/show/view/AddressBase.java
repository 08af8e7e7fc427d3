/*
 * Supplies the display name AddressAdapter shows for each wheel item.
 */
package com.tencent.movieticket.show.view;

public abstract class AddressBase {
    public abstract String getName();
}
