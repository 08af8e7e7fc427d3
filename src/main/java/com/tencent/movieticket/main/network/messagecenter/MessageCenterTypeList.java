/*
 * Models a list of message categories under a "data" key. Each category has an icon, a numeric
 * type, a name, an unread value, an update time and its most recent message as a nested
 * MessageCenterMessage. All fields are plain Gson-bound values with simple accessors.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class MessageCenterTypeList implements UnProguardable {
    private List<MessageType> data;

    public List<MessageType> getData() {
        return data;
    }

    public void setData(List<MessageType> data) {
        this.data = data;
    }

    /**
     * MessageType is an inner class, not a static nested one, so each instance holds a reference
     * to an enclosing MessageCenterTypeList, and creating one with new needs an outer instance.
     */
    public class MessageType implements UnProguardable {
        private String icon;
        private int msgtype;
        private String name;
        /**
         * unread and uptime are strings, so counting or comparing them needs parsing first, and a
         * missing key leaves them null.
         */
        private String unread;
        private String uptime;
        /**
         * recent reuses the message model, so its JSON keys follow the same names as the entries
         * in a message page.
         */
        private MessageCenterMessage recent;


        public String getIcon() {
            return icon;
        }

        public int getMsgtype() {
            return msgtype;
        }

        public String getName() {
            return name;
        }


        public MessageCenterMessage getRecent() {
            return recent;
        }

        public String getUnread() {
            return unread;
        }

        public String getUptime() {
            return uptime;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMsgtype(int msgtype) {
            this.msgtype = msgtype;
        }

        public void setName(String name) {
            this.name = name;
        }


        public void setRecent(MessageCenterMessage recent) {
            this.recent = recent;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }



    }
}
