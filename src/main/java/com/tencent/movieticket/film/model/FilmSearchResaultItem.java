/*
 * One row of a mixed search-result list: an int type tag picks the kind of row, and three slots
 * can hold a cinema, movie or schedule bean from SearchMore.
 */
package com.tencent.movieticket.film.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class FilmSearchResaultItem implements UnProguardable {

    /**
     * The eight type codes run without gaps from 0 to 7: two schedule kinds, then three film
     * kinds, then three cinema kinds.
     */
    public static final int TYPE_SCHEDULE_TITLE = 0;
    public static final int TYPE_SCHEDULE_LIST = 1;
    public static final int TYPE_FILM_TITLE = 2;
    public static final int TYPE_FILM_LIST = 3;
    public static final int TYPE_FILM_MORE = 4;
    public static final int TYPE_CINEMA_TITLE = 5;
    public static final int TYPE_CINEMA_LIST = 6;
    public static final int TYPE_CINEMA_MORE = 7;

    /**
     * Defaults to 0, which equals TYPE_SCHEDULE_TITLE until setType is called. setType accepts any
     * int without checking it against the constants.
     */
    private int type;
    /**
     * The three bean slots are independent. Setting one does not clear the others, and nothing
     * here ties which slot is filled to the type value.
     */
    private SearchMore.CinemasBean cinemasBean;
    private SearchMore.MoviesBean moviesBean;
    private SearchMore.SchedulesBean schedulesBean;
    /**
     * 影院距离
     */
    private String distance;

    public SearchMore.CinemasBean getCinemasBean() {
        return cinemasBean;
    }

    public SearchMore.MoviesBean getMoviesBean() {
        return moviesBean;
    }

    public SearchMore.SchedulesBean getSchedulesBean() {
        return schedulesBean;
    }

    public int getType() {
        return type;
    }

    public void setCinemasBean(SearchMore.CinemasBean cinemasBean) {
        this.cinemasBean = cinemasBean;
    }

    public void setMoviesBean(SearchMore.MoviesBean moviesBean) {
        this.moviesBean = moviesBean;
    }

    public void setSchedulesBean(SearchMore.SchedulesBean schedulesBean) {
        this.schedulesBean = schedulesBean;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Prints the type and all three bean slots, and unset slots show as "null".
        final StringBuilder sb = new StringBuilder("SearchMore{");
        sb.append("type=").append(type);
        sb.append(", moviesBean=").append(moviesBean);
        sb.append(", cinemasBean=").append(cinemasBean);
        sb.append(", schedulesBean=").append(schedulesBean);
        sb.append('}');
        return sb.toString();
    }

}
