/*
 * Holds one organisation entry with project, org and contract identifiers and names, plus a local
 * choosed flag. It is a plain bean with a getter and a setter per field and no logic. Unset
 * strings read null and OrgType reads 0.
 */
package com.lordetor.construction.model.monitor;

public class MonitorOrgModel {

    /**
     * OrgType : 2
     * ProjectId : 6f8cd264-3dcf-4351-909b-6753802ece1a
     * ContractId : 0ae33975-f1af-4345-8da8-1e23794be356
     */

    private String ProjectId;
    private String OrgId;
    private String OrgName;
    /**
     * OrgType is an int here but a String in MenuModel, so values cannot move between the two
     * classes without a conversion.
     */
    private int OrgType;
    private String ContractId;
    private String ContractName;
    private String ContractCode;
    /**
     * choosed is the only lower-case field and has no server-style counterpart among the example
     * keys above. It is a local selection flag that starts false.
     */
    private boolean choosed;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public int getOrgType() {
        return OrgType;
    }

    public void setOrgType(int orgType) {
        OrgType = orgType;
    }

    public String getContractId() {
        return ContractId;
    }

    public void setContractId(String contractId) {
        ContractId = contractId;
    }

    public String getContractName() {
        return ContractName;
    }

    public void setContractName(String contractName) {
        ContractName = contractName;
    }

    public String getContractCode() {
        return ContractCode;
    }

    public void setContractCode(String contractCode) {
        ContractCode = contractCode;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        // The parameter shadows the field, so this. is needed. Without it, the assignment would
        // only rewrite the parameter.
        this.choosed = choosed;
    }
}
