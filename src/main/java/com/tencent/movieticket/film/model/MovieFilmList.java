package com.tencent.movieticket.film.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * One film list that a film stands in, as listed under the film's detail: Gson fills it by field
 * name from an element of the response's "data" array.
 */
public class MovieFilmList implements UnProguardable {

    private int listId;
    private String title;
    private int count;
    private int collect_num;
    private List<String> images;

    public int getListId() {
        return listId;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public List<String> getImages() {
        return images;
    }
}
