/*
 * Pairs underscore field names with hyphenated strings, such as movies_normal holding
 * "movies-normal", for the normal and pressed states of movies, cinemas, discovery and mine,
 * because a Java name cannot contain a hyphen.
 */
package com.tencent.movieticket.net.bean.filter;

import com.pribero.sdk.net.filter.BaseFieldNameReplaceFilter;

public class AcitvePageFilter extends BaseFieldNameReplaceFilter {

    private String movies_normal = "movies-normal";
    private String movies_pressed = "movies-pressed";
    private String cinemas_normal = "cinemas-normal";
    private String cinemas_pressed = "cinemas-pressed";
    private String discovery_normal = "discovery-normal";
    private String discovery_pressed = "discovery-pressed";
    private String mine_normal = "mine-normal";
    private String mine_pressed = "mine-pressed";

}
