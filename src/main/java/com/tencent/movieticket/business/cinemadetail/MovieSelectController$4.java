package com.tencent.movieticket.business.cinemadetail;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.utils.ui.BlurImageHelper;

/**
 * Listener for the head image load. Only failure does anything. The other callbacks are empty, so
 * the resource set in bind stays until the loader replaces it.
 */
class MovieSelectController$4
  implements ImageLoadingListener
{
  final MovieSelectController controller;
  final Film film;

  MovieSelectController$4(MovieSelectController controller, Film film)
  {
    this.controller = controller;
    this.film = film;
  }
  
  @Override
  public void onLoadingStarted(String imageUri, View view) {}
  
  // fall back to a blurred poster when the head image cannot be loaded
  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    // The drawable is cleared so the background and the blurred poster show, the same path bind
    // takes when there is no head image URL.
    this.controller.headImage.setImageDrawable(null);
    this.controller.headImage.setBackgroundResource(2130838592);
    BlurImageHelper.getInstance().displayBlurImage(this.film.getPosterUrl(), this.controller.headImage, 50, false);
  }
  
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
  
  @Override
  public void onLoadingCancelled(String imageUri, View view) {}
}
