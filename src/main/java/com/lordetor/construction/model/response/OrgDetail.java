/*
 * Describes one organization node: name, parent, type, contract number, leaders, phone, order,
 * member count and flags for team, mine and admin. It carries the same field names as DeptMembers,
 * but Children and DeptMembers are held here as strings rather than nested lists, so an OrgDetail
 * is a flat record and not a tree. AddrbookDetail embeds one of these; every accessor stores or
 * returns the value unchanged.
 */
package com.lordetor.construction.model.response;

import java.util.Date;
import java.util.List;

public class OrgDetail {
    private String Id;
    private String ProjectId;
    private String Name;
    private String ExtendName;
    private String ParentId;
    private String ParentName;
    private boolean IsTeam;
    private int Type;
    private String TypeName;
    private String ContractNo;
    private String Leader;
    /**
     * Leaders is returned as the stored list itself, so a caller adding to it changes this object;
     * the setter keeps the caller's list rather than a copy.
     */
    private List<String> Leaders;
    private String Phone;
    private String Remark;
    private int Order;
    /**
     * Children and DeptMembers are plain strings; nothing here parses them into nodes or members.
     */
    private String Children;
    private String DeptMembers;
    /**
     * Count is stored as given and not derived from DeptMembers.
     */
    private int Count;
    private boolean IsMine;
    private boolean IsAdmin;
    private Date CreateTime;

    /**
     * This pair forms the JavaBeans property admin, unlike the isAdmin property of DeptMembers;
     * isTeam/setTeam and isMine/setMine likewise give team and mine.
     */
    public boolean isAdmin(){
        return IsAdmin;
    }

    public void setAdmin(boolean isAdmin){
        this.IsAdmin=isAdmin;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getExtendName() {
        return ExtendName;
    }

    public void setExtendName(String extendName) {
        ExtendName = extendName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public boolean isTeam() {
        return IsTeam;
    }

    public void setTeam(boolean team) {
        IsTeam = team;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getLeader() {
        return Leader;
    }

    public void setLeader(String leader) {
        Leader = leader;
    }

    public List<String> getLeaders() {
        return Leaders;
    }

    public void setLeaders(List<String> leaders) {
        Leaders = leaders;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public String getChildren() {
        return Children;
    }

    public void setChildren(String children) {
        Children = children;
    }

    public String getDeptMembers() {
        return DeptMembers;
    }

    public void setDeptMembers(String deptMembers) {
        DeptMembers = deptMembers;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public boolean isMine() {
        return IsMine;
    }

    public void setMine(boolean mine) {
        IsMine = mine;
    }

    /**
     * Returns the mutable Date instance itself, so modifying it alters this node's CreateTime.
     */
    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }
}
