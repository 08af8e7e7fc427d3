/*
 * Lists the comment sort orders; each constant carries the lowercase key that toString returns.
 */
package com.tencent.movieticket.show.net.model;

public enum ShowCommentSort {
    NEW("new"),HOT("hot"),GOOD("good"),BAD("bad"),RECOMMEND("recommend");
    private String sortBy = "";
    ShowCommentSort(String sortBy){
        this.sortBy = sortBy;
    }
    public String toString(){
        return this.sortBy;
    }
}
