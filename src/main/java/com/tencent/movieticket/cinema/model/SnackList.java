/*
 * Wraps a list of Snack items under a data field; unlike Snack, it is not Serializable.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class SnackList implements UnProguardable {
    public List<Snack> data;
}
