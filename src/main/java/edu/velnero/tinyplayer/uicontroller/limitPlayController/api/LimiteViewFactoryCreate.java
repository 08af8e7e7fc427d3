/*
 * Creates a limit-play view by reflection, looking up the class and its constructor parameter
 * types by fully qualified name and passing the context, listener and full-screen flag; any
 * failure is printed and null is returned.
 */
package edu.velnero.tinyplayer.uicontroller.limitPlayController.api;

import android.content.Context;

import edu.velnero.tinyplayer.uicontroller.UIControllerListener;

public class LimiteViewFactoryCreate
{
  public static Object createLimitPlayView(Context context, UIControllerListener listener, Boolean isFullScreen)
  {
    Object view = null;
    try
    {
      // The constructor must match these three parameter types exactly, and the result is typed
      // Object, so callers cast it themselves.
      view = Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.LimitPlayView").getConstructor(new Class[] { Class.forName("android.content.Context"), Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener"), Class.forName("java.lang.Boolean") }).newInstance(new Object[] { context, listener, isFullScreen });
    }
    catch (Throwable thr)
    {
      thr.printStackTrace();
    }
    return view;
  }
}
