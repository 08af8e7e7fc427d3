/*
 * Mutable pair of a channel id and a user name; the constructor takes both and the setters may
 * replace either later.
 */
package com.galdeza.lib_cnvideo.model;

public class VideoMessage {
    private String channelId;
    private String userName;

    public VideoMessage(String channelId, String userName) {
        this.channelId = channelId;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getChannelId() {
        return channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
