/*
 * Holds one folder or file record and maps it onto the TBL_FOLDER_LIST table through xUtils
 * annotations. It implements Serializable so a record can be passed between components. Every
 * String getter turns a null field into "", so callers never get null text. Date getters can still
 * return null, and int and boolean fields default to 0 and false. The checked and FolderId fields
 * have no @Column, so they live only in memory, while canOp and isRourceType1 derive flags from
 * the stored HasChildren, PermissionType and RourceType values.
 */
package com.lordetor.construction.activity.module;

import java.io.Serializable;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TBL_FOLDER_LIST")
public class FolderBean implements Serializable{
    /**
     * sid is the local primary key (isId = true); the record's string Id is kept apart in the F_Id
     * column and is not the key.
     */
    @Column(name = "ID", isId = true)
    private int sid;
    @Column(name = "isFirst")
    private boolean isFirst;
    @Column(name = "isFlag")
    private boolean isFlag;

    /**
     * The column name differs from the field name: Id is stored as F_Id, so any raw query must use
     * F_Id.
     */
    @Column(name = "F_Id")
    private String Id;
    @Column(name = "BelongingType")
    private int BelongingType;
    @Column(name = "CoverFileId")
    private String CoverFileId;
    @Column(name = "CreateTime")
    private Date CreateTime;
    @Column(name = "CreateUserName")
    private String CreateUserName;
    @Column(name = "Describe")
    private String Describe;
    @Column(name = "EditBy")
    private String EditBy;
    @Column(name = "EditTime")
    private Date EditTime;
    @Column(name = "FileId")
    private String FileId;
    @Column(name = "FileType")
    private int FileType;
    @Column(name = "FilesCount")
    private int FilesCount;
    @Column(name = "HasChildren")
    private boolean HasChildren;
    @Column(name = "ISAllVisible")
    private boolean ISAllVisible;
    @Column(name = "IdentityId")
    private String IdentityId;
    @Column(name = "Name")
    private String Name;
    @Column(name = "ParentId")
    private String ParentId;
    @Column(name = "Parents")
    private String Parents;
    @Column(name = "PermissionType")
    private int PermissionType;
    @Column(name = "PictuerCount")
    private int PictuerCount;
    @Column(name = "ProjectId")
    private String ProjectId;
    @Column(name = "Remarks")
    private String Remarks;
    @Column(name = "RourceDetailedIType")
    private int RourceDetailedIType;
    @Column(name = "RourceDetailedId")
    private String RourceDetailedId;
    @Column(name = "RourceId")
    private String RourceId;
    @Column(name = "RourceType")
    private int RourceType;
    @Column(name = "SProjectId")
    private String SProjectId;
    @Column(name = "SiteType")
    private int SiteType;
    @Column(name = "Size")
    private String Size;
    @Column(name = "SuffixName")
    private String SuffixName;
    @Column(name = "Type")
    private int Type;
    @Column(name = "WBSId")
    private String WBSId;

    private boolean checked;
    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private String FolderId;

    public String getFolderId() {
        return FolderId==null?"":FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    /**
     * HasChildren chooses which stored value decides the result: a record with children passes
     * only when PermissionType is 20, and one without children passes only when RourceType is 1.
     * For example, HasChildren true with PermissionType 20 and RourceType 0 gives true.
     * HasChildren false with PermissionType 20 and RourceType 0 gives false, because
     * PermissionType is then ignored.
     */
    public boolean canOp() {
        if (isHasChildren()){
            return getPermissionType()==20;
        }else{
            return getRourceType()==1;
        }
    }

    /**
     * Same test as the no-children branch of canOp, but applied whatever HasChildren holds.
     */
    public boolean isRourceType1() {
        return getRourceType()==1;
    }

    /**
     * The key is 0 on a newly built object until it is set.
     */
    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public int getBelongingType() {
        return BelongingType;
    }

    public void setBelongingType(int belongingType) {
        this.BelongingType = belongingType;
    }

    /**
     * Like the other String getters, this maps null to "" but returns an empty string as it is, so
     * callers cannot tell a null column from an empty one.
     */
    public String getCoverFileId() {
        return CoverFileId==null?"":CoverFileId;
    }

    public void setCoverFileId(String CoverFileId) {
        this.CoverFileId = CoverFileId;
    }

    /**
     * Date getters substitute no default, so CreateTime and EditTime can come back null and
     * callers must check.
     */
    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getCreateUserName() {
        return CreateUserName==null?"":CreateUserName;
    }

    public void setCreateUserName(String CreateUserName) {
        this.CreateUserName = CreateUserName;
    }

    public String getDescribe() {
        return Describe==null?"":Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getEditBy() {
        return EditBy==null?"":EditBy;
    }

    public void setEditBy(String editBy) {
        EditBy = editBy;
    }

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date editTime) {
        EditTime = editTime;
    }

    public String getFileId() {
        return FileId==null?"":FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public int getFilesCount() {
        return FilesCount;
    }

    public void setFilesCount(int filesCount) {
        FilesCount = filesCount;
    }

    public boolean isHasChildren() {
        return HasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        HasChildren = hasChildren;
    }

    public boolean ISAllVisible() {
        return ISAllVisible;
    }

    public void setISAllVisible(boolean ISAllVisible) {
        this.ISAllVisible = ISAllVisible;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIdentityId() {
        return IdentityId==null?"":IdentityId;
    }

    public void setIdentityId(String identityId) {
        IdentityId = identityId;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getParentId() {
        return ParentId==null?"":ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParents() {
        return Parents==null?"":Parents;
    }

    public void setParents(String parents) {
        Parents = parents;
    }

    public int getPermissionType() {
        return PermissionType;
    }

    public void setPermissionType(int permissionType) {
        PermissionType = permissionType;
    }

    public int getPictuerCount() {
        return PictuerCount;
    }

    public void setPictuerCount(int pictuerCount) {
        PictuerCount = pictuerCount;
    }

    public String getProjectId() {
        return ProjectId==null?"":ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getRemarks() {
        return Remarks==null?"":Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Int getters such as this return 0 when the value was never set, so an unset field cannot be
     * told apart from an explicit zero.
     */
    public int getRourceDetailedIType() {
        return RourceDetailedIType;
    }

    public void setRourceDetailedIType(int rourceDetailedIType) {
        RourceDetailedIType = rourceDetailedIType;
    }

    public String getRourceDetailedId() {
        return RourceDetailedId==null?"":RourceDetailedId;
    }

    public void setRourceDetailedId(String rourceDetailedId) {
        RourceDetailedId = rourceDetailedId;
    }

    public String getRourceId() {
        return RourceId==null?"":RourceId;
    }

    public void setRourceId(String rourceId) {
        RourceId = rourceId;
    }

    public int getRourceType() {
        return RourceType;
    }

    public void setRourceType(int rourceType) {
        RourceType = rourceType;
    }

    public String getSProjectId() {
        return SProjectId==null?"":SProjectId;
    }

    public void setSProjectId(String SProjectId) {
        this.SProjectId = SProjectId;
    }

    public int getSiteType() {
        return SiteType;
    }

    public void setSiteType(int siteType) {
        SiteType = siteType;
    }

    public String getSize() {
        return Size==null?"":Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getSuffixName() {
        return SuffixName==null?"":SuffixName;
    }

    public void setSuffixName(String suffixName) {
        SuffixName = suffixName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getWBSId() {
        return WBSId==null?"":WBSId;
    }

    public void setWBSId(String WBSId) {
        this.WBSId = WBSId;
    }
}
