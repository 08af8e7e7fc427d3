/*
 * Carries achievement data as public fields: a list of Achievement entries and one ProfileInfo,
 * which in turn nests a Medal with three counts. The nested classes are static and have no
 * accessors, so callers read and write their fields directly.
 */
package com.pribero.super8.net.response;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * Implements UnProguardable, which needs no methods here because the class declares none.
 */
public class AchievementInfo implements UnProguardable {
    public List<Achievement> achievements;
    public ProfileInfo profile;

    public static class Achievement {
        public int acid;
        public float progress;
        public String icon;
        public int status;
        public int medal;
        public Reward reward;
        public String name;
        public String description;
        public String greeting;
    }

    public static class Medal {
        public int bronze;
        public int gold;
        public int sliver;
    }

    public static class ProfileInfo {
        public int gold;
        public int totalCount;
        public int completedCount;
        public int experience;
        public int maxExperience;
        public int strength;
        public Medal medals;
    }

    public static class Reward {
        public int gold;
    }
}
