/*
 * Holds one member of a department: identity, project, role and gender codes, organization and
 * company, duty, contact numbers, email and a leader marker. DeptMembers keeps a list of these per
 * department node. Each setter stores its value unchanged and each getter returns it, with no
 * checks, so unset strings are null and unset codes 0.
 */
package com.lordetor.construction.model.response;

public class DeptMember {


    /**
     * Id and SUserId are separate string identifiers; the class does not relate them or require
     * that either is set.
     */
    private String Id;
    private String SUserId;
    private String ProjectId;
    private String RealName;
    /**
     * UserRole, Gender, DutyId and IsLeader are int codes, so an unset value reads as 0 and cannot
     * be told from an explicit 0; DutyName is stored alongside DutyId with no lookup linking them.
     */
    private int UserRole;
    private int Gender;
    private String OrganizeId;
    private String CompanyName;
    private int DutyId;
    private String DutyName;
    private String Number;
    /**
     * Mobile and ExtenMobile are kept as strings, so leading zeros and symbols such as + survive
     * unchanged.
     */
    private String Mobile;
    private String ExtenMobile;
    private String Remark;
    private int IsLeader;
    private String Email;

    public void setId(String value) {
        this.Id = value;
    }

    public String getId() {
        return this.Id;
    }

    public void setSUserId(String value) {
        this.SUserId = value;
    }

    public String getSUserId() {
        return this.SUserId;
    }

    public void setProjectId(String value) {
        this.ProjectId = value;
    }

    public String getProjectId() {
        return this.ProjectId;
    }

    public void setRealName(String value) {
        this.RealName = value;
    }

    public String getRealName() {
        return this.RealName;
    }

    public void setUserRole(int value) {
        this.UserRole = value;
    }

    public int getUserRole() {
        return this.UserRole;
    }

    public void setGender(int value) {
        this.Gender = value;
    }

    public int getGender() {
        return this.Gender;
    }

    public void setOrganizeId(String value) {
        this.OrganizeId = value;
    }

    public String getOrganizeId() {
        return this.OrganizeId;
    }

    public void setCompanyName(String value) {
        this.CompanyName = value;
    }

    public String getCompanyName() {
        return this.CompanyName;
    }

    public void setDutyId(int value) {
        this.DutyId = value;
    }

    public int getDutyId() {
        return this.DutyId;
    }

    public void setDutyName(String value) {
        this.DutyName = value;
    }

    public String getDutyName() {
        return this.DutyName;
    }

    public void setNumber(String value) {
        this.Number = value;
    }

    public String getNumber() {
        return this.Number;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public void setExtenMobile(String value) {
        this.ExtenMobile = value;
    }

    public String getExtenMobile() {
        return this.ExtenMobile;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }

    public String getRemark() {
        return this.Remark;
    }

    public void setIsLeader(int value) {
        this.IsLeader = value;
    }

    public int getIsLeader() {
        return this.IsLeader;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public String getEmail() {
        return this.Email;
    }
}
