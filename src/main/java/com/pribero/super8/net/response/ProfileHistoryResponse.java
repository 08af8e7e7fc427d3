/*
 * Extends BaseHttpResponse with a user's answer and fight statistics plus a nested ProfileBean.
 * Both ratios are stored and returned as Strings without changes, rightCount and winCount are
 * stored as ints but returned as Strings, and answerCount and fightCount stay ints. The getters do
 * no arithmetic, so no ratio is ever computed from the counts.
 */
package com.pribero.super8.net.response;

import com.pribero.super8.net.BaseHttpResponse;

public class ProfileHistoryResponse extends BaseHttpResponse {

    private ProfileBean profile;
    private String rightRatio;
    private String winRatio;
    private int rightCount;
    private int winCount;
    private int fightCount;
    private int answerCount;

    public int getAnswerCount() {
        return answerCount;
    }

    public int getFightCount() {
        return fightCount;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    /**
     * Converts via String.valueOf, so 0 returns "0".
     */
    public String getRightCount() {
        return String.valueOf(rightCount);
    }

    /**
     * Returned exactly as stored, so it is null if setRightRatio was never called.
     */
    public String getRightRatio() {
        return rightRatio;
    }

    public String getWinCount() {
        return String.valueOf(winCount);
    }

    public String getWinRatio() {
        return winRatio;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setFightCount(int fightCount) {
        this.fightCount = fightCount;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setRightRatio(String rightRatio) {
        this.rightRatio = rightRatio;
    }

    public void setWinCount(int winCount) {
        this.winCount = winCount;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    /**
     * Non-static inner class with plain accessors for avatar, level, name and uid; each instance
     * is tied to an enclosing ProfileHistoryResponse.
     */
    public class ProfileBean {

        private String avatar;
        private int level;
        private String name;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
