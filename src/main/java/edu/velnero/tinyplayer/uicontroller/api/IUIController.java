/*
 * Defines what a player UI controller must offer: setup from user and video descriptors, a
 * definition string and two long positions, binding to a container view and a media player, touch
 * handling, and a listener for clicks on its controls.
 */
package edu.velnero.tinyplayer.uicontroller.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public abstract interface IUIController
{
  public abstract void init(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition, long startPosition, long skipEndPosition);
  
  public abstract void attachPlayer(ViewGroup viewGroup, TVK_IMediaPlayer mediaPlayer);
  
  public abstract boolean handleTouchEvent(MotionEvent motionEvent);
  
  public abstract void setControllerClickListener(TVK_IMediaPlayer.OnControllerClickListener clickListener);
}
