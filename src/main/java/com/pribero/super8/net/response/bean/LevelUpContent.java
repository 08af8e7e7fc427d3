/*
 * Holds the level and maximum strength from before and after a level-up, all as ready-made text,
 * with no setters after construction.
 */
package com.pribero.super8.net.response.bean;

public class LevelUpContent {

    private String oldLevel;
    private String newLevel;
    private String newMaxStrength;
    private String oldMaxStrength;

    /**
     * Arguments go old level, new level, old max strength, new max strength; swapping the last two
     * silently reverses the strength change.
     */
    public LevelUpContent(String oldLevel, String newLevel, String oldMaxStrength, String newMaxStrength) {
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
