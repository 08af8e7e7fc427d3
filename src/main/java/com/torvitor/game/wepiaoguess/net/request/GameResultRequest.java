/*
 * Collects the answers from one match as a list of AnswerInfo records (aid, qid, time) plus an
 * fid, ready to be uploaded. Callers fill it through setters. Both the outer class and the nested
 * record are Serializable.
 */
package com.torvitor.game.wepiaoguess.net.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：GameResultRequest<br>
 * 描述：上传对战结果<br>
 */
public class GameResultRequest implements Serializable{


    /**
     * ArrayList is Serializable but the List interface is not, so this field type keeps the outer
     * class serializable. Each AnswerInfo element is Serializable as well.
     */
    public void setAnswers(ArrayList<AnswerInfo> answers) {
        this.answers = answers;
    }

    /**
     * The int argument widens into the long field, which is why getFid returns long.
     */
    public void setFid(int fid) {
        this.fid = fid;
    }

    public List<AnswerInfo> getAnswers() {
        return answers;
    }

    public long getFid() {
        return fid;
    }

    private ArrayList<AnswerInfo> answers;
    private long fid;

    public static class AnswerInfo implements Serializable {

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

        private int aid;
        private int qid;
        private double time;
    }

}
