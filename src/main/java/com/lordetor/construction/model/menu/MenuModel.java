/*
 * Models one node of a menu tree: each node carries its own fields, a ParentId string, and nested
 * Permissions and Children lists of the same type. Equality and hashing depend on Id alone, so
 * lists, sets and maps treat two nodes with the same Id as one node. Names, children, permissions
 * and the two local flags do not affect that match. Every other member is a plain getter or setter
 * over the matching field.
 */
package com.lordetor.construction.model.menu;

import android.text.TextUtils;

import java.util.List;

public class MenuModel {

    private String Id;
    private String Name;
    private String Code;
    private String ParentId;
    private String Icon;
    private String Url;
    private String Remark;
    private String Category;
    private String Platform;
    private String CreateUser;
    /**
     * Type, Order and Status are primitives, so they read 0 when never set, and cannot tell
     * "absent" apart from 0.
     */
    private int Type;
    private String WorkflowClass;
    private String OrgType;
    private int Order;
    private int Status;
    /**
     * Both lists hold MenuModel, so permissions and children nest to any depth. Each list stays
     * null until its setter runs, so callers must check for null before walking it.
     */
    private List<MenuModel> Permissions;
    private List<MenuModel> Children;

    /**
     * isOpen is not part of equals or hashCode, so toggling it never changes whether a node is
     * found in a collection.
     */
    private boolean isOpen;
    //添加自定义的参数，用来控制默认已经选中了常用的功能
    private boolean isCommon;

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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getWorkflowClass() {
        return WorkflowClass;
    }

    public void setWorkflowClass(String workflowClass) {
        WorkflowClass = workflowClass;
    }

    public String getOrgType() {
        return OrgType;
    }

    public void setOrgType(String orgType) {
        OrgType = orgType;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<MenuModel> getPermissions() {
        return Permissions;
    }

    public void setPermissions(List<MenuModel> permissions) {
        Permissions = permissions;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public List<MenuModel> getChildren() {
        return Children;
    }

    public void setChildren(List<MenuModel> children) {
        Children = children;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public void setCommon(boolean common) {
        isCommon = common;
    }

    //重构equals方法，根据Id是否一致来判定是否相等
    @Override
    public boolean equals(Object obj) {
        // A null argument returns false before any cast is tried.
        if (obj == null) {
            return false;
        }

        if (obj instanceof MenuModel) {
            MenuModel target = (MenuModel) obj;

            // TextUtils.equals also treats two null Ids as equal, so two nodes without an Id match
            // each other. For example, a node with Id "a" and Name "X" equals a node with Id "a"
            // and Name "Y". This means list.contains or remove finds either one.
            return TextUtils.equals(Id, target.getId());
        }
        return false;
    }

    //与equals一致，按Id计算
    @Override
    public int hashCode() {
        // A null Id hashes to 0, which keeps hashing in step with equals for two Id-less nodes. If
        // Id changes after the node is used as a HashSet entry or HashMap key, later lookups
        // search the wrong bucket.
        return Id == null ? 0 : Id.hashCode();
    }
}
