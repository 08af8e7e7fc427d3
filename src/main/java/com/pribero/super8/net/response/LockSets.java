/*
 * Describes one set by id, name and cost, plus a current and a maximum level; whether it is
 * unlocked is derived from level alone. Cost is available both as an int and as a String.
 */
package com.pribero.super8.net.response;

public class LockSets {

    /**
     * pid : 9 name : 作品集-9 cost : 10 level : -1
     */

    private long pid;
    private String name;
    private int cost;
    private long level;
    private long maxLevel;

    public int getCost() {
        return cost;
    }

    /**
     * Text form of cost, so 10 becomes "10"; getCost returns the same value as an int.
     */
    public String getCostStr() {
        return String.valueOf(cost);
    }

    public long getLevel() {
        return level;
    }

    public long getMaxLevel() {
        return maxLevel;
    }

    public String getName() {
        return name;
    }

    public long getPid() {
        return pid;
    }

    /**
     * A level of 0 or above counts as unlocked, so -1 returns false and 0 returns true.
     */
    public boolean isUnlock() {
        return level >= 0;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setMaxLevel(long maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }
}
