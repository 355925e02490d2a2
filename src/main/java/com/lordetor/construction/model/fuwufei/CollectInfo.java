/*
 * Top of a three-level tree: a contract's id and code plus its PeriodInfo list, each period
 * holding its own BatchInfo list. The list is kept by reference and is null until set.
 */
package com.lordetor.construction.model.fuwufei;

import java.util.List;

public class CollectInfo {

    private String ContractId;
    private String ContractCode;
    private List<PeriodInfo> PeriodInfos;

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getContractCode() {
        return ContractCode;
    }

    public void setContractCode(String contractCode) {
        ContractCode = contractCode;
    }

    public List<PeriodInfo> getPeriodInfos() {
        return PeriodInfos;
    }

    public void setPeriodInfos(List<PeriodInfo> periodInfos) {
        PeriodInfos = periodInfos;
    }
}
