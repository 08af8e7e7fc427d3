/*
 * Mutable holder for one chat line: a name, the message text, two icon strings, a self flag and
 * optional type and action strings. Each constructor sets only its own subset of fields, leaving
 * the rest null or false, and every field can be changed later through its setter.
 */
package com.galdeza.lib_cnvideo.model;

public class ChatMessage {
    private String icon;
    private String name;
    private String message;
    private String message_icon;
    private boolean self;
    private String type;
    private String action;

    /**
     * Sets everything except type and action, which stay null.
     */
    public ChatMessage(String icon, String name, String message, String message_icon, boolean self) {
        this.icon = icon;
        this.name = name;
        this.message = message;
        this.message_icon = message_icon;
        this.self = self;
    }

    /**
     * Leaves message_icon, type and action null.
     */
    public ChatMessage(String icon, String name, String message, boolean self) {
        this.icon = icon;
        this.name = name;
        this.message = message;
        this.self = self;
    }

    /**
     * Leaves both icon fields, type and action null.
     */
    public ChatMessage(String name, String message, boolean self) {
        this.name = name;
        this.message = message;
        this.self = self;
    }
    /**
     * Leaves both icon fields null.
     */
    public ChatMessage(String name, String message, boolean self,String type,String action) {
        this.name = name;
        this.message = message;
        this.self = self;
        this.type = type;
        this.action = action;

    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_icon() {
        return message_icon;
    }

    public void setMessage_icon(String message_icon) {
        this.message_icon = message_icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Lists every field except action; a field never set prints as null.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", message_icon='" + message_icon + '\'' +
                ", self=" + self +
                ", type=" + type +

                '}';
    }
}
