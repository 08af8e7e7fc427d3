/*
 * Event for a match refresh; its log text is a fixed name.
 */
package com.tencent.movieticket.event;

public class MatchRefreshEvent extends WPEvent
{
    @Override
    public String toString()
    {
        return "MatchRefreshEvent";
    }
}
