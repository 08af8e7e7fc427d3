package com.pribero.super8.net.response.bean;

/**
 * A question set (play set) the user owns: the sets list of the select screen and the set each
 * player of a fight plays. tag "new" marks a set that has just been unlocked.
 */
public class QuestionInfo {

    private int pid;
    private String name;
    private long level;
    private String tag;

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public long getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }
}
