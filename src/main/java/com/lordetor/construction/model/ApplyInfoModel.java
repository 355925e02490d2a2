/*
 * Holds one application record: its id, the inviter's id and name, department, enterprise, mobile,
 * invited user name, apply type, type name, reason and status. Every String getter returns "" in
 * place of null, so callers can read any field without a null check, while setters store what they
 * are given, null included.
 */
package com.lordetor.construction.model;

public class ApplyInfoModel {
    private String Id;//申请单Id
    private String SUserId;//邀请人Id
    private String SUserName;//邀请人名称
    private String DepartId;
    private String EnterpriseName;

    private String Mobile;
    private String InviteUserName;

    private String ApplyType;
    private String ApplyTypeName;
    private String ApplyReason;

    /**
     * Plain int, so it reads 0 until set.
     */
    private int Status;

    /**
     * The same null-to-empty rule is repeated in each String getter below.
     */
    public String getId() {
        return Id == null ? "" : Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSUserId() {
        return SUserId == null ? "" : SUserId;
    }

    public void setSUserId(String SUserId) {
        this.SUserId = SUserId;
    }

    public String getSUserName() {
        return SUserName == null ? "" : SUserName;
    }

    public void setSUserName(String SUserName) {
        this.SUserName = SUserName;
    }

    public String getDepartId() {
        return DepartId == null ? "" : DepartId;
    }

    public void setDepartId(String departId) {
        DepartId = departId;
    }

    public String getEnterpriseName() {
        return EnterpriseName == null ? "" : EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getMobile() {
        return Mobile==null?"":Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getInviteUserName() {
        return InviteUserName ==null?"": InviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        InviteUserName = inviteUserName;
    }

    public String getApplyType() {
        return ApplyType ==null?"":ApplyType;
    }

    public void setApplyType(String applyType) {
        ApplyType = applyType;
    }

    public String getApplyTypeName() {
        return ApplyTypeName ==null?"": ApplyTypeName;
    }

    public void setApplyTypeName(String applyTypeName) {
        ApplyTypeName = applyTypeName;
    }

    public String getApplyReason() {
        return ApplyReason ==null?"": ApplyReason;
    }

    public void setApplyReason(String applyReason) {
        ApplyReason = applyReason;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
