/*
 * Extends the basic player record with home-page figures: gold, strength and its maximum, a
 * recovery time, experience and its maximum, and the experience and gold gained on upgrade. Its
 * getters return either the raw number or display text, such as the level prefixed with "LV." and
 * upgrade gains prefixed with "+".
 */
package com.torvitor.game.wepiaoguess.net.response.bean;

public class HomePageUserInfo extends PlayerBasicInfo {

    private int gold;

    private int strength, maxStrength;

    private long recoveryTime;

    private int experience, maxExperience;

    private int upgradeExperience, upgradeGold;

    /**
     * Copies uid, name, avatar and level straight from the inherited fields of info; every other
     * field stays 0 until its setter is called, and a null info throws NullPointerException.
     */
    public HomePageUserInfo(PlayerBasicInfo info) {
        this.uid = info.uid;
        this.name = info.name;
        this.avatar = info.avatar;
        this.level = info.level;
    }

    /**
     * Returns experience as text, unlike getMaxExperience, which returns the raw int.
     */
    public String getExperience() {
        return String.valueOf(experience);
    }

    public int getGold() {
        return gold;
    }

    public String getGoldStr() {
        return String.valueOf(gold);
    }

    /**
     * Overrides the base text with a "LV." prefix, so level 7 gives "LV.7".
     */
    @Override
    public String getLevelStr() {
        return "LV." + level;
    }

    public int getMaxExperience() {
        return maxExperience;
    }

    public int getMaxStrength() {
        return maxStrength;
    }

    public String getMaxStrengthStr() {
        return String.valueOf(maxStrength);
    }

    public long getRecoveryTime() {
        return recoveryTime;
    }

    public int getStrength() {
        return strength;
    }

    public String getStrengthStr() {
        return String.valueOf(strength);
    }

    public int getUpgradeExperience() {
        return upgradeExperience;
    }

    /**
     * Prepends a plus sign, so 30 gives "+30"; getUpgradeGoldStr does the same for gold.
     */
    public String getUpgradeExperienceStr() {
        return "+" + upgradeExperience;
    }

    public int getUpgradeGold() {
        return upgradeGold;
    }

    public String getUpgradeGoldStr() {
        return "+" + upgradeGold;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setMaxExperience(int maxExperience) {
        this.maxExperience = maxExperience;
    }

    public void setMaxStrength(int maxStrength) {
        this.maxStrength = maxStrength;
    }

    public void setRecoveryTime(long recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setUpgradeExperience(int upgradeExperience) {
        this.upgradeExperience = upgradeExperience;
    }

    public void setUpgradeGold(int upgradeGold) {
        this.upgradeGold = upgradeGold;
    }

}
