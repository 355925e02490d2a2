/*
 * Data holder for one batch inside a PeriodInfo, with its id, code, number, workflow instance id
 * and an int status. The class defines no codes for that status.
 */
package com.lordetor.construction.model.fuwufei;

public class BatchInfo {

    private String BatchId;
    private String BatchCode;
    private String BatchNum;
    private String WorkFlowInsId;
    private int Status;

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        BatchId = batchId;
    }

    public String getBatchCode() {
        return BatchCode;
    }

    public void setBatchCode(String batchCode) {
        BatchCode = batchCode;
    }

    public String getBatchNum() {
        return BatchNum;
    }

    public String getWorkFlowInsId() {
        return WorkFlowInsId;
    }

    public void setWorkFlowInsId(String workFlowInsId) {
        WorkFlowInsId = workFlowInsId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
