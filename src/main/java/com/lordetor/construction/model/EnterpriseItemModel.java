/*
 * Holds one enterprise with its settings and, in Children, its list of project items, forming a
 * two-level enterprise-to-project tree. Status and licence type are ints and read 0 until set,
 * while CreateTime is kept as text. Every accessor is a plain getter or setter with no null
 * handling.
 */
package com.lordetor.construction.model;

import java.util.List;

/**
 * 企业项目数据项
 */
public class EnterpriseItemModel {
    private String Id;
    private String Name;
    private String Type;
    private int InitStatus;
    private String DbName;
    private int LicenseType;
    private String BelongToUser;
    private String BelongToAddress;
    private String BelongToUserName;
    /**
     * Kept as a String here, unlike the Date fields in the dictionary model.
     */
    private String CreateTime;
    private String FEnterpriseId;
    private boolean IsCanCreateProject;
    /**
     * Nested project items; stays null until set, so readers must guard against a missing list.
     */
    private List<ProjectItemModel> Children;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getInitStatus() {
        return InitStatus;
    }

    public void setInitStatus(int initStatus) {
        InitStatus = initStatus;
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        DbName = dbName;
    }

    public int getLicenseType() {
        return LicenseType;
    }

    public void setLicenseType(int licenseType) {
        LicenseType = licenseType;
    }

    public String getBelongToUser() {
        return BelongToUser;
    }

    public void setBelongToUser(String belongToUser) {
        BelongToUser = belongToUser;
    }

    public String getBelongToAddress() {
        return BelongToAddress;
    }

    public void setBelongToAddress(String belongToAddress) {
        BelongToAddress = belongToAddress;
    }

    public String getFEnterpriseId() {
        return FEnterpriseId;
    }

    public void setFEnterpriseId(String FEnterpriseId) {
        this.FEnterpriseId = FEnterpriseId;
    }

    public String getBelongToUserName() {
        return BelongToUserName;
    }

    public void setBelongToUserName(String belongToUserName) {
        BelongToUserName = belongToUserName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this enterprise's
     * children.
     */
    public List<ProjectItemModel> getChildren() {
        return Children;
    }

    public void setChildren(List<ProjectItemModel> children) {
        Children = children;
    }

    /**
     * The accessor pair drops the "Is" prefix: setCanCreateProject writes the field that
     * isCanCreateProject reads, false by default.
     */
    public boolean isCanCreateProject() {
        return IsCanCreateProject;
    }

    public void setCanCreateProject(boolean canCreateProject) {
        IsCanCreateProject = canCreateProject;
    }
}
