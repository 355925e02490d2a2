/*
 * Plain data holder for one file's details, sharing most fields with DocFileItemModel and adding
 * Url and Size, but with no database mapping. Most String getters substitute "" for null, while
 * getType and the int and Date getters return values as stored. Type and Size are Strings here,
 * whereas DocFileItemModel holds Type as an int, so copying between the two needs conversion.
 */
package com.lordetor.construction.activity.module;

import java.util.Date;

public class FileDetailBean {
    /// <summary>
    /// 文件路径
    /// </summary>
    private String Url;

    /**
     * Url is the file path; an unset value reads as "", so string building on it never sees null.
     */
    public String getUrl() {
        return (Url == null) ? "" : Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Id has no field note; like most String fields here, its getter returns "" when unset.
     */
    private String Id;

    public String getId() {
        return (Id == null) ? "" : Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /// <summary>
    /// 外键(必填)
    /// </summary>
    private String RFId;

    public String getRFId() {
        return (RFId == null) ? "" : RFId;
    }

    public void setRFId(String rFId) {
        RFId = rFId;
    }

    /// <summary>
    /// 文件Id(必填)
    /// </summary>
    private String FileId;

    public String getFileId() {
        return (FileId == null) ? "" : FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    /// <summary>
    /// 类型(必填)
    /// </summary>
    private String Type;

    /**
     * The one String getter with no null substitution: an unset Type returns null.
     */
    public String getType() {
        return Type;
    }

    /**
     * Type is a String here, while DocFileItemModel and DocFolderItemModel hold Type as an int, so
     * values copied between them need converting.
     */
    public void setType(String type) {
        Type = type;
    }

    /// <summary>
    /// WBS部位Id（必填）
    /// </summary>
    private String WBSId;

    public String getWBSId() {
        return (WBSId == null) ? "" : WBSId;
    }

    public void setWBSId(String wBSId) {
        WBSId = wBSId;
    }

    /// <summary>
    /// 文件名称（必填）
    /// </summary>
    private String FileName;

    public String getFileName() {
        return (FileName == null) ? "" : FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    /// <summary>
    /// wbs名称（可选）
    /// </summary>
    private String WBSName;

    public String getWBSName() {
        return (WBSName == null) ? "" : WBSName;
    }

    public void setWBSName(String wBSName) {
        WBSName = wBSName;
    }

    /// <summary>
    /// 其他名称(可选)
    /// </summary>
    private String OtherName;

    public String getOtherName() {
        return (OtherName == null) ? "" : OtherName;
    }

    public void setOtherName(String otherName) {
        OtherName = otherName;
    }

    /// <summary>
    /// 关联来源名称(可选)
    /// </summary>
    private String RourceTypeName;

    /**
     * RourceTypeName is a stored string set from outside, not derived from RourceType.
     */
    public String getRourceTypeName() {
        return (RourceTypeName == null) ? "" : RourceTypeName;
    }

    public void setRourceTypeName(String rourceTypeName) {
        RourceTypeName = rourceTypeName;
    }

    /// <summary>
    /// 关联详情列表ID（必填）见服务器标记
    /// </summary>
    private String RourceDetailedId;

    public String getRourceDetailedId() {
        return (RourceDetailedId == null) ? "" : RourceDetailedId;
    }

    public void setRourceDetailedId(String rourceDetailedId) {
        RourceDetailedId = rourceDetailedId;
    }

    /// <summary>
    /// 关联详情列表类型（必填）见服务器标记
    /// </summary>
    private int RourceDetailedIType;

    /**
     * The int fields RourceDetailedIType and RourceType read 0 when unset rather than an empty
     * value.
     */
    public int getRourceDetailedIType() {
        return RourceDetailedIType;
    }

    public void setRourceDetailedIType(int rourceDetailedIType) {
        RourceDetailedIType = rourceDetailedIType;
    }

    /// <summary>
    /// 平台币扣除编号(可选)
    /// </summary>
    private String Code;

    public String getCode() {
        return (Code == null) ? "" : Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /// <summary>
    /// 项目内快照路径
    /// </summary>
    private String FileUrl;

    public String getFileUrl() {
        return (FileUrl == null) ? "" : FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    /// <summary>
    /// 文件地址
    /// </summary>
    private String Address;

    public String getAddress() {
        return (Address == null) ? "" : Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /// <summary>
    /// 项目内类型（必填）
    /// </summary>
    private int RourceType;

    public int getRourceType() {
        return RourceType;
    }

    public void setRourceType(int rourceType) {
        RourceType = rourceType;
    }

    /// <summary>
    /// 文件大小
    /// </summary>
    private String Size;

    /**
     * Size keeps whatever text was set; nothing here parses it into a number, and an unset Size
     * reads as "".
     */
    public String getSize() {
        return (Size == null) ? "" : Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    /// <summary>
    /// 创建人名称
    /// </summary>
    private String CreateUserName;

    public String getCreateUserName() {
        return (CreateUserName == null) ? "" : CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    /// <summary>
    /// 创建时间
    /// </summary>
    private Date CreateTime;

    /**
     * Date getters return null when unset, unlike the String getters.
     */
    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    /// <summary>
    /// 编辑时间
    /// </summary>
    private Date EditTime;

    public Date getEditTime() {
        return EditTime;
    }

    public void setEditTime(Date editTime) {
        EditTime = editTime;
    }

    /// <summary>
    /// 后缀名
    /// </summary>
    private String SuffixName;

    /**
     * SuffixName is kept apart from FileName; nothing here joins them.
     */
    public String getSuffixName() {
        return (SuffixName == null) ? "" : SuffixName;
    }

    public void setSuffixName(String suffixName) {
        SuffixName = suffixName;
    }

}
