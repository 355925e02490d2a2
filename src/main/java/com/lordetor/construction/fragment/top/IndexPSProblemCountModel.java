/*
 * Holds year-bounded problem counts: MinYear, MaxYear, ThisYear, a list of PSProblemCount entries
 * and two CountModel lists, SafeCount and SecurityCount. Every member is a plain getter or setter.
 */
package com.lordetor.construction.fragment.top;

import java.util.List;

public class IndexPSProblemCountModel {
    /**
     * Lowest year; ChartFrag hides its previous arrow when curYear is at or below it.
     */
    private int MinYear;
    /**
     * Highest year; ChartFrag hides its next arrow at or above it, or at the current calendar
     * year.
     */
    private int MaxYear;
    private int ThisYear;
    private List<PSProblemCount> PCount;
    private List<CountModel> SafeCount;
    private List<CountModel> SecurityCount;

    public int getMinYear() {
        return MinYear;
    }

    public void setMinYear(int minYear) {
        MinYear = minYear;
    }

    public int getMaxYear() {
        return MaxYear;
    }

    public void setMaxYear(int maxYear) {
        MaxYear = maxYear;
    }

    public int getThisYear() {
        return ThisYear;
    }

    public void setThisYear(int thisYear) {
        ThisYear = thisYear;
    }

    public List<PSProblemCount> getPCount() {
        return PCount;
    }

    public void setPCount(List<PSProblemCount> PCount) {
        this.PCount = PCount;
    }

    public List<CountModel> getSafeCount() {
        return SafeCount;
    }

    public void setSafeCount(List<CountModel> safeCount) {
        SafeCount = safeCount;
    }

    public List<CountModel> getSecurityCount() {
        return SecurityCount;
    }

    public void setSecurityCount(List<CountModel> securityCount) {
        SecurityCount = securityCount;
    }
}
