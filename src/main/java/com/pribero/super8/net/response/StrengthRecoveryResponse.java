/*
 * Holds three values: a recovery time as a long, an availability flag and a strength count. Each
 * accessor stores or returns its field directly, with no conversion or checks.
 */
package com.pribero.super8.net.response;

public class StrengthRecoveryResponse {
    private long recoveryTime;
    private boolean available;
    private int strength;

    public long getRecoveryTime() {
        return recoveryTime;
    }

    public int getStrength() {
        return strength;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setRecoveryTime(long recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
