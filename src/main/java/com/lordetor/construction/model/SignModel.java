/*
 * Carries a stored file record: name, suffix, parent and path names, creator, creation time, a
 * share flag and a nested SignStreamModel. It has the same fields as fund.AttachModel except that
 * Stream is an object here rather than a string and there is no LocalPath. There is no logic
 * beyond plain accessors.
 */
package com.lordetor.construction.model;

import java.util.Date;

public class SignModel {

    private String Id;
    private String Name;
    private String CreateBy;
    /**
     * A Date here, whereas ProjectItemModel keeps CreateTime as a String.
     */
    private Date CreateTime;
    private String SuffixName;
    private String ParentsName;
    private boolean IsShare;
    private String PathName;
    /**
     * Null until setStream is called, so callers of getStream must handle null before reading any
     * stream values.
     */
    private SignStreamModel Stream;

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

    public String getSuffixName() {
        return SuffixName;
    }

    public void setSuffixName(String SuffixName) {
        this.SuffixName = SuffixName;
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

    /**
     * The accessors isShare and setShare drop the "Is" prefix of the field IsShare.
     */
    public void setShare(boolean IsShare) {
        this.IsShare = IsShare;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String PathName) {
        this.PathName = PathName;
    }

    public SignStreamModel getStream() {
        return Stream;
    }

    public void setStream(SignStreamModel Stream) {
        this.Stream = Stream;
    }


}
