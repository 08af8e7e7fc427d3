/*
 * Marker supertype for callback receivers; the message dispatcher checks which subtype a receiver
 * implements.
 */
package com.tencent.movieticket.url;

public interface IJs {
}
