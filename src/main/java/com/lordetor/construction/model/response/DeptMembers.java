/*
 * Models one node of a department tree for a project: its name and parent, type, contract number,
 * leaders, phone and ordering, plus its child nodes and the members who belong to it. Children
 * holds further nodes of this same type, so a whole hierarchy hangs from one root, and DeptMembers
 * holds the DeptMember entries of this node. Getters return the stored lists and Date themselves,
 * so changes a caller makes through them alter this node.
 */
package com.lordetor.construction.model.response;

import java.util.Date;
import java.util.List;

public class DeptMembers {


    private String Id;
    private String ProjectId;
    private String Name;
    private String ExtendName;
    /**
     * ParentId and ParentName repeat the link that the parent's Children list expresses from
     * above; nothing here keeps them in step with the tree.
     */
    private String ParentId;
    private String ParentName;
    private boolean IsTeam;
    private int Type;
    private String TypeName;
    private String ContractNo;
    /**
     * Leader is a single string and Leaders a separate list; the class does not derive one from
     * the other.
     */
    private String Leader;
    private List<String> Leaders;
    private String Phone;
    private String Remark;
    private int Order;
    private List<DeptMembers> Children;
    /**
     * This field shares the class's name; in expression positions such as this.DeptMembers it
     * means the field, while in type positions such as List<DeptMembers> on Children it means the
     * class.
     */
    private List<DeptMember> DeptMembers;
    /**
     * Count is stored as given and is not recomputed from DeptMembers or Children, so it may
     * differ from either list's size.
     */
    private int Count;
    private boolean IsMine;
    private boolean IsAdmin;
    private Date CreateTime;

    /**
     * With getIsAdmin/setIsAdmin the JavaBeans property is named isAdmin, whereas OrgDetail's
     * isAdmin/setAdmin yields admin; getIsTeam and getIsMine follow this same pattern.
     */
    public void setIsAdmin(boolean value) {
        this.IsAdmin = value;
    }

    public boolean getIsAdmin() {
        return this.IsAdmin;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getId() {
        return this.Id;
    }

    public void setProjectId(String value) {
        this.ProjectId = value;
    }

    public String getProjectId() {
        return this.ProjectId;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return this.Name;
    }

    public void setExtendName(String value) {
        this.ExtendName = value;
    }

    public String getExtendName() {
        return this.ExtendName;
    }

    public void setParentId(String value) {
        this.ParentId = value;
    }

    public String getParentId() {
        return this.ParentId;
    }

    public void setParentName(String value) {
        this.ParentName = value;
    }

    public String getParentName() {
        return this.ParentName;
    }

    public void setIsTeam(boolean value) {
        this.IsTeam = value;
    }

    public boolean getIsTeam() {
        return this.IsTeam;
    }

    public void setType(int value) {
        this.Type = value;
    }

    public int getType() {
        return this.Type;
    }

    public void setTypeName(String value) {
        this.TypeName = value;
    }

    public String getTypeName() {
        return this.TypeName;
    }

    public void setContractNo(String value) {
        this.ContractNo = value;
    }

    public String getContractNo() {
        return this.ContractNo;
    }

    public void setLeader(String value) {
        this.Leader = value;
    }

    public String getLeader() {
        return this.Leader;
    }

    public void setLeaders(List<String> value) {
        this.Leaders = value;
    }

    public List<String> getLeaders() {
        return this.Leaders;
    }

    public void setPhone(String value) {
        this.Phone = value;
    }

    public String getPhone() {
        return this.Phone;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }

    public String getRemark() {
        return this.Remark;
    }

    public void setOrder(int value) {
        this.Order = value;
    }

    public int getOrder() {
        return this.Order;
    }

    public void setChildren(List<DeptMembers> value) {
        this.Children = value;
    }

    public List<DeptMembers> getChildren() {
        return this.Children;
    }

    public void setDeptMembers(List<DeptMember> value) {
        this.DeptMembers = value;
    }

    public List<DeptMember> getDeptMembers() {
        return this.DeptMembers;
    }

    public void setCount(int value) {
        this.Count = value;
    }

    public int getCount() {
        return this.Count;
    }

    public void setIsMine(boolean value) {
        this.IsMine = value;
    }

    public boolean getIsMine() {
        return this.IsMine;
    }

    public void setCreateTime(Date value) {
        this.CreateTime = value;
    }

    public Date getCreateTime() {
        return this.CreateTime;
    }


}
