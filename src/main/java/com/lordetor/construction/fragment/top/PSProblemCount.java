/*
 * Holds two problem counts and a Mon value as plain ints, each with its own getter and setter; a
 * field that is never set stays 0.
 */
package com.lordetor.construction.fragment.top;

public class PSProblemCount {

    int PualityProblemCount;
    int SecurityProblemCount;
    int Mon;

    public int getMon() {
        return Mon;
    }

    public void setMon(int mon) {
        Mon = mon;
    }

    public int getPualityProblemCount() {
        return PualityProblemCount;
    }

    public void setPualityProblemCount(int pualityProblemCount) {
        PualityProblemCount = pualityProblemCount;
    }

    public int getSecurityProblemCount() {
        return SecurityProblemCount;
    }

    public void setSecurityProblemCount(int securityProblemCount) {
        SecurityProblemCount = securityProblemCount;
    }
}
