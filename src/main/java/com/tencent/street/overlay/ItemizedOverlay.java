/*
 * Abstract Overlay subclass that adds only a no-argument constructor.
 */
package com.tencent.street.overlay;

public abstract class ItemizedOverlay extends Overlay
{
    public ItemizedOverlay() {
    }
}
