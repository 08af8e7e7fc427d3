/*
 * Ties one multi-user chat room to a RoomChatListener, turning connection and room events into
 * numeric state codes and incoming messages into onMessage calls. joinRoom must run first: it
 * reconnects through ConnectionHolder, making this client the connection callback, and looks up
 * the room. changeNickname performs the actual join. close leaves the room before dropping the
 * shared connection.
 */
package com.galdeza.lib_cnvideo.data.smack;

import android.text.TextUtils;
import android.util.Log;

import com.galdeza.lib_cnvideo.ui.widget.emoj.EmojiConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class RoomChatClient implements ConnectionCallback, MessageListener {

    /**
     * Shared by all instances; its Z expects a numeric offset such as +0800, so processMessage
     * rewrites a trailing Z before parsing.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
    private String roomName;
    private String uniqueNickname;
    private String nickname;
    private MultiUserChatManager manager;
    private MultiUserChat room;
    private RoomChatListener listener;

    static{

        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public RoomChatClient(){}

    public RoomChatClient(RoomChatListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReconnected() {
        notifyState(8193);
    }

    @Override
    public void onReconnecting(int reCount) {
    }

    @Override
    public void onConnectionError(Exception e) {
        notifyState(4103);
    }

    public void joinRoom(String roomName) {
        try {
            this.roomName = roomName;
            // Connecting replaces any existing connection; the room is only looked up here and is
            // entered later by changeNickname.
            manager = MultiUserChatManager.getInstanceFor(ConnectionHolder.connect(this));
            // conferenceDomain already starts with @, so it is appended directly to the room name.
            room = manager.getMultiUserChat(roomName + SmackConfig.conferenceDomain);
            room.addMessageListener(this);
        } catch (Exception e) {
            // Any failure in connecting or looking up the room becomes state 4097; nothing is
            // rethrown.
            notifyState(4097);
            Log.e("Smack", "Error : " , e);
        }
    }
    public void dispatchMessage(String sender, String body, Date date, boolean isSelf) {
        Log.e("Smack", "onMessage");
        if (listener != null) {
            listener.onMessage(sender, body, date, isSelf);
        }

    }

    @Override
    public void onConnected(XMPPConnection xmppConnection) {
        notifyState(8194);
    }

    public void leaveRoom() {
        try {
            if (room != null) {
                room.removeMessageListener(this);
                room.leave();
            }
        } catch (Exception e) {

            notifyState(4100);
            Log.e("Smack", "Error : ", e);
        }
    }

    // Forwards a numeric state code to the listener
    public void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Joins under a unique nickname, the name plus the current milliseconds (nick with a clock of
     * 123 gives nick123), then asks for the plain one; before joinRoom, room is null and only the
     * names are stored.
     */
    public void changeNickname(String nickname) {
        this.nickname = nickname;
        uniqueNickname = nickname + System.currentTimeMillis();
        if (room != null) {
            try {
                if (room.isJoined()) {
                    room.removeMessageListener(this);                  }
                room.join(uniqueNickname);
                room.addMessageListener(this);
                room.changeNickname(nickname);
            } catch (Exception e) {
                // An error text containing conflict is treated as the plain name being taken, so
                // the unique one becomes the own name for the self check and 4099 is reported;
                // other failures report 4098.
                if (e.getMessage() != null && e.getMessage().contains("conflict")) {
                    this.nickname = uniqueNickname;
                    notifyState(4099);
                } else {
                    notifyState(4098);
                }
                Log.e("Smack", "Error : " , e);
            }
        }
    }

    /**
     * Leaving first, while the connection is still open, lets the leave reach the server.
     */
    public void close() {
        leaveRoom();
        ConnectionHolder.disconnect();
    }



    /**
     * NotConnectedException is caught ahead of the general case, so a lost connection reports 4101
     * and any other failure reports 4102.
     */
    public void sendMessage(String content) {
        try {
            if (room != null) {
                room.sendMessage(EmojiConverter.convert(content));
            }
        } catch (SmackException.NotConnectedException e) {
            Log.e("Smack", "Error : ", e);
            notifyState(4101);
        } catch (Exception e) {
            notifyState(4102);
            Log.e("Smack", "Error : ", e);
        }
    }


    @Override
    public void processMessage(Message message) {
        if (!TextUtils.isEmpty(message.getBody())) {
            // Keeps the text after the first slash, the sender's room nickname; with no slash
            // indexOf gives -1 and the whole address is kept.
            String from = message.getFrom().substring(message.getFrom().indexOf("/") + 1);
            String body = message.getBody();
            boolean self = from.equals(nickname);
            Date date = new Date();
            List<ExtensionElement> extensions = message.getExtensions();
            if (extensions != null && extensions.size() != 0) {
                ExtensionElement extensionElement = extensions.get(0);
                String extensionInfo = extensionElement.toXML().toString();
                if (extensionInfo.contains("stamp=") && extensionInfo.contains("from")) {
                    // Starts after the seven characters of stamp=' and ends one character before
                    // from, so the value still carries its closing quote.
                    String time = extensionInfo.substring(extensionInfo.indexOf("stamp='") + 7, extensionInfo.indexOf("from") - 1);
                    try {
                        // A trailing Z, with any quote after it, becomes +0000 followed by that
                        // quote; parse reads only as far as the pattern needs, so the quote is
                        // ignored, and on failure the arrival time stays.
                        date = timeFormat.parse(time.replaceFirst("Z(['\"]?)$", "+0000$1"));
                    } catch (ParseException e) {
                        Log.e("Message", "Error ", e);
                    }
                }
            }

            dispatchMessage(from, body, date, self);
        }
    }
}
