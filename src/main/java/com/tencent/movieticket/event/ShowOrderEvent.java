/*
 * Event whose log text adds a note after the base timing string.
 */
package com.tencent.movieticket.event;

public class ShowOrderEvent extends WPEvent{
    @Override
    public String toString() {
        return super.toString() + ", finish activity";
    }
}
