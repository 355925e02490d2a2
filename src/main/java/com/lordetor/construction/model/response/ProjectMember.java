/*
 * Mutable holder for one node of a project's member tree, with plain get/set pairs and no logic of
 * its own. Nodes nest downward through Children, while ParentId and ParentName point upward;
 * nothing here keeps the two directions consistent, so whoever builds the tree must set both.
 * Boolean fields start false and int fields start 0 until set.
 */
package com.lordetor.construction.model.response;

import java.util.Date;
import java.util.List;

public class ProjectMember {

    /**
     * Boolean accessors drop the Is prefix, so this field is read by isAdmin() and written by
     * setAdmin(); IsTeam and IsMine follow the same pattern.
     */
    private boolean IsAdmin;

    /// <summary>
    /// 主键
    /// </summary>
    private String Id;

    /// <summary>
    /// 项目Id
    /// </summary>
    private String ProjectId;

    private String Name;

    private String ExtendName;

    /// <summary>
    /// 上级部门
    /// </summary>
    private String ParentId;

    private String ParentName;

    /// <summary>
    /// 是否小组或者岗位
    /// </summary>
    private boolean IsTeam;

    /**
     * Numeric type code kept separately from TypeName; neither setter derives one from the other,
     * so both must be filled in.
     */
    private int Type;

    /// <summary>
    /// 部门类型
    /// </summary>
    private String TypeName;

    /// <summary>
    /// 编号
    /// </summary>
    private String ContractNo;

    /// <summary>
    /// 岗位或责任人
    /// </summary>
    private String Leader;

    /**
     * Plain String next to the single Leader field; this class does not split, parse or relate the
     * two.
     */
    private String Leaders;

    /// <summary>
    /// 电话
    /// </summary>
    private String Phone;

    /// <summary>
    /// 备注
    /// </summary>
    private String Remark;

    /// <summary>
    /// 排序
    /// </summary>
    private int Order;

    /**
     * Child nodes of this node. The field is null until setChildren is called, and the setter
     * keeps the list reference it is given, so later changes to that list show through
     * getChildren.
     */
    private List<ProjectMember> Children;

    /**
     * Stored as given; Count is set on its own and is not computed from this string or from
     * Children.
     */
    private String DeptMembers;
    /**
     * 部门成员个数
     */
    private int Count;

    private boolean IsMine;

    /**
     * Date is mutable and the getter returns the stored object itself, so changing the returned
     * value changes this node.
     */
    private Date CreateTime;

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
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

    public String getLeaders() {
        return Leaders;
    }

    public void setLeaders(String leaders) {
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

    public List<ProjectMember> getChildren() {
        return Children;
    }

    public void setChildren(List<ProjectMember> children) {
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

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }
}
