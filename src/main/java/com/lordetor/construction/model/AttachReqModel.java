/*
 * Carries four String fields with plain getters and setters; unlike the null-safe models, each
 * getter returns null when its field was never set.
 */
package com.lordetor.construction.model;

/**
 * 附件请求实体
 */
public class AttachReqModel {
    private String BizId;
    private String BizCode;
    private String ContractId;
    private String PowerCode;

    public String getBizId() {
        return BizId;
    }

    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public String getBizCode() {
        return BizCode;
    }

    public void setBizCode(String bizCode) {
        BizCode = bizCode;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getPowerCode() {
        return PowerCode;
    }

    public void setPowerCode(String powerCode) {
        PowerCode = powerCode;
    }
}
