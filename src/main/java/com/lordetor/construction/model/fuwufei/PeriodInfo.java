package com.lordetor.construction.model.fuwufei;

import java.util.List;

/**
 * Middle level between CollectInfo and BatchInfo: a period id and name plus its batches. The list
 * is held by reference, so edits through the getter change this period.
 */
public class PeriodInfo {

    private String PeriodId;
    private String PeriodName;
    private List<BatchInfo> BatchInfos;

    public String getPeriodId() {
        return PeriodId;
    }

    public void setPeriodId(String periodId) {
        PeriodId = periodId;
    }

    public String getPeriodName() {
        return PeriodName;
    }

    public void setPeriodName(String periodName) {
        PeriodName = periodName;
    }

    public List<BatchInfo> getBatchInfos() {
        return BatchInfos;
    }

    public void setBatchInfos(List<BatchInfo> batchInfos) {
        BatchInfos = batchInfos;
    }
}
