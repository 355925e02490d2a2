/*
 * Maps one attachment record to the xUtils table TBL_MODULE_FUND_ATTACH, with each field stored in
 * a column of the same name. Id is the primary key and is not generated, so it must be set before
 * the row is saved. Stream is kept as a text column, whereas SignModel keeps it as a nested
 * object.
 */
package com.lordetor.construction.model.fund;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TBL_MODULE_FUND_ATTACH")
public class AttachModel {
    /**
     * With autoGen false the library does not assign an Id, so the caller supplies it. As the
     * primary key, no two rows can share an Id.
     */
    @Column(isId = true, name = "Id", autoGen = false)
    private String Id;
    @Column(name = "Name")
    private String Name;
    @Column(name = "CreateBy")
    private String CreateBy;
    /**
     * A Date column, so the stored form depends on how xUtils converts Date values.
     */
    @Column(name = "CreateTime")
    private Date CreateTime;
    @Column(name = "SuffixName")
    private String SuffixName;
    @Column(name = "ParentsName")
    private String ParentsName;
    @Column(name = "IsShare")
    private boolean IsShare;
    @Column(name = "PathName")
    private String PathName;
    /**
     * Plain text in the table; no structure from SignStreamModel is kept here.
     */
    @Column(name = "Stream")
    private String Stream;
    @Column(name = "LocalPath")
    private String LocalPath; //下载下来源文件路径

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String CreateBy) {
        this.CreateBy = CreateBy;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getParentsName() {
        return ParentsName;
    }

    public void setParentsName(String ParentsName) {
        this.ParentsName = ParentsName;
    }

    public boolean isShare() {
        return IsShare;
    }

    public void setShare(boolean IsShare) {
        this.IsShare = IsShare;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String PathName) {
        this.PathName = PathName;
    }

    public String getStream() {
        return Stream;
    }

    public void setStream(String Stream) {
        this.Stream = Stream;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public String getSuffixName() {
        return SuffixName;
    }

    public void setSuffixName(String suffixName) {
        SuffixName = suffixName;
    }
}
