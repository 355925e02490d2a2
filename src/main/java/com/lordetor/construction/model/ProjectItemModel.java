/*
 * Holds one row of a sectioned project list. Because it extends SectionEntity, an instance is
 * either a header row carrying only its title text or an ordinary item carrying the project
 * fields. The getters and setters only store and return values. The only logic is equals and
 * hashCode, which both compare Id alone, so two items with the same Id count as one entry in sets,
 * maps and list lookups whatever their other fields hold.
 */
package com.lordetor.construction.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Header rows and item rows share this one type, so a list of ProjectItemModel can mix section
 * titles and projects.
 */
public class ProjectItemModel extends SectionEntity {
    private String Id;
    private String Name;
    private String Code;
    private String Type;
    private String EnterpriseId;
    private String EnterpriseName;
    private String SystemPrjId;
    private String Person;
    private String Mobile;
    private String CreateTime;
    private double TotalInvestment;
    /**
     * Status and InitStatus are separate ints with no link kept between them here; both default to
     * 0 until set.
     */
    private int Status;
    private int InitStatus;
    private String StatusText;
    private String BelongToAddress;
    private String EnableText;
    private String Address;
    private String ProjectAdministrator;
    /**
     * Read and written through isCanCreateProject and setCanCreateProject, whose names drop the
     * field's "Is" prefix.
     */
    private boolean IsCanCreateProject;
    private boolean Enable;
    /**
     * The no-argument constructor always yields a non-header item with empty header text.
     */
    public ProjectItemModel() {
        super(false,"");

    }

    /**
     * Pass true with the section title for a header row; its project fields keep their defaults
     * (null strings, 0, false) unless set.
     */
    public ProjectItemModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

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

    /**
     * A selection flag kept beside the project fields; equals and hashCode ignore it, so toggling
     * it never changes an item's identity.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getSystemPrjId() {
        return SystemPrjId;
    }

    public void setSystemPrjId(String systemPrjId) {
        SystemPrjId = systemPrjId;
    }

    public String getPerson() {
        return Person;
    }

    public void setPerson(String person) {
        Person = person;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public double getTotalInvestment() {
        return TotalInvestment;
    }

    public void setTotalInvestment(double totalInvestment) {
        TotalInvestment = totalInvestment;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        StatusText = statusText;
    }


    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public String getEnableText() {
        return EnableText;
    }

    public void setEnableText(String enableText) {
        EnableText = enableText;
    }

    public String getBelongToAddress() {
        return BelongToAddress;
    }

    public void setBelongToAddress(String belongToAddress) {
        BelongToAddress = belongToAddress;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public boolean isCanCreateProject() {
        return IsCanCreateProject;
    }

    public void setCanCreateProject(boolean canCreateProject) {
        IsCanCreateProject = canCreateProject;
    }

    public String getProjectAdministrator() {
        return ProjectAdministrator;
    }

    public void setProjectAdministrator(String projectAdministrator) {
        ProjectAdministrator = projectAdministrator;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without any field checks.
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ProjectItemModel)) {
            return  false;
        } else {
            ProjectItemModel itemModel = (ProjectItemModel) obj;
            // TextUtils.equals treats two null Ids as equal, so two header rows with no Id set
            // compare equal even with titles "A" and "B".
            return TextUtils.equals(getId(), itemModel.getId());
        }
    }

    @Override
    public int hashCode() {
        // A null Id hashes to 0, which matches equals treating null Ids as equal. Changing Id
        // after the item is put in a HashSet or HashMap leaves it under the old hash, where
        // lookups miss it.
        return getId() == null ? 0 : getId().hashCode();
    }

    public int getInitStatus() {
        return InitStatus;
    }

    public void setInitStatus(int initStatus) {
        InitStatus = initStatus;
    }
}
