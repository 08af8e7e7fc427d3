/*
 * Carries one quiz question: its id, text, video URL, the list of choices and the answer as an
 * int. Choice is a non-static inner class pairing an id with its text, so each instance needs an
 * enclosing QuestionContent.
 */
package com.pribero.super8.net.response.bean;

import java.util.List;

public class QuestionContent {

    /**
     * Stored as a bare int; nothing in this class ties it to a choice's aid or to a position in
     * choices.
     */
    private int answer;
    private int qid;

    private List<Choice> choices;
    private String content;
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
