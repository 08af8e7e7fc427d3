/*
 * Extends the basic player profile with home-page figures: experience, gold, strength with its
 * maximum and recovery time, plus the experience and gold gained on an upgrade. Most int fields
 * come with a second getter that turns them into display text.
 */
package com.pribero.super8.net.response.bean;

public class HomePageUserInfo extends PlayerBasicInfo {

    private int experience;

    private int gold;
    private int maxExperience;
    private int maxStrength;

    private long recoveryTime;
    private int strength;

    /**
     * 升级时获得的经验
     */
    private int upgradeExperience;

    /**
     * 升级时获得的金币数量
     */
    private int upgradeGold;

    /**
     * Copies only uid, name, avatar and level from the given profile. Every other field starts at
     * zero until its setter runs, and a null argument throws NullPointerException.
     */
    public HomePageUserInfo(PlayerBasicInfo basicInfo) {
        this.uid = basicInfo.uid;
        this.name = basicInfo.name;
        this.avatar = basicInfo.avatar;
        this.level = basicInfo.level;
    }

    /**
     * Unlike gold or strength, experience has only a text getter, while its setter takes an int.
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

    @Override
    public String getLevelStr() {
        // Prefixes the level for display, so level 12 gives "LV.12".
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
     * Prefixes a plus sign, so 50 gives "+50"; getUpgradeGoldStr does the same for gold.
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
