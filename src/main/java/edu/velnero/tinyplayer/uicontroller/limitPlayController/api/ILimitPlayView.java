/*
 * Declares a view that places itself into, or takes itself out of, a given ViewGroup.
 */
package edu.velnero.tinyplayer.uicontroller.limitPlayController.api;

import android.view.ViewGroup;

public abstract interface ILimitPlayView
{
  public abstract void attachTo(ViewGroup viewGroup);
  
  public abstract void detachFrom(ViewGroup viewGroup);
}
