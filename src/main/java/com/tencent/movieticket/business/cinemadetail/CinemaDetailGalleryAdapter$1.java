/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.movieticket.business.cinemadetail;

class CinemaDetailGalleryAdapter$1 {}
