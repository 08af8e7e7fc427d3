/*
 * Holds one message-center entry as Gson binds it from JSON: an id, send time, type, title, image
 * link, body text and an optional channel object. Gson fills the private fields by name, so
 * renaming a field changes which JSON key it reads. The getters and setters are plain accessors,
 * and toString prints every field.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.google.gson.annotations.SerializedName;
import com.pribero.sdklite.share.build.UnProguardable;

public class MessageCenterMessage implements UnProguardable {
    private ChannelBean channel;
    private String content;
    private int id;
    private String imgurl;
    /**
     * sendtime is an int, so a JSON value outside the int range makes Gson throw; the list parser
     * catches this and returns no list at all.
     */
    private int sendtime;
    private String title;
    private int type;

    public static class ChannelBean implements UnProguardable {
        /**
         * The JSON key "9" is not a legal Java identifier, so the annotation maps it onto this
         * field; any other keys inside the channel object are ignored.
         */
        @SerializedName("9")
        private NineBean nineBean;

        public NineBean getNineBean() {
            return nineBean;
        }

        public void setNineBean(NineBean nineBean) {
            this.nineBean = nineBean;
        }

        /**
         * The "text" and "url" keys are read. There are no setters, so the values arrive only through
         * Gson's reflection.
         */
        public static class NineBean {
            private String text;
            private String url;

            public String getUrl() {
                return url;
            }

            public String getText() {
                return text;
            }

        }
    }


    public ChannelBean getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getSendtime() {
        return sendtime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSendtime(int sendtime) {
        this.sendtime = sendtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // ChannelBean defines no toString, so the channel part of this output shows the class name
        // and hash code rather than the text and url values.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("MessageCenterMessage{");
        stringBuffer.append("id=").append(this.id);
        stringBuffer.append(", sendtime=").append(this.sendtime);
        stringBuffer.append(", type=").append(this.type);
        stringBuffer.append(", title='").append(this.title).append('\'');
        stringBuffer.append(", imgurl='").append(this.imgurl).append('\'');
        stringBuffer.append(", content='").append(this.content).append('\'');
        stringBuffer.append(", channel=").append(this.channel);
        stringBuffer.append('}');

        return stringBuffer.toString();
    }
}
