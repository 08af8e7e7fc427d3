/*
 * Holds one entry whose degree, name, cost and pid are public fields with getters and setters.
 * Only getCost converts, returning the cost as a String such as "10"; the other getters return raw
 * values.
 */
package com.pribero.super8.net.response;

public class ProblemSetEntry {
    /**
     * degree : 2 name : 《红楼梦》40集 cost : 10 pid : 1
     */
    public int degree;
    public String name;
    public int cost;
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
