/*
 * Carries four mutable search strings: a key, contract id, period id and batch id. All are given
 * together through the constructor and can each be replaced later through its setter.
 */
package com.lordetor.construction.event.fuwufei;

public class FuwufeiSearchEvent {

    /**
     * The empty-string defaults are always overwritten by the constructor, so a null argument
     * leaves the field null.
     */
    private String key = "";
    private String contractId = "";
    private String periodId = "";
    private String batchId = "";

    public FuwufeiSearchEvent(String key, String contractId, String periodId, String batchId) {
        this.key = key;
        this.contractId = contractId;
        this.periodId = periodId;
        this.batchId = batchId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContractId() {
        return contractId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

}
