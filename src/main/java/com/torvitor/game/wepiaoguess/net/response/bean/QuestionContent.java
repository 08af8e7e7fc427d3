/*
 * Holds one quiz question: an int id, its text, an int answer, a video URL and a list of choices,
 * where each Choice pairs an int aid with display text. Accessors are plain, and the choice list
 * is stored and returned by reference.
 */
package com.torvitor.game.wepiaoguess.net.response.bean;

import java.util.List;

public class QuestionContent {

    private int qid;

    private String content;

    private int answer;

    private List<Choice> choices;
    
    private String videoUrl;

    public int getAnswer() {
        return answer;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public String getContent() {
        return content;
    }

    public int getQid() {
        return qid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A non-static inner class, so each Choice needs an enclosing QuestionContent instance to be
     * created.
     */
    public class Choice {

        private int aid;

        private String content;

        public int getAid() {
            return aid;
        }

        public String getContent() {
            return content;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
