/*
 * Models a player's history summary through a public data field holding ProfileHistory.
 * ProfileHistory carries fight, answer, right and win counts, plus two ratios kept as ready-made
 * strings. It also holds a nested ProfileBean with avatar, level, name and uid. Nothing here
 * computes a ratio: rightRatio and winRatio are returned as stored. Both nested classes are
 * non-static inner classes, so each needs an enclosing instance.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;

/**
 * 文件名：ProfileHistoryResponse<br>
 * 描述：历史记录Response<br>
 */
public class ProfileHistoryResponse extends BaseHttpResponse {
    public ProfileHistory data;

    public class ProfileHistory {


        public int getFightCount() {
            return fightCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        /**
         * Returns text, so rightCount 7 gives "7", although the setter takes an int. fightCount
         * and answerCount stay ints.
         */
        public String  getRightCount() {
            return String.valueOf(rightCount);
        }

        public String  getWinCount() {
            return String.valueOf(winCount);
        }

        /**
         * No formatting is applied; the string is returned exactly as set, and may be null.
         */
        public String getWinRatio() {
            return winRatio;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public String getRightRatio() {
            return rightRatio;
        }

        public void setFightCount(int fightCount) {
            this.fightCount = fightCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

        public void setWinRatio(String winRatio) {
            this.winRatio = winRatio;
        }

        public void setProfile(ProfileBean profile) {
            this.profile = profile;
        }

        public void setRightRatio(String rightRatio) {
            this.rightRatio = rightRatio;
        }

        /**
         * This is an inner class of an inner class. Creating one needs a ProfileHistory instance,
         * which in turn needs an enclosing response.
         */
        public class ProfileBean {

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

            private String avatar;
            private int level;
            private String name;
            private int uid;
        }

        private int fightCount;
        private int answerCount;

        /**
         * Stored as an int but exposed only as a String by its getter.
         */
        private int rightCount;
        private String rightRatio;

        private int winCount;
        private String winRatio;
        private ProfileBean profile;


    }
}
