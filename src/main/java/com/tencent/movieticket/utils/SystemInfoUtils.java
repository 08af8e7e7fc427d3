/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.movieticket.utils;

public class SystemInfoUtils {
}
