/*
 * Maps a row of the local table TBL_MODULE_DOC_FILE through xUtils annotations and describes one
 * document file tied to a WBS part and a source module. sid, in column "ID", is the table's
 * primary key, while the separate Id value is kept in column F_ID. Instances are Comparable by
 * CreateTime, so sorting a list orders the files oldest first. Every getter and setter passes its
 * value straight through, with no defaults.
 */
package com.lordetor.construction.activity.module;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TBL_MODULE_DOC_FILE")
public class DocFileItemModel implements Comparable<DocFileItemModel> {
    /// <summary>
    /// 外键(必填)
    /// </summary>
    @Column(name = "RFId")
    private String RFId;
    /// <summary>
    /// 文件Id(必填)
    /// </summary>
    @Column(name = "FileId")
    private String FileId;
    /// <summary>
    /// 类型(必填)
    /// </summary>
    @Column(name = "Type")
    private int Type;
    /// <summary>
    /// WBS部位Id（必填）
    /// </summary>
    @Column(name = "WBSId")
    private String WBSId;
    /// <summary>
    /// wbs名称（可选）
    /// </summary>
    @Column(name = "WBSName")
    private String WBSName;
    /// <summary>
    /// 关联来源名称(可选)
    /// </summary>
    @Column(name = "RourceTypeName")
    private String RourceTypeName;
    /// <summary>
    /// 平台币扣除编号(可选)
    /// </summary>
    @Column(name = "Code")
    private String Code;
    /// <summary>
    /// 项目内快照路径
    /// </summary>
    @Column(name = "FileUrl")
    private String FileUrl;
    /// <summary>
    /// 文件地址
    /// </summary>
    @Column(name = "Address")
    private String Address;
    /// <summary>
    /// 项目内类型（必填）
    /// </summary>
    @Column(name = "RourceType")
    private int RourceType;
    /// <summary>
    /// 创建人名称
    /// </summary>
    @Column(name = "CreateUserName")
    private String CreateUserName;
    /// <summary>
    /// 创建时间
    /// </summary>
    @Column(name = "CreateTime")
    private Date CreateTime;
    /// <summary>
    /// 文件名称
    /// </summary>
    @Column(name = "FileName")
    private String FileName;
    /**
     * Local primary key in column "ID"; it is separate from Id, which holds the F_ID value.
     */
    @Column(name = "ID",isId = true)
    private int sid;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }


    /**
     * Id and its accessors map to column F_ID, not to the primary key sid.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    @Column(name = "F_ID")
    private String Id;

    /**
     * Getters in this class return fields as stored, so unset Strings and Dates come back null,
     * unlike FileDetailBean, which substitutes empty strings.
     */
    public void setRFId(String RFId) {
        this.RFId = RFId;
    }

    public String getRFId() {
        return RFId;
    }

    public void setFileId(String FileId) {
        this.FileId = FileId;
    }

    public String getFileId() {
        return FileId;
    }
    /**
     * Type is an int here, while FileDetailBean holds its Type as a String.
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }
    public void setWBSId(String WBSId) {
        this.WBSId = WBSId;
    }

    public String getWBSId() {
        return WBSId;
    }

    public void setWBSName(String WBSName) {
        this.WBSName = WBSName;
    }

    public String getWBSName() {
        return WBSName;
    }

    /**
     * The source-type name is stored as its own column here; DocFolderItemModel instead derives it
     * from RourceType.
     */
    public void setRourceTypeName(String RourceTypeName) {
        this.RourceTypeName = RourceTypeName;
    }

    public String getRourceTypeName() {
        return RourceTypeName;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    public String getFileUrl() {
        return FileUrl;
    }
    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getAddress() {
        return Address;
    }
    public void setRourceType(int RourceType) {
        this.RourceType = RourceType;
    }

    public int getRourceType() {
        return RourceType;
    }

    public void setCreateUserName(String CreateUserName) {
        this.CreateUserName = CreateUserName;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }
    /**
     * CreateTime and EditTime are both stored as Date values; compareTo reads only CreateTime.
     */
    public void setCreateTime(Date CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Date getCreateTime() {
        return CreateTime;
    }
    /// <summary>
    /// 文件名称
    /// </summary>
    public String getFileName() {
        return FileName;
    }
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }
    /// <summary>
    /// 后缀名
    /// </summary>
    @Column(name = "SuffixName")
    private String SuffixName;
    public String getSuffixName() {
        return SuffixName;
    }
    public void setSuffixName(String SuffixName) {
        this.SuffixName = SuffixName;
    }
    /// <summary>
    /// 其他名称
    /// </summary>
    @Column(name = "OtherName")
    private String OtherName;
    public String getOtherName() {
        return OtherName;
    }
    public void setOtherName(String OtherName) {
        this.OtherName = OtherName;
    }
    /// <summary>
    /// 备注
    /// </summary>
    @Column(name = "Remarks")
    private String Remarks;
    public String getRemarks() {
        return Remarks;
    }
    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }
    /// <summary>
    /// 编辑时间
    /// </summary>
    @Column(name = "EditTime")
    private Date EditTime;
    public Date getEditTime() {
        return EditTime;
    }
    public void setEditTime(Date EditTime) {
        this.EditTime = EditTime;
    }

    /// <summary>
    /// 关联详情列表ID（必填）见服务器标记
    /// </summary>
    @Column(name = "RourceDetailedId")
    private String RourceDetailedId;
    public String getRourceDetailedId() {
        return RourceDetailedId;
    }
    public void setRourceDetailedId(String RourceDetailedId) {
        this.RourceDetailedId = RourceDetailedId;
    }

    /// <summary>
    /// 关联详情列表类型（必填）见服务器标记
    /// </summary>
    @Column(name = "RourceDetailedIType")
    private int RourceDetailedIType;
    /**
     * Int columns such as RourceDetailedIType and RourceType read back 0 when they were never set.
     */
    public int getRourceDetailedIType() {
        return RourceDetailedIType;
    }
    public void setRourceDetailedIType(int RourceDetailedIType) {
        this.RourceDetailedIType = RourceDetailedIType;
    }

    @Override
    public int compareTo(DocFileItemModel o) {
        // Orders by CreateTime ascending: an item created earlier returns a negative value and
        // sorts first, so Collections.sort puts the oldest file first. A null CreateTime in either
        // object throws NullPointerException.
        return this.CreateTime.compareTo(o.getCreateTime());
    }
}
