/*
 * Treats status codes 1, 3 and 6 as active; every other value is inactive.
 */
package com.tencent.movieticket.utils;

public class TorvitorUtils
{
    public static boolean isActiveStatus(int status)
    {
        return (status == 1 || status == 3 || status == 6) ? true : false;
    }
}
