/*
 * A serializable request body for a finished game. It carries the fid plus a list of answers, each
 * holding the answer id, the question id and the time taken as a double.
 */
package com.pribero.super8.net.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameResultRequest implements Serializable {

    private ArrayList<AnswerInfo> answers;
    private int fid;

    /**
     * Returns the stored list itself, typed as List. The setter requires an ArrayList, which is
     * itself Serializable, so the outer object can be serialized along with the list.
     */
    public List<AnswerInfo> getAnswers() {
        return answers;
    }

    public int getFid() {
        return fid;
    }

    public void setAnswers(ArrayList<AnswerInfo> answers) {
        this.answers = answers;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * Being a static nested class, it serializes without needing an enclosing GameResultRequest
     * instance.
     */
    public static class AnswerInfo implements Serializable {
        private int aid;
        private int qid;
        private double time;

        public int getAid() {
            return aid;
        }

        public int getQid() {
            return qid;
        }

        public double getTime() {
            return time;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        public void setTime(double time) {
            this.time = time;
        }
    }
}
