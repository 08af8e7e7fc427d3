/*
 * Pairs an int type with one CinemasSearchItem; the class declares TYPE_CINEMA_TITLE,
 * TYPE_CINEMA_LIST and TYPE_CINEMA_MORE as values 5 to 7, and the bean accessors read and write
 * the cinema field.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class CinemasSearch implements UnProguardable {

	public static final int TYPE_CINEMA_TITLE = 5;

	public static final int TYPE_CINEMA_LIST = 6;

    public static final int TYPE_CINEMA_MORE = 7;

	private int type;

	private CinemasSearchItem cinema;

	public CinemasSearchItem getCinemasBean() {
		return cinema;
	}

	public int getType() {
		return type;
	}

	public void setCinemasBean(CinemasSearchItem cinemasBean) {
		cinema = cinemasBean;
	}

	public void setType(int type) {
		this.type = type;
	}
}
