/*
 * Wraps a list of LockSets entries, each describing one question pack by pid, name, level,
 * maxLevel and cost. isUnlock derives the lock state from level alone, and getCostStr offers cost
 * as text.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;

import java.util.List;

/**
 * 文件名：LockSetsResponse<br>
 * 描述：已解锁题包列表<br>
 */
public class LockSetsResponse  extends BaseHttpResponse{

    public List<LockSets> getData() {
        return data;
    }

    public void setData(List<LockSets> data) {
        this.data = data;
    }

    private List<LockSets> data;


    public class LockSets {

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

        public int getCost() {
            return cost;
        }
        /**
         * Converts cost with String.valueOf, so 30 becomes "30".
         */
        public String getCostStr(){return String.valueOf(cost);}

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

        private long level;
        private long maxLevel;
        private String name;
        private long pid;

        // level 为负数表示题包仍处于锁定状态
        public boolean isUnlock() {
            // Zero counts as unlocked: level 0 returns true and level -1 returns false. maxLevel
            // plays no part in the result.
            return level >= 0;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        /**
         * cost is an int while the other numeric fields are long. It defaults to 0 when never set.
         */
        private int cost;
    }


}
