package com.galdeza.lib_cnvideo.model;

/**
 * A received chat-room item; type is the "type" of its JSON payload ("message", "population").
 */
public class XMPPItem {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
