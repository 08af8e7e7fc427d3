/*
 * Describes one pack with public fields cost, degree, pid and name, so the setters are optional.
 * getCost returns cost as a String, so 50 gives "50".
 */
package com.torvitor.game.wepiaoguess.net.response;

/**
 * 文件名：ProblemSetEntry<br>
 * 描述：题包实体<br>
 */
public class ProblemSetEntry{


    public int cost;


    public int degree;
    public String name;
    public int pid;

    public String getCost() {
        return String.valueOf(cost);
    }

    public int getDegree() {
        return degree;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }


}
