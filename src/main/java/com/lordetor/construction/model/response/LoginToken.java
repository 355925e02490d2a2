/*
 * Holds the result of a login: a token string, an initialization status, whether a password has
 * been set, and the signed-in user's name, account, phone, organization, duty, project, role list
 * and identifiers. Each field is stored and returned unchanged by its setter and getter, with no
 * validation or parsing.
 */
package com.lordetor.construction.model.response;

public class LoginToken {

    private String token;
    /**
     * initStatus is an int, so an unset status reads as 0 and cannot be distinguished from a
     * stored 0.
     */
    private int  initStatus;
    private String RealName;
    private boolean IsSetPassword;
    private String Account;
    private String Phone;
    private String Organize;
    private String OrganizeId;
    private String Duty;
    private String ProjectName;
    private String ID;
    /**
     * RoleList is one string, not a collection; splitting it into roles is not done here.
     */
    private String RoleList;
    private String DutyNum;
    private String UId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getInitStatus() {
        return initStatus;
    }

    public void setInitStatus(int initStatus) {
        this.initStatus = initStatus;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    /**
     * By JavaBeans naming this pair is the boolean property setPassword, not isSetPassword.
     */
    public boolean isSetPassword() {
        return IsSetPassword;
    }

    public void setSetPassword(boolean setPassword) {
        IsSetPassword = setPassword;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getOrganize() {
        return Organize;
    }

    public void setOrganize(String organize) {
        Organize = organize;
    }

    public String getOrganizeId() {
        return OrganizeId;
    }

    public void setOrganizeId(String organizeId) {
        OrganizeId = organizeId;
    }

    public String getDuty() {
        return Duty;
    }

    public void setDuty(String duty) {
        Duty = duty;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter has the field's exact name, so this. is required; setUId relies on the same
     * form.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRoleList() {
        return RoleList;
    }

    public void setRoleList(String roleList) {
        RoleList = roleList;
    }

    public String getDutyNum() {
        return DutyNum;
    }

    public void setDutyNum(String dutyNum) {
        DutyNum = dutyNum;
    }

    public String getUId() {
        return UId;
    }

    public void setUId(String UId) {
        this.UId = UId;
    }
}
