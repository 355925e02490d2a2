/*
 * Maps a row of the local table TBL_MODULE_DOC_FOLDER through xUtils annotations; each row
 * describes a folder or file entry of the document module. sid, in column SID, is the primary key,
 * while the Id value lives in column F_ID. Most members are plain getters and setters over the
 * columns, including three spare columns, BAK1 to BAK3. AlbumFile is the only field without a
 * column annotation, and getRourceTypeName is the one method with logic: it turns the numeric
 * source type into a label.
 */
package com.lordetor.construction.activity.module;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Rows of this model go to table TBL_MODULE_DOC_FOLDER, separate from DocFileItemModel's file
 * table.
 */
@Table(name = "TBL_MODULE_DOC_FOLDER")
public class DocFolderItemModel {
    /// <summary>
    /// 站点ID
    /// </summary>
    @Column(name = "F_ID")
    private String Id;
    /// <summary>
    /// 项目Id
    /// </summary>
    @Column(name = "ProjectId")
    private String ProjectId;
    /// <summary>
    /// 父级Id
    /// </summary>
    @Column(name = "ParentId")
    private String ParentId;
    /// <summary>
    /// 分享类型
    /// </summary>
    @Column(name = "IdentityId")
    private int IdentityId;
    /// <summary>
    /// 文件夹层级
    /// </summary>
    @Column(name = "Parents")
    private String Parents;
    /// <summary>
    /// 名称
    /// </summary>
    @Column(name = "Name")
    private String Name;
    /// <summary>
    /// 关联来源项目内模块的ID，必须
    /// </summary>
    @Column(name = "RourceId")
    private String RourceId;
    /// <summary>
    /// 项目内类型，必须
    /// </summary>
    @Column(name = "RourceType")
    private int RourceType;
    /// <summary>
    /// 是否全公司可见
    /// </summary>
    @Column(name = "ISAllVisible")
    private boolean ISAllVisible;
    /// <summary>
    /// 描述
    /// </summary>
    @Column(name = "Describe")
    private String Describe;
    /// <summary>
    /// 创建用户
    /// </summary>
    @Column(name = "CreateUserName")
    private String CreateUserName;
    /// <summary>
    /// 创建时间
    /// </summary>
    @Column(name = "CreateTime")
    private Date CreateTime;
    /// <summary>
    /// 类型
    /// </summary>
    @Column(name = "Type")
    private int Type;
    /// <summary>
    /// 包含图片数量
    /// </summary>
    @Column(name = "PictuerCount")
    private long PictuerCount;
    /// <summary>
    /// 文件、文件夹大小。文件夹为旗下所有文件总大小
    /// </summary>
    @Column(name = "Size")
    private int Size;
    /// <summary>
    /// 文件Id，如果为文件夹该值为空
    /// </summary>
    @Column(name = "FileId")
    private String FileId;



    /// <summary>
    /// 文件夹包含文件数
    /// </summary>
    @Column(name = "FilesCount")
    private long FilesCount;

    /// <summary>
    /// 自己数据库之后的操作权限
    /// </summary>
    @Column(name = "PermissionType")
    private int PermissionType;

    /**
     * Local primary key in column "SID"; the Id value is kept separately in column F_ID.
     */
    @Column(name = "SID",isId = true)
    private int sid;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    /// <summary>
    /// 编辑时间
    /// </summary>
    @Column(name = "EditTime")
    private Date EditTime;
    /// <summary>
    /// 关联的工程Id
    /// </summary>
    @Column(name = "WBSId")
    private String WBSId;

    /// <summary>
    /// 文件夹中包含的任意一个文件，用于展示
    /// </summary>
    private DocFileItemModel AlbumFile;

    /**
     * BAK1 to BAK3 are spare string columns whose accessors below pass values through unchanged.
     */
    @Column(name = "BAK1")
    private String BAK1;
    @Column(name = "BAK2")
    private String BAK2;
    @Column(name = "BAK3")
    private String BAK3;






    /**
     * Id maps to column F_ID; getters here return raw values, so unset Strings come back null.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }
    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectId() {
        return ProjectId;
    }
    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    /**
     * ParentId and Parents are plain strings; no method here parses the folder path or walks up to
     * a parent.
     */
    public String getParentId() {
        return ParentId;
    }
    public void setIdentityId(int IdentityId) {
        this.IdentityId = IdentityId;
    }

