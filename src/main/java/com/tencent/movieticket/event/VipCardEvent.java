/*
 * Event whose toString returns a fixed string for the debug log.
 */
package com.tencent.movieticket.event;

public class VipCardEvent extends WPEvent {
    @Override
    public String toString() {
        return "Vipcard pay sueecss";
    }
}
