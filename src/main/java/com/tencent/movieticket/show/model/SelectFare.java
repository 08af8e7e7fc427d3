/*
 * Wraps a single selectfore string with a getter, a setter and a toString that quotes it.
 */
package com.tencent.movieticket.show.model;

public class SelectFare {

    private String selectfore;

    public SelectFare(String selectfore) {
        this.selectfore = selectfore;
    }

    public String getSelectfore() {
        return selectfore;
    }

    public void setSelectfore(String selectfore) {
        this.selectfore = selectfore;
    }

    @Override
    public String toString() {
        // A null value prints as null inside the quotes.
        return "SelectFare{" +
                "selectfore='" + selectfore + '\'' +
                '}';
    }

}
