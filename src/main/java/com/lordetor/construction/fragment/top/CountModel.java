/*
 * Holds one month's counts: Mon with two totals, AllCount and PastCount, through plain getters and
 * setters; lists of it appear in IndexPSProblemCountModel.
 */
package com.lordetor.construction.fragment.top;

public class CountModel {
    private int Mon;
    private int AllCount;
    private int PastCount;

    public int getMon() {
        return Mon;
    }

    public void setMon(int mon) {
        Mon = mon;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int allCount) {
        AllCount = allCount;
    }

    public int getPastCount() {
        return PastCount;
    }

    public void setPastCount(int pastCount) {
        PastCount = pastCount;
    }
}
