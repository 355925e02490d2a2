/*
 * Gathers the parameters for one paged request. Query carries the page number and size, and the
 * remaining fields are optional filters that the caller fills in as needed. Unset strings stay
 * null and AuditStatus stays 0.
 */
package com.lordetor.construction.model.pager;

import com.lordetor.construction.model.fund.RpiModel;

public class PageReqModel {

    private PageReqQueryModel Query;
    private String ContractId;
    private String MeasurePeriodId;
    private String Key;
    private String KeyWord;
    /**
     * Type is a String here, while the same name is an int in MenuModel and MonitorBannerModel.
     */
    private String Type;
    private int AuditStatus;
    private String WfClass;
    /**
     * The field and its type share the name RpiModel. Java reads the name as the type in
     * declarations and as the field in expressions, as in the getter's return statement.
     */
    private RpiModel RpiModel;

    public PageReqQueryModel getQuery() {
        return Query;
    }

    public void setQuery(PageReqQueryModel query) {
        Query = query;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getMeasurePeriodId() {
        return MeasurePeriodId;
    }

    public void setMeasurePeriodId(String measurePeriodId) {
        MeasurePeriodId = measurePeriodId;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public int getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getWfClass() {
        return WfClass;
    }

    public void setWfClass(String wfClass) {
        WfClass = wfClass;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    public RpiModel getRpiModel() {
        return RpiModel;
    }

    public void setRpiModel(RpiModel rpiModel) {
        RpiModel = rpiModel;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
