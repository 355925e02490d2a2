/*
 * Holds one contract's identity, its owning project and organization, two lock flags and a checked
 * flag as a plain mutable bean. Every field is private and reachable only through a getter/setter
 * pair that reads or stores it unchanged, with no validation, so unset fields stay null, 0 or
 * false.
 */
package com.lordetor.construction.model.regulationContract;

import java.util.Date;

public class RegulationContractContractModel {


    private String Id;
    private String PrjId;
    private String OrgId;
    /**
     * An int, so an unset type reads as 0 and cannot be told apart from a stored 0; OrgTypeName is
     * kept separately and nothing here keeps the two consistent.
     */
    private int OrgType;
    private String OrgName;
    private String Code;
    private String Name;
    private boolean IsLock;
    private boolean IsLockContractQuantityBill;
    private String OrgTypeName;
    private Date CreateTime;
    private boolean IsChecked;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String prjId) {
        PrjId = prjId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public int getOrgType() {
        return OrgType;
    }

    public void setOrgType(int orgType) {
        OrgType = orgType;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * By JavaBeans naming this pair exposes a boolean property named lock, not isLock;
     * isLockContractQuantityBill and isChecked likewise yield lockContractQuantityBill and
     * checked.
     */
    public boolean isLock() {
        return IsLock;
    }

    public void setLock(boolean lock) {
        IsLock = lock;
    }

    public boolean isLockContractQuantityBill() {
        return IsLockContractQuantityBill;
    }

    public void setLockContractQuantityBill(boolean lockContractQuantityBill) {
        IsLockContractQuantityBill = lockContractQuantityBill;
    }

    public String getOrgTypeName() {
        return OrgTypeName;
    }

    public void setOrgTypeName(String orgTypeName) {
        OrgTypeName = orgTypeName;
    }

    /**
     * Returns the stored Date itself; Date is mutable, so a caller changing it changes this model
     * too.
     */
    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }
}
