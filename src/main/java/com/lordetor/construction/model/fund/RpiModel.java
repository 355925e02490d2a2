/*
 * Carries an integer SiteType and a BProjectId string with no logic. FundModel and FundDetailModel
 * each hold one in their RpiModel field, which is null until set.
 */
package com.lordetor.construction.model.fund;

public class RpiModel {

    /**
     * An int that defaults to 0 when it is never set.
     */
    private int SiteType;
    private String BProjectId;

    public int getSiteType() {
        return SiteType;
    }

    public void setSiteType(int SiteType) {
        this.SiteType = SiteType;
    }

    public String getBProjectId() {
        return BProjectId;
    }

    public void setBProjectId(String BProjectId) {
        this.BProjectId = BProjectId;
    }

}
