/*
 * Empty interface with no members, usable only as a marker type.
 */
package com.pribero.sdklite.share.build;

public interface UnProguardable {
}
