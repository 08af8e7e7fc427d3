/*
 * Holds the ids of the user's favourite cinemas as a list of longs.
 */
package com.tencent.movieticket.business.data;

import java.util.List;

/**
 * 保存收藏影院数据
 */
public class FavCinemaInfo {

    public List<Long> cinemaList;
}
