/*
 * Wraps a StrengthRecovery payload with strength, recoveryTime and an available flag. Each is a
 * plain field with a getter and setter, and no logic links them.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;

/**
 * 文件名：StrengthRecoveryResponse<br>
 * 描述：恢复体力Response<br>
 */
public class StrengthRecoveryResponse extends BaseHttpResponse {
    public StrengthRecovery getData() {
        return data;
    }

    public void setData(StrengthRecovery data) {
        this.data = data;
    }

    private StrengthRecovery data ;

    public class StrengthRecovery{
        private long recoveryTime;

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

        private int strength;

        /**
         * Explicit no-argument constructor. As an inner class it still implicitly takes the
         * enclosing StrengthRecoveryResponse.
         */
        public StrengthRecovery() {
        }

        /**
         * Defaults to false until set.
         */
        private boolean available;




    }
}