    public int getIdentityId() {
        return IdentityId;
    }
    public void setParents(String Parents) {
        this.Parents = Parents;
    }

    public String getParents() {
        return Parents;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }
    public void setRourceId(String RourceId) {
        this.RourceId = RourceId;
    }

    public String getRourceId() {
        return RourceId;
    }
    public void setRourceType(int RourceType) {
        this.RourceType = RourceType;
    }

    public int getRourceType() {
        return RourceType;
    }
    public void setISAllVisible(boolean ISAllVisible) {
        this.ISAllVisible = ISAllVisible;
    }

    /**
     * getISAllVisible and isISAllVisible return the same field.
     */
    public boolean getISAllVisible() {
        return ISAllVisible;
    }
    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getDescribe() {
        return Describe;
    }
    public void setCreateUserName(String CreateUserName) {
        this.CreateUserName = CreateUserName;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }
    /**
     * CreateTime and EditTime are Dates that stay null until set.
     */
    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }
    /**
     * PictuerCount and FilesCount are longs, while Size is an int and so holds at most 2147483647.
     */
    public void setPictuerCount(long PictuerCount) {
        this.PictuerCount = PictuerCount;
    }

    public long getPictuerCount() {
        return PictuerCount;
    }
    /**
     * Size is one int for both cases: a file's own size or, per its field note, a folder's total.
     */
    public void setSize(int Size) {
        this.Size = Size;
    }

    public int getSize() {
        return Size;
    }
    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    public String getFileId() {
        return FileId;
    }

    public void setPermissionType(int PermissionType) {
        this.PermissionType = PermissionType;
    }

    public int getPermissionType() {
        return PermissionType;
    }

    public void setFilesCount(long FilesCount) {
        this.FilesCount = FilesCount;
    }

    public long getFilesCount() {
        return FilesCount;
    }

    public boolean isISAllVisible() {
        return ISAllVisible;
    }
    /// <summary>
    /// 编辑时间
    /// </summary>
    public Date getEditTime() {
        return EditTime;
    }
    public void setEditTime(Date EditTime) {
        this.EditTime = EditTime;
    }
    /// <summary>
    /// 关联的工程Id
    /// </summary>
    public String getWBSId() {
        return WBSId;
    }
    public void setWBSId(String WBSId) {
        this.WBSId = WBSId;
    }
    /// <summary>
    /// 文件夹中包含的任意一个文件，用于展示
    /// </summary>
    public DocFileItemModel getAlbumFile() {
        return AlbumFile;
    }
    public void setAlbumFile(DocFileItemModel AlbumFile) {
        this.AlbumFile = AlbumFile;
    }

    public String getBAK1() {
        return BAK1;
    }

    public void setBAK1(String BAK1) {
        this.BAK1 = BAK1;
    }

    public String getBAK2() {
        return BAK2;
    }

    public void setBAK2(String BAK2) {
        this.BAK2 = BAK2;
    }

    public String getBAK3() {
        return BAK3;
    }

    public void setBAK3(String BAK3) {
        this.BAK3 = BAK3;
    }

    /**
     * Maps the RourceType code to a Chinese label: 1 self-created, 2 project team, 3 project WBS
     * part, 4 process, 5 quality, 6 safety, 7 schedule. The codes are distinct, so the order of
     * the checks does not change the result. For example, RourceType 5 returns 质量.
     */
    public String getRourceTypeName() {
        if(this.getRourceType() == 6){
            return "安全";
        }else if(this.getRourceType() == 5){
            return "质量";
        }else if(this.getRourceType() == 4){
            return "工序";
        }else if(this.getRourceType() == 7){
            return "进度";
        }else if(this.getRourceType() == 3){
            return "工程WBS部位";
        }else if(this.getRourceType() == 2){
            return "项目团队";
        }else if(this.getRourceType() == 1){
            return "自建";
        }
        // Any other code, including the default 0 of a row whose RourceType was never set, gives
        // an empty string.
        return "";
    }
}
