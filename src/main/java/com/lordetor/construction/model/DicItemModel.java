/*
 * Holds one dictionary entry: ids, code, name, value, enabled flag, sort order, description and
 * creation and edit stamps. Ids and sort are long, so unset values read 0 and never null. The time
 * fields are Date objects, not text as in some other models. Getters and setters pass values
 * through unchanged, so unset String and Date fields come back as null.
 */
package com.lordetor.construction.model;

import java.util.Date;

/**
 * 字典详情
 */
public class DicItemModel {
    /**
     * Primitive long, so a missing value reads 0 and cannot be told apart from an id of 0.
     */
    private long Id;
    private String ProjectId;
    //上级Id
    private long ParentId;
    //字典Id
    private long DicId;
    //编码
    private String Code;
    //名称
    private String Name;
    //值
    private String Value;
    //是否启用
    private boolean Enabled;
    //排序
    private long Sort;
    //描述
    private String Description;
    //创建时间
    private Date CreateTime;
    //创建人ID
    private String CreateUser;
    //创建人名称
    private String CreateBy;
    //编辑时间
    private Date EditTime;
    //编辑人ID
    private String EditUser;
    //编辑人名称
    private String EditBy;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    /**
     * Also a primitive long; a root entry with no parent set reads 0.
     */
    public long getParentId() {
        return ParentId;
    }

    public void setParentId(long parentId) {
        ParentId = parentId;
    }

    public long getDicId() {
        return DicId;
    }

    public void setDicId(long dicId) {
        DicId = dicId;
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

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }

    /**
     * Sort is a long, so ordering by it compares numbers rather than text.
     */
    public long getSort() {
        return Sort;
    }

    public void setSort(long sort) {
        Sort = sort;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns the stored Date itself, so changing the returned object changes this model's value
     * too.
     */
    public Date getCreateTime() {
        return CreateTime;
    }

    /**
     * Stores the given Date reference as is; later changes by the caller show through here.
     */
    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        CreateBy = createBy;
    }

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date editTime) {
        EditTime = editTime;
    }

    public String getEditUser() {
        return EditUser;
    }

    public void setEditUser(String editUser) {
        EditUser = editUser;
    }

    public String getEditBy() {
        return EditBy;
    }

    public void setEditBy(String editBy) {
        EditBy = editBy;
    }
}
