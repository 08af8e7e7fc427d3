/*
 * Returns a new UIController unless UIconfig.currentScheme is NONE_STYLE, and returns null in that
 * case or when construction throws, after printing the error, so callers must check for null.
 */
package edu.velnero.tinyplayer.uicontroller.api;

import android.content.Context;

import edu.velnero.tinyplayer.uicontroller.UIController;
import edu.velnero.tinyplayer.uicontroller.UIconfig;

public class UIFactoryCreate
{
  public static IUIController create(Context context)
  {
    Object ctrl = null;
    try
    {
      if (UIconfig.currentScheme != UIconfig.SCHEME.NONE_STYLE) {
        ctrl = new UIController(context);
      }
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
    }
    return (IUIController)ctrl;
  }
}
