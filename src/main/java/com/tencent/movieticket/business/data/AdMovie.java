/*
 * Extends a Movie with a list of advertisement materials.
 */
package com.tencent.movieticket.business.data;

import com.tencent.movieticket.ad.Advertisement;

import java.util.List;

public class AdMovie extends Movie {

	/**
	 * Advertisement materials attached to this movie.
	 */
	public List<Advertisement> mAdMaterial;
}
