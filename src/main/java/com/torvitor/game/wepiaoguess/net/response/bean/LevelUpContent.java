/*
 * Immutable before-and-after record of a level-up, holding level and maximum strength as
 * ready-to-show strings, with getters only.
 */
package com.torvitor.game.wepiaoguess.net.response.bean;

public class LevelUpContent {

    private String oldLevel;
    private String newLevel;
    private String newMaxStrength;
    private String oldMaxStrength;

    /**
     * Arguments arrive as old level, new level, old maximum strength, new maximum strength; the
     * assignments match by name, not by field order.
     */
    public LevelUpContent(String oldLevel, String newLevel,
                          String oldMaxStrength, String newMaxStrength) {
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
        this.newMaxStrength = newMaxStrength;
        this.oldMaxStrength = oldMaxStrength;
    }

    public String getNewLevel() {
        return newLevel;
    }

    public String getNewMaxStrength() {
        return newMaxStrength;
    }

    public String getOldLevel() {
        return oldLevel;
    }

    public String getOldMaxStrength() {
        return oldMaxStrength;
    }
}
