/*
 * Receives state codes and room messages from RoomChatClient, which skips the calls while no
 * listener is set.
 */
package com.galdeza.lib_cnvideo.data.smack;

import java.util.Date;

public interface RoomChatListener {
      void onStateChanged(int state);

      void onMessage(String sender, String body, Date date, boolean isSelf);
}
