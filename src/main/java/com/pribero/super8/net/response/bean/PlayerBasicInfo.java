package com.pribero.super8.net.response.bean;

/**
 * The profile part of a player as the game server sends it: uid, nickname, avatar URL and level.
 * HomePageUserInfo adds the home page values to it.
 */
public class PlayerBasicInfo {

    protected int uid;
    protected String name;
    protected String avatar;
    protected int level;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The level as shown on the cards, e.g. 3 gives "LV.3".
     */
    public String getLevelStr() {
        return "LV." + level;
    }
}
